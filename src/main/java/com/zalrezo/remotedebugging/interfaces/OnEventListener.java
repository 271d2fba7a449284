package com.zalrezo.remotedebugging.interfaces;

import com.zalrezo.remotedebugging.pbmsg.RemoteDebug;

/**
 * MsgDispatcher 分发消息的回调
 */
public interface OnEventListener {
    void dispatchMsg(RemoteDebug.Heartbeat msg);
}
