package com.zalrezo.mobileanjian.vip.activity.main;

import android.support.v7.app.AppCompatActivity;

/**
 * 从主界面打开的我的脚本详情界面：由 IntentUtil 打开（界面内容属于该功能的后续工作）
 */
public class MyScriptDetailInfoForUpToDownActivity extends AppCompatActivity {
}
