package com.zalrezo.mobileanjian.vip.fragment.pcconnect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrezo.core.content.CYJHFragment;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.inf.Callback;
import com.zalrezo.mobileanjian.vip.inf.FragmentOpera;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptHelpManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

/**
 * PC端推送脚本的界面预览：显示脚本的 UI/UIP 界面，标题栏的“还原”把各项恢复为界面的默认值
 */
public class PcConnectFragment extends CYJHFragment implements View.OnClickListener {

    private static final String TAG = PcConnectFragment.class.getSimpleName();

    private Script mScript;
    private LinearLayout mUiLayout;
    private final ScriptHelpManager mScriptHelpManager = new ScriptHelpManager();

    public static PcConnectFragment newInstance(Script script) {
        PcConnectFragment fragment = new PcConnectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Script.class.getName(), script);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initDataBeforView() {
        mScript = getArguments().getParcelable(Script.class.getName());
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pc_connect, container, false);
        mUiLayout = (LinearLayout) view.findViewById(R.id.pc_connect_ui_layout);
        return view;
    }

    @Override
    public void initDataAfterView() {
        mScriptHelpManager.readUIFile(getActivity(), mScript, new Callback<View>() {
            @Override
            public void onFinish(View view) {
                SlLog.i(TAG, "readUIFile --> onFinish");
                mUiLayout.removeAllViews();
                mUiLayout.addView(view);
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void initActionbar() {
        ((FragmentOpera) getActivity()).iToolBarOpera(mScript.getName());
    }

    /**
     * 标题栏“还原”
     */
    @Override
    public void onClick(View v) {
        if (mScriptHelpManager.getUipHelper() != null) {
            mScriptHelpManager.restoreConfig();
        }
    }
}
