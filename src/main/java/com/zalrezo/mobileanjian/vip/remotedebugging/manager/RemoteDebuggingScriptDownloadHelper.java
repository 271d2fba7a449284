/*
 * Downloads a remote-debugging script archive, unpacks it into the app's "remoteDebuggingScript"
 * directory and reports the outcome through OnDownloadListener. Callers take the shared instance
 * from get(), call init with a Context, then download. ScriptDownloadTask fetches the zip over
 * HTTP, and on success DeleteZipTask extracts it using imToken. In parallel, a one-off request for
 * cloud credentials is started; getALiCloudTokenView then asks OSS to delete the downloaded object
 * from the bucket. The isDownloading flag is shared by every step and blocks a second download
 * until the current one ends in success or failure.
 */
package com.zalrezo.mobileanjian.vip.remotedebugging.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.vip.ddy.util.MD5Util;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.remotedebugging.interfaces.GetALiCloudTokenView;
import com.zalrezo.mobileanjian.vip.remotedebugging.oss.RDOSSUtils;
import com.zalrezo.mobileanjian.vip.remotedebugging.presenter.GetALiCloudTokenPresenter;
import com.zalrezo.mobileanjian.vip.utils.SlFileUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.utils.httpUtil.XUtilsHttpClient;
import com.zalrezo.remotedebugging.ExecutorServiceFactory;
import com.zalrezo.remotedebugging.bean.response.ALiCloudInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class RemoteDebuggingScriptDownloadHelper
{
    private static RemoteDebuggingScriptDownloadHelper instance;
    private static String TAG = RemoteDebuggingScriptDownloadHelper.class.getSimpleName();

    private Context mContext;
    private OnDownloadListener mCallback;
    private boolean isDownloading;
    private ExecutorServiceFactory mExecutorServiceFactory;
    private String mScriptFileUrl;
    private boolean isGetALICloudToken;
    private String imToken;

    /**
     * Receives the result of the credential request started after a successful download. Both
     * outcomes clear isGetALICloudToken so a later download can request credentials again.
     */
    GetALiCloudTokenView getALiCloudTokenView = new GetALiCloudTokenView() {
        @Override
        public void getALiCloudTokenSuccess(SLBaseResult<ALiCloudInfo> objectSLBaseResult) {
            SlLog.i(TAG, "getALiCloudTokenSuccess");
            isGetALICloudToken = false;
            ALiCloudInfo aLiCloudInfo = objectSLBaseResult.getData();
            if (aLiCloudInfo != null){
                String ossBucket = aLiCloudInfo.getOssBucket();
                SlLog.i(TAG, "getALiCloudTokenSuccess --> getAliCloundAccessKeyId=" + aLiCloudInfo.getAliCloundAccessKeyId());
                SlLog.i(TAG, "getALiCloudTokenSuccess --> getAliCloundAccessKeySecret empty=" + TextUtils.isEmpty(aLiCloudInfo.getAliCloundAccessKeySecret()));
                SlLog.i(TAG, "getALiCloudTokenSuccess --> ossBucket=" + ossBucket);
                SlLog.i(TAG, "getALiCloudTokenSuccess --> getAliCloundSecurityToken empty=" + TextUtils.isEmpty(aLiCloudInfo.getAliCloundSecurityToken()));
                aLiCloudInfo.setOssBucket(ossBucket);
                String objectKey = aLiCloudInfo.getOssStoragePath();
                SlLog.i(TAG, "getALiCloudTokenSuccess --> ossBucket2=" + ossBucket);
                SlLog.i(TAG, "getALiCloudTokenSuccess --> objectKey=" + objectKey);
                SlLog.i(TAG, "getALiCloudTokenSuccess --> mScriptFileUrl=" + mScriptFileUrl);
                // The OSS client is built from the freshly returned credentials, so each delete
                // uses the token issued for it.
                RDOSSUtils ossUtils = new RDOSSUtils.Builder(mContext, aLiCloudInfo).build();
                if (!TextUtils.isEmpty(mScriptFileUrl) && mScriptFileUrl.length() > 9){
                    // Skip the scheme and host to get the object key of the downloaded script
                    String splitResult = mScriptFileUrl.substring(9);
                    int firstLineIndex = splitResult.indexOf("/") + 1;
                    splitResult = splitResult.substring(firstLineIndex);
                    SlLog.i(TAG, "getALiCloudTokenSuccess --> splitResult=" + splitResult);
                    // The delete result is only logged and never reaches mCallback, so listeners
                    // learn nothing about the remote cleanup.
                    ossUtils.deleteFile(splitResult, new RDOSSUtils.DeleteFileCallBack() {
                        @Override
                        public void deleteSuc(int code) {
                            SlLog.i(TAG, "getALiCloudTokenSuccess --> deleteSuc statusCode=" + code);
                        }

                        @Override
                        public void deleteFail(String s) {
                            SlLog.i(TAG, "getALiCloudTokenSuccess --> deleteFail msg=" + s);
                        }
                    });
                }
            }
        }

        @Override
        public void getALiCloudTokenFailure(int i, String s) {
            SlLog.i(TAG, "getALiCloudTokenFailure --> message=" + s);
            isGetALICloudToken = false;
        }
    };

    /**
     * The worker group is started here because emptyScriptDirectory relies on it later.
     */
    private RemoteDebuggingScriptDownloadHelper() {
        mExecutorServiceFactory = new ExecutorServiceFactory();
        mExecutorServiceFactory.initWorkLoopGroup();
    }

    /**
     * Double-checked lazy creation, so every caller shares one helper and its download state.
     */
    public static RemoteDebuggingScriptDownloadHelper get() {
        if (instance == null) {
            synchronized (RemoteDebuggingScriptDownloadHelper.class) {
                if (instance == null) {
                    instance = new RemoteDebuggingScriptDownloadHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Must run before download or emptyScriptDirectory, since both read mContext and
     * scriptDownloadTask calls getPackageName on it.
     */
    public RemoteDebuggingScriptDownloadHelper init(Context context) {
        mContext = context;
        return this;
    }

    /**
     * The callback and URL are stored before the busy check, so a rejected call still replaces the
     * listener and the URL used for the remote delete.
     */
    public void download(String url, OnDownloadListener callback){
        SlLog.i(TAG,"download --> ");
        mCallback = callback;
        mScriptFileUrl = url;
        scriptDownloadTask(url);
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    private void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    private void scriptDownloadTask(String url){
        // A call made while busy is reported through isDownloading() on the listener and starts no
        // task.
        if(isDownloading()){
            if (mCallback != null) {
                mCallback.isDownloading();
            }
        }else{
            setDownloading(true);
            // Relative path made of the package name plus "remoteDebugging".
            // SlFileUtil.getFileByPath resolves it together with the zip name.
            String path = mContext.getPackageName() + File.separator + "remoteDebugging";
            new ScriptDownloadTask(mContext).execute(url, path);
        }
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * The directory is removed on the executor's worker thread. The caller is not told whether it
     * succeeded; the result is only logged.
     */
    public void emptyScriptDirectory(){
        SlLog.i(TAG,"emptyScriptDirectory--> ");
        mExecutorServiceFactory.execWorkTask(new Runnable() {
            @Override
            public void run() {
                File desFile = SlFileUtil.createDataDataFileDir(mContext, "remoteDebuggingScript");
                boolean result = SlFileUtil.deleteDir(desFile.getAbsolutePath());
                SlLog.i(TAG, "emptyScriptDirectory execWorkTask --> result=" + result);
            }
        });
    }

    private class ScriptDownloadTask extends AsyncTask<String, Void, Void>{
        private Context mContext;

        public ScriptDownloadTask(Context context){
            mContext = context;
        }

        @Override
        protected Void doInBackground(String... exParams) {
            try {
                // This is the same directory that DeleteZipTask extracts into. It is passed to
                // deleteSingleFile before each new download.
                File remoteScriptFile = SlFileUtil.createDataDataFileDir(mContext, "remoteDebuggingScript");
                SlFileUtil.deleteSingleFile(remoteScriptFile);
                String zipName = exParams[0].substring(exParams[0].lastIndexOf("/"));
                File file = SlFileUtil.getFileByPath(mContext, exParams[1], zipName);
                SlLog.i(TAG,"scriptDownloadTask doInBackground --> zipName=" + zipName + ", file path = " + file.getAbsolutePath());
                XUtilsHttpClient.getInstance(mContext).download(exParams[0], file.getAbsolutePath(), new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        SlLog.i(TAG,"scriptDownloadTask doInBackground --> onSuccess ");
                        // Despite its name, DeleteZipTask unpacks the archive, deletes the zip and
                        // then notifies the listener. The downloading flag stays set until it
                        // finishes.
                        new DeleteZipTask(file).execute();
                        // The guard lets only one credential request be in flight. It is cleared
                        // in getALiCloudTokenView.
                        if (!isGetALICloudToken){
                            SlLog.i(TAG,"scriptDownloadTask doInBackground --> onSuccess isGetALICloudToken=" + isGetALICloudToken);
                            isGetALICloudToken = true;
                            new GetALiCloudTokenPresenter(getALiCloudTokenView).getALiCloudToken(mContext);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String error) {
                        // The flag is cleared before the listener runs, so the listener may start
                        // a new download right away.
                        setDownloading(false);
                        if (mCallback != null) {
                            mCallback.onDownloadFailed(exception.getMessage());
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                setDownloading(false);
                if (mCallback != null) {
                    mCallback.onDownloadFailed(e.getMessage());
                }
            }

            return null;
        }
    }

    private class DeleteZipTask extends AsyncTask<Void, Void, File[]>{
        private File srcFile;

        public DeleteZipTask(File file){
            srcFile = file;
        }

        @Override
        protected File[] doInBackground(Void... voids) {
            File desFile = SlFileUtil.createDataDataFileDir(mContext, "remoteDebuggingScript");
            String dest = desFile.getAbsolutePath();
            File[] result = null;
            try{
                SlLog.i(TAG,"DeleteZipTask doInBackground --> imToken empty=" + TextUtils.isEmpty(imToken));
                MD5Util.getMD5One(srcFile);
                // Extraction uses imToken, which must be set through setImToken beforehand. If
                // unzip throws, result stays null and the zip is left in place.
                result = Util.unzip(srcFile, dest, imToken);
                SlFileUtil.deleteSingleFile(srcFile);
            }catch (Exception e){
                e.printStackTrace();
            }

            SlLog.i(TAG,"DeleteZipTask doInBackground --> result=" + (result != null));
            return result;
        }

        @Override
        protected void onPostExecute(File[] files) {
            super.onPostExecute(files);
            // This is the only place a successful download clears the flag. A null result, from an
            // exception or from unzip, is reported as a failure with a fixed message.
            setDownloading(false);
            if (mCallback != null) {
                if (files != null) {
                    mCallback.onDownloadSuccess(files);
                }else {
                    mCallback.onDownloadFailed("解压文件失败，请尝试断开重连PC客户端！");
                }
            }
        }
    }

    /**
     * isDownloading is called instead of starting work when a download is already in progress.
     */
    public interface OnDownloadListener{
        void onDownloadSuccess(File[] files);
        void onDownloadFailed(String message);
        void isDownloading();
    }
}
