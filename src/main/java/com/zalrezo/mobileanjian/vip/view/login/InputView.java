/*
 * Wraps an EditText whose validation rule is picked by a type string read from the layout's
 * InputView attributes. getValue trims the text and, for a known type, runs one checker. That
 * checker either returns the text or shows a toast and returns an empty string, so callers treat
 * an empty result as rejected input. getTel applies its own address-pattern check whatever the
 * type is. Views built without attributes have no type, so getValue returns their trimmed text
 * unchecked.
 */
package com.zalrezo.mobileanjian.vip.view.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.utils.RegexUtils;
import com.zalrezo.util.RegexUtil;
import com.zalrezo.util.ToastUtil;

/**
 * 自定义类型的EditText，用于统一管理和验证。
 *
 */
public class InputView extends EditText {

    /**
     * Holds the first attribute of the InputView styleable. It stays null when the view is built
     * without attributes, and a null value turns validation off in getValue.
     */
    private String viewType;
    private TelCallBack mBack;


    public InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.InputView);
        // Index 0 is the first entry of R.styleable.InputView; getString yields null when the
        // layout does not set that attribute.
        viewType = a.getString(0);
        // recycle hands the TypedArray back to the system pool, so it must come after the last
        // read from it.
        a.recycle();

        init();

    }


    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputView);
        viewType = a.getString(0);
        a.recycle();
        init();
    }

    /**
     * viewType stays null here, so getValue does no checking for views made this way.
     */
    public InputView(Context context) {
        super(context);
        init();
    }

    /**
     * init runs before the callback is stored; the callback is only kept so getmBack can return
     * it.
     */
    public InputView(Context context, TelCallBack back) {
        super(context);
        init();
        setmBack(back);
    }

    public void init() {
    }

    /**
     * Type matching is exact and case-sensitive: "phone" matches no case, so the trimmed text
     * comes back unchecked, the same as with a null type.
     */
    public String getValue() {
        String value = this.getText().toString().trim();
        // 未设置类型时不做校验
        if (viewType == null) {
            return value;
        }
        switch (viewType) {
            case "QQ":
                value =  getQQValue( value);
                break;
            case "RealName":
                value =  getRealName( value);
                break;
            case "IdentityCard":
                value =  getIdentityCard(value);
                break;
            case "Phone":
                value =   getMPhone( value);
                break;
            case "VerificationCode":
                value =  getVerificationCode( value);
                break;
            case "ImageCode":
                value =  getImageCode(value);
                break;
        }
        return value;
    }

    /**
     * Only length is checked, 5 to 11 inclusive: "12345" and "12345678901" are returned, while
     * "1234" is cleared and the error toast is shown.
     */
    private String getQQValue(String value) {
        if (TextUtils.isEmpty(value)) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_QQ_empty));
            value = "";
        } else if (value.length() > 11 || value.length() < 5) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_QQ_error));
            value = "";
        }
        return value;
    }

    private String getRealName(String value) {
        if (TextUtils.isEmpty(value)) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_real_name_empty));
            value = "";
        } else if (!RegexUtils.isRealName(value)) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_real_name_error));
            value = "";
        }
        return value;
    }

    private String getIdentityCard(String value) {
        if (TextUtils.isEmpty(value)) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_id_card_empty));
            value = "";
        } else if (!RegexUtil.match("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$|^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$", value)) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_id_card_error));
            value = "";
        }
        return value;
    }

    private String getMPhone(String value) {
        if (TextUtils.isEmpty(value)) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_mphone_empty));
            value = "";
        } else if (!RegexUtil.match("^(?:0[0-9]{2,3}[-\\s]{1}|\\(0[0-9]{2,4}\\))[0-9]{6,8}$|^[1-9]{1}[0-9]{5,7}$|^[1-9]{1}[0-9]{10}$", value)) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_mphone_error));
            value = "";
        }
        return value;
    }

    /**
     * Only emptiness is checked here and in getImageCode; any non-empty trimmed text is returned
     * as entered.
     */
    private String getVerificationCode(String value) {
        if (TextUtils.isEmpty(value)) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_verifi_code_empty));
            value = "";
        }
        return value;
    }

    private String getImageCode(String value) {
        if (TextUtils.isEmpty(value)) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_image_code_empty));
            value = "";
        }
        return value;
    }


    /**
     * Runs regardless of viewType and uses the same empty-string convention as getValue for
     * rejected input.
     */
    public String getTel() {
        String tel = getText().toString().trim();
        if (tel.equals("")) {
            tel = "";
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_email_empty));
        } else if (!RegexUtil.match("(?:\\w[-._\\w]*\\w@\\w[-._\\w]*\\w\\.\\w{2,3}$)", tel)) {
            ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_email_error));
            tel = "";
        }
        return tel;
    }

    public TelCallBack getmBack() {
        return mBack;
    }

    public void setmBack(TelCallBack mBack) {
        this.mBack = mBack;
    }

    /**
     * One-method callback carrying a boolean; an instance is held through setmBack or the
     * constructor that takes one.
     */
    public interface TelCallBack {
        public void telVerifiCallBack(boolean b);
    }
}
