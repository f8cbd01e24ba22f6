// Stand-in for com.mygeneral's network helper: connectivity check and a "set up network" dialog.
package com.mygeneral.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Network state checks.
 */
public class NetworkStateUtil {

    /** Called when the user declines to open the network settings. */
    public interface OnClickListener {
        void setNegativeButtonClickListener();
    }

    /** True if the active network is connected. */
    public static boolean checkNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Asks whether to open the wireless settings; "取消" calls the listener. */
    public static void setNetwork(final Activity activity, final OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("网络设置")
                .setMessage("网络不可用，是否设置网络?")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.setNegativeButtonClickListener();
                        }
                    }
                })
                .show();
    }
}
