/*
 * A thin Java front to a native video decoder loaded from the decode_video library. The
 * constructor gets a native handle for one of the VF_ formats, and setSurface, decodeData and
 * unInit pass that handle back to the native side, which draws onto the given Surface.
 */
package tony.decode;

import android.view.Surface;

public class DecodeVideo {

    public static final int VF_H264 = 0;
    public static final int VF_MJPEG = 1;
    public static final int VF_H264_PACKET = 2;
    public static final int VF_H265 = 3;

    /**
     * 0 until init returns; every native call receives it.
     */
    private long mNativeHandle = 0;

    public DecodeVideo(int format) {
        mNativeHandle = init(format);
    }

    /**
     *  设置预览用的Surface
     *
     * @param surface  surface
     */
    public void setSurface(Surface surface) {
        setPreview(mNativeHandle, surface);
    }

    /**
     * 输入待解码的数据
     *
     * @param buffer    Frame
     * @param bufferLen    length
     */
    public void decodeData(byte[] buffer, int bufferLen)  {
        decode(mNativeHandle, buffer, bufferLen);
    }

    public void unInit(){
        uninit(mNativeHandle);
    }


    /**
     * Description: Jni函数
     */
    private native long init(int format);
    private native int setPreview(long handle, Surface surface);
    private native int decode(long handle, byte[] buffer, int bufferLen);
    private native int uninit(long handle);

    static {
        System.loadLibrary("decode_video");
    }
}
