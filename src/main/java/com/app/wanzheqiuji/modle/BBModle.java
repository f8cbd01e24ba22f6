package com.app.wanzheqiuji.modle;

import java.util.List;

/**
 * Community post list answer (GetList for the forum class).
 */
public class BBModle {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String num;
        private List<ListBean> list;

        public String getNum() {
            return num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String classid;
            private String aid;
            private String title;
            private String newstime;
            private String titlepic;
            private String newstext;
            private String username;
            private String userid;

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

            public String getUsername() {
                return username;
            }

            public String getUserid() {
                return userid;
            }
        }
    }
}
