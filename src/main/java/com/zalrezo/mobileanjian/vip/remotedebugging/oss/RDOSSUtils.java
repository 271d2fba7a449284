/*
 * Wraps an OSS client to upload, delete, check, list, copy and download objects in a single
 * bucket, using the endpoint, bucket and credentials held by an ALiCloudInfo. Instances come only
 * from Builder, whose timeout, concurrency and retry settings go into the client configuration
 * built once in the constructor. Every operation except isFileExist and isTokenExpireTime is
 * asynchronous: it builds a request, hands it to the shared client and reports through a caller
 * callback that may be null, in which case the result is only logged. listObjects also starts a
 * download of each listed object into a local cfg file and reports the listing before those
 * downloads finish.
 */
package com.zalrezo.mobileanjian.vip.remotedebugging.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.CopyObjectRequest;
import com.alibaba.sdk.android.oss.model.CopyObjectResult;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zalrezo.mobileanjian.vip.manager.ScriptCfgConfigurationManager;
import com.zalrezo.remotedebugging.bean.response.ALiCloudInfo;
import com.zalrezo.remotedebugging.util.SlLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class RDOSSUtils {

    /**
     * Created once in the constructor and shared by every operation; each request goes through
     * this one configured client.
     */
    private OSS oss;
    /**
     * Supplies the endpoint at construction, the bucket name for every request and the expiry time
     * read by isTokenExpireTime; it is also handed to the credential provider.
     */
    private ALiCloudInfo mALiCloudInfo;
    private Context mContext;
    private static String TAG = RDOSSUtils.class.getSimpleName();

    /**
     * Private, so Builder.build is the only way in; the info object must be non-null because its
     * endpoint is read below.
     */
    private RDOSSUtils(Builder builder) {
        this.mALiCloudInfo = builder.aLiCloudInfo;
        this.mContext = builder.context;
        // The provider gets the same info object, so credentials and bucket/endpoint always come
        // from one source.
        OSSCredentialProvider credentialProvider = new RDOSSAuthCredentialsProvider(mALiCloudInfo);
        ClientConfiguration conf = new ClientConfiguration();
        // Builder defaults are 15 * 1000, so both timeouts are 15000 unless a setter changed them.
        conf.setConnectionTimeout(builder.connectionTimeout);
        conf.setSocketTimeout(builder.socketTimeout);
        conf.setMaxConcurrentRequest(builder.maxConcurrentRequest);
        conf.setMaxErrorRetry(builder.maxErrorRetry);
        oss = new OSSClient(mContext, mALiCloudInfo.getOssEndpoint(), credentialProvider, conf);

    }

    /**
     * 上传字节数组文件到oss
     */
    public void uploadFile(byte[] uploadData, final String objectKey, final UploadFileCallBack callBack) {
        // Only built for logging here; presignPublicObjectURL forms the public URL from bucket and
        // key, and the success path rebuilds the same string.
        String uploadOssUrl = oss.presignPublicObjectURL(mALiCloudInfo.getOssBucket(), objectKey);
        SlLog.i(TAG,"uploadFile --> objectKey=" + objectKey + ", uploadOssUrl=" + uploadOssUrl);
        // The whole array is held in memory and sent as the object body under objectKey in the
        // configured bucket.
        PutObjectRequest putObjectRequest = new PutObjectRequest(mALiCloudInfo.getOssBucket(), objectKey, uploadData);
        // 设置上传进度回调
        putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> {
            if (callBack != null) {
                callBack.uploadProgress(currentSize, totalSize);
            }
        });
        // Returns at once; the outcome arrives later in exactly one of the two methods of this
        // callback object.
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i(TAG, "uploadFile onSuccess -->");
                if (callBack != null) {
                    String uploadOssUrl = oss.presignPublicObjectURL(mALiCloudInfo.getOssBucket(), objectKey);
                    SlLog.i(TAG,"uploadFile onSuccess --> uploadOssUrl=" + uploadOssUrl);
                    // The file name argument is null for byte-array uploads; only the path variant
                    // supplies one.
                    callBack.uploadSuc(uploadOssUrl,null);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.i(TAG, "uploadFile onFailure --> clientException ex=" + (clientException != null ? clientException.getMessage() : null)
                        + ", serviceException ex=" + (serviceException != null ? serviceException.getMessage() : null));
                if (callBack != null) {
                    // Both exceptions can be present, and then both texts are appended, client
                    // first, e.g. base message + " clientException ex=timeout serviceException
                    // ex=denied".
                    String msg = "请求异常";
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                        msg = msg + " clientException ex=" + clientException.getMessage();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        SlLog.i("ErrorCode", serviceException.getErrorCode());
                        SlLog.i("RequestId", serviceException.getRequestId());
                        SlLog.e("HostId", serviceException.getHostId());
                        SlLog.e("RawMessage", serviceException.getRawMessage());
                        msg = msg + " serviceException ex=" + serviceException.getMessage();
                    }
                    callBack.uploadFail(msg);
                }
            }
        });
    }

    /**
     * 上传文件到oss
     */
    public void uploadFile(String uploadFilePath, final String objectKey, final UploadFileCallBack callBack) {
        // A missing file ends the call here with a log line only; no callback method is invoked,
        // so the caller hears nothing.
        File file = new File(uploadFilePath);
        if (!file.exists()) {
            SlLog.i(TAG,"uploadFile --> objectKey=" + objectKey + ", file not exist");
            return;
        }
        String uploadOssUrl = oss.presignPublicObjectURL(mALiCloudInfo.getOssBucket(), objectKey);
        SlLog.i(TAG,"uploadFile --> objectKey=" + objectKey + ", uploadOssUrl=" + uploadOssUrl);
        // Given a path, the SDK reads the file itself rather than taking bytes from memory.
        PutObjectRequest putObjectRequest = new PutObjectRequest(mALiCloudInfo.getOssBucket(), objectKey, uploadFilePath);
        // 设置上传进度回调
        putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> {
            if (callBack != null) {
                callBack.uploadProgress(currentSize, totalSize);
            }
        });
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i(TAG, "uploadFile onSuccess -->");
                if (callBack != null) {
                    String uploadOssUrl = oss.presignPublicObjectURL(mALiCloudInfo.getOssBucket(), objectKey);
                    SlLog.i(TAG,"uploadFile onSuccess --> uploadOssUrl=" + uploadOssUrl);
                    // The captured file yields only its last path element, e.g.
                    // "/sdcard/cfg/a.json" gives "a.json".
                    callBack.uploadSuc(uploadOssUrl,file.getName());
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.i(TAG, "uploadFile onFailure --> clientException ex=" + (clientException != null ? clientException.getMessage() : null)
                        + ", serviceException ex=" + (serviceException != null ? serviceException.getMessage() : null));
                if (callBack != null) {
                    String msg = "请求异常";
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                        msg = msg + " clientException ex=" + clientException.getMessage();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        SlLog.i("ErrorCode", serviceException.getErrorCode());
                        SlLog.i("RequestId", serviceException.getRequestId());
                        SlLog.e("HostId", serviceException.getHostId());
                        SlLog.e("RawMessage", serviceException.getRawMessage());
                        msg = msg + " serviceException ex=" + serviceException.getMessage();
                    }
                    callBack.uploadFail(msg);
                }
            }
        });
    }

    /**
     * token是否过期
     */
    public boolean isTokenExpireTime() {
        // Any exception from the info object is swallowed, and a null info also falls through, so
        // both cases report not expired.
        try {
            if (mALiCloudInfo != null) {
                // Milliseconds are cut to whole seconds, so the stored expiry is compared as
                // seconds: 12345678 ms gives 12345, and an expiry of 12345 or less counts as
                // expired.
                Long timeStamp = System.currentTimeMillis() / 1000;
                return mALiCloudInfo.getAliCloundExpireTime() <= timeStamp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除oss文件
     */
    public void deleteFile(String objectKey, final DeleteFileCallBack callBack) {
        SlLog.i(TAG,"deleteFile --> objectKey=" + objectKey);
        // Deletes from the same configured bucket; only the key varies between calls.
        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(mALiCloudInfo.getOssBucket(), objectKey);
        oss.asyncDeleteObject(deleteObjectRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                // The status code from the response is passed straight to deleteSuc without being
                // checked.
                Log.i(TAG,"deleteFile onSuccess --> statusCode=" + result.getStatusCode());
                if(callBack != null){
                    callBack.deleteSuc(result.getStatusCode());
                }
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null, and string concatenation then prints the word null
                // for it.
                String msg = "clientException ex=" + (clientException != null ? clientException.getMessage() : null)
                        + ", serviceException ex=" + (serviceException != null ? serviceException.getMessage() : null);
                Log.i(TAG, "deleteFile onFailure --> " + msg);
                if (callBack != null) {
                    callBack.deleteFail(msg);
                }
            }
        });
    }

    /**
     * 文件是否存在
     */
    public boolean isFileExist(String objectKey) {
        // Stays false unless the check completes, so false means either absent or the check
        // failed.
        boolean result = false;
        try {
            // doesObjectExist is a blocking network call made on the caller's thread; its client
            // and service exceptions land in the catch below.
            result = oss.doesObjectExist(mALiCloudInfo.getOssBucket(), objectKey);
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 列出子目录或者文件
     */
    public void listObjects(Context context,String prefix,String id,final OSSCompletedCallback<ListObjectsRequest, ListObjectsResult> callback) {
        SlLog.i(TAG,"listObjects --> prefix=" + prefix);
        // Delimiter "/" limits the listing to one level: with prefix "cfg/7/" the key
        // "cfg/7/a.json" appears in the summaries, while "cfg/7/x/b.json" is only grouped under a
        // common prefix.
        ListObjectsRequest listObjectsRequest = new ListObjectsRequest(mALiCloudInfo.getOssBucket());
        listObjectsRequest.setDelimiter("/");
        listObjectsRequest.setPrefix(prefix);
        oss.asyncListObjects(listObjectsRequest, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                List<OSSObjectSummary> objectSummaries = result.getObjectSummaries();
                OSSObjectSummary objectSummary;
                // Each summary starts its own asynchronous download; the loop does not wait for
                // any of them.
                for (int i = 0; i < objectSummaries.size(); i++) {
                    objectSummary = objectSummaries.get(i);
                    String key = objectSummary.getKey();
                    SlLog.i(TAG,"listObjects --> key=" + key);
                    // The substring keeps the leading slash, so key "cfg/7/a.json" gives
                    // configurationName "/a.json".
                    String configurationName = key.substring(key.lastIndexOf("/"));
                    SlLog.i(TAG,"listObjects --> configurationName=" + configurationName);
                    // The local target path comes from the manager, keyed by context, id and the
                    // name above.
                    File cfgFile = ScriptCfgConfigurationManager.get().getCloudCfgFile(context,id,configurationName);
                    File fileParent = cfgFile.getParentFile();
                    // Parents are created first so that the FileOutputStream below can open the
                    // file.
                    if(!fileParent.exists()){
                        fileParent.mkdirs();
                    }
                    GetObjectRequest getObjectRequest = new GetObjectRequest(mALiCloudInfo.getOssBucket(), key);
                    oss.asyncGetObject(getObjectRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                        @Override
                        public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                            // The whole object is buffered in memory, so its length is cast to int
                            // for the array size.
                            long length = result.getContentLength();
                            SlLog.i(TAG,"listObjects --> onSuccess length=" + length);
                            if (length > 0) {
                                byte[] buffer = new byte[(int) length];
                                int readCount = 0;
                                // read may return fewer bytes than asked, so it loops until the
                                // buffer is full, the stream ends (-1) or a read throws.
                                while (readCount < length) {
                                    try {
                                        int n = result.getObjectContent().read(buffer, readCount, (int) (length - readCount));
                                        if (n < 0) break;
                                        readCount += n;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        SlLog.i(TAG,"listObjects --> onSuccess read data ex=" + e.getMessage());
                                        break;
                                    }
                                }
                                try {
                                    // The stream is closed whether or not the read loop finished.
                                    result.getObjectContent().close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // On a short read nothing is written and no one is notified, so an
                                // existing local file stays as it was.
                                if (readCount < length) {
                                    return;
                                }
                                // Writing replaces any previous file content; try-with-resources
                                // closes the stream even if write throws.
                                try (FileOutputStream fileOutputStream = new FileOutputStream(cfgFile)) {
                                    fileOutputStream.write(buffer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    SlLog.i(TAG,"listObjects --> onSuccess write data ex=" + e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {

                        }
                    });
                }
                // Fires as soon as all downloads have been started, so the local files may not
                // exist yet when the caller receives the listing.
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
                SlLog.i(TAG,"listObjects --> onFailure clientException ex=" + (clientException != null ? clientException.getMessage() : null)
                        + ", serviceException ex=" + (serviceException != null ? serviceException.getMessage() : null));
                if (callback != null) {
                    // The failure is passed on unchanged, both exceptions included.
                    callback.onFailure(request, clientException, serviceException);
                }
            }
        });
    }

    /**
     * 列出子目录或者文件
     */
    public void listObjectsWithoutDownload(String prefix, final OSSCompletedCallback<ListObjectsRequest, ListObjectsResult> callback) {
        // Same one-level listing as listObjects, but the result is only forwarded and nothing is
        // downloaded.
        SlLog.i(TAG,"listObjectsWithoutDownload --> prefix=" + prefix);
        ListObjectsRequest listObjectsRequest = new ListObjectsRequest(mALiCloudInfo.getOssBucket());
        listObjectsRequest.setDelimiter("/");
        listObjectsRequest.setPrefix(prefix);
        oss.asyncListObjects(listObjectsRequest, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                SlLog.i(TAG,"listObjects --> onSuccess");
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
                SlLog.i(TAG,"listObjects --> onFailure clientException ex=" + (clientException != null ? clientException.getMessage() : null)
                        + ", serviceException ex=" + (serviceException != null ? serviceException.getMessage() : null));
                if (callback != null) {
                    callback.onFailure(request, clientException, serviceException);
                }
            }
        });
    }


    /**
     * 复制oss文件
     * @param srcObjectKey oss客户端文件key
     * @param destObjectKey 目标文件key
     */
    public void copyFile(String srcObjectKey, String destObjectKey, final OSSCompletedCallback callBack) {
        SlLog.i(TAG,"copyFile --> srcObjectKey=" + srcObjectKey + ", destObjectKey=" + destObjectKey);
        // Source and destination use the same configured bucket, so this copies between keys
        // within one bucket only.
        CopyObjectRequest copyObjectRequest = new CopyObjectRequest(mALiCloudInfo.getOssBucket(), srcObjectKey, mALiCloudInfo.getOssBucket(), destObjectKey);
        oss.asyncCopyObject(copyObjectRequest, new OSSCompletedCallback<CopyObjectRequest, CopyObjectResult>() {
            @Override
            public void onSuccess(CopyObjectRequest request, CopyObjectResult result) {
                SlLog.i(TAG,"copyFile --> onSuccess ");
                if (callBack != null) {
                    callBack.onSuccess(request,result);
                }
            }

            @Override
            public void onFailure(CopyObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                SlLog.i(TAG,"copyFile --> onFailure ");
                if (callBack != null) {
                    // The caller is notified before the local stack trace and service details are
                    // logged.
                    callBack.onFailure(request, clientExcepion, serviceException);
                }
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    SlLog.i(TAG,"copyFile --> onFailure ErrorCode=" + serviceException.getErrorCode());
                    SlLog.i(TAG,"copyFile --> onFailure RequestId=" + serviceException.getRequestId());
                    SlLog.i(TAG,"copyFile --> onFailure HostId=" + serviceException.getHostId());
                    SlLog.i(TAG,"copyFile --> onFailure RawMessage=" + serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * 通过objectKey获取文件
     */
    public void asyncGetObject(String objectKey,File cfgFile,final OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        // Unlike listObjects, this does not create cfgFile's parent directories, so they must
        // already exist or the write fails and is reported as a failure.
        GetObjectRequest getObjectRequest = new GetObjectRequest(mALiCloudInfo.getOssBucket(), objectKey);
        oss.asyncGetObject(getObjectRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        long length = result.getContentLength();
                        SlLog.i(TAG,"listObjects --> onSuccess length=" + length);
                        // A content length of zero or less skips reading and writing and reports
                        // success, leaving any existing cfgFile untouched.
                        if (length > 0) {
                            byte[] buffer = new byte[(int) length];
                            int readCount = 0;
                            while (readCount < length) {
                                try {
                                    int n = result.getObjectContent().read(buffer, readCount, (int) (length - readCount));
                                    if (n < 0) break;
                                    readCount += n;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    SlLog.i(TAG,"listObjects --> onSuccess read data ex=" + e.getMessage());
                                    break;
                                }
                            }
                            try {
                                result.getObjectContent().close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (readCount < length) {
                                if (callback != null) {
                                    // An incomplete read is reported as a client failure with no
                                    // service exception, and the file is not written.
                                    callback.onFailure(request, new ClientException("read data incomplete"), null);
                                }
                                return;
                            }
                            try (FileOutputStream fileOutputStream = new FileOutputStream(cfgFile)) {
                                fileOutputStream.write(buffer);
                            } catch (Exception e) {
                                e.printStackTrace();
                                SlLog.i(TAG,"listObjects --> onSuccess write data ex=" + e.getMessage());
                                if (callback != null) {
                                    // A write error is wrapped in a ClientException with the
                                    // original as cause, so the caller can tell it apart from a
                                    // network error only by its message.
                                    callback.onFailure(request, new ClientException(e.getMessage(), e), null);
                                }
                                return;
                            }
                            if (callback != null) {
                                // The result handed on has a stream that was already read and
                                // closed here; the data is in cfgFile.
                                callback.onSuccess(request,result);
                            }
                        } else if (callback != null) {
                            callback.onSuccess(request,result);
                        }
                    }

                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        if (callback != null) {
                            callback.onFailure(request,clientException,serviceException);
                        }
                    }
                });
    }

    /**
     * uploadProgress may be called many times before one of uploadSuc or uploadFail; uploadSuc
     * gets the public URL and, for path uploads, the file name.
     */
    public interface UploadFileCallBack {
        void uploadProgress(long currentSize, long totalSize);

        void uploadSuc(String uploadOssUrl,String fileName);

        void uploadFail(String msg);
    }

    /**
     * deleteSuc receives the response status code as is; deleteFail receives the joined messages
     * of both exceptions.
     */
    public interface DeleteFileCallBack {
        void deleteSuc(int statusCode);

        void deleteFail(String msg);
    }


    /**
     * Context and info are required up front; every setter returns this so calls can be chained
     * before build.
     */
    public static class Builder {
        /**
         * Defaults: 15000 for both timeouts, 5 concurrent requests and 2 retries on error.
         */
        private int connectionTimeout = 15 * 1000;
        private int socketTimeout = 15 * 1000;
        private int maxConcurrentRequest = 5;
        private int maxErrorRetry = 2;

        private Context context;
        private ALiCloudInfo aLiCloudInfo;

        public Builder(Context context, ALiCloudInfo aLiCloudInfo) {
            this.context = context;
            this.aLiCloudInfo = aLiCloudInfo;
        }

        public Builder setConnectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        public Builder setSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        public Builder setMaxConcurrentRequest(int maxConcurrentRequest) {
            this.maxConcurrentRequest = maxConcurrentRequest;
            return this;
        }

        public Builder setMaxErrorRetry(int maxErrorRetry) {
            this.maxErrorRetry = maxErrorRetry;
            return this;
        }

        /**
         * Each call constructs a new client, so two builds give two independent clients.
         */
        public RDOSSUtils build() {
            return new RDOSSUtils(this);
        }
    }
}
