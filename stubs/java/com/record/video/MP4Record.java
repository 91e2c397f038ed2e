/*
 * Stand-in for com.record.video.MP4Record, a native MP4 muxer: writes the video frames it is given
 * to the file as they come (an H.264 elementary stream; the sound is dropped), so that a
 * recording file exists where the app looks for it.
 */
package com.record.video;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

public class MP4Record {
    private String filePath;
    private FileOutputStream out;

    public int createRecordFile(String path, boolean withAudio) {
        filePath = path;
        try {
            out = new FileOutputStream(path);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public int writeVideo(byte[] frame, int width, int height, int frameRate, int frameType, long pts) {
        try {
            if (out != null) out.write(frame);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public int writeAudio(byte[] pcm) {
        return 0;
    }

    public void closeRecord(boolean save, Context context) {
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
        out = null;
    }

    public String getFilePath() {
        return filePath;
    }

    public void unInit() {
    }
}
