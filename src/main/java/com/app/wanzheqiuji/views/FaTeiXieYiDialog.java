/*
 * Builds the posting-agreement dialog entirely in code. A vertical layout holds a fixed-height
 * scroll area with the agreement text and, below it, a centred button that dismisses the dialog.
 * Sizes given in dp go through the dp helper so they scale with screen density.
 */
package com.app.wanzheqiuji.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the posting agreement with a "我知道了" button that closes it.
 */
public class FaTeiXieYiDialog extends Dialog {

    private static final String XIEYI = "发帖协议\n\n"
            + "1. 遵守国家法律法规，不发布违法、反动、色情、暴力、赌博等内容。\n\n"
            + "2. 文明发言，不得辱骂、攻击、诽谤他人，不泄露他人隐私。\n\n"
            + "3. 不发布广告、刷屏及与体育运动无关的内容。\n\n"
            + "4. 上传的图片和文字应为本人原创或已获授权，因侵权引起的责任由发帖人承担。\n\n"
            + "5. 帖子须经审核后才会公开显示，违反本协议的帖子将被删除，情节严重的将被封号。\n\n"
            + "6. 发帖即表示您已阅读并同意以上协议。";

    public FaTeiXieYiDialog(Context context) {
        super(context);
        // 16dp of padding surrounds the content, and half of it is reused as the button's top
        // margin.
        int pad = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        ScrollView scrollView = new ScrollView(context);
        TextView text = new TextView(context);
        text.setText(XIEYI);
        text.setTextColor(Color.DKGRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        scrollView.addView(text);
        // The scroll area is fixed at 300dp high, so a long agreement scrolls inside it instead of
        // pushing the button off screen.
        root.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 300)));

        Button ok = new Button(context);
        ok.setText("我知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // Half the padding, 8dp, separates the button from the text above it.
        lp.topMargin = pad / 2;
        root.addView(ok, lp);

        setContentView(root);
    }

    private static int dp(Context context, int dp) {
        // Converts dp to pixels with the display density. At density 2.0, 16dp gives 32 pixels,
        // and the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
