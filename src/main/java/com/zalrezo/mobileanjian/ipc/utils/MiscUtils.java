package com.zalrezo.mobileanjian.ipc.utils;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import java.io.File;

/**
 * 杂项工具
 */
public class MiscUtils {

    private MiscUtils() {
    }

    /**
     * 从脚本的 .prop 文件取脚本名：先读文件中的 "Name"（GBK 编码的 JSON），
     * 读不到时用文件名 name(id).prop 中的 name
     */
    public static String parseScriptName(String propFilePath) {
        File propFile = new File(propFilePath);
        try {
            String name = new JSONObject(FileUtils.readFileToString(propFile, "GBK")).optString("Name");
            if (name.length() > 0) {
                return name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String fileName = propFile.getName();
        int dot = fileName.lastIndexOf('.');
        if (dot > 0) {
            fileName = fileName.substring(0, dot);
        }
        int bracket = fileName.lastIndexOf('(');
        if (bracket > 0 && fileName.endsWith(")")) {
            fileName = fileName.substring(0, bracket);
        }
        return fileName;
    }
}
