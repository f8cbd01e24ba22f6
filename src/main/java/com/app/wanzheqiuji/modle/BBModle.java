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

        public static class ListBean extends Row {
        }
    }
}
