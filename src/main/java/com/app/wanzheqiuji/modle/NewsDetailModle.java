package com.app.wanzheqiuji.modle;

/**
 * Single entry answer (GetInfo) for the news detail screen.
 */
public class NewsDetailModle {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String classid;
        private String aid;
        private String title;
        private String newstext;
        private String newstime;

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

        public String getNewstime() {
            return newstime;
        }
    }
}
