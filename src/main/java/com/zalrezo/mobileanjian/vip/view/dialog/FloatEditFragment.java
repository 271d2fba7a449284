package com.zalrezo.mobileanjian.vip.view.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.inf.RightBtnOpera;
import com.zalrezo.mobileanjian.vip.model.bean.FloatEditBean;

/**
 * 带输入框的弹框（新建文件夹）：输入框预填 FloatEditBean.content。
 * 右侧按钮把输入的文字连同 FloatEditBean.type 交给 RightBtnOpera，由调用者决定何时关闭；左侧按钮直接关闭。
 */
public class FloatEditFragment extends DialogFragment implements View.OnClickListener {

    protected static final String KEY_BEAN = FloatEditBean.class.getName();

    protected FloatEditBean mFloatEditBean;
    protected EditText mContentEt;
    private TextView mLeftTv;
    private TextView mRightTv;
    private RightBtnOpera mRightBtnOpera;

    public static FloatEditFragment getInstance(FloatEditBean floatEditBean) {
        FloatEditFragment fragment = new FloatEditFragment();
        fragment.setArguments(createArguments(floatEditBean));
        return fragment;
    }

    protected static Bundle createArguments(FloatEditBean floatEditBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BEAN, floatEditBean);
        return bundle;
    }

    public void setRightBtnOpera(RightBtnOpera rightBtnOpera) {
        this.mRightBtnOpera = rightBtnOpera;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        mFloatEditBean = (FloatEditBean) getArguments().getSerializable(KEY_BEAN);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_float_edit, container, false);
        TextView titleTv = (TextView) view.findViewById(R.id.dfe_title_tv);
        mContentEt = (EditText) view.findViewById(R.id.dfe_content_et);
        mLeftTv = (TextView) view.findViewById(R.id.dfe_left_tv);
        mRightTv = (TextView) view.findViewById(R.id.dfe_right_tv);
        titleTv.setText(mFloatEditBean.title);
        mContentEt.setText(mFloatEditBean.content);
        if (mFloatEditBean.content != null) {
            mContentEt.setSelection(mFloatEditBean.content.length());
        }
        mLeftTv.setText(mFloatEditBean.leftBtnName);
        mRightTv.setText(mFloatEditBean.rightBtnName);
        mLeftTv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mRightTv) {
            if (mRightBtnOpera != null) {
                mRightBtnOpera.rightBtnOpera(mFloatEditBean.type, mContentEt.getText().toString());
            }
        } else if (v == mLeftTv) {
            dismiss();
        }
    }
}
