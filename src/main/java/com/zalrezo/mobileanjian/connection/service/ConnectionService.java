/*
 * Foreground Android service that hosts the connection servers. onCreate posts a low-importance
 * notification, initialises BaseContext, starts the UDP server and then the socket
 * ConnectionServer, and empties a temp directory. onStartCommand turns an integer extra into
 * accepting or refusing the pending client on mServer, and onDestroy stops both servers. Binding
 * is not supported: onBind returns null.
 */
package com.zalrezo.mobileanjian.connection.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.zalrezo.mobileanjian.connection.R;
import com.zalrezo.mobileanjian.connection.socket.ConnectionServer;
import com.zalrezo.mobileanjian.connection.socket.ServerThread;
import com.zalrezo.mobileanjian.connection.socket.UdpServer;
import com.zalrezo.mobileanjian.ipc.utils.FileUtils;
import com.zalrezo.share.util.PathUtils;

public class ConnectionService extends Service {

    private static final String TAG = ConnectionService.class.getSimpleName();

    private ConnectionServer mServer;
    private ServerThread mServerThread = null;
    private UdpServer mUdpServer = null;

    public static final int NOTIFY_FAKEPLAYER_ID = 20150512;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("LBS_ConnectionService", "onCreate()");
        // startForeground is called inside this method; only Resources.NotFoundException is caught
        // there, so any other failure escapes onCreate.
        createRecordingNotification();
        BaseContext.init(this);
        Log.i("LBS_ConnectionService", "启动服务");
        startUdpServer();
        startServer();
        // 清理临时目录
        FileUtils.recursionDeleteFiles(PathUtils.getMqTempPath());
    }

    private void createRecordingNotification() {
        try {
            NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // A channel is created only when the device runs Android O or later and the app also
            // targets O or later; otherwise the builder without a channel is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
                mNM.createNotificationChannel(new NotificationChannel("createRecordingNotification", "按键精灵", NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(this, "createRecordingNotification");
            } else {
                builder = new Notification.Builder(this);
            }

            builder.setSmallIcon(R.mipmap.logo)
                    .setContentTitle("按键精灵")
                    .setContentText("防止按键精灵被关闭，请保留该权限");
            // getNotification() is the older name of Notification.Builder.build().
            Notification mNotification = builder.getNotification();
            startForeground(NOTIFY_FAKEPLAYER_ID, mNotification);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public ConnectionServer getServer() {
        return mServer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LBS_ConnectionService", "onStartCommand()");
        if (intent != null) {
            // A missing extra defaults to 8, which matches no case, so an intent without the extra
            // only logs.
            int what = intent.getIntExtra("com_zalrezo_comm_serverservice_act", 8);
            Log.i("LBS_ConnectionService", "onStartCommand() what:" + what);
            switch (what) {
                case 3:
                    // mServer is created in onCreate, so it exists here; the call goes on to
                    // ConnectionServer's current client.
                    mServer.acceptClient();
                    break;
                case 4:
                // Codes 4 and 5 both close the current client.
                case 5:
                    mServer.refuseClient();
                    break;
                default:
                    break;
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start intent arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("LBS_ConnectionService", "onDestroy()");
        stopServer();
        mServer = null;
        if (mUdpServer != null) {
            mUdpServer.quit();
        }
    }

    /**
     * An existing server is reused; start() only spawns its accept thread.
     */
    private void startServer() {
        if (mServer == null) {
            mServer = new ConnectionServer();
        }
        mServer.start();
    }

    private void startUdpServer() {
        if (mUdpServer == null) {
            mUdpServer = new UdpServer(this);
        }
        mUdpServer.listen();
    }

    private void stopServer() {
        // This relies on startServer having created mServer in onCreate.
        mServer.stop();
    }
}
