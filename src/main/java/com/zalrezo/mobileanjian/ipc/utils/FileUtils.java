package com.zalrezo.mobileanjian.ipc.utils;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 递归删除目录 dirPath 中的全部文件和子目录，目录本身保留
     */
    public static void recursionDeleteFiles(String dirPath) {
        File[] children = new File(dirPath).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                recursionDeleteFiles(child.getAbsolutePath());
            }
            child.delete();
        }
    }
}
