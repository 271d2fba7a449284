package com.zalrezo.mobileanjian.connection.socket;

/**
 * 运行服务端的线程
 */
public class ServerThread extends Thread {
}
