/*
 * Foreground service that owns the floating windows and routes script commands sent as start
 * intents. onCreate raises the persistent notification, initialises FloatViewManager and
 * ScripDateManager with this service and computes dragPointH. Each later start is dispatched in
 * onStartCommand by the integer extra KEY_SERVICE_FLAG. The home activity class carried in the
 * intent is copied into static fields of BaseApplication and FwScriptInfoManager for other code to
 * read, and RUN_TYPE records which start mode was used. Orientation changes and destruction are
 * forwarded to the float managers.
 */
package com.zalrezo.mobileanjian.vip.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.zalrezo.core.utils.debug.Log;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptRunHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatPointManager;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewManager;
import com.zalrezo.share.util.CommonUtils;
import com.zalrezo.util.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * 脚本运行和浮动窗口管理
 */
public class FloatService extends Service {

    public static final String ACTION = "com.zalrezo.mobileanjian.vip.service.FloatService";

    private static final String TAG = FloatService.class.getSimpleName();

    public static final String KEY_SERVICE_FLAG = "key_service_flag";
    public static final String KEY_HOME_ACTIVITY = "key_home_activity";

    /**
     * Values of KEY_SERVICE_FLAG; onStartCommand also matches 1003, 1010 and 1011 as literals.
     */
    public static final int VALUE_START_SCRIPT = 1;
    public static final int VALUE_STOP = 2;
    public static final int VALUE_INIT_SCRIPT = 3;
    public static final int VALUE_START_SCRIPT_MQE = 4;
    public static final int VALUE_DISPLAY_FLOAT = 16;

    /**
     * Both notification branches use this ID, so startForeground always replaces the same
     * notification.
     */
    private static final int NOTIFY_FAKEPLAYER_ID = 201510281;

    /**
     * Height of the drag point in pixels, converted from 59 dp in onCreate; it stays zero until
     * the first onCreate.
     */
    public static int dragPointH;

    /**
     * 0 after a VALUE_START_SCRIPT start and 1 after VALUE_START_SCRIPT_MQE; other flags leave it
     * unchanged.
     */
    public static int RUN_TYPE = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is read without a null check; START_NOT_STICKY, returned below, keeps the
        // system from restarting the service with a null intent.
        Class<?> homeActivity = (Class<?>) intent.getSerializableExtra(KEY_HOME_ACTIVITY);
        if (homeActivity != null)
            BaseApplication.homeResultClass = (Class<?>) intent.getSerializableExtra(KEY_HOME_ACTIVITY);


        // Both static holders are updated only when the extra is present, so a start without it
        // keeps the class recorded earlier.
        Serializable homeResultClass = intent.getSerializableExtra(KEY_HOME_ACTIVITY);
        if (homeResultClass != null) {
            BaseApplication.homeResultClass = (Class<?>) homeResultClass;
            FwScriptInfoManager.RecordAppResultClass = (Class<?>) homeResultClass;
        }
        // A missing flag defaults to VALUE_START_SCRIPT, so a plain start intent begins a script.
        int flag = intent.getIntExtra(KEY_SERVICE_FLAG, VALUE_START_SCRIPT);
        SlLog.i(TAG, "onStartCommand --> flag=" + flag);
        if (flag == VALUE_STOP) {
            // Stopping runs onDestroy, which hands teardown to FloatViewManager.
            stopSelf();
        } else if (flag == VALUE_START_SCRIPT) {
            RUN_TYPE = 0;
            startFloat(intent);
        } else if (flag == VALUE_START_SCRIPT_MQE) {
            RUN_TYPE = 1;
            startFloat(intent);
        } else if (flag == VALUE_INIT_SCRIPT) {
            ScriptRunHelp.getInstance().initScript(getApplicationContext());
        } else if (flag == VALUE_DISPLAY_FLOAT) {
            // 无需处理
        } else if (flag == 1003) {
            Log.i(ScriptRunHelp.class.getSimpleName(), "FloatService -- > RUN_VA_SCRIPT");
            // 免ROOT点一点/录制：应用在VA中启动后打开悬浮窗，选了已有脚本时打开它的运行窗，否则新建（自己的脚本由启动页开启）
            ScriptType type = FwScriptInfoManager.getInstance().getScriptType();
            MyAppScript myAppScript = FwScriptInfoManager.getInstance().myAppScript;
            // Runs only when no ScriptTempInfo is held and the script type is CLICK or RECORD; any
            // other type leaves this start without effect.
            if (FwScriptInfoManager.getInstance().scriptTempInfo == null && (type == ScriptType.CLICK || type == ScriptType.RECORD)) {
                if (myAppScript != null) {
                    IntentUtil.toFloatRunUI(this, myAppScript.type, BaseApplication.homeResultClass, myAppScript.script, null);
                } else {
                    // Without a chosen script, the skip UI opens at the click path for CLICK and
                    // at the record path for RECORD.
                    IntentUtil.toFloatForSkip(this, type, type == ScriptType.CLICK ? PathUtil.getMobileanjianClickPath() : PathUtil.getMobileanjianRecordPath(), BaseApplication.homeResultClass);
                }
            }

        } else if (flag == 1010) {
            Log.i(ScriptRunHelp.class.getSimpleName(), "FloatService -- > ENGIN_DIS");

            // A missing extra forwards 0 to updateEnginDis.
            int ENGIN_UPDATE_DIS = intent.getIntExtra("ENGIN_UPDATE_DIS", 0);
            Log.i(ScriptRunHelp.class.getSimpleName(), "FloatService -- > ENGIN_DIS:" + ENGIN_UPDATE_DIS);

            ScriptRunHelp.getInstance().updateEnginDis(ENGIN_UPDATE_DIS);

        } else if (flag == 1011) {
            Log.i(ScriptRunHelp.class.getSimpleName(), "FloatService -- > PXKJ_REQUEST_PKG_USERID");


            // The package string is null when the extra is absent and is stored as is.
            String pkg = intent.getStringExtra("script_setvice_pxkj_pkg_key");
            ScripDateManager.getInstance().setVaCurrentPkg(pkg);

        }
        return START_NOT_STICKY;
    }

    @Override
    public ComponentName startService(Intent service) {
        return super.startService(service);
    }

    /**
     * Both extras are looked up under their class names and may be null; ScripDateManager.onCreate
     * receives them unchecked.
     */
    private void startFloat(Intent intent) {
        SlLog.i(TAG, "startFloat --> ");
        ScriptTempInfo scriptContract = (ScriptTempInfo) intent.getSerializableExtra(ScriptTempInfo.class.getName());
        MyApp myApp = (MyApp) intent.getSerializableExtra(MyApp.class.getName());
        ScripDateManager.getInstance().onCreate(scriptContract, myApp);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onCreate() {
        SlLog.i(TAG, "onCreate --> ");
        super.onCreate();

        initNotification();

        FloatViewManager.getInstance().init(this);
        ScripDateManager.getInstance().init(this);

        dragPointH = ScreenUtil.dip2px(getApplicationContext(), 59);

    }

    /**
     * Raises the service to the foreground with one of two notifications, chosen by a build-level
     * check at runtime.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initNotification() {
        // On Android O and later a notification channel must exist before the notification is
        // posted, so it is created first; creating it again with the same ID does not add a second
        // channel.
        if (CommonUtils.isEqualOrGreaterThanO()) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelId = "channel_1";
            String channelName = "123";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
            Notification notification = new Notification.Builder(this, channelId)
                    .setContentTitle(getString(R.string.app_my_name))
                    .setSmallIcon(R.drawable.logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                    .setContentText("正在运行")
                    .setAutoCancel(true)
                    .build();

            startForeground(NOTIFY_FAKEPLAYER_ID, notification);
        } else {
            // Older builds use NotificationCompat, with a tap target that relaunches MainActivity
            // as the launcher entry.
            Intent intentNotification = new Intent(this, MainActivity.class);
            intentNotification.setAction(Intent.ACTION_MAIN);
            intentNotification.addCategory(Intent.CATEGORY_LAUNCHER);
            intentNotification.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            //获取 PendingIntent
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentNotification, PendingIntent.FLAG_UPDATE_CURRENT);
            //创建 NotificationCompat.Builder 对象
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentIntent(pendingIntent);
            builder.setSmallIcon(R.drawable.logo);// 设置图标
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
            builder.setAutoCancel(false);
            builder.setContentTitle(getString(R.string.app_my_name));
            builder.setContentText("正在运行");
            //获取构建好的Notification
            Notification notification = builder.build();
            // The first assignment replaces the builder's flags, then the ongoing and foreground
            // bits are added so the notification cannot be swiped away.
            notification.flags = Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            //设置他为一个前台服务
            startForeground(NOTIFY_FAKEPLAYER_ID, notification);//显示前台服务通知
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SlLog.i(TAG, "onDestroy --> ");

        // Pairs with FloatViewManager.init in onCreate.
        FloatViewManager.getInstance().onDestory();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SlLog.i(TAG, "onConfigurationChanged --> ");
        // Float views adapt first, then the float point is repositioned for the new orientation,
        // and only then is the change posted on EventBus, so subscribers hear of it after both
        // managers have handled it.
        FloatViewManager.getInstance().onConfigurationChanged(newConfig);

        //刷新位置
        FloatPointManager.getInstance().configurationChangePosition(this, newConfig.orientation);

        EventBus.getDefault().post(new Event.onConfigurationChangedEvent());
        super.onConfigurationChanged(newConfig);
    }
}
