/*
 * Wraps the current-weather answer. results is a list, and each entry's now holds only the weather
 * text, which callers reach through results, then now, then text.
 */
package com.app.wanzheqiuji.modle;

import java.util.List;

/**
 * Current weather answer (now.json).
 */
public class XinzhiModle {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private NowBean now;

        public NowBean getNow() {
            return now;
        }

        public static class NowBean {
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
