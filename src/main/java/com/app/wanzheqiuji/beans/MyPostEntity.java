/*
 * Holds the portal article list answer: a list of entries, each with class, sid, title, title
 * picture and time. Only getters exist.
 */
package com.app.wanzheqiuji.beans;

import java.util.List;

/**
 * Portal article list answer (json.php enews=list).
 */
public class MyPostEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One listed article; titlepic and newstime are kept as the answer's strings.
     */
    public static class ListBean {
        private String classid;
        private String sid;
        private String title;
        private String titlepic;
        private String newstime;

        public String getClassid() {
            return classid;
        }

        public String getSid() {
            return sid;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlepic() {
            return titlepic;
        }

        public String getNewstime() {
            return newstime;
        }
    }
}
