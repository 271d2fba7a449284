package com.zalrezo.remotedebugging.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息的 RpcId，进程内递增
 */
public class RpcIdGenerator {

    private static final AtomicInteger sRpcId = new AtomicInteger(0);

    private RpcIdGenerator() {
    }

    public static int getRecId() {
        return sRpcId.incrementAndGet();
    }
}
