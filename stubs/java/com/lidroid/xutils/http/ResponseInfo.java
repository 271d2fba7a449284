// Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo), which no registry here serves.
// Own code written from the app's callers: the outcome of a finished request (for a download, the
// saved file).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
