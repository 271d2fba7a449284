package com.zalrezo.mobileanjian.connection.socket;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * TCP服务端基类：bind 绑定端口，子类实现 start/stop
 */
public abstract class AbstractServer {

    protected ServerSocket mSocket = null;

    /**
     * 绑定端口，端口被占用时每秒重试
     */
    protected void bind(int port) {
        while (mSocket == null) {
            try {
                ServerSocket socket = new ServerSocket();
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(port));
                mSocket = socket;
            } catch (IOException e) {
                Log.i("LBS_ConnectionService", "绑定端口失败:" + e.getMessage());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    return;
                }
            }
        }
    }

    public abstract void start();

    public abstract void stop();
}
