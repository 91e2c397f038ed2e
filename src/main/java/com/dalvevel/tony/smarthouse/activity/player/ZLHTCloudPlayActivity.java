/*
 * Plays one day's cloud recordings for a single device from hidden files in the download
 * directory, and fetches any recording that is not yet on disk. The intent supplies the selected
 * index, the date, the device id and a VIP flag. The shared static mDataList is reversed in place
 * and handed to a horizontal list. playVideo looks for the local file and, when it is missing,
 * asks the server for a URL; onSuccess downloads it, renames it and calls playVideo again. One
 * MediaPlayer serves every recording, while a one-second timer drives the portrait and landscape
 * time labels and seek bars together. Deleting a recording removes its name from mDataList and
 * moves to a neighbouring recording, or finishes the screen when none remain.
 */
package com.dalvevel.tony.smarthouse.activity.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.adapter.ZLHTCloudPlayDownListAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CloudRecordPathBean;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.helper.DownloadUtilHelper;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumHelper;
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
import java.util.Collections;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the callback for list item taps, view clicks, surface lifecycle, HTTP results and both
 * seek bars, so every event source reports back to this one activity instance.
 */
public class ZLHTCloudPlayActivity extends BaseActivity implements ZLHTCloudPlayDownListAdapter.NewPlayDownInterface
        , View.OnClickListener, SurfaceHolder.Callback, HttpResponceCallback, SeekBar.OnSeekBarChangeListener {


    /**
     * 缓存视频文件列表
     */
    public static ArrayList<String> mDataList = new ArrayList<>();
    private final String mDownloadUrl = null;
    /**
     * Built in initData over mDataList and attached to the RecyclerView in initView; its data list
     * is read back in onClickListItem to resolve a tapped position to a file name.
     */
    public ZLHTCloudPlayDownListAdapter mDataAdapter = null;
    public RecyclerView mDataRecyclerView = null;
    /**
     * Kept as a field so the scroll listener can ask for the first visible position once scrolling
     * stops.
     */
    private LinearLayoutManager llmanager = null;

    /**
     * Position of the current recording in mDataList after the reverse in initData, which is also
     * the adapter position; it is re-clamped after a delete.
     */
    private int mIndex = 0;

    /**
     * Created once in initView, reused for each recording through reset() in playVideo, and
     * released and set to null in onDestroy; the progress task checks for null before touching it.
     */
    private MediaPlayer mediaPlayer = null;
    private SurfaceHolder surfaceHolder = null;
    private SurfaceView mPlayViewView = null;
    private ViewGroup mVideoView = null;
    private FrameLayout mVideoContainerFl = null;

    /**
     * One-shot timer that restores the volume one second after playback starts; the task runs on
     * the Timer's own thread.
     */
    private Timer mWaitAudioTimer = null;
    private TimerTask mWaitAudioTimerTask = null;

    /**
     * Repeating timer that posts a progress refresh to the UI thread every second while playback
     * runs; it is replaced on each start and nulled on stop.
     */
    private Timer mGetPlayProgressTimer = null;
    private TimerTask mGetPlayProgressTimerTask = null;

    private ImageView mPlayPauseImageView = null;       ///播放暂停按钮
    private ImageView mHPPlayPauseImageView = null;     ///播放暂停按钮
    private ImageView mFullScreenImageView = null;      ///全屏按钮
    private ImageView mHFullScreenImageView = null;     ///全屏按钮
    private ImageView mMuteImageView = null;            ///静音按钮

    /**
     * When true at prepare time, onPrepared simulates a play/pause tap so the new recording ends
     * up paused, then clears the flag.
     */
    private boolean mDownloadSucessful = false;

    private TextView mPlayTimeTextView = null;          ///竖控制栏播放时间
    private TextView mPlayTotalTimeTextView = null;     ///竖控制栏播放总时间
    private TextView mHPlayTimeTextView = null;         ///横控制栏播放时间
    private TextView mHPlayTotalTimeTextView = null;    ///横控制栏播放总时间
    private SeekBar mHPlaySeekbar = null;               ///横播放进度
    private SeekBar mPlaySeekbar = null;                ///竖播放进度

    private TextView mPlaySpeedTextView = null;         ///竖播放倍数
    private TextView mHPlaySpeedTextView = null;        ///横播放倍数

    /**
     * 是否正在拖动进度条，拖动期间不更新进度，停止拖动时跳转到对应播放位置
     */
    private boolean mIsSeekProgress = false;

    /**
     * Date parts and device id from the intent; each one is sent unchanged with both the
     * download-URL request and the delete request.
     */
    private int mCurrentYear = 0;
    private int mCurrentMonth = 0;
    private int mCurrentDay = 0;
    private String mDeviceId = null;

    /**
     * Name of the recording on screen. It is set from the list, replaced by the server's key in
     * onSuccess, and used for the save rename, the delete request and replay after the end.
     */
    private String mCurFileName = null;

    /**
     * When 0, both speed labels are hidden in initView, so the 2x control is only reachable for
     * other values.
     */
    private int mVip = 0;

    /**
     * The landscape control bar; it and the back overlay are shown only while the screen is in
     * landscape.
     */
    private LinearLayout mHControlLinearlayout = null;
    private RelativeLayout mTitleRelativeLayout = null;
    private LinearLayout mControlLinearlayout = null;
    private RelativeLayout mDataRelativeLayout = null;
    private ImageView mBackImageView = null;

    private ImageView mDownloadImageView = null;
    private ImageView mDeleteImageView = null;

    private final Intent intent = new Intent();

    /**
     * Cleared each time initData runs and filled with names whose delete succeeded; because it is
     * static, it outlives this activity instance.
     */
    public static ArrayList<String> mDeleteFileArrayList = new ArrayList<>();

    /**
     * Receives the system-bar padding from the insets listener in initView; its fitsSystemWindows
     * flag is switched off for landscape and back on for portrait.
     */
    LinearLayout rootLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zlhtcloud_play);

        // Pads the title bar's top by the status bar height so the title sits below the status
        // bar; the other padding values are kept.
        RelativeLayout title = findViewById(R.id.home_title_layout);
        ViewCompat.setOnApplyWindowInsetsListener(title, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                Insets statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                int topPadding = statusBars.top;
                view.setPadding(view.getPaddingLeft(), topPadding, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
        });
        // Asks for an inset dispatch so the listener above runs even if insets were already
        // delivered.
        ViewCompat.requestApplyInsets(title);

        // Order matters: initData builds the adapter and mIndex that initView uses for scrolling,
        // and initView creates mediaPlayer and surfaceHolder that playVideo needs.
        initData();

        initView();

        initListener();

        // mDataList must not be empty and mIndex must be in range here, otherwise get() throws an
        // IndexOutOfBoundsException before any playback starts.
        mCurFileName = mDataList.get(mIndex);

        playVideo(mDataList.get(mIndex));
    }

    /**
     * 初始化初始化参数
     */
    public void initData() {
        // Starts each opening of this screen with an empty deleted-names list.
        mDeleteFileArrayList.clear();

        // The incoming index refers to the list before the in-place reverse below. Example: with
        // [a,b,c,d,e] and index 0 ("a"), mIndex becomes 5-1-0=4, and position 4 of the reversed
        // [e,d,c,b,a] is still "a". Because the static list itself is reversed, any other reader
        // of mDataList sees the reversed order afterwards.
        mIndex = getIntent().getIntExtra("index", 0);
        ///倒序显示，需要做一次转换
        mIndex = mDataList.size() - 1 - mIndex;

        // Missing extras fall back to 0 for the numbers and null for the device id.
        mCurrentYear = getIntent().getIntExtra("year", 0);
        mCurrentMonth = getIntent().getIntExtra("month", 0);
        mCurrentDay = getIntent().getIntExtra("day", 0);
        mDeviceId = getIntent().getStringExtra("device_id");
        mVip = getIntent().getIntExtra("Cloud_vip", 0);

        // The adapter reports taps through setInterface to onClickListItem below.
        mDataAdapter = new ZLHTCloudPlayDownListAdapter(this);
        mDataAdapter.setInterface(this);

        ///倒序
        Collections.reverse(mDataList);

        mDataAdapter.setData(mDataList);
        // Highlights the starting recording using the converted index.
        mDataAdapter.setSelectIndex(mIndex);
    }

    /**
     * 初始化界面控件
     */
    public void initView() {
        rootLayout = findViewById(R.id.root_layout);

        setStatusBar();
        setToolBar(0, R.string.picture_recording, 1);
        toolbarMenuIv.setOnClickListener(this);

        ///设置顶部导航栏颜色背景及文字颜色
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.playback_black));
        StatusBarUtils.StatusBarLightMode(this);
        headImageView.setImageResource(R.drawable.pb_return);
        toolbarTitle.setTextColor(Color.WHITE);
        toolbarTitle.setTextSize(12f);

        mPlayPauseImageView = findViewById(R.id.play_pause_iv);     ///播放暂停按钮
        mHPPlayPauseImageView = findViewById(R.id.h_play_pause_iv);

        mPlayTimeTextView = findViewById(R.id.play_time_tv);        ///竖控制栏播放时间
        mPlayTotalTimeTextView = findViewById(R.id.play_total_time_tv);     ///竖控制栏播放总时间
        mPlaySeekbar = findViewById(R.id.play_progree);

        mHPlaySeekbar = findViewById(R.id.h_play_progree);
        // Both bars stay disabled until onPrepared, so no seek can run before the player knows its
        // duration.
        mHPlaySeekbar.setEnabled(false);
        mPlaySeekbar.setEnabled(false);
        Log.e("ZG", "mHPlaySeekbar: " + mHPlaySeekbar.isEnabled() + ", mPlaySeekbar: " + mPlaySeekbar.isEnabled());

        mHPlayTimeTextView = findViewById(R.id.h_play_time_tv);
        mHPlayTotalTimeTextView = findViewById(R.id.h_play_total_time_tv);

        mMuteImageView = findViewById(R.id.mute_iv);
        mFullScreenImageView = findViewById(R.id.full_screen_iv);
        mHFullScreenImageView = findViewById(R.id.h_full_screen_iv);

        mBackImageView = findViewById(R.id.back);
        // Hidden in portrait; the full-screen handler shows it and onKeyDown hides it again.
        mBackImageView.setVisibility(View.GONE);

        mHControlLinearlayout = findViewById(R.id.h_control_ll);
        mTitleRelativeLayout = findViewById(R.id.home_title_layout);
        mControlLinearlayout = findViewById(R.id.control_ll);
        mDataRelativeLayout = findViewById(R.id.data_rl);

        mPlaySpeedTextView = findViewById(R.id.speed_tv);
        mHPlaySpeedTextView = findViewById(R.id.h_speed_tv);

        mDownloadImageView = findViewById(R.id.cloud_download_iv);
        mDownloadImageView.setClickable(true);
        LogUtil.e("mDownloadImageView: " + mDownloadImageView);

        mDeleteImageView = findViewById(R.id.delete_iv);

        mDataRecyclerView = findViewById(R.id.video_rv);
        // Horizontal, non-reversed layout; the reversed order comes from the data itself.
        llmanager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        //创建布局管理
        mDataRecyclerView.setLayoutManager(llmanager);
        //设置适配器
        mDataRecyclerView.setAdapter(mDataAdapter);
        // In portrait the root is padded by the status bar top, the navigation bar bottom and the
        // system-bar sides; in landscape the padding is zero so the video can fill the screen.
        // Returning CONSUMED keeps children from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                int topPadding = insets.top;
                insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                int bottom = insets.bottom;
                insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                int left = insets.left;
                int right = insets.right;
                // Orientation is read from the current configuration at each dispatch, so the
                // padding follows the rotation requested in onClick and onKeyDown.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    view.setPadding(0, 0, 0, 0);
                } else {
                    view.setPadding(left, topPadding, right, bottom);
                }
                return WindowInsetsCompat.CONSUMED;
            }
        });
        ViewCompat.requestApplyInsets(rootLayout);
        // When a scroll settles, asks the list to scroll to the first visible position; this works
        // together with the snap helper attached below.
        mDataRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //recyclerView  已经滑动的view
                //newState   RecyclerView滑动的状态
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滑动

                    //获取第一个可见的item position
                    int firstVisibleItemPosition = llmanager.findFirstVisibleItemPosition();
                    LogUtil.e("firstVisibleItemPosition: " + firstVisibleItemPosition);
                    //滑动到指定位置
                    mDataRecyclerView.scrollToPosition(firstVisibleItemPosition);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Snaps the list to an item after a fling.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(mDataRecyclerView);

        // Scrolls so the item before the selection comes first, which leaves the selected item
        // second. Example: 6 items and mIndex 3 give a scroll to position 2; with mIndex 0 no
        // scroll is done and the list stays at its start.
        if (mIndex == mDataList.size() - 1 && mDataList.size() > 2) {
            mDataRecyclerView.scrollToPosition(mIndex - 1);
        } else if (mIndex > 0) {
            mDataRecyclerView.scrollToPosition(mIndex - 1);
        }

        // Only the visibility changes here; the click listeners below are still attached to the
        // hidden labels.
        if (mVip == 0) {
            mPlaySpeedTextView.setVisibility(View.GONE);
            mHPlaySpeedTextView.setVisibility(View.GONE);
        }

        mPlaySpeedTextView.setOnClickListener(this);
        mHPlaySpeedTextView.setOnClickListener(this);

        // Taps on either video view reach onClick, where they toggle the landscape controls.
        mVideoView = findViewById(R.id.video_view);
        mVideoContainerFl = findViewById(R.id.video_container_fl);

        mVideoView.setOnClickListener(this);
        mPlayViewView = findViewById(R.id.video_play_view);
        mPlayViewView.setOnClickListener(this);

        // The display is attached later in surfaceCreated through the callback registered below,
        // so the player can be prepared before the surface exists.
        mediaPlayer = new MediaPlayer();
        surfaceHolder = mPlayViewView.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * 初始化界面控件监听器
     */
    public void initListener() {
        // Each listener is attached only if its view exists in the layout; both seek bars share
        // this activity as listener, so either one seeks the same player.
        if (mPlayPauseImageView != null)
            mPlayPauseImageView.setOnClickListener(this);
        if (mHPPlayPauseImageView != null)
            mHPPlayPauseImageView.setOnClickListener(this);
        if (mFullScreenImageView != null)
            mFullScreenImageView.setOnClickListener(this);
        if (mHFullScreenImageView != null)
            mHFullScreenImageView.setOnClickListener(this);
        if (mMuteImageView != null)
            mMuteImageView.setOnClickListener(this);
        if (mHPPlayPauseImageView != null)
            mHPPlayPauseImageView.setOnClickListener(this);

        if (mBackImageView != null)
            mBackImageView.setOnClickListener(this);

        if (mPlaySeekbar != null)
            mPlaySeekbar.setOnSeekBarChangeListener(this);
        if (mHPlaySeekbar != null)
            mHPlaySeekbar.setOnSeekBarChangeListener(this);

        LogUtil.e("1 mDownloadImageView: " + mDownloadImageView);
        // The download button saves the cached copy under its final name; it is shown only when
        // playVideo found the .mp4bak file.
        if (mDownloadImageView != null) {
            LogUtil.e("2 mDownloadImageView: " + mDownloadImageView);
            mDownloadImageView.setOnClickListener(this);
        }

        if (mDeleteImageView != null)
            mDeleteImageView.setOnClickListener(this);
    }

    /**
     * 注册下标监听回调函数
     *
     * @param index
     */
    @Override
    public void onClickListItem(int index) {
        // index is an adapter position; mIndex and the current name are updated before playback so
        // that delete and replay act on the tapped recording.
        mIndex = index;

        mCurFileName = mDataAdapter.getData().get(index);

        playVideo(mDataAdapter.getData().get(index));
    }

    @Override
    protected void onDestroy() {
        // Timers are stopped before the player is released so their tasks stop touching it;
        // setting the field to null makes a progress refresh that was already queued return early.
        super.onDestroy();

        stopMuteAudioTimer();
        stopPlayProgress();

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();

        mediaPlayer = null;
    }

    /**
     * Mutes now and restores full volume 1000 ms later on the timer thread. The restore is
     * skipped while the mute button is selected.
     */
    public void startMuteAudioTimer() {
        mediaPlayer.setVolume(0, 0);

        // A new Timer is created on every call, so playVideo cancels the previous one through
        // stopMuteAudioTimer before preparing the next file.
        mWaitAudioTimer = new Timer();
        mWaitAudioTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Reads the mute button's selection when the task fires, so a mute chosen during
                // the first second keeps the sound off.
                if (!mMuteImageView.isSelected())
                    mediaPlayer.setVolume(1, 1);
            }
        };
        mWaitAudioTimer.schedule(mWaitAudioTimerTask, 1000);
    }

    /**
     * Fields are not cleared, and Timer.cancel and TimerTask.cancel have no further effect when
     * repeated, so calling this twice does no harm.
     */
    public void stopMuteAudioTimer() {
        if (mWaitAudioTimerTask != null)
            mWaitAudioTimerTask.cancel();
        if (mWaitAudioTimer != null)
            mWaitAudioTimer.cancel();
    }

    /**
     * 播放视频
     *
     * @param fileName 播放视频文件名
     */
    public void playVideo(String fileName) {
        // Recordings live as hidden files: the directory, "/.", the name, then ".mp4" for a copy
        // saved with the download button or ".mp4bak" for a copy that is only cached. The download
        // button is offered only in the cached case.
        String filePathString = CommonUtil.getDownloadCloudPath() + "/" + "." + fileName + ".mp4";
        File playFile = new File(filePathString);
        if (!playFile.exists()) {
            filePathString = CommonUtil.getDownloadCloudPath() + "/" + "." + fileName + ".mp4bak";
            playFile = new File(filePathString);
            mDownloadImageView.setVisibility(View.VISIBLE);
        } else {
            mDownloadImageView.setVisibility(View.GONE);
        }
        // If either file exists it is played and the method returns; otherwise it falls through to
        // the server request at the end.
        if (playFile.exists()) {
            try {
                // reset() returns the player to the idle state so a new data source can be set;
                // prepareAsync finishes in onPrepared. Any exception is only printed, and the
                // previous UI state stays.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(filePathString);
                stopMuteAudioTimer();
                mediaPlayer.prepareAsync();
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The title is six characters from the name turned into "xx:xx:xx": colons go in at 4
            // and then at 2. Example: "1234567" gives "123456", then "1234:56", then "12:34:56".
            if (fileName.length() == 7) {
                StringBuffer stringBuffer = new StringBuffer(fileName.substring(0, 6));
                stringBuffer.insert(4, ":");
                stringBuffer.insert(2, ":");

                toolbarTitle.setText(stringBuffer);
            } else if (fileName.length() >= 15) {
                // Long names take characters 8 to 13; for example "abcdefgh123456x" shows
                // "12:34:56".
                StringBuffer stringBuffer = new StringBuffer(fileName.substring(8, 14));
                stringBuffer.insert(4, ":");
                stringBuffer.insert(2, ":");

                toolbarTitle.setText(stringBuffer);
            } else {
                // Other lengths take the six characters before the last one; for example
                // "abc1234567" gives "123456", so names in this branch need at least seven
                // characters.
                StringBuffer stringBuffer = new StringBuffer(fileName.substring(fileName.length() - 7, fileName.length() - 1));
                stringBuffer.insert(4, ":");
                stringBuffer.insert(2, ":");

                toolbarTitle.setText(stringBuffer);
            }

            // At the end of playback the play button is marked selected, which means paused, and
            // the seek bar was left at 100 by the last tick. The next tap therefore resumes and
            // replays the file through playVideo. The speed labels go back to 1x.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayProgress();
                    mPlayPauseImageView.setSelected(true);
                    mPlayPauseImageView.setImageResource(R.drawable.pb_play);
                    mHPPlayPauseImageView.setImageResource(R.drawable.pb_play);

                    mMuteImageView.setEnabled(false);

                    mHPlaySpeedTextView.setSelected(false);
                    mPlaySpeedTextView.setSelected(false);

                    mHPlaySpeedTextView.setText("1x");
                    mPlaySpeedTextView.setText("1x");
                }
            });
            // Runs once the async prepare finishes. It starts playback at 1x, silences the first
            // second through startMuteAudioTimer, enables seeking, starts the progress timer and
            // shows the pause icon.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.setVolume(1, 1);
                    mediaPlayer.start();

                    // Mutes right after start and restores the volume 1000 ms later, unless the
                    // mute button is selected by then.
                    startMuteAudioTimer();
                    mMuteImageView.setEnabled(true);

                    mHPlaySpeedTextView.setSelected(false);
                    mPlaySpeedTextView.setSelected(false);

                    mHPlaySpeedTextView.setText("1x");
                    mPlaySpeedTextView.setText("1x");

                    // The player's rate is set back to 1.0 so a 2x speed chosen for the previous
                    // file does not carry over to this one.
                    PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                    playbackParams.setSpeed(1.0f);
                    mediaPlayer.setPlaybackParams(playbackParams);

                    startPlayProgress();
                    mPlaySeekbar.setEnabled(true);
                    mHPlaySeekbar.setEnabled(true);

                    mPlayPauseImageView.setSelected(false);
                    mPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                    mHPPlayPauseImageView.setImageResource(R.drawable.pb_pause);

                    // Simulating a tap runs the pause branch of onClick, which stops the progress
                    // timer and pauses the player.
                    if (mDownloadSucessful) {
                        mPlayPauseImageView.callOnClick();
                    }
                    mDownloadSucessful = false;
                }
            });

            return;
        }

        // The wait dialog is hidden by the onSuccess and onFailure paths once the request answers.
        DialogUtils.getInstance().showWaitDialog(this, getString(R.string.is_loading));
        // Sends the stored token, device, date and file name; the reply comes back to onSuccess as
        // a CloudRecordPathBean under the download-URL API name, or to onFailure.
        RequestApiDataUtils.getInstance().getDownloadCloudRecordPath("", UserPreferenceUtils.read("zlht_cloud_token", "")
                , mDeviceId, mCurrentYear, mCurrentMonth, mCurrentDay, fileName, CloudRecordPathBean.class, this);
    }

    /**
     * 开始获取视频播放进度
     */
    private void startPlayProgress() {
        // Cancelling first guarantees at most one progress timer is running.
        stopPlayProgress();

        mGetPlayProgressTimer = new Timer();
        mGetPlayProgressTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer fires on its own thread, so the view updates are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            // The activity may already be destroyed when this posted refresh runs.
                            if (mediaPlayer == null) {
                                return;
                            }

                            // Within 2 ms of the end the labels show the full duration and the
                            // bars show 100. Example: duration 60000 and position 59999 show
                            // "01:00" and 100, so the last tick reads as finished, and onClick's
                            // replay check relies on this.
                            if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() - 2) {
                                mHPlayTimeTextView.setText(stringForTime(mediaPlayer.getDuration()));
                                mPlayTimeTextView.setText(stringForTime(mediaPlayer.getDuration()));
                                // While the user drags a bar its position is left alone;
                                // onStopTrackingTouch clears the flag after seeking.
                                if (!mIsSeekProgress) {
                                    mPlaySeekbar.setProgress(100);
                                    if (mHPlaySeekbar != null)
                                        mHPlaySeekbar.setProgress(100);
                                }
                            } else {
                                mHPlayTimeTextView.setText(stringForTime(mediaPlayer.getCurrentPosition()));
                                mPlayTimeTextView.setText(stringForTime(mediaPlayer.getCurrentPosition()));
                                if (!mIsSeekProgress) {
                                    // Integer percentage: position 30500 with duration 61000 gives
                                    // 3050000/61000 = 50. The product stays inside int while the
                                    // position is below about 21.4 million ms.
                                    mPlaySeekbar.setProgress(mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration());
                                    if (mHPlaySeekbar != null)
                                        mHPlaySeekbar.setProgress(mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration());
                                }
                            }

                            mPlayTotalTimeTextView.setText(stringForTime(mediaPlayer.getDuration()));
                            mHPlayTotalTimeTextView.setText(stringForTime(mediaPlayer.getDuration()));
                        }
                    }
                });
            }
        };
        // First refresh immediately, then every 1000 ms.
        mGetPlayProgressTimer.schedule(mGetPlayProgressTimerTask, 0, 1000);
    }

    /**
     * 结束获取视频播放进度
     */
    private void stopPlayProgress() {
        // A cancelled Timer cannot be scheduled again, so the fields are nulled and
        // startPlayProgress builds new ones.
        if (mGetPlayProgressTimerTask != null) {
            mGetPlayProgressTimerTask.cancel();
            mGetPlayProgressTimerTask = null;
        }
        if (mGetPlayProgressTimer != null) {
            mGetPlayProgressTimer.cancel();
            mGetPlayProgressTimer = null;
        }
    }

    /**
     * Shared buffer for stringForTime, which empties it before each format; it is only used from
     * the progress refresh on the UI thread.
     */
    StringBuilder mFormatBuilder = new StringBuilder();
    Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    /**
     * 将毫秒数格式化为播放时间字符串
     *
     * @param milliseconds
     * @return
     */
    private String stringForTime(int milliseconds) {
        // Partial seconds are dropped. Example: 3725000 ms gives 3725 s, which is 1 hour, 2
        // minutes and 5 seconds, shown as "1:02:05"; 65000 ms shows "01:05" because hours are
        // printed only when above zero.
        int totalSeconds = milliseconds / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * 处理点击事件回调
     *
     * @param view 被点击的界面控件
     */
    @Override
    public void onClick(View view) {
        // The play/pause, speed and full-screen cases keep the portrait and landscape controls in
        // step, so changing one case usually means changing its twin.
        switch (view.getId()) {
            case R.id.back:
            // The landscape full-screen button leaves full screen through the back-key path; the
            // null event is never used because the back key is handled in onKeyDown.
            case R.id.h_full_screen_iv:
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
            case R.id.play_pause_iv:
            case R.id.h_play_pause_iv:

                // A selected play button means paused; each button's own state is flipped, and the
                // portrait one decides the branch.
                mPlayPauseImageView.setSelected(!mPlayPauseImageView.isSelected());
                mHPPlayPauseImageView.setSelected(!mHPPlayPauseImageView.isSelected());
                if (mPlayPauseImageView.isSelected()) {
                    mPlayPauseImageView.setImageResource(R.drawable.pb_play);
                    mHPPlayPauseImageView.setImageResource(R.drawable.pb_play);

                    // The player is touched only while the surface view is visible.
                    synchronized (this) {
                        if (mPlayViewView.getVisibility() == View.VISIBLE) {
                            stopPlayProgress();
                            mediaPlayer.pause();
                        }
                    }
                } else {
                    mPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                    mHPPlayPauseImageView.setImageResource(R.drawable.pb_pause);

                    mMuteImageView.setEnabled(true);

                    synchronized (this) {
                        if (mPlayViewView.getVisibility() == View.VISIBLE) {
                            // Resuming always plays at 1x.
                            PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                            playbackParams.setSpeed(1.0f);
                            mediaPlayer.setPlaybackParams(playbackParams);

                            mediaPlayer.start();
                            startPlayProgress();
                        }

                        //如果滚动条为终点，再次播放需要从头开始播放
                        if (mPlaySeekbar.getProgress() == 100) {
                            // playVideo resets and prepares the same file again, and onPrepared
                            // restarts it from the beginning.
                            playVideo(mCurFileName);
                        }
                    }
                }
                break;
            case R.id.full_screen_iv:
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int rotate = windowManager.getDefaultDisplay().getRotation();
                // Full screen is entered only from the natural or upside-down rotation. In full
                // screen the video views fill the window, the portrait controls, title and list
                // are hidden, and the landscape bar and back overlay are shown.
                if (rotate == Surface.ROTATION_0 || rotate == Surface.ROTATION_180) {
                    getWindow().getDecorView().setSystemUiVisibility(0x00001706);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // Together with the insets listener, which pads nothing in landscape, this
                    // lets the video run under the system bars.
                    rootLayout.setFitsSystemWindows(false);

                    if (mVideoView != null) {
                        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        mVideoView.setLayoutParams(layoutParams);
                    }

                    if (mVideoContainerFl != null) {
                        ViewGroup.LayoutParams layoutParams = mVideoContainerFl.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        mVideoContainerFl.setLayoutParams(layoutParams);
                    }

                    mControlLinearlayout.setVisibility(View.GONE);
                    mTitleRelativeLayout.setVisibility(View.GONE);
                    mDataRelativeLayout.setVisibility(View.GONE);

                    mBackImageView.setVisibility(View.VISIBLE);
                    mHControlLinearlayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mute_iv:
                // Mute affects only this player's volume, not the system volume, and the
                // mute-timer task checks this selection before restoring sound.
                mMuteImageView.setSelected(!mMuteImageView.isSelected());
                if (mMuteImageView.isSelected()) {
                    mMuteImageView.setImageResource(R.drawable.pb_mute);

                    if (mPlayViewView.getVisibility() == View.VISIBLE) {
                        mediaPlayer.setVolume(0, 0);
                    }
                } else {
                    mMuteImageView.setImageResource(R.drawable.pb_soundsize);

                    if (mPlayViewView.getVisibility() == View.VISIBLE) {
                        mediaPlayer.setVolume(1, 1);
                    }
                }
                break;
            case R.id.video_view:
            case R.id.video_play_view:
                WindowManager windowManager1 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int rotate1 = windowManager1.getDefaultDisplay().getRotation();
                //横屏时点击画面切换横屏控制栏的显示
                if (rotate1 != Surface.ROTATION_0 && rotate1 != Surface.ROTATION_180) {
                    // In landscape a tap on the video toggles the landscape bar and the back
                    // overlay together.
                    if (mHControlLinearlayout.getVisibility() == View.VISIBLE) {
                        mBackImageView.setVisibility(View.GONE);
                        mHControlLinearlayout.setVisibility(View.GONE);
                    } else {
                        mBackImageView.setVisibility(View.VISIBLE);
                        mHControlLinearlayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.h_speed_tv:
            case R.id.speed_tv:
                // The label's state before the tap decides the speed: not selected gives 2x,
                // selected gives 1x. Both labels then take the opposite state.
                boolean selected = view.isSelected();
                // A tap while paused or not yet prepared is ignored, and the labels keep their
                // state.
                if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                    return;
                }

                mPlaySpeedTextView.setSelected(!selected);
                mHPlaySpeedTextView.setSelected(!selected);

                if (!selected) {
                    mPlaySpeedTextView.setText("2x");
                    mHPlaySpeedTextView.setText("2x");
                } else {
                    mPlaySpeedTextView.setText("1x");
                    mHPlaySpeedTextView.setText("1x");
                }

                if (!selected) {
                    if (mediaPlayer != null) {
                        // The rate change applies immediately while playing; onPrepared and resume
                        // set it back to 1.0.
                        PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                        playbackParams.setSpeed(2.0f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                    }
                } else {
                    if (mediaPlayer != null) {
                        PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                        playbackParams.setSpeed(1.0f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                    }
                }
                break;
            case R.id.cloud_download_iv:
                // Saving needs no network: the cached .mp4bak copy is renamed to .mp4 and passed
                // to the album helper. Once renamed, playVideo finds the .mp4 file and keeps the
                // button hidden.
                File file = new File(CommonUtil.getDownloadCloudPath() + "/" + "." + mCurFileName + ".mp4bak");
                File file1 = new File(CommonUtil.getDownloadCloudPath() + "/" + "." + mCurFileName + ".mp4");
                file.renameTo(file1);
                PhotoAlumHelper.getInstance().insertFile(file1);

                ToastUtils.getInstance().showToast(this, getString(R.string.download_successful), 5000);

                mDownloadImageView.setVisibility(View.GONE);
                break;
            case R.id.delete_iv:
                // The request is sent only after the user confirms; the result arrives in
                // onSuccess under the delete API name, with the deleted name as baseName.
                DialogUtils.getInstance().showAskDialog(this, getString(R.string.remind),
                        getString(R.string.sure_to_delete_the_cloud_video), new DialogUtils.DialogNewCallback() {
                            @Override
                            public void exectEvent() {
                                RequestApiDataUtils.getInstance().deleteCloudRecord(null, UserPreferenceUtils.read("zlht_cloud_token", "")
                                        , mDeviceId, mCurrentYear, mCurrentMonth, mCurrentDay, mCurFileName, CommonReturnBean.class, ZLHTCloudPlayActivity.this);
                            }

                            @Override
                            public void exectCancel() {
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back returns to the portrait layout instead of leaving: the container
        // height is set to 0, the portrait controls and list come back, and the landscape bar is
        // hidden. Only in portrait does back leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int rotate = windowManager.getDefaultDisplay().getRotation();
            if (rotate == Surface.ROTATION_90 || rotate == Surface.ROTATION_270) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                rootLayout.setFitsSystemWindows(true);
                StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.playback_black));
                StatusBarUtils.StatusBarLightMode(this);

                if (mVideoView != null) {
                    ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mVideoView.setLayoutParams(layoutParams);
                }

                if (mVideoContainerFl != null) {
                    ViewGroup.LayoutParams layoutParams = mVideoContainerFl.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = 0;
                    mVideoContainerFl.setLayoutParams(layoutParams);
                }

                mControlLinearlayout.setVisibility(View.VISIBLE);
                mTitleRelativeLayout.setVisibility(View.VISIBLE);
                mDataRelativeLayout.setVisibility(View.VISIBLE);

                mBackImageView.setVisibility(View.GONE);
                mHControlLinearlayout.setVisibility(View.GONE);
            } else {
                onBackPressed();
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume keys adjust the music stream directly, showing the system volume UI and
            // playing the feedback sound; any exception is printed and the key still counts as
            // handled.
            try {
                AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            try {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

        // The keys listed here are reported as handled, so default handling does not run for them.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Binds the player to the surface; prepare may finish before this runs, because playVideo
        // does not wait for the surface.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onResponceStart(String apiName) {

    }

    @Override
    public void onSuccess(String apiName, String baseName, Object entity) {
        // Dispatch relies on the exact API names the request helper reports, including the
        // trailing '?'.
        if ("aicloud/cloud_storage/app/v1/get_record_download_url?".equals(apiName)) {
            CloudRecordPathBean cloudRecordPathBean = (CloudRecordPathBean) entity;
            // A ret code of 0 means a URL was returned; any other code ends in an error toast
            // below.
            if (cloudRecordPathBean.getRet_code() == 0) {
                String fileName = null;
                String filePath = null;

                // If the map holds several entries, the loop keeps only the last one iterated as
                // the key and URL.
                if (cloudRecordPathBean.getResult() != null && cloudRecordPathBean.getResult() != null &&
                        cloudRecordPathBean.getResult().values() != null) {
                    for (String key : cloudRecordPathBean.getResult().keySet()) {
                        fileName = key;
                        filePath = cloudRecordPathBean.getResult().get(key);
                    }
                } else {
                    hideWaitDialogOnUi();
                    return;
                }

                // With no usable entry the wait dialog is hidden and nothing is downloaded.
                if (fileName == null || filePath == null) {
                    hideWaitDialogOnUi();
                    return;
                }

                // The server's key replaces the current name, and the download callbacks use a
                // local copy of it, so a later tap cannot change the renames or the replay.
                mCurFileName = fileName;
                final String downloadName = fileName;

                // A stale cached copy with the same name is removed before the new download
                // starts.
                File existFile = new File(CommonUtil.getDownloadCloudPath() + "/" + "." + fileName + ".mp4bak");
                if (existFile.exists()) {
                    existFile.delete();
                }

                // The download goes to a ".bak" file that playVideo never looks for, and it is
                // renamed to ".mp4bak" only on success, so a partial file is never played.
                DownloadUtilHelper.get().download(filePath,
                        CommonUtil.getDownloadCloudPath() + "/" + "." + fileName + ".bak", new DownloadUtilHelper.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                LogUtil.e("download ok!");
                                File tmpFile = new File(CommonUtil.getDownloadCloudPath() + "/" + "." + downloadName + ".bak");
                                File destFile = new File(CommonUtil.getDownloadCloudPath() + "/" + "." + downloadName + ".mp4bak");
                                tmpFile.renameTo(destFile);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            DialogUtils.getInstance().hideDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // If the user moved to another recording meanwhile, the
                                        // file stays cached and plays when that recording is
                                        // picked again.
                                        if (downloadName.equals(mCurFileName)) {
                                            playVideo(downloadName);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onDownloading(int progress) {
                                LogUtil.e("download progress: " + progress);
                            }

                            // A failed download hides the wait dialog and shows a connection
                            // toast; no retry is made.
                            @Override
                            public void onDownloadFailed() {
                                LogUtil.e("download failed!");

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            DialogUtils.getInstance().hideDialog();

                                            ToastUtils.getInstance().showToast(ZLHTCloudPlayActivity.this, R.string.network_not_connected);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });
            } else {
                // Code 2011 gets the expired-video message; any other non-zero code is shown with
                // its number and the server's error message.
                if (cloudRecordPathBean.getRet_code() == 2011) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.getInstance().hideDialog();
                            ToastUtils.getInstance().showToast(ZLHTCloudPlayActivity.this, R.string.The_video_has_expired);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.getInstance().hideDialog();
                            ToastUtils.getInstance().showToast(ZLHTCloudPlayActivity.this, getString(R.string.server_wrong)
                                    + "[" + cloudRecordPathBean.getRet_code() + cloudRecordPathBean.getErr_msg() + "]");
                        }
                    });
                }
            }
        } else if ("aicloud/cloud_storage/app/v1/delete_record?".equals(apiName)) {
            // On success, the entry equal to baseName is found in mDataList, recorded as deleted,
            // its cached file and bare hidden file are removed, and the entry is dropped from the
            // list.
            CommonReturnBean commonReturnBean = (CommonReturnBean) entity;
            if (commonReturnBean.getRet_code() == 0) {
                LogUtil.e("base: " + baseName);
                // The loop ends right after removing the entry, so the iterator is never advanced
                // over a changed list.
                for (String s : mDataList) {
                    if (s.equals(baseName)) {
                        mDeleteFileArrayList.add(s);
                        // Only the cached ".mp4bak" copy and the bare hidden name are removed
                        // here.
                        String mp4filePath = CommonUtil.getDownloadCloudPath() + "/" + "." + s + ".mp4bak";
                        File mp4File = new File(mp4filePath);
                        if (mp4File.exists()) {
                            mp4File.delete();
                        }
                        String filePath = CommonUtil.getDownloadCloudPath() + "/" + "." + s;
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }

                        mDataList.remove(s);
                        break;
                    }
                }

                // List updates and playback are done on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDataList.size() > 0) {
                            // Keeps mIndex in range after a removal. Example: 4 items with the
                            // last one selected and deleted leave 3 items, so mIndex goes from 3
                            // to 2.
                            if (mIndex >= mDataList.size()) {
                                mIndex = mIndex - 1;
                            }

                            if (mIndex < 0) {
                                mIndex = 0;
                            }

                            mDataAdapter.setSelectIndex(mIndex);
                            mDataAdapter.setData(mDataList);
                            // The recording now at mIndex becomes current and starts playing, even
                            // when the deleted one was not the one on screen.
                            mCurFileName = mDataList.get(mIndex);
                            mDataAdapter.notifyDataSetChanged();

                            //如果当前播放视频记录被删除，需要重新初始化播放器
                            playVideo(mCurFileName);
                        } else {
                            // With no recordings left, the screen closes.
                            finish();
                        }

                        ToastUtils.getInstance().showToast(ZLHTCloudPlayActivity.this, R.string.delete_success);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(ZLHTCloudPlayActivity.this,
                                getString(R.string.system_error_delete_devices_failed) + "[" + commonReturnBean.getErr_msg() +
                                        ":" + commonReturnBean.getRet_code() + "]");
                    }
                });
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        // All failure handling runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For the month query and download-URL calls, the error text is read as a JSON
                // reply to spot code 2011.
                if ("aicloud/cloud_storage/app/v1/query_month_record?".equals(apiName)
                        || "aicloud/cloud_storage/app/v1/get_record_download_url?".equals(apiName)) {
                    DialogUtils.getInstance().hideDialog();
                    Gson gson = new Gson();
                    try {
                        ///只取第一个 } 及之前的部分作为 JSON 解析
                        String jsonMsg = strMsg;
                        // Keeps the text up to and including the first '}'. Example:
                        // "{\"ret_code\":2011} extra" becomes "{\"ret_code\":2011}". If the brace
                        // is missing or at position 0, the whole text is parsed.
                        int i = jsonMsg.indexOf("}");
                        if (i > 0) {
                            jsonMsg = jsonMsg.substring(0, i + 1);
                        }
                        // Any parse error, or a null result that makes getRet_code throw, lands in
                        // the catch block, which shows the generic network toast with the raw
                        // text.
                        CommonReturnBean cloudRecordPathBean = gson.fromJson(jsonMsg, CommonReturnBean.class);
                        if (cloudRecordPathBean.getRet_code() == 2011) {
                            ToastUtils.getInstance().showToast(ZLHTCloudPlayActivity.this, R.string.The_video_has_expired);
                        } else {
                            ToastUtils.getInstance().showToast(ZLHTCloudPlayActivity.this, getString(R.string.network_error)
                                    + "(" + strMsg + ")");
                        }
                    } catch (Exception e) {
                        ToastUtils.getInstance().showToast(ZLHTCloudPlayActivity.this, getString(R.string.network_error)
                                + "(" + strMsg + ")");
                    }
                } else {
                    // Other API names only hide the dialog and show a plain network error.
                    DialogUtils.getInstance().hideDialog();
                    ToastUtils.getInstance().showToast(ZLHTCloudPlayActivity.this, R.string.network_error);
                }
            }
        });
    }

    @Override
    public void onLoading(String apiName, long total, long current) {

    }

    /**
     * Lets the onSuccess early returns hide the wait dialog from whatever thread delivered the
     * result.
     */
    private void hideWaitDialogOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.getInstance().hideDialog();
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses automatic bar updates so the progress timer does not pull the thumb away during a
        // drag.
        mIsSeekProgress = true;
    }

    /**
     * Seeking happens only when the touch is released, not on each progress change.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Maps the 0 to 100 bar value to milliseconds, multiplying before dividing to keep
        // precision. Example: 50 with a duration of 61000 gives 3050000/100 = 30500.
        int seekPosition = seekBar.getProgress() * mediaPlayer.getDuration() / 100;
        LogUtil.e("tmp: " + seekPosition + ", tmp1: " + seekPosition / 1000);
        mediaPlayer.seekTo(seekPosition);

        // Cleared after the seek so the next timer tick shows the new position on both bars.
        mIsSeekProgress = false;
    }
}
