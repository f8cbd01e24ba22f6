// Stand-in for AMap's location callback.
package com.amap.api.location;

/**
 * Receives each location result on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
