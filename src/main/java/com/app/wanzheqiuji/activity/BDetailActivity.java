/*
 * Shows one detail article. start packs a class id, an sid and a title into the launching Intent,
 * and onCreate reads them back before building the screen. initView sends an asynchronous GET with
 * those ids, then looks up the title, time and content views that the response callback later
 * fills. initBanner then places an ad banner in the container found by initView, and onCreate
 * starts loading it. The banner is released again in onDestroy.
 */
package com.app.wanzheqiuji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.beans.DetailEntity0;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.DateFormatUtils;
import com.mygeneral.utils.GsonUtil;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

public class BDetailActivity extends AppCompatActivity {
    /**
     * Assigned in initView and filled by initBanner, so initView has to run first.
     */
    ViewGroup bannerContainer;
    BannerView bv;
    /**
     * Values read from the Intent by initIntent: the two ids become request parameters and the
     * title becomes the header text. Any of them is null when the launcher omits that extra.
     */
    private String mClassId;
    private String mSid;
    private TextView tv_time;
    private TextView tv_content;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras have to be read before initView, which both sends them in the request and
        // shows the title.
        initIntent();
        setContentView(R.layout.activity_bdetail);
        initView();
        // Runs after initView because it adds the banner to the bannerContainer that initView
        // looked up.
        initBanner();
        this.bv.loadAD();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in initBanner before the activity itself is torn down.
        bv.destroy();
        super.onDestroy();
    }

    private void initIntent() {
        Intent data = getIntent();
        mClassId = data.getStringExtra("classid");
        mSid = data.getStringExtra("sid");
        mTitle = data.getStringExtra("title");
    }

    /**
     * These extra keys have to match the ones initIntent reads.
     */
    public static void start(Context context, String classid, String sid, String title) {
        Intent intent = new Intent(context, BDetailActivity.class);
        intent.putExtra("classid", classid);
        intent.putExtra("sid", sid);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
    private void initBanner() {
        // 设置广告条的宽高和广告位ID
        bv = new BannerView(this, ADSize.BANNER, Constants.APPID, Constants.BannerPosID);
        // Sets the banner's automatic refresh interval; an empty fill is only logged by the
        // listener below.
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.i("AD_DEMO", String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(), error.getErrorMsg()));
            }
            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        bannerContainer.addView(bv);
    }

    private void initView() {

        // The response is handled asynchronously, after this method has already looked up tv_time
        // and tv_content, so the callback can write to them.
        requestHomeDetailText();
        bannerContainer = (ViewGroup)this.findViewById(R.id.bannerContainer);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        title.setText(mTitle);
    }

    public void requestHomeDetailText() {
        // Shown here and hidden again in both the success and the failure callback.
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "show");
        params.put("classid", mClassId);            //分类ID
        params.put("sid", mSid);
        Log.e("BDetailActivity网址 : ", Constants.URL_BASE + Constants.URL_HOME + "?" + params.toString());
        AsyncHttpClientUtil.getInstance().get(Constants.URL_BASE + Constants.URL_HOME, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String str = new String(bytes);
                    MyProgressDialog.dialogHide();
                    Log.e("BDetailActivity内容", str);
                    DetailEntity0 detailEntity = GsonUtil.buildGson().fromJson(str, DetailEntity0.class);
                    // A zt of 1 means the server returned content; any other value shows a
                    // placeholder text instead.
                    if (detailEntity.getZt() == 1) {
                        // The article body arrives as HTML and is rendered into styled text for
                        // the TextView.
                        tv_content.setText(Html.fromHtml(detailEntity.getNewstext()));
                        Log.e("ssssssss", detailEntity.getNewstext());
                        // A newstime of 13 or more characters is shown as it stands. A shorter
                        // one, for example ten digits, is parsed as a long and formatted as
                        // year-month-day hour-minute-second. A short non-numeric value throws, the
                        // catch below swallows it, and the time view keeps its previous text.
                        tv_time.setText(detailEntity.getNewstime().length() >= 13 ? detailEntity.getNewstime() : DateFormatUtils.formatWithYMDHms(Long.parseLong(detailEntity.getNewstime())));

                    }else {
                        tv_content.setText("暂无内容");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a network failure the dialog is dismissed and nothing beyond the log tells
                // the user.
                MyProgressDialog.dialogHide();
                Log.e("详情加载失败", "" + throwable.getMessage());
            }
        });
    }
}
