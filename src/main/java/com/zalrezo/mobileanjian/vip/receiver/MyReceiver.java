/*
 * Reacts to the timer broadcast: it refreshes the autorun manager's date, then posts a FlashClock
 * event on the default EventBus.
 */
package com.zalrezo.mobileanjian.vip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.AutorunScriptManager;

import de.greenrobot.event.EventBus;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("闹钟","定时---时间到了 ，重新计时");
        intent.getStringExtra("msg");
        // 当定时执行的任务是刷新时间时候，则直接在此更新时间就行了
        AutorunScriptManager.getInstance().updateDate();
        // Posted after updateDate, so subscribers that handle the event see the refreshed date.
        EventBus.getDefault().post(new Event.FlashClock());
    }
}
