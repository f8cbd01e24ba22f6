/*
 * Wraps the forecast answer. results is a list whose entries each hold daily, a list with one
 * DailyBean per day giving its date, daytime text, wind direction, and high and low temperatures.
 */
package com.app.wanzheqiuji.modle;

import java.util.List;

/**
 * Weather forecast answer (daily.json).
 */
public class XinzhidailyModle {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private List<DailyBean> daily;

        public List<DailyBean> getDaily() {
            return daily;
        }

        public static class DailyBean {
            /**
             * Every value, including the temperatures, is kept as a string. text_day and
             * wind_direction keep their snake_case names so they line up with the JSON keys.
             */
            private String date;
            private String text_day;
            private String wind_direction;
            private String high;
            private String low;

            public String getDate() {
                return date;
            }

            public String getText_day() {
                return text_day;
            }

            public String getWind_direction() {
                return wind_direction;
            }

            public String getHigh() {
                return high;
            }

            public String getLow() {
                return low;
            }
        }
    }
}
