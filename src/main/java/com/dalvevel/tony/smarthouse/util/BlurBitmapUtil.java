package com.dalvevel.tony.smarthouse.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurred copies of previews (offline cameras in the list).
 */
public class BlurBitmapUtil {

    /**
     * Returns a new bitmap: {@code image} box-blurred with the given radius in pixels, one pass
     * across and one down. The source bitmap is left as it is.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image, int radius) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, radius, 1, w);
        boxBlur(tmp, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each run of {@code len} pixels (step {@code step}); runs start {@code next} apart. */
    private static void boxBlur(int[] in, int[] out, int len, int runs, int r, int step, int next) {
        for (int run = 0; run < runs; run++) {
            int base = run * next;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
