/*
 * Runs at most one download per URL at a time. load registers the URL and asks RetrofitSource to
 * open a response stream on an RxJava io thread. The stream is copied into a temp file under the
 * external cache and renamed on success. Progress, error and completion reach the DownloadInfo's
 * listener on the main thread, but onStart runs on the thread that called load. A shared URL set,
 * guarded by this instance's monitor, rejects a second load of a URL until the first ends in
 * onError or onComplete.
 */
package com.pelrezo.flutter_worker.versionUp.down;

import android.content.Context;
import android.widget.Toast;

import com.pelrezo.flutter_worker.entity.DownloadInfo;
import com.pelrezo.flutter_worker.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Random;

public class DownloadManager {
    private Context mContext;
    /**
     * Lazily built singleton; volatile lets the unlocked first check in getInstance see a fully
     * constructed instance.
     */
    private static volatile DownloadManager mManager;
    private File mCacheFileDir;
    private Random mRandom;
    /**
     * URLs with a download in flight; created lazily in load and read or changed only while
     * holding this instance's lock.
     */
    private HashSet<String> mLoadTaskQueue;

    /**
     * Only the context from the first call is kept; later calls return the existing manager and
     * ignore their argument.
     */
    public static DownloadManager getInstance(Context context) {
        if (mManager == null) {
            synchronized (DownloadManager.class) {
                if (mManager == null) {
                    mManager = new DownloadManager(context);
                }
            }
        }
        return mManager;
    }

    private DownloadManager(Context context) {
        mContext = context;
        // All downloads share this directory; mkdirs runs once, when the singleton is built.
        mCacheFileDir = new File(context.getExternalCacheDir(), "downloadFile");
        mRandom = new Random();
        if (!mCacheFileDir.exists()) {
            mCacheFileDir.mkdirs();
        }
    }

    // 下载请求在服务的工作线程, 完成在主线程, 任务集合加锁
    public synchronized void load(final DownloadInfo info) {

        if (mLoadTaskQueue == null) {
            mLoadTaskQueue = new HashSet<>();
        }
        // A URL already in the set means its download is still running, so the call only shows a
        // toast and returns without a second request.
        if (mLoadTaskQueue.contains(info.getUrl())) {
            Toast.makeText(mContext, "正在下载", Toast.LENGTH_SHORT).show();
            return;
        }
        mLoadTaskQueue.add(info.getUrl());

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // buildStream runs the HTTP call synchronously on the io thread; an exception it
                // throws is routed by Observable.create to onError.
                boolean canWirte = new RetrofitSource().buildStream(info);
                if (canWirte) {
                    writeToFile(emitter, info);
                } else {
                    // A false result carries whatever error text the source left on info.
                    emitter.onError(new Exception(info.getError()));
                }

            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // RxJava calls onSubscribe synchronously during subscribe, so onStart runs
                        // on load's thread and before buildStream, while the other callbacks run
                        // on the main thread.
                        DownLoadListener listener = info.getListener();
                        listener.onStart(info);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        DownLoadListener listener = info.getListener();
                        listener.onProgressChange(info);
                        Logger.e("log %s", "正在下载中。。。。 " + integer + "%");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        DownLoadListener listener = info.getListener();
                        listener.onError(info);
                        synchronized (DownloadManager.this) {
                            // Removing the URL after a terminal event allows a later load of the
                            // same address.
                            mLoadTaskQueue.remove(info.getUrl());
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger.e("log %s", "下载完成");
                        DownLoadListener listener = info.getListener();
                        listener.onCompleted(info);
                        synchronized (DownloadManager.this) {
                            mLoadTaskQueue.remove(info.getUrl());
                        }
                    }
                });
    }

    private void writeToFile(ObservableEmitter<Integer> emitter, DownloadInfo downloadInfo) {
        FileOutputStream out = null;
        // Writing under a .temp name and renaming at the end keeps a partly written file from
        // appearing under the final name.
        File file = new File(mCacheFileDir, downloadInfo.getFileName() + ".temp");
        if (file.exists())
            file.delete();

        InputStream is = null;
        try {

            out = new FileOutputStream(file);
            is = downloadInfo.getInputStream();
            int len;
            int progress = 0;
            byte[] buffer = new byte[10 * 1024];
            long readTotalLenght = 0;
            int random = 0;
            // read returns -1 at end of stream and, with a non-empty buffer, never 0, so the loop
            // ends only at end of stream or on an exception.
            while ((len = is.read(buffer)) > 0) {
                readTotalLenght += len;
                out.write(buffer, 0, len);
                downloadInfo.setLoadLenghtt(readTotalLenght);
                // Emit progress only after a randomized step of 1-3 percent
                if (downloadInfo.getProgress() - progress >= random + 1) {
                    // With progress 0 and random 0, the first emit comes once progress reaches 1;
                    // if nextInt(3) then yields 2, the next emit needs progress of at least 1 + 3
                    // = 4.
                    random = mRandom.nextInt(3);
                    emitter.onNext(downloadInfo.getProgress());
                    progress = downloadInfo.getProgress();
                }
            }

            File newFile = new File(mCacheFileDir, downloadInfo.getFileName());
            boolean renameResult = file.renameTo(newFile);

            if (renameResult) {
                downloadInfo.setDownLoadFilePath(newFile.getAbsolutePath());
                emitter.onComplete();
            } else {
                // A failed rename ends the download as an error, and no file path is set on the
                // info.
                emitter.onError(new Exception("重命名失败"));
            }


        } catch (Exception e) {
            emitter.onError(e);
            e.printStackTrace();
        } finally {
            // Both streams, including the one RetrofitSource opened, are closed after the emitter
            // has been terminated; close failures are only printed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
