// Stand-in for AMap's location client (the real one needs a device and AMap's server): reports the place
// named by the System properties amap.city / amap.province, or error 12 when amap.city is unset.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * After startLocation, delivers a fix on the main looper every interval ms (the first after one
 * interval), just once if onceLocation, until stopLocation or onDestroy. The properties are read
 * at each fix.
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable fixTask = new Runnable() {
        @Override
        public void run() {
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(currentFix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Starts (or restarts) delivering fixes. */
    public void startLocation() {
        handler.removeCallbacks(fixTask);
        handler.postDelayed(fixTask, option.getInterval());
    }

    public void stopLocation() {
        handler.removeCallbacks(fixTask);
    }

    /** Stops for good and drops the listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentFix() {
        String city = System.getProperty("amap.city");
        if (city == null || city.isEmpty()) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, null, null);
        }
        return new AMapLocation(AMapLocation.LOCATION_SUCCESS, city, System.getProperty("amap.province"));
    }
}
