/*
 * Shows one download as either a text label or a progress bar, driven by the download library's
 * state callbacks. The bound BaseDownloadInfo lives in mInfo, which the inner
 * DownloadDisplayHelper reads and writes too; setDownloadInfo hands it to both helpers and then
 * asks the info to display itself, which calls back into the helper. The helper maps waiting and
 * downloading to the progress bar and forwards new, failed and finished states to abstract hooks
 * that subclasses fill in. Its download receiver is registered while the view is attached to a
 * window.
 */
package com.zalrezo.mobileanjian.vip.view.floatview.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.donwload.BaseDownloadHelper;
import com.beltato.download.BaseDownloadStateFactory;
import com.beltato.download.abst.ADownloadDisplayHelper;
import com.beltato.download.intf.IDownloadView;
import com.beltato.download.kernel.BaseDownloadInfo;

public abstract class BaseDownloadView extends FrameLayout implements IDownloadView<BaseDownloadInfo>, View.OnClickListener {
    protected Context mContext;
    protected BaseDownloadInfo mInfo;

    protected TextView mUpDataTv;
    protected ProgressBar mPBar;
    /**
     * Built in a field initializer, so it already exists when the constructors call init.
     */
    protected DownloadDisplayHelper mDisplayHelper = new DownloadDisplayHelper(this);
    /**
     * Not set here; a subclass must assign it before setDownloadInfo runs, since that method calls
     * it unconditionally.
     */
    protected BaseDownloadHelper mClickHelper;

    public BaseDownloadView(Context context) {
        super(context);
        init(context);
    }

    public BaseDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from both constructors; a subclass can override it to set up its own fields, such as
     * mClickHelper, before calling super.
     */
    protected void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_root_down_pb, this);
        mUpDataTv = (TextView) findViewById(R.id.update_download_tv);
        mPBar = (ProgressBar) findViewById(R.id.update_pro);
        setOnClickListener(this);
    }

    @Override
    public BaseDownloadInfo getDownloadInfo() {
        return mInfo;
    }

    @Override
    public void setDownloadInfo(BaseDownloadInfo info) {
        this.mInfo = info;
        this.mDisplayHelper.setDownloadInfo(this.mInfo);
        this.mClickHelper.setDownloadInfo(this.mInfo);
        // Called last so the display callbacks see the info already stored in both helpers.
        this.mInfo.display(mDisplayHelper);
    }

    @Override
    public boolean checkDownloadState(BaseDownloadInfo info) {
        // With nothing bound no info can match; otherwise two infos match when their
        // identifications are equal.
        if (mInfo == null) {
            return false;
        }
        return this.mInfo.getIdentification().equals(info.getIdentification());
    }

    @Override
    public void cancel() {

    }

    @Override
    public void pause() {

    }

    @Override
    public BaseDownloadStateFactory.State getState() {
        // Needs an info bound first; mInfo is null until setDownloadInfo or the helper sets it.
        return mInfo.getState().getState();
    }

    @Override
    public void onClick(View v) {
        onClick();
    }

    protected abstract void onClick();

    protected void showUnDownload(int resId) {
        mUpDataTv.setText(resId);
        mUpDataTv.setVisibility(View.VISIBLE);
        mPBar.setVisibility(View.GONE);
    }

    protected void showUnDownload(String str) {
        mUpDataTv.setText(str);
        mUpDataTv.setVisibility(View.VISIBLE);
        mPBar.setVisibility(View.GONE);
    }

    protected  void showDownload() {
        mUpDataTv.setVisibility(View.GONE);
        mPBar.setVisibility(View.VISIBLE);
        float progress = getDownloadProgress(this.mInfo.getdSize(), this.mInfo.getfSize());
        mPBar.setProgress((int) (progress * 100));
    }

    /**
     * Returns a fraction, e.g. 250 of 1000 bytes gives 0.25, which showDownload scales to progress
     * 25; a file size of 0 returns 0 instead of dividing by zero.
     */
    public static float getDownloadProgress(long downSize, long fileSize) {
        if (fileSize == 0) {
            return 0;
        }
        return (float) ((downSize * 1.0) / (fileSize * 1.0));
    }

    protected abstract BaseDownloadInfo createBaseDownloadInfo(String url);

    public class DownloadDisplayHelper extends ADownloadDisplayHelper<BaseDownloadInfo> {

        private DownloadDisplayHelper(IDownloadView<BaseDownloadInfo> downloadView) {
            super(downloadView);
        }

        @Override
        public void setDownloadInfo(BaseDownloadInfo info) {
            // Writes through to the outer field, so the view and its helper share one info.
            BaseDownloadView.this.mInfo = info;
        }

        @Override
        public BaseDownloadInfo getDownloadInfo() {
            return BaseDownloadView.this.mInfo;
        }

        @Override
        public void onDownloadConnectDisplay() {

        }

        @Override
        public void onDownloadNewDisplay() {
            BaseDownloadView.this.onDownloadNewDisplay();
        }

        @Override
        public void onDownloadWaitDisplay() {
            BaseDownloadView.this.showDownload();
        }

        @Override
        public void onDownloadingDisplay() {
            BaseDownloadView.this.showDownload();
        }

        @Override
        public void onDownloadPausingDisplay() {

        }

        @Override
        public void onDownloadPausedDisplay() {

        }

        @Override
        public void onDownloadCancelingDisplay() {

        }

        @Override
        public void onDownloadFailedDisplay() {
            BaseDownloadView.this.onDownloadFailedDisplay();
        }

        @Override
        public void onDownloadedDisplay() {
            BaseDownloadView.this.onDownloadedDisplay();
        }

        @Override
        public void onDownloadNoneDisplay() {

        }
    }

    protected abstract void onDownloadNewDisplay();

    protected abstract void onDownloadFailedDisplay();

    protected abstract void onDownloadedDisplay();

    @Override
    protected void onAttachedToWindow() {
        mDisplayHelper.registerDownloadReceiver();
        super.onAttachedToWindow();
    }


    @Override
    protected void onDetachedFromWindow() {
        mDisplayHelper.unregisterDownloadReceiver();
        super.onDetachedFromWindow();
    }
}
