package com.zalrezo.mobileanjian.vip.ddy.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp封装：表单POST，按URL给请求打标签（可按标签取消），返回的JSON按给定的类解析，
 * 回调都在主线程；可选显示一个等待框。
 * 用法：getInstance().setActivity(activity).show(true, "加载中...").post(url, params, Bean.class, callback)
 */
public class OkHttpUtil {

    private static OkHttpUtil sInstance;

    private final OkHttpClient mClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    private Context mContext;
    private boolean mShowDialog;
    private String mDialogMessage;
    private ProgressDialog mProgressDialog;

    private OkHttpUtil() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtil();
        }
        return sInstance;
    }

    public OkHttpUtil setActivity(FragmentActivity activity) {
        mContext = activity;
        return this;
    }

    public OkHttpUtil setActivity(Context context) {
        mContext = context;
        return this;
    }

    public OkHttpUtil show(boolean isShow) {
        return show(isShow, null);
    }

    public OkHttpUtil show(boolean isShow, String message) {
        mShowDialog = isShow;
        mDialogMessage = message;
        return this;
    }

    /**
     * 表单POST，请求以url为标签
     */
    public void post(String url, Map<String, String> params, final Class<?> respClass, final NetDataCallback callback) {
        final Context context = mContext;
        final boolean showDialog = mShowDialog;
        final String message = mDialogMessage;
        mContext = null;
        mShowDialog = false;
        mDialogMessage = null;

        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).tag(url).post(body.build()).build();
        if (showDialog) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    showDialog(context, message);
                }
            });
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog) {
                            hideDialog();
                        }
                        if (callback != null && !call.isCanceled()) {
                            callback.onFail(-1, e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                Object data = null;
                String error = null;
                try {
                    String text = response.body() == null ? null : response.body().string();
                    if (response.isSuccessful()) {
                        data = mGson.fromJson(text, respClass);
                    } else {
                        error = response.message();
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                } finally {
                    response.close();
                }
                final Object result = data;
                final String errorMessage = error;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog) {
                            hideDialog();
                        }
                        if (callback == null) {
                            return;
                        }
                        if (errorMessage == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(code, errorMessage);
                        }
                    }
                });
            }
        });
    }

    /**
     * 取消标签（请求URL）相同的请求
     */
    public void cancelRequestByTag(String... tags) {
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            for (Call call : mClient.dispatcher().queuedCalls()) {
                if (tag != null && tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : mClient.dispatcher().runningCalls()) {
                if (tag != null && tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    public void hideDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        try {
                            mProgressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mProgressDialog = null;
                }
            }
        });
    }

    private void showDialog(Context context, String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
        if (message != null) {
            mProgressDialog.setMessage(message);
        }
        mProgressDialog.show();
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
