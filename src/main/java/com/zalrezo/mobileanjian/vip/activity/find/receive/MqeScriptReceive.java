/*
 * Handles a broadcast saying a script package was downloaded, and launches that script. The intent
 * carries the file path and its source URL, and the URL must match the one ScriptDownloadManager
 * currently tracks. Packages unpack into a directory named by the MD5 of the URL, so a repeat of
 * the same URL reads that directory instead of unpacking again. The first .prop file found becomes
 * the Script. Unless the manager already marks a run, its id and paths go to the float service
 * from the current activity.
 */
package com.zalrezo.mobileanjian.vip.activity.find.receive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalrezo.core.manager.ActivitysManager;
import com.zalrezo.core.receiver.BroadcastReceiver;
import com.zalrezo.mobileanjian.vip.activity.find.manager.ScriptDownloadManager;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mq.sdk.entity.Script4Run;
import com.zalrezo.util.MD5Util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class MqeScriptReceive extends BroadcastReceiver {

    /**
     * Extra keys for the downloaded file path and its source URL; onReceive calls equals on the
     * URL, so the sender must set it.
     */
    public static final String FILE = "MqeScriptReceive.file";
    public static final String URL = "MqeScriptReceive.url";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(MqeScriptReceive.class.getName())) {
            String file = intent.getStringExtra(FILE);
            String url = intent.getStringExtra(URL);
            //只有请求和获取的url一致才会执行成功
            if (url.equals(ScriptDownloadManager.getInstance().getUrl())) {
                Script script = null;
                File mqeFileDir = new File(FilenameUtils.concat(PathUtil.getMobileanjianFindMqe(), MD5Util.MD5(url)));
                // A missing directory means this URL was never unpacked, so it is created and the
                // package unpacked; otherwise its existing contents are reused.
                if (!mqeFileDir.exists()) {
                    PathUtil.mkdirs(mqeFileDir.getPath());
                    List<String> mqeLists = unpackMpeScript(file, PathUtil.getMobileanjianFindMqePath(MD5Util.MD5(url)));
                    if (mqeLists != null) {
                        for (String filePath : mqeLists) {
                            // The first .prop path in the unzip result wins; the other files are
                            // only unpacked.
                            if (filePath.endsWith(".prop")) {
                                script = ProjectHelpUtil.getScriptFromFile(new File(filePath));
                                break;
                            }
                        }
                    }
                } else {
                    File[] fileList = mqeFileDir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.endsWith(".prop");
                        }
                    });
                    // listFiles returns null on an I/O error and lists in no defined order, so
                    // with several .prop files any one of them may be chosen.
                    if (fileList != null && fileList.length > 0) {
                        script = ProjectHelpUtil.getScriptFromFile(fileList[0]);
                    }
                }
                // The run flag is set before launching, so a second broadcast cannot start the
                // script again; nothing here clears it.
                if (script != null && !ScriptDownloadManager.getInstance().isRun()) {
                    ScriptDownloadManager.getInstance().setIsRun(true);
                    ScriptTempInfo scriptTempInfo = new ScriptTempInfo();
                    scriptTempInfo.setId(script.getId());
                    scriptTempInfo.setPropPath(script.getPROPFile().getPath());
                    scriptTempInfo.setCategoryPath(script.getCategory().getCategoryFile().getPath());
                    scriptTempInfo.setmScriptType(ScriptType.ONOE);

                    Activity activity = ActivitysManager.getActivitysManager().currentActivity();
                    IntentUtil.toFloatService(activity, scriptTempInfo, activity.getClass());
                }
            }
        }
    }

    /**
     * 解压mqe脚本 并返回脚本文件路径
     */
    private List<String> unpackMpeScript(String fileName, String filePackPath) {
        // Returns null when the archive file does not exist, otherwise a list of every unpacked
        // path. On a ZipException the target directory is deleted and the list built so far,
        // usually empty, is returned, so the caller finds no .prop and launches nothing.
        List<String> scriptPathList = null;
        File file = new File(fileName);
        if (file.exists()) {
            scriptPathList = new ArrayList<>();
            try {
                Script4Run script4Run = new Script4Run();
                File[] files = Util.unzip(file, filePackPath, null);
                for (File compress : files) {
                    String absolutePath = compress.getAbsolutePath();
                    // Paths ending in .mq and .atc are recorded in script4Run, but every path,
                    // whatever its extension, goes into the returned list.
                    if (absolutePath.endsWith(".mq")) {
                        script4Run.lcPath = absolutePath;
                    } else if (absolutePath.endsWith(".atc")) {
                        script4Run.atcPath = absolutePath;
                    } else if (absolutePath.endsWith(".prop")) {
                    }
                    scriptPathList.add(compress.getAbsolutePath());
                }

            } catch (ZipException e) {
                e.printStackTrace();
                FileUtils.deleteQuietly(new File(filePackPath));
            }
        }
        return scriptPathList;
    }
}
