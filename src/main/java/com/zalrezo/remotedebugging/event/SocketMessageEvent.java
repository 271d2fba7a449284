/*
 * Holds one socket result as a plain bean: a message together with an optional type, status code,
 * script version and file URL, script settings, disabled flag, device name, and protobuf action
 * and message. Each constructor fills a different subset of these fields. Fields it does not set
 * keep Java defaults (0, false, null) until a setter changes them, so a reader must know which
 * constructor or setters produced an instance before trusting a field.
 */
package com.zalrezo.remotedebugging.event;

import com.zalrezo.remotedebugging.pbmsg.Proto;

/********************************************************
 * @Description: Socket返回信息事件
 *
 * ******************************************************/
public class SocketMessageEvent {

    private String message;//信息
    private int code;//状态码
    private int type;//类型
    private long scriptVersion;//脚本版本
    private String scriptFileUrl;//脚本文件url
    private String scriptSetting;//脚本设置信息
    /**
     * Capitalised field name, exposed through isDisabled and setDisabled; it defaults to false
     * because no constructor sets it.
     */
    private boolean Disabled;//是否禁用
    private String deviceName;//设备名称
    /**
     * Action and full protobuf message are filled only through their setters; every constructor
     * leaves both null.
     */
    private Proto.Message.ActionType action;
    private Proto.Message protoMessage;

    /**
     * Only the message is set; type and code read back as 0.
     */
    public SocketMessageEvent(String message) {
        this.message = message;
    }

    /**
     * Only this constructor sets code; every other constructor leaves it at 0.
     */
    public SocketMessageEvent(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    /**
     * Script update form: type, message, version and file URL; code stays 0 and scriptSetting
     * stays null.
     */
    public SocketMessageEvent(int type, String message, long scriptVersion, String scriptFileUrl) {
        this.type = type;
        this.message = message;
        this.scriptVersion = scriptVersion;
        this.scriptFileUrl = scriptFileUrl;
    }

    /**
     * Script settings form; scriptVersion stays 0 and scriptFileUrl stays null.
     */
    public SocketMessageEvent(int type, String message, String scriptSetting) {
        this.type = type;
        this.message = message;
        this.scriptSetting = scriptSetting;
    }

    /**
     * Type and message only, with every other field left at its default.
     */
    public SocketMessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getScriptVersion() {
        return scriptVersion;
    }

    public void setScriptVersion(long scriptVersion) {
        this.scriptVersion = scriptVersion;
    }

    public String getScriptFileUrl() {
        return scriptFileUrl;
    }

    public void setScriptFileUrl(String scriptFileUrl) {
        this.scriptFileUrl = scriptFileUrl;
    }

    public String getScriptSetting() {
        return scriptSetting;
    }

    public void setScriptSetting(String scriptSetting) {
        this.scriptSetting = scriptSetting;
    }

    public boolean isDisabled() {
        return Disabled;
    }

    public void setDisabled(boolean disabled) {
        Disabled = disabled;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setAction(Proto.Message.ActionType action) {
        this.action = action;
    }

    public Proto.Message.ActionType getAction() {
        return action;
    }

    public Proto.Message getProtoMessage() {
        return protoMessage;
    }

    public void setProtoMessage(Proto.Message protoMessage) {
        this.protoMessage = protoMessage;
    }
}
