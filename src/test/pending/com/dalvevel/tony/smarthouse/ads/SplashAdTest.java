package com.dalvevel.tony.smarthouse.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.advertisement.adgo.AdgoWelcomeActivity;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void firstInstallInRegionZeroGetsSplashAndNoFillLeadsToMain() {
        UserPreferenceUtils.save("firstInstall", "true");
        UserPreferenceUtils.save("area_type", 0);
        AdgoWelcomeActivity splash = Robolectric.buildActivity(AdgoWelcomeActivity.class).setup().get();
        // The splash waits for the ad: nothing is started before the loader answers.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
