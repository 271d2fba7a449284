package com.zalrezo.mobileanjian.vip.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 全屏广告界面：由 IntentUtil 打开（界面内容属于该功能的后续工作）
 */
public class FullScreenTwoAdActivity extends AppCompatActivity {
}
