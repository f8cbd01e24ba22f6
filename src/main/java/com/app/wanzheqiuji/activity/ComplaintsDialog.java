/*
 * Collects a complaint from the logged-in user in a dialog-styled activity and posts it through
 * H.TouSu. The current user is read once in onCreate; its username labels the dialog and is also
 * sent as the reporter. The OK button sends the target name and complaint text exactly as typed.
 * The server replies with JSON whose zt field decides between a success toast that closes the
 * dialog and a failure toast that leaves it open.
 */
package com.app.wanzheqiuji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.beans.UserInfo;
import com.app.wanzheqiuji.utils.H;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintsDialog extends Activity implements View.OnClickListener {


    private TextView tv_name;
    private EditText edit_bname;
    private EditText edit_content;
    /**
     * Has to be non-null, because both initView and sendData call getUsername on it.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before initView, which puts the username into the label.
        userInfo = UserInfo.getUserInfo();
        setContentView(R.layout.dialog_complaint);
        initView();

    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.complaint_name);
        tv_name.setText("当前举报人是" + userInfo.getUsername());

        edit_bname = (EditText) findViewById(R.id.complaint_bname);
        edit_content = (EditText) findViewById(R.id.complaint_content);
        Button btn_cancle = (Button) findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                finish();
                break;
            case R.id.btn_ok:
                // Both fields are sent as typed, empty strings included; no input is checked here.
                String bname = edit_bname.getText().toString();
                String content = edit_content.getText().toString();
                sendData(bname, content);
                break;
        }
    }

    private void sendData(String bname, String content) {
        RequestParams params = new RequestParams();
        // The reporter's username is sent together with the target name and the complaint text
        // typed into the two fields.
        params.put("name", userInfo.getUsername());
        params.put("cname", bname);
        params.put("text", content);
        H.TouSu(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                Log.e("投诉返回值", "" + json);
                // An empty reply is ignored silently and the dialog stays open.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // getInt and getString throw JSONException when zt or text is missing; the
                        // catch below only logs it.
                        int zt = object.getInt("zt");
                        String text = object.getString("text");
                        // A zt of 1 means success: the server text is toasted and the dialog
                        // closes. Any other value shows a failure toast and keeps the dialog open
                        // for editing and resending.
                        if (zt == 1) {
                            Toast.makeText(ComplaintsDialog.this, "投诉成功:" + text, Toast.LENGTH_LONG).show();
                            Log.e("zt值", "" + zt);
                            finish();
                        } else {
                            ToastUtil.toastShow(ComplaintsDialog.this, "投诉失败:" + text);
                            Log.e("text", "" + zt);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("ee投诉返回值", "" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure is only logged; the user sees nothing and the dialog stays
                // open.
                Log.e("error投诉返回值", "" + throwable.getMessage());
            }
        });

    }
}
