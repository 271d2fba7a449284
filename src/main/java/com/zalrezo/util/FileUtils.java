package com.zalrezo.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 删除文件夹及其中全部内容
     */
    public static void delFolder(String folderPath) {
        delete(new File(folderPath));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * 目录 dir 下是否存在文件 fileName
     */
    public static boolean isFileExits(String dir, String fileName) {
        return new File(dir, fileName).exists();
    }
}
