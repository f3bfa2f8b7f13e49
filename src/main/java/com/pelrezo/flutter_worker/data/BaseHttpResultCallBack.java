/*
 * Callback pair for an asynchronous result: onSuccess delivers the value, onError delivers the
 * failure.
 */
package com.pelrezo.flutter_worker.data;

public interface BaseHttpResultCallBack<T> {
    void onSuccess(T t);
    void onError(Throwable throwable);
}
