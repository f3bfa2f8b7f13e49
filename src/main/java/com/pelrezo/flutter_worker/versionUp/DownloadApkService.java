/*
 * Receives an intent carrying an APK address in the "apkUrl" extra and hands it to the shared
 * DownloadManager, with a notification-based listener reporting progress.
 */
package com.pelrezo.flutter_worker.versionUp;

import android.app.IntentService;
import android.content.Intent;

import com.pelrezo.flutter_worker.entity.DownloadInfo;
import com.pelrezo.flutter_worker.versionUp.down.DownloadManager;
import com.pelrezo.flutter_worker.versionUp.down.NotificationListener;

public class DownloadApkService extends IntentService {
    public DownloadApkService() {
        super("DownloadApkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("apkUrl");
        DownloadInfo downloadInfo = new DownloadInfo(url);
        downloadInfo.setListener(new NotificationListener(getApplicationContext()));
        // load only starts the download on an io thread and returns, so onHandleIntent finishes
        // before the file arrives.
        DownloadManager.getInstance(getApplicationContext()).load(downloadInfo);

    }
}
