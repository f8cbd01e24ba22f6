/*
 * Gathers every field the answers' rows may carry, so each row subclass in the other answers
 * inherits them unchanged. All values are strings, so numbers and times arrive as text. Being
 * Serializable lets a row be put into an Intent extra, as with the post handed over for editing.
 */
package com.app.wanzheqiuji.modle;

import java.io.Serializable;

/**
 * One row of the forum/CMS answers (any class; meet-ups carry the place, time and numbers, joined
 * meet-ups their join id reid). The answers' row classes extend it.
 */
public class Row implements Serializable {
    /**
     * Each field name matches its JSON key, so renaming a field stops it from being filled. A key
     * absent from a given answer leaves its field null, so callers must not assume every getter
     * returns text.
     */
    private String classid;
    private String aid;
    private String title;
    private String newstime;
    private String titlepic;
    private String newstext;
    private String smalltext;
    private String username;
    private String classname;
    private String stime;
    private String place;
    private String truename;
    private String number;
    private String truenumber;
    private String phone;
    private String status;
    private String reid;

    public String getClassid() {
        return classid;
    }

    public String getAid() {
        return aid;
    }

    public String getTitle() {
        return title;
    }

    public String getNewstime() {
        return newstime;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getNewstext() {
        return newstext;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public String getUsername() {
        return username;
    }

    public String getClassname() {
        return classname;
    }

    public String getStime() {
        return stime;
    }

    public String getPlace() {
        return place;
    }

    public String getTruename() {
        return truename;
    }

    public String getNumber() {
        return number;
    }

    public String getTruenumber() {
        return truenumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public String getReid() {
        return reid;
    }
}
