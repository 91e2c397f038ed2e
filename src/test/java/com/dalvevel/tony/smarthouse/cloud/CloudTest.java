package com.dalvevel.tony.smarthouse.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.CloudVipDeviceListActivity;
import com.dalvevel.tony.smarthouse.activity.ZLHTBuyVipActivity;
import com.dalvevel.tony.smarthouse.activity.ZLHTCloudRecordNewActivity;
import com.dalvevel.tony.smarthouse.activity_new.ZLHTCloudVideoPlayerActivity;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumHelper;
import com.dalvevel.tony.smarthouse.server.CloudEndpoints;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.haibin.calendarview.CalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tony.netsdk.netapi;

/**
 * A camera's cloud recordings and its cloud plan, from the camera list's cloud button, against
 * the cloud server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    private static final String USER = "owner@mail.example";
    private static final String CAM = "CAMC-000111-AAAAA";
    private static final byte[] VIDEO = new byte[20000];
    private static final byte[] IMAGE = "thumbnail of a cloud recording".getBytes();

    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** Two recordings on day A (today), one on day B, another day of this month. */
    private Calendar a1, a2, b1;

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        CloudEndpoints.reset();
        netapi.reset();
        CameraFragment.devicesList.clear();
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field instance = PhotoAlumHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        PhotoAlumHelper.mDataList = null;
        Arrays.fill(VIDEO, (byte) 7);

        CloudServer.addUser(USER, "abc123");
        Map<String, Object> fields = new HashMap<>();
        fields.put("device_alias", "Door");
        fields.put("device_type", 11005);
        fields.put("device_passwd", "pw1");
        fields.put("manage_type", 0);
        fields.put("device_extern", "{\"mac\":\"AA:BB:CC:00:11:22\",\"funMark\":8}"); // bit 3: the cloud of this server
        CloudServer.addDevice(USER, CAM, fields);
        netapi.addCamera(CAM, "pw1");
        String token = CloudServer.newToken(USER);
        UserPreferenceUtils.save("username", USER);
        UserPreferenceUtils.save("deviceToken", token);
        UserPreferenceUtils.save("zlht_cloud_token", token);

        a1 = at(Calendar.getInstance(), 8, 0);
        a2 = at(Calendar.getInstance(), 9, 30);
        b1 = at(Calendar.getInstance(), 12, 0);
        b1.set(Calendar.DAY_OF_MONTH, a1.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        CloudEndpoints.addRecord(CAM, name(a1, 1, 1), VIDEO, IMAGE); // motion, a person seen
        CloudEndpoints.addRecord(CAM, name(a2, 2, 4), VIDEO, IMAGE); // person, a car seen
        CloudEndpoints.addRecord(CAM, name(b1, 1, 1), VIDEO, IMAGE);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        netapi.reset();
    }

    @Test
    public void aCameraWithoutAPlanShowsTheBuyEntryAndNoRecordings() throws Exception {
        ZLHTCloudRecordNewActivity records = openCloud(openCameraList());
        View buyTip = records.findViewById(R.id.vip_tip_layout);
        waitFor(() -> buyTip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, records.findViewById(R.id.empty_tip_tv).getVisibility());
        assertEquals(0, ((RecyclerView) records.findViewById(R.id.zlht_cloud_recycleView)).getAdapter().getItemCount());

        // the buy entry opens the store page of the cloud server for this camera
        records.findViewById(R.id.buy_vip_btn).performClick();
        Intent buy = shadowOf(records).getNextStartedActivity();
        assertEquals(ZLHTBuyVipActivity.class.getName(), buy.getComponent().getClassName());
        ZLHTBuyVipActivity store = open(ZLHTBuyVipActivity.class, buy);
        String page = shadowOf((WebView) store.findViewById(R.id.buyVipWeb)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://aic-cn.example:8080/store?token=") && page.contains("device_id=" + CAM));

        // the plans list (the me tab's) offers it too
        CloudVipDeviceListActivity plans = open(CloudVipDeviceListActivity.class, new Intent());
        View row = firstRow(plans.findViewById(R.id.device_recycler_view));
        assertEquals(plans.getString(R.string.not_open), ((TextView) row.findViewById(R.id.status_tag_tv)).getText().toString());
        row.findViewById(R.id.buy_cloud_btn).performClick();
        assertEquals(ZLHTBuyVipActivity.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCameraWithAPlanListsPlaysDownloadsAndDeletesItsRecordings() throws Exception {
        // only a test gives a camera a plan
        CloudEndpoints.plans.put(CAM, System.currentTimeMillis() / 1000 + 30 * 86400 + 3600);
        PhotoAlumHelper.getInstance();
        waitFor(() -> PhotoAlumHelper.getInstance().isReady() && PhotoAlumHelper.mDataList != null);

        RadioPageActivity main = openCameraList();
        waitFor(() -> CameraFragment.devicesList.get(0).getVipStatus() == 1);
        // the plans list (the me tab's) shows the plan with its days left
        CloudVipDeviceListActivity plans = open(CloudVipDeviceListActivity.class, new Intent());
        View row = firstRow(plans.findViewById(R.id.device_recycler_view));
        assertEquals(plans.getString(R.string.already_open), ((TextView) row.findViewById(R.id.status_tag_tv)).getText().toString());
        assertEquals("30", ((TextView) row.findViewById(R.id.remaining_days_tv)).getText().toString());

        ZLHTCloudRecordNewActivity records = openCloud(main);
        RecyclerView list = records.findViewById(R.id.zlht_cloud_recycleView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, records.findViewById(R.id.vip_tip_layout).getVisibility());
        assertEquals(Arrays.asList(name(a2, 2, 4), name(a1, 1, 1)), shown(list)); // newest first
        // each row's thumbnail, kept as a hidden file
        for (String name : shown(list)) {
            File thumbnail = new File(CommonUtil.getDownloadCloudPath(), "." + name);
            waitFor(() -> thumbnail.length() == IMAGE.length);
            assertArrayEquals(IMAGE, Files.readAllBytes(thumbnail.toPath()));
        }

        // the AI filter (cars) and the type filter (motion)
        records.findViewById(R.id.filter_car).performClick();
        assertEquals(Arrays.asList(name(a2, 2, 4)), shown(list));
        records.findViewById(R.id.filter_all).performClick();
        records.findViewById(R.id.md_btn).performClick();
        assertEquals(Arrays.asList(name(a1, 1, 1)), shown(list));
        records.findViewById(R.id.video_unlimit_btn).performClick();
        assertEquals(2, shown(list).size());

        // the first row plays: the player fetches the recording and starts it
        layout(list);
        list.getChildAt(0).performClick();
        Intent play = shadowOf(records).getNextStartedActivity();
        assertEquals(ZLHTCloudVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        File cached = new File(CommonUtil.getDownloadCloudPath(), "." + name(a2, 2, 4) + ".mp4bak");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(records, Uri.fromFile(cached)), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ZLHTCloudVideoPlayerActivity player = open(ZLHTCloudVideoPlayerActivity.class, play);
        waitFor(() -> cached.length() == VIDEO.length);
        SurfaceView surface = player.findViewById(R.id.video_play_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
        Field mediaPlayer = ZLHTCloudVideoPlayerActivity.class.getDeclaredField("mediaPlayer");
        mediaPlayer.setAccessible(true);
        MediaPlayer playing = (MediaPlayer) mediaPlayer.get(player);
        // the window's surface appears (told again until the player, which waits for it once the
        // download is on the main thread, has started)
        waitFor(() -> {
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            return playing.isPlaying();
        });
        assertEquals(4000, playing.getDuration());
        assertArrayEquals(VIDEO, Files.readAllBytes(cached.toPath()));

        // downloaded into the local list (the album)
        player.findViewById(R.id.download_iv).performClick();
        File saved = new File(CommonUtil.getDownloadCloudPath(), "." + name(a2, 2, 4) + ".mp4");
        waitFor(() -> PhotoAlumHelper.mDataList.stream().anyMatch(o -> saved.getAbsolutePath().equals(o.mFilePath)));
        assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
        assertEquals(View.GONE, player.findViewById(R.id.download_iv).getVisibility());
        player.finish();

        // the second row is deleted from the cloud
        list.getChildAt(1).findViewById(R.id.delete_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList(name(a2, 2, 4)), shown(list));
        assertFalse(CloudEndpoints.records.get(CAM).containsKey(name(a1, 1, 1)));

        // the month marks both days; day B shows its own recording
        records.findViewById(R.id.date_tv).performClick();
        CalendarView month = ShadowDialog.getLatestDialog().findViewById(R.id.calendarView);
        waitFor(() -> marked(month).size() == 2);
        assertTrue(marked(month).contains(String.format(Locale.ROOT, "%1$tY%1$tm%1$td", b1)));
        tap(month, b1);
        waitFor(() -> shown(list).equals(Arrays.asList(name(b1, 1, 1))));
        // the row played on day A was another recording: day B's shows as unread
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.indicator_view).getVisibility());

    }

    /** The main screen with its camera list loaded. */
    private RadioPageActivity openCameraList() throws Exception {
        RadioPageActivity main = open(RadioPageActivity.class, new Intent());
        waitFor(() -> CameraFragment.devicesList.size() == 1 && CameraFragment.devicesList.get(0).getSupportFun() == 8);
        return main;
    }

    /** The camera's cloud button in the list, and the screen that opens. */
    private ZLHTCloudRecordNewActivity openCloud(RadioPageActivity main) throws Exception {
        RecyclerView cameras = main.findViewById(R.id.device_list_rv);
        View cloud = null;
        for (int i = 0; i < 100 && cloud == null; i++) {
            ShadowLooper.idleMainLooper();
            layout(cameras);
            for (int j = 0; j < cameras.getChildCount(); j++) {
                View button = cameras.getChildAt(j).findViewById(R.id.device_cloud);
                if (button != null && button.getVisibility() == View.VISIBLE) cloud = button;
            }
            Thread.sleep(10);
        }
        cloud.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ZLHTCloudRecordNewActivity.class.getName(), next.getComponent().getClassName());
        return open(ZLHTCloudRecordNewActivity.class, next);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static List<String> shown(RecyclerView list) {
        try {
            Field data = list.getAdapter().getClass().getDeclaredField("mDataList");
            data.setAccessible(true);
            return new ArrayList<>((List<String>) data.get(list.getAdapter()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The days the month view marks (yyyyMMdd). */
    private static java.util.Set<String> marked(CalendarView month) {
        try {
            Field schemes = CalendarView.class.getDeclaredField("schemes");
            schemes.setAccessible(true);
            return ((Map<String, ?>) schemes.get(month)).keySet();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the day's cell of the shown month (a grid of 7 x 6 starting on Sunday). */
    private static void tap(CalendarView month, Calendar day) {
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        month.layout(0, 0, 700, 600);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        long now = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (cell % 7) * 100 + 50, (cell / 7) * 100 + 50, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, (cell % 7) * 100 + 50, (cell / 7) * 100 + 50, 0));
    }

    private static View firstRow(RecyclerView list) throws InterruptedException {
        layout(list);
        waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static Calendar at(Calendar c, int hour, int minute) {
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /** A cloud recording's name: start time, type digit, AI event mask. */
    private static String name(Calendar c, int type, int aiMask) {
        return String.format(Locale.ROOT, "%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%2$d%3$d", c, type, aiMask);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); // the app's clock runs on too
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
