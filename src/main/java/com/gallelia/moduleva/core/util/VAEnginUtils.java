package com.gallelia.moduleva.core.util;

import android.app.Instrumentation;
import android.util.Log;

/**
 * 在虚拟环境中的应用进程内执行脚本引擎发来的按键和输入命令
 */
public class VAEnginUtils {

    private static final String TAG = "VAEnginUtils";

    private VAEnginUtils() {
    }

    /**
     * 模拟按下并抬起一个按键（KeyEvent 的 keyCode）
     */
    public static void performScriptCmd(final int keyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Instrumentation().sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    Log.e(TAG, "performScriptCmd keyCode=" + keyCode, e);
                }
            }
        }).start();
    }

    /**
     * 向当前焦点控件输入文字
     */
    public static void performScriptCmd(final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Instrumentation().sendStringSync(text);
                } catch (Exception e) {
                    Log.e(TAG, "performScriptCmd text=" + text, e);
                }
            }
        }).start();
    }
}
