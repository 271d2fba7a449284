package com.zalrezo.mobileanjian.vip.activity.find;

import android.support.v7.app.AppCompatActivity;

/**
 * 异常游戏的说明网页界面：由 IntentUtil 打开（界面内容属于该功能的后续工作）
 */
public class AbGamesEmbeddedPageActivity extends AppCompatActivity {
}
