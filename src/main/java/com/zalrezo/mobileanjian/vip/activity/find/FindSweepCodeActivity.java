package com.zalrezo.mobileanjian.vip.activity.find;

import android.support.v7.app.AppCompatActivity;

/**
 * 扫码界面：由 IntentUtil 打开（界面内容属于该功能的后续工作）
 */
public class FindSweepCodeActivity extends AppCompatActivity {
}
