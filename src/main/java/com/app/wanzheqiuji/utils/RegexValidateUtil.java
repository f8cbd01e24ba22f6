package com.app.wanzheqiuji.utils;

/**
 * Input format checks.
 */
public class RegexValidateUtil {

    /**
     * True for a password of 6 to 16 letters, digits or underscores.
     */
    public static boolean checkPassWork(String password) {
        return password != null && password.matches("^[A-Za-z0-9_]{6,16}$");
    }
}
