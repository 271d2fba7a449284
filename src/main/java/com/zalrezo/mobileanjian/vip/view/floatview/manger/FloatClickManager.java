package com.zalrezo.mobileanjian.vip.view.floatview.manger;

import android.content.Context;
import android.content.res.Configuration;

import com.zalrezo.mobileanjian.vip.manager.BaseScriptManager;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.FloatType;
import com.zalrezo.mobileanjian.vip.view.floatview.event.FloatPointItemDragEvent;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;

import de.greenrobot.event.EventBus;

/**
 * 点击脚本的编辑状态：点位标记和运行圆盘；运行时收起，运行结束后恢复
 */
public class FloatClickManager extends BaseScriptManager {

    public FloatClickManager(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        ScripDateManager.getInstance().showAllPoint();
    }

    /**
     * 运行前：点位标记离开屏幕
     */
    @Override
    public void onSave() {
        EventBus.getDefault().post(new FloatPointItemDragEvent.CloseEvent());
    }

    /**
     * 运行结束：点位和运行圆盘回到屏幕
     */
    @Override
    public void restore() {
        ScripDateManager.getInstance().showAllPoint();
        FloatViewManager.getInstance().addFloatControlRunView(FloatType.CLICK);
    }

    @Override
    public void onDestory() {
        EventBus.getDefault().post(new FloatPointItemDragEvent.CloseEvent());
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
