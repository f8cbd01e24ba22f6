/*
 * Wraps the search answer: status zt, message text, and info with an integer total num and two
 * separate result lists, enterlist and articlelist. Both row subclasses add nothing to Row, so a
 * row's kind is known only from the list it sits in.
 */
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

        public static class EnterlistBean extends Row {
        }

        public static class ArticlelistBean extends Row {
        }
    }
}
