/*
 * Download callback for one shared script, holding its ShareScriptDetail. It can be flattened into
 * a Parcel by writeToParcel and rebuilt through CREATOR and the Parcel constructor. Progress and
 * completion only write log lines; the other download events are ignored.
 */
package com.zalrezo.mobileanjian.vip.activity.find.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalrezo.mobileanjian.vip.activity.find.model.bean.Game;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.beltato.download.BaseDownloadWorker;

/**
 * description：分享脚本的下载回调
 **/

public class ShareScriptCallBackImpl implements BaseDownloadWorker.DownloadCallBack {

    private ShareScriptDetail detail;
    private Handler mHandler= new Handler(Looper.getMainLooper());
    protected ShareScriptCallBackImpl(Parcel in) {
        // Reads back the single value written by writeToParcel, so the read and write order must
        // stay matched.
        detail = in.readParcelable(Game.class.getClassLoader());
    }

    public ShareScriptCallBackImpl(ShareScriptDetail mDetail) {
        detail = mDetail;
    }

    @Override
    public void onDownloadPaused(String downloadUrl) {

    }

    @Override
    public void onDownloadWorking(String downloadUrl, long totalSize, long downloadSize, int downloadProgress) {
        // Logs the percentage only; no UI or state is updated.
        SlLog.d("TAG", "onDownloadWorking:" + downloadProgress);

    }

    @Override
    public void onDownloadCompleted(String downloadUrl, final String filePath, long fileSize) {
        // Only logs the saved path; the file is not opened or processed here.
        SlLog.d("TAG", "onDownloadCompleted file:" + filePath);

    }

    /**
     * Rebuilds instances through the protected Parcel constructor, which runs the field
     * initializer and so creates a fresh main-looper handler.
     */
    public static final Parcelable.Creator<ShareScriptCallBackImpl> CREATOR = new Parcelable.Creator<ShareScriptCallBackImpl>() {
        @Override
        public ShareScriptCallBackImpl createFromParcel(Parcel in) {
            return new ShareScriptCallBackImpl(in);
        }

        @Override
        public ShareScriptCallBackImpl[] newArray(int size) {
            return new ShareScriptCallBackImpl[size];
        }
    };

    @Override
    public void onDownloadStart(String downloadUrl, long totalSize) {

    }

    @Override
    public void onDownloadWait(String downloadUrl) {

    }

    @Override
    public void onDownloadPausing(String downloadUrl) {

    }

    @Override
    public void onDownloadCanceling(String downloadUrl) {

    }

    @Override
    public void onDownloadFailed(String downloadUrl) {

    }

    @Override
    public void onDownloadCanceled(String downloadUrl) {

    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // detail is the only state written; the handler is not parcelled and is recreated on
        // rebuild.
        dest.writeParcelable(detail, 0);
    }
}
