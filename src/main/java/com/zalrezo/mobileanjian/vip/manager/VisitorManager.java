/*
 * Supplies a visitor code that is stored in a file. DEFAULT_VISITOR_CODE is generated once, when
 * the class is initialized. getVisitorCode reads the file first. If the result is null or empty,
 * it writes the default code and returns it, so later reads return the stored code and not a newly
 * generated one. The file is located through SlFileUtil under the "visitor" directory, with a name
 * built from the package name and "visitorCode".
 */
package com.zalrezo.mobileanjian.vip.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.connection.utils.SlFileUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.remotedebugging.util.RandomUtil;

import java.io.File;

public class VisitorManager {
    private static final String TAG = VisitorManager.class.getSimpleName();

    /**
     * Each process generates its own value here, so two runs that both find no stored code get
     * different codes.
     */
    public static final String DEFAULT_VISITOR_CODE = RandomUtil.getRandomVisitorCode();

    public static final String VISITOR_DIR = "visitor";
    public static final String VISITOR_CODE = "visitorCode";

    private static VisitorManager instance;
    private String mVisitorCode = DEFAULT_VISITOR_CODE;

    /**************************变量或对象定义完毕**********************************/

    private VisitorManager() {
    }

    public static VisitorManager get() {
        if (instance == null) {
            synchronized (VisitorManager.class) {
                if (instance == null) {
                    instance = new VisitorManager();
                }
            }
        }
        return instance;
    }

    public String getVisitorCode(Context context) {
        String visitorCode = getVisitorInfo(context);
        SlLog.i(TAG,"getVisitorCode -->  1  visitorCode= "+visitorCode);
        // A read that throws returns null from getVisitorInfo, which also takes this branch.
        if (TextUtils.isEmpty(visitorCode)) {
            visitorCode = DEFAULT_VISITOR_CODE;
            // If the write fails, the exception is swallowed and the generated code is still
            // returned, so the next process may return a different code.
            setVisitorCode(context);
            SlLog.i(TAG,"getVisitorCode -->  2  visitorCode= "+visitorCode);
        }
        return visitorCode;
    }


    public void setVisitorCode(Context context) {
        SlLog.i(TAG, "setDebugCode -->");
        try {
            File file = getVisitorFile(context);
            // This always writes DEFAULT_VISITOR_CODE and replaces whatever code was stored
            // before.
            SlFileUtil.writeStringToFile(file, DEFAULT_VISITOR_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getVisitorInfo(Context context) {
        String visitorInfo = null;
        try {
            File file = getVisitorFile(context);
            visitorInfo = SlFileUtil.readStringFromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return visitorInfo;
    }

    private File getVisitorFile(Context context) {
        // For package "a.b" the name is "a.b/visitorCode" on a Unix-style separator.
        String visitorFileName = context.getPackageName() + File.separator + VISITOR_CODE;
        return SlFileUtil.getFileByPath(context, visitorFileName, VISITOR_DIR);
    }

}
