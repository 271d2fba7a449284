// Stand-in for xUtils 2 (com.lidroid.xutils.http.callback.RequestCallBack), which no registry here
// serves. Own code written from the app's callers: told on the main thread how a request ended.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** error is a short description of the failure (the exception's message). */
    public abstract void onFailure(HttpException error, String msg);
}
