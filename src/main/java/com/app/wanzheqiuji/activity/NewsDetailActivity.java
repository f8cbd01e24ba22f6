/*
 * Shows one article: the classid and aid passed in the Intent are sent with enews=GetInfo to
 * Constants.SearchUrl, and the reply fills the title, HTML body and time views. init fixes the
 * order: the Intent extras and view lookups come first because iniData's request uses classid and
 * aid and its callback writes into tv_title, tv_content and tv_time. The toolbar's 收藏 button
 * passes aid and classid to MyUtils.collect, and a banner is attached last.
 */
package com.app.wanzheqiuji.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.modle.NewsDetailModle;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.app.wanzheqiuji.utils.MyUtils;
import com.app.wanzheqiuji.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.DateFormatUtils;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

/**
 * 资料库--新闻列表--详情
 */
public class NewsDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled from the classid, aid and classname string extras; classid and aid form both the
     * GetInfo query and the collect call.
     */
    private String classid;
    private String aid;
    private String classname;
    private RelativeLayout dataLayout;
    TextView tv_content;
    TextView tv_time;
    TextView tv_title;
    private View rlBanner;
    private ViewPager vpBanner;
    private ImageView ad_defalt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        init();
    }

    private void init() {
        // Must run before iniData, which sends classid and aid.
        iniIntent();
        // Must run before iniData so the text views exist when its response is handled.
        iniUi();
        iniTitleUi();
        iniData();
        iniAD();
    }

    /**
     * 自定义Titlebar
     */
    private void iniTitleUi() {
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        tool_bar_title.setVisibility(View.VISIBLE);
        tool_bar_title.setText("内容详情");
        iv_back.setVisibility(View.VISIBLE);
        tv_share.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_share.setText("收藏");
    }

    /**
     * iniAd
     */
    private void iniAD() {
        rlBanner = findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    /**
     * 获取上个页面的Intent
     */
    private void iniIntent() {
        classid = getIntent().getStringExtra("classid");
        aid = getIntent().getStringExtra("aid");
        classname = getIntent().getStringExtra("classname");
    }

    /**
     * Last parsed article; null until a response arrives, or when the response has none.
     */
    NewsDetailModle.InfoBean info;

    /**
     * 获取详情数据
     */
    private void iniData() {
        // Both callbacks hide this dialog before doing anything else.
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetInfo");
        params.put("classid", classid);
        params.put("id", aid);
        Log.e("classid",classid);
        Log.e("id",aid);
        AsyncHttpClientUtil.getInstance().get(Constants.SearchUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        MyProgressDialog.dialogHide();
                        String result = new String(responseBody);
                        Log.e("NewsDetailActivity详情",result);
                        // The response is read as a NewsDetailModle with an info object holding
                        // title, newstext and newstime; an answer without one (a removed article)
                        // says so and leaves the screen empty.
                        NewsDetailModle newsDetailModle = GsonUtil.buildGson().fromJson(result, NewsDetailModle.class);
                        info = newsDetailModle.getInfo();
                        if (info == null) {
                            Toast.makeText(NewsDetailActivity.this, "暂无内容", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        tv_title.setText(info.getTitle());
                        String html = info.getNewstext();
                        Log.e("newstext详情",html);
                        // newstext is HTML; fromHtml turns its markup into styled text, and with
                        // no ImageGetter passed, images are not loaded.
                        tv_content.setText(Html.fromHtml(html));
                        // newstime is in seconds; e.g. 60 becomes 60000 ms before formatting. A
                        // non-numeric value makes Long.valueOf throw.
                        String time = DateFormatUtils.formatWithYMDHms(Long.valueOf(info.getNewstime()) * 1000L);
                        tv_time.setText(time);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        MyProgressDialog.dialogHide();
                        // A failure only shows a toast; the title, body and time views stay empty.
                        Toast.makeText(NewsDetailActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 获取Ui控件
     */
    private void iniUi() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        dataLayout = (RelativeLayout) findViewById(R.id.data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                // The progress dialog opens here before the collect request goes out with this
                // article's aid and classid.
                MyProgressDialog.dialogShow(this);
                MyUtils.collect(this, aid, classid);
                break;
        }
    }
}
