/*
 * Script download helper: when the bound view already shows the downloaded state, both the
 * download action and a click on the downloaded item open the user screen instead of starting a
 * task, and the click also posts a share-script event on EventBus.
 */
package com.zalrezo.mobileanjian.vip.donwload;

import com.zalrezo.mobileanjian.vip.event.ToShareScriptEvent;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.beltato.download.BaseDownloadStateFactory;
import com.beltato.download.intf.IDownloadView;
import com.beltato.download.kernel.BaseDownloadInfo;

import de.greenrobot.event.EventBus;

public class ScriptDownloadHelper extends BaseDownloadHelper {

    public ScriptDownloadHelper(final IDownloadView<BaseDownloadInfo> downloadView) {
        super(downloadView);
    }

    @Override
    public void down() {
        // A finished download leads to navigation, so no second task is queued; otherwise the
        // isDownload check decides whether a new task starts.
        if (mDownloadView.getState() == BaseDownloadStateFactory.State.DOWNLOADED) {
            IntentUtil.toUserActivity(mContext);
        } else if (isDownload(mDownloadInfo)) {
            addNewDownloadTask();
        }
    }

    @Override
    public void onDownloadedClick() {
        super.onDownloadedClick();
        if (mDownloadView.getState() == BaseDownloadStateFactory.State.DOWNLOADED) {
            IntentUtil.toUserActivity(mContext);
            EventBus.getDefault().post(new ToShareScriptEvent());
        }
    }
}
