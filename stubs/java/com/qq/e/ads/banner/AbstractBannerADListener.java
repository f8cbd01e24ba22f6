// Stand-in for the GDT banner ad SDK (loads no ad): banner ad callbacks.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

/**
 * Receives the outcome of BannerView.loadAD.
 */
public abstract class AbstractBannerADListener {

    /** No ad could be loaded. */
    public abstract void onNoAD(AdError error);

    /** An ad was received. */
    public abstract void onADReceiv();
}
