package com.zalrezo.mobileanjian.vip.fragment.scriptset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.manager.LocalScriptManager;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

/**
 * 脚本管理-说明fragment：显示脚本的使用说明（RTD 文件），没有说明时显示空提示
 */
public class ScriptUseExplainFragment extends BasicFragment {

    private WebView mWebView;
    private TextView mEmptyView;
    private MyAppScript myAppScript;

    public static ScriptUseExplainFragment newInstance(MyAppScript myAppScript) {
        ScriptUseExplainFragment fragment = new ScriptUseExplainFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(MyAppScript.class.getName(), myAppScript);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initDataBeforView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            myAppScript = bundle.getParcelable(MyAppScript.class.getName());
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_script_use_explain, container, false);
        mWebView = (WebView) view.findViewById(R.id.fsue_webview);
        mEmptyView = (TextView) view.findViewById(R.id.fsue_empty_view);
        return view;
    }

    @Override
    public void initDataAfterView() {
        Script script = null;
        if (myAppScript != null) {
            script = LocalScriptManager.getInstance().getScript(myAppScript.scriptPath);
            if (script == null) {
                script = myAppScript.script;
            }
        }
        if (script != null && script.getRTDFile() != null && script.getRTDFile().exists()) {
            mWebView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mWebView.loadUrl("file://" + script.getRTDFile().getAbsolutePath());
        } else {
            mWebView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
