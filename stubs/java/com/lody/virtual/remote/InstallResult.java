// Stand-in for VirtualApp's InstallResult: outcome of an install into the virtual host.
package com.lody.virtual.remote;

public class InstallResult {

    public boolean isSuccess;
    public boolean isUpdate;
    public String packageName;
    public String error;

    public static InstallResult success(String packageName, boolean isUpdate) {
        InstallResult result = new InstallResult();
        result.isSuccess = true;
        result.isUpdate = isUpdate;
        result.packageName = packageName;
        return result;
    }

    public static InstallResult failure(String packageName, String error) {
        InstallResult result = new InstallResult();
        result.packageName = packageName;
        result.error = error;
        return result;
    }
}
