/*
 * Wraps one progress dialog per instance. show builds a fresh untitled dialog holding a spinner on
 * a transparent window, and dismiss closes it and forgets it, so the two can be called repeatedly
 * in any order.
 */
package com.app.wanzheqiuji.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A small non-cancelable dialog holding a spinning progress bar.
 */
public class LoadingView {
    private final Context mContext;
    private Dialog mDialog;

    public LoadingView(Context context) {
        mContext = context;
    }

    private boolean canShow() {
        // A context that is not an activity always passes. An activity passes only while it is not
        // finishing.
        return !(mContext instanceof Activity) || !((Activity) mContext).isFinishing();
    }

    /** Shows the dialog unless the activity is finishing. */
    public void show() {
        // A dialog that is already showing is kept, so two show calls still give one spinner.
        if (!canShow() || (mDialog != null && mDialog.isShowing())) {
            return;
        }
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(new ProgressBar(mContext));
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        try {
            mDialog.show();
        } catch (Exception e) {
            // If the window cannot be shown, mDialog is cleared so the next call starts over.
            mDialog = null;
        }
    }

    /** Dismisses the dialog if it is showing. */
    public void dismiss() {
        if (mDialog != null) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared even after a failed dismiss, so the next show builds a new
            // dialog.
            mDialog = null;
        }
    }
}
