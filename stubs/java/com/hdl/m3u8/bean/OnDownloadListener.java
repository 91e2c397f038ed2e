/*
 * Stand-in for the m3u8 downloader library's listener (com.hdl.m3u8, not served): the calls
 * M3U8DownloadTask makes.
 */
package com.hdl.m3u8.bean;

public interface OnDownloadListener {
    void onStart();

    void onProgress(long progress);

    void onDownloading(long newLength, int curTs, int totalTs);

    void onSuccess();

    void onError(Throwable errorMsg);
}
