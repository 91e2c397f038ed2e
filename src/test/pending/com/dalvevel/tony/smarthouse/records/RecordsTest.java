// Waiting for the build: moves to src/test/java/com/dalvevel/tony/smarthouse/records/ when CameraFragment (branch list)
// compiles, and with it PhotoAlumHelper and the SD-card screens (their pom <exclude> lines go at the same time).
package com.dalvevel.tony.smarthouse.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import java.io.FileOutputStream;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertFalse;
import android.widget.VideoView;
import java.lang.reflect.Field;
import com.dalvevel.tony.smarthouse.activity.PhotoAlbumActivity;
import com.dalvevel.tony.smarthouse.activity.photoalbum.PhotoImageActivity;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumHelper;
import org.robolectric.shadows.ShadowVideoView;
import java.io.File;
import com.dalvevel.tony.smarthouse.activity.player.NewPlaybackActivity;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import static org.robolectric.Shadows.shadowOf;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.NewQuerySDcardActivity;
import com.dalvevel.tony.smarthouse.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import tony.netsdk.netapi;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private static final String UID = "REC-CAM-1", PWD = "pw1";

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        netapi.reset();
        // a new app process: the album scans its folders again
        Field instance = PhotoAlumHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        PhotoAlumHelper.mDataList = null;
    }

    @After
    public void tearDown() {
        netapi.reset();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A camera file name: start time, type digit, ".mp4" (19 characters). */
    private static String name(Calendar c, int type) {
        return String.format(Locale.ROOT, "%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%2$d.mp4", c, type);
    }

    @Test
    public void sdCardRecordings() throws Exception {
        netapi.Camera cam = netapi.addCamera(UID, PWD);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 10);
        Calendar today2 = (Calendar) today.clone();
        today2.add(Calendar.SECOND, 30);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        cam.addRecording(name(today, 1), today.getTimeInMillis(), 4, new byte[50000]);
        cam.addRecording(name(today2, 2), today2.getTimeInMillis(), 4, new byte[70000]);
        cam.addRecording(name(yesterday, 0), yesterday.getTimeInMillis(), 4, new byte[1000]);

        Intent intent = new Intent().putExtra("device_id", UID).putExtra("device_passwd", PWD)
                .putExtra("FromView", 2).putExtra("device_funmark", 1L << 20);
        NewQuerySDcardActivity list = Robolectric.buildActivity(NewQuerySDcardActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.data_list_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        // delete the first row (the later recording) through its swipe menu
        Thread.sleep(2100); // the screen ignores a second tap within 2 s
        layout(rv);
        rv.getChildAt(0).findViewById(R.id.delete_iv).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(2, cam.recordings.size());
        assertNull(netapi.camera(UID).recordings.stream().filter(r -> r.name.equals(name(today2, 2))).findAny().orElse(null));

        // open the other one in the player and download it
        Thread.sleep(2100);
        rv.getChildAt(0).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(NewPlaybackActivity.class.getName(), play.getComponent().getClassName());
        NewPlaybackActivity player = Robolectric.buildActivity(NewPlaybackActivity.class, play).setup().get();
        Thread.sleep(2100); // the player starts no second file within 2 s
        File local = new File(CommonUtil.getPlaybackPath(), name(today, 1));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        player.findViewById(R.id.record_downloadIv).performClick();
        waitFor(local::exists);
        assertEquals(50000, local.length());

        // the local list (the album) has it, and it plays there
        waitFor(() -> PhotoAlumHelper.getInstance().isReady() && PhotoAlumHelper.mDataList.size() == 1);
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        RecyclerView albumRv = album.findViewById(R.id.photoAlbum_rv);
        layout(albumRv);
        assertEquals(2, albumRv.getAdapter().getItemCount()); // the day and its row
        albumRv.getChildAt(1).findViewById(R.id.img_iv1).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        PhotoImageActivity viewer = Robolectric.buildActivity(PhotoImageActivity.class, open).setup().get();
        VideoView video = viewer.findViewById(R.id.video_videoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(local.getAbsolutePath(), shadowOf(video).getVideoURIString());
    }

    @Test
    public void snapshotInTheAlbum() throws Exception {
        // a live-view snapshot: <snap folder>/<camera>/<yyyyMMddHHmmss>.jpg
        File snap = new File(CommonUtil.getSnapPath() + "/" + UID, "20250301120000.jpg");
        snap.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(snap)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        waitFor(() -> PhotoAlumHelper.getInstance().isReady() && PhotoAlumHelper.mDataList != null);

        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        RecyclerView albumRv = album.findViewById(R.id.photoAlbum_rv);
        layout(albumRv);
        assertEquals(2, albumRv.getAdapter().getItemCount());
        View cell = albumRv.getChildAt(1);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.img_rl1).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.play_iv1).getVisibility()); // a picture

        // select mode, select all, delete, confirm
        album.findViewById(R.id.top_toolbar_menu).performClick();
        album.findViewById(R.id.select_tv).performClick();
        album.findViewById(R.id.delete_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(snap.exists());
        assertEquals(0, albumRv.getAdapter().getItemCount());
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }
}
