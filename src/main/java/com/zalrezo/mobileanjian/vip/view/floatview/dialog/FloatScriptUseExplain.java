/*
 * Shows a dialog that renders a script's RTD file in a WebView with JavaScript enabled, or hides
 * the WebView and shows an empty-state text when that file does not exist. setView runs the init
 * steps in a fixed order: initView must come before initDataAfterView and initListener, since both
 * use the views it looks up. While attached to a window the dialog is registered on the default
 * EventBus, so a configuration change replaces it with a fresh instance for the same script.
 */
package com.zalrezo.mobileanjian.vip.view.floatview.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.core.content.loadstate.IView;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import de.greenrobot.event.EventBus;

public class FloatScriptUseExplain extends BaseDialog implements
        View.OnClickListener,
      IView{

    private ImageView dsueCloseDialog;
    private WebView dsueWebview;
    private TextView dsueEmptyView;

    private Script mScript;
    public FloatScriptUseExplain(Context context,Script mScript) {
        super(context);
        this.mScript=mScript;
    }

    @Override
    protected void setView() {
        initDataBeforView();
        initView();
        initDataAfterView();
        initListener();
    }

    @Override
    public void initDataBeforView() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_script_use_explain);


        dsueWebview=(WebView)findViewById(R.id.dsue_webview);
        dsueEmptyView=(TextView)findViewById(R.id.dsue_empty_view);

        dsueCloseDialog=(ImageView)findViewById(R.id.dsue_close_dialog);
    }

    @Override
    public void initDataAfterView() {
        if(this.mScript.getRTDFile().exists()) {
            dsueWebview.getSettings().setJavaScriptEnabled(true);
            dsueWebview.loadUrl("file://" + this.mScript.getRTDFile());
        }else{
            dsueWebview.setVisibility(View.GONE);
            dsueEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        dsueCloseDialog.setOnClickListener(this);
    }

    public static void showDialg(Context mContext,Script mScript) {
        FloatScriptUseExplain floatSciptSetDialog = new FloatScriptUseExplain(mContext,mScript);
        floatSciptSetDialog.show();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == dsueCloseDialog.getId()){
            dismiss();
        }
    }


    /**
     * Dismissing and re-showing builds a new dialog whose layout is inflated again under the new
     * configuration; the old instance unregisters itself on detach.
     */
    public void onEventMainThread(Event.onConfigurationChangedEvent mEvent) {
        dismiss();
        showDialg(getContext(),this.mScript);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach ties the event subscription to the
        // window's lifetime, so a dismissed dialog stops receiving configuration events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
