/*
 * Holds one encoded video frame, with its timing, numbering, size and codec code, as it passes
 * from a producer through VideoFIFO to DecodeVideoRunnable. All fields are public and mutable, and
 * the getters and setters read and write them directly, so the byte array stays shared with
 * whoever supplied it.
 */
package tony.data;

import java.util.Arrays;

public class Frame {
    /**
     * Only the first size bytes are queued and fed to the decoders, but a dump stream in
     * DecodeVideoRunnable writes the whole array.
     */
    public byte[] buffer;
    public int size;
    public long pts;
    public int frame_rate;
    /**
     * DecodeVideoRunnable treats 1 as a key frame and, after a gap in frame_no, skips frames until
     * one with this value arrives.
     */
    public int frame_type;
    /**
     * Compared with the previous frame's number to detect gaps.
     */
    public int frame_no;
    public int frame_sec;
    public int width;
    public int height;
    /**
     * Matches DecodeVideo's VF_ constants; the nine-argument constructor leaves it at 0, which is
     * VF_H264.
     */
    public int video_format=0;
    public Frame(byte[] buffer, int size, long pts, int frame_rate, int frame_type, int frame_no, int frame_sec, int width, int height) {
        this.buffer = buffer;
        this.size = size;
        this.pts = pts;
        this.frame_rate = frame_rate;
        this.frame_type = frame_type;
        this.frame_no = frame_no;
        this.frame_sec = frame_sec;
        this.width = width;
        this.height = height;
    }
    public Frame(byte[] buffer, int size, long pts, int frame_rate, int frame_type, int frame_no, int frame_sec, int width, int height, int video_format) {
        this.buffer = buffer;
        this.size = size;
        this.pts = pts;
        this.frame_rate = frame_rate;
        this.frame_type = frame_type;
        this.frame_no = frame_no;
        this.frame_sec = frame_sec;
        this.width = width;
        this.height = height;
        this.video_format = video_format;
    }

    /**
     * Set to the decoding thread's index just before the frame goes to its callback; -1 until
     * then.
     */
    public int index = -1;
    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getPts() {
        return pts;
    }

    public void setPts(long pts) {
        this.pts = pts;
    }

    public int getFrame_rate() {
        return frame_rate;
    }

    public void setFrame_rate(int frame_rate) {
        this.frame_rate = frame_rate;
    }

    public int getFrame_type() {
        return frame_type;
    }

    public void setFrame_type(int frame_type) {
        this.frame_type = frame_type;
    }

    public int getFrame_no() {
        return frame_no;
    }

    public void setFrame_no(int frame_no) {
        this.frame_no = frame_no;
    }

    public int getFrame_sec() {
        return frame_sec;
    }

    public void setFrame_sec(int frame_sec) {
        this.frame_sec = frame_sec;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Prints every byte of the array, not just size bytes, and leaves out video_format and index.
     */
    @Override
    public String toString() {
        return "Frame{" +
                "buffer=" + Arrays.toString(buffer) +
                ", size=" + size +
                ", pts=" + pts +
                ", frame_rate=" + frame_rate +
                ", frame_type=" + frame_type +
                ", frame_no=" + frame_no +
                ", frame_sec=" + frame_sec +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
