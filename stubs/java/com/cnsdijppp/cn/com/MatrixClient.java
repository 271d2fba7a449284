// Stand-in for the third-party MatrixClient SDK (com.cnsdijppp): init and destroy only keep
// track of whether the client is running; it does no work of its own.
package com.cnsdijppp.cn.com;

import android.content.Context;
import android.util.Log;

public final class MatrixClient {

    private static final String TAG = "MatrixClient";
    private static String sAppId;

    private MatrixClient() {
    }

    public static synchronized void init(Context context, String appId) {
        sAppId = appId;
        Log.i(TAG, "init appId=" + appId);
    }

    public static synchronized void destory(Context context) {
        Log.i(TAG, "destory appId=" + sAppId);
        sAppId = null;
    }
}
