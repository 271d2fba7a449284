package com.zalrezo.mobileanjian.vip.model.response;

/**
 * 加密响应的外壳：Data 为 DES 加密的正文，R 为加密所用密钥的下标。
 */
public class BaseInfo {

    public String Data;
    public int R;
}
