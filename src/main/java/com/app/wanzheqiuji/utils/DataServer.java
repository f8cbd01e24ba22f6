package com.app.wanzheqiuji.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;

import cz.msebera.android.httpclient.Header;

/**
 * Requests of the global info list, a page of SIZE items from an item offset.
 */
public class DataServer {
    /** Items asked for per request. */
    public static final int SIZE = 10;

    /**
     * GETs UU + "/e/extend/json/global.php" with offset and size, forwarding the answer to callBack.
     */
    public static void requestGlobalInfoDatas(int offset, final CallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("offset", String.valueOf(offset));
        params.put("size", String.valueOf(SIZE));
        AsyncHttpClientUtil.getInstance().get(Constants.UU + "/e/extend/json/global.php", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        callBack.onSuccess(responseBody == null ? new byte[0] : responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        callBack.onFailure(responseBody, error);
                    }
                });
    }
}
