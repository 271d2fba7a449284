package com.zalrezo.mobileanjian.vip.ddy.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide变换：把图片旋转指定角度（云手机截图横竖转换）
 */
public class RotateTransformation extends BitmapTransformation {

    private static final String ID = "com.zalrezo.mobileanjian.vip.ddy.widget.RotateTransformation";

    private final float mRotateRotationAngle;

    public RotateTransformation(int rotateRotationAngle) {
        mRotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(mRotateRotationAngle);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation && ((RotateTransformation) o).mRotateRotationAngle == mRotateRotationAngle;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + (int) mRotateRotationAngle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRotateRotationAngle).getBytes(Charset.forName("UTF-8")));
    }
}
