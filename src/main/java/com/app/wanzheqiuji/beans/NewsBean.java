package com.app.wanzheqiuji.beans;

/**
 * News list answer as bound by HomeDetailAdapter.
 */
public class NewsBean {
    public static class ListBean {
        private String title;
        private String newstime;

        public String getTitle() {
            return title;
        }

        public String getNewstime() {
            return newstime;
        }
    }
}
