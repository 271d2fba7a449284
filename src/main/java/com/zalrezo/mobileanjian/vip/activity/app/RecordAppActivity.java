package com.zalrezo.mobileanjian.vip.activity.app;

/**
 * 主界面“+”里的“录制”：打开录制脚本列表，在那里开始新的录制（需ROOT）或查看录制脚本。
 */
public class RecordAppActivity extends RecordAppScriptActivity {
}
