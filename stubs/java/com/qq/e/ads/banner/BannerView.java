// Stand-in for the GDT banner ad SDK: an empty banner that always reports "no ad".
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * Banner container. loadAD never loads anything: it posts onNoAD to the main looper.
 */
public class BannerView extends FrameLayout {
    /** Error code reported for every load (GDT's "no ad fill"). */
    public static final int NO_AD_CODE = 5004;

    private final String appId;
    private final String posId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbstractBannerADListener listener;
    private int refreshSeconds;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
    }

    /** Auto-refresh period in seconds; stored only, as no ad is ever shown. */
    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /** Drops the pending report and the listener. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** Reports onNoAD to the listener on the main looper. */
    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(NO_AD_CODE,
                            "no ad for app " + appId + ", position " + posId + " (stand-in SDK)"));
                }
            }
        });
    }
}
