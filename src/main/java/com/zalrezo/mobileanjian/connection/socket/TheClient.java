/*
 * Wraps one socket connection from the PC and moves length-prefixed protobuf messages over it. The
 * constructor blocks to read the first message as version info and stores it in the ConnectedPC
 * singleton. A localhost peer is accepted at once; any other peer waits while ConnectionActivity
 * is shown, until acceptConnection is called. Both paths then call loop: one thread drains a
 * 512-slot outgoing queue and another passes each received message to MessageProcessor. A separate
 * heartbeat thread on a second socket writes a DEFAULT message every 250 ms and closes the client
 * after repeated empty reads.
 */
package com.zalrezo.mobileanjian.connection.socket;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;

import com.zalrezo.mobileanjian.connection.activity.ConnectionActivity;
import com.zalrezo.mobileanjian.connection.helper.RecognitionLibraryZipHelper;
import com.zalrezo.mobileanjian.connection.proto.Proto;
import com.zalrezo.mobileanjian.connection.proto.Raw;
import com.zalrezo.mobileanjian.connection.service.BaseContext;
import com.zalrezo.mobileanjian.connection.service.ServiceConstants;
import com.zalrezo.mobileanjian.connection.utils.AndroidUtils;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.ipc.utils.RootUtil;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.share.util.PathUtils;
import com.goldcoast.sdk.domain.EntryPoint;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 一个继承于AbstractClient的类 <br/>
 * 包装与PC之间的Socket连接，负责收发消息
 * */
public class TheClient extends AbstractClient {
    public static final String TAG = TheClient.class.getSimpleName();

    /**
     * False while a non-USB peer waits for confirmation; acceptConnection sets it true.
     */
    private boolean mConfirmed;
    private String mHostname = null;
    private HeartBeatThread mHbThread = null;
    /**
     * sendMessage and loop use add, which throws IllegalStateException instead of blocking once
     * 512 messages are waiting.
     */
    private ArrayBlockingQueue<Proto.Message> connMsgQueue = new ArrayBlockingQueue<Proto.Message>(512);
    /**
     * Sends in enqueue order. take blocks, so isConnected is checked again only after a message
     * arrives; the EXIT message queued by loop after disconnect is that last item.
     */
    private Thread sendThread = new Thread("send_thread") {

        @Override
        public void run() {
            super.run();
            while (isConnected()) {
                Proto.Message message;
                try {
                    message = connMsgQueue.take();
                    sendMessageData(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private MessageProcessor mProcessor = null;

    public TheClient(Socket socket) {
        super(socket);
        // Built before init runs, because init ends in loop, whose receive thread uses it.
        this.mProcessor = new MessageProcessor(this);
        this.init(socket);
    }

    private void init(Socket socket) {
        Proto.Message message = this.receiveMessage();
        try {
            // 首条消息之后不再限时
            socket.setSoTimeout(0);
        } catch (SocketException e) {
            e.printStackTrace();
        }
        Proto.VersionInfo vInfo = null;
        // A null message from a failed first read raises an exception here, so the client closes
        // and returns without starting loop.
        try {
            vInfo = message.getVersionInfo();
        } catch (Exception e) {
            e.printStackTrace();
            close();
            return;
        }
        ConnectedPC.getInstance().setVersion(vInfo.getPcCode());
        ConnectedPC.getInstance().setHostname(vInfo.getPcName());
        // acceptConnection changes the type only while it is still 244.
        ConnectedPC.getInstance().setConnectType(244);

        if (this.isUsbConnection()) {
            SlLog.i(TAG, "init --> isUsbConnection");
            acceptConnection();
        } else {
            mConfirmed = false;
            Intent intent = new Intent(BaseContext.getContext(), ConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityManager am = (ActivityManager) BaseContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Looks at the top activity of the foremost task and adds CLEAR_TOP only when
            // ConnectionActivity is already showing.
            ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
            ComponentName cn = runningTaskInfo.topActivity;
            String actName = cn.getClassName();
            if (actName.equals(ConnectionActivity.class.getName())) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            BaseContext.getContext().startActivity(intent);
            AndroidUtils.wakeUp(BaseContext.getContext(), 15); // 唤醒手机
        }
        // Plays on both the USB path and the confirmation path.
        AndroidUtils.playRingTone(BaseContext.getContext());

        this.loop();
    }

    /**
     * 先接收消息的长度信息<br/>
     * -1为出错
     * 
     * @return 消息的大小
     */
    private int getMessageSize() {
        final byte[] sizeData = new byte[4];
        if (this.receive(sizeData) < 0) {
            return -1;
        }
        // 根据数据的大小创建字节缓冲区。
        final ByteBuffer bb = ByteBuffer.wrap(sizeData);
        // ByteBuffer reads big-endian by default, so header bytes 00 00 01 00 give 256.
        return bb.getInt();
    }

    private Proto.Message receiveMessage() {
        Proto.Message message = null;
        // A negative size closes the client. A size under 8388608 reads exactly that body. A parse
        // failure returns null without closing. Larger bodies are read and dropped in 1 MiB
        // chunks: 2500000 bytes reads 1048576, 1048576, then 402848, and null is returned.
        final int pkgSize = this.getMessageSize();
        SlLog.i(TAG, "receiveMessage --> pkgSize=" + pkgSize);
        if (pkgSize < 0) {
            this.close();
        } else if (pkgSize < 1024 * 1024 * 8) {
            final byte[] data = new byte[pkgSize];
            if (this.receive(data) < 0) {
                this.close();
            } else {
                try {
                    message = Proto.Message.parseFrom(data);
                } catch (final InvalidProtocolBufferException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // 消息过大，读取并丢弃消息体，保持数据流对齐
            final byte[] skip = new byte[1024 * 1024];
            int remain = pkgSize;
            while (remain > 0) {
                final int n = Math.min(remain, skip.length);
                if (this.receive(n == skip.length ? skip : new byte[n]) < 0) {
                    this.close();
                    break;
                }
                remain -= n;
            }
        }
        return message;
    }

    public synchronized void sendMessage(final Proto.Message message) {
        // Only queues the message; the write happens later on send_thread, so callers never wait
        // on the socket.
        this.connMsgQueue.add(message);
    }

    private void sendMessageData(Proto.Message message) {
        final Raw ipcRaw = new Raw(message);
        this.send(ipcRaw.toByteBuffer());
    }

    /**
     * 不断接收信息并进行处理<br/>
     * 当断开连接后，停止运行中的任务，更新连接状态，并把退出消息放入发送队列
     */
    public void loop() {
        this.sendThread.start();
        new Thread() {

            @Override
            public void run() {
                Proto.Message msg = null;
                // 当该client处于连接状态时，一直监听该client
                while (TheClient.this.isConnected()) {
                    msg = TheClient.this.receiveMessage();
                    // 处理收到的信息
                    TheClient.this.mProcessor.dealMessage(msg);
                }
                // Runs once the receive loop sees the connection gone. It stops MqRunner if it is
                // running, marks the state, notifies, then queues EXIT to wake send_thread, which
                // is blocked in take.
                if (ConnectedPC.getInstance().isRunning()) {
                    MqRunner.getInstance().stop();
                }
                // UdpServer answers scans only while the type is 241.
                ConnectedPC.getInstance().setConnectType(241);
                // 手机端状态标识--pc已断开连接
                MqRunner.getInstance().notifyPCConnectState(0X0C);
                final Proto.Message exitMsg = Proto.Message.newBuilder().setAction(Proto.Message.ActionType.EXIT).build();
                TheClient.this.connMsgQueue.add(exitMsg);
            }
        }.start();
    }

    private void sendConnectedFeedback() {
        // Compatible only when the PC version equals 46. A version of 48 gives diff 2 and
        // compatible false.
        final int diff = ConnectedPC.getInstance().getVersion() - 46;
        final Point resolution = AndroidUtils.getResolution(BaseContext.getContext());

        boolean thirdRoot;
        // Only logged; it does not affect the message.
        if (EntryPoint.instance() != null && EntryPoint.instance().getStatus()) {
            thirdRoot = true;
        } else {
            thirdRoot = false;
        }
        final boolean rootRefusedByUser = ConnectedPC.getInstance().getRootRefusedByUser();
        SlLog.i(TAG, "sendConnectedFeedback --> thirdRoot=" + thirdRoot + ",isRoot=" + RootUtil.isRoot()
                + ",rootRefusedByUser=" + rootRefusedByUser);

        final Proto.VersionInfo vInfo = Proto.VersionInfo.newBuilder()
                .setCompatible((diff == 0 ? true : false))
                .setDiff(diff).build();
        // The non-short-circuit & still calls isRoot(). Root is reported only when the device is
        // rooted and the user has not refused.
        final Proto.DeviceInfo devInfo = Proto.DeviceInfo.newBuilder().setRooted(RootUtil.isRoot() & !rootRefusedByUser) // 是否具有root权限
                .setDisplayWidth(resolution.x) // 宽
                .setDisplayHeight(resolution.y) // 高
                .setSdPath(Environment.getDataDirectory().getAbsolutePath() + File.separator)
                .setDefPath(PathUtils.getMqTempPath() + File.separator) // 临时存放目录
                .setSeparator(File.separator).build();
        SlLog.i(TAG, "sendConnectedFeedback --> getRooted=" + devInfo.getRooted());

        final Proto.Message.Builder builder = Proto.Message.newBuilder();
        // 判断移动端是否具备离线识图能力
        if (!RecognitionLibraryZipHelper.get().isRecognitionLibraryAvailable()) {
            builder.setInfo("noocr");
        }
        final Proto.Message msg = builder.setAction(Proto.Message.ActionType.FIRST_MEET)
                .setDeviceInfo(devInfo)
                .setVersionInfo(vInfo)
                .build();
        // Goes through the queue like every other outgoing message.
        this.sendMessage(msg);
        // 手机端状态标识--pc已连接
        MqRunner.getInstance().notifyPCConnectState(0);
    }

    public boolean isUsbConnection() {
        // A peer address equal to LOCAL_HOST is treated as USB.
        return ServiceConstants.LOCAL_HOST.equals(this.getIp());
    }

    public void acceptConnection() {
        mConfirmed = true;
        // 242 for USB and 243 otherwise. A later call after disconnect has set 241 leaves the type
        // alone.
        if (ConnectedPC.getInstance().getConnectType() == 244) {
            ConnectedPC
                    .getInstance()
                    .setConnectType(isUsbConnection() ? 242 : 243);
        }
        // 向PC发送连接反馈
        sendConnectedFeedback();
    }

    // 开启一个线程进行发送/接收心跳包
    public void startHeartBeatThread(final Socket socket) {
        // 如果没有开启心跳包线程则开启
        if (null == mHbThread || !mHbThread.isAlive()) {
            mHbThread = new HeartBeatThread(socket);
            mHbThread.start();
        } else {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 心跳包线程类
    private class HeartBeatThread extends Thread {
        /**
         * Used as the write interval and, times 4, as the 1000 ms read timeout.
         */
        private static final int TIME_INTERVAL = 250;

        private Proto.Message msg = Proto.Message.newBuilder().setAction(Proto.Message.ActionType.DEFAULT).setInfo("HB packet").build();
        private Socket socket;
        private InputStream input;
        private OutputStream output;

        public HeartBeatThread(Socket socket) {
            this.socket = socket;
            try {
                input = this.socket.getInputStream();
                output = this.socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            super.run();

            // 异步接收数据
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // 设置读取超时（毫秒），超时后抛出InterruptedIOException，这样读取不会一直阻塞
                    try {
                        socket.setSoTimeout(TIME_INTERVAL * 4);
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                    // 空读次数设为3次以降低心跳包的影响
                    int lostTimes = 3;
                    byte[] bufRecv = new byte[1024];
                    // Any data resets the counter. An empty read, EOF (-1) or timeout lowers it. A
                    // silent peer times out four times (3, 2, 1, 0, -1), about 4 s, before close
                    // ends the loop. EOF returns at once, so a closed peer is caught faster.
                    while (isConnected()) {
                        try {
                            if (input.read(bufRecv) > 0) {
                                lostTimes = 3;
                            } else {
                                --lostTimes;
                            }
                        } catch (IOException e) {
                            --lostTimes;
                        }
                        if (lostTimes < 0) {
                            // Closes the client, not this heartbeat socket; the write loop below
                            // ends because isConnected turns false.
                            close(); // 多次无消息，立即判为断开，并释放相关资源
                        }
                    }
                }
            }.start();

            while (isConnected()) {
                // 同步发送数据
                try {
                    // The message bytes are written without a length header. Write errors are only
                    // printed and the loop keeps going.
                    output.write(msg.toByteArray());
                    output.flush();
                    sleep(TIME_INTERVAL);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Reached only after the client is disconnected.
            try {
                input.close();
                output.close();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
