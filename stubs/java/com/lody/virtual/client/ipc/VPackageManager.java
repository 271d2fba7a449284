// Stand-in for VirtualApp's VPackageManager: permission queries about apps in the engine,
// answered from the host's package manager.
package com.lody.virtual.client.ipc;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.lody.virtual.client.core.VirtualCore;

import java.util.ArrayList;
import java.util.List;

public class VPackageManager {

    private static final VPackageManager INSTANCE = new VPackageManager();

    private VPackageManager() {
    }

    public static VPackageManager get() {
        return INSTANCE;
    }

    /** The dangerous (runtime) permissions the app requests; empty when it is unknown. */
    public String[] getDangrousPermissions(String packageName) {
        PackageManager pm = VirtualCore.get().getUnHookPackageManager();
        List<String> result = new ArrayList<>();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    try {
                        PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                        if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                                == PermissionInfo.PROTECTION_DANGEROUS) {
                            result.add(permission);
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                        // an unknown permission is not a runtime permission
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // not on the host: no known permissions
        }
        return result.toArray(new String[0]);
    }
}
