package com.app.wanzheqiuji.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared "loading" progress dialog for the whole app.
 */
public class MyProgressDialog {
    private static ProgressDialog dialog;

    /** Shows the dialog with the default message. */
    public static void dialogShow(Context context) {
        dialogShow(context, "加载中...");
    }

    /**
     * Shows the dialog with a message, only over a running (non-finishing) activity. A dialog
     * still showing from before is dismissed first.
     */
    public static void dialogShow(Context context, String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialogHide();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (Exception e) {
            dialog = null;
        }
    }

    /** Dismisses the dialog if it is showing. */
    public static void dialogHide() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
