package com.zalrezo.mobileanjian.vip.view.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.util.ToastUtil;

/**
 * 账号输入框
 */
public class TelView extends EditText {

    public TelView(Context context) {
        super(context);
    }

    public TelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 输入的账号(去掉首尾空格)；为空时提示并返回""
     */
    public String getTel() {
        String tel = getText().toString().trim();
        if (tel.equals("")) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_user_name_empty));
        }
        return tel;
    }
}
