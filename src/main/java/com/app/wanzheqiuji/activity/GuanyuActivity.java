/*
 * Shows the about text from the layout with the app's version appended, and closes on the back
 * arrow.
 */
package com.app.wanzheqiuji.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.utils.VersionUtils;

/**
 * About screen: what the app offers and its version.
 */
public class GuanyuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyu);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("关于我们");
        TextView content = (TextView) findViewById(R.id.tv_content);
        // Appends to the layout's text rather than replacing it, with a blank line between them.
        content.append("\n\n当前版本： " + VersionUtils.getCurrVersionName(this));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
