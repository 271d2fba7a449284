/*
 * Shows a rtd file in a WebView with JavaScript enabled. The rtd path and a prop path, which is
 * used only for the toolbar title, both arrive as intent extras. onCreate reads the extras before
 * it builds the WebView, because initWebView needs rtdFilepath. A local broadcast with the action
 * "destroy_rtd_preview_activity" finishes the screen, and the static mThis points at the live
 * instance until onDestroy clears it.
 */
package com.zalrezo.mobileanjian.connection.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalrezo.mobileanjian.connection.R;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.ipc.utils.MiscUtils;

import java.io.File;

public class PreviewRtdActivity extends AppCompatActivity {

    private static final String TAG = PreviewRtdActivity.class.getSimpleName();

    private String propFilepath;
    private String rtdFilepath;
    private WebView webView;
    private LocalBroadcastManager mLbm;
    private BroadcastReceiver mBr;
    private IntentFilter mFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previewrtd);
        // This must run first, because initWebView builds a File from the rtdFilepath it sets.
        initFilepathFromIntent(getIntent());
        initWebView();

        mLbm = LocalBroadcastManager.getInstance(this);
        // Every intent delivered here closes the screen; only the filter below decides which
        // intents arrive.
        mBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        mFilter = new IntentFilter();
        mFilter.addAction("destroy_rtd_preview_activity");
        // The receiver is registered through LocalBroadcastManager, so only broadcasts sent inside
        // this process reach it; onDestroy removes it again.
        mLbm.registerReceiver(mBr, mFilter);
        mThis = this;
    }

    private void initFilepathFromIntent(Intent intent) {
        propFilepath = intent.getStringExtra("extra_prop_file_path");
        Toolbar mToolbar = (Toolbar) findViewById(R.id.ui_toolbar);
        mToolbar.setTitle(MiscUtils.parseScriptName(propFilepath));
        //将Toolbar显示到界面
        setSupportActionBar(mToolbar);

        rtdFilepath = intent.getStringExtra("extra_rtd_file_path");
        SlLog.i(TAG, "propFilepath=" + propFilepath + ", rtdFilepath=" + rtdFilepath);
    }

    /**
     * 初始化WebView，加载rtd文件。
     */
    private void initWebView() {
        SlLog.i(TAG, "initWebView --> ");
        webView = (WebView) findViewById(R.id.webview_previewrtd);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        File f = new File(rtdFilepath);
        // The page is loaded only if the file exists; otherwise the view stays blank.
        if (f.exists()) {
            String url = "file://" + rtdFilepath;
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLbm.unregisterReceiver(mBr);
        // The reference is cleared only if it still points at this instance, so a newer preview
        // that was created before this one was destroyed keeps its reference.
        if (mThis == this) {
            mThis = null;
        }
    }

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a preview is alive.
     */
    public static PreviewRtdActivity mThis = null;
}
