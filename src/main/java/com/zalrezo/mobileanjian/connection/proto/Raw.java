package com.zalrezo.mobileanjian.connection.proto;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 与PC之间的封包：4字节长度头（高位在前）+ Proto.Message 字节
 */
public class Raw {
    private Proto.Message mMessage = null;
    private int mLength = 0;

    public Raw(Proto.Message msg) {
        mMessage = msg;
        // 加4，是前面的Int32数据头部
        mLength = msg.toByteArray().length + 4;
    }

    public ByteBuffer toByteBuffer() {
        byte[] data = new byte[mLength];
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.putInt(mLength - 4);
        buffer.put(mMessage.toByteArray());
        ((Buffer) buffer).flip();
        return buffer;
    }
}
