/*
 * Wraps the category answer in two levels: info holds a list of categories, and each category
 * carries its classid and its own nlist of Row entries. There are no setters, so a key missing
 * from the parsed JSON leaves its getter returning null.
 */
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

            public static class NlistBean extends Row {
            }
        }
    }
}
