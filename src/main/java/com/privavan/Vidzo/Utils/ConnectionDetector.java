/*
 * Checks the active network through ConnectivityManager and shows a one-button no-internet alert.
 * alertForInternet needs a context that can show dialogs, such as an activity.
 */
package com.privavan.Vidzo.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privavan.Vidzo.R;

/**
 * Tells whether the device has a connected network, and warns the user when it has none.
 */
public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that is present but not
        // yet connected counts as offline too.
        return info != null && info.isConnected();
    }

    public void alertForInternet() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.no_internet)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
