/*
 * Packages a local script for sharing and uploads it. compileLocalScript copies the script's files
 * into a temporary folder on an IO thread and zips that folder as an .MQBZ archive. It then
 * compiles the MQ and UIS files and, on success, deletes them and zips the folder again as .MQBA.
 * uploadShareScript fetches a cloud token and uploads both archives one after the other, then
 * setShareScriptByApp sends both URLs and the MQBA's MD5 to a presenter. The singleton's isLock
 * and mScript carry state across these callbacks, and every outcome except an upload error posts a
 * ShareScriptEvent with a numeric status.
 */
package com.zalrezo.mobileanjian.vip.activity.find.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.zalrezo.mobileanjian.vip.activity.find.inf.ShareScriptView;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.GetALiCloudTokenPresenter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.ShareScriptPresenter;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScript;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.remotedebugging.interfaces.GetALiCloudTokenView;
import com.zalrezo.mobileanjian.vip.remotedebugging.oss.RDOSSUtils;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.SlFileUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.ZipUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mqm.MQCompiler;
import com.zalrezo.mqm.OnCompiledCallback;
import com.zalrezo.remotedebugging.bean.response.ALiCloudInfo;
import com.zalrezo.share.util.PathUtils;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;

public class ShareScriptManager {


    private static final String TAG = "ShareScriptManager";

    private static ShareScriptManager instance;

    /**
     * Created on the first setShareScriptByApp call and reused after that, so its view callbacks
     * stay bound to this singleton.
     */
    private ShareScriptPresenter shareScriptPresenter;

    /**
     * Lazily creates the single instance with a double-checked lock, so every caller shares one
     * isLock flag and one presenter.
     */
    public static ShareScriptManager getInstance() {
        if (instance == null) {
            synchronized (ShareScriptManager.class) {
                if (instance == null) {
                    instance = new ShareScriptManager();
                }
            }
        }
        return instance;
    }

    /**
     * Blocks a second compileLocalScript call until the current flow ends. It is cleared on
     * compile or clone failure, on upload error or a failed MQBA upload, on token failure, and when the
     * share request fails or succeeds.
     */
    private boolean isLock = false;

    /**
     * Holds the cloned script whose PROP file points into the temporary folder. It is set just
     * before the upload starts and read again by the share request and its success event.
     */
    private Script mScript;

    /**
     * 对一个本地脚本进行编译封装 并且上传
     */
    public void compileLocalScript(Script script) {
        // A null script or a flow already in progress returns silently, without posting any event.
        if (script == null) {
            return;
        }
        if (isLock) {
            return;
        }
        try {
            // The lock is set before the clone, so a clone failure must clear it again in the
            // catch block.
            isLock = true;
            // The clone takes the rewritten PROP path, so the caller's Script object keeps its own
            // PROP path.
            final Script copyScript = script.clone();
            //创建新的根目录名字
            final String scriptName = script.getName() + "-" + script.getId();
            final File scriptFile = new File(PathUtils.getShareMQTempPath() + "/" + scriptName);
            // The folder is created up front so that the copies in the background task have a
            // target directory.
            if (!scriptFile.exists()) {
                scriptFile.mkdirs();
            }
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<File>() {
                @Override
                public File doInBackground() throws Throwable {
                    SlLog.d("compileLocalScript", "拷贝文件到" + scriptFile.getAbsolutePath());
                    //先把脚本的7个文件放到新的路径
                    SlFileUtil.copyFileToPath(script.getMQFile().getAbsolutePath(), scriptFile.getAbsolutePath());
                    SlFileUtil.copyFileToPath(script.getUisFile().getAbsolutePath(), scriptFile.getAbsolutePath());
                    SlFileUtil.copyFileToPath(script.getUIFile().getAbsolutePath(), scriptFile.getAbsolutePath());
                    SlFileUtil.copyFileToPath(script.getUIPFile().getAbsolutePath(), scriptFile.getAbsolutePath());
                    SlFileUtil.copyFileToPath(script.getATCFile().getAbsolutePath(), scriptFile.getAbsolutePath());
                    SlFileUtil.copyFileToPath(script.getMQEFile().getAbsolutePath(), scriptFile.getAbsolutePath());
                    SlFileUtil.copyFileToPath(script.getRTDFile().getAbsolutePath(), scriptFile.getAbsolutePath());
                    // The copy helper returns the path of the new copy. Only the PROP copy's path
                    // is kept, and it is written into the clone.
                    String proFile = SlFileUtil.copyFileToPath(script.getPROPFile().getAbsolutePath(), scriptFile.getAbsolutePath());
                    //分享的props文件这里需要修改为新路径
                    copyScript.setPROPFile(new File(proFile));
                    SlLog.d("compileLocalScript", "it Script:" + copyScript.toString());
                    SlLog.d("compileLocalScript", "Script:" + script.toString());
                    SlLog.d("compileLocalScript", "压缩MQBZ:" + scriptFile.getAbsolutePath());
                    // The MQBZ archive is zipped before compilation and before the MQ and UIS
                    // deletions. For id 12 it is "12.MQBZ" in the share temp path.
                    final File outBzZipFile = new File(PathUtils.getShareMQTempPath(), script.getId() + ".MQBZ");
                    ZipUtil.ZipFolder(scriptFile.getAbsolutePath(), outBzZipFile.getAbsolutePath());
                    SlLog.d("compileLocalScript", "压缩MQBZ完成:" + outBzZipFile);
                    return outBzZipFile;
                }

                @Override
                public void onSuccess(final File outBzZipFile) {
                    //开始编译lc,然后压缩MQBA 我使用的是新的文件
                    MQCompiler.compile(PathUtils.getShareMQTempPath(), copyScript.getMQFile().getAbsolutePath(), copyScript.getUisFile().getAbsolutePath(), PathUtil.getShareLcPath(scriptName + "/" + scriptName), new OnCompiledCallback() {
                        @Override
                        public void onCompileFinished(String errorMsg) {
                            if (TextUtils.isEmpty(errorMsg)) {
                                SlLog.d("compileLocalScript", "编译完成 删除 MQ UIS文件");
                                //编译完成直接删除MQ uis
                                SlFileUtil.deleteSingleFile(copyScript.getMQFile());
                                SlFileUtil.deleteSingleFile(copyScript.getUisFile());
                                SlLog.d("compileLocalScript", "开始压缩文件:" + scriptFile.getAbsolutePath());
                                //编译成功，压缩
                                final File outBAZipFile = new File(PathUtils.getShareMQTempPath(), script.getId() + ".MQBA");
                                ZipUtil.ZipFolder(scriptFile.getAbsolutePath(), outBAZipFile.getAbsolutePath());
                                SlLog.d("compileLocalScript", "压缩完成:" + outBAZipFile.getAbsolutePath());
                                // mScript must be assigned before uploading, because the
                                // completion handler passes it to setShareScriptByApp.
                                mScript = copyScript;
                                uploadShareScript(outBzZipFile, outBAZipFile);
                            } else {
                                // A compile error posts status 2, shows a toast and releases the
                                // lock, so a new attempt is possible.
                                EventBus.getDefault().post(new Event.ShareScriptEvent(2));
                                ToastUtil.showToast(BaseApplication.getInstance(), "编译错误");
                                isLock = false;
                            }
                        }
                    });
                }

                @Override
                public void onFail(Throwable t) {
                    // Receives any throwable from the file copies or the MQBZ zip. It unlocks and
                    // posts status 2, the same as a compile error.
                    isLock = false;
                    EventBus.getDefault().post(new Event.ShareScriptEvent(2));
                }
            });
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            isLock = false;
            EventBus.getDefault().post(new Event.ShareScriptEvent(2));
        }
    }

    //上传分享脚本
    protected void uploadShareScript(final File outBzZipFile, final File outBAZipFile) {
        // The token callback drives the upload. A missing token, missing data or a failed MQBA
        // upload unlocks and posts status 1.
        GetALiCloudTokenView getALiCloudTokenView = new GetALiCloudTokenView() {

            @Override
            public void getALiCloudTokenSuccess(SLBaseResult<ALiCloudInfo> result) {
                SlLog.i(TAG, "getALICloudTokenAndSendUIElement --> getALiCloudTokenSuccess");
                ALiCloudInfo aLiCloudInfo = result.getData();
                if (aLiCloudInfo != null) {
                    // An array is used so the lambdas can write into it. Slot 0 receives the MQBA
                    // URL and slot 1 the MQBZ URL, and a slot stays "" if its upload fails.
                    final String[] serverUrl = {"",""};
                    // concat subscribes to the MQBZ upload only after the MQBA upload completes,
                    // so the two uploads run one after the other.
                    Observable.concat(getUploadObservable(aLiCloudInfo, outBAZipFile), getUploadObservable(aLiCloudInfo, outBzZipFile))
                            .subscribe(new Consumer<Value>() {
                                           @Override
                                           public void accept(Value value) {
                                               SlLog.d(TAG, "value:" + value.value);
                                               // Each result is matched to its slot by the
                                               // archive's absolute path, which getUploadObservable
                                               // uses as the Value key.
                                               if (value.key.equals(outBAZipFile.getAbsolutePath())) {
                                                   serverUrl[0] = value.value;
                                               } else if (value.key.equals(outBzZipFile.getAbsolutePath())) {
                                                   serverUrl[1] = value.value;
                                               }
                                           }
                                       }, throwable -> {
                                          // The error path unlocks and shows a toast but posts no
                                          // ShareScriptEvent.
                                          SlLog.d(TAG, "throwable");
                                          isLock = false;
                                          ToastUtil.showToast(BaseApplication.getInstance(), "上传错误，请重试");
                                      }
                                    , () -> {
                                               SlLog.d(TAG, "onCompeled");
                                               // Only the MQBA URL decides the outcome. If the MQBA
                                               // upload succeeds but the MQBZ upload fails, the
                                               // share still goes ahead with "" as the source.
                                               if (TextUtils.isEmpty(serverUrl[0])) {
                                                   isLock = false;
                                                   EventBus.getDefault().post(new Event.ShareScriptEvent(1));
                                               } else {
                                                   // The MD5 is computed from the local MQBA file after
                                                   // upload, as a hex string via FileUtils.
                                                   ShareScriptManager.this.setShareScriptByApp(mScript, serverUrl[0], serverUrl[1], FileUtils.getFileMD5ToString(outBAZipFile));
                                               }

                                           }
                            );
                } else {
                    isLock = false;
                    EventBus.getDefault().post(new Event.ShareScriptEvent(1));
                }
            }

            @Override
            public void getALiCloudTokenFailure(int code, String message) {
                SlLog.i(TAG, "getALICloudTokenAndSendScreenShot --> getALiCloudTokenFailure message=" + message);
                isLock = false;
                EventBus.getDefault().post(new Event.ShareScriptEvent(1));
            }
        };
        // A new token presenter is built on each upload, unlike the cached share presenter.
        GetALiCloudTokenPresenter getALiCloudTokenPresenter = new GetALiCloudTokenPresenter(getALiCloudTokenView);
        getALiCloudTokenPresenter.getALiCloudToken(BaseApplication.getInstance());
    }


    /**
     * Carries one upload result. The key is the uploaded file's absolute path, and the value is
     * the server URL or "" on failure.
     */
    public static class Value {
        public Value(String key, String value, boolean isSuccess) {
            this.key = key;
            this.value = value;
            this.isSuccess = isSuccess;
        }

        String key;
        String value;
        boolean isSuccess;

        public static Value fail(String key) {
            return new Value(key, "", false);
        }
        public static Value success(String key, String value) {
            return new Value(key, value, true);
        }
    }

    /**
     * Builds a cold Observable, so the upload starts only when concat subscribes. A failed upload
     * emits a fail Value and completes instead of signalling an error, so the next upload in
     * concat still runs.
     */
    private Observable<Value> getUploadObservable(final ALiCloudInfo aLiCloudInfo, final File zipFile) {
        return Observable.create(new ObservableOnSubscribe<Value>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<Value> observableEmitter) throws Exception {
                // The key is the storage path plus "script_share/android/" plus the file name, for
                // example a prefix followed by "script_share/android/12.MQBA". No separator is
                // inserted after the storage path.
                String objectKey = aLiCloudInfo.getOssStoragePath() + "script_share/android/" + zipFile.getName();
                SlLog.i(TAG, "getALICloudTokenAndSendUIElement --> getALiCloudTokenSuccess objectKey=" + objectKey);
                // A new OSS helper is built for each upload from the same token data.
                RDOSSUtils rdossUtils = new RDOSSUtils.Builder(BaseApplication.getInstance(), aLiCloudInfo).build();
                rdossUtils.uploadFile(zipFile.getAbsolutePath(), objectKey, new RDOSSUtils.UploadFileCallBack() {
                    @Override
                    public void uploadSuc(String serverUrl, String fileName) {
                        SlLog.i(TAG, "RDOSSUtils uploadFile --> uploadSuc serverUrl=" + serverUrl + ",fileName=" + fileName);
                        observableEmitter.onNext(Value.success(zipFile.getAbsolutePath(), serverUrl));
                        observableEmitter.onComplete();
                    }

                    @Override
                    public void uploadProgress(long currentSize, long totalSize) {
                        // Progress is only logged; nothing is posted to the UI.
                        SlLog.i(TAG, "RDOSSUtils uploadFile --> uploadProgress currentSize=" + currentSize + ", totalSize=" + totalSize);
                    }

                    @Override
                    public void uploadFail(String fileName) {
                        SlLog.i(TAG, "RDOSSUtils uploadFile  --> uploadFail fileName=" + fileName);
                        observableEmitter.onNext(Value.fail(zipFile.getAbsolutePath()));
                        observableEmitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Sends the share request for the given script with the MQBA URL as key, the MQBZ URL as
     * source and the MQBA's MD5.
     */
    public void setShareScriptByApp(final Script script, String key, String source, String md5) {
        if (shareScriptPresenter == null) {
            shareScriptPresenter = new ShareScriptPresenter(new ShareScriptView() {
                @Override
                public void onShareFail(String msg) {
                    // A failed share request releases the lock and posts status 3.
                    isLock = false;
                    EventBus.getDefault().post(new Event.ShareScriptEvent(3));
                }

                @Override
                public void onSuccess(ShareScript shareScript) {
                    isLock = false;
                    // The event carries mScript rather than the script argument, along with the
                    // server's script id as a string.
                    EventBus.getDefault().post(new Event.ShareScriptEvent(0, shareScript.getScriptId()+"", mScript));
                }
            });
        }
        shareScriptPresenter.setShareScriptByApp(script, key, source, md5);
    }
}
