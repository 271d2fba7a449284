/*
 * Prepares a favorite script for the floating window. The background step finds the script's
 * extracted folder, or unzips its archive into it, and returns the .prop file inside. The
 * main-thread step parses that file into an FwScript, decodes it, and opens the script settings
 * dialog; without a .prop file it shows the loading dialog instead. The archive name and the
 * folder name both come from one hash of the script path, computed once in the constructor, so a
 * given script always maps to the same zip and folder.
 */
package com.zalrezo.mobileanjian.vip.activity.find.asyn;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.view.floatview.fw.FwUILoading;
import com.zalrezo.mobileanjian.vip.view.floatview.help.PreferenceHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.model.FwScript;
import com.zalrezo.mobileanjian.vip.view.floatview.va.FwScriptUISettingDialogVa;
import com.zalrezo.util.MD5Util;
import com.zalrezo.util.ToastUtil;
import com.syterex.gundam.fengwoscript.bean.SZScriptInfo;
import com.syterex.gundam.model.MyFavoriteInfo;

import de.greenrobot.event.EventBus;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

public class ShowFloatAsyncTask extends AsyncTask<Void, Void, File> {
    private MyFavoriteInfo myFavoriteInfo;
    /**
     * Caller's mode: only 1 and 2 open the settings dialog after parsing, and the value is passed
     * on to whichever dialog is shown.
     */
    private int type;
    private Context mContext;
    /**
     * MD5 of ScriptPath, used both as the zip base name and as the folder name, e.g. hash h is
     * read from h.zip and extracted into Script/h.
     */
    private String downloadPath;

    public ShowFloatAsyncTask(Context context, MyFavoriteInfo loocalInfo, int types) {
        mContext = context;
        myFavoriteInfo = loocalInfo;
        type = types;
        downloadPath = MD5Util.MD5(myFavoriteInfo.ScriptPath);
    }

    /**
     * 解压文件，返回其中的 .prop 文件
     *
     * @param file 解压目标目录
     */
    private File unzipFiles(File file) {
        File proFile = null;
        // The archive is always read from the zip directory under downloadPath plus ".zip",
        // whatever target folder is passed in.
        File saveZipFile = new File(new File(PathUtil.getFengWoScriptZip())
                , downloadPath + ".zip");
        if (!file.exists()) {
            // mkdir makes only the last level; doInBackground creates the parent Script directory
            // before this is reached.
            file.mkdir();
        }
        try {
            File[] files = Util.unzip(saveZipFile, file.getAbsolutePath(), null);
            // With several .prop files, the last one in the returned array wins, whereas the reuse
            // check in doInBackground stops at the first.
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(".prop")) {
                    proFile = f;
                }
            }
        } catch (ZipException e) {
            // On a ZipException a toast is shown and null is returned, which onPostExecute handles
            // as the no-file case.
            e.printStackTrace();
            ToastUtil.showToast(mContext, "解压文件失败");
        }

        return proFile;
    }

    @Override
    protected File doInBackground(Void... params) {
        File picPath = null;
        // Root that holds one extracted subfolder per script, named by downloadPath.
        File root = new File(PathUtil.getFengWoScriptZip("Script"));
        if (root.isDirectory() && root.exists()) {
            File wwwPath = new File(root, downloadPath);
            // An existing directory is reused without unzipping again. If it holds no .prop file,
            // the zip is unzipped into it again.
            if (wwwPath.exists()&&wwwPath.isDirectory()) {
                File[] fs = wwwPath.listFiles();
                for (File f : fs) {
                    if (f.isFile() && f.getName().endsWith(".prop")) {
                        picPath = f;
                        break;
                    }
                }
                if (picPath == null) {
                    picPath = unzipFiles(wwwPath);
                }
            } else {
                picPath = unzipFiles(wwwPath);
            }
        } else {
            // On first use the root is created here, so the single-level mkdir in unzipFiles can
            // then create the script's subfolder.
            root.mkdir();
            File wwwPath = new File(root, downloadPath);
            picPath = unzipFiles(wwwPath);
        }
        // Null means no .prop file was found after extraction, or unzipping failed.
        return picPath;
    }

    @Override
    protected void onPostExecute(File s) {
        if (s != null) {
            // parseFromFile can return null, in which case setting the favorite and decoding are
            // skipped.
            FwScript script = FwScript.parseFromFile(s);
            if (script != null) {
                script.setMyFavoriteInfo(myFavoriteInfo);
                // Decoding prefers the VIP service's ScriptInfo, using its encryption flag and
                // key; without it, the favorite entry itself is given to decode.
                SZScriptInfo scriptInfo = BaseApplication.getInstance().getScriptService().getVipInfo().ScriptInfo;
                if (scriptInfo != null) {
                    script.decode(scriptInfo.IsEncrypt, scriptInfo.NewEncryptKey);
                } else {
                    script.decode(myFavoriteInfo);
                }
            }

            // The settings dialog opens only for type 1 or 2, only when the float preference is
            // on, and not while one is already showing.
            if ((type == 2 || type == 1) && PreferenceHelp.isOpenFloat(mContext)) {
                if (!FwScriptUISettingDialogVa.isShowingDialog()) {
                    FwScriptUISettingDialogVa.showDialog(BaseApplication.getInstance(), script, false, type);
                }
            }
        } else {
            // With no .prop file, subscribers are told to hide the loading UI, then the
            // FwUILoading dialog is shown for the script name unless already visible.
            EventBus.getDefault().post(new Event.HideLoadingFwUI());
            if (!FwUILoading.isShowingDialog()) {
                FwUILoading.showDialog(BaseApplication.getInstance(), myFavoriteInfo.ScriptName, false, type);
            }
        }
    }
}
