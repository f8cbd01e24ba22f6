/*
 * Screen with a single button that sends a plain-text message, made of a subject and a download
 * line, through the system share chooser. Each time the screen becomes visible it also sets the
 * static isRigist flag on RegisterActivity.
 */
package com.app.wanzheqiuji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.app.wanzheqiuji.R;

public class ShareAppActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        initToolBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, not only the first, so returning to this screen sets the flag again.
        RegisterActivity.isRigist = true;
    }

    private void initToolBar() {
        TextView back = (TextView) findViewById(R.id.iv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);
        tvTitle.setText("分享应用");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_share:
                // ACTION_SEND with type text/plain lets any app that accepts plain text receive
                // the subject and body extras.
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                share_intent.setType("text/plain");//设置分享内容的类型
                share_intent.putExtra(Intent.EXTRA_SUBJECT, "体育友约分享");//添加分享内容标题
                share_intent.putExtra(Intent.EXTRA_TEXT, "体育友约APP下载地址：" + "http://as.baidu.com/software/22516137.html");//添加分享内容
                //创建分享的Dialog
                share_intent = Intent.createChooser(share_intent, "分享好友");
                // Starting the chooser rather than the raw intent makes the system list every
                // matching app each time, instead of reusing a default.
                startActivity(share_intent);
                break;
        }
    }
}
