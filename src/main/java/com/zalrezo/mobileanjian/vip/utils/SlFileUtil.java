package com.zalrezo.mobileanjian.vip.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件操作工具类
 */
public class SlFileUtil {

    private static final String TAG = SlFileUtil.class.getSimpleName();

    private SlFileUtil() {
    }

    /**
     * 删除单个文件（目录不删除）
     */
    public static boolean deleteSingleFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            boolean result = file.delete();
            SlLog.i(TAG, "deleteSingleFile --> " + file.getAbsolutePath() + ", result=" + result);
            return result;
        }
        return false;
    }

    public static boolean deleteSingleFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        return deleteSingleFile(new File(filePath));
    }

    /**
     * 删除目录及其中所有内容
     */
    public static boolean deleteDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return false;
        }
        return deleteRecursively(dir);
    }

    private static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * 在同一目录下重命名文件
     *
     * @return 新文件路径；文件不存在、新名字已存在或重命名失败返回 null
     */
    public static String changeFileName(String filePath, String newName) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        File newFile = new File(file.getParentFile(), newName);
        if (newFile.exists()) {
            return null;
        }
        return file.renameTo(newFile) ? newFile.getAbsolutePath() : null;
    }

    /**
     * 复制文件到目录下（同名覆盖）
     *
     * @return 复制后的文件路径，源文件不存在或复制失败返回 null
     */
    public static String copyFileToPath(String srcFilePath, String destDirPath) {
        File srcFile = new File(srcFilePath);
        if (!srcFile.isFile()) {
            return null;
        }
        File destDir = new File(destDirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File destFile = new File(destDir, srcFile.getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            if (destFile.getCanonicalFile().equals(srcFile.getCanonicalFile())) {
                return destFile.getAbsolutePath();
            }
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return destFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 写入文本文件
     */
    public static void writeFile(String filePath, String content, boolean append) {
        Writer writer = null;
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(content == null ? "" : content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(writer);
        }
    }

    /**
     * 应用私有 files 目录下的子目录，不存在则创建
     */
    public static File createDataDataFileDir(Context context, String dirName) {
        File dir = new File(context.getFilesDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * SD 卡上 dirPath 目录（相对 SD 卡根目录）下的文件，目录不存在则创建
     */
    public static File getFileByPath(Context context, String dirPath, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * 文件最后修改时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getFileLastModifiedTime(File file) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date(file.lastModified()));
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
