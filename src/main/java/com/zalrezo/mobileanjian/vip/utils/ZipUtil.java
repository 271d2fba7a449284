package com.zalrezo.mobileanjian.vip.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * zip 压缩、解压工具类
 */
public class ZipUtil {

    private static final String TAG = ZipUtil.class.getSimpleName();
    private static final int BUFFER_SIZE = 4096;

    private ZipUtil() {
    }

    /**
     * 压缩文件夹（或单个文件），压缩包内以文件夹名为根目录
     *
     * @param srcFileString 要压缩的文件夹
     * @param zipFileString 压缩包路径
     */
    public static void ZipFolder(String srcFileString, String zipFileString) {
        ZipOutputStream outZip = null;
        try {
            File srcFile = new File(srcFileString);
            outZip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileString)));
            zipFiles(srcFile, srcFile.getName(), outZip);
            outZip.finish();
        } catch (Exception e) {
            e.printStackTrace();
            SlLog.e(TAG, "ZipFolder --> ex=" + e.getMessage());
        } finally {
            closeQuietly(outZip);
        }
    }

    private static void zipFiles(File file, String entryName, ZipOutputStream outZip) throws Exception {
        if (file.isFile()) {
            outZip.putNextEntry(new ZipEntry(entryName));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, outZip);
            } finally {
                in.close();
            }
            outZip.closeEntry();
        } else {
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                outZip.putNextEntry(new ZipEntry(entryName + "/"));
                outZip.closeEntry();
                return;
            }
            for (File child : children) {
                zipFiles(child, entryName + "/" + child.getName(), outZip);
            }
        }
    }

    /**
     * 解压到 destDir，返回压缩包内的条目名（相对 destDir 的路径）；失败返回已解压的部分
     */
    public static List<String> unzipFileList(File zipFile, File destDir) {
        List<String> entryNames = new ArrayList<String>();
        ZipFile zip = null;
        try {
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            String destPath = destDir.getCanonicalPath() + File.separator;
            zip = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File outFile = new File(destDir, entry.getName());
                if (!outFile.getCanonicalPath().startsWith(destPath)) {
                    // 跳过解压到目标目录之外的条目
                    continue;
                }
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                } else {
                    File parent = outFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    InputStream in = zip.getInputStream(entry);
                    OutputStream out = new FileOutputStream(outFile);
                    try {
                        copy(in, out);
                    } finally {
                        closeQuietly(in);
                        closeQuietly(out);
                    }
                }
                entryNames.add(entry.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            SlLog.e(TAG, "unzipFileList --> ex=" + e.getMessage());
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return entryNames;
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
