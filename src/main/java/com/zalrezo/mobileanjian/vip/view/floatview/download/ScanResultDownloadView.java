/*
 * Subclass of the base download view used in a scan result dialog: it shows a download label, an
 * error label or the progress bar, and on completion unpacks and installs the shared script zip.
 * setScanDialogDialog should be called before setInfo, since createBaseDownloadInfo puts the
 * current ShareScriptDetail into the download callback and the completion handler reads it.
 * setInfo reuses the library's info for the identification when one exists, else builds one, and
 * binds it. Clicks are passed to the bound info together with a ScriptDownloadHelper.
 */
package com.zalrezo.mobileanjian.vip.view.floatview.download;

import android.content.Context;
import android.util.AttributeSet;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.download.ShareScriptCallBackImpl;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.db.dao.ShareScriptDao;
import com.zalrezo.mobileanjian.vip.donwload.ScriptDownloadHelper;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.utils.SlFileUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.ZipUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.util.MD5Util;
import com.zalrezo.util.ToastUtil;
import com.beltato.download.BaseDownloadOperate;
import com.beltato.download.kernel.BaseDownloadInfo;
import com.beltato.download.state.DownloadedState;
import com.gallelia.moduleva.core.util.VUiKit;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 扫描结果dialog下载view
 *
 */

public class ScanResultDownloadView extends BaseDownloadView {
    private static final String TAG = "ScanResultDownloadView";
    private ShareScriptDetail mShareScriptDetail;


    public ScanResultDownloadView(Context context) {
        super(context);
    }

    public ScanResultDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDownloadFailedDisplay() {
        showUnDownload(R.string.download_error);
    }

    @Override
    protected void onDownloadedDisplay() {
        // The label is set at once, while unpacking continues in the deferred task below.
        showUnDownload("前往使用");
            VUiKit.defer().when(() -> {
                File file=new File(mInfo.getSaveDir(),mInfo.getSaveName());
                // Extracts into the share path that createBaseDownloadInfo uses as save directory,
                // so entry names resolve against mInfo.getSaveDir().
                List<String> list = ZipUtil.unzipFileList(file, new File(PathUtil.getMobileanjianSharePath()));
                Script s = null;
                if (mShareScriptDetail != null) {
                    for (String localFilePath : list) {
                        SlLog.d(TAG, "path：" + localFilePath);
                        File propFile = new File(mInfo.getSaveDir() + "/" + localFilePath);
                        // The first .prop entry under the save directory supplies the script name
                        // and id used for every rename; if none is found nothing is renamed but
                        // the detail is still saved.
                        if (localFilePath.contains(".prop") && isInsideDir(new File(mInfo.getSaveDir()), propFile)) {
                            s = ProjectHelpUtil.getScriptFromFile(propFile);
                            SlLog.d(TAG, "onDownloadedDisplay script:" + s.toString());
                            break;
                        }
                    }
                    for (String localFilePath : list) {
                        if (s != null) {
                            File mTemp = new File(mInfo.getSaveDir() + "/" + localFilePath);
                            if (mTemp.exists() && isInsideDir(new File(mInfo.getSaveDir()), mTemp)) {
                                String lastIndex = localFilePath.lastIndexOf(".") < 0 ? "" : localFilePath.substring(localFilePath.lastIndexOf("."));
                                // For example, script "Farm" with id 7 turns "Farm.lc" into
                                // "Farm(7).lc"; the suffix is everything from the last dot, or
                                // empty when there is none.
                                File rename = new File(mTemp.getParentFile(), s.getName() + "(" + s.getId() + ")" + lastIndex);
                                SlLog.d(TAG, "rename:" + rename);
                                // The target name comes from script data, so it must still resolve
                                // inside the entry's own folder before renaming.
                                if (isInsideDir(mTemp.getParentFile(), rename)) {
                                    mTemp.renameTo(rename);
                                    if (localFilePath.contains(".lc")) {
                                        // Only a .lc entry sets the save path, which queryData
                                        // later checks for on disk.
                                        mShareScriptDetail.setSavePath(rename.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                    ShareScriptDao.getInstance().insertOrUpdate(mShareScriptDetail);
                }
                SlFileUtil.deleteSingleFile(file);
                return true;
            }).done(aBoolean -> {
                ToastUtil.showToast(BaseApplication.getInstance(), mShareScriptDetail.getScriptName() + "脚本下载成功");
            });
    }


    /**
     * Canonical paths resolve ".." and links before comparing; adding the separator stops
     * "/share/ab" from passing as inside "/share/a"; an IOException counts as outside.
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

    @Override
    protected void onDownloadNewDisplay() {
        showUnDownload(R.string.btn_tool_download);
    }


    @Override
    protected void onClick() {
        // Delegates to the bound info, so setInfo must have run first, passing the
        // ScriptDownloadHelper created in init.
        mInfo.onClick(mClickHelper);
    }

    @Override
    protected BaseDownloadInfo createBaseDownloadInfo(String identification) {
        // The identification doubles as the URL, and the file is its MD5 hash plus ".zip" in the
        // share directory.
        BaseDownloadInfo psInfo = new BaseDownloadInfo();
        psInfo.setIdentification(identification);
        psInfo.setUrl(identification);

        psInfo.setSaveDir(PathUtil.getMobileanjianSharePath());
        psInfo.setSaveName(MD5Util.MD5(identification) + ".zip");
        psInfo.setCallBack(new ShareScriptCallBackImpl(mShareScriptDetail));
        return psInfo;
    }

    @Override
    protected void init(Context context) {
        // Set before super.init because init runs from the base constructors, and setDownloadInfo
        // calls mClickHelper unconditionally.
        mClickHelper = new ScriptDownloadHelper(this);
        super.init(context);
    }

    public void setScanDialogDialog(ShareScriptDetail shareScriptDetail) {
        this.mShareScriptDetail = shareScriptDetail;
    }

    private void queryData() {
        // Looks up the stored detail by script UUID; if its saved file still exists and an info is
        // bound, the info is forced into DownloadedState and the same label as on completion is
        // shown.
        ShareScriptDetail mShareScriptDetail = ShareScriptDao.getInstance().query(this.mShareScriptDetail.getScriptUUId());
        if (mShareScriptDetail != null) {
            File file = new File(mShareScriptDetail.getSavePath());
            if (file.exists()) {
                if (mInfo != null) {
                    mInfo.setState(new DownloadedState());
                    showUnDownload("前往使用");
                }
            }
        }
    }

    public void setInfo(String identification) {
        BaseDownloadInfo info = BaseDownloadOperate.getDownloadInfo(mContext, identification);
        if (info != null) {
            this.mInfo = info;
        } else {
            this.mInfo = createBaseDownloadInfo(identification);
        }
        setDownloadInfo(this.mInfo);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }


}
