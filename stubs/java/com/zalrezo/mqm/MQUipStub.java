// Stand-in for the script engine's MQUipStub (com.zalrezo.mqm): tells the engine's UI-script side
// where external storage, the app data folder and its lib folder are.
package com.zalrezo.mqm;

public class MQUipStub {

    private static String sSdDir;
    private static String sDataDir;
    private static String sLibDir;

    public void SetLocalDir(String sdDir, String dataDir, String libDir) {
        synchronized (MQUipStub.class) {
            sSdDir = sdDir;
            sDataDir = dataDir;
            sLibDir = libDir;
        }
    }
}
