package com.zalrezo.mobileanjian.vip.ddy.entity;

/**
 * 带 RSA 签名的报文：SignContent 为 JSON 正文，Signature 为它的签名
 */
public class SignaClass {

    public String SignContent;
    public String Signature;
}
