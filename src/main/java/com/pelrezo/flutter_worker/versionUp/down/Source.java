/*
 * Contract for opening a download's stream onto DownloadInfo and reporting whether writing can
 * proceed.
 */
package com.pelrezo.flutter_worker.versionUp.down;

import com.pelrezo.flutter_worker.entity.DownloadInfo;

public interface Source {
     boolean buildStream(DownloadInfo downloadInfo) throws Exception;
}
