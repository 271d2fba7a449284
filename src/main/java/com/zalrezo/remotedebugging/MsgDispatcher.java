/*
 * Hands each received heartbeat message to the one listener last set through setOnEventListener;
 * while no listener is set, receivedMsg drops the message.
 */
package com.zalrezo.remotedebugging;

import com.zalrezo.remotedebugging.interfaces.OnEventListener;
import com.zalrezo.remotedebugging.pbmsg.RemoteDebug;

public class MsgDispatcher {
    private OnEventListener mOnEventListener;

    public void setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }

    public void receivedMsg(RemoteDebug.Heartbeat msg) {
        if (mOnEventListener != null) {
            mOnEventListener.dispatchMsg(msg);
        }
    }

}
