package com.app.wanzheqiuji.activity.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens that build themselves in onCreate (FaTeiActivity, SearchActivity).
 */
public class BaseActivity extends AppCompatActivity {
}
