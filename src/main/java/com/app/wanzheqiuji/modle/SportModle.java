package com.app.wanzheqiuji.modle;

import java.util.List;

/**
 * Meet-up list answer (GetList / GetEnterList for class 6).
 */
public class SportModle {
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

        public static class ListBean extends Row {
        }
    }
}
