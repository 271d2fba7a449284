package com.syterex.gundam.constants;

import android.os.Environment;

import java.io.File;

/**
 * 蜂窝 SDK 的常量
 */
public class Constants {

    /**
     * 蜂窝 SDK 文件的根目录 /sdcard/MobileFENGWOVip/
     */
    public static final String FENGWO_FILE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "MobileFENGWOVip" + File.separator;
}
