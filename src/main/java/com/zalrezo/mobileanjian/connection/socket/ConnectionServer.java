/*
 * Accepts sockets on a fixed port on a background thread and keeps at most one TheClient. A new
 * connection becomes the client when there is none or the old one has disconnected. A connection
 * from the current client's IP goes to that client's heartbeat thread, and any other is closed.
 * acceptClient and refuseClient act on the current client, and stop ends the loop by closing the
 * listening socket.
 */
package com.zalrezo.mobileanjian.connection.socket;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;

public class ConnectionServer extends AbstractServer {

    /**
     * Milliseconds; used as the read timeout on a newly accepted client socket.
     */
    private static final int FIRST_MESSAGE_TIMEOUT = 5000;
    private boolean mKeepRunning = true;
    private TheClient mClient = null;

    public ConnectionServer() {
        init();
    }

    private void init() {
        bind(10078);
    }

    private void listen() {
        // accept blocks. stop clears the flag and closes mSocket, which makes accept throw; the
        // loop then sees the flag and exits.
        while (mKeepRunning) {
            try {
                Socket socket = mSocket.accept();

                Log.i("LBS_ConnectionService", "接收到socket连接");
                if (mClient == null || ! mClient.isConnected()) {
                    // 首条消息限时到达，不发消息的连接不会一直占住监听线程
                    socket.setSoTimeout(FIRST_MESSAGE_TIMEOUT);
                    mClient = new TheClient(socket);
                } else if (mClient.getIp().equals(socket.getInetAddress().getHostAddress())) {
                    // 来自同一IP的新连接交给当前客户端的心跳线程
                    mClient.startHeartBeatThread(socket);
                } else {
                    socket.close();
                }
            } catch (IOException e) {
                Log.i("LBS_ConnectionService", "接收socket异常:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void start() {

        new Thread(this.getClass().getSimpleName()) {
            @Override
            public void run() {
                Log.i("LBS_ConnectionService", "启动socket监听");
                listen();
            }
        }.start();
    }

    @Override
    public void stop() {
        mKeepRunning = false;
        try {
            mSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a client already accepted, because mClient stays null until the first connection.
     */
    public void acceptClient() {
        mClient.acceptConnection();
    }

    public void refuseClient() {
        mClient.close();
    }
}
