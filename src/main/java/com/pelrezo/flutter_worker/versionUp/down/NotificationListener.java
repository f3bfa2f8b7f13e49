/*
 * Shows one download's progress as a notification and launches the package installer when the
 * download completes. The constructor registers a low-importance channel on API 26+. onStart
 * builds the notification and keeps its builder and manager in fields. Later callbacks update that
 * same builder and re-post it under the DownloadInfo's notification ID, so onStart must come
 * first. A flag set on the first progress update decides where onError puts the error text.
 */
package com.pelrezo.flutter_worker.versionUp.down;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.pelrezo.flutter_worker.entity.DownloadInfo;
import com.pelrezo.flutter_worker.utils.Logger;

import java.io.File;

public class NotificationListener implements DownLoadListener {

    private Context mContext;
    private NotificationCompat.Builder mBuilder;
    NotificationManagerCompat mNotificationManager;

    private static final String DOWNLOAD_CHANNEL_ID = "download1";

    public NotificationListener(Context context) {
        mContext = context;
        createNotificationChannel();
    }


    private void createNotification(int progressId, String title, String content) {
        // Set the info for the views that show in the notification panel.
        mNotificationManager = NotificationManagerCompat.from(mContext);
        mBuilder = new NotificationCompat.Builder(mContext, DOWNLOAD_CHANNEL_ID); 
        mBuilder.setContentTitle(title)  
                .setContentText(content)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setPriority(NotificationCompat.PRIORITY_LOW); 

        // A determinate bar with maximum 100 starting at 0, matching the percent values later
        // passed to setProgress.
        mBuilder.setProgress(100, 0, false);
        mNotificationManager.notify(progressId, mBuilder.build());
    }

    /**
     * Create the NotificationChannel, but only on API 26+
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.e("log %s", "adasdasdada");
            CharSequence name = "下载";
            String description = "文件下载类通知";
            int importance = NotificationManager.IMPORTANCE_LOW;
            // Creating a channel whose ID already exists is accepted by the platform, so building
            // a listener for each download re-runs this without error.
            NotificationChannel channel = new NotificationChannel(DOWNLOAD_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onStart(DownloadInfo downloadInfo) {
        String notificationTitle;
        String notificationContent;
        // onStart runs before RetrofitSource fills in the name, so a name is present here only if
        // it was set on the DownloadInfo beforehand; otherwise a placeholder title with empty text
        // is shown.
        if (TextUtils.isEmpty(downloadInfo.getFileName())) {
            notificationTitle = "等待下载";
            notificationContent = "";
        } else {
            notificationTitle = downloadInfo.getFileName();
            notificationContent = "正在下载0%";
        }
        createNotification(downloadInfo.getNotificationId(), notificationTitle, notificationContent);
    }

    private boolean isSetNotificationTitle;

    @Override
    public void onProgressChange(DownloadInfo downloadInfo) {
        // The first progress update replaces the title with a fixed label and sets the flag that
        // onError later checks.
        if (!isSetNotificationTitle) {
            isSetNotificationTitle = true;
            mBuilder.setContentTitle("云帆助手");
        }
        mBuilder.setContentText("正在下载" + downloadInfo.getProgress() + "%")
                .setProgress(100, downloadInfo.getProgress(), false);
        mNotificationManager.notify(downloadInfo.getNotificationId(), mBuilder.build());
    }

    @Override 

    public void onError(DownloadInfo downloadInfo) {
        // Once progress has shown, the title is already the fixed label, so the error goes into
        // the text; before that, the error replaces the title and the text is cleared.
        if (isSetNotificationTitle)//进度条已经显示
        {
            mBuilder.setContentText(downloadInfo.getError());
        } else {
            mBuilder.setContentTitle(downloadInfo.getError())
                    .setContentText("");
        }
        mNotificationManager.notify(downloadInfo.getNotificationId(), mBuilder.build());
    }

    @Override
    public void onCompleted(DownloadInfo downloadInfo) {
        // DownloadManager sets the file path only after the temp file is renamed, just before
        // onComplete.
        Uri apkUri = getUriByFile(new File(downloadInfo.getDownLoadFilePath()));
        Intent installIntent = new Intent(Intent.ACTION_VIEW);

        installIntent = toInsall(apkUri, installIntent);
        // Tapping the notification fires the same install intent through this PendingIntent, and
        // setAutoCancel removes the notification on tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, installIntent, 0);

        mBuilder.setContentText("下载完成")
                .setProgress(100, 100, false)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        mNotificationManager.notify(downloadInfo.getNotificationId(), mBuilder.build());

        // The installer is also started directly, without waiting for a tap; the
        // FLAG_ACTIVITY_NEW_TASK set in toInsall lets a non-Activity context start it.
        mContext.startActivity(installIntent);

    }

    private Intent toInsall(Uri apkUri, Intent installIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.e("log %s", "asdadads");
            // setFlags replaces all flags, so it has to come before addFlags or the
            // read-permission grant would be wiped.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction("android.intent.action.INSTALL_PACKAGE");
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//7.0以上需要添加临时读取权限
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            Logger.e("log %s", "11");
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return installIntent;
    }

    /**
     * 通过文件获取Uri
     *
     * @param file File
     * @return Uri为空时用file：///sdcard/filepath生成
     */
    private Uri getUriByFile(File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The content URI resolves only if the manifest declares a FileProvider with this
            // exact authority and a path covering the cache directory.
            uri = FileProvider.getUriForFile(mContext, "myapplication.juranguanjia.com.myapplication.fileProvider", file);
        }
        // Below API 24 uri is still null here, so a plain file URI is used.
        if (uri == null) {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
