package com.dalvevel.tony.smarthouse;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.activity.WelcomeGuideActivity;
import com.dalvevel.tony.smarthouse.activity_new.SelectActivity;
import com.dalvevel.tony.smarthouse.advertisement.adgo.AdgoWelcomeActivity;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void clearSettings() {
        // UserPreferenceUtils keeps the preferences it opened first for the whole run
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
    }

    /** Starts the activity that the given one asked for last (plain or for a result). */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void freshInstallGoesThroughGuideToSelectAndKeepsAgreement() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SmartApplication);
        AdgoWelcomeActivity splash = Robolectric.buildActivity(AdgoWelcomeActivity.class).setup().get();
        MainActivity main = follow(splash, MainActivity.class);

        // a new user first sees the guide; its countdown on the last page ends it
        WelcomeGuideActivity guide = follow(main, WelcomeGuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.WelcomGuideViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        long end = System.currentTimeMillis() + 10000;
        while (!guide.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(guide.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, WelcomeGuideActivity.class), Activity.RESULT_CANCELED, null);

        SelectActivity select = follow(main, SelectActivity.class);
        assertEquals(View.VISIBLE, select.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.register_btn).getVisibility());
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // each link opens its page's address, where the vendor's server has the app's copy of the text
        CloudServer.start();
        TextView tip = agreement.findViewById(R.id.btn_tip);
        Spanned tipText = (Spanned) tip.getText();
        URLSpan[] links = tipText.getSpans(0, tipText.length(), URLSpan.class);
        assertEquals(2, links.length);
        for (URLSpan link : links) {
            link.onClick(tip);
            Intent view = shadowOf(select).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            String address = view.getData().toString();
            try (InputStream page = new URL(address).openStream();
                 InputStream copy = select.getAssets().open(view.getData().getLastPathSegment())) {
                assertEquals(new String(copy.readAllBytes(), UTF_8), new String(page.readAllBytes(), UTF_8));
            }
        }
        assertEquals(select.getString(R.string.user_agreement_path), links[0].getURL());
        assertEquals(select.getString(R.string.privacyPolicy_path), links[1].getURL());
        agreement.findViewById(R.id.btn_sure).performClick();
        assertFalse(agreement.isShowing());
        assertEquals("true", UserPreferenceUtils.read("firstInstall", "false"));

        // the next start skips the guide and the agreement
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select = follow(main, SelectActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() == agreement);
    }

    @Test
    public void loggedInUserGoesToMainScreenWithPushExtras() {
        UserPreferenceUtils.save("deviceToken", "t1");
        android.os.Bundle push = new android.os.Bundle();
        push.putString("msg_type", "1");
        push.putString("device_id", "CAM1");
        Intent intent = new Intent().putExtra("pushMsg", push);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RadioPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CAM1", next.getBundleExtra("pushMsg").getString("device_id"));
        assertTrue(MainActivity.isHandler(RadioPageActivity.class.getName()));
        assertFalse(MainActivity.isHandler("com.other.App"));
    }
}
