/*
 * Wraps an already-connected socket with blocking send and receive helpers. The streams are taken
 * once in the constructor. send writes in chunks of at most 4096 bytes and closes the client on a
 * write error. receive fills the whole buffer or reports -1. mConnected starts true, becomes false
 * only in close, and is checked by send(byte[]).
 */
package com.zalrezo.mobileanjian.connection.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

public class AbstractClient {

    private static final int BUF_SIZE = 4096;

    private Socket mSocket = null;
    private InputStream mInput = null;
    private OutputStream mOutput = null;
    /**
     * volatile, so a close on one thread is seen by senders on other threads; it starts true
     * because the socket passed in is already connected.
     */
    private volatile boolean mConnected = true;

    public AbstractClient(Socket socket) {
        mSocket = socket;
        try {
            mInput = mSocket.getInputStream();
            mOutput = mSocket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void send(ByteBuffer bb) {

        byte[] buf = new byte[BUF_SIZE];

        try {
            // Example: with 10000 bytes remaining, this writes 4096 and 4096 from the reused
            // buffer, then a new 1808-byte array.
            while (bb.hasRemaining()) {
                if (bb.remaining() > BUF_SIZE) {
                    bb.get(buf);
                } else {
                    buf = new byte[bb.remaining()];
                    bb.get(buf);
                }
                mOutput.write(buf);
            }
            mOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // After a write failure the client is marked disconnected, so later send(byte[]) calls
            // do nothing.
            close();
        }
    }

    protected void send(byte[] buf) {
        if (isConnected()) {
            ByteBuffer bb = ByteBuffer.wrap(buf);
            send(bb);
        }
    }

    /**
     * Blocks until buf is full and then returns buf.length; it returns -1 on end of stream or
     * IOException, and 0 at once for an empty buffer.
     */
    protected int receive(byte[] buf) {
        int sizeLeft = buf.length;
        int nread = 0;
        int transferred = 0;
        while (transferred < sizeLeft) {
            try {
                nread = mInput.read(buf, transferred, sizeLeft - transferred);
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
            if (nread < 0) {
                // Bytes already read into buf are abandoned when the stream ends early.
                transferred = -1;
                break;
            }
            transferred += nread;
        }

        return transferred;

    }

    protected long skip(long byteCount) throws IOException {
        // May skip fewer bytes than requested; the actual count is returned.
        return mInput.skip(byteCount);

    }

    protected void close() {
        try {
            if (mSocket != null) {
                mSocket.close();
                if (mInput != null) {
                    mInput.close();
                }
                if (mOutput != null) {
                    mOutput.close();
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        mConnected = false;
    }

    public String getIp() {
        return mSocket.getInetAddress().getHostAddress();
    }

    public boolean isConnected() {
        return mConnected;
    }
}
