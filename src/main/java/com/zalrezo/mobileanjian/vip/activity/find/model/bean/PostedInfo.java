package com.zalrezo.mobileanjian.vip.activity.find.model.bean;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 发帖时选中的一张图片：缩略图、原图、来源 uri，以及是否处于删除状态
 */
public class PostedInfo {

    private Bitmap bitmap;
    private Bitmap prototypeBitmap;
    private Uri uri;
    private boolean isdelete;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getPrototypeBitmap() {
        return prototypeBitmap;
    }

    public void setPrototypeBitmap(Bitmap prototypeBitmap) {
        this.prototypeBitmap = prototypeBitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isdelete() {
        return isdelete;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }
}
