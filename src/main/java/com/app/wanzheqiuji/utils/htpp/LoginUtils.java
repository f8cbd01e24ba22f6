package com.app.wanzheqiuji.utils.htpp;

import android.content.Context;

import com.app.wanzheqiuji.utils.AsyncHttpClientUtils;
import com.app.wanzheqiuji.utils.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

/**
 * Sends the login request.
 */
public class LoginUtils {

    /**
     * POSTs params to Constants.LOGINURL with the shared client, whose cookies are kept in a
     * PersistentCookieStore so they can be read back afterwards.
     */
    public static void Login(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = AsyncHttpClientUtils.getInstance();
        client.setCookieStore(new PersistentCookieStore(context.getApplicationContext()));
        client.post(Constants.LOGINURL, params, handler);
    }
}
