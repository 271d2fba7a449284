/*
 * Holds one string, HeadImg, read and written through a plain getter and setter pair.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.response;

public class EditAvatarResult {

    private String HeadImg;

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String HeadImg) {
        this.HeadImg = HeadImg;
    }
}
