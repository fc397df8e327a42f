/*
 * Reports whether an active network exists and is connected, using the ConnectivityManager of
 * BaseActivity.currentActivity.
 */
package com.seldavex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldavex.drawcuteprincesses.activity.BaseActivity;

/**
 * Tells whether the device's active network is connected.
 */
public class ConnectivityReceiver {

    /**
     * Requires BaseActivity.currentActivity to be set. With no active network,
     * getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseActivity.currentActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
