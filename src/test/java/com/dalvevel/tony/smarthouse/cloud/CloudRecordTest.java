package com.dalvevel.tony.smarthouse.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.CloudRecordActivity;
import com.dalvevel.tony.smarthouse.activity.player.CloudPlayActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewLoginActivity;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.server.IvyEndpoints;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * The older cloud screen (CloudRecordActivity, started as CameraFragment starts it) against the
 * IVY cloud stand-in, after a login, which opens the account's IVY session.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordTest {
    private static final String USER = "owner@mail.example";
    private static final String MAC = "AABBCC001122";

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        IvyEndpoints.reset();
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CloudServer.addUser(USER, "abc123");
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_et)).setText(USER);
        ((EditText) login.findViewById(R.id.pwd_et)).setText("abc123");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        shadowOf(login).getNextStartedActivity(); // the main screen, not needed here
    }

    /** The screens end, and the plan a test gave stays out of the next test's account. */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        IvyEndpoints.reset();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @Test
    public void listsTheDaysRecordingsAndPlaysOneOnlyWithAGrant() throws Exception {
        IvyEndpoints.addDevice(USER, MAC);
        // the screen asks for the day from midnight GMT of the phone's date
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        long day = date.parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).getTime() / 1000;
        IvyEndpoints.addRecord(MAC, day + 8 * 3600, new byte[]{1});
        IvyEndpoints.addRecord(MAC, day + 9 * 3600, new byte[]{2});
        IvyEndpoints.addRecord(MAC, day - 3600, new byte[]{3}); // the day before
        Intent start = new Intent().putExtra("name", "Door").putExtra("mac", MAC).putExtra("pro_version", 0).putExtra("device_id", "CAMA-000111-AAAAA");

        // no plan bought: nothing is kept, the screen says so
        CloudRecordActivity none = open(CloudRecordActivity.class, start);
        waitFor(() -> none.findViewById(R.id.cloud_have_video_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) none.findViewById(R.id.cloud_sdcard_lv)).getAdapter().getCount());

        IvyEndpoints.grant(USER, MAC, 30);
        CloudRecordActivity records = open(CloudRecordActivity.class, start);
        ListView list = records.findViewById(R.id.cloud_sdcard_lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, records.findViewById(R.id.cloud_have_video_tv).getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.play).performClick(); // the newest
        waitFor(() -> shadowOf(records).peekNextStartedActivity() != null);
        Intent play = shadowOf(records).getNextStartedActivity();
        assertEquals(CloudPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://sandboxt-api.ivyiot.io/stream/record.m3u8?devId=" + MAC + "&recordSt=" + (day + 9 * 3600),
                play.getStringExtra("videoPath"));
        open(CloudPlayActivity.class, play);
    }

    @Test
    public void theTimeLabelPlaysTheRecordingAfterADownload() throws Exception {
        IvyEndpoints.addDevice(USER, MAC);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        long day = date.parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).getTime() / 1000;
        IvyEndpoints.addRecord(MAC, day + 8 * 3600, new byte[]{1});
        IvyEndpoints.grant(USER, MAC, 30);
        CloudRecordActivity records = open(CloudRecordActivity.class, new Intent().putExtra("name", "Door").putExtra("mac", MAC)
                .putExtra("pro_version", 0).putExtra("device_id", "CAMA-000111-AAAAA"));
        ListView list = records.findViewById(R.id.cloud_sdcard_lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.downalod_iv).performClick();
        // the time label takes a click again 2500 ms after the download's
        long until = System.currentTimeMillis() + 2600;
        waitFor(() -> System.currentTimeMillis() > until);
        list.getChildAt(0).findViewById(R.id.text1).performClick();
        waitFor(() -> shadowOf(records).peekNextStartedActivity() != null);
        assertEquals(CloudPlayActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
