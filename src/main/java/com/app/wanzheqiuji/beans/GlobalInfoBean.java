/*
 * Holds the global-info answer, with nested classes that follow its path from result through data
 * to dataList. Only getters exist, so values arrive by parsing the answer. An entry can be passed
 * between screens as a Serializable extra.
 */
package com.app.wanzheqiuji.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Global info page answer (global.php).
 */
public class GlobalInfoBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * The answer's total count, kept apart from the size of dataList.
             */
            private int total;
            private List<DataListBean> dataList;

            public int getTotal() {
                return total;
            }

            public List<DataListBean> getDataList() {
                return dataList;
            }

            /**
             * Serializable so that InfoDetailActivity.start can place one entry in an Intent
             * extra.
             */
            public static class DataListBean implements Serializable {
                private String name;
                private String enname;
                private String area;
                private String flag;
                private String detail;

                public String getName() {
                    return name;
                }

                public String getEnname() {
                    return enname;
                }

                public String getArea() {
                    return area;
                }

                public String getFlag() {
                    return flag;
                }

                public String getDetail() {
                    return detail;
                }
            }
        }
    }
}
