/*
 * Callbacks a download reports through: start, each progress step, then either error or
 * completion.
 */
package com.pelrezo.flutter_worker.versionUp.down;

import com.pelrezo.flutter_worker.entity.DownloadInfo;

public interface DownLoadListener {

    void onStart(DownloadInfo downloadInfo);
    void onProgressChange(DownloadInfo downloadInfo);
    void onError(DownloadInfo downloadInfo);
    void onCompleted(DownloadInfo downloadInfo);

}
