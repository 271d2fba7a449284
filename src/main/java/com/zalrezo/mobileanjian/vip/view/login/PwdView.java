package com.zalrezo.mobileanjian.vip.view.login;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.util.ToastUtil;

/**
 * 密码输入框
 */
public class PwdView extends EditText {

    /**
     * 密码最短位数
     */
    private static final int MIN_LENGTH = 6;

    public PwdView(Context context) {
        super(context);
        init();
    }

    public PwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * 输入的密码；为空或少于6位时提示并返回""
     */
    public String getPwd() {
        String pwd = getText().toString();
        if (pwd.equals("")) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_pwd_empty));
        } else if (pwd.length() < MIN_LENGTH) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_pwd_short));
            pwd = "";
        }
        return pwd;
    }
}
