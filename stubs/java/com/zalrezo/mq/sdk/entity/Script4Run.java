// Stand-in for the script engine's Script4Run (com.zalrezo.mq.sdk): what MqRunner is to run — the
// compiled .lc file, the .atc file, the saved UI settings and the repeat count (0 = endless).
package com.zalrezo.mq.sdk.entity;

public class Script4Run {

    public String lcPath;
    public String atcPath;
    public String uiCfgPath;
    public int repeat;

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    @Override
    public String toString() {
        return "Script4Run{lcPath=" + lcPath + ", atcPath=" + atcPath + ", uiCfgPath=" + uiCfgPath
                + ", repeat=" + repeat + "}";
    }
}
