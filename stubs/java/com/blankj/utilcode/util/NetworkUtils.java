// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.NetworkUtils): the real library is served
// only as androidx builds, which clash with support 28 here. Written from the app's callers: asks
// ConnectivityManager whether the active network is connected (needs ACCESS_NETWORK_STATE).
package com.blankj.utilcode.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
