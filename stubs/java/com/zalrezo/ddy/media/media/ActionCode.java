// Stand-in for the cloud-phone media SDK's action codes, reported through
// IHwySDKListener.actionCodeCallback. Codes from 2000 on end the stream with an error.
package com.zalrezo.ddy.media.media;

public final class ActionCode {

    /** The stream is connected. */
    public static final int CONNECTED = 1000;
    /** The stream was closed by uninit. */
    public static final int STOPPED = 1001;
    /** First of the codes that end the stream with an error. */
    public static final int ERR_EXIT = 2000;

    private ActionCode() {
    }

    public static boolean isErrExitAction(int code) {
        return code >= ERR_EXIT;
    }
}
