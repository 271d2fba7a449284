/*
 * A Serializable holder for an int Active value and a long ExpireTimeSecond, each with a getter
 * and a setter. Both values are 0 until set.
 */
package com.zalrezo.mobileanjian.vip.model.bean;

import java.io.Serializable;

public class UserAjInfo implements Serializable {

    private int Active;

    private long ExpireTimeSecond;

    public long getExpireTimeSecond() {
        return ExpireTimeSecond;
    }

    public int getActive() {
        return Active;
    }

    public void setExpireTimeSecond(long expireTimeSecond) {
        ExpireTimeSecond = expireTimeSecond;
    }

    public void setActive(int active) {
        Active = active;
    }
}
