package com.zalrezo.core.receiver;

/**
 * 应用内广播接收器的基类
 */
public abstract class BroadcastReceiver extends android.content.BroadcastReceiver {
}
