/*
 * Static helpers for socket messages. readMessage reads a 4-byte length header, then that many
 * body bytes, and parses them as a Proto.Message. sendMessage writes only the serialized bytes, in
 * chunks of at most 4096, with no length header.
 */
package com.zalrezo.mobileanjian.connection.socket;

import com.zalrezo.mobileanjian.connection.exception.ConnectionBreakException;
import com.zalrezo.mobileanjian.connection.proto.Proto;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

public class SocketHelper {

    private static final int BUF_SIZE = 4096;
    private static final String TAG = "IPC";

    public static Proto.Message readMessage(Socket socket) throws ConnectionBreakException {

        Proto.Message m = null;

        try {

            byte[] buf = new byte[4];
            InputStream input = socket.getInputStream();
            int read = 0;
            int headerRead = 0;
            // The loop is needed because read may return fewer bytes than asked; it stops on end
            // of stream.
            while (headerRead < buf.length && (read = input.read(buf, headerRead, buf.length - headerRead)) >= 0) {
                headerRead += read;
            }
            if (read < 0) {
                throw new ConnectionBreakException();
            }

            ByteBuffer bb = ByteBuffer.wrap(buf);
            // ByteBuffer reads big-endian by default: bytes 00 00 01 00 give 256.
            int size = bb.getInt();
            // A length with the top bit set comes out negative and is treated as a broken
            // connection.
            if (size < 0) {
                throw new ConnectionBreakException();
            }
            // The initial capacity is capped at 4096, so a large declared size is not allocated up
            // front.
            ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(size, BUF_SIZE));
            byte[] chunk = new byte[BUF_SIZE];

            int alreadyRead = 0;

            // 读取消息体，直到读满或连接断开
            while (alreadyRead < size && (read = input.read(chunk, 0, Math.min(chunk.length, size - alreadyRead))) >= 0) {

                body.write(chunk, 0, read);
                alreadyRead += read;

            }
            buf = body.toByteArray();

            // This throws only if the body stream ended early. For a zero size, read keeps its
            // non-negative header value, so an empty body is parsed.
            if (read < 0) {
                throw new ConnectionBreakException();
            }

            // Parse and I/O errors are caught and logged, so the method then returns null; only
            // ConnectionBreakException reaches the caller.
            m = Proto.Message.parseFrom(buf);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return m;
    }

    public static void sendMessage(Socket socket, Proto.Message message) {
        try {
            OutputStream output = socket.getOutputStream();

            byte[] bufWrite = new byte[BUF_SIZE];
            ByteBuffer bb = ByteBuffer.wrap(message.toByteArray());

            while (bb.hasRemaining()) {

                // Unlike AbstractClient.send, exactly 4096 remaining bytes still go through the
                // reused buffer.
                if (bb.remaining() >= BUF_SIZE) {
                    bb.get(bufWrite);
                } else {
                    bufWrite = new byte[bb.remaining()];
                    bb.get(bufWrite);
                }
                output.write(bufWrite);

            }
            output.flush();
        } catch (IOException e) {
            // Write failures are only logged; the caller gets no signal.
            e.printStackTrace();
        }
    }

}
