package com.zalrezo.mobileanjian.vip.activity.find;

import android.support.v7.app.AppCompatActivity;

/**
 * 工具箱下载管理界面：由 IntentUtil 打开（界面内容属于该功能的后续工作）
 */
public class FindToolBoxDownloadActivity extends AppCompatActivity {
}
