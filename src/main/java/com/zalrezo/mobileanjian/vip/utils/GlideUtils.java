package com.zalrezo.mobileanjian.vip.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载工具类
 */
public class GlideUtils {

    private GlideUtils() {
    }

    public static RequestOptions getDefaultOption() {
        return new RequestOptions();
    }

    /**
     * 云手机截图：每次都是新图，不走缓存，不做渐变动画
     */
    public static RequestOptions getDdyOption() {
        return new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate();
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(getDefaultOption()).into(imageView);
    }

    public static void load(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).apply(getDefaultOption()).into(imageView);
    }

    public static void load(Context context, Drawable drawable, ImageView imageView) {
        Glide.with(context).load(drawable).apply(getDefaultOption()).into(imageView);
    }

    public static void load(Context context, byte[] bytes, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(bytes).apply(options).into(imageView);
    }

    /**
     * 是否是以 http/https 开头的图片地址
     */
    public static boolean isImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
