/*
 * Holds the last login's cookies in one static list. setCookies replaces the list and maps null to
 * an empty list, so getCookies never returns null.
 */
package com.app.wanzheqiuji.utils.htpp;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.cookie.Cookie;

/**
 * Keeps the cookies of the last login.
 */
public class Util {
    private static List<Cookie> cookies = new ArrayList<Cookie>();

    public static void setCookies(List<Cookie> list) {
        cookies = list == null ? new ArrayList<Cookie>() : list;
    }

    public static List<Cookie> getCookies() {
        return cookies;
    }
}
