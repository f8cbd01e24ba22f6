package com.app.wanzheqiuji.modle;

import java.io.Serializable;

/**
 * A post handed to FaTeiActivity for editing.
 */
public class HomeLizbModle implements Serializable {
    private String classid;
    private String aid;
    private String title;
    private String newstext;
    private String titlepic;

    public String getClassid() {
        return classid;
    }

    public String getAid() {
        return aid;
    }

    public String getTitle() {
        return title;
    }

    public String getNewstext() {
        return newstext;
    }

    public String getTitlepic() {
        return titlepic;
    }
}
