package com.app.wanzheqiuji.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Registration screen. Only its flag is used: ShareAppActivity and WearthActivity set it when
 * they become visible.
 */
public class RegisterActivity extends AppCompatActivity {
    public static boolean isRigist = false;
}
