/*
 * Holds a streaming session's user, order and token data together with its picture mode and pull
 * stream rate, and picks the rate automatically from ping results while the mode is auto. The
 * constructor reads the mode from SPUtils storage (default hd) and maps it to a rate; setMode and
 * setPullStreamRate persist changes and report them through SetModeCallback. trackPing parses a
 * ping summary into an average, and autoCheckRate counts how many pings in a row fall into the
 * same band. Once a band has been seen more than five times in a row and differs from the current
 * rate, AutoSwitchCallback is asked to switch, and pings are ignored until completeAutoSwitch
 * resets the counters.
 */
package com.zalrezo.mobileanjian.vip.ddy.upload;

import android.annotation.SuppressLint;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.zalrezo.ddy.media.bean.DdyUserInfo;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.IOThreadManager;
import com.orhanobut.logger.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceController {
    /**
     * Mode strings stored under the key "mode"; each fixed mode maps to one of the rate strings
     * below, and auto uses the rate stored under "StreamRate".
     */
    public static final String MODE_FHD = "fhd";
    public static final String MODE_HD = "hd";
    public static final String MODE_SD = "sd";
    public static final String MODE_FLU = "flu";
    public static final String MODE_AUTO = "auto";
    public static final String STREAM_RATE_1080 = "2000";
    public static final String STREAM_RATE_720 = "1500";
    public static final String STREAM_RATE_480 = "1000";
    public static final String STREAM_RATE_320 = "600";
    private DdyUserInfo ddyUserInfo;
    private long orderId;
    private String ucId;
    private String ucToken;
    private long deviceOrderId;
    private String mode;
    private String pullStreamRate;
    private SetModeCallback setModeCallback;
    /**
     * While false, autoCheckRate ignores pings even in auto mode; it is set through
     * setGrantAutoSwitch.
     */
    private boolean isGrantAutoSwitch = true;
    private AutoSwitchCallback autoSwitchCallback;
    /**
     * Set when a switch is requested and cleared by completeAutoSwitch, and trackPing drops pings
     * in between; volatile so a write on one thread is seen on another.
     */
    private volatile boolean isWaitingForAutoSwitchCallback;
    /**
     * Consecutive-ping counters, one per band; after each autoCheckRate call at most one of them
     * is non-zero.
     */
    private int rate1080Times;
    private int rate720Times;
    private int rate480Times;
    private int rate360Times;

    @SuppressLint("CheckResult")
    public DeviceController(
        DdyUserInfo ddyUserInfo,
        long orderId,
        String ucId,
        String ucToken,
        long deviceOrderId,
        SetModeCallback setModeCallback,
        AutoSwitchCallback autoSwitchCallback
    ) {
        this.ddyUserInfo = ddyUserInfo;
        this.orderId = orderId;
        this.ucId = ucId;
        this.ucToken = ucToken;
        this.deviceOrderId = deviceOrderId;
        // A stored value outside the five modes makes initPullStreamRate throw
        // IllegalStateException, so construction fails.
        mode = SPUtils.getInstance().getString("mode", MODE_HD);
        pullStreamRate = initPullStreamRate();
        this.setModeCallback = setModeCallback;
        this.autoSwitchCallback = autoSwitchCallback;
    }

    private String initPullStreamRate() {
        String pullStreamRate;
        switch (mode) {
            case MODE_FHD:
                pullStreamRate = STREAM_RATE_1080;
                break;
            case MODE_HD:
                pullStreamRate = STREAM_RATE_720;
                break;
            case MODE_SD:
                pullStreamRate = STREAM_RATE_480;
                break;
            case MODE_FLU:
                pullStreamRate = STREAM_RATE_320;
                break;
            case MODE_AUTO:
                // Auto mode restores the last stored rate and falls back to the 720 rate.
                pullStreamRate = SPUtils.getInstance().getString("StreamRate", STREAM_RATE_720);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + mode);
        }
        Logger.e("初始化的模式：" + mode + ",速率：" + pullStreamRate);
        return pullStreamRate;
    }

    /**
     * Persists the mode, then applies its mapped rate. Auto keeps the current rate and does not
     * reload the stored one. An unknown mode is still stored and kept, but it changes no rate and
     * fires no callback.
     */
    public void setMode(String mode) {
        this.mode = mode;
        // The true flag asks SPUtils to commit the write at once instead of applying it in the
        // background.
        SPUtils.getInstance().put("mode", mode,true);
        switch (mode) {
            case MODE_FHD:
                setPullStreamRate(STREAM_RATE_1080, false);
                break;
            case MODE_HD:
                setPullStreamRate(STREAM_RATE_720, false);
                break;
            case MODE_SD:
                setPullStreamRate(STREAM_RATE_480, false);
                break;
            case MODE_FLU:
                setPullStreamRate(STREAM_RATE_320, false);
                break;
            case MODE_AUTO:
                // Re-sends the current rate so that it is stored under "StreamRate" and the
                // callback fires with the new mode.
                setPullStreamRate(pullStreamRate, false);
                break;
        }
    }

    public void setPullStreamRate(String pullStreamRate, boolean autoSwitch) {
        this.pullStreamRate = pullStreamRate;
        // The rate is stored only for auto switches or while the mode is auto, so fixed modes
        // never overwrite the rate that auto mode restores.
        if (autoSwitch || TextUtils.equals(mode, MODE_AUTO)) {
            SPUtils.getInstance().put("StreamRate", pullStreamRate,true);
        }
        // The callback receives the mode and the auto flag, not the rate; the new rate is
        // available through getPullStreamRate.
        setModeCallback.call(mode,autoSwitch);
        Logger.e("切换模式为：" + mode + "，流率为：" + pullStreamRate);
    }

    public String getMode() {
        return mode;
    }

    public String getPullStreamRate() {
        return pullStreamRate;
    }

    public String getUcId() {
        return ucId;
    }

    public String getUcToken() {
        return ucToken;
    }

    public DdyUserInfo getDdyUserInfo() {
        return ddyUserInfo;
    }

    public long getDeviceOrderId() {
        return deviceOrderId;
    }

    public void setDeviceOrderId(long deviceOrderId) {
        this.deviceOrderId = deviceOrderId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void trackPing(String pingString) {
        if (isWaitingForAutoSwitchCallback) {
            return;
        }
        int averagePing = getAveragePing(pingString);
        if (averagePing != -1) {
            autoCheckRate(averagePing);
        }
    }

    public void completeAutoSwitch() {
        rate1080Times = 0;
        rate720Times = 0;
        rate480Times = 0;
        rate360Times = 0;
        isWaitingForAutoSwitchCallback = false;
    }

    /**
     * Splits on "/" and takes the second field as the average, rounded; for example
     * "10.1/23.6/40.2/5.0" gives 24. Fewer than four fields gives -1, which trackPing skips.
     */
    private int getAveragePing(String result) {
        String[] strExArray1 = result.split("/");
        // 少于4段视为无效结果
        if (strExArray1.length < 4) return -1;
        int averagePing = (int) Math.round(Double.parseDouble(strExArray1[1]));
        return averagePing;
    }

    public String getResolutionToast() {
        String displayResolution;
        switch (mode) {
            case MODE_FHD:
                displayResolution = "超清 1080P";
                break;
            case MODE_HD:
                displayResolution = "高清 720P";
                break;
            case MODE_SD:
                displayResolution = "普通 480P";
                break;
            case MODE_FLU:
                displayResolution = "流畅 320P";
                break;
            case MODE_AUTO:
                displayResolution = "自动";
                break;
            default:
                // Any mode outside the five known ones gives an empty label.
                displayResolution = "";
                break;
        }

       return displayResolution;
    }

    private void testAutoMode() {
        IOThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A ping of 300 falls in the lowest band. After six calls its counter exceeds
                // five, and a switch to the 320 rate is requested unless that rate is already
                // current; this happens only in auto mode with switching granted.
                mockPing(300);
            }
        });
    }

    private void mockPing(int mockPingValue) {
        Logger.e("测试模式启动：" + mockPingValue);
        // 模拟连续6次
        for (int i = 0; i < 6; i++) {
            try {
                autoCheckRate(mockPingValue);
                // Spaces the simulated pings 750 ms apart.
                Thread.sleep(750);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void autoCheckRate(int ping) {
        // ping 值切换为 1080 、720、480、360
        if (!TextUtils.equals(mode, MODE_AUTO) || !isGrantAutoSwitch) {
            return;
        }
        // Bands are below 100 for the 1080 rate, 100 to 149 for 720, 150 to 299 for 480, and 300
        // and above for 320. A ping in another band resets the other counters, so only an unbroken
        // run counts; for example, five pings of 80 followed by 120 leave only rate720Times at 1.
        if (ping < 100) {
            rate1080Times++;
            rate720Times = 0;
            rate480Times = 0;
            rate360Times = 0;
        } else if (ping < 150) {
            rate720Times++;
            rate1080Times = 0;
            rate480Times = 0;
            rate360Times = 0;
        } else if (ping < 300) {
            rate480Times++;
            rate1080Times = 0;
            rate720Times = 0;
            rate360Times = 0;
        } else {
            rate360Times++;
            rate1080Times = 0;
            rate720Times = 0;
            rate480Times = 0;
        }

        // A switch needs a count above five, so six consecutive pings in one band. Checks run from
        // the highest rate down, but only one counter can be non-zero here.
        if (rate1080Times > 5) {
            setAutoPullStream(STREAM_RATE_1080);
        } else if (rate720Times > 5) {
            setAutoPullStream(STREAM_RATE_720);
        } else if (rate480Times > 5) {
            setAutoPullStream(STREAM_RATE_480);
        } else if (rate360Times > 5) {
            setAutoPullStream(STREAM_RATE_320);
        }
    }

    private void setAutoPullStream(String pullStreamRate) {
        // Requests a switch only when the target differs from the current rate. pullStreamRate
        // itself is not changed here; it changes only when setPullStreamRate is called later.
        if (!TextUtils.equals(this.pullStreamRate, pullStreamRate)) {
            isWaitingForAutoSwitchCallback = true;
            autoSwitchCallback.onAutoSwitch(this.pullStreamRate, pullStreamRate);
        }
    }

    /**
     * Maps a rate string to its label. Unlike getResolutionToast, any other value throws
     * IllegalArgumentException.
     */
    public String getAutoSwitchTipText(@PullStreamRate String pullStreamRate) {
        String tipText;
        switch (pullStreamRate) {
            case STREAM_RATE_1080:
                tipText = "超清 1080P";
                break;
            case STREAM_RATE_720:
                tipText = "高清 720P";
                break;
            case STREAM_RATE_480:
                tipText = "普通 480P";
                break;
            case STREAM_RATE_320:
                tipText = "流畅 320P";
                break;
            default:
                throw new IllegalArgumentException("Illegal argument :" + pullStreamRate);
        }
        return tipText;
    }

    public void setGrantAutoSwitch(boolean grantAutoSwitch) {
        isGrantAutoSwitch = grantAutoSwitch;
    }

    /**
     * Fired on every setPullStreamRate call with the current mode and whether the change came from
     * an auto switch.
     */
    public interface SetModeCallback {
        void call(String mode, boolean autoSwitch);
    }

    /**
     * Gets the current and proposed rates; until completeAutoSwitch is called, trackPing ignores
     * all pings.
     */
    public interface AutoSwitchCallback {
        void onAutoSwitch(@PullStreamRate String currentStreamRate, @PullStreamRate String autoSwitchStreamRate);
    }

    /**
     * Source-only lint constraint for mode strings; it lists four of the modes and leaves out
     * auto.
     */
    @StringDef({
            MODE_FHD,
            MODE_HD,
            MODE_SD,
            MODE_FLU,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResolutionMode {
    }


    /**
     * Source-only lint constraint limiting rate parameters to the four rate strings.
     */
    @StringDef({
            STREAM_RATE_1080,
            STREAM_RATE_720,
            STREAM_RATE_480,
            STREAM_RATE_320
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PullStreamRate {
    }
}
