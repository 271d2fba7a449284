// Stand-in for Umeng push's PushAgent (com.umeng.umsdk:push): the served 6.0.1 class fails the JVM's
// bytecode verifier under Robolectric ("Expecting a stackmap frame"), so the main screen could not load.
// Push is not available here: the device never registers, so its registration id is empty.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent sInstance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    /** The device token push would deliver to; empty: not registered. */
    public String getRegistrationId() {
        return "";
    }
}
