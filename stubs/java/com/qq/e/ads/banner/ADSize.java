// Stand-in for the GDT banner ad SDK (loads no ad): banner sizes.
package com.qq.e.ads.banner;

/**
 * Banner ad sizes.
 */
public enum ADSize {
    BANNER
}
