/*
 * Checks whether the app can run commands with root rights, by making an su shell create and then
 * delete a marker file under /data. isRoot first asks the ipc RootUtil and only then runs the su
 * test. checkAccessRootData instead writes and reads back a file in /data from the app's own
 * process, using the writeFile and readFile helpers.
 */
package com.zalrezo.mobileanjian.vip.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class RootUtil {
    public static final String TAG = "RootUtil";

    /**
     * 判断RootUtil是否可用，需要执行upgradeRootPermission()方法
     */
    public static boolean isRoot() {
        // upgradeRootPermission runs only when this first check passes, so a false result here
        // skips spawning su.
        if (com.zalrezo.mobileanjian.ipc.utils.RootUtil.isRoot()) {
            return upgradeRootPermission();
        }
        return false;
    }


    /**
     * The method is synchronized so that two callers do not write and read the same test file at
     * once.
     */
    public synchronized static boolean checkAccessRootData() {
        boolean result = false;
        try {
            Log.i(TAG, "to write /data");
            String filename = "/data/su_test";
            String filecontent1 = "test_ok";
            // A failed write is only logged; the read-back comparison below still decides the
            // result.
            Boolean writeok = writeFile(filename, filecontent1);
            if (writeok) {
                Log.i(TAG, "write ok");
            } else {
                Log.i(TAG, "write failed");
            }
            Log.i(TAG, "to read /data");
            String strRead = readFile("/data/su_test");
            Log.i(TAG, "strRead=" + strRead);
            // readFile returns null on failure, and equals(null) is false, so the result is true
            // only if "test_ok" was read back exactly.
            result = filecontent1.equals(strRead);
        } catch (Exception e) {
            Log.i(TAG, "Unexpected error - Here is what I know: "
                    + e.getMessage());
        }
        return result;
    }

    public static Boolean writeFile(String filename, String message) {

        try {
            FileOutputStream fout = new FileOutputStream(filename);
            // The string is encoded with the platform default charset, which is the same charset
            // readFile uses to decode it.
            byte[] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String readFile(String filename) {
        File file = new File(filename);
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            int length = 0;
            // read returns -1 at end of file, which ends the loop; the data is copied 1024 bytes
            // at a time into the byte buffer.
            while ((length = fis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }
            // The bytes are decoded with the platform default charset. Any exception while opening
            // or reading leads to the null return below.
            String strRead = new String(bos.toByteArray());
            Log.i(TAG, strRead);
            return strRead;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The method returns true only if the file touched through su can then be seen from this
     * process. Any exception gives false.
     */
    public synchronized static boolean upgradeRootPermission() {
        Process process = null;
        DataOutputStream os = null;
        try {
            Log.i(TAG, "try it");
            String cmd = "touch /data/roottest.txt";
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            // The command and then exit are written to su's stdin, so the shell runs the touch and
            // then ends, and waitFor returns.
            os.writeBytes(cmd + "\n");
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
            File filedir = new File("/data/roottest.txt");
            // A missing marker means su did not run the touch with rights to write /data. This
            // early return still passes through finally.
            if (!filedir.exists()) {
                return false;
            }
            os.close();
            process.destroy();
            // A second su shell removes the marker. Its outcome is not checked, so a failed delete
            // still returns true.
            cmd = "rm -r /data/roottest.txt";
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            Log.i(TAG, "try delete");
            os.writeBytes(cmd + "\n");
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();// 关闭输出流
                }
                // Only the last stream and process are closed here; any error during cleanup is
                // ignored so that it cannot change the result.
                process.destroy(); // 销毁子进程
            } catch (Exception e) {
                // 清理失败不影响结果
            }
        }
        return true;
    }
}
