/*
 * Plays one video, whose address comes from the "videourl" intent extra, in a VideoView with the
 * platform's play, pause and seek controls, and offers a back button that closes the screen.
 */
package com.app.wanzheqiuji.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.wanzheqiuji.R;

public class VedioDetailActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be read before initUI runs, since initUI parses videourl into the Uri
        // that is played.
        initIntent();
        setContentView(R.layout.activity_vedio_detail);
        initToolBar();
        initUI();
    }

    private String videourl;

    private void initIntent() {
        videourl = getIntent().getStringExtra("videourl");
    }

    private void initToolBar() {
        TextView tv_back = (TextView) findViewById(R.id.iv_back);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(this);
    }

    private void initUI() {
        VideoView mVideoView = (VideoView) findViewById(R.id.video);
        // Uri.parse throws NullPointerException if the "videourl" extra was absent.
        Uri uri = Uri.parse(videourl);
        //使用MediaController控制播放、暂停、快进快退
        mVideoView.setMediaController(new MediaController(this));
        //video_view设置要播放的视频资源
        mVideoView.setVideoURI(uri);
        //video_view开始播放
        mVideoView.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
