// Stand-in for com.mygeneral's toast helper.
package com.mygeneral.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    /** Shows msg as a short toast; does nothing without a context. */
    public static void toastShow(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
