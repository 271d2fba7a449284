package com.zalrezo.mobileanjian.vip.fragment.pcconnect;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrezo.core.content.CYJHFragment;
import com.zalrezo.mobileanjian.ipc.uip.UipHelper;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.inf.FragmentOpera;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.help.AnjianUipJsonParser;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mqm.MiscUtilities;

/**
 * PC端推送脚本的界面预览：显示脚本的 UIP 界面，标题栏的“还原”把各项恢复为界面的默认值
 */
public class PcConnectFragment extends CYJHFragment implements View.OnClickListener {

    private static final String TAG = PcConnectFragment.class.getSimpleName();

    private Script mScript;
    private LinearLayout mUiLayout;
    private UipHelper mUipHelper;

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
        if (mScript.getUIPFile().exists()) {
            new ReadUipTask().execute(mScript.getUIPFile().getAbsolutePath());
        }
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
        if (mUipHelper != null) {
            mUipHelper.restoreConfig();
        }
    }

    /**
     * 在后台读出 UIP 界面文件，再在界面线程生成表单
     */
    private class ReadUipTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... paths) {
            return new MiscUtilities().LoadUIFile(paths[0], true);
        }

        @Override
        protected void onPostExecute(String json) {
            if (json == null || getActivity() == null) {
                return;
            }
            SlLog.i(TAG, "ReadUipTask --> onPostExecute");
            mUipHelper = new UipHelper(getActivity());
            View view = mUipHelper.parseLayoutFromJson(json, new AnjianUipJsonParser(getActivity()));
            mUiLayout.removeAllViews();
            mUiLayout.addView(view);
        }
    }
}
