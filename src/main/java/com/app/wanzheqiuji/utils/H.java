package com.app.wanzheqiuji.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts to the forum/CMS and complaint servers with the shared client.
 */
public class H {

    /**
     * POSTs params to Constants.HomeUrl (the forum/CMS endpoint).
     */
    public static void BBS(RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClientUtils.getInstance().post(Constants.HomeUrl, params, handler);
    }

    /**
     * POSTs a complaint to Constants.TouSu.
     */
    public static void TouSu(RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClientUtils.getInstance().post(Constants.TouSu, params, handler);
    }
}
