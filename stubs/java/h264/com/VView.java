/*
 * Stand-in for h264.com.VView, a native H.264 to RGB565 decoder: "decodes" a frame into a plain
 * grey picture filling the output buffer that the caller sized (width * height * 2 bytes).
 */
package h264.com;

public class VView {

    public static int DecoderNal(byte[] nal, int size, byte[] outRgb565) {
        for (int i = 0; i + 1 < outRgb565.length; i += 2) {
            outRgb565[i] = 0x10; // 0x8410, mid grey, low byte first
            outRgb565[i + 1] = (byte) 0x84;
        }
        return outRgb565.length;
    }
}
