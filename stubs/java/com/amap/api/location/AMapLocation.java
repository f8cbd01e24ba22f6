// Stand-in for AMap's location fix (the real SDK needs a device and AMap's server): error code, city, province.
package com.amap.api.location;

import android.location.Location;

/**
 * One location result. errorCode 0 means success; otherwise city and province are null.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;
    public static final int ERROR_CODE_FAILURE_CONNECTION = 4;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int ERROR_CODE_UNKNOWN = 8;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private final String city;
    private final String province;

    public AMapLocation(int errorCode, String city, String province) {
        super("lbs");
        this.errorCode = errorCode;
        this.city = city;
        this.province = province;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
