// Stand-in for com.mygeneral's HTTP helper: one shared loopj AsyncHttpClient.
package com.mygeneral.utils;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Holds the app-wide AsyncHttpClient.
 */
public class AsyncHttpClientUtil {
    private static AsyncHttpClient sClient;

    /** Returns the shared client, creating it on first use. */
    public static synchronized AsyncHttpClient getInstance() {
        if (sClient == null) {
            sClient = new AsyncHttpClient();
        }
        return sClient;
    }
}
