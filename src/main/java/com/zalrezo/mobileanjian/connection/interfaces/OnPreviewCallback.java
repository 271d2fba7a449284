/*
 * Callback that gives a listener the prop and rtd files, their path strings and one boolean flag
 * for each path.
 */
package com.zalrezo.mobileanjian.connection.interfaces;

import java.io.File;

public interface OnPreviewCallback {
    void onUiPreview(File propFile, File rtdFile,
                            String propFilepath, String rtdFilepath,
                            boolean propFilepathOk, boolean rtdFilepathOk);
}
