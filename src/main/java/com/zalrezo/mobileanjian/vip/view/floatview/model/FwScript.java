package com.zalrezo.mobileanjian.vip.view.floatview.model;

import com.google.gson.Gson;
import com.syterex.gundam.model.MyFavoriteInfo;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 丰沃（FW）脚本：从下载解压出的 .prop 文件读出的脚本，附带它的收藏信息和解密参数。
 */
public class FwScript extends Script {

    private transient MyFavoriteInfo myFavoriteInfo;

    /**
     * 脚本是否加密，以及运行时用来解密的密钥（由 decode 设置）
     */
    public transient boolean IsEncrypt;
    public transient String EncryptKey;

    /**
     * 读取 .prop 文件（GBK 编码的 JSON）。文件所在目录作为分类。读失败或文件为空时返回 null。
     */
    public static FwScript parseFromFile(File propFile) {
        try {
            String propStr = FileUtils.readFileToString(propFile, "GBK");
            FwScript script = new Gson().fromJson(propStr, FwScript.class);
            if (script != null) {
                script.setPROPFile(propFile);
                script.setCategory(new Category(propFile.getParentFile()));
            }
            return script;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public MyFavoriteInfo getMyFavoriteInfo() {
        return myFavoriteInfo;
    }

    public void setMyFavoriteInfo(MyFavoriteInfo myFavoriteInfo) {
        this.myFavoriteInfo = myFavoriteInfo;
    }

    /**
     * 记录解密参数（来自运行权限接口返回的脚本信息）
     */
    public void decode(boolean isEncrypt, String encryptKey) {
        this.IsEncrypt = isEncrypt;
        this.EncryptKey = encryptKey;
    }

    /**
     * 没有运行权限信息时，使用收藏信息里的加密参数
     */
    public void decode(MyFavoriteInfo info) {
        if (info != null) {
            decode(info.IsEncrypt, info.EncryptKey);
        }
    }
}
