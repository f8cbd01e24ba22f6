package com.app.wanzheqiuji.modle;

/**
 * Single entry answer (GetInfo) for the news detail screen.
 */
public class NewsDetailModle {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean extends Row {
    }
}
