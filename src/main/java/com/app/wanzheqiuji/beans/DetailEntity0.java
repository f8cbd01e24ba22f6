/*
 * Holds the portal article answer: a zt status number plus the article's text and time.
 */
package com.app.wanzheqiuji.beans;

/**
 * Portal article answer (json.php enews=show).
 */
public class DetailEntity0 {
    private int zt;
    private String newstext;
    private String newstime;

    public int getZt() {
        return zt;
    }

    public String getNewstext() {
        return newstext;
    }

    public String getNewstime() {
        return newstime;
    }
}
