package com.zalrezo.mobileanjian.connection.helper;

import com.zalrezo.mobileanjian.connection.constants.Constants;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.share.util.PathUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 离线识图（OCR）识别库：判断是否可用，解压PC推送的识别库压缩包<br/>
 * 识别库目录 /sdcard/MobileAnJianVip/tessdata
 */
public class RecognitionLibraryZipHelper {

    private static final String TAG = RecognitionLibraryZipHelper.class.getSimpleName();
    private static RecognitionLibraryZipHelper instance;

    private RecognitionLibraryZipHelper() {
    }

    public static RecognitionLibraryZipHelper get() {
        if (instance == null) {
            synchronized (RecognitionLibraryZipHelper.class) {
                if (instance == null) {
                    instance = new RecognitionLibraryZipHelper();
                }
            }
        }
        return instance;
    }

    private File getLibraryDir() {
        File dir = new File(new File(PathUtils.getMqTempPath()).getParentFile(), Constants.RECOGNITION_LIBRARY_ASSETS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 英文与简体中文训练数据都在时识别库可用
     */
    public boolean isRecognitionLibraryAvailable() {
        File dir = getLibraryDir();
        return new File(dir, Constants.ENG_TRAINED_DATA).isFile()
                && new File(dir, Constants.CHI_SIM_TRAINED_DATA).isFile();
    }

    /**
     * 把识别库压缩包解压到识别库目录（只取文件名，不保留压缩包内目录）
     *
     * @return 解压后识别库是否可用
     */
    public synchronized boolean unzip(byte[] zipData) {
        File dir = getLibraryDir();
        ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zipData));
        try {
            ZipEntry entry;
            byte[] buf = new byte[4096];
            while ((entry = zis.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                String name = new File(entry.getName()).getName();
                FileOutputStream out = new FileOutputStream(new File(dir, name));
                try {
                    int len;
                    while ((len = zis.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            SlLog.e(TAG, "unzip --> " + e.getMessage());
        } finally {
            try {
                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isRecognitionLibraryAvailable();
    }
}
