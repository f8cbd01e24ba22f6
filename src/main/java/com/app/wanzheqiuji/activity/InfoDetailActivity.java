/*
 * Shows one global-info entry passed as a Serializable extra. start puts the entry under
 * EXTRA_INFO, and onCreate reads it back from that key to fill the text views. The flag image is
 * loaded from the entry's flag value through ImageLoader.LoaderNet.
 */
package com.app.wanzheqiuji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.beans.GlobalInfoBean;
import com.app.wanzheqiuji.utils.ImageLoader;

/**
 * Detail of one global-info entry: flag, names, continent and its text.
 */
public class InfoDetailActivity extends AppCompatActivity {
    /**
     * The only key start writes and onCreate reads, so both must keep using this constant.
     */
    private static final String EXTRA_INFO = "info";

    /**
     * The entry travels inside the Intent, which works because DataListBean implements
     * Serializable.
     */
    public static void start(Context context, GlobalInfoBean.ResultBean.DataBean.DataListBean info) {
        Intent starter = new Intent(context, InfoDetailActivity.class);
        starter.putExtra(EXTRA_INFO, info);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        // The entry's name fills both the toolbar and the name view.
        GlobalInfoBean.ResultBean.DataBean.DataListBean info =
                (GlobalInfoBean.ResultBean.DataBean.DataListBean) getIntent().getSerializableExtra(EXTRA_INFO);
        ((TextView) findViewById(R.id.tool_bar_title)).setText(info.getName());
        ((TextView) findViewById(R.id.tvName)).setText(info.getName());
        ((TextView) findViewById(R.id.tvEnName)).setText(info.getEnname());
        ((TextView) findViewById(R.id.tvArea)).setText("所属大洲: " + info.getArea());
        ((TextView) findViewById(R.id.tvDetail)).setText(info.getDetail());
        // The flag value is passed on unchanged, with no prefix added.
        ImageLoader.LoaderNet(this, info.getFlag(), (ImageView) findViewById(R.id.imgFlag));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
