package com.app.wanzheqiuji.modle;

import java.util.List;

/**
 * List answer of any class (GetList).
 */
public class HomeList {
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
            private String smalltext;
            private String username;
            private String userid;
            private String classname;
            private String stime;
            private String place;
            private String truename;
            private String number;
            private String truenumber;
            private String phone;
            private String status;
            private String pname;
            private String cname;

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

            public String getUserid() {
                return userid;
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

            public String getPname() {
                return pname;
            }

            public String getCname() {
                return cname;
            }
        }
    }
}
