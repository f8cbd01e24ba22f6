package com.app.wanzheqiuji;

import android.app.Application;

import com.app.wanzheqiuji.utils.SharedPreUtils;
import com.app.wanzheqiuji.utils.htpp.PathInfo;

/**
 * Initialises the stored settings and the app's file paths before any screen reads them.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreUtils.init(this);
        PathInfo.init(this);
    }
}
