package com.zalrezo.mobileanjian.vip.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 脚本提示条：单行显示，文字过长时自动滚动（跑马灯）。
 */
public class ScriptTipsTextView extends TextView {

    public ScriptTipsTextView(Context context) {
        this(context, null);
    }

    public ScriptTipsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScriptTipsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 跑马灯只在获得焦点时滚动，这里始终视为有焦点。
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
