package com.app.wanzheqiuji.modle;

import java.util.List;

/**
 * Search answer (GetSearchList).
 */
public class SearchModle {
    private int zt;
    private String text;
    private InfoBean info;

    public int getZt() {
        return zt;
    }

    public String getText() {
        return text;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int num;
        private List<EnterlistBean> enterlist;
        private List<ArticlelistBean> articlelist;

        public int getNum() {
            return num;
        }

        public List<EnterlistBean> getEnterlist() {
            return enterlist;
        }

        public List<ArticlelistBean> getArticlelist() {
            return articlelist;
        }

        public static class EnterlistBean {
            private String classid;
            private String aid;
            private String title;
            private String newstime;
            private String classname;
            private String stime;
            private String place;
            private String number;
            private String truenumber;
            private String status;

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

            public String getClassname() {
                return classname;
            }

            public String getStime() {
                return stime;
            }

            public String getPlace() {
                return place;
            }

            public String getNumber() {
                return number;
            }

            public String getTruenumber() {
                return truenumber;
            }

            public String getStatus() {
                return status;
            }
        }

        public static class ArticlelistBean {
            private String classid;
            private String aid;
            private String title;
            private String newstime;
            private String titlepic;
            private String smalltext;
            private String username;
            private String classname;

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

            public String getSmalltext() {
                return smalltext;
            }

            public String getUsername() {
                return username;
            }

            public String getClassname() {
                return classname;
            }
        }
    }
}
