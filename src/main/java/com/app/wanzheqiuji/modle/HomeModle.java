package com.app.wanzheqiuji.modle;

import java.util.List;

/**
 * Home page category answer (GetClassList).
 */
public class HomeModle {
    private String text;
    private InfoBean info;

    public String getText() {
        return text;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String classid;
            private List<NlistBean> nlist;

            public String getClassid() {
                return classid;
            }

            public List<NlistBean> getNlist() {
                return nlist;
            }

            public static class NlistBean {
                private String classid;
                private String aid;
                private String title;
                private String newstime;
                private String stime;
                private String place;
                private String truename;
                private String number;
                private String truenumber;
                private String phone;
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
            }
        }
    }
}
