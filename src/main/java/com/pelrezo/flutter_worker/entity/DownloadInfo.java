/*
 * Carries the state of one download: source url, local path, open input stream, listener, byte
 * counts, and a percentage kept in step with the loaded count. setLoadLenghtt derives that
 * percentage, so contentLenght must be set before it.
 */
package com.pelrezo.flutter_worker.entity;

import com.pelrezo.flutter_worker.versionUp.down.DownLoadListener;

import java.io.InputStream;

public class DownloadInfo {
    private String downLoadFilePath;//本地路径

    private String url;
    /**
     * Derived from url.hashCode() in both constructors; setUrl leaves it unchanged, so it stays
     * tied to the url given at construction.
     */
    private int notificationId;
    private long contentLenght;
    private String fileName;
    private InputStream inputStream;
    private DownLoadListener listener;
    /**
     * Defaults to a fixed failure message until setError replaces it.
     */
    private String error="下载失败";

    private long loadLenghtt;
    /**
     * Integer percentage, normally written by setLoadLenghtt but also settable directly.
     */
    private int progress;//百分比

    public DownloadInfo(String url) {
        this.url = url;
        notificationId=url.hashCode();
    }

    public DownloadInfo(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
        notificationId = url.hashCode();
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getDownLoadFilePath() {
        return downLoadFilePath;
    }

    public void setDownLoadFilePath(String downLoadFilePath) {
        this.downLoadFilePath = downLoadFilePath;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public DownLoadListener getListener() {
        return listener;
    }

    public void setListener(DownLoadListener listener) {
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getContentLenght() {
        return contentLenght;
    }

    public void setContentLenght(long contentLenght) {
        this.contentLenght = contentLenght;
    }

    public long getLoadLenghtt() {
        return loadLenghtt;
    }

    /**
     * Multiplies by 100 before dividing so integer division keeps whole percents: 500 of 2000
     * bytes gives 50000 / 2000 = 25. A zero contentLenght makes the long division throw
     * ArithmeticException.
     */
    public void setLoadLenghtt(long loadLenghtt) {
        this.loadLenghtt = loadLenghtt;
        progress = (int) ((loadLenghtt * 100) / contentLenght);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Overwrites progress without touching the byte counts, so the two can disagree until the next
     * setLoadLenghtt.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        // The percent sign follows the progress value, for example progress=25%.
        return "DownloadInfo{" +
                "fileName='" + fileName + '\'' +
                ", contentLenght=" + contentLenght +
                ", loadLenghtt=" + loadLenghtt +
                ", progress=" + progress +
                '%' +
                '}';
    }
}
