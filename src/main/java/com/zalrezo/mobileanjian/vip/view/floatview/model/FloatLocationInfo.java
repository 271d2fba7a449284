package com.zalrezo.mobileanjian.vip.view.floatview.model;

import java.io.Serializable;

/**
 * 浮窗小球的位置：竖屏坐标 (px, py) 与横屏坐标 (hx, hy)。
 */
public class FloatLocationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private float px;
    private float py;
    private float hx;
    private float hy;

    public float getPx() {
        return px;
    }

    public void setPx(float px) {
        this.px = px;
    }

    public float getPy() {
        return py;
    }

    public void setPy(float py) {
        this.py = py;
    }

    public float getHx() {
        return hx;
    }

    public void setHx(float hx) {
        this.hx = hx;
    }

    public float getHy() {
        return hy;
    }

    public void setHy(float hy) {
        this.hy = hy;
    }
}
