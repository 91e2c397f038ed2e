package com.dalvevel.tony.smarthouse.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.NewQuerySDcardActivity;
import com.dalvevel.tony.smarthouse.activity.PhotoAlbumActivity;
import com.dalvevel.tony.smarthouse.activity.QuerySDcardActivity;
import com.dalvevel.tony.smarthouse.activity.photoalbum.PhotoImageActivity;
import com.dalvevel.tony.smarthouse.activity.player.NewPlaybackActivity;
import com.dalvevel.tony.smarthouse.activity.player.VideoViewPlayerActivity;
import com.dalvevel.tony.smarthouse.activity_new.LocalVideoPlayerActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewLocalPlaybackActivity;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumHelper;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.util.CommonUtil;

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
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tony.netsdk.netapi;

/**
 * A camera's SD-card recordings (list a day, delete, play, download), the local list and the album,
 * through the real screens against the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private static final String UID = "REC-CAM-1", PWD = "pw1";

    private final List<ActivityController<?>> screens = new ArrayList<>();
    private netapi.Camera cam;
    /** Two recordings early today and one yesterday. */
    private Calendar today, today2, yesterday;

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        netapi.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a new app process: the album scans its folders again
        Field instance = PhotoAlumHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        PhotoAlumHelper.mDataList = null;

        cam = netapi.addCamera(UID, PWD);
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 10);
        today2 = (Calendar) today.clone();
        today2.add(Calendar.SECOND, 30);
        yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        cam.addRecording(name(today, 1), today.getTimeInMillis(), 4, new byte[50000]);
        cam.addRecording(name(today2, 2), today2.getTimeInMillis(), 4, new byte[70000]);
        cam.addRecording(name(yesterday, 0), yesterday.getTimeInMillis(), 4, new byte[1000]);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy(); // screens stop listening to the camera
        }
        netapi.reset();
    }

    @Test
    public void sdCardRecordings() throws Exception {
        NewQuerySDcardActivity list = open(NewQuerySDcardActivity.class, camera());
        RecyclerView rv = list.findViewById(R.id.data_list_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // each row gets the camera's thumbnail, kept as a hidden file
        waitFor(() -> new File(CommonUtil.getPlaybackPath(), "." + name(today, 1).replace(".mp4", "_small")).exists()
                && new File(CommonUtil.getPlaybackPath(), "." + name(today2, 2).replace(".mp4", "_small")).exists());
        // the type filter: type2 is the second kind (names ending in 1.mp4), then all again
        list.findViewById(R.id.top_toolbar_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.type2).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        list.findViewById(R.id.top_toolbar_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_type).performClick();
        assertEquals(2, rv.getAdapter().getItemCount());

        // the first row (the later recording) is deleted through its swipe menu
        Thread.sleep(2100); // the list takes no second tap within 2 s
        layout(rv);
        rv.getChildAt(0).findViewById(R.id.delete_iv).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(2, cam.recordings.size());
        assertNull(cam.recordings.stream().filter(r -> r.name.equals(name(today2, 2))).findAny().orElse(null));

        // the other one opens in the player, which downloads it
        Thread.sleep(2100);
        rv.getChildAt(0).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(NewPlaybackActivity.class.getName(), play.getComponent().getClassName());
        NewPlaybackActivity player = open(NewPlaybackActivity.class, play);
        // its first play streams the recording from the card: the decoded frames move the time
        TextView total = player.findViewById(R.id.play_total_time_tv);
        waitFor(() -> total.getText().toString().equals("00:04"));
        Thread.sleep(2100); // the player opens no second file within 2 s
        File local = new File(CommonUtil.getPlaybackPath(), name(today, 1));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        player.findViewById(R.id.record_downloadIv).performClick();
        waitFor(local::exists);
        assertEquals(50000, local.length());

        // the local list (the album) has it, and it plays there
        waitFor(() -> PhotoAlumHelper.getInstance().isReady() && PhotoAlumHelper.mDataList.size() == 1);
        PhotoAlbumActivity album = open(PhotoAlbumActivity.class, new Intent());
        RecyclerView albumRv = album.findViewById(R.id.photoAlbum_rv);
        layout(albumRv);
        assertEquals(2, albumRv.getAdapter().getItemCount()); // the day and its row
        albumRv.getChildAt(1).findViewById(R.id.img_iv1).performClick();
        PhotoImageActivity viewer = open(PhotoImageActivity.class, shadowOf(album).getNextStartedActivity());
        VideoView video = viewer.findViewById(R.id.video_videoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(local.getAbsolutePath(), shadowOf(video).getVideoURIString());
    }

    @Test
    public void playingFromTheOlderListDownloadsFirst() throws Exception {
        QuerySDcardActivity list = open(QuerySDcardActivity.class, camera().putExtra("FromView", 1));
        ListView lv = list.findViewById(R.id.sdcard_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        layout(lv);
        lv.getChildAt(0).findViewById(R.id.play).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        String path = play.getStringExtra("videoPath");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        VideoViewPlayerActivity player = open(VideoViewPlayerActivity.class, play);
        VideoView video = player.findViewById(R.id.video_view);
        waitFor(() -> shadowOf(video).getCurrentVideoState() == ShadowVideoView.START);
        assertEquals(70000, new File(path).length());

        // a local copy that is incomplete is downloaded again
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[100]);
        }
        Thread.sleep(4100); // the list takes no second play within 4 s
        lv.getChildAt(0).findViewById(R.id.play).performClick();
        waitFor(() -> new File(path).length() == 70000);
    }

    @Test
    public void aDayWhoseQueryFailsIsAskedForAgain() throws Exception {
        QuerySDcardActivity list = open(QuerySDcardActivity.class, camera().putExtra("FromView", 1));
        ListView lv = list.findViewById(R.id.sdcard_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // the card is busy for the next query; the retry asks for the tapped day, yesterday
        // (on the first of a month the strip holds only today)
        cam.busyQueries.set(1);
        Calendar day = today.get(Calendar.DAY_OF_MONTH) > 1 ? yesterday : today;
        RecyclerView strip = list.findViewById(R.id.recycleView);
        layout(strip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView cell = strip.getChildAt(i).findViewById(R.id.currentDay);
            if (cell.getText().toString().equals("" + day.get(Calendar.DAY_OF_MONTH))) cell.performClick();
        }
        int count = day == today ? 2 : 1;
        for (int i = 0; i < 500 && lv.getAdapter().getCount() != count; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); // the retry waits 50 ms
            Thread.sleep(10);
        }
        assertEquals(count, lv.getAdapter().getCount());
    }

    @Test
    public void localListOpensThePlayer() throws Exception {
        NewLocalPlaybackActivity list = open(NewLocalPlaybackActivity.class, camera());
        RecyclerView rv = list.findViewById(R.id.data_list_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        layout(rv);
        rv.getChildAt(1).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(LocalVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        LocalVideoPlayerActivity player = open(LocalVideoPlayerActivity.class, play);
        TextView title = player.findViewById(R.id.top_toolbar_title);
        waitFor(() -> title.getText().toString().equals(name(today, 1)));
    }

    @Test
    public void deletingInTheFilteredLocalListRemovesThatRecording() throws Exception {
        Calendar earlier = (Calendar) today.clone();
        earlier.add(Calendar.SECOND, -5);
        cam.addRecording(name(earlier, 2), earlier.getTimeInMillis(), 4, new byte[1000]);
        NewLocalPlaybackActivity list = open(NewLocalPlaybackActivity.class, camera());
        RecyclerView rv = list.findViewById(R.id.data_list_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // only people (type 2): the newest and the earliest recording
        list.findViewById(R.id.toolbar_filter_iv).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.person_type_ll).performClick();
        filter.findViewById(R.id.apply_btn).performClick();
        assertEquals(2, rv.getAdapter().getItemCount());
        layout(rv);
        rv.getChildAt(1).findViewById(R.id.delete_iv).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertNull(cam.recordings.stream().filter(r -> r.name.equals(name(earlier, 2))).findAny().orElse(null));
        layout(rv);
        rv.getChildAt(0).performClick();
        assertEquals(name(today2, 2), shadowOf(list).getNextStartedActivity().getStringExtra("FileName"));
    }

    @Test
    public void snapshotInTheAlbum() throws Exception {
        // a live-view snapshot: <snap folder>/<camera>/<yyyyMMddHHmmss>.jpg
        File snap = new File(CommonUtil.getSnapPath() + "/" + UID, "20250301120000.jpg");
        snap.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(snap)) {
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        waitFor(() -> PhotoAlumHelper.getInstance().isReady() && PhotoAlumHelper.mDataList != null);
        // the helper scans once more a second after it is made: the selection below is of that list
        Object firstScan = PhotoAlumHelper.mDataList;
        waitFor(() -> PhotoAlumHelper.getInstance().isReady() && PhotoAlumHelper.mDataList != firstScan);

        PhotoAlbumActivity album = open(PhotoAlbumActivity.class, new Intent());
        RecyclerView albumRv = album.findViewById(R.id.photoAlbum_rv);
        layout(albumRv);
        assertEquals(2, albumRv.getAdapter().getItemCount());
        View row = albumRv.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_rl1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.play_iv1).getVisibility()); // a picture

        // select mode, select all, delete, confirm
        album.findViewById(R.id.top_toolbar_menu).performClick();
        album.findViewById(R.id.select_tv).performClick();
        album.findViewById(R.id.delete_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(snap.exists());
        assertEquals(0, albumRv.getAdapter().getItemCount());
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** What the camera list hands these screens. */
    private static Intent camera() {
        return new Intent().putExtra("device_id", UID).putExtra("device_passwd", PWD)
                .putExtra("device_funmark", 1L << 20); // bit 20: recordings can be deleted
    }

    /** A camera file name: start time, type digit, ".mp4" (19 characters). */
    private static String name(Calendar c, int type) {
        return String.format(Locale.ROOT, "%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%2$d.mp4", c, type);
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Idles the main looper until the condition holds (the camera answers on its own thread). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
