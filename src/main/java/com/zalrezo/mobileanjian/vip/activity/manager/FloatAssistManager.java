/*
 * Keeps one shared instance that stores an integer app id for callers to set and read, plus a
 * short toast built once from the application context with the script-pausing string.
 */
package com.zalrezo.mobileanjian.vip.activity.manager;

import android.widget.Toast;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;

public class FloatAssistManager {
    private static FloatAssistManager mInstance;
    private static final String TAG = FloatAssistManager.class.getSimpleName();
    private static final Object mLock = new Object();
    /**
     * Built when the instance is constructed, so the application instance must already exist
     * before the first getInstance call.
     */
    private Toast mToast = Toast.makeText(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.script_run_pausing),
            Toast.LENGTH_SHORT);
    private int vaAppId;

    /**
     * Creates the instance lazily under mLock, so concurrent first calls share one object and
     * later calls return it.
     */
    public static FloatAssistManager getInstance() {
        synchronized (mLock) {
            if (mInstance == null)
                mInstance = new FloatAssistManager();
            return mInstance;
        }
    }

    public int getVaAppId() {
        return vaAppId;
    }

    public void setVaAppId(int vaAppId) {
        this.vaAppId = vaAppId;
    }
}
