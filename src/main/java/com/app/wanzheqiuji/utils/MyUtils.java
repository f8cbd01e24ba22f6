/*
 * Holds the favourite action. collect reads the logged-in user and sends an AddFava request
 * through H.BBS. On either outcome it hides the shared MyProgressDialog and toasts a message.
 */
package com.app.wanzheqiuji.utils;

import android.content.Context;
import android.widget.Toast;

import com.app.wanzheqiuji.beans.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Small actions shared by several screens.
 */
public class MyUtils {

    /**
     * Adds the article (aid, classid) to the logged-in user's favourites and toasts the server's
     * answer text. Hides MyProgressDialog when done.
     */
    public static void collect(final Context context, String aid, String classid) {
        UserInfo user = UserInfo.getUserInfo();
        RequestParams params = new RequestParams();
        params.put("enews", "AddFava");
        // The request carries the user's userid and rnd, and the article's classid, with its aid
        // sent under the key id.
        params.put("userid", user.getUserid());
        params.put("rnd", user.getRnd());
        params.put("classid", classid);
        params.put("id", aid);
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog is hidden first, so it closes even if decoding the answer fails.
                MyProgressDialog.dialogHide();
                String text;
                try {
                    // Shows the answer's text field. A null or non-JSON body throws into the
                    // catch, and JSON without text falls back to the default, so the toast always
                    // has a message.
                    text = new JSONObject(new String(responseBody, "UTF-8")).optString("text", "收藏失败");
                } catch (Exception e) {
                    text = "收藏失败";
                }
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                // A transport or HTTP error toasts the fixed failure message without reading the
                // body.
                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
