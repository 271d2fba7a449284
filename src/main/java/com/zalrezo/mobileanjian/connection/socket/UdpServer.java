/*
 * Answers PC discovery over UDP. listen starts one background thread, guarded by mStarted. The
 * thread binds port 9088, holds Wi-Fi and multicast locks, and parses each datagram as a
 * Proto.Message, but only while ConnectedPC's type is 241. A SCAN gets the device brand and model
 * sent back, and EXIT stops the thread. quit stops it from outside by closing the socket. The
 * finally block frees the socket and locks and clears mStarted, so listen can start it again.
 */
package com.zalrezo.mobileanjian.connection.socket;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.zalrezo.mobileanjian.connection.proto.Proto;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;

/**
 * UDP服务器<br/>
 * 本服务器负责收发UDP包来与PC进行扫描互联<br/>
 * */
public class UdpServer {
    // 标签
    private static final String TAG = UdpServer.class.getSimpleName();
    // 缓冲区大小
    private static final int BUFFER_SIZE = 1024;
    // UDP Socket
    private DatagramSocket mSocket = null;
    // 标示是否应该退出线程
    private boolean mQuit = false;
    // 标示该线程是否已经开始
    private volatile boolean mStarted = false;
    // 引用Context
    private Context mContext = null;
    // 多播锁
    private WifiManager.MulticastLock mMcLock = null;
    // Wi-Fi锁
    private WifiManager.WifiLock mWifiLock = null;

    public UdpServer(Context ctx) {
        mContext = ctx;

    }

    private void init() {
        // Retries binding every second until the port is free, so the thread can stay here
        // indefinitely. The locks are taken only after binding succeeds.
        while (mSocket == null) {
            try {
                mSocket = new DatagramSocket(9088);
            } catch (SocketException e) {
                e.printStackTrace();
                try {
                    // 睡眠1s
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // 1.加Wi-Fi锁
        WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mWifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL, "cyjh-20141011");
        mWifiLock.acquire();
        // 2.加多播锁
        mMcLock = wifiMgr.createMulticastLock("cyjh-20141011");
        mMcLock.acquire();
    }

    public void quit() {
        mQuit = true;
        DatagramSocket socket = mSocket;
        if (socket != null) {
            // The blocked receive then throws an IOException, and the finally block cleans up.
            socket.close();
        }
    }

    public synchronized void listen() {
        // Together with synchronized, a call made while the thread is still active does nothing.
        if (mStarted) {
            return;
        }
        mStarted = true;
        mQuit = false;
        new Thread() {
            @Override
            public void run() {
                try {
                    init();

                    // 接收数据的缓冲区
                    byte[] buffer = new byte[BUFFER_SIZE];
                    // 收到的数据将放入DatagramPacket中
                    DatagramPacket dp = new DatagramPacket(buffer, BUFFER_SIZE);
                    while (!mQuit) {
                        mSocket.receive(dp); // 阻塞的
                        if (ConnectedPC.getInstance().getConnectType() != 241) {
                            // 已连接时忽略收到的包
                            continue;
                        }

                        int len = dp.getLength();
                        // Copies only the received length, because the 1024-byte buffer is reused;
                        // longer datagrams arrive truncated.
                        byte[] realData = new byte[len];
                        ByteBuffer bb = ByteBuffer.wrap(realData);
                        bb.put(dp.getData(), 0, len);

                        Proto.Message message;
                        try {
                            message = Proto.Message.parseFrom(realData);
                        } catch (InvalidProtocolBufferException e) {
                            // ignore it
                            continue;
                        }
                        Proto.Message.ActionType type = message.getAction();
                        switch (type) {
                            case SCAN:
                                // The reply sets only info, so its action stays at the protobuf
                                // default.
                                Proto.Message msgSend = Proto.Message.newBuilder().setInfo(Build.BRAND + " " + Build.MODEL).build();
                                // Replies go to the sender's address but always to port 9089, not
                                // to the sender's source port.
                                InetSocketAddress sockAddr = new InetSocketAddress(dp.getAddress(), 9089);
                                DatagramPacket packet = new DatagramPacket(msgSend.toByteArray(), msgSend.toByteArray().length, sockAddr);
                                mSocket.send(packet);
                                break;
                            case EXIT:
                                mSocket.close();
                                // return still runs finally, which releases the locks and resets
                                // mStarted.
                                mSocket = null;
                                // socket已关闭，结束监听
                                return;
                            default:
                                break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (mSocket != null) {
                        mSocket.close();
                        mSocket = null;
                    }
                    mStarted = false;
                    // Non-null only when init got far enough to create the locks.
                    if (mWifiLock != null) {
                        mWifiLock.release();
                    }
                    if (mMcLock != null) {
                        mMcLock.release();
                    }
                }
            }
        }.start();
    }
}
