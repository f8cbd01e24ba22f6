// Stand-in for com.mygeneral's reminder dialog: a yes/cancel AlertDialog kept in a static field.
package com.mygeneral.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows one confirmation dialog at a time; hideRemindDialog dismisses the one shown last.
 */
public class RemindDialogUtil {
    private static AlertDialog sDialog;

    /** Answers of the dialog's two buttons. */
    public interface DialogCallBack {
        void clickYes();

        void clickCancel();
    }

    /**
     * Shows message with the buttons "确定" (clickYes) and "取消" (clickCancel). A dialog still
     * showing from an earlier call is dismissed first.
     */
    public static void showRemindDialog(Context context, String message, final DialogCallBack callBack) {
        hideRemindDialog();
        sDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.clickYes();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.clickCancel();
                        }
                    }
                })
                .create();
        sDialog.show();
    }

    /** Dismisses the dialog shown last, if any; safe to call more than once. */
    public static void hideRemindDialog() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (RuntimeException e) {
                // The window may already be gone with its activity.
            }
            sDialog = null;
        }
    }
}
