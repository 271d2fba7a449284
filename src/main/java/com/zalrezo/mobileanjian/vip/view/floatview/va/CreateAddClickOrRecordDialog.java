package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

/**
 * 主界面“+”按钮的弹框：新建点一点脚本或录制脚本
 */
public class CreateAddClickOrRecordDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = CreateAddClickOrRecordDialog.class.getSimpleName();

    private static boolean isShowing;

    public static boolean isShowingDialog() {
        return isShowing;
    }

    public static void showDialog(FragmentManager manager) {
        CreateAddClickOrRecordDialog dialog = new CreateAddClickOrRecordDialog();
        dialog.show(manager, TAG);
        isShowing = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_create_add_click_or_record, container, false);
        view.findViewById(R.id.tv_create_click).setOnClickListener(this);
        view.findViewById(R.id.tv_create_record).setOnClickListener(this);
        view.findViewById(R.id.iv_create_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_create_click) {
            IntentUtil.toClickAppActivity(getActivity());
        } else if (id == R.id.tv_create_record) {
            IntentUtil.toRecordAppActivity(getActivity());
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isShowing = false;
    }
}
