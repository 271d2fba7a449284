// Stand-in for VirtualApp's InstallOptions: how an APK is installed into the virtual host.
package com.lody.virtual.remote;

public class InstallOptions {

    public enum UpdateStrategy {
        /** An already installed package is replaced only by the same or a newer version. */
        COMPARE_VERSION
    }

    public final boolean notCopyApk;
    public final boolean skipDexOpt;
    public final UpdateStrategy updateStrategy;

    private InstallOptions(boolean notCopyApk, boolean skipDexOpt, UpdateStrategy updateStrategy) {
        this.notCopyApk = notCopyApk;
        this.skipDexOpt = skipDexOpt;
        this.updateStrategy = updateStrategy;
    }

    public static InstallOptions makeOptions(boolean notCopyApk, boolean skipDexOpt, UpdateStrategy updateStrategy) {
        return new InstallOptions(notCopyApk, skipDexOpt, updateStrategy);
    }
}
