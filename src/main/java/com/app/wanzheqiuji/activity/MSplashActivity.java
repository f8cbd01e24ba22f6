/*
 * Full-screen splash screen that, once started, either shows the network prompt from
 * NetworkStateUtil when the device is offline or opens MainActivity after one second and closes
 * itself. scaleImage is a helper that fits a drawable to the screen width and then crops it
 * vertically around its centre to the height of the target ImageView, falling back to the unscaled
 * resource when the crop fails.
 */
package com.app.wanzheqiuji.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;

import com.app.wanzheqiuji.MainActivity;
import com.app.wanzheqiuji.R;
import com.mygeneral.base.BaseActivity;
import com.mygeneral.utils.NetworkStateUtil;
import com.mygeneral.utils.ScreenUtils;

public class MSplashActivity extends BaseActivity {
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, otherwise Android throws
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_msplash);
    }

    @Override
    public void onStart() {
        // onStart runs each time the activity becomes visible, so the network check and the
        // delayed start repeat after returning to it.
        super.onStart();
        // 判断是否有网络
        if (!NetworkStateUtil.checkNetworkState(this)) {
            // When offline, only the prompt is shown; the negative-button callback is empty, so
            // nothing navigates.
            NetworkStateUtil.setNetwork(MSplashActivity.this,
                    new NetworkStateUtil.OnClickListener() {
                        @Override
                        public void setNegativeButtonClickListener() {
                        }
                    });
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips navigation when the activity was already closed during the one-second
                    // delay.
                    if (MSplashActivity.this.isFinishing())
                        return;

                    MainActivity.start(MSplashActivity.this);
                    finish();
                }

            }, 1000);
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * 等比例缩放图片（缩放之后图片宽度是屏幕宽度）
     *
     * @param activity
     * @param view
     * @param drawable
     */
    public void scaleImage(final Activity activity, final ImageView view,
                           final int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                drawable);
        if (bitmap != null) {
            // Keeps the aspect ratio at screen width: a 1080x1920 bitmap on a 720 px wide screen
            // gives round(1920 * 720 / 1080) = 1280.
            int scaledHeight = Math.round(bitmap.getHeight() * ScreenUtils.getScreenWidth(MSplashActivity.this) * 1.0f / bitmap.getWidth());
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                    ScreenUtils.getScreenWidth(MSplashActivity.this), scaledHeight, false);
            view.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener is never removed and returns true, so it runs on every
                            // pre-draw; once scaledBitmap is recycled this check skips all later
                            // passes.
                            if (!scaledBitmap.isRecycled()) {
                                int measuredHeight = view.getMeasuredHeight();
                                // Half of the extra height is cut from top and bottom: scaled
                                // height 1280 and view height 1000 give 140, so the crop starts at
                                // y 140 and is 1000 tall.
                                int more = (scaledBitmap.getHeight() - measuredHeight) / 2;// 多出的对称方向
                                Bitmap finallyBitmap = null;
                                try {
                                    // 切割一边（水平）
                                    finallyBitmap = Bitmap.createBitmap(scaledBitmap, 0, more, scaledBitmap.getWidth(), scaledBitmap.getHeight() - 2 * more);
                                    // 如果finallyBitmap和scaledBitmap不同时，需要回收scaledBitmap,并通知系统回收期资源
                                    if (!finallyBitmap.equals(scaledBitmap)) {
                                        scaledBitmap.recycle();
                                        // When the crop returns the same bitmap, it is kept and
                                        // nothing is recycled.
                                        System.gc();
                                    }
                                    BitmapDrawable bd = new BitmapDrawable(activity.getResources(), finallyBitmap);
                                    view.setImageDrawable(bd);
                                } catch (Exception e) {
                                    // 垂直居中切割另一边失败
                                    e.printStackTrace();
                                    // When the bitmap is shorter than the view, more is negative,
                                    // createBitmap throws, and the original resource is shown
                                    // unscaled.
                                    view.setImageResource(drawable);
                                }
                            }
                            return true;
                        }
                    });
        }

    }
}
