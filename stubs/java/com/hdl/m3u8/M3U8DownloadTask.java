/*
 * Stand-in for the m3u8 downloader library's task (com.hdl.m3u8, not served): it fetches the
 * playlist's segments one after another into the save file on a background thread and reports
 * through OnDownloadListener. A URL that is not a playlist is saved as it is.
 */
package com.hdl.m3u8;

import com.hdl.m3u8.bean.OnDownloadListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class M3U8DownloadTask {
    private final String taskId;
    private String saveFilePath;
    private String tempFilePath;

    public M3U8DownloadTask(String taskId) {
        this.taskId = taskId;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setTempFilePath(String tempFilePath) {
        this.tempFilePath = tempFilePath;
    }

    public void download(final String url, final OnDownloadListener listener) {
        new Thread(() -> {
            listener.onStart();
            try (OutputStream out = new FileOutputStream(saveFilePath)) {
                byte[] first = read(new URL(url));
                String text = new String(first, StandardCharsets.UTF_8);
                if (!text.startsWith("#EXTM3U")) {
                    out.write(first);
                } else {
                    List<URL> segments = new ArrayList<>();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new java.io.ByteArrayInputStream(first), StandardCharsets.UTF_8));
                    for (String line; (line = reader.readLine()) != null; ) {
                        if (!line.isEmpty() && !line.startsWith("#")) segments.add(new URL(new URL(url), line.trim()));
                    }
                    long length = 0;
                    for (int i = 0; i < segments.size(); i++) {
                        byte[] ts = read(segments.get(i));
                        out.write(ts);
                        length += ts.length;
                        listener.onDownloading(length, i + 1, segments.size());
                        listener.onProgress(100L * (i + 1) / segments.size());
                    }
                }
            } catch (Exception e) {
                listener.onError(e);
                return;
            }
            listener.onSuccess();
        }, "m3u8-" + taskId).start();
    }

    private static byte[] read(URL url) throws java.io.IOException {
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toByteArray();
        }
    }
}
