/*
 * Shows a community post in two steps. onCreate fills the title, time and picture at once from the
 * extras the caller passes. iniData then fetches the post's content by GetInfo using the ClassId
 * and Id extras. The callback writes into tv_content, which is kept as a field for that reason.
 */
package com.app.wanzheqiuji.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.modle.NewsDetailModle;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.GsonUtils;
import com.app.wanzheqiuji.utils.ImageLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;

import cz.msebera.android.httpclient.Header;

/**
 * A community post: title, author and time, and picture from the extras that BBsFragment and
 * SearchActivity pass, and its content fetched by classid and id.
 */
public class ZiliaoDetailActivity extends AppCompatActivity {
    /**
     * Kept so the asynchronous callback can write the fetched content.
     */
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ziliao_detail);
        ((TextView) findViewById(R.id.tool_bar_title)).setText(getIntent().getStringExtra(Constants.XQType));
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(Constants.Title));
        ((TextView) findViewById(R.id.tv_time)).setText(getIntent().getStringExtra(Constants.NewsTime));
        ImageView img = (ImageView) findViewById(R.id.img_pic);
        String titlePic = getIntent().getStringExtra(Constants.TitlePic);
        // Without a picture extra the image view is removed; otherwise the extra is taken as a
        // path and prefixed with Constants.UU.
        if (titlePic == null) {
            img.setVisibility(View.GONE);
        } else {
            ImageLoader.LoaderNet(this, Constants.UU + titlePic, img);
        }
        tv_content = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iniData();
    }

    private void iniData() {
        RequestParams params = new RequestParams();
        params.put("enews", "GetInfo");
        // Same GetInfo request as the meet-up detail, keyed by the post's class and id.
        params.put("classid", getIntent().getStringExtra(Constants.ClassId));
        params.put("id", getIntent().getStringExtra(Constants.Id));
        AsyncHttpClientUtil.getInstance().get(Constants.GetInfo, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null info leaves the content empty with no message; no progress dialog is used
                // here.
                NewsDetailModle.InfoBean info = GsonUtils.parseJSON(new String(responseBody), NewsDetailModle.class).getInfo();
                if (info != null) {
                    // The content is HTML and is rendered through Html.fromHtml.
                    tv_content.setText(Html.fromHtml(info.getNewstext()));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(ZiliaoDetailActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
