/*
 * Shows one saved album entry, either a photo or a video, and copies it into the public gallery
 * when the toolbar save icon is tapped. The entry arrives as JSON in the "data" intent extra.
 * initData parses it into mPhotoAlbumObject, which initView and save then read, so initData must
 * run first. save branches on media type and Android version. From Q on, it makes a timestamped
 * copy beside the original and passes it to insertImage or insertVideo; these create a MediaStore
 * row, stream the copy into it through writeFile, then delete the copy. Before Q, it copies the
 * file into a DCIM folder and asks the media scanner to index it.
 */
package com.dalvevel.tony.smarthouse.activity.photoalbum;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumObject;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import okio.Okio;
import okio.Sink;

import uk.co.senab.photoview.PhotoView;

public class PhotoImageActivity extends BaseActivity implements View.OnClickListener {
    public PhotoView mPhotoView = null;
    public PhotoAlumObject mPhotoAlbumObject = null;
    public VideoView mVideoView = null;
    public MyMediaController mmc = null;
    /**
     * Buffer size of 512 KiB, passed to copy when saving videos and when saving images from Q on.
     * Pre-Q images use the file length as the buffer instead.
     */
    private final int MAX_READ_SIZE = 512 * 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_image);
        initData();
        initView();
    }

    public void initData() {
        // Gson.fromJson returns null for a null string, so this extra must be present for initView
        // to read the entry.
        String data = getIntent().getStringExtra("data");
        mPhotoAlbumObject = new Gson().fromJson(data, PhotoAlumObject.class);
    }

    public void initView() {
        mPhotoView = findViewById(R.id.image_photoView);
        mVideoView = findViewById(R.id.video_videoView);

        if (mPhotoAlbumObject.mIsVideo) {
            setToolBar(0, R.string.picture_recording, 1);

            //使用VideoView与MediaController来播放视频
            mVideoView.setVisibility(View.VISIBLE);
            //用Uri来播放视频
            mVideoView.setVideoURI(Uri.parse(mPhotoAlbumObject.mFilePath));
            // Playback starts before the controller is attached. Because MyMediaController turns
            // every show call into show(0), the controller stays visible once the delayed show
            // below runs.
            mVideoView.start();
            mmc = new MyMediaController(this, false);
            mmc.setMediaPlayer(mVideoView);
            // The Back key on the controller finishes the activity; returning false leaves the
            // event unconsumed for other handlers.
            mmc.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    LogUtil.e("onKeyDown: " + keyCode);
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                    }
                    return false;
                }
            });
            mVideoView.setMediaController(mmc);
            // The controller is shown 200 ms after this point, posted on the VideoView, rather
            // than immediately.
            mVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mmc.show();
                }
            }, 200);

        } else {
            setToolBar(0, R.string.capture, 1);

            mPhotoView.setImageURI(Uri.parse(mPhotoAlbumObject.mFilePath));
            //hide video
            mVideoView.setVisibility(View.GONE);
        }

        // The right toolbar icon's clicks are routed to onClick, which saves the entry for both
        // photos and videos.
        setRightView(R.drawable.save);
        toolbarMenuIv.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the save icon visible again each time the screen returns to the foreground.
        toolbarMenuIv.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the MIME type read from the media's metadata. It falls back to "text/plain" when url
     * is null or when the retriever throws, for example on a path it cannot open. extractMetadata
     * itself may return null if the key is absent.
     */
    public static String getMimeType(String url) {
        String type = "";
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        if (url != null) {
            try {
                retr.setDataSource(url);
                type = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {
                type = "text/plain";
            }
        } else {
            type = "text/plain";
        }

        return type;
    }

    public void shareImage() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        if (mPhotoAlbumObject.mIsVideo) {
            shareIntent.setType("video/*");
        } else {
            shareIntent.setType("image/*");
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mPhotoAlbumObject.mFilePath)));
        LogUtil.e("Uri.fromFile(new File(mPhotoAlbumObject.mFilePath)) : " + Uri.fromFile(new File(mPhotoAlbumObject.mFilePath)));
        startActivity(shareIntent);
    }

    /**
     * Looks for the images-table row whose DATA column equals the file's absolute path and returns
     * a URI built from that row's id, e.g. id 42 gives .../images/media/42. If no row matches or
     * the query returns null, it inserts a new row with that path and returns the insert result.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{filePath}, null);

        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    /**
     * Base URI of the external video table. insertVideo inserts directly into it, and
     * getVideoContentUri appends row ids to it.
     */
    private static final String VIDEO_BASE_URI =
            "content://media/external/video/media";

    /**
     * Same lookup-or-insert as getImageContentUri, but it searches and inserts in the video table
     * and builds result URIs from VIDEO_BASE_URI.
     */
    private static Uri getVideoContentUri(Context context, File videoFile) {
        String filePath = videoFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{filePath}, null);

        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse(VIDEO_BASE_URI);
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    @Override
    public void onClick(View v) {
        // The toolbar icon is the only view this activity registers for clicks, so every click
        // here means save.
        save();
    }

    /**
     * Streams src into target, creating or truncating the target, in chunks of bufferSize bytes.
     * It returns true once read reports no more bytes, and false on any exception, such as a
     * missing source; the target may then be left partial. Both streams are closed in finally.
     */
    public static boolean copy(String src, String target, int bufferSize) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(new File(src));
            out = new FileOutputStream(new File(target));
            byte[] buffer = new byte[bufferSize];
            for (int count = 0; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (Exception e) {
            Log.w(":copy", "error occur while copy", e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a name from the current local time in the form of 14 date-time digits, an underscore
     * and 3 millisecond digits, plus ".mp4". Two calls in the same millisecond therefore return
     * the same name.
     */
    public String createVideoName() {
        Calendar calendar = new GregorianCalendar();
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyyMMddHHmmss_SSS", Locale.getDefault());
        return df.format(calendar.getTime()) + ".mp4";
    }

    /**
     * Same timestamp pattern as createVideoName, ending in ".jpg".
     */
    public String createImageName() {
        Calendar calendar = new GregorianCalendar();
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyyMMddHHmmss_SSS", Locale.getDefault());
        return df.format(calendar.getTime()) + ".jpg";
    }

    public void save() {

        File file = new File(mPhotoAlbumObject.mFilePath);

        if (mPhotoAlbumObject.mIsVideo) {
            // From Q on, the video is copied beside the original under a new timestamped name.
            // insertVideo then publishes that copy through MediaStore and deletes it once its
            // bytes are in the store.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                LogUtil.e("file.getPath(): " + file.getPath());
                LogUtil.e("file.getParentFile().getPath(): " + file.getParentFile().getPath());
                String newFileName = file.getParentFile().getPath() + "/" + createVideoName();
                copy(file.getAbsolutePath(), newFileName, MAX_READ_SIZE);
                insertVideo(newFileName, this);
            } else {
                String oldFileName;
                // A leading dot is dropped, e.g. ".clip.mp4" becomes "clip.mp4", so the gallery
                // copy is not a hidden file.
                if (file.getName().charAt(0) == '.') {
                    oldFileName = file.getName().substring(1);
                } else {
                    oldFileName = file.getName();
                }
                // Prefers DCIM/Camera and falls back to DCIM itself when that folder does not
                // exist.
                String newFileName = "/sdcard/DCIM/Camera/" + oldFileName;
                File f = new File("/sdcard/DCIM/Camera");
                if (!f.exists()) {
                    newFileName = "/sdcard/DCIM/" + oldFileName;
                }
                copy(file.getAbsolutePath(), newFileName, MAX_READ_SIZE);
                LogUtil.e("newFileName: " + oldFileName + ", " + newFileName);
                // Asks the media scanner to index the new file so that it appears in the gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFileName)));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String newFileName = createImageName();
                // The temporary copy's name is a .mp4 stamp directly followed by the .jpg name,
                // while the MediaStore display name is only the .jpg name. writeFile deletes this
                // copy afterwards.
                String newFileName2 = file.getParentFile().getPath() + "/" + createVideoName() + newFileName;
                copy(file.getAbsolutePath(), newFileName2, MAX_READ_SIZE);
                insertImage(newFileName2, newFileName, this);
            } else {
                String oldFileName;
                if (file.getName().charAt(0) == '.') {
                    oldFileName = file.getName().substring(1);
                } else {
                    oldFileName = file.getName();
                }
                String newFileName = "/sdcard/DCIM/Camera/" + oldFileName;
                LogUtil.e(file.getAbsolutePath() + ", " + mPhotoAlbumObject.mFileName + ", " + file.getPath());
                File f = new File("/sdcard/DCIM/Camera");
                if (!f.exists()) {
                    newFileName = "/sdcard/DCIM/" + oldFileName;
                }
                // Pre-Q images use a buffer as large as the whole file, so the copy loop normally
                // runs once.
                copy(file.getAbsolutePath(), newFileName, (int) file.length());
                LogUtil.e("newFileName: " + oldFileName + ", " + newFileName);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFileName)));
            }
        }
        LogUtil.e("save tip!!");
        // Shown once, after whichever branch ran.
        ToastUtils.getInstance().showToast(PhotoImageActivity.this, R.string.save_tip, 5000);
    }

    /**
     * 插入图片
     */
    private void insertImage(String filePath, String imageName, Context context) {
        // Creates an image row on the primary external volume with only a display name and the
        // image/jpeg type. writeFile then fills it from filePath, clears IS_PENDING and deletes
        // the source, and the final update writes the same values again.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        writeFile(filePath, values, resolver, uri);
        resolver.update(uri, values, null, null);
    }

    /**
     * Copies the file's bytes into the media item at uri with Okio, sets IS_PENDING to 0 so other
     * apps can see the item, then deletes the source file. It is reached only from the Q-and-later
     * branches of save, which matters because IS_PENDING exists from Q on. On an IOException the
     * error is only logged, and the source file is kept if the failure came before the delete.
     */
    private void writeFile(String filePath, ContentValues values, ContentResolver resolver, Uri uri) {
        try (OutputStream os = resolver.openOutputStream(uri, "rw")) {
            Sink sink = Okio.sink(os);
            Okio.buffer(Okio.source(new File(filePath))).readAll(sink);
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            // 删除原来的
            new File(filePath).delete();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The four-argument query overload taking a Bundle exists from O on, hence the
                // version check. The row count is only logged.
                Cursor c = getContentResolver().query(uri, null, null, null);
                if (c != null) {
                    LogUtil.e("writeFile", "writeFile result :" + c.getCount());
                    c.close();
                }
            }
        } catch (IOException e) {
            LogUtil.e("writeFile: " + e);
            e.printStackTrace();
        }
    }

    /**
     * 插入视频
     */
    private void insertVideo(String filePath, Context context) {
        // Integer.parseInt throws when width, height or duration metadata is missing, since
        // extractMetadata then returns null.
        File file = new File(filePath);
        if (file.exists()) {
            MediaMetadataRetriever mMR = new MediaMetadataRetriever();
            mMR.setDataSource(filePath);
            int width = Integer.parseInt(mMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(mMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int duration = Integer.parseInt(mMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long dateTaken = System.currentTimeMillis();
            String title = file.getName();
            String fileName = file.getName();
            ContentValues values = new ContentValues(9);
            values.put(MediaStore.Video.Media.TITLE, title);
            values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
            // DATE_TAKEN is stored in milliseconds and DATE_MODIFIED in seconds, hence the
            // division by 1000.
            values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
            values.put(MediaStore.Video.Media.DATE_MODIFIED, dateTaken / 1000);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            // From Q on the row goes under Pictures by relative path, so the media store keeps its
            // own file and not the temporary copy that writeFile deletes. Earlier versions record
            // the file's absolute path in DATA instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            } else {
                values.put(MediaStore.Video.Media.DATA, filePath);
            }
            values.put(MediaStore.Video.Media.WIDTH, width);
            values.put(MediaStore.Video.Media.HEIGHT, height);
            // Stored as text in the form width x height, e.g. 1920 and 1080 give "1920x1080".
            values.put(MediaStore.Video.Media.RESOLUTION, width + "x" + height);
            values.put(MediaStore.Video.Media.SIZE, (new File(filePath)).length());
            values.put(MediaStore.Video.Media.DURATION, duration);
            ContentResolver contentResolver = context.getContentResolver();
            // Inserts straight into the external video table. writeFile then copies the bytes into
            // the new row and deletes filePath.
            Uri uri = contentResolver
                    .insert(Uri.parse(VIDEO_BASE_URI), values);
            writeFile(filePath, values, contentResolver, uri);
        } else {
            // Logs the missing path and shows it in a toast instead.
            LogUtil.e("file not exists! [" + filePath + "]");
            ToastUtils.getInstance().showToast(context, "file not exists! [" + filePath + "]");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * MediaController subclass that is never allowed to hide on a timeout, and whose Back key
     * closes the whole activity rather than only hiding the controls.
     */
    public class MyMediaController extends MediaController {
        public MyMediaController(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * initView uses this constructor with false, which leaves out the fast-forward and rewind
         * buttons.
         */
        public MyMediaController(Context context, boolean useFastForward) {
            super(context, useFastForward);
        }

        public MyMediaController(Context context) {
            super(context);
        }

        @Override
        public void show(int timeout) {       //始终显示，不自动隐藏
            super.show(0);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Handles Back for the controller by finishing the activity; returning false leaves
            // the event unconsumed, and every other key falls through to MediaController's own
            // handling.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                finish();
                return false;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
