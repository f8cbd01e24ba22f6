// Stand-in for com.mygeneral's date helper: formats epoch milliseconds.
package com.mygeneral.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the device's time zone.
 */
public class DateFormatUtils {

    /** Formats millis as "yyyy-MM-dd HH:mm:ss". */
    public static String formatWithYMDHms(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
