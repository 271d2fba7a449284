// Stand-in for the UI-script engine's UisScriptRunner (com.zalrezo.mobileanjian.ipc.uip): runs the
// event loop of a compiled UI script (.uis inside the .lc). The stand-in does not interpret it;
// startLoop checks the .lc file MQCompiler wrote and keeps it as the looping script.
package com.zalrezo.mobileanjian.ipc.uip;

import android.util.Log;

import com.zalrezo.mqm.MQCompiler;

public class UisScriptRunner {

    private static final String TAG = "UisScriptRunner";
    private static final UisScriptRunner INSTANCE = new UisScriptRunner();

    private String loopingLcPath;

    private UisScriptRunner() {
    }

    public static UisScriptRunner getInstance() {
        return INSTANCE;
    }

    /** Starts the loop; false when lcPath is not a compiled script. */
    public synchronized boolean startLoop(String lcPath) {
        if (lcPath == null || !MQCompiler.isCompiledFile(lcPath)) {
            Log.w(TAG, "startLoop: not a compiled script: " + lcPath);
            return false;
        }
        loopingLcPath = lcPath;
        Log.i(TAG, "startLoop " + lcPath);
        return true;
    }
}
