package com.dalvevel.tony.smarthouse.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.advertisement.adgo.AdgoWelcomeActivity;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void firstInstallInRegionZeroGetsSplashAndNoFillLeadsToMain() {
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        UserPreferenceUtils.save("firstInstall", "true");
        UserPreferenceUtils.save("area_type", 0);
        ActivityController<AdgoWelcomeActivity> controller = Robolectric.buildActivity(AdgoWelcomeActivity.class).create();
        ShadowLooper.idleMainLooper();
        // The loader answered no fill before the screen was resumed: the jump waits for onResume.
        assertTrue(ShadowLog.getLogsForTag("unadsdk").stream().anyMatch(l -> l.msg.endsWith("error:no fill")));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.start().resume();
        assertEquals(MainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
