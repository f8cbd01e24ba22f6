package com.app.wanzheqiuji.utils;

/**
 * Result of a DataServer request: the raw body on success, or the body and cause on failure.
 */
public interface CallBack {
    void onSuccess(byte[] responseBody);

    void onFailure(byte[] responseBody, Throwable error);
}
