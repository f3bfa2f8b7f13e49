/*
 * Runs an RxJava request off the main thread and reports it to a BaseHttpResultCallBack on the
 * Android main thread.
 */
package com.pelrezo.flutter_worker.data;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HttpUtils {
    /**
     * Runs the request on the io scheduler and hands its item, or its error, to the callback on
     * the main thread.
     */
    public static <T> void obserableNoBaseUtils(Observable<T> observable, final BaseHttpResultCallBack<T> callBack) {
        // subscribeOn moves the request onto the io scheduler; observeOn moves every callback
        // below onto the main thread, so callbacks may touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T t) {
                        // Runs once per emitted item; an Observable that completes without an item
                        // never calls the callback.
                        callBack.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the request or the schedulers arrive here instead of being
                        // thrown.
                        callBack.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
