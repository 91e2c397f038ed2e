package com.dalvevel.tony.smarthouse.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities: BaseActivity pushes itself on create and pops itself on destroy.
 */
public class ScreenManagerUtils {

    private static final ScreenManagerUtils instance = new ScreenManagerUtils();

    private final List<Activity> activities = new ArrayList<>();

    public static ScreenManagerUtils getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The last activity pushed, or null. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open activity except those of the given class (null finishes all). */
    public void popAllActivityExceptOne(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (keep == null || !activity.getClass().equals(keep)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    // the camera list

    /** Whether the screen bends over the phone's side edges; Android reports no such thing, so false. */
    public boolean isCurvedScreen(android.content.Context context) {
        return false;
    }
}
