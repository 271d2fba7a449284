package com.zalrezo.cloudstorage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 云存储用的 HTTP 请求
 */
public class CloudStorageUtil {

    private static final int TIME_OUT = 10 * 1000;

    /**
     * GET 请求，返回响应内容（UTF-8）；失败或响应码不是 200 时返回空字符串
     */
    public String doGetReq(String szUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(szUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
