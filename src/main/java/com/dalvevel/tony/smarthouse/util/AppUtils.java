package com.dalvevel.tony.smarthouse.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Window helpers of screens that set their own system bars.
 */
public class AppUtils {

    /**
     * Sets the layout and the bar colours (colour resources). A translucent bar lets the content
     * run under it; otherwise the bar is opaque in its colour.
     */
    public static void setContentView(Activity activity, int layoutResId, int statusBarColorResId, int navigationBarColorResId,
                                      boolean translucentStatus, boolean translucentNavigation) {
        activity.setContentView(layoutResId);
        StatusBarUtils.setStatusBarColor(activity, activity.getResources().getColor(statusBarColorResId));
        activity.getWindow().setNavigationBarColor(activity.getResources().getColor(navigationBarColorResId));
        if (translucentStatus) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (translucentNavigation) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * true: the status bar stays above the content (portrait); false: it is hidden and the content
     * takes the whole screen (landscape video).
     */
    public static void setStatusEmbed(Activity activity, boolean embed) {
        View decor = activity.getWindow().getDecorView();
        if (embed) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
