// Stand-in for the script engine's MqRunner (com.zalrezo.mq.sdk), which runs compiled scripts.
// It does not interpret the compiled code: run() checks the .lc file MQCompiler wrote and then
// counts as running — a script with a repeat count ends by itself, an endless one (repeat 0)
// runs until stop(). Start and stop are reported on the main looper to the registered
// OnRunStateListener.
package com.zalrezo.mq.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalrezo.mq.sdk.entity.Script4Run;
import com.zalrezo.mqm.MQCompiler;

public class MqRunner {

    private static final String TAG = "MqRunner";
    private static final MqRunner INSTANCE = new MqRunner();

    /** How a run ended, as passed to {@link OnRunStateListener#onScriptStopped}. */
    public static final int STOP_FINISHED = 0;
    public static final int STOP_BY_USER = 1;
    public static final int STOP_ERROR = 2;

    public interface OnRunStateListener {
        void onScriptStarted();

        void onScriptStopped(int reason, String message);
    }

    private Script4Run script;
    private volatile boolean started;
    private volatile int pcConnectState;
    private OnRunStateListener listener;
    private Handler handler;
    private final Runnable finishRun = new Runnable() {
        @Override
        public void run() {
            synchronized (MqRunner.this) {
                if (!started) {
                    return;
                }
                started = false;
            }
            report(false, STOP_FINISHED, "运行完成");
        }
    };

    private MqRunner() {
    }

    public static MqRunner getInstance() {
        return INSTANCE;
    }

    public synchronized void setOnRunStateListener(OnRunStateListener listener) {
        this.listener = listener;
    }

    /** The script the next run() starts. */
    public synchronized void setScript(Script4Run script) {
        Log.i(TAG, "setScript " + script);
        this.script = script;
    }

    /** Starts the script given to setScript; false (and a STOP_ERROR report) when it cannot run. */
    public boolean run() {
        String error = null;
        synchronized (this) {
            if (started) {
                return true;
            }
            if (script == null || script.lcPath == null) {
                error = "没有可运行的脚本";
            } else if (!MQCompiler.isCompiledFile(script.lcPath)) {
                error = "脚本未编译: " + script.lcPath;
            } else {
                started = true;
                if (script.repeat > 0) {
                    handler().post(finishRun);
                }
            }
        }
        if (error != null) {
            report(false, STOP_ERROR, error);
            return false;
        }
        report(true, 0, null);
        return true;
    }

    public void stop() {
        synchronized (this) {
            if (!started) {
                return;
            }
            started = false;
            handler().removeCallbacks(finishRun);
        }
        report(false, STOP_BY_USER, "已停止");
    }

    public boolean isScriptStarted() {
        return started;
    }

    /** The state of the PC debugger link, as the phone side reports it (0x0C: disconnected). */
    public void notifyPCConnectState(int state) {
        Log.i(TAG, "notifyPCConnectState " + state);
        pcConnectState = state;
    }

    private synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private void report(final boolean start, final int reason, final String message) {
        final OnRunStateListener l;
        synchronized (this) {
            l = listener;
        }
        if (l == null) {
            return;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (start) {
                    l.onScriptStarted();
                } else {
                    l.onScriptStopped(reason, message);
                }
            }
        });
    }
}
