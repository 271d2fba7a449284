/*
 * Request to change the user's avatar, carrying the image as a Base64 string with its file type;
 * both fields are private and reached through getters and setters.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.request;

/**
 * 编辑头像请求参数
 */

public class EditAvatarRequest extends CMBaseRequestValueInfo{
    private String ImgBase64;
    private String FileType;
    public EditAvatarRequest(CMBaseRequestValueInfo baseParams) {
        super(baseParams);
    }

    public String getImgBase64() {
        return ImgBase64;
    }

    public void setImgBase64(String imgBase64) {
        ImgBase64 = imgBase64;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }
}
