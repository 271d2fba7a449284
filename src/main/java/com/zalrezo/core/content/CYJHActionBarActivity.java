package com.zalrezo.core.content;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalrezo.core.content.loadstate.IView;
import com.zalrezo.core.manager.ActivitysManager;

/**
 * 基础Activity：setContentView 之后依次调用
 * initDataBeforView、initView、initDataAfterView、initListener，
 * 并在创建和销毁时登记到 ActivitysManager。
 */
public abstract class CYJHActionBarActivity extends AppCompatActivity implements IView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitysManager.getActivitysManager().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initAll();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initAll();
    }

    private void initAll() {
        initDataBeforView();
        initView();
        initDataAfterView();
        initListener();
    }

    @Override
    public void initDataBeforView() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitysManager.getActivitysManager().finishActivity(this);
    }
}
