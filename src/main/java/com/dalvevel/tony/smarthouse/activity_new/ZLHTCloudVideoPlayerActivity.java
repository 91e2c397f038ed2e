package com.dalvevel.tony.smarthouse.activity_new;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.adapter.VideoThumbnailAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CloudRecordPathBean;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.helper.DownloadUtilHelper;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumHelper;
import com.dalvevel.tony.smarthouse.util.AppUtils;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.StatusBarUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 云存视频播放页：本地缩略图 + 单路播放
 */
public class ZLHTCloudVideoPlayerActivity extends BaseActivity implements
        VideoThumbnailAdapter.OnThumbnailClickListener,
        View.OnClickListener,
        SurfaceHolder.Callback,
        HttpResponceCallback,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Delay between showing 100% in the save dialog and hiding it in completeCloudDownload, so
     * even a very fast download shows its finished state for 800 ms.
     */
    private static final long MIN_DOWNLOAD_DIALOG_DISPLAY_MS = 800L;
    /**
     * resolveLocalCacheFile treats a cache file of this size or smaller as invalid and deletes it;
     * the test is strictly greater, so exactly 1024 bytes is also rejected.
     */
    private static final long MIN_LOCAL_CACHE_BYTES = 1024L;
    /**
     * Delay of the prepare watchdog started by startPlayWaitTimer; when it fires, the loading
     * dialog is closed, a timeout toast is shown and the player is reset.
     */
    private static final long PLAYBACK_PREPARE_TIMEOUT_MS = 30000L;

    /**
     * Clip file names for the day, oldest index first; initData only reads it and nothing here
     * adds entries, so it must already be filled when the activity starts. A successful delete
     * response removes the matching entry, and the thumbnail strip shows the list in reverse
     * order.
     */
    public static final ArrayList<String> mDataList = new ArrayList<>();
    /**
     * Receives each name removed from mDataList by a successful delete response; initData clears
     * it on every creation of the activity.
     */
    public static final ArrayList<String> mDeleteFileArrayList = new ArrayList<>();
    /**
     * Read only in initView: when true the speed toggle is shown and wired, otherwise mSpeedTv
     * stays null and speed clicks are never registered.
     */
    public static boolean mVipStatus = false;

    private TextView mTitleTv;
    private ImageView mBackIv;
    private SurfaceView mPlayViewView;
    private FrameLayout mVideoContainerFl;
    private ConstraintLayout mVideoView;
    /**
     * Each portrait control has an mH-prefixed counterpart shown in landscape; play state, seek
     * progress and time text are written to both so switching orientation shows the same values.
     */
    private ImageView mPlayPauseImageView;
    private ImageView mHPPlayPauseImageView;
    private TextView mPlayTimeTextView;
    private SeekBar mPlaySeekbar;
    private SeekBar mHPlaySeekbar;
    private TextView mHPlayTimeTextView;

    private LinearLayout mControlLinearlayout;
    private LinearLayout mHControlLinearlayout;
    private ImageView mFullScreenImageView;
    private ImageView mHFullScreenImageView;
    private ImageView mDownloadImageView;

    private RelativeLayout mTitleRelativeLayout;
    private LinearLayout rootLayout;
    private RecyclerView mDataRecyclerView;
    private VideoThumbnailAdapter mThumbnailAdapter;

    private ImageView mMuteImageView;
    private ImageView mBackImageView;

    /**
     * Year, month and day come from the intent and feed the title, the weekday lookup and every
     * URL request; mCurrentIndex indexes mDataList, not the reversed thumbnail positions.
     */
    private int mCurrentYear, mCurrentMonth, mCurrentDay, mCurrentIndex;
    private String mFileName;
    /**
     * Last download URL returned by the server, valid only for the name in mCloudVideoUrlFileName;
     * playVideo clears both when switching to another clip, and a matching pair lets a request
     * skip the server round trip.
     */
    private String mCloudVideoUrl;
    private String mCloudVideoUrlFileName;
    private String mDeviceId;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Drives the progress loop: updateProgress reposts itself every second only while this is
     * true, so onCompletion, pause and onDestroy end the loop by clearing it.
     */
    private boolean isPlaying;
    /**
     * Progress percent pinned on both seek bars while a seek is in flight; -1 means no seek
     * target.
     */
    private int mSeekTargetProgress = -1;
    /**
     * Fallback unlock posted 600 ms after each seekTo and removed when the seek-complete listener
     * runs first, so the progress lock is released whichever happens first, and the bars are
     * resynced from the player's real position.
     */
    private final Runnable mSeekUnlockRunnable = () -> {
        syncProgressFromPlayer();
        mIsSeekProgress = false;
        mSeekTargetProgress = -1;
    };
    /**
     * mFormatter writes into mFormatBuilder, so stringForTime empties the builder before each
     * format to avoid appending to the previous result.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private TextView mSpeedTv = null;
    /**
     * Either 1 or 2; onPrepared applies it again to each newly prepared clip when it is not 1.
     */
    private int mSpeedValue = 1;

    /**
     * True from startCloudVideoDownload until the save finishes or is cancelled; while it is set,
     * prepareMediaPlayerForPlayback shows no loading dialog and starts no watchdog, and URL
     * responses are routed to the save flow first.
     */
    private boolean isDownloading;
    /**
     * Name of the clip being saved; onSuccess matches the server's key against it, and
     * cancelCloudDownload builds the partial .bak path from it.
     */
    private String mDownloadFileName;
    /**
     * Date-time and duration texts shown in the save dialog; the duration stays "--" until
     * onPrepared has cached a duration for the same file.
     */
    private String mDownloadDatetime;
    private String mDownloadDuration;
    private long mDownloadDialogShowTime;
    /**
     * Single-entry duration cache: mVideoDurationSec counts only while the requested name equals
     * this one.
     */
    private String mVideoDurationFileName;
    private int mVideoDurationSec;

    /** 切换视频时递增，失效旧回调 */
    private int mPlaybackSessionId;
    /** 每次进入下载构建递增，避免取消后旧回调误触发结束 */
    private int mDownloadSessionId;
    /**
     * Each holds the session id at the time a URL request was sent, or -1 when none is pending;
     * onSuccess acts on a response only if the pending id still equals the current session id.
     */
    private int mPendingDownloadSessionId = -1;
    private int mPendingPlaybackSessionId = -1;
    /**
     * Delayed finish step of a save, kept so cancelPendingDownloadFinish can remove it from
     * mHandler before it renames files or shows a toast.
     */
    private Runnable mFinishDownloadRunnable;
    /**
     * Clip whose prepare is in progress; onPrepared ignores a prepare for a different name, while
     * null lets onPrepared proceed unchecked.
     */
    private String mPreparingFileName;
    /**
     * Set when a prepare is requested before the surface is valid; surfaceCreated clears it and
     * calls prepareAsync.
     */
    private boolean mAwaitingSurfacePrepare;
    /**
     * Watchdog for preparation; the Timer runs its own thread, so its task posts back to the UI
     * thread.
     */
    private Timer mWaitTimeoutTimer;
    private TimerTask mWaitTimeoutTimerTask;
    /** 播放起始 1 秒内静音维持 */
    private Timer mWaitAudioTimer;
    private TimerTask mWaitAudioTimerTask;

    /** 防连点最小间隔 */
    private long lastPlayTime;
    /**
     * True from the start of a seek-bar drag until the seek completes or the 600 ms fallback runs;
     * while set, updateProgress shows mSeekTargetProgress instead of the player position.
     */
    private boolean mIsSeekProgress;
    /**
     * Bound to the thread that creates the activity; carries the progress loop, seek unlock,
     * delayed save finish and mute restore, and onDestroy removes everything posted to it.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_player);
        rootLayout = findViewById(R.id.rootLayout);

        mTitleRelativeLayout = findViewById(R.id.home_title_layout);
        // Pads the title bar's top by the status bar height so the title is not drawn under the
        // status bar.
        ViewCompat.setOnApplyWindowInsetsListener(mTitleRelativeLayout, (v, insets) -> {
            int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
        ViewCompat.requestApplyInsets(mTitleRelativeLayout);

        // Order matters: initData sets mFileName, mCurrentIndex and the adapter that initView's
        // loadThumbnails uses, and playVideo runs last because it needs the MediaPlayer and
        // surface holder created in initView.
        initData();
        initView();
        initListener();
        playVideo(mFileName);
    }

    private void initData() {
        // Cleared on each creation, so it only ever lists deletions made during this visit.
        mDeleteFileArrayList.clear();
        // Missing extras default to 0 for the ints and null for the device id.
        mCurrentIndex = getIntent().getIntExtra("index", 0);
        mCurrentYear = getIntent().getIntExtra("year", 0);
        mCurrentMonth = getIntent().getIntExtra("month", 0);
        mCurrentDay = getIntent().getIntExtra("day", 0);
        mDeviceId = getIntent().getStringExtra("device_id");

        // An out-of-range index falls back to the first clip when any exist; with an empty list
        // mFileName stays null, so updateTitle and playVideo return without doing anything.
        if (mCurrentIndex < 0 || mCurrentIndex >= mDataList.size()) {
            if (!mDataList.isEmpty()) {
                mCurrentIndex = 0;
                mFileName = mDataList.get(0);
            }
        } else {
            mFileName = mDataList.get(mCurrentIndex);
        }

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mThumbnailAdapter = new VideoThumbnailAdapter(this);
        mThumbnailAdapter.setOnThumbnailClickListener(this);
    }

    private void initView() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.playback_black));
        StatusBarUtils.StatusBarLightMode(this);

        mTitleTv = findViewById(R.id.title_tv);
        mBackIv = findViewById(R.id.back_iv);
        mPlayViewView = findViewById(R.id.video_play_view);
        mVideoContainerFl = findViewById(R.id.video_container_fl);
        mVideoView = findViewById(R.id.video_view);
        mPlayPauseImageView = findViewById(R.id.play_pause_iv);
        mHPPlayPauseImageView = findViewById(R.id.h_play_pause_iv);
        mPlayTimeTextView = findViewById(R.id.time_tv);
        mPlaySeekbar = findViewById(R.id.progress_sb);
        mHPlaySeekbar = findViewById(R.id.h_play_progree);
        mHPlayTimeTextView = findViewById(R.id.h_play_time_tv);

        mControlLinearlayout = findViewById(R.id.control_ll);
        mHControlLinearlayout = findViewById(R.id.h_control_ll);
        mFullScreenImageView = findViewById(R.id.fullscreen_iv);
        mHFullScreenImageView = findViewById(R.id.h_full_screen_iv);
        mDownloadImageView = findViewById(R.id.download_iv);

        mBackImageView = findViewById(R.id.back);
        mMuteImageView = findViewById(R.id.volume_iv);

        if (mBackImageView != null) {
            mBackImageView.setVisibility(View.GONE);
        }

        // The speed toggle is found and shown only in this case; onClick's speed branch
        // dereferences mSpeedTv, which only runs after this wiring.
        if (mVipStatus) {
            mSpeedTv = findViewById(R.id.speed_tv);
            mSpeedTv.setVisibility(View.VISIBLE);
            mSpeedTv.setOnClickListener(this);
        }

        mDataRecyclerView = findViewById(R.id.thumbnail_rv);
        mDataRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDataRecyclerView.setAdapter(mThumbnailAdapter);

        // In landscape the root gets no padding so the video fills the screen; in portrait it is
        // padded by the status, navigation and side system bars. Returning CONSUMED stops these
        // insets from being dispatched further down.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> {
            int statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            int navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            int gestures = insets.getInsets(WindowInsetsCompat.Type.systemBars()).left;
            int gesturesR = insets.getInsets(WindowInsetsCompat.Type.systemBars()).right;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                v.setPadding(0, 0, 0, 0);
            } else {
                v.setPadding(gestures, statusBars, gesturesR, navigationBars);
            }
            return WindowInsetsCompat.CONSUMED;
        });
        ViewCompat.requestApplyInsets(rootLayout);

        // The player exists before the surface callback is added, so surfaceCreated can attach its
        // display immediately.
        mediaPlayer = new MediaPlayer();
        surfaceHolder = mPlayViewView.getHolder();
        surfaceHolder.addCallback(this);

        loadThumbnails();
        updateTitle();
    }

    private void initListener() {
        if (mBackIv != null) {
            mBackIv.setOnClickListener(v -> onBackPressed());
        }
        if (mPlayPauseImageView != null) mPlayPauseImageView.setOnClickListener(this);
        if (mHPPlayPauseImageView != null) mHPPlayPauseImageView.setOnClickListener(this);
        if (mPlaySeekbar != null) mPlaySeekbar.setOnSeekBarChangeListener(this);
        if (mHPlaySeekbar != null) mHPlaySeekbar.setOnSeekBarChangeListener(this);
        if (mFullScreenImageView != null) mFullScreenImageView.setOnClickListener(this);
        if (mHFullScreenImageView != null) mHFullScreenImageView.setOnClickListener(this);
        if (mDownloadImageView != null) mDownloadImageView.setOnClickListener(this);
        if (mMuteImageView != null) mMuteImageView.setOnClickListener(this);
        if (mBackImageView != null) mBackImageView.setOnClickListener(this);
        if (mVideoView != null) mVideoView.setOnClickListener(this);
    }

    /**
     * Builds "month.day weekday HH:MM:SS", for example month 3, day 7 and a name holding 123456
     * give "3.7 <weekday> 12:34:56".
     */
    private void updateTitle() {
        if (mTitleTv == null || mFileName == null) {
            return;
        }
        String parsedTime = parseTimeFromFileName(mFileName);
        String weekDay = getWeekDay(mCurrentYear, mCurrentMonth, mCurrentDay);
        mTitleTv.setText(mCurrentMonth + "." + mCurrentDay + " " + weekDay + " " + parsedTime);
    }

    /**
     * Pulls six time digits out of the name and formats them as HH:MM:SS. A name of exactly 7
     * characters uses its first six; longer than 15 uses characters 8 to 13; any other length uses
     * the six before the last character. Names shorter than 7 characters give a negative substring
     * start, so callers must pass at least 7.
     */
    private String parseTimeFromFileName(String fileName) {
        String timeStr;
        if (fileName.length() == 7) {
            timeStr = fileName.substring(0, 6);
        } else if (fileName.length() > 15) {
            // Example: "abcdefgh123456xy" has 16 characters, so characters 8 to 13 give "123456".
            timeStr = fileName.substring(8, 14);
        } else {
            timeStr = fileName.substring(fileName.length() - 7, fileName.length() - 1);
        }
        StringBuilder stringBuilder = new StringBuilder(timeStr);
        // The colon at 4 is inserted first so offset 2 still points into the untouched digits:
        // "123456" becomes "1234:56" and then "12:34:56".
        stringBuilder.insert(4, ":");
        stringBuilder.insert(2, ":");
        return stringBuilder.toString();
    }

    private String getWeekDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence month - 1; the time of day left from getInstance does
        // not affect the weekday.
        calendar.set(year, month - 1, day);
        String[] weekDays = {
                getString(R.string.sunday), getString(R.string.monday), getString(R.string.tuesday),
                getString(R.string.wednesday), getString(R.string.thursday), getString(R.string.friday),
                getString(R.string.saturday)
        };
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // array, which starts at Sunday.
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Builds the strip newest-first by walking mDataList backwards, so thumbnail position p maps
     * to data index size - 1 - p; with 5 clips and mCurrentIndex 1 the selected thumbnail is 3.
     */
    private void loadThumbnails() {
        ArrayList<VideoThumbnailAdapter.ThumbnailItem> thumbnails = new ArrayList<>();
        for (int i = mDataList.size() - 1; i >= 0; i--) {
            String fileName = mDataList.get(i);
            String timestamp = parseTimeFromFileName(fileName);
            // Keeps only HH:MM, for example "12:34:56" becomes "12:34".
            if (timestamp.length() >= 5) {
                timestamp = timestamp.substring(0, 5);
            }
            // 本地缩略图固定隐藏文件：.{fileName}
            String localPath = CommonUtil.getDownloadCloudPath() + "/." + fileName;
            // The third value is the data index in minutes expressed in milliseconds, e.g. index 2
            // gives 120000.
            thumbnails.add(new VideoThumbnailAdapter.ThumbnailItem(timestamp, localPath, i * 60 * 1000L));
        }
        int selectedIndex = mDataList.size() - 1 - mCurrentIndex;
        mThumbnailAdapter.setData(thumbnails);
        mThumbnailAdapter.setSelectedIndex(selectedIndex);
        if (mDataRecyclerView != null) {
            mDataRecyclerView.scrollToPosition(selectedIndex);
        }
    }

    /**
     * Entry point for every clip switch and replay; plays a local cache when present and otherwise
     * starts the URL request and download path that later comes back here.
     */
    private void playVideo(String fileName) {
        if (fileName == null) {
            return;
        }
        // Calls within 500 ms of the last accepted one are dropped silently; lastPlayTime 0 always
        // passes, which internal replays rely on.
        if (lastPlayTime == 0 || System.currentTimeMillis() - lastPlayTime >= 500) {
            lastPlayTime = System.currentTimeMillis();
            // Bumping the session id makes callbacks from the previous clip's URL request or
            // playback download ignore themselves.
            mPlaybackSessionId++;
            mFileName = fileName;
            // A cached URL is only usable for its own file, so it is dropped when another clip is
            // chosen.
            if (mCloudVideoUrlFileName != null && !fileName.equals(mCloudVideoUrlFileName)) {
                mCloudVideoUrl = null;
                mCloudVideoUrlFileName = null;
            }
            updateTitle();
            refreshDownloadButton();

            File cached = resolveLocalCacheFile(fileName);
            if (cached != null) {
                // Playing from cache also ends any running save download and its dialog, and stops
                // both timers left over from the previous clip.
                cancelCloudDownload(true);
                stopMuteAudioTimer();
                stopPlayWaitTimer();
                mAwaitingSurfacePrepare = false;
                try {
                    // Only a playing player is stopped; reset then returns the player to idle from
                    // any state so setDataSource is allowed.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(this, Uri.fromFile(cached));
                    mPreparingFileName = fileName;
                    LogUtil.d("CloudVideoPlayer playLocal path=" + cached.getAbsolutePath());
                    prepareMediaPlayerForPlayback();
                } catch (Exception e) {
                    LogUtil.e("CloudVideoPlayer playLocal error: " + e.getMessage());
                    mPreparingFileName = null;
                    mAwaitingSurfacePrepare = false;
                    dismissPlaybackLoading();
                    DialogUtils.getInstance().hideDownloadProgressDialog();
                    cached.delete();
                    requestCloudVideoUrlAndPlay(fileName);
                }
                return;
            }

            stopMuteAudioTimer();
            // A running save is abandoned when switching to an uncached clip; its finish step is
            // removed and its session id bumped so its callbacks drop out.
            if (isDownloading) {
                cancelCloudDownload(true);
                cancelPendingDownloadFinish();
                mDownloadSessionId++;
            }
            requestCloudVideoUrlAndPlay(fileName);
        }
    }

    /**
     * Captures the playback session now, so a later response or download result for an older
     * request can be recognised as stale.
     */
    private void requestCloudVideoUrlAndPlay(String fileName) {
        int sessionId = mPlaybackSessionId;
        // With a URL already known for this clip, the server request is skipped and the download
        // starts straight away.
        if (mCloudVideoUrl != null && fileName.equals(mCloudVideoUrlFileName)) {
            DialogUtils.getInstance().showWaitDialogPlayback(this, getString(R.string.is_loading));
            startPlaybackFileDownload(mCloudVideoUrl, fileName, sessionId);
            return;
        }
        mCloudVideoUrl = null;
        mCloudVideoUrlFileName = null;
        // Marks this session as waiting for a URL; onSuccess starts the playback download only
        // while this still matches mPlaybackSessionId and no save is running.
        mPendingPlaybackSessionId = sessionId;
        DialogUtils.getInstance().showWaitDialogPlayback(this, getString(R.string.is_loading));
        RequestApiDataUtils.getInstance().getDownloadCloudRecordPath("",
                UserPreferenceUtils.read("zlht_cloud_token", ""),
                mDeviceId,
                mCurrentYear,
                mCurrentMonth,
                mCurrentDay,
                fileName,
                CloudRecordPathBean.class,
                ZLHTCloudVideoPlayerActivity.this);
    }

    /** 播放前下载到隐藏 .bak，完成后 rename 为 .mp4bak */
    private void startPlaybackFileDownload(String url, String fileName, int sessionId) {
        // The prepare watchdog is stopped, so the download phase has no 30-second limit; only the
        // loading dialog stays up.
        stopPlayWaitTimer();
        // Stale .mp4bak and .bak copies are removed first, so the rename lands on a fresh file and
        // no old copy can be picked up as cache in the meantime.
        File finishFile = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".mp4bak");
        if (finishFile.exists()) {
            finishFile.delete();
        }
        File tempFile = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".bak");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        LogUtil.d("CloudVideoPlayer playback download file=" + fileName + " url=" + url);
        DownloadUtilHelper.get().download(url,
                CommonUtil.getDownloadCloudPath() + "/." + fileName + ".bak",
                new DownloadUtilHelper.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        // A result for an abandoned session is dropped before the rename, leaving
                        // only the .bak behind.
                        if (sessionId != mPlaybackSessionId) {
                            return;
                        }
                        File renameFrom = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".bak");
                        File renameTo = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".mp4bak");
                        renameFrom.renameTo(renameTo);
                        runOnUiThread(() -> {
                            // Rechecked on the UI thread because the user may have switched clips
                            // while the rename was being posted.
                            if (sessionId != mPlaybackSessionId || !fileName.equals(mFileName)) {
                                return;
                            }
                            dismissPlaybackLoading();
                            // Clearing lastPlayTime lets this replay pass the 500 ms debounce;
                            // playVideo now finds the .mp4bak and plays it from disk.
                            lastPlayTime = 0;
                            playVideo(fileName);
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed() {
                        runOnUiThread(() -> {
                            if (sessionId != mPlaybackSessionId) {
                                return;
                            }
                            dismissPlaybackLoading();
                            ToastUtils.getInstance().showToast(ZLHTCloudVideoPlayerActivity.this, R.string.network_not_connected);
                        });
                    }
                });
    }

    /**
     * The saved .mp4 is preferred over the .mp4bak playback cache; a file of 1024 bytes or less is
     * deleted and the search moves on, and null means neither usable copy exists.
     */
    private File resolveLocalCacheFile(String fileName) {
        String[] suffixes = new String[]{".mp4", ".mp4bak"};
        for (String suffix : suffixes) {
            File file = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + suffix);
            if (file.exists()) {
                if (file.length() > MIN_LOCAL_CACHE_BYTES) {
                    return file;
                }
                LogUtil.e("CloudVideoPlayer invalid cache, delete: " + file.getAbsolutePath());
                file.delete();
            }
        }
        return null;
    }

    /**
     * Registers the listeners for this clip, then prepares at once if the surface is valid or
     * leaves the prepare to surfaceCreated.
     */
    private void prepareMediaPlayerForPlayback() {
        if (mediaPlayer == null) return;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this::onMediaPlayerError);
        // While a save download owns the screen, no loading dialog or watchdog is started for
        // playback.
        if (!isDownloading) {
            DialogUtils.getInstance().showWaitDialogPlayback(this, getString(R.string.is_loading));
            startPlayWaitTimer();
        }
        if (isSurfaceReady()) {
            mediaPlayer.setDisplay(surfaceHolder);
            mAwaitingSurfacePrepare = false;
            LogUtil.d("CloudVideoPlayer prepareAsync, surface ready file=" + mPreparingFileName);
            mediaPlayer.prepareAsync();
        } else {
            // Nothing is prepared yet; surfaceCreated sees this flag and calls prepareAsync.
            mAwaitingSurfacePrepare = true;
            LogUtil.d("CloudVideoPlayer wait surface before prepareAsync file=" + mPreparingFileName);
        }
        if (surfaceHolder != null) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        mPlayViewView.setVisibility(View.VISIBLE);
    }

    /**
     * All three conditions must hold; a surface that exists but is not valid cannot be used for
     * display yet.
     */
    private boolean isSurfaceReady() {
        return surfaceHolder != null
                && surfaceHolder.getSurface() != null
                && surfaceHolder.getSurface().isValid();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion;
     * the player stays in its error state until the next playVideo resets it.
     */
    private boolean onMediaPlayerError(MediaPlayer mp, int what, int extra) {
        LogUtil.e("CloudVideoPlayer onError what=" + what + " extra=" + extra + " file=" + mPreparingFileName);
        mPreparingFileName = null;
        mAwaitingSurfacePrepare = false;
        dismissPlaybackLoading();
        ToastUtils.getInstance().showToast(this, getString(R.string.network_not_connected));
        return true;
    }

    /**
     * Shared exit for every failed or finished playback load: stops the watchdog and hides the
     * generic wait dialog.
     */
    private void dismissPlaybackLoading() {
        stopPlayWaitTimer();
        DialogUtils.getInstance().hideDialog();
    }

    /**
     * Any earlier watchdog is cancelled first, so at most one is pending at a time.
     */
    private void startPlayWaitTimer() {
        stopPlayWaitTimer();
        mWaitTimeoutTimer = new Timer();
        mWaitTimeoutTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // No UI work is done once the activity is closing.
                    if (isFinishing()) return;
                    LogUtil.e("CloudVideoPlayer playback prepare timeout file=" + mPreparingFileName);
                    mPreparingFileName = null;
                    mAwaitingSurfacePrepare = false;
                    dismissPlaybackLoading();
                    ToastUtils.getInstance().showToast(getApplicationContext(), R.string.playback_timeout, 5000);
                    // Reset returns the player to idle so a later playVideo can set a new data
                    // source.
                    resetMediaPlayerOnTimeout();
                });
            }
        };
        mWaitTimeoutTimer.schedule(mWaitTimeoutTimerTask, PLAYBACK_PREPARE_TIMEOUT_MS);
    }

    /**
     * Cancels both the task and the timer thread and nulls them, so calling it repeatedly is
     * harmless.
     */
    private void stopPlayWaitTimer() {
        if (mWaitTimeoutTimerTask != null) {
            mWaitTimeoutTimerTask.cancel();
            mWaitTimeoutTimerTask = null;
        }
        if (mWaitTimeoutTimer != null) {
            mWaitTimeoutTimer.cancel();
            mWaitTimeoutTimer = null;
        }
    }

    private void resetMediaPlayerOnTimeout() {
        // The mute timer is stopped so it cannot change the volume of a player that has just been
        // reset; reset exceptions are ignored.
        stopMuteAudioTimer();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private void updateDownloadInfo() {
        String parsedTime = parseTimeFromFileName(mFileName);
        // Example: year 2000, month 3, day 7 and "12:34:56" give "2000.3.7 12:34:56".
        mDownloadDatetime = mCurrentYear + "." + mCurrentMonth + "." + mCurrentDay + " " + parsedTime;
        mDownloadDuration = getVideoDurationText(mFileName);
    }

    /**
     * Rounds to the nearest second with a minimum of 1: 1499 ms gives 1, 1500 ms gives 2, 200 ms
     * gives 1; zero or negative durations are ignored.
     */
    private void cacheVideoDuration(String fileName, int durationMs) {
        if (fileName == null || durationMs <= 0) return;
        mVideoDurationSec = Math.max(1, (durationMs + 500) / 1000);
        mVideoDurationFileName = fileName;
    }

    /**
     * Returns "Ns" only for the clip whose duration was cached; any other name, or no cached
     * duration, gives "--".
     */
    private String getVideoDurationText(String fileName) {
        if (fileName != null && fileName.equals(mVideoDurationFileName) && mVideoDurationSec > 0) {
            return mVideoDurationSec + "s";
        }
        return "--";
    }

    /**
     * Called from onPrepared, so an open save dialog gets the real duration once the clip is
     * known.
     */
    private void refreshDownloadDurationDisplay() {
        mDownloadDuration = getVideoDurationText(mFileName);
        DialogUtils.getInstance().updateDownloadDuration(mDownloadDuration);
    }

    /**
     * The dialog's close action goes to onDownloadCloseClick, which cancels the save.
     */
    private void showCloudDownloadProgressDialog() {
        mDownloadDialogShowTime = System.currentTimeMillis();
        DialogUtils.getInstance().showDownloadProgressDialog(this,
                mDownloadDatetime,
                mDownloadDuration,
                v -> onDownloadCloseClick());
    }

    /** 弹窗被隐藏时重新展示 */
    private void ensureDownloadProgressDialogVisible() {
        // Called from each progress callback, so a dialog hidden meanwhile is shown again before
        // its values are updated.
        if (!DialogUtils.getInstance().isDownloadProgressDialogShowing()) {
            showCloudDownloadProgressDialog();
        }
    }

    /** 先显示弹窗再开始 HTTP */
    private void scheduleBeginCloudFileDownload(String fileName, int sessionId) {
        // The task rechecks the session id, so a save cancelled before the post runs never reaches
        // the network.
        Runnable task = () -> {
            if (sessionId != mDownloadSessionId) return;
            beginCloudFileDownloadTask(fileName, sessionId);
        };
        // Posting to the decor view runs the task after the dialog just shown has been laid out;
        // without a window a 100 ms delay on mHandler is used instead.
        View decor = getWindow() != null ? getWindow().getDecorView() : null;
        if (decor != null) {
            decor.post(task);
        } else {
            mHandler.postDelayed(task, 100);
        }
    }

    /** 先显示弹窗再执行任务（用于下载收尾，避免弹窗未展示就 hide） */
    private void runAfterDownloadDialogVisible(Runnable task) {
        // The dialog is shown first if needed, so the posted task never hides or updates a dialog
        // that was never displayed.
        if (!DialogUtils.getInstance().isDownloadProgressDialogShowing()) {
            showCloudDownloadProgressDialog();
        }
        View decor = getWindow() != null ? getWindow().getDecorView() : null;
        if (decor != null) {
            decor.post(task);
        } else {
            mHandler.postDelayed(task, 100);
        }
    }

    /**
     * Reports the in-progress .bak size first and the finished .mp4bak otherwise, in whole KB by
     * integer division: 1536000 bytes gives 1500; 0 when neither exists.
     */
    private int getCloudDownloadSizeKB(String fileName) {
        File tempFile = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".bak");
        if (tempFile.exists()) {
            return (int) (tempFile.length() / 1024);
        }
        File mp4 = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".mp4bak");
        if (mp4.exists()) {
            return (int) (mp4.length() / 1024);
        }
        return 0;
    }

    /**
     * Removes the delayed finish so a cancelled or replaced save does not rename files, hide the
     * dialog or show the success toast.
     */
    private void cancelPendingDownloadFinish() {
        if (mFinishDownloadRunnable != null) {
            mHandler.removeCallbacks(mFinishDownloadRunnable);
            mFinishDownloadRunnable = null;
        }
    }

    /**
     * The session is checked on entry, after the dialog is visible and again after the 800 ms
     * delay, because a cancel can arrive between any of these steps.
     */
    private void completeCloudDownload(String fileName, int sessionId) {
        if (sessionId != mDownloadSessionId) {
            return;
        }
        runAfterDownloadDialogVisible(() -> {
            if (sessionId != mDownloadSessionId) return;
            // Shows 100% with the final file size before the hold delay starts.
            DialogUtils.getInstance().updateDownloadProgress(100, getCloudDownloadSizeKB(fileName));
            cancelPendingDownloadFinish();
            mFinishDownloadRunnable = () -> {
                if (sessionId != mDownloadSessionId) return;
                DialogUtils.getInstance().hideDownloadProgressDialog();
                File bakSource = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".mp4bak");
                File mp4Final = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".mp4");
                // The .mp4bak becomes the saved .mp4 only when no .mp4 exists yet;
                // refreshDownloadButton then hides the button because the .mp4 is present.
                if (bakSource.exists() && !mp4Final.exists()) {
                    bakSource.renameTo(mp4Final);
                    PhotoAlumHelper.getInstance().insertFile(mp4Final);
                }
                isDownloading = false;
                mDownloadFileName = null;
                mPendingDownloadSessionId = -1;
                refreshDownloadButton();
                ToastUtils.getInstance().showToast(ZLHTCloudVideoPlayerActivity.this, getString(R.string.download_successful), 5000);
                mFinishDownloadRunnable = null;
            };
            mHandler.postDelayed(mFinishDownloadRunnable, MIN_DOWNLOAD_DIALOG_DISPLAY_MS);
        });
    }

    /**
     * Uses the same .bak and .mp4bak names as the playback download, so starting a save first
     * deletes any existing playback cache of this clip.
     */
    private void startCloudFileDownload(String url, String fileName, int sessionId) {
        File finishFile = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".mp4bak");
        if (finishFile.exists()) {
            finishFile.delete();
        }
        File tempFile = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".bak");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        DownloadUtilHelper.get().download(url,
                CommonUtil.getDownloadCloudPath() + "/." + fileName + ".bak",
                new DownloadUtilHelper.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        // A result for an abandoned session is dropped before the rename.
                        if (sessionId != mDownloadSessionId) {
                            return;
                        }
                        File renameFrom = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".bak");
                        File renameTo = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".mp4bak");
                        renameFrom.renameTo(renameTo);
                        runOnUiThread(() -> completeCloudDownload(fileName, sessionId));
                    }

                    @Override
                    public void onDownloading(int progress) {
                        runOnUiThread(() -> {
                            if (sessionId != mDownloadSessionId) {
                                return;
                            }
                            ensureDownloadProgressDialogVisible();
                            // A reported 0 is shown as 1, so the dialog shows movement as soon as
                            // callbacks arrive.
                            int displayProgress = Math.max(progress, 1);
                            DialogUtils.getInstance().updateDownloadProgress(displayProgress, getCloudDownloadSizeKB(fileName));
                        });
                    }

                    @Override
                    public void onDownloadFailed() {
                        runOnUiThread(() -> {
                            if (sessionId != mDownloadSessionId) {
                                return;
                            }
                            // Cancelling also deletes the partial .bak and closes both dialogs
                            // before the error toast.
                            cancelCloudDownload(true);
                            ToastUtils.getInstance().showToast(ZLHTCloudVideoPlayerActivity.this, R.string.network_not_connected);
                        });
                    }
                });
    }

    /**
     * Uses whatever download session is current when called.
     */
    private void startCloudFileDownload(String url, String fileName) {
        startCloudFileDownload(url, fileName, mDownloadSessionId);
    }

    /**
     * Removes a leftover partial .bak before a new save starts; null names are ignored.
     */
    private void cleanupDownloadTempFile(String fileName) {
        if (fileName == null) return;
        File tempFile = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".bak");
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Runs after the save dialog is visible; uses a URL already known for this clip or sends a
     * request whose answer onSuccess routes to startCloudFileDownload.
     */
    private void beginCloudFileDownloadTask(String fileName, int sessionId) {
        if (sessionId != mDownloadSessionId) {
            return;
        }
        if (mCloudVideoUrl != null && fileName.equals(mCloudVideoUrlFileName)) {
            startCloudFileDownload(mCloudVideoUrl, fileName, sessionId);
            return;
        }
        mPendingDownloadSessionId = sessionId;
        RequestApiDataUtils.getInstance().getDownloadCloudRecordPath("",
                UserPreferenceUtils.read("zlht_cloud_token", ""),
                mDeviceId,
                mCurrentYear,
                mCurrentMonth,
                mCurrentDay,
                fileName,
                CloudRecordPathBean.class,
                ZLHTCloudVideoPlayerActivity.this);
    }

    /**
     * Removing the old finish step and bumping the download session invalidate any earlier save;
     * bumping the playback session also makes any playback URL request or download still in flight
     * ignore its result.
     */
    private void startCloudVideoDownload(String fileName) {
        cancelPendingDownloadFinish();
        mDownloadSessionId++;
        mPlaybackSessionId++;
        cleanupDownloadTempFile(fileName);
        isDownloading = true;
        mDownloadFileName = fileName;
        // Texts are computed before the dialog is shown because showCloudDownloadProgressDialog
        // reads them.
        updateDownloadInfo();
        showCloudDownloadProgressDialog();
        scheduleBeginCloudFileDownload(fileName, mDownloadSessionId);
    }

    private void onDownloadCloseClick() {
        // Ignored once no save is running, e.g. after the finish step has already cleared
        // isDownloading.
        if (!isDownloading) {
            return;
        }
        cancelCloudDownload(true);
    }

    /**
     * Clears download state and the partial .bak. The session id is bumped so later callbacks
     * of the cancelled download are ignored.
     */
    private void cancelCloudDownload(boolean dismissDialog) {
        // Every call here passes true, so both the save dialog and the generic wait dialog are
        // closed; nothing here stops the transfer in DownloadUtilHelper, so its later callbacks
        // are filtered out only by the bumped session id.
        isDownloading = false;
        mDownloadSessionId++;
        mPendingDownloadSessionId = -1;
        cancelPendingDownloadFinish();
        if (dismissDialog) {
            DialogUtils.getInstance().hideDownloadProgressDialog();
            DialogUtils.getInstance().hideDialog();
        }
        // The partial file path depends on mDownloadFileName, so it is deleted before that field
        // is cleared.
        if (mDownloadFileName != null) {
            File tempFile = new File(CommonUtil.getDownloadCloudPath() + "/." + mDownloadFileName + ".bak");
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
        mDownloadFileName = null;
    }

    /**
     * Only the saved .mp4 hides the button; a .mp4bak playback cache leaves it visible.
     */
    private void refreshDownloadButton() {
        if (mDownloadImageView == null || mFileName == null) return;
        File localFile = new File(CommonUtil.getDownloadCloudPath() + "/." + mFileName + ".mp4");
        mDownloadImageView.setVisibility(localFile.exists() ? View.GONE : View.VISIBLE);
    }

    /**
     * The mute button's selected state is the only record of the mute setting.
     */
    private boolean isMediaMuted() {
        return mMuteImageView != null && mMuteImageView.isSelected();
    }

    private void applyMediaPlayerVolume() {
        if (mediaPlayer == null) return;
        if (isMediaMuted()) {
            mediaPlayer.setVolume(0f, 0f);
        } else {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    /** 播放起始 1 秒内强制静音，之后按静音按钮状态恢复音量 */
    private void startMuteAudioTimer() {
        // The volume is forced to 0 at once; the Timer thread then posts the restore to mHandler
        // after 1 s so the volume is applied from the handler's thread. A mute-button click stops
        // this timer and applies the setting immediately.
        stopMuteAudioTimer();
        if (mediaPlayer == null) return;
        mediaPlayer.setVolume(0f, 0f);
        mWaitAudioTimer = new Timer();
        mWaitAudioTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> applyMediaPlayerVolume());
            }
        };
        mWaitAudioTimer.schedule(mWaitAudioTimerTask, 1000);
    }

    private void stopMuteAudioTimer() {
        if (mWaitAudioTimerTask != null) {
            mWaitAudioTimerTask.cancel();
            mWaitAudioTimerTask = null;
        }
        if (mWaitAudioTimer != null) {
            mWaitAudioTimer.cancel();
            mWaitAudioTimer = null;
        }
    }

    /**
     * Once-a-second refresh of the bars and remaining time, rescheduled only while isPlaying is
     * true. While seeking, both bars are pinned to the target; otherwise progress is a percent,
     * e.g. 30000 ms of 120000 ms gives 25.
     */
    private void updateProgress() {
        if (mIsSeekProgress) {
            if (mSeekTargetProgress >= 0) {
                if (mPlaySeekbar != null) {
                    mPlaySeekbar.setProgress(mSeekTargetProgress);
                }
                if (mHPlaySeekbar != null) {
                    mHPlaySeekbar.setProgress(mSeekTargetProgress);
                }
            }
        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (duration > 0) {
                int progress = currentPosition * 100 / duration;
                if (mPlaySeekbar != null) mPlaySeekbar.setProgress(progress);
                if (mHPlaySeekbar != null) mHPlaySeekbar.setProgress(progress);
                // The time text counts down: with 120000 ms total and 30000 ms played it shows
                // "01:30".
                int remaining = duration - currentPosition;
                if (mPlayTimeTextView != null) mPlayTimeTextView.setText(stringForTime(remaining));
                if (mHPlayTimeTextView != null) mHPlayTimeTextView.setText(stringForTime(remaining));
            }
        }
        if (isPlaying) {
            mHandler.postDelayed(this::updateProgress, 1000);
        }
    }

    /**
     * Whole seconds only; 3725000 ms gives "1:02:05", and 65000 ms gives "01:05" because hours are
     * shown only when non-zero.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public void onThumbnailClick(int position) {
        // Converts the reversed strip position to the data index; with 5 clips position 0 is index
        // 4.
        int dataListIndex = mDataList.size() - 1 - position;
        // Same 500 ms rule as playVideo; within that window the highlight is put back on the
        // current clip and nothing plays.
        if (lastPlayTime != 0 && System.currentTimeMillis() - lastPlayTime < 500) {
            mThumbnailAdapter.setSelectedIndex(mDataList.size() - 1 - mCurrentIndex);
            return;
        }
        if (dataListIndex >= 0 && dataListIndex < mDataList.size()) {
            mCurrentIndex = dataListIndex;
            mThumbnailAdapter.setSelectedIndex(position);
            playVideo(mDataList.get(dataListIndex));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.play_pause_iv || id == R.id.h_play_pause_iv) {
            if (mPlayPauseImageView != null && mediaPlayer != null) {
                // A selected play/pause button means paused and shows the play icon; the landscape
                // button copies the portrait button's state.
                mPlayPauseImageView.setSelected(!mPlayPauseImageView.isSelected());
                if (mHPPlayPauseImageView != null) mHPPlayPauseImageView.setSelected(mPlayPauseImageView.isSelected());
                boolean isSelected = mPlayPauseImageView.isSelected();
                if (isSelected) {
                    mPlayPauseImageView.setImageResource(R.drawable.pb_play_v3);
                    if (mHPPlayPauseImageView != null) mHPPlayPauseImageView.setImageResource(R.drawable.pb_play_v3);
                    isPlaying = false;
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } else {
                    mPlayPauseImageView.setImageResource(R.drawable.pb_pause_v3);
                    if (mHPPlayPauseImageView != null) mHPPlayPauseImageView.setImageResource(R.drawable.pb_pause_v3);
                    isPlaying = true;
                    // After onCompletion the bar sits at 100, so resuming replays the whole clip
                    // through playVideo instead of calling start on a finished player.
                    if (mPlaySeekbar != null && mPlaySeekbar.getProgress() >= 100) {
                        playVideo(mFileName);
                    } else if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        // Volume is reapplied from the mute button and the progress loop is
                        // restarted, since it stopped when isPlaying went false.
                        applyMediaPlayerVolume();
                        updateProgress();
                    }
                }
            }
        } else if (id == R.id.fullscreen_iv) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            // Only acts from a natural portrait rotation: hides the system bars in sticky
            // immersive mode, locks landscape, lets the video fill the screen and swaps the
            // portrait controls for the landscape ones.
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                rootLayout.setFitsSystemWindows(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                AppUtils.setStatusEmbed(this, false);
                applyVideoLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (mControlLinearlayout != null) mControlLinearlayout.setVisibility(View.GONE);
                if (mTitleRelativeLayout != null) mTitleRelativeLayout.setVisibility(View.GONE);
                if (mBackImageView != null) mBackImageView.setVisibility(View.GONE);
                if (mHControlLinearlayout != null) mHControlLinearlayout.setVisibility(View.VISIBLE);
                if (mHFullScreenImageView != null) mHFullScreenImageView.setVisibility(View.VISIBLE);
                if (mFullScreenImageView != null) mFullScreenImageView.setVisibility(View.GONE);
            }
        } else if (id == R.id.back || id == R.id.h_full_screen_iv) {
            // Reuses the back-key handling, which restores portrait when the display is rotated.
            onKeyDown(KeyEvent.KEYCODE_BACK, null);
        } else if (id == R.id.volume_iv) {
            if (mMuteImageView != null && mediaPlayer != null) {
                mMuteImageView.setSelected(!mMuteImageView.isSelected());
                if (mMuteImageView.isSelected()) {
                    mMuteImageView.setImageResource(R.drawable.pb_voiceoff_v3);
                } else {
                    mMuteImageView.setImageResource(R.drawable.pb_voiceon_v3);
                }
                // An explicit mute choice ends the start-of-clip mute so the new setting applies
                // immediately.
                stopMuteAudioTimer();
                applyMediaPlayerVolume();
            }
        } else if (id == R.id.download_iv) {
            // No second save is started while one runs, and nothing happens when the .mp4 already
            // exists.
            if (!isDownloading) {
                File localFile = new File(CommonUtil.getDownloadCloudPath() + "/." + mFileName + ".mp4");
                if (localFile.exists()) return;
                startCloudVideoDownload(mFileName);
            }
        } else if (id == R.id.video_view) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            // Tapping the video toggles the landscape controls only while the display is rotated
            // 90 or 270 degrees.
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                if (mHControlLinearlayout != null) {
                    if (mHControlLinearlayout.getVisibility() == View.VISIBLE) {
                        mHControlLinearlayout.setVisibility(View.GONE);
                    } else {
                        mHControlLinearlayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (id == R.id.speed_tv) {
            mSpeedTv.setSelected(!mSpeedTv.isSelected());
            if (mSpeedTv.isSelected()) {
                mSpeedTv.setText("2X");
                mSpeedValue = 2;
            } else {
                mSpeedTv.setText("1X");
                mSpeedValue = 1;
            }
            // Changing speed can throw depending on player state; the error is logged, and
            // mSpeedValue is still applied by the next onPrepared.
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(mSpeedValue);
                mediaPlayer.setPlaybackParams(params);
            } catch (Exception e) {
                LogUtil.e("CloudVideoPlayer set speed failed: " + e.getMessage());
            }
        }
    }

    /** 同步设置视频区与视频容器的布局尺寸 */
    private void applyVideoLayout(int width, int height) {
        if (mVideoView != null) {
            ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mVideoView.setLayoutParams(lp);
        }
        if (mVideoContainerFl != null) {
            ViewGroup.LayoutParams lp = mVideoContainerFl.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mVideoContainerFl.setLayoutParams(lp);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Locks the bars against player updates and removes any pending fallback unlock from a
        // previous seek.
        mIsSeekProgress = true;
        mHandler.removeCallbacks(mSeekUnlockRunnable);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // With no player or no known duration there is nothing to seek, so the lock is released at
        // once.
        if (mediaPlayer == null || seekBar == null) {
            mIsSeekProgress = false;
            mSeekTargetProgress = -1;
            return;
        }
        try {
            int duration = mediaPlayer.getDuration();
            if (duration <= 0) {
                mIsSeekProgress = false;
                mSeekTargetProgress = -1;
                return;
            }
            int progress = seekBar.getProgress();
            // Converts the percent to milliseconds: 120000 ms at 25 gives 30000 ms.
            int seekPosition = duration * progress / 100;
            LogUtil.e("CloudVideoPlayer seekTo tmp=" + seekPosition + ", sec=" + seekPosition / 1000);

            // Both bars are pinned to the target until the seek completes, so the once-a-second
            // loop cannot pull them back to the old position.
            mIsSeekProgress = true;
            mSeekTargetProgress = progress;
            if (mPlaySeekbar != null) {
                mPlaySeekbar.setProgress(progress);
            }
            if (mHPlaySeekbar != null) {
                mHPlaySeekbar.setProgress(progress);
            }

            // The listener is replaced on every seek; it cancels the fallback, resyncs from the
            // player and releases the lock.
            mediaPlayer.setOnSeekCompleteListener(mp -> {
                mHandler.removeCallbacks(mSeekUnlockRunnable);
                syncProgressFromPlayer();
                mIsSeekProgress = false;
                mSeekTargetProgress = -1;
            });
            mediaPlayer.seekTo(seekPosition);
            mHandler.removeCallbacks(mSeekUnlockRunnable);
            mHandler.postDelayed(mSeekUnlockRunnable, 600);

            // Seeking while paused or after completion also resumes playback and shows the pause
            // icon on both buttons.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                applyMediaPlayerVolume();
                isPlaying = true;
                if (mPlayPauseImageView != null) {
                    mPlayPauseImageView.setSelected(false);
                    mPlayPauseImageView.setImageResource(R.drawable.pb_pause_v3);
                }
                if (mHPPlayPauseImageView != null) {
                    mHPPlayPauseImageView.setSelected(false);
                    mHPPlayPauseImageView.setImageResource(R.drawable.pb_pause_v3);
                }
                updateProgress();
            }
        } catch (IllegalStateException e) {
            mIsSeekProgress = false;
            mSeekTargetProgress = -1;
            LogUtil.e("CloudVideoPlayer seekTo failed: " + e.getMessage());
        }
    }

    /**
     * Same calculation as updateProgress but in long arithmetic; any exception from the player
     * getters is ignored and the UI left unchanged.
     */
    private void syncProgressFromPlayer() {
        if (mediaPlayer == null) return;
        try {
            int duration = mediaPlayer.getDuration();
            int current = mediaPlayer.getCurrentPosition();
            if (duration > 0) {
                int progress = (int) (current * 100L / duration);
                if (mPlaySeekbar != null) {
                    mPlaySeekbar.setProgress(progress);
                }
                if (mHPlaySeekbar != null) {
                    mHPlaySeekbar.setProgress(progress);
                }
                int remaining = duration - current;
                if (mPlayTimeTextView != null) {
                    mPlayTimeTextView.setText(stringForTime(remaining));
                }
                if (mHPlayTimeTextView != null) {
                    mHPlayTimeTextView.setText(stringForTime(remaining));
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape restores portrait layout and is consumed; in portrait it falls through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                rootLayout.setFitsSystemWindows(true);
                StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.playback_black));
                StatusBarUtils.StatusBarLightMode(this);
                AppUtils.setStatusEmbed(this, true);
                applyVideoLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Replaces the WRAP_CONTENT height applyVideoLayout just set on the container with
                // 0.
                if (mVideoContainerFl != null) {
                    ViewGroup.LayoutParams containerParams = mVideoContainerFl.getLayoutParams();
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    containerParams.height = 0;
                    mVideoContainerFl.setLayoutParams(containerParams);
                }
                if (mControlLinearlayout != null) mControlLinearlayout.setVisibility(View.VISIBLE);
                if (mTitleRelativeLayout != null) mTitleRelativeLayout.setVisibility(View.VISIBLE);
                if (mHControlLinearlayout != null) mHControlLinearlayout.setVisibility(View.GONE);
                if (mHFullScreenImageView != null) mHFullScreenImageView.setVisibility(View.GONE);
                if (mFullScreenImageView != null) mFullScreenImageView.setVisibility(View.VISIBLE);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume keys change the music stream directly, with the system volume UI and a
            // feedback sound, and are consumed.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is attached to each new surface, since a surface created after setDisplay
        // would otherwise not be used.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
        // Completes a prepare that was deferred because the surface was not valid when
        // prepareMediaPlayerForPlayback ran.
        if (mAwaitingSurfacePrepare && mediaPlayer != null) {
            mAwaitingSurfacePrepare = false;
            LogUtil.d("CloudVideoPlayer surfaceCreated, prepareAsync file=" + mPreparingFileName);
            try {
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                LogUtil.e("CloudVideoPlayer prepareAsync after surface error: " + e.getMessage());
                mPreparingFileName = null;
                dismissPlaybackLoading();
                ToastUtils.getInstance().showToast(this, getString(R.string.network_not_connected));
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A prepare finished for a clip the user has since left is ignored, so the current clip's
        // loading state stays intact.
        if (mPreparingFileName != null && !mPreparingFileName.equals(mFileName)) {
            LogUtil.d("CloudVideoPlayer onPrepared stale, ignore preparing=" + mPreparingFileName + " current=" + mFileName);
            return;
        }
        // Clears the preparing state and watchdog before starting, so a late timeout cannot reset
        // a playing clip.
        mPreparingFileName = null;
        mAwaitingSurfacePrepare = false;
        stopPlayWaitTimer();
        LogUtil.d("CloudVideoPlayer onPrepared file=" + mFileName + " duration=" + mp.getDuration());
        DialogUtils.getInstance().hideDialog();
        mp.start();
        isPlaying = true;
        // A fresh clip starts at normal speed here unless the 2x setting is applied again.
        if (mSpeedValue != 1) {
            try {
                PlaybackParams params = mp.getPlaybackParams();
                params.setSpeed(mSpeedValue);
                mp.setPlaybackParams(params);
            } catch (Exception e) {
                LogUtil.e("CloudVideoPlayer set speed onPrepared failed: " + e.getMessage());
            }
        }
        // Starts the 1-second forced mute after start, so the first second of each clip is silent.
        startMuteAudioTimer();
        if (mPlaySeekbar != null) {
            mPlaySeekbar.setMax(100);
            mPlaySeekbar.setProgress(0);
        }
        if (mHPlaySeekbar != null) {
            mHPlaySeekbar.setMax(100);
            mHPlaySeekbar.setProgress(0);
        }
        // The duration is cached for the save dialog and shown as the full countdown before the
        // first progress tick.
        int duration = mp.getDuration();
        cacheVideoDuration(mFileName, duration);
        refreshDownloadDurationDisplay();
        if (mPlayTimeTextView != null) mPlayTimeTextView.setText(stringForTime(duration));
        if (mHPlayTimeTextView != null) mHPlayTimeTextView.setText(stringForTime(duration));
        if (mPlayPauseImageView != null) {
            mPlayPauseImageView.setSelected(false);
            mPlayPauseImageView.setImageResource(R.drawable.pb_pause_v3);
        }
        if (mHPPlayPauseImageView != null) {
            mHPPlayPauseImageView.setSelected(false);
            mHPPlayPauseImageView.setImageResource(R.drawable.pb_pause_v3);
        }
        refreshDownloadButton();
        // Starts the once-a-second loop, which keeps running while isPlaying is true.
        updateProgress();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Ending sets both bars to 100 and the paused state; the next play press sees 100 and
        // replays via playVideo.
        isPlaying = false;
        if (mPlaySeekbar != null) mPlaySeekbar.setProgress(100);
        if (mHPlaySeekbar != null) mHPlaySeekbar.setProgress(100);
        if (mPlayPauseImageView != null) {
            mPlayPauseImageView.setSelected(true);
            mPlayPauseImageView.setImageResource(R.drawable.pb_play_v3);
        }
        if (mHPPlayPauseImageView != null) {
            mHPPlayPauseImageView.setSelected(true);
            mHPPlayPauseImageView.setImageResource(R.drawable.pb_play_v3);
        }
    }

    @Override
    public void onResponceStart(String url) {
    }

    @Override
    public void onLoading(String url, long current, long total) {
    }

    @Override
    public void onSuccess(String url, String requestFileName, Object object) {
        // Answer to a URL request from either the playback path or the save path; the pending
        // session ids decide which one, if any, it belongs to.
        if ("aicloud/cloud_storage/app/v1/get_record_download_url?".equals(url)) {
            CloudRecordPathBean cloudRecordPathBean = (CloudRecordPathBean) object;
            // A zero code with no result shows a generic server error, code 2011 shows the expiry
            // message, and other codes show the code and server message; each ends whichever flow
            // is active.
            if (cloudRecordPathBean.getRet_code() != 0 || cloudRecordPathBean.getResult() == null) {
                if (cloudRecordPathBean.getRet_code() == 0) {
                    runOnUiThread(() -> {
                        if (isDownloading) {
                            cancelCloudDownload(true);
                        } else {
                            dismissPlaybackLoading();
                        }
                        ToastUtils.getInstance().showToast(ZLHTCloudVideoPlayerActivity.this, getString(R.string.server_wrong));
                    });
                } else if (cloudRecordPathBean.getRet_code() == 2011) {
                    runOnUiThread(() -> {
                        if (isDownloading) {
                            cancelCloudDownload(true);
                        } else {
                            dismissPlaybackLoading();
                        }
                        ToastUtils.getInstance().showToast(ZLHTCloudVideoPlayerActivity.this, R.string.The_video_has_expired);
                    });
                } else {
                    runOnUiThread(() -> {
                        if (isDownloading) {
                            cancelCloudDownload(true);
                        } else {
                            dismissPlaybackLoading();
                        }
                        ToastUtils.getInstance().showToast(ZLHTCloudVideoPlayerActivity.this, getString(R.string.server_wrong) + "["
                                + cloudRecordPathBean.getRet_code()
                                + cloudRecordPathBean.getErr_msg() + "]");
                    });
                }
                return;
            }
            String downloadFileName = null;
            String downloadUrl = null;
            // If the result map holds several entries the last one iterated wins; an empty map
            // leaves both null and is reported as a server error.
            for (String key : cloudRecordPathBean.getResult().keySet()) {
                downloadFileName = key;
                downloadUrl = (String) cloudRecordPathBean.getResult().get(downloadFileName);
            }
            if (downloadFileName == null || downloadUrl == null) {
                runOnUiThread(() -> {
                    if (isDownloading) {
                        cancelCloudDownload(true);
                    } else {
                        dismissPlaybackLoading();
                    }
                    ToastUtils.getInstance().showToast(ZLHTCloudVideoPlayerActivity.this, getString(R.string.server_wrong));
                });
                return;
            }
            // The URL is cached for its clip so a later play or save of the same clip can skip the
            // request.
            mCloudVideoUrl = downloadUrl;
            mCloudVideoUrlFileName = downloadFileName;
            // A save waiting on this session gets the URL first; its session id is captured so a
            // cancel before the posted start runs is still detected.
            if (mPendingDownloadSessionId == mDownloadSessionId && downloadFileName.equals(mDownloadFileName)) {
                int downloadSession = mDownloadSessionId;
                mPendingDownloadSessionId = -1;
                runOnUiThread(() -> startCloudFileDownload(mCloudVideoUrl, mCloudVideoUrlFileName, downloadSession));
                return;
            }
            // Otherwise the URL starts the playback download only if no save runs, the name is
            // still the current clip and this playback session is the one that asked.
            if (!isDownloading && downloadFileName.equals(mFileName)
                    && mPendingPlaybackSessionId == mPlaybackSessionId) {
                mPendingPlaybackSessionId = -1;
                startPlaybackFileDownload(downloadUrl, downloadFileName, mPlaybackSessionId);
                return;
            }
            // A response that matched neither request only closes the loading dialog, and only
            // when no save dialog is in use.
            if (!isDownloading) {
                runOnUiThread(this::dismissPlaybackLoading);
            }
        } else if ("aicloud/cloud_storage/app/v1/delete_record?".equals(url)) {
            CommonReturnBean commonReturnBean = (CommonReturnBean) object;
            if (commonReturnBean.getRet_code() == 0) {
                // Breaking right after the removal ends the loop before the iterator is used
                // again, which would otherwise throw a ConcurrentModificationException.
                for (String item : mDataList) {
                    if (item.equals(requestFileName)) {
                        mDeleteFileArrayList.add(item);
                        deleteLocalCache(item);
                        mDataList.remove(item);
                        break;
                    }
                }
                runOnUiThread(() -> {
                    // With no clips left the activity closes; otherwise the index is clamped to
                    // the new last entry and that clip is shown and played.
                    if (mDataList.isEmpty()) {
                        finish();
                        return;
                    }
                    if (mCurrentIndex >= mDataList.size()) {
                        mCurrentIndex = mDataList.size() - 1;
                    }
                    mFileName = mDataList.get(mCurrentIndex);
                    loadThumbnails();
                    playVideo(mFileName);
                    ToastUtils.getInstance().showToast(ZLHTCloudVideoPlayerActivity.this, R.string.delete_success);
                });
            } else {
                runOnUiThread(() -> ToastUtils.getInstance().showToast(ZLHTCloudVideoPlayerActivity.this,
                        getString(R.string.system_error_delete_devices_failed) + "["
                                + commonReturnBean.getErr_msg()
                                + ":" + commonReturnBean.getRet_code() + "]"));
            }
        }
    }

    /**
     * Removes the playback cache, the saved copy and the thumbnail of a clip deleted on the
     * server.
     */
    private void deleteLocalCache(String fileName) {
        File bak = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".mp4bak");
        if (bak.exists()) {
            bak.delete();
        }
        File mp4 = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName + ".mp4");
        if (mp4.exists()) {
            mp4.delete();
        }
        File hidden = new File(CommonUtil.getDownloadCloudPath() + "/." + fileName);
        if (hidden.exists()) {
            hidden.delete();
        }
    }

    @Override
    public void onFailure(String url, Throwable throwable, int errorNO, String strMsg) {
        runOnUiThread(() -> {
            // A failed URL request ends whichever flow is active before any message is shown.
            if ("aicloud/cloud_storage/app/v1/get_record_download_url?".equals(url)) {
                if (isDownloading) {
                    cancelCloudDownload(true);
                } else {
                    dismissPlaybackLoading();
                }
                Gson gson = new Gson();
                try {
                    // Parses only up to the first "}", e.g. "{\"ret_code\":2011}tail" parses
                    // "{\"ret_code\":2011}"; a null or unparsable message is swallowed by the
                    // catch and the generic error is shown.
                    CommonReturnBean commonReturnBean = gson.fromJson(strMsg.substring(0,
                            strMsg.indexOf("}") > 0 ? strMsg.indexOf("}") + 1 : strMsg.length()),
                            CommonReturnBean.class);
                    // Code 2011 shows only the expiry message and skips the generic network toast.
                    if (commonReturnBean.getRet_code() == 2011) {
                        ToastUtils.getInstance().showToast(ZLHTCloudVideoPlayerActivity.this, R.string.The_video_has_expired);
                        return;
                    }
                } catch (Exception e) {
                    // ignore parse error
                }
            } else {
                dismissPlaybackLoading();
            }
            ToastUtils.getInstance().showToast(ZLHTCloudVideoPlayerActivity.this,
                    getString(R.string.network_error) + "(" + strMsg + ")");
        });
    }

    @Override
    protected void onDestroy() {
        // Bumping the playback session makes late callbacks ignore themselves; removing all
        // mHandler callbacks also drops a pending save finish, so a save that reached the 800 ms
        // hold stays as .mp4bak.
        super.onDestroy();
        isPlaying = false;
        mPlaybackSessionId++;
        cancelCloudDownload(true);
        cancelPendingDownloadFinish();
        stopMuteAudioTimer();
        stopPlayWaitTimer();
        mHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // The player is released and nulled so nothing here uses it after destruction.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        DialogUtils.getInstance().hideDialog();
    }
}
