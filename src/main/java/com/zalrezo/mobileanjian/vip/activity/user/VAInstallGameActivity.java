package com.zalrezo.mobileanjian.vip.activity.user;

import android.support.v7.app.AppCompatActivity;

/**
 * 把游戏安装到虚拟环境界面：由 IntentUtil 打开（界面内容属于该功能的后续工作）
 */
public class VAInstallGameActivity extends AppCompatActivity {
}
