// Stand-in for VirtualApp's VActivityManager: launches apps installed into the VirtualCore
// stand-in (by starting their host copy).
package com.lody.virtual.client.ipc;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.lody.virtual.client.core.VirtualCore;

public class VActivityManager {

    private static final VActivityManager INSTANCE = new VActivityManager();

    private VActivityManager() {
    }

    public static VActivityManager get() {
        return INSTANCE;
    }

    /** False when the app is not installed into the engine or has no launcher activity. */
    public boolean launchApp(int userId, String packageName) {
        Intent intent = VirtualCore.get().getLaunchIntent(packageName, userId);
        return intent != null && startActivity(intent, userId) >= 0;
    }

    /** 0 when started, -1 when no activity answers the intent. */
    public int startActivity(Intent intent, int userId) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VirtualCore.get().getContext().startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            return -1;
        }
    }
}
