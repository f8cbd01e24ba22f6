// Stand-in for the lljjcoder city list library: a picked city (name and coordinates) as a Parcelable.
package com.lljjcoder.citylist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city with its longitude and latitude, handed back in a result Intent.
 */
public class CityInfoBean implements Parcelable {

    private String name;
    private String longitude;
    private String latitude;

    protected CityInfoBean(Parcel in) {
        name = in.readString();
        longitude = in.readString();
        latitude = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(longitude);
        dest.writeString(latitude);
    }

    public static final Creator<CityInfoBean> CREATOR = new Creator<CityInfoBean>() {
        @Override
        public CityInfoBean createFromParcel(Parcel in) {
            return new CityInfoBean(in);
        }

        @Override
        public CityInfoBean[] newArray(int size) {
            return new CityInfoBean[size];
        }
    };
}
