/*
 * Writes framed protobuf messages to a socket the caller supplies and hands back a buffered stream
 * for reading the replies. Each send method serializes its message, puts a two-byte command built
 * from requestCode and a length header for the body in front of it, and writes the joined bytes in
 * one call. Only sendHeart reports success. The singleton keeps the last input stream from
 * getMessageStream so that shutDownConnection can close it together with the socket, so both calls
 * should go through the same instance.
 */
package com.zalrezo.remotedebugging.client;

import com.zalrezo.remotedebugging.pbmsg.RemoteDebug;
import com.zalrezo.remotedebugging.util.ByteUtil;
import com.zalrezo.remotedebugging.util.SlLog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * ClassName: SocketClient <p>
 * Description: 作为Socket客户端发送消息，用于发送msg消息 <p>
 */
public class SocketClient {

    private final String TAG = SocketClient.class.getSimpleName();
    /**
     * Created on the first getInstance call and shared by all callers after that.
     */
    private static SocketClient mInstance;
    private DataOutputStream mDataOutputStream;
    private DataInputStream mDataInputStream;

    public static SocketClient getInstance() {
        if (mInstance == null) {
            synchronized (SocketClient.class) {
                if (mInstance == null) {
                    mInstance = new SocketClient();
                }
            }
        }
        return mInstance;
    }

    /**
     * 发送消息
     *
     * @param socket
     * @param heartbeat
     */
    public boolean sendHeart(Socket socket, RemoteDebug.Heartbeat heartbeat, int requestCode) {
        // Stays false when the socket is null or not connected, or when the write or flush throws,
        // so the caller learns only whether the bytes reached the output stream.
        boolean isSuccess = false;
        byte[] cmd = ByteUtil.intTo2Bytes(requestCode);
        byte[] pbBody = heartbeat.toByteArray();
        byte[] head = ByteUtil.intToBytes(pbBody.length);
        // The frame is command, then length header, then body. For a 10-byte body it is the 2
        // command bytes, the header from ByteUtil.intToBytes(10), then the 10 body bytes. The
        // length counts only the body.
        byte[] data = ByteUtil.addBytes(cmd, head, pbBody);
        // String concatenation prints the two command bytes as signed decimals, higher index
        // first, with no separator.
        SlLog.i(TAG, "sendHeart --> binary value = " + cmd[1] + cmd[0]);

        if (socket != null && socket.isConnected()) {
            try {
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(data);
                outputStream.flush();
                isSuccess = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 登录时发送消息
     *
     * @param socket
     * @param login
     */
    public void sendLogin(Socket socket, RemoteDebug.Login login, int requestCode) {
        // Framed the same way as sendHeart, but an IOException is only printed, so a failed login
        // send is invisible to the caller.
        byte[] cmd = ByteUtil.intTo2Bytes(requestCode);
        byte[] pbBody = login.toByteArray();
        byte[] head = ByteUtil.intToBytes(pbBody.length);
        byte[] data = ByteUtil.addBytes(cmd, head, pbBody);
        SlLog.i(TAG, "sendLogin --> binary value = " + cmd[1] + cmd[0]);

        if (socket != null && socket.isConnected()) {
            try {
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(data);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送指令消息
     *
     * @param socket
     * @param sendCommand
     */
    public void sendCommand(Socket socket, RemoteDebug.SendCommand sendCommand, int requestCode) {
        // Write failures are swallowed here too, and the frame is built and logged even when the
        // socket cannot be used.
        byte[] cmd = ByteUtil.intTo2Bytes(requestCode);
        byte[] pbBody = sendCommand.toByteArray();
        byte[] head = ByteUtil.intToBytes(pbBody.length);
        byte[] data = ByteUtil.addBytes(cmd, head, pbBody);
        SlLog.i(TAG, "sendCommand --> binary value = " + cmd[1] + cmd[0]);

        if (socket != null && socket.isConnected()) {
            try {
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(data);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送 PC客户端退出后连接断开 消息
     *
     * @param socket
     * @param remoteClientClosed
     */
    public void sendPcClientDisconnect(Socket socket, RemoteDebug.RemoteClientClosed remoteClientClosed, int requestCode) {
        byte[] cmd = ByteUtil.intTo2Bytes(requestCode);
        byte[] pbBody = remoteClientClosed.toByteArray();
        byte[] head = ByteUtil.intToBytes(pbBody.length);
        byte[] data = ByteUtil.addBytes(cmd, head, pbBody);
        SlLog.i(TAG, "sendPcClientDisconnect --> binary value = " + cmd[1] + cmd[0]);

        if (socket != null && socket.isConnected()) {
            try {
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(data);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收服务器下发的消息
     *
     * @param socket
     * @return DataInputStream
     */
    public DataInputStream getMessageStream(Socket socket) {
        // Returns null unless the socket is non-null, open and connected.
        DataInputStream dataInputStream = null;
        if (socket != null
                && !socket.isClosed()
                && socket.isConnected()) {
            try {
                // Each call builds a new buffered stream over the socket input and replaces the
                // stored one. Callers should keep reading from a single returned stream, because
                // bytes already pulled into an earlier stream's buffer stay in that buffer.
                mDataInputStream = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    // If opening fails, a stream kept from an earlier call is closed. The field is
                    // not cleared, so the method returns that closed stream, or null if there was
                    // none.
                    if (mDataInputStream != null) {
                        mDataInputStream.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            dataInputStream = mDataInputStream;
        }
        return dataInputStream;
    }

    public void shutDownConnection(Socket socket) {
        try {
            // All the closes share one try, so an IOException while closing a stream skips every
            // later close, including the socket's.
            if (mDataOutputStream != null) {
                mDataOutputStream.close();
            }
            if (mDataInputStream != null) {
                mDataInputStream.close();
            }
            if (socket != null) {
                socket.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
