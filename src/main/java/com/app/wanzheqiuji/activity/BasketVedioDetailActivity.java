/*
 * Turns a video article into a page opened in BasketWebActivity. onCreate reads a class id and an
 * article id from the Intent and sends a GetInfo request to the search endpoint. On success, the
 * returned newstext becomes the "web" extra for BasketWebActivity, and this activity finishes
 * itself, so it acts only as a redirect. A failed request shows a retry toast. onClick handles the
 * play, back and collect buttons, and play reuses the newstext stored by the request.
 */
package com.app.wanzheqiuji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.modle.VedioModle;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.app.wanzheqiuji.utils.MyUtils;
import com.app.wanzheqiuji.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

public class BasketVedioDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private View rlBanner;
    private ViewPager vpBanner;
    private ImageView ad_defalt;
    String classid;
    String aid;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_time;
    /**
     * Null until the request succeeds; the play button forwards whatever value it holds at that
     * moment.
     */
    String newstext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    private void init() {
        // The ids have to be read before iniData sends them.
        iniIntent();
        iniData();
    }

    private void iniTitleUi() {
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        title.setVisibility(View.VISIBLE);
        title.setText("精彩视频详情");
        iv_back.setVisibility(View.VISIBLE);
        tv_share.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_share.setText("收藏");
    }

    private void iniAD() {
        rlBanner = findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        new ShowBannerInfo(BasketVedioDetailActivity.this, rlBanner, vpBanner, ad_defalt);
    }

    private void iniIntent() {
        classid = getIntent().getStringExtra("classid");
        aid = getIntent().getStringExtra("aid");
    }

    private void iniData() {

        RequestParams params = new RequestParams();

        // GetInfo with classid and id asks for a single article; the JSON reply is mapped onto
        // VedioModle.
        params.put("enews", "GetInfo");
        params.put("classid", classid);
        params.put("id", aid);
        Log.e("classid", classid);
        Log.e("id", aid);
        AsyncHttpClientUtil.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismisses any open progress dialog in both outcomes.
                MyProgressDialog.dialogHide();
                String result = new String(responseBody);
                Log.e("BasketVedioDetail详情", result);
                VedioModle vedioModle = GsonUtil.buildGson().fromJson(result, VedioModle.class);
                VedioModle.InfoBean info = vedioModle.getInfo();
                // Kept in the field so the play button can reopen the same content later.
                newstext = info.getNewstext();
                Intent intent = new Intent(BasketVedioDetailActivity.this, BasketWebActivity.class);
                // BasketWebActivity passes this extra to loadUrl, so newstext is expected to hold
                // a URL.
                intent.putExtra("web", newstext);
                startActivity(intent);
                // Finishing takes this screen off the back stack, so pressing back on the web page
                // returns to the screen that launched this one.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                // The activity stays open with no content; the user has to leave and come back to
                // retry.
                Toast.makeText(BasketVedioDetailActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void iniUi() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ply).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ply:
                Intent intent = new Intent(BasketVedioDetailActivity.this, BasketWebActivity.class);
                intent.putExtra("web", newstext);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                // The dialog is shown before MyUtils.collect, which receives the article id and
                // class id read from the Intent.
                MyProgressDialog.dialogShow(this);
                MyUtils.collect(this, aid, classid);
                break;
        }
    }
}
