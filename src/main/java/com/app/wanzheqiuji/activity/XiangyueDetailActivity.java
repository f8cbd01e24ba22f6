/*
 * Shows one meet-up and lets a logged-in user sign up for it. onCreate stores classid and aid,
 * hides the join button for the joined list, and calls iniData. iniData fetches the entry by
 * GetInfo, and show fills the views. join sends AddEnter through H.BBS for the same classid and
 * aid. When that answer has zt 1 it calls iniData again, so the sign-up count shown is refreshed.
 */
package com.app.wanzheqiuji.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.beans.UserInfo;
import com.app.wanzheqiuji.modle.NewsDetailModle;
import com.app.wanzheqiuji.modle.Row;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.DateFormatUtils;
import com.app.wanzheqiuji.utils.GsonUtils;
import com.app.wanzheqiuji.utils.H;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of one sport meet-up, chosen by the classid and aid extras, with a button to join it.
 * Opened from the joined list ("join" = "join") it offers no join.
 */
public class XiangyueDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Indexed by the entry's status number: status "0" shows "报名中...", "3" shows "已过期!"; the
     * status must be 0 to 3 to have a label.
     */
    private static final String[] STATUS = {"报名中...", "报名结束!", "运动中...", "已过期!"};
    private String classid;
    private String aid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangyue_detail);
        classid = getIntent().getStringExtra("classid");
        aid = getIntent().getStringExtra("aid");
        ((TextView) findViewById(R.id.tool_bar_title)).setText("运动详情");
        findViewById(R.id.iv_back).setOnClickListener(this);
        View join = findViewById(R.id.btn_join);
        join.setOnClickListener(this);
        // Only the exact value "join" hides the button; HomeListActivity passes "0", which leaves
        // it shown.
        if ("join".equals(getIntent().getStringExtra("join"))) {
            join.setVisibility(View.GONE);
        }
        iniData();
    }

    private void iniData() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetInfo");
        params.put("classid", classid);
        params.put("id", aid);
        AsyncHttpClientUtil.getInstance().get(Constants.GetInfo, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // A null info means no entry came back, and the screen shows "暂无内容" with its views
                // left empty.
                Row info = GsonUtils.parseJSON(new String(responseBody), NewsDetailModle.class).getInfo();
                if (info == null) {
                    Toast.makeText(XiangyueDetailActivity.this, "暂无内容", Toast.LENGTH_SHORT).show();
                } else {
                    show(info);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(XiangyueDetailActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void show(Row bean) {
        setText(R.id.title, bean.getTitle());
        // stime and newstime are in seconds and are multiplied by 1000 before formatting.
        setText(R.id.stime, "时间：" + DateFormatUtils.formatWithYMDHms(Long.valueOf(bean.getStime()) * 1000));
        setText(R.id.newstime, "创建时间：" + DateFormatUtils.formatWithYMDHms(Long.valueOf(bean.getNewstime()) * 1000));
        setText(R.id.place, "地点：" + bean.getPlace());
        setText(R.id.truename, "创建人：" + bean.getTruename());
        setText(R.id.number, "人数：" + bean.getNumber() + "人");
        setText(R.id.truenumber, "报名数：" + bean.getTruenumber());
        setText(R.id.phone, "联系电话：" + bean.getPhone());
        setText(R.id.status, "状态：" + STATUS[Integer.parseInt(bean.getStatus())]);
        // The body is HTML and is rendered through Html.fromHtml; a null body leaves the layout's
        // text in place.
        if (bean.getNewstext() != null) {
            setText(R.id.tv_content, Html.fromHtml(bean.getNewstext()));
        }
    }

    private void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_join:
                UserInfo user = UserInfo.getUserInfo();
                // A null userid is taken as not logged in, and no request is sent.
                if (user.getUserid() == null) {
                    Toast.makeText(this, "您还未登陆！", Toast.LENGTH_SHORT).show();
                } else {
                    join(user);
                }
                break;
        }
    }

    /**
     * Unlike iniData this shows no progress dialog; a success with zt 1 reloads the detail, which
     * shows the dialog again.
     */
    private void join(UserInfo user) {
        RequestParams params = new RequestParams();
        params.put("enews", "AddEnter");
        params.put("userid", user.getUserid());
        params.put("username", user.getUsername());
        params.put("rnd", user.getRnd());
        params.put("classid", classid);
        params.put("aid", aid);
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    // The server's text is shown whatever zt is; an answer missing text or zt is
                    // only logged.
                    Toast.makeText(XiangyueDetailActivity.this, object.getString("text"), Toast.LENGTH_SHORT).show();
                    if (object.getInt("zt") == 1) {
                        iniData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(XiangyueDetailActivity.this, "报名失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
