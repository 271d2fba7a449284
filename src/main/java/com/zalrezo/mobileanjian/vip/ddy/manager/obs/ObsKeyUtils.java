/*
 * Builds and takes apart storage object keys of the form user folder/file/apks/name.apk or user
 * folder/file/file/name.ext, with names URL-encoded in UTF-8, plus the matching icon keys and
 * URLs. generateName checks candidate names against the list held by CompletedListManager, so it
 * sees only objects from the latest listing.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.orhanobut.logger.Logger;

public class ObsKeyUtils {
    public static String wrapFileObjKey(String displayName, String extension) {
        return String.format("%s/file/file/%s.%s", AppSPUtils.getInstance().getUserFolderName(), EncodeUtils.urlEncode(displayName, "UTF-8"), extension);
    }

    public static String wrapApkObjKey(String displayName) {
        return String.format("%s/file/apks/%s.apk", AppSPUtils.getInstance().getUserFolderName(), EncodeUtils.urlEncode(displayName, "UTF-8"), displayName);
    }

    public static boolean checkKeyLengthTooLong(String objectKey) {
        // With the two fixed strings at 14 and 31 chars plus 18, a key longer than 2020 chars
        // counts as too long.
        return "example-bucket".length() + "obs.cn-east-3.myhuaweicloud.com".length() + objectKey.length() + 18 > 2083;
    }

    public static String getListPrefix() {
        return AppSPUtils.getInstance().getUserFolderName() + "/file/";
    }

    public static String swapKeyFileToIcon(String objectKey) {
        // For example u1/file/apks/app.apk becomes u1/icon/apks/app.apk.png; the original
        // extension stays before .png.
        return objectKey.replaceFirst("/file", "/icon").concat(".png");
    }

    public static String getIconUrl(String objectKey) {
        return getHostAndPath().concat(swapKeyFileToIcon(objectKey));
    }

    public static String removeExtension(String fileName) {
        // 46 is the code of '.', so only the last dot counts: a.tar.gz gives a.tar, and a name
        // with no dot is returned whole.
        int lastIndexOf = fileName.lastIndexOf(46);
        return lastIndexOf != -1 ? fileName.substring(0, lastIndexOf) : fileName;
    }

    public static String getHostAndPath() {
        return "https://example-bucket.obs.example/";
    }

    public static String getFilePrefix() {
        return AppSPUtils.getInstance().getUserFolderName() + "/file/file/";
    }

    public static String generateName(String displayNameWithExtension, String extension, boolean isApk) {
        CompletedListManager completedListManager = ObsManager.getInstance().getCompletedListManager();
        String noExtensionDisplayName = removeExtension(displayNameWithExtension);
        String newDisplayName = noExtensionDisplayName;
        int repeatNumber = 0;
        // Append "(n)" until the name no longer collides with an existing object
        while (completedListManager.containsTask(newDisplayName, extension, isApk)) {
            repeatNumber++;
            newDisplayName = String.format("%s(%d)", noExtensionDisplayName, repeatNumber);
        }
        // The result has no extension: with photo and photo(1) already listed, photo.jpg yields
        // photo(2).
        return repeatNumber == 0 ? noExtensionDisplayName : newDisplayName;
    }

    public static String getExtension(String suffixName) {
        String extension;
        if (TextUtils.isEmpty(suffixName)) {
            extension = "";
        } else {
            int lastIndexOf = suffixName.lastIndexOf(46);
            // A trailing dot gives an empty extension, as does a name with no dot; a.tar.gz gives
            // gz.
            extension = lastIndexOf == -1 ? "" : suffixName.substring(lastIndexOf + 1);
        }
        return extension;
    }

    public static String getApkPrefix() {
        return AppSPUtils.getInstance().getUserFolderName() + "/file/apks/";
    }

    public static String getDisplayNameFromObjKey(String objKey) {
        String noExtension = removeExtension(objKey);
        // String.valueOf turns a null folder name into the 4-char text null, so only an empty name
        // takes the error branch, which returns the key unchanged.
        int length = String.valueOf(AppSPUtils.getInstance().getUserFolderName()).length();
        if (length <= 0) {
            Logger.e("objKey出错:" + objKey);
        } else {
            // Skip the user folder and the 11-char "/file/apks/" or "/file/file/" part
            objKey = EncodeUtils.urlDecode(noExtension.substring(length + 11), "UTF-8");
        }
        return objKey;
    }
}
