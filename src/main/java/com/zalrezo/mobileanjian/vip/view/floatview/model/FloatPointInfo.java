package com.zalrezo.mobileanjian.vip.view.floatview.model;

import java.io.Serializable;

/**
 * 点击脚本里的一个点击点。点的列表以 Gson JSON 存进脚本的 .oc 文件。
 * 智能点（smartPoint）在 .atc 附件里有一张以 index 命名的截图。
 */
public class FloatPointInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int index;
    private int x;
    private int y;
    private boolean smartPoint;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isSmartPoint() {
        return smartPoint;
    }

    public void setSmartPoint(boolean smartPoint) {
        this.smartPoint = smartPoint;
    }
}
