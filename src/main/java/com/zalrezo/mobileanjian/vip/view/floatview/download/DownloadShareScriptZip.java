/*
 * Downloads a shared script's zip without any on-screen view, using the application context, and
 * installs it once the download finishes. setInfo looks up an existing download for the URL or
 * builds a new one, binds it and starts a task unless one is already running. The inner display
 * helper reacts to completion by unpacking the zip in a deferred task, naming the extracted files
 * after the script read from its .prop file, recording the .lc path on the ShareScriptDetail and
 * saving that detail, then deleting the zip. register and unregister hook the helper's download
 * receiver on and off; the failure and success paths also unregister it themselves.
 */
package com.zalrezo.mobileanjian.vip.view.floatview.download;

import android.content.Context;
import android.util.Log;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.download.ShareScriptCallBackImpl;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.db.dao.ShareScriptDao;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.utils.SlFileUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.utils.ZipUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.util.FileUtils;
import com.zalrezo.util.MD5Util;
import com.zalrezo.util.NetworkUtils;
import com.zalrezo.util.ToastUtil;
import com.beltato.download.BaseDownloadOperate;
import com.beltato.download.BaseDownloadStateFactory;
import com.beltato.download.abst.ADownloadDisplayHelper;
import com.beltato.download.intf.IDownloadView;
import com.beltato.download.kernel.BaseDownloadInfo;
import com.gallelia.moduleva.core.util.VUiKit;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DownloadShareScriptZip implements IDownloadView<BaseDownloadInfo> {


    private static final String TAG = "DownloadShareScriptZip";
    private BaseDownloadInfo mInfo;
    protected DownloadDisplayHelper mDisplayHelper = new DownloadDisplayHelper(this);
    private ShareScriptDetail mShareScriptDetail;

    @Override
    public Context getContext() {
        // The application context is used because this object is not a View.
        return BaseApplication.getInstance();
    }

    @Override
    public BaseDownloadInfo getDownloadInfo() {
        return mInfo;
    }

    @Override
    public void setDownloadInfo(BaseDownloadInfo info) {
        this.mInfo = info;
        this.mDisplayHelper.setDownloadInfo(this.mInfo);
        this.mInfo.display(mDisplayHelper);

    }

    @Override
    public boolean checkDownloadState(BaseDownloadInfo info) {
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
        return mInfo.getState().getState();
    }

    /**
     * The detail must be stored first: createRootDownloadInfo passes it to the download callback
     * and the completion handler reads it.
     */
    public void setInfo(ShareScriptDetail shareScriptDetail) {
        this.mShareScriptDetail=shareScriptDetail;
        BaseDownloadInfo info = BaseDownloadOperate.getDownloadInfo(BaseApplication.getInstance(), mShareScriptDetail.getDownloadURL());
        if (info != null) {
            this.mInfo = info;
        } else {
            this.mInfo = createRootDownloadInfo(mShareScriptDetail.getDownloadURL());
        }
        setDownloadInfo(this.mInfo);
        down();
    }

    /**
     * The URL serves as both identification and download URL; the file name is its MD5 hash plus
     * ".zip", so the same URL maps to the same file in the share directory.
     */
    private BaseDownloadInfo createRootDownloadInfo(String identification) {
        BaseDownloadInfo psInfo =new BaseDownloadInfo();
        psInfo.setIdentification(identification);
        psInfo.setUrl(identification);

        psInfo.setSaveDir(PathUtil.getMobileanjianSharePath());
        psInfo.setSaveName(MD5Util.MD5(identification) + ".zip");

        psInfo.setCallBack(new ShareScriptCallBackImpl(mShareScriptDetail));
        return psInfo;
    }

    public void register() {
        mDisplayHelper.registerDownloadReceiver();
    }

    public void unregister() {
        mDisplayHelper.unregisterDownloadReceiver();
    }

    public void cancelTask() {
    }

    public class DownloadDisplayHelper extends ADownloadDisplayHelper<BaseDownloadInfo> {

        public DownloadDisplayHelper(IDownloadView<BaseDownloadInfo> downloadView) {
            super(downloadView);
        }

        @Override
        public void setDownloadInfo(BaseDownloadInfo info) {
            DownloadShareScriptZip.this.mInfo = info;
        }

        @Override
        public BaseDownloadInfo getDownloadInfo() {
            return DownloadShareScriptZip.this.mInfo;
        }

        @Override
        public void onDownloadConnectDisplay() {

        }

        @Override
        public void onDownloadNewDisplay() {

        }

        @Override
        public void onDownloadWaitDisplay() {

        }

        @Override
        public void onDownloadingDisplay() {

        }

        @Override
        public void onDownloadPausingDisplay() {


        }

        @Override
        public void onDownloadPausedDisplay() {

        }

        @Override
        public void onDownloadCancelingDisplay() {
            Log.e("zzz", "DownloadFwScriptZip---onDownloadCancelingDisplay--onDownloadCancelingDisplay");
        }

        @Override
        public void onDownloadFailedDisplay() {
            // Shows a failure toast, then unregisters so later broadcasts no longer reach this
            // helper.
            Util.showToast(BaseApplication.getInstance().getString(R.string.loading_fail));
            if (mDisplayHelper != null) {
                mDisplayHelper.unregisterDownloadReceiver();
            }
        }

        @Override
        public void onDownloadedDisplay() {
            // Unzipping, renaming and the database write run inside the deferred task; the toast
            // and unregister run in done after it returns true.
            VUiKit.defer().when(() -> {
                File file = new File(mInfo.getSaveDir(), mInfo.getSaveName());
                // Extracts into the share path; for infos built by createRootDownloadInfo the save
                // directory is that same path, so each returned entry name resolves against
                // mInfo.getSaveDir().
                List<String> list = ZipUtil.unzipFileList(file, new File(PathUtil.getMobileanjianSharePath()));
                Script s = null;
                if (mShareScriptDetail != null) {
                    for (String localFilePath : list) {
                        SlLog.d(TAG, "path：" + localFilePath);
                        File propFile = new File(mInfo.getSaveDir() + "/" + localFilePath);
                        // Only the first .prop entry inside the save directory is parsed; it
                        // supplies the name and id used for every rename below.
                        if (localFilePath.contains(".prop") && isInsideDir(new File(mInfo.getSaveDir()), propFile)) {
                            s = ProjectHelpUtil.getScriptFromFile(propFile);
                            SlLog.d(TAG,"onDownloadedDisplay script:"+s.toString());
                            break;
                        }
                    }
                    for (String localFilePath : list) {
                        // With no script found nothing is renamed, but the detail is still saved
                        // below.
                        if (s != null) {
                            File mTemp = new File(mInfo.getSaveDir() + "/" + localFilePath);
                            if (mTemp.exists() && isInsideDir(new File(mInfo.getSaveDir()), mTemp)) {
                                // Takes the text from the last dot, e.g. "Farm.lc" gives ".lc",
                                // and a name without a dot gives an empty suffix.
                                String lastIndex = localFilePath.lastIndexOf(".") < 0 ? "" : localFilePath.substring(localFilePath.lastIndexOf("."));
                                // With script name "Farm" and id 7, "Farm.lc" becomes "Farm(7).lc"
                                // in the same folder.
                                File rename = new File(mTemp.getParentFile(), s.getName() + "(" + s.getId() + ")" + lastIndex);
                                SlLog.d(TAG, "rename:" + rename);
                                // The new name is built from script data, so the target is checked
                                // to stay in the entry's own folder before renaming.
                                if (isInsideDir(mTemp.getParentFile(), rename)) {
                                    mTemp.renameTo(rename);
                                    if (localFilePath.contains(".lc")) {
                                        // The renamed .lc file's absolute path becomes the
                                        // detail's save path before it is stored.
                                        mShareScriptDetail.setSavePath(rename.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                    SlLog.d(TAG, "mShareScriptDetail:" + mShareScriptDetail.toString());
                    ShareScriptDao.getInstance().insertOrUpdate(mShareScriptDetail);
                }
                // Deletes the zip whether or not a detail was set.
                SlFileUtil.deleteSingleFile(file);
                return true;
            }).done(aBoolean -> {
                ToastUtil.showToast(BaseApplication.getInstance(), mShareScriptDetail.getScriptName() + "脚本下载成功");
                if (mDisplayHelper != null) {
                    mDisplayHelper.unregisterDownloadReceiver();
                }
            });
        }

        @Override
        public void onDownloadNoneDisplay() {

        }
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first; the separator is
     * appended to the directory so that "/share/ab" does not count as inside "/share/a". An
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True when the zip is not yet present in its save directory.
     */
    private boolean isDownload(BaseDownloadInfo mRootInfo) {
        boolean fileExits = FileUtils.isFileExits(mRootInfo.getSaveDir(), mRootInfo.getSaveName());
        return !fileExits;
    }

    private void addNewDownloadTask() {
        // Without a network connection no task is added and nothing is reported.
        boolean isNetAva = NetworkUtils.isNetworkAvailable(BaseApplication.getInstance());
        if (isNetAva) {
            BaseDownloadOperate.addNewDownloadTask(BaseApplication.getInstance(), mInfo);
        }

    }


    private void down() {
            // Compares state int values, so a download already running is not queued a second
            // time; any other state, finished included, adds a new task.
            if (mInfo.getState().getState().getIntValue() != BaseDownloadStateFactory.State.DOWNLOADING.getIntValue()) {
                addNewDownloadTask();
            }
    }

}
