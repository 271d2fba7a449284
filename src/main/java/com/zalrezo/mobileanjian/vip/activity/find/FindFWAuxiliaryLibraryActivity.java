package com.zalrezo.mobileanjian.vip.activity.find;

import android.support.v7.app.AppCompatActivity;

/**
 * 蜂窝辅助库界面：由 IntentUtil 打开（界面内容属于该功能的后续工作）
 */
public class FindFWAuxiliaryLibraryActivity extends AppCompatActivity {
}
