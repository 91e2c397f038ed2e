/*
 * Downloads one URL to a local file with a shared OkHttp client and reports progress, success or
 * failure through an OnDownloadListener. download enqueues the request asynchronously. The
 * response callback streams the body to disk in 2 KB chunks and computes a percentage after each
 * chunk. It closes both streams whatever the outcome.
 */
package com.dalvevel.tony.smarthouse.helper;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtilHelper {
    private static DownloadUtilHelper downloadUtil;
    private final OkHttpClient okHttpClient;

    /**
     * Not synchronized. The first call creates the single instance that owns the client, and its
     * timeouts (10 s connect and write, 30 s read) apply to every download.
     */
    public static DownloadUtilHelper get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtilHelper();
        }
        return downloadUtil;
    }

    private DownloadUtilHelper() {
        okHttpClient = new OkHttpClient.Builder()
                //设置连接超时
                .connectTimeout(10, TimeUnit.SECONDS)
                //设置写入超时
                .writeTimeout(10, TimeUnit.SECONDS)
                //设置读取数据超时
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

    }

    /**
     * @param url      下载连接
     * @param saveDir  储存下载文件的路径
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();

        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, so listener
        // methods must not touch views directly.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的路径
                String savePath = saveDir;
                try {
                    // A status outside 2xx, such as 404, closes the response and reports failure
                    // before any file is created.
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onDownloadFailed();
                        return;
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(savePath);
                    // saveDir is opened as the output file itself, so it must name a file, not a
                    // folder; any existing file at that path is overwritten.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: with a 4096-byte body, progress after the first 2048-byte chunk
                        // is 2048*100/4096 = 50. When the server sends no length, contentLength is
                        // -1 and progress stays at 50 for every chunk. The product is computed in
                        // long, so large files do not overflow it.
                        int progress = (int) ((total > 0) ? (sum * 100 / total) : 50);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Read or write errors after the file was opened report failure but leave the
                    // partial file on disk.
                    listener.onDownloadFailed();
                } finally {
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        });
    }

    /**
     * 在外部存储中创建下载目录，返回其绝对路径
     */
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    /**
     * @param url
     * @return 从下载连接中解析出文件名
     */
    public static String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * 下载进度
         *
         * @param progress
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
