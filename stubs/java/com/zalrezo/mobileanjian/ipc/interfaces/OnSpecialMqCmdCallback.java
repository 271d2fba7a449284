// Stand-in for the script engine's OnSpecialMqCmdCallback (com.zalrezo.mobileanjian.ipc): what the
// app does for the special commands of a running script.
package com.zalrezo.mobileanjian.ipc.interfaces;

public interface OnSpecialMqCmdCallback {

    void launchApp(String packageName);

    void keyPress(int keycode);

    void inputText(String text);

    void killApp(String packageName);

    String getRunningPackages();

    String getForegroundPackage();

    void doSpecialFuction(int function, String params);
}
