package com.zalrezo.mobileanjian.connection.exception;

/**
 * 与PC的连接已断开（读到流结束或非法长度）
 */
public class ConnectionBreakException extends Exception {
}
