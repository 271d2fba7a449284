// Stand-in for the script engine's MqRunnerLite (com.zalrezo.mq.sdk): holds the app's handler for
// the special commands a script can issue (launch app, key press, ...). The stand-in engine does
// not execute scripts, so it never issues such commands.
package com.zalrezo.mq.sdk;

import com.zalrezo.mobileanjian.ipc.interfaces.OnSpecialMqCmdCallback;

public class MqRunnerLite {

    private static final MqRunnerLite INSTANCE = new MqRunnerLite();

    private OnSpecialMqCmdCallback callback;

    private MqRunnerLite() {
    }

    public static MqRunnerLite getInstance() {
        return INSTANCE;
    }

    public synchronized void setOnSpecialMqCmdCallback(OnSpecialMqCmdCallback callback) {
        this.callback = callback;
    }
}
