package com.app.wanzheqiuji.utils;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Holds the app's one shared loopj client (used for the multipart posts).
 */
public class AsyncHttpClientUtils {
    private static AsyncHttpClient client;

    /**
     * Creates the client on first use and returns the same one afterwards.
     */
    public static synchronized AsyncHttpClient getInstance() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(20 * 1000);
        }
        return client;
    }
}
