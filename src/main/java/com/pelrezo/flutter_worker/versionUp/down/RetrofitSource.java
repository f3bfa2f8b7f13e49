/*
 * Opens an HTTP download through DownService and stores the response stream and its length on the
 * DownloadInfo. It also stores a guessed file name when none is set. The return value tells the
 * caller whether there is anything to write.
 */
package com.pelrezo.flutter_worker.versionUp.down;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.pelrezo.flutter_worker.entity.DownloadInfo;
import com.pelrezo.flutter_worker.versionUp.down.retrofit.DownService;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RetrofitSource implements Source{

    @Override
    public boolean buildStream(DownloadInfo downloadInfo) throws Exception {

        // execute() blocks the calling thread, which in DownloadManager is an io thread.
        Response<ResponseBody> body = DownService.getService().downFile(downloadInfo.getUrl()).execute();
        if (body.isSuccessful()) {
            ResponseBody responseBody = body.body();
            if (responseBody != null) {
                InputStream is = responseBody.byteStream();
                long length = responseBody.contentLength();
                // The name is guessed from the URL, Content-Disposition and content type only when
                // none was set; a guess containing "downloadfile" is replaced by a timestamped
                // name ending in ".unknow".
                if (TextUtils.isEmpty(downloadInfo.getFileName())) {
                    String contentDisposition = body.headers().get("Content-Disposition");
                    String contentType = body.headers().get("content-type");
                    String fileName = URLUtil.guessFileName(downloadInfo.getUrl(), contentDisposition, contentType);
                    if (!TextUtils.isEmpty(fileName) && fileName.contains("downloadfile"))
                        fileName = "downloadfile" + "_" + System.currentTimeMillis() + ".unknow";
                    downloadInfo.setFileName(fileName);
                }
                // The stream is left open; writeToFile reads and closes it.
                downloadInfo.setInputStream(is);
                downloadInfo.setContentLenght(length);
                return true;
            } else {
                // With no body, false is returned and the error text on info is left as it was.
                return false;
            }

        } else {
            // The HTTP status message becomes the error text that DownloadManager wraps in its
            // exception.
            downloadInfo.setError(body.message());
            return false;
        }
    }
}
