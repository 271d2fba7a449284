package com.zalrezo.mobileanjian.connection.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写
 */
public class SlFileUtil {

    private SlFileUtil() {
    }

    /**
     * 外部存储根目录下 dirName/fileName 对应的文件（fileName 可带子目录），会创建上级目录
     */
    public static File getFileByPath(Context context, String fileName, String dirName) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), dirName), fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /**
     * 以 UTF-8 读出整个文件，文件不存在时返回 null
     */
    public static String readStringFromFile(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 以 UTF-8 写入（覆盖）文件
     */
    public static void writeStringToFile(File file, String content) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
            out.flush();
        } finally {
            out.close();
        }
    }
}
