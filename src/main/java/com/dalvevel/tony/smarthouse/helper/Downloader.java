/*
 * Records a video from a URL into a timestamped file on a background thread, in one of two ways.
 * It either copies the bytes into an .mp4 file or follows a live HLS (m3u8) playlist and appends
 * its .ts segments into one .ts file. Each thread reports its end to the handler built in the
 * constructor: DOWNLOAD_FINISHTED carries the saved path or a message, and HASEXCEPTION carries
 * the exception message. Both threads read the isStopDownload flag and write saveFullPath, so
 * these are shared by every download started from one Downloader. The playlist path polls the
 * index, resolves relative segment lines against the playlist URL and follows nested playlists.
 */
package com.dalvevel.tony.smarthouse.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Downloader {
    public static final int DOWNLOAD_FINISHTED = 1;
    public static final int HASEXCEPTION = 2;
    /**
     * Delay in milliseconds between playlist reads in mergeVideo.
     */
    private static final int INTERVAL = 200;
    private final Context context;

    private long startTime = 0;
    /**
     * Set by setStopDownload from another thread and by mergeVideo when it finishes. Once true,
     * later downloads from this instance stop at once until it is set back to false.
     */
    private boolean isStopDownload = false;
    public Handler handler;
    public String saveFullPath;

    public void setStopDownload(boolean stopDownload) {
        isStopDownload = stopDownload;
    }

    public Downloader(Context context) {
        super();
        this.context = context;
        // Created without a Looper argument, so it posts to the thread that constructs the
        // Downloader; results are only printed to standard output.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String info = (String) msg.obj;
                switch (msg.what) {
                    case DOWNLOAD_FINISHTED:
                        System.out.println("DOWNLOAD_FINISHTED, INf: " + info);
                        break;
                    case HASEXCEPTION:
                        System.out.println("HASEXCEPTION, INf: " + info);
                        break;
                }
            }
        };
    }

    /**
     * Each call starts a new thread and returns at once. The target path shows up in saveFullPath
     * and in the DOWNLOAD_FINISHTED message.
     */
    public void downloadVideo(String savePath, String srcUrl, boolean isM3U8) {
        if (!isM3U8) {
            new DownLoadNotM3u8Thread(savePath, srcUrl).start();
        } else {
            new DownLoadM3u8SegmentsThread(srcUrl, savePath).start();
        }
    }

    public class DownLoadNotM3u8Thread extends Thread {
        private final String srcUrl;
        private final String savePath;

        public DownLoadNotM3u8Thread(String savePath, String srcUrl) {
            // Names the file after the current time down to milliseconds, so savePath "/rec"
            // becomes "/rec/" plus 17 digits plus ".mp4", and repeated recordings into one folder
            // get separate files.
            String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis()));
            this.savePath = savePath + File.separator + timestamp + ".mp4";
            saveFullPath = this.savePath;
            this.srcUrl = srcUrl;
        }

        @Override
        public void run() {
            try {
                URL url = new URL(srcUrl);
                InputStream ins = url.openStream();
                BufferedInputStream bis = new BufferedInputStream(ins);
                FileOutputStream fos = new FileOutputStream(savePath);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                byte[] data = new byte[8 * 1024];
                int hasRead = 0;
                // The stop flag is checked after each 8 KB read, so a stop leaves a partial file
                // and still reports DOWNLOAD_FINISHTED with its path.
                while ((hasRead = bis.read(data)) != -1 && !isStopDownload) {
                    bos.write(data, 0, hasRead);
                }
                bos.flush();
                bos.close();
                bis.close();
                Message msg = handler.obtainMessage();
                msg.what = DOWNLOAD_FINISHTED;
                msg.obj = savePath;
                handler.sendMessage(msg);
            } catch (Exception e) {
                handleException(e);
            }
        }
    }

    /**
     * Posts HASEXCEPTION with the exception message, which may be null; both threads and
     * getM3u8Instream use it.
     */
    private void handleException(Exception e) {
        Message msg = handler.obtainMessage();
        msg.what = HASEXCEPTION;
        msg.obj = e.getMessage();
        handler.sendMessage(msg);
    }

    public class DownLoadM3u8SegmentsThread extends Thread {
        private final String saveDir;
        private final String srcUrl;

        public DownLoadM3u8SegmentsThread(String srcUrl, String saveDir) {
            super();
            this.srcUrl = srcUrl;
            this.saveDir = saveDir;
        }

        /**
         * Polls the playlist every INTERVAL ms and appends the first listed segment each time it
         * changes, so a live playlist whose head advances is recorded segment by segment. Returns
         * false only when the first read finds no segment; otherwise returns true once stopped or
         * after the final sweep.
         */
        public boolean mergeVideo(String fileSavePath) throws Exception {
            String nextTsPath = getFirstSegmentPath(srcUrl);
            if (nextTsPath.isEmpty())
                return false;
            // Opened in append mode, so segments accumulate in one file.
            FileOutputStream fos = new FileOutputStream(fileSavePath, true);
            byte[] data = new byte[5 * 1024];
            int hasRead = 0;
            String lastPath = "";
            while (!isStopDownload) {
                // Only a segment URL different from the last one is downloaded, so a playlist that
                // has not advanced writes nothing this round.
                if (!lastPath.equals(nextTsPath)) {
                    if (!nextTsPath.isEmpty()) {// 若其不为空 则写到文件中
                        InputStream in = getM3u8Instream(nextTsPath);
                        while (in != null && (hasRead = in.read(data)) != -1) {
                            fos.write(data, 0, hasRead);
                        }
                        if (in != null) in.close();
                        // startTime is set only after a segment was fetched, so the one-minute
                        // check below counts from the last segment that arrived.
                        startTime = SystemClock.uptimeMillis();
                    }
                    lastPath = nextTsPath;
                }

                Thread.sleep(INTERVAL);
                long now = SystemClock.uptimeMillis();
                // When the head segment has not changed for over 60000 ms of uptime, the stream is
                // taken as ended. The whole list is fetched once and entries from index 1 on are
                // appended. Index 0 is skipped because getSegmentPathList uses the same pattern,
                // so it is the head that was already written. The loop then ends with the stop
                // flag set.
                if (now - startTime > 1000 * 60) {// 超过一分钟没有数据读取 则读取list
                    ArrayList<String> tpList = getSegmentPathList(srcUrl);
                    for (int i = 1; i < tpList.size(); i++) {
                        String s = tpList.get(i);
                        if (s != null && !s.isEmpty()) {
                            InputStream in = getM3u8Instream(s);
                            while (in != null && (hasRead = in.read(data)) != -1) {
                                fos.write(data, 0, hasRead);
                            }
                            if (in != null) in.close();
                        }
                    }
                    // Setting the shared flag also stops any other thread of this instance and
                    // makes the next download stop at once unless the flag is reset.
                    isStopDownload = true;
                    break;
                }
                nextTsPath = getFirstSegmentPath(srcUrl);// 获取下一个分片地址
            }
            fos.flush();
            fos.close();
            return true;
        }

        @Override
        public void run() {
            try {
                String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis()));
                String fileSavePath = saveDir + File.separator + timestamp + ".ts";
                saveFullPath = fileSavePath;
                // A false result still yields DOWNLOAD_FINISHTED, but with a failure message
                // instead of a path.
                boolean hasRead = mergeVideo(fileSavePath);// 连接路径 写入文件
                Message msg = handler.obtainMessage();
                msg.what = DOWNLOAD_FINISHTED;
                if (hasRead) {
                    msg.obj = fileSavePath;
                } else {
                    msg.obj = "录制未成功";
                }
                handler.sendMessage(msg);

            } catch (Exception e) {
                Log.i("luo", String.valueOf(e.getMessage()));
                handleException(e);
            }
        }
    }

    /**
     * Reads the whole playlist as UTF-8 and ends every line with a newline, so the multiline
     * pattern below can anchor on line starts.
     */
    private String getIndexFile(String srcUrl) throws Exception {// 服务器地址 或者m3u8预览地址
        URL url = new URL(srcUrl);
        InputStream ins = url.openStream();
        InputStreamReader isr = new InputStreamReader(ins, StandardCharsets.UTF_8);
        BufferedReader br = new BufferedReader(isr);
        String line = null;
        String indexFile = "";
        while ((line = br.readLine()) != null) {
            indexFile += line + "\n";
        }
        br.close();
        return indexFile;
    }

    private String getFirstSegmentPath(String srcUrl) throws Exception {// 服务器地址 或者m3u8预览地址
        String nextTsPath = "";
        String indexFile = getIndexFile(srcUrl);
        // The first line that is not a tag ("#") and names a ".ts" file, query string included.
        Pattern pattern = Pattern.compile("(?m)^[^#\\n].*\\.ts.*$");
        // Without multiline or DOTALL this finds the first line mentioning m3u8. It is used only
        // when no .ts line exists, that is, for a playlist that points to another playlist.
        Pattern pattern2 = Pattern.compile(".*m3u8.*");// 类似"live/index.m3u8"

        Matcher matcher = pattern.matcher(indexFile);
        Matcher matcher2 = pattern2.matcher(indexFile);
        if (matcher.find()) {
            String lastString = matcher.group();// 可能是"/15286.ts","" 或者"15286.ts"

            int serverIndex = lastString.indexOf(File.separator, 1);
            String prePath;
            if (serverIndex == -1 || !srcUrl.contains(lastString.substring(0, serverIndex))) {// 没有目录
                prePath = srcUrl.substring(0, srcUrl.lastIndexOf(File.separator) + 1);
            } else {// 相对目录
                prePath = srcUrl.substring(0, srcUrl.lastIndexOf(lastString.substring(0, serverIndex)));// 服务器网址
            }
            if (!lastString.contains("://")) {
                lastString = prePath + lastString;
            }

            if (!lastString.contains("://")) {
                lastString = "http://" + lastString;
            }
            return lastString;
        }

        if (matcher2.find()) {
            String lastString = matcher2.group();// "/index.m3u8"
            int serverIndex = lastString.indexOf(File.separator, 1);
            String prePath;
            if (serverIndex == -1 || !srcUrl.contains(lastString.substring(0, serverIndex))) {// 当前目录
                prePath = srcUrl.substring(0, srcUrl.lastIndexOf(File.separator) + 1);
            } else {
                prePath = srcUrl.substring(0, srcUrl.lastIndexOf(lastString.substring(0, serverIndex)));// 服务器网址
            }

            if (!lastString.contains("://")) {
                lastString = prePath + lastString;
            }

            if (!lastString.contains("://")) {
                lastString = "http://" + lastString;
            }
            // Recurses into the nested playlist, so the segment comes from the first media
            // playlist reached.
            String realFilePath = getFirstSegmentPath(lastString);
            if (!realFilePath.contains("://")) {
                realFilePath = "http://" + realFilePath;
            }
            return realFilePath;
        }
        return nextTsPath;
    }

    /**
     * Applies the same resolution rules as getFirstSegmentPath to every .ts line, in playlist
     * order.
     */
    private ArrayList<String> getSegmentPathList(String srcUrl) throws Exception {
        ArrayList<String> tpList = new ArrayList<>();
        String indexFile = getIndexFile(srcUrl);
        Pattern pattern = Pattern.compile("(?m)^[^#\\n].*\\.ts.*$");
        Pattern pattern2 = Pattern.compile(".*m3u8.*");// 类似"live/index.m3u8"

        Matcher matcher = pattern.matcher(indexFile);
        Matcher matcher2 = pattern2.matcher(indexFile);
        while (matcher.find()) {
            String lastString = matcher.group();// 可能是"/15286.ts","" 或者"15286.ts"

            int serverIndex = lastString.indexOf(File.separator, 1);
            String prePath;
            if (serverIndex == -1 || !srcUrl.contains(lastString.substring(0, serverIndex))) {// 没有目录
                prePath = srcUrl.substring(0, srcUrl.lastIndexOf(File.separator) + 1);
            } else {// 相对目录
                prePath = srcUrl.substring(0, srcUrl.lastIndexOf(lastString.substring(0, serverIndex)));// 服务器网址
            }
            if (!lastString.contains("://")) {
                lastString = prePath + lastString;
            }

            if (!lastString.contains("://")) {
                lastString = "http://" + lastString;
            }
            tpList.add(lastString);
        }
        // If the text mentions m3u8 anywhere, the nested playlist's list replaces the one built
        // above.
        if (matcher2.find()) {
            String lastString = matcher2.group();// "/index.m3u8"
            int serverIndex = lastString.indexOf(File.separator, 1);
            String prePath;
            if (serverIndex == -1 || !srcUrl.contains(lastString.substring(0, serverIndex))) {// 当前目录
                prePath = srcUrl.substring(0, srcUrl.lastIndexOf(File.separator) + 1);
            } else {
                prePath = srcUrl.substring(0, srcUrl.lastIndexOf(lastString.substring(0, serverIndex)));// 服务器网址
            }

            if (!lastString.contains("://")) {
                lastString = prePath + lastString;
            }

            if (!lastString.contains("://")) {
                lastString = "http://" + lastString;
            }
            return getSegmentPathList(lastString);
        }
        return tpList;
    }

    /**
     * Returns null after posting HASEXCEPTION when the URL is malformed or cannot be opened.
     * Callers treat null as a segment with no data and move on.
     */
    private InputStream getM3u8Instream(String nextTsPath) {
        try {
            return new URL(nextTsPath).openStream();
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }
}
