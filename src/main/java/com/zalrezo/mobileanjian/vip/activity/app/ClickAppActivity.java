package com.zalrezo.mobileanjian.vip.activity.app;

/**
 * 主界面“+”里的“点一点”：打开点一点脚本列表，在那里新建（需ROOT）或运行点一点脚本。
 */
public class ClickAppActivity extends ClickAppScriptActivity {
}
