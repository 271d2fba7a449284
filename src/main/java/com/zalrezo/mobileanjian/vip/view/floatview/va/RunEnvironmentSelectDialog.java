package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.util.SharepreferenceUtil;

import de.greenrobot.event.EventBus;

/**
 * 用户中心"脚本运行环境"的选择框：免ROOT(虚拟空间) 或 ROOT。
 * 选择保存在 share_file_name / script_run_environment，并发出 ScriptRunEnvironmentSelectEvent
 */
public class RunEnvironmentSelectDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = RunEnvironmentSelectDialog.class.getSimpleName();

    private static boolean isShowing;

    private TextView mTvNoRoot;
    private TextView mTvRoot;

    public static boolean isShowingDialog() {
        return isShowing;
    }

    public static void show(FragmentManager manager) {
        new RunEnvironmentSelectDialog().show(manager, TAG);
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
        View view = inflater.inflate(R.layout.dialog_run_environment_select, container, false);
        mTvNoRoot = (TextView) view.findViewById(R.id.tv_run_environment_no_root);
        mTvRoot = (TextView) view.findViewById(R.id.tv_run_environment_root);
        mTvNoRoot.setOnClickListener(this);
        mTvRoot.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String title = ((TextView) v).getText().toString();
        SharepreferenceUtil.putSharePreStr(getActivity(), "share_file_name", "script_run_environment", title);
        EventBus.getDefault().post(new Event.ScriptRunEnvironmentSelectEvent(title));
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isShowing = false;
    }
}
