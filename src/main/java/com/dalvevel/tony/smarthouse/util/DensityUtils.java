package com.dalvevel.tony.smarthouse.util;

import android.content.Context;

/**
 * dp to pixel conversion for sizes set in code.
 */
public class DensityUtils {

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
