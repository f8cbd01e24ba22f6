package com.app.wanzheqiuji.modle;

/**
 * Single entry answer (GetInfo) for a video; newstext holds the page URL.
 */
public class VedioModle {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean extends Row {
    }
}
