package com.zalrezo.remotedebugging.util;

/**
 * 封包用的字节转换，低位在前（little-endian），例如命令 10001(0x2711) -> {0x11, 0x27}
 */
public class ByteUtil {

    private ByteUtil() {
    }

    /**
     * int 的低 16 位转成 2 个字节
     */
    public static byte[] intTo2Bytes(int value) {
        return new byte[]{
                (byte) (value & 0xff),
                (byte) ((value >> 8) & 0xff)
        };
    }

    /**
     * int 转成 4 个字节
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{
                (byte) (value & 0xff),
                (byte) ((value >> 8) & 0xff),
                (byte) ((value >> 16) & 0xff),
                (byte) ((value >> 24) & 0xff)
        };
    }

    /**
     * 依次拼接多个字节数组
     */
    public static byte[] addBytes(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
