// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.FileUtils): the real library is served
// only as androidx builds, which clash with support 28 here. Written from the app's callers: copies
// a file or folder (replacing what is at the target) and gives a file's MD5 in hex.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private FileUtils() {
    }

    /**
     * Copies the file or folder at srcPath to destPath, replacing a file already there; the
     * parent folders of the target are made. False when the source is missing, the target lies
     * inside the source, or a write fails.
     */
    public static boolean copy(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.exists() || src.equals(dest)) {
            return false;
        }
        if (src.isDirectory()) {
            String srcRoot = src.getAbsolutePath() + File.separator;
            if ((dest.getAbsolutePath() + File.separator).startsWith(srcRoot)) {
                return false;
            }
            return copyDir(src, dest);
        }
        return copyFile(src, dest);
    }

    private static boolean copyDir(File src, File dest) {
        if (!dest.isDirectory() && !dest.mkdirs()) {
            return false;
        }
        File[] children = src.listFiles();
        if (children == null) {
            return false;
        }
        for (File child : children) {
            File target = new File(dest, child.getName());
            if (!(child.isDirectory() ? copyDir(child, target) : copyFile(child, target))) {
                return false;
            }
        }
        return true;
    }

    private static boolean copyFile(File src, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        if (dest.exists() && !dest.delete()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** The MD5 of the file's bytes as upper-case hex; "" when the file cannot be read. */
    public static String getFileMD5ToString(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            byte[] digest = md.digest();
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                chars[2 * i] = HEX[(digest[i] >> 4) & 0x0f];
                chars[2 * i + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(chars);
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
