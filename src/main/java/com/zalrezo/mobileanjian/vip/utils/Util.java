package com.zalrezo.mobileanjian.vip.utils;

import com.syterex.gundam.utils.SharepreferenceUtils;
import com.zalrezo.util.SharepreferenceUtil;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.view.floatview.help.PreferenceHelp;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用工具类
 */
public class Util {

    /**
     * 应用的主 SharedPreferences 文件，读取方都使用这个文件名
     */
    private static final String SHARE_FILE_NAME = "share_file_name";

    private Util() {
    }

    public static int dip2px(Context context, int dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 保存 long 值到 "share_file_name"，与 SharepreferenceUtil.getSharePreLong(ctx, "share_file_name", ...) 对应
     */
    public static void putSharePreLong(String key, long value) {
        BaseApplication.getInstance().getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE)
                .edit().putLong(key, value).apply();
    }

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 浮窗开关是否打开
     */
    public static boolean isOpenFloat(Context context) {
        return PreferenceHelp.isOpenFloat(context);
    }

    /**
     * 以 json 保存对象（连同类名，jsonToClass 依此还原）
     */
    public static void saveClass(Context context, String fileName, String key, Object object) {
        SharepreferenceUtils.saveClass(context, fileName, key, object);
    }

    /**
     * 读取 saveClass 保存的对象，没有或解析失败返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T jsonToClass(Context context, String fileName, String key) {
        return (T) SharepreferenceUtils.jsonToClass(context, fileName, key);
    }

    /**
     * 解压 zip 到 dest 目录，加密时使用 passwd，返回解压出的文件与目录
     */
    public static File[] unzip(File zipFile, String dest, String passwd) throws ZipException {
        ZipFile zFile = new ZipFile(zipFile);
        if (!zFile.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        File destDir = new File(dest);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        if (zFile.isEncrypted() && passwd != null) {
            zFile.setPassword(passwd.toCharArray());
        }
        zFile.extractAll(dest);

        List headerList = zFile.getFileHeaders();
        List<File> extractedFileList = new ArrayList<File>();
        for (Object object : headerList) {
            FileHeader fileHeader = (FileHeader) object;
            extractedFileList.add(new File(destDir, fileHeader.getFileName()));
        }
        return extractedFileList.toArray(new File[extractedFileList.size()]);
    }

    /**
     * 回到本应用（已在后台的任务被带回前台；无启动界面时回到主界面）
     */
    public static void backAPP(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            backAPP(context, MainActivity.class);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * 回到本应用的指定界面
     */
    public static void backAPP(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}
