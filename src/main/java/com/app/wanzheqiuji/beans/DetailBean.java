/*
 * Holds the showapi news answer, with nested static classes that mirror its nesting down to the
 * content entries. There are only getters, so values arrive by parsing the answer.
 */
package com.app.wanzheqiuji.beans;

/**
 * Showapi news answer; only the content entries that NewsAdapter binds.
 */
public class DetailBean {
    public static class ShowapiResBodyBean {
        public static class PagebeanBean {
            /**
             * One news entry: title, publish date, channel name and description.
             */
            public static class ContentlistBean {
                private String title;
                private String pubDate;
                private String channelName;
                private String desc;

                public String getTitle() {
                    return title;
                }

                public String getPubDate() {
                    return pubDate;
                }

                public String getChannelName() {
                    return channelName;
                }

                public String getDesc() {
                    return desc;
                }
            }
        }
    }
}
