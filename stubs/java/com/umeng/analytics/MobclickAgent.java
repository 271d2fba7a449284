// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:common): the served 9.8.9 class fails the
// JVM's bytecode verifier under Robolectric ("Expecting a stackmap frame"), so any screen that counts a
// page or an event could not load. This stand-in keeps the calls the app makes and reports nothing:
// analytics is a side-effect, not a job. It is compiled before the AAR's classes, so it is the one loaded.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
