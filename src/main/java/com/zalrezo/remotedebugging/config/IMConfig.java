/*
 * Gathers connection settings and operation keys as static fields shared by the whole process. Any
 * code can change the flags, host and port at run time, while the final strings give each
 * operation a distinct value to compare against.
 */
package com.zalrezo.remotedebugging.config;

public class IMConfig {

    /**
     * Both flags start false. Because they are plain statics, a write from one thread is not
     * guaranteed to be seen by another thread without some other synchronization.
     */
    public static boolean IS_SERVICE_START = false;
    public static boolean IS_RECONNECT = false;
    public static final int DEFAULT_CONNECT_TIMEOUT = 20000;            //默认的连接超时时间
    /**
     * The host stays empty until code assigns one, so it must be set before a connection is
     * attempted. The port can also be overwritten.
     */
    public static String TCP_IP = "";            //host地址
    public static int TCP_PORT = 21001;            //端口
    /**
     * These are plain string keys with no behavior, and SERVICE_TAG and SERVICE_PARAM differ from
     * every operation value.
     */
    public static final String SERVICE_TAG = "service_tag";
    public static final String SERVICE_PARAM = "service_param";
    public static final String STOP_SERVICE_OPERATE = "stop_service_operate";                                       //停止服务
    public static final String LOGIN_OPERATE = "login_operate";                                                     //登录
    public static final String SEND_HEART_OPERATE = "send_heart_operate";                                           //发送心跳消息
    public static final String CONNECTED_PC_FIRST_MEET_OPERATE = "connected_pc_first_meet_operate";                 //第一次握手成功
    public static final String SEND_PC_CLIENT_DISCONNECT_MESSAGE_OPERATE = "send_pc_client_disconnect_message_operate";     //发送pc端连接退出消息
    public static final String SEND_TRACE_PRINT_OPERATE = "send_trace_print_operate";                               //上报 Trace 数据
    public static final String SEND_DEBUG_MESSAGE_OPERATE = "send_debug_message_operate";                           //开始调试
    public static final String SEND_UI_ELEMENT_SUCCESS_OPERATE = "send_ui_element_success_operate";                 //发送UI元素搜集结果成功
    public static final String SEND_PACKAGES_OPERATE = "send_packages_operate";                                     //发送正在运行的包名
    public static final String SEND_SCREENSHOTS_SUCCESS_OPERATE = "send_screenshots_success_operate";               //发送屏幕截图结果成功
    public static final String SEND_SCRIPT_IS_RUNNING_OPERATE = "send_script_is_running_operate";                   //发送脚本正在运行
    public static final String SEND_SCRIPT_START_OPERATE = "send_script_start_operate";                             //手动发送运行脚本标记
    public static final String SEND_SCRIPT_STOP_OPERATE = "send_script_stop_operate";                               //手动发送停止脚本标记
    public static final String SHUT_DOWN_CONNECTION_OPERATE = "shut_down_connection_operate";                       //断开socket 连接
    public static final String SEND_COMMAND_FAILURE_OPERATE = "send_command_failure_operate";                       //发送指令执行失败
    /**
     * The first-heartbeat delay of 1000 is a fifth of the 5000 period. Both values are final,
     * unlike TCP_IP and TCP_PORT.
     */
    public static final int DEFAULT_MSG_SEND_HEARTBEAT_DELAY = 1000;                                                //首次发送心跳延迟时间
    public static final int DEFAULT_MSG_SEND_HEARTBEAT_PERIOD = 5000;                                                //发送心跳间隔时间

}
