package com.zalrezo.mobileanjian.vip.view.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.inf.RightBtnOpera;
import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;
import com.zalrezo.mobileanjian.vip.model.bean.FloatEditBean;

/**
 * 确认 / 取消弹框（删除确认、退出编辑时询问保存）。
 * 两个按钮都先关闭弹框：右侧按钮回调 FloatEditBean.type，左侧按钮回调 CANCLE。
 */
public class ConfirmAndCancleDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String KEY_BEAN = FloatEditBean.class.getName();

    private FloatEditBean mFloatEditBean;
    private TextView mLeftTv;
    private TextView mRightTv;
    private RightBtnOpera mRightBtnOpera;

    public static ConfirmAndCancleDialogFragment getInstance(FloatEditBean floatEditBean) {
        ConfirmAndCancleDialogFragment fragment = new ConfirmAndCancleDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BEAN, floatEditBean);
        fragment.setArguments(bundle);
        return fragment;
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
        View view = inflater.inflate(R.layout.dialog_confirm_and_cancle, container, false);
        ((TextView) view.findViewById(R.id.dcc_title_tv)).setText(mFloatEditBean.title);
        ((TextView) view.findViewById(R.id.dcc_content_tv)).setText(mFloatEditBean.content);
        mLeftTv = (TextView) view.findViewById(R.id.dcc_left_tv);
        mRightTv = (TextView) view.findViewById(R.id.dcc_right_tv);
        mLeftTv.setText(mFloatEditBean.leftBtnName);
        mRightTv.setText(mFloatEditBean.rightBtnName);
        mLeftTv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mRightBtnOpera == null) {
            return;
        }
        if (v == mRightTv) {
            mRightBtnOpera.rightBtnOpera(mFloatEditBean.type, null);
        } else if (v == mLeftTv) {
            mRightBtnOpera.rightBtnOpera(ActionBarOperaEnum.CANCLE, null);
        }
    }
}
