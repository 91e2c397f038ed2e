/*
 * Plays back device recordings in one of three ways, chosen per clip by playVideo. A copy already
 * in the playback directory plays through MediaPlayer on a SurfaceView. A 19-character name is
 * streamed: a describe request is sent, getParamCB starts a device session, and PlaybackDataCB
 * feeds a DecodeVideoRunnable that draws into the GL view's SurfaceTexture, plus a
 * PlayAudioRunnable for audio frames. Any other name is downloaded to a ".tmp" file, renamed, then
 * played locally. The decoder, audio player, session id and mode flags are shared by the SDK
 * callbacks and the UI handlers, mostly under synchronized(this). A horizontal list switches
 * clips, and a delete command runs with a 60-second countdown.
 */
package com.dalvevel.tony.smarthouse.activity.player;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.decoder.util.DecodeAAC;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.adapter.NewPlayDownListAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.bean.UserDeviceInfo;
import com.dalvevel.tony.smarthouse.gl.TestGLSurfaceView;
import com.dalvevel.tony.smarthouse.gl.TestRenderer;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumHelper;
import com.dalvevel.tony.smarthouse.util.AppUtils;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.DensityUtils;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.StatusBarUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tony.data.Frame;
import tony.decode.DecodeVideoRunnable;
import tony.decode.PlayAudioRunnable;
import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

public class NewPlaybackActivity extends BaseActivity implements IAVListener, HttpResponceCallback, ParamListener, SurfaceTexture.OnFrameAvailableListener, PlayAudioRunnable.PlayAudioInterface, NewPlayDownListAdapter.NewPlayDownInterface, View.OnClickListener, SeekBar.OnSeekBarChangeListener, DecodeVideoRunnable.DecodeVideoInterface, SurfaceHolder.Callback, TestRenderer.UpdateImageListener, TestGLSurfaceView.ClickListener {

    /**
     * Audio player for a streamed clip. PlaybackDataCB creates it on the first audio frame;
     * playVideo, close and the end-of-stream branch of hardwareDecodeVideoData stop it and set it
     * to null.
     */
    private PlayAudioRunnable playAudioRunnable = null;
    /**
     * Decoder thread for a streamed clip. getParamCB creates and starts it paused once the
     * describe reply arrives, and PlaybackDataCB unpauses it after enough frames are queued.
     */
    private DecodeVideoRunnable mWorker;
    /**
     * Name of the selected clip. It comes from the "FileName" extra, is replaced by
     * onClickListItem, and is replayed by CallBack_Event and by the play button once the stream
     * has reached 100%.
     */
    private String mFileName = null;
    /**
     * Shows streamed video. While it is VISIBLE, pause, resume, mute and close treat the current
     * clip as a device stream rather than a local file.
     */
    private TestGLSurfaceView m_monitor_view = null;

    private SurfaceTexture surfaceTexture = null;
    private Surface surface = null;

    /**
     * Device taken from CommonUtil in initData. close sets it to null, which is how onDestroy
     * tells that cleanup has already run.
     */
    private Device mDevice = null;
    /**
     * Static, so it outlives the activity: when the intent has no "data" extra, the list left by
     * an earlier instance is reused, and initData reverses it again.
     */
    public static ArrayList<NetStruct.sdk_record_item_t> mDataList = new ArrayList<>();
    /**
     * Position of the selected clip in mDataList after initData has reversed it.
     */
    private int mIndex = 0;

    /**
     * Frame size from the describe reply. It is passed to the decoder with every video frame.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Video type from the describe reply, passed with every frame to the decoder. It stays -1
     * until the first reply arrives.
     */
    private int mVdieoType = -1;

    private final DecodeAAC mDecAAC = null;

    private RecyclerView mDataRecyclerView = null;
    private NewPlayDownListAdapter mPlayDownAdapter = null;

    /**
     * Session id returned by mDevice.startPlayback. PlaybackDataCB drops any frame tagged with
     * another id, so frames from an earlier stream are ignored. It is -1 before the first stream
     * starts.
     */
    private int mSessionId = -1;
    private SurfaceView mPlayViewView = null;
    private final Timer mProgressTimer = null;
    private final TimerTask mProgressTimerTask = null;

    /**
     * Bare file name of the running download. When all bytes have arrived, "<name>.tmp" in the
     * playback directory is renamed to this name.
     */
    private String downloadFile = null;
    /**
     * Output for the ".tmp" file. playVideo and the download button open it, downloadDataCB writes
     * and closes it, and closeDownloadStream closes it when a download ends early.
     */
    private FileOutputStream downloadWriteFos = null;
    /**
     * Payload bytes written so far. It is reset to 0 before each download, and while it is 0,
     * downloadDataCB drops every packet whose pack_no is not 0.
     */
    private int recv_len = 0;
    /**
     * Total size taken from the latest packet header; it is the divisor for the percentage shown
     * in the wait dialog.
     */
    private int total_len;

    /**
     * One-shot 30-second timeout for stream start and download. startWaitTimer replaces it and
     * stopWaitTimer cancels it.
     */
    private Timer mWaitTimeoutTimer = null;
    private TimerTask mWaitTimeoutTimerTask = null;
    /**
     * Repeating one-second timer that refreshes the time labels and seek bars while MediaPlayer
     * plays.
     */
    private Timer mGetPlayProgressTimer = null;
    private TimerTask mGetPlayProgressTimerTask = null;
    private final Timer mWaitDelTimeoutTimer = null;
    private final TimerTask mWaitDelTimeoutTimerTask = null;

    private TextView mPlayTimeTextView = null;
    private TextView mPlayTotalTimeTextView = null;

    private TextView mHPlayTimeTextView = null;
    private TextView mHPlayTotalTimeTextView = null;

    private SeekBar mHPlaySeekbar = null;

    private SeekBar mPlaySeekbar = null;
    private ImageView mPlayPauseImageView = null;
    private ImageView mHPPlayPauseImageView = null;
    private FrameLayout mVideoView = null;
    /**
     * True while the user drags a seek bar. Progress updates skip mPlaySeekbar during that time so
     * the thumb is not moved under the finger.
     */
    private boolean mIsSeekProgress = false;
    private ImageView mFullScreenImageView = null;
    private ImageView mHFullScreenImageView = null;
    private ImageView mDownloadImageView = null;
    private LinearLayout mControlLinearlayout = null;
    private RelativeLayout mTitleRelativeLayout = null;
    private RelativeLayout mDataRelativeLayout = null;
    private LinearLayout mHControlLinearlayout = null;
    /**
     * Reset to 0 each time a stream is requested.
     */
    private int mDecodeCount = 0;

    /**
     * Number of video frames in the streamed clip, from the describe reply.
     * hardwareDecodeVideoData divides frame numbers by it to get the percentage played.
     */
    private int mTotalVideoNum = 0;
    /**
     * Length of the streamed clip. It is multiplied by 1000 before being passed to stringForTime,
     * so it is used as seconds.
     */
    private int mTotalVideoTime = 0;

    private boolean isPlaying = true; //是否正在播放

    private LinearLayout rootLayout;
    private ImageView mBackImageView = null;
    private TextView mPlaySpeedTextView = null;
    /**
     * One player reused for every local file: playVideo calls reset before each new source, and
     * close releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer = null;
    private SurfaceHolder surfaceHolder = null;

    private ImageView mMuteImageView = null;

    /**
     * 1 while a download is in progress, 0 otherwise. The wait-timer task reads it to choose
     * between the download timeout toast and the connection timeout toast, then sets it back to 0.
     */
    private int mType = 0;
    /**
     * Set when a 19-character clip finishes downloading. onPrepared then clicks play/pause once,
     * so the local copy opens paused, and clears the flag.
     */
    private boolean mDownloadSucessful = false;

    private final boolean isDestroyed = false;

    private LinearLayoutManager llmanager = null;

    private RelativeLayout mBottomToolRelativeLayout = null;

    private ImageView mDownloadIv = null, mDeleteIv = null;
    /**
     * Message codes handled by mHandler: a one-second delete countdown tick, a delete success and
     * a delete failure.
     */
    private final int MSG_DELETE_COUNT = 1000;
    private final int MSG_DELETE_SUCCESSFUL = 1001;
    private final int MSG_DELETE_FAILED = 1002;
    /**
     * Ticks left before a delete request is reported as timed out. It is reset to 60 on each
     * delete.
     */
    private int mDeleteCount = 60;
    /**
     * Feature bit mask from the "device_funmark" extra. The delete button stays visible only if
     * the FUNCTION_SUPPORT_DELETE_RECORD bit is set.
     */
    private long mSupportFunc = 0;


    /**
     * Created while the activity is constructed, so it runs on that thread's looper. This lets
     * getParamCB post delete results from the SDK callback, and lets the countdown reschedule
     * itself.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_DELETE_COUNT) {
                // Each tick takes one off the counter. Starting from 60, the 60th tick reaches 0,
                // hides the dialog and shows the timeout toast without rescheduling, so the
                // timeout comes about 60 seconds after the request.
                mDeleteCount--;
                if (mDeleteCount == 0) {
                    DialogUtils.getInstance().hideDialog();
                    ToastUtils.getInstance().showToast(NewPlaybackActivity.this, getString(R.string.delete_device_record_timeout), 5000);
                    return false;
                }
                mHandler.sendEmptyMessageDelayed(MSG_DELETE_COUNT, 1000);
            } else if (message.what == MSG_DELETE_SUCCESSFUL) {
                // Remove the pending tick so a late countdown cannot show a timeout after the
                // result has arrived.
                mHandler.removeMessages(MSG_DELETE_COUNT);
                DialogUtils.getInstance().hideDialog();
                ToastUtils.getInstance().showToast(NewPlaybackActivity.this, getString(R.string.delete_device_record_successful), 5000);
                // Drop the deleted clip. If none remain the screen closes; otherwise the previous
                // clip is selected and played. For example, deleting index 3 of 5 leaves 4 items
                // and plays index 2. Deleting index 0 keeps index 0, which now holds the former
                // second item.
                mDataList.remove(mIndex);
                if (mDataList.size() == 0) {
                    finish();
                } else {
                    if (mIndex > 0)
                        mIndex = mIndex - 1;
                    mPlayDownAdapter.setSelectIndex(mIndex);
                    mPlayDownAdapter.notifyDataSetChanged();
                    onClickListItem(mIndex);
                }
            } else if (message.what == MSG_DELETE_FAILED) {
                mHandler.removeMessages(MSG_DELETE_COUNT);
                DialogUtils.getInstance().hideDialog();
                ToastUtils.getInstance().showToast(NewPlaybackActivity.this, getString(R.string.delete_device_record_fialed), 5000);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_playback);
        RelativeLayout relativeLayout = findViewById(R.id.home_title_layout);
        // Pad the title bar by the status bar height so its content sits below the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(relativeLayout, (v, insets) -> {
            int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            v.setPadding(v.getPaddingLeft(), statusBarHeight,
                    v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
        ViewCompat.requestApplyInsets(relativeLayout);

        // initData must come first: initView reads mFileName, mDevice, mSupportFunc and the
        // adapter it creates. Device listeners are only registered in initListener, after initView
        // has already started playback.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        mFileName = this.getIntent().getStringExtra("FileName");
        mDevice = CommonUtil.getDevice();
        // The record list arrives as a Serializable extra. When it is present it replaces the
        // static list.
        ArrayList<NetStruct.sdk_record_item_t> dataList = (ArrayList<NetStruct.sdk_record_item_t>) getIntent().getSerializableExtra("data");
        if (dataList != null) {
            mDataList = dataList;
        }
        // The list is reversed in place, so the "index" extra, which counts in the original order,
        // is mirrored next. With 5 items, index 1 becomes 5 - 1 - 1 = 3.
        Collections.reverse(mDataList);
        mIndex = this.getIntent().getIntExtra("index", 0);
        mIndex = mDataList.size() - 1 - mIndex;
        mSupportFunc = getIntent().getLongExtra("device_funmark", 0);
        mPlayDownAdapter = new NewPlayDownListAdapter(this);
        mPlayDownAdapter.setData(mDataList);
        mPlayDownAdapter.setInterface(this);
        mPlayDownAdapter.setSelectIndex(mIndex);
    }

    private void initView() {
        rootLayout = findViewById(R.id.rootLayout);
        setStatusBar();
        setToolBar(0, R.string.picture_recording, 1);
        toolbarMenuIv.setOnClickListener(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.playback_black));
        StatusBarUtils.StatusBarLightMode(this);
        headImageView.setImageResource(R.drawable.pb_return);
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbarTitle.setTextColor(Color.WHITE);
        toolbarTitle.setTextSize(12);

        m_monitor_view = findViewById(R.id.monitor_view);
        m_monitor_view.setOnclickListenerInterface(this);
        // Wrap the GL view's SurfaceTexture in a Surface for the decoder to draw into. Each new
        // frame fires onFrameAvailable, which requests a redraw.
        surfaceTexture = m_monitor_view.getSurfaceTexture();
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);

        mPlayViewView = findViewById(R.id.video_play_view);
        mPlayViewView.setOnClickListener(this);


        mPlayPauseImageView = findViewById(R.id.play_pause_iv);
        mHPPlayPauseImageView = findViewById(R.id.h_play_pause_iv);

        mPlayTimeTextView = findViewById(R.id.play_time_tv);
        mPlayTotalTimeTextView = findViewById(R.id.play_total_time_tv);

        mPlaySeekbar = findViewById(R.id.play_progree);

        mHPlaySeekbar = findViewById(R.id.h_play_progree);

        mHPlayTimeTextView = findViewById(R.id.h_play_time_tv);
        mHPlayTotalTimeTextView = findViewById(R.id.h_play_total_time_tv);


        mVideoView = findViewById(R.id.video_view);
        mVideoView.setOnClickListener(this);

        mControlLinearlayout = findViewById(R.id.control_ll);
        mHControlLinearlayout = findViewById(R.id.h_control_ll);


        mTitleRelativeLayout = findViewById(R.id.home_title_layout);
        mDataRelativeLayout = findViewById(R.id.data_rl);

        mFullScreenImageView = findViewById(R.id.full_screen_iv);
        mHFullScreenImageView = findViewById(R.id.h_full_screen_iv);
        mDownloadImageView = findViewById(R.id.download_iv);
        mBackImageView = findViewById(R.id.back);
        mBackImageView.setVisibility(View.GONE);

        mMuteImageView = findViewById(R.id.mute_iv);
        mPlaySpeedTextView = findViewById(R.id.play_speed_tv);

        // MediaPlayer is created once here. surfaceCreated attaches it to the SurfaceView whenever
        // that surface becomes available.
        mediaPlayer = new MediaPlayer();
        surfaceHolder = mPlayViewView.getHolder();
        surfaceHolder.addCallback(this);

        mDownloadIv = findViewById(R.id.record_downloadIv);
        mDeleteIv = findViewById(R.id.record_deleteIv);
        mDownloadIv.setOnClickListener(this);
        mDeleteIv.setOnClickListener(this);
        if (!Utils.checkBitData(mSupportFunc, ListDeviceStatus.FUNCTION_SUPPORT_DELETE_RECORD))
            mDeleteIv.setVisibility(View.GONE);

        // 19-character names hide the small download icon and show the toolbar menu icon instead.
        // onClick treats that menu icon as a download too.
        if (mFileName.length() == 19) {
            mDownloadImageView.setVisibility(View.GONE);
            toolbarMenuIv.setVisibility(View.VISIBLE);
        }
        // When the device is offline, a wake-up request and an info refresh are sent over HTTP;
        // their replies reach callbacks here that do nothing. A 19-character stream is not started
        // here; CallBack_Event calls playVideo when the device reports event 100. Other names play
        // at once.
        if (mDevice.getCameraStatus() == Device.CAMERA_OFFLINE) {
            RequestApiDataUtils.getInstance().wakeupDevice(Utils.getServerUrl(), Utils.getToken(), mDevice.getDeviceUid(), CommonReturnBean.class, this);
            //更新设备信息
            RequestApiDataUtils.getInstance().getDeviceInfor(Utils.getServerUrl(), Utils.getToken(), mDevice.getDeviceUid(), UserDeviceInfo.class, this);
            if (mFileName.length() != 19)
                playVideo(mFileName);
        } else {
            playVideo(mFileName);
        }

        // In landscape no padding is applied, so the video can fill the screen. In portrait the
        // root is padded by all system bars. Returning CONSUMED stops the insets from reaching
        // child views.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                int bottomNavigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                int leftSystemBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).left;
                int rightSystemBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).right;
                if (NewPlaybackActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    v.setPadding(0, 0, 0, 0);
                } else {
                    v.setPadding(leftSystemBarHeight, statusBarHeight,
                            rightSystemBarHeight, bottomNavigationBarHeight);
                }

                return WindowInsetsCompat.CONSUMED;
            }
        });
        ViewCompat.requestApplyInsets(rootLayout);
        mDataRecyclerView = findViewById(R.id.video_rv);
        llmanager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mDataRecyclerView.setLayoutManager(llmanager);
        mDataRecyclerView.setAdapter(mPlayDownAdapter);
        mDataRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the list is moved so that the first visible item is fully
                // in position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = llmanager.findFirstVisibleItemPosition();
                    LogUtil.e("firstVisibleItemPosition: " + firstVisibleItemPosition);
                    mDataRecyclerView.scrollToPosition(firstVisibleItemPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // snap list items into place after scrolling
        new LinearSnapHelper().attachToRecyclerView(mDataRecyclerView);

        // For any mIndex above 0, the list is first scrolled to the item before the selection.
        // Both branches do the same thing, and mIndex 0 needs no scroll.
        if (mIndex == mDataList.size() - 1 && mDataList.size() > 2) {
            mDataRecyclerView.scrollToPosition(mIndex - 1);
        } else if (mIndex > 0) {
            mDataRecyclerView.scrollToPosition(mIndex - 1);
        }

        mBottomToolRelativeLayout = findViewById(R.id.bottom_tool_rl);
    }

    /**
     * Each registration is null-guarded. The device registration makes this activity the receiver
     * of parameter replies and AV data until close unregisters it.
     */
    private void initListener() {
        if (mPlayPauseImageView != null) {
            mPlayPauseImageView.setOnClickListener(this);
        }

        if (mPlaySeekbar != null) {
            mPlaySeekbar.setOnSeekBarChangeListener(this);
        }

        if (mHPlaySeekbar != null) {
            mHPlaySeekbar.setOnSeekBarChangeListener(this);
        }

        if (mFullScreenImageView != null) {
            mFullScreenImageView.setOnClickListener(this);
        }

        if (mDownloadImageView != null) {
            mDownloadImageView.setOnClickListener(this);
        }

        if (mDevice != null) {
            mDevice.regParamListener(this);
            mDevice.regAVListener(this);
        }

        if (mBackImageView != null)
            mBackImageView.setOnClickListener(this);

        if (mHFullScreenImageView != null)
            mHFullScreenImageView.setOnClickListener(this);

        if (mPlaySpeedTextView != null)
            mPlaySpeedTextView.setOnClickListener(this);

        if (mMuteImageView != null)
            mMuteImageView.setOnClickListener(this);

        if (mHPPlayPauseImageView != null)
            mHPPlayPauseImageView.setOnClickListener(this);
    }

    /**
     * Time of the last playVideo call that was accepted. A call within 2000 ms of it is rejected:
     * for example, a call 1500 ms after an accepted one returns false and changes nothing.
     */
    private long lastTime = 0l;

    FileOutputStream fos = null;

    /**
     * Stops whatever is playing, then picks a path: a local file goes to MediaPlayer, a missing
     * 19-character name is streamed, and any other missing name is downloaded. It returns false
     * only when throttled, and true even if setup later fails.
     */
    private boolean playVideo(String fileName) {
        if (lastTime != 0 && System.currentTimeMillis() - lastTime < 2000)
            return false;
        lastTime = System.currentTimeMillis();


        // Holds the activity lock so that PlaybackDataCB and getParamCB, which take the same lock,
        // never see a half-replaced worker or audio player.
        synchronized (this) {
            mType = 0;
            String path = CommonUtil.getPlaybackPath() + "/" + fileName;
            File file = new File(path);
            toolbarTitle.setText(fileName);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                stopPlayProgress();
            }

            // A visible GL view means the previous clip was a device stream, so that session is
            // stopped before a new one starts.
            if (m_monitor_view.getVisibility() == View.VISIBLE) {
                mDevice.stopPlayback();
            }

            if (mWorker != null) {
                mWorker.setRunning(false);
                // Detach this activity from the old worker before dropping the reference, so
                // frames it still reports do not reach the new clip's progress display.
                mWorker.setDecodeVideoInterface(null);
                mWorker = null;
            }

            if (playAudioRunnable != null) {
                playAudioRunnable.stopPlay();
                playAudioRunnable = null;
            }


            mMuteImageView.setEnabled(true);
            LogUtil.e("file.exists(): " + file.exists());
            if (!file.exists()) {
                // a 19-character name is streamed from the device, other names are downloaded first
                if (fileName.length() == 19) {
                    // The 30-second timeout starts before the request is sent. onFrameAvailable
                    // cancels it when the first decoded frame arrives.
                    startWaitTimer();
                    try {
                        // The rotation decides how the loading dialog is placed: in portrait it is
                        // anchored on whichever video view is visible, in landscape it gets no
                        // anchor.
                        int angle = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                        LogUtil.e("angle: " + angle);
                        if ((angle == Surface.ROTATION_0) || (angle == Surface.ROTATION_180)) {
                            //竖屏
                            if (mPlayViewView.getVisibility() == View.VISIBLE) {
                                DialogUtils.getInstance().showWaitDialog(this, getString(R.string.is_loading), mPlayViewView);
                            } else {
                                DialogUtils.getInstance().showWaitDialog(this, getString(R.string.is_loading), m_monitor_view);
                            }
                        } else {
                            DialogUtils.getInstance().showWaitDialog(this, getString(R.string.is_loading), null);
                        }
                        mPlayPauseImageView.setSelected(false);
                        mHPPlayPauseImageView.setSelected(false);
                        mPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                        mHPPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                        mMuteImageView.setImageResource(R.drawable.pb_soundsize);
                        toolbarMenuIv.setVisibility(View.VISIBLE);
                        mDownloadIv.setVisibility(View.VISIBLE);
                        mDecodeCount = 0;

                        // Hide the SurfaceView and show the GL view, so that later pause, mute and
                        // close calls take the stream branch.
                        mPlayViewView.setVisibility(View.GONE);
                        m_monitor_view.setVisibility(View.GONE);
                        m_monitor_view.setVisibility(View.VISIBLE);
                        // Serialize the describe request into a buffer of the struct's size and
                        // send it. The reply comes back through getParamCB as
                        // SDK_CMD_FSS_DESRIBE_REQUEST.
                        NetStruct.sdk_fss_desribe_request_t fssDesribeRequestT = new NetStruct.sdk_fss_desribe_request_t();
                        LogUtil.e("mFileName: " + fileName);
                        fssDesribeRequestT.setFileName(fileName);
                        byte[] data = new byte[NetStruct.sdk_fss_desribe_request_t.structSize()];
                        fssDesribeRequestT.copt_data_to_array(data);
                        netapi.GetParam(mDevice.getCameraHandle(), NetStruct.SDK_CMD_FSS_DESRIBE_REQUEST, 0, data, NetStruct.sdk_fss_desribe_request_t.structSize());
                    } catch (Exception e) {

                    }
                } else {
                    // Download path. playbackFile throws for a name that resolves outside the
                    // playback directory, and it runs before any file is created, so such a name
                    // only produces a toast.
                    mDownloadImageView.setVisibility(View.GONE);
                    toolbarMenuIv.setVisibility(View.VISIBLE);
                    recv_len = 0;
                    mMuteImageView.setImageResource(R.drawable.pb_soundsize);
                    downloadFile = fileName;
                    try {
                        playbackFile(fileName);
                        // Any earlier ".tmp" file is deleted and a fresh one created, so a new
                        // download never appends to partial data.
                        File downloadFile = new File(path + ".tmp");
                        if (downloadFile.exists()) {
                            downloadFile.delete();
                        }
                        downloadFile.createNewFile();
                        // Mark the download first so that a timeout shows the download-specific
                        // toast.
                        mType = 1;
                        // Close any stream left open by an earlier download before replacing the
                        // reference.
                        closeDownloadStream();
                        downloadWriteFos = new FileOutputStream(downloadFile);
                        startWaitTimer();
                        DialogUtils.getInstance().showWaitDialog(this, "0%");
                        // Packets for this request arrive in downloadDataCB, which writes them to
                        // downloadWriteFos.
                        netapi.DownloadFile(mDevice.getCameraHandle(), fileName.trim());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtils.getInstance().showToast(NewPlaybackActivity.this, e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.getInstance().showToast(NewPlaybackActivity.this, e.getMessage());
                    }
                }
            } else {
                // Local path: hide the download controls and show only the SurfaceView. reset
                // returns the shared player to idle so a new source can be set, and prepareAsync
                // leads to onPrepared.
                mDownloadImageView.setVisibility(View.GONE);
                toolbarMenuIv.setVisibility(View.GONE);
                m_monitor_view.setVisibility(View.GONE);
                mPlayViewView.setVisibility(View.GONE);
                mPlayViewView.setVisibility(View.VISIBLE);
                mMuteImageView.setImageResource(R.drawable.pb_soundsize);
                surfaceHolder = mPlayViewView.getHolder();
                surfaceHolder.addCallback(this);
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepareAsync();
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When a local file ends, the progress timer stops, both buttons show the play
                // icon, and mute is disabled until playback restarts.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        stopPlayProgress();
                        mPlayPauseImageView.setSelected(true);

                        mPlayPauseImageView.setSelected(true);
                        mHPPlayPauseImageView.setSelected(true);
                        mPlayPauseImageView.setImageResource(R.drawable.pb_play);
                        mHPPlayPauseImageView.setImageResource(R.drawable.pb_play);
                        mMuteImageView.setEnabled(false);
                    }
                });

                // Playback starts at full volume, which matches the sound icon set above. Both
                // buttons switch to the pause icon and the progress timer starts.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.setVolume(1, 1);
                        mediaPlayer.start();
                        mMuteImageView.setEnabled(true);
                        startPlayProgress();

                        mPlayPauseImageView.setSelected(false);

                        mHPPlayPauseImageView.setSelected(false);
                        mHPPlayPauseImageView.setSelected(false);
                        mPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                        mHPPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                        if (mDownloadSucessful)
                            mPlayPauseImageView.callOnClick();
                        mDownloadSucessful = false;
                    }
                });
            }
        }
        return true;
    }

    @Override
    public void CallBack_Event(long userId, long msgType) {
        // Only events for this device's handle count. Any type other than 100 marks the camera
        // offline. Type 100 marks it online, stops live video and retries the current clip, which
        // the 2-second throttle in playVideo may reject.
        if (userId == mDevice.getCameraHandle()) {
            if (msgType != 100) {
                mDevice.setCameraStatus(Device.CAMERA_OFFLINE);
                return;
            } else {
                mDevice.setCameraStatus(Device.CAMERA_ONLINE);
                mDevice.stopVideo();
                playVideo(mFileName);
            }
        }
    }

    /**
     * Streamed audio is handled in PlaybackDataCB, so nothing is done here.
     */
    @Override
    public void AudioDataCB(long l, byte[] bytes, int i) {

    }

    /**
     * Sorts each playback packet by frame type: type 4 goes to the audio player, every other type
     * to the video decoder. The worker starts paused and is released from pause here once enough
     * data is buffered.
     */
    @Override
    public void PlaybackDataCB(long userId, byte[] data, int size) {
        synchronized (this) {
            NetStruct.sdk_file_frame_t sff = new NetStruct.sdk_file_frame_t(data, size);
            LogUtil.e("UserId: " + userId + ", size: " + size + ", session_id: " + sff.session_id + ", back mSessionId: " + mSessionId + ", sff.frame_type: " + (int) sff.frame_type);
            // Frames from any session other than the current one are dropped.
            if (sff.session_id == mSessionId) {
                // When more than 10 audio frames are queued, video and audio are unpaused
                // together.
                if (playAudioRunnable != null) {
                    if (playAudioRunnable.getDataSize() > 10) {
                        if (mWorker != null) {
                            if (mWorker.getPauseStatus()) {
                                mWorker.setPause(false);
                                playAudioRunnable.setPause(false);
                            }
                        }
                    }
                }

                if (sff.frame_type != 4) {
                    if (mWorker != null) {
                        LogUtil.e("NewPlaybackActivity", "mVdieoType: " + mVdieoType);
                        // Each video frame goes to the decoder together with the size and type
                        // taken from the describe reply.
                        mWorker.addData(sff.frame_data, sff.frame_size, 0, 512, sff.frame_type, sff.frame_sample_index, 0, width, height, mVdieoType);
                    }
                    if (mWorker != null)
                        LogUtil.e("NewPlaybackActivity", "mWorker.getDataSize() : " + mWorker.getDataSize());
                    if (playAudioRunnable != null)
                        LogUtil.e("NewPlaybackActivity", " playAudioRunnable.getDataSize()： " + playAudioRunnable.getDataSize());
                    // Without an audio backlog (no player, or at most 1 queued frame), video alone
                    // starts once more than 10 frames are queued, and any idle audio player is
                    // dropped. For example, with no audio at all, the 11th queued video frame
                    // unpauses the worker.
                    if ((playAudioRunnable == null) || (playAudioRunnable != null && playAudioRunnable.getDataSize() <= 1)) {
                        if (mWorker != null && mWorker.getDataSize() > 10) {
                            if (mWorker.getPauseStatus()) {
                                mWorker.setPause(false);

                                if (playAudioRunnable != null) {
                                    playAudioRunnable.stopPlay();
                                    playAudioRunnable = null;
                                }

                            }
                        }
                    }
                } else {
                    // The audio player is created on the first audio frame, in AAC mode, with this
                    // activity as its callback interface.
                    if (playAudioRunnable == null) {
                        playAudioRunnable = new PlayAudioRunnable();
                        playAudioRunnable.setAACMode();
                        playAudioRunnable.setInterface(this);
                        playAudioRunnable.setPause(false);
                        playAudioRunnable.start();
                    }

                    if (playAudioRunnable != null) {
                        playAudioRunnable.addData(sff.frame_data, sff.frame_data.length);
                    }

                    // While the worker is paused, audio pauses if the play/pause button or the
                    // mute button is selected. Otherwise audio resumes once more than 10 frames
                    // are queued.
                    if (mWorker != null && mWorker.getPauseStatus()) {
                        boolean select = mPlayPauseImageView.isSelected() || mMuteImageView.isSelected() ? true : false;
                        playAudioRunnable.setPause(select);
                    } else {
                        if (playAudioRunnable != null && playAudioRunnable.getDataSize() > 10) {
                            playAudioRunnable.setPause(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles replies to parameter requests for this device: the describe reply that starts a
     * stream, and the result of a delete command.
     */
    @Override
    public void getParamCB(long userId, int type, int channel, byte[] data, int size, int err_code) {
        if (mDevice.getCameraHandle() == userId) {
            switch (type) {
                case NetStruct.SDK_CMD_FSS_DESRIBE_REQUEST: {
                    if (size != 12) {// a 12-byte reply means the file cannot be played
                        synchronized (this) {
                            LogUtil.e("recv mFileName: " + mFileName);
                            LogUtil.e("zise: " + size);
                            NetStruct.sdk_file_desribe_t sfd = new NetStruct.sdk_file_desribe_t(data);
                            LogUtil.e("video_time_length: " + sfd.video_time_length);
                            LogUtil.e("video_type: " + sfd.video_type);
                            LogUtil.e("audio_sample_rate: " + sfd.audio_sample_rate);
                            LogUtil.e("audio_channel_num: " + sfd.audio_channel_num);
                            LogUtil.e("audio_type: " + sfd.audio_type);
                            LogUtil.e("audio_total_num_sample: " + sfd.audio_total_num_sample);

                            // Store the clip length, frame count and frame size used by progress
                            // display and decoding.
                            mTotalVideoNum = sfd.video_total_num_sample;
                            mTotalVideoTime = sfd.video_time_length;

                            width = sfd.video_width;
                            height = sfd.video_height;
                            mVdieoType = sfd.video_type;
                            // The session id is set before the worker exists. Because
                            // PlaybackDataCB takes the same lock, no frame of the new session is
                            // handled until the worker is in place.
                            mSessionId = mDevice.startPlayback();

                            mWorker = new DecodeVideoRunnable();
                            // Per-frame display time in milliseconds, using integer division: 25
                            // fps gives 40 ms and 15 fps gives 66 ms.
                            int time = 1000 / sfd.video_fps;
                            mWorker.setFrameTime(time);
                            mWorker.setSurface(surface);

                            mWorker.setRunning(true);
                            // The worker starts paused; PlaybackDataCB unpauses it once enough
                            // frames are buffered.
                            mWorker.setPause(true);
                            mWorker.setDecodeVideoInterface(this);

                            // Clear any audio still queued from an earlier clip.
                            if (playAudioRunnable != null) {
                                playAudioRunnable.clearData();
                            }
                            mWorker.start();
                            m_monitor_view.setBePlaying(true);
                        }
                    } else {
                        // The error toast and dialog are UI work, so they are posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.getInstance().hideDialog();
                                ToastUtils.getInstance().showToast(NewPlaybackActivity.this, getString(R.string.file_exception_not_player), 5000);
                            }
                        });
                    }
                }
                break;
                case NetStruct.SDK_CMD_DELETE_RECORD_FILE: {
                    // err_code 0 means success. The result is posted to mHandler, which stops the
                    // countdown and updates the list.
                    if (err_code == 0) {
                        mHandler.sendEmptyMessage(MSG_DELETE_SUCCESSFUL);
                    } else {
                        mHandler.sendEmptyMessage(MSG_DELETE_FAILED);
                    }
                }
                break;
                default:
                    break;
            }

        }
    }

    @Override
    public void setParamCB(long userId, int type, int channel, int err_code) {

    }

    /**
     * Writes each download packet to the ".tmp" file. When the byte count reaches the total from
     * the header, it finishes the file and plays it; before that it refreshes the progress dialog
     * and restarts the timeout.
     */
    @Override
    public void downloadDataCB(long userId, byte[] data, int size) {
        NetStruct.pack_head_t ph = new NetStruct.pack_head_t(data);
        // Until a packet numbered 0 has been written, later packets are dropped, so the file
        // always starts at its first byte.
        if (ph.pack_no != 0 && recv_len == 0) {
            return;
        }

        try {
            recv_len += ph.pack_size;
            // Each packet's payload starts at byte offset 16 and is pack_size bytes long.
            downloadWriteFos.write(data, 16, ph.pack_size);
            total_len = ph.total;
            // Finish: flush and close, stop the transfer, rename the ".tmp" file to its final
            // name, and add it to the photo album. The new local file is then played on the UI
            // thread.
            if (recv_len >= ph.total) {
                downloadWriteFos.flush();
                downloadWriteFos.close();
                netapi.StopDownloadFile(userId);
                File oldFile = new File(CommonUtil.getPlaybackPath() + "/" + downloadFile + ".tmp");
                File newFile = new File(CommonUtil.getPlaybackPath() + "/" + downloadFile);
                oldFile.renameTo(newFile);
                PhotoAlumHelper.getInstance().insertFile(newFile);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.getInstance().hideDialog();
                        ToastUtils.getInstance().showToast(NewPlaybackActivity.this, getString(R.string.download_successful), 5000);
                        mPlayDownAdapter.notifyDataSetChanged();
                        mDownloadImageView.setVisibility(View.GONE);
                        toolbarMenuIv.setVisibility(View.GONE);
                        if (downloadFile.length() == 19)
                            mDownloadSucessful = true;
                        playVideo(downloadFile);


                    }
                });
                stopWaitTimer();
            } else {
                // Every packet restarts the 30-second timeout, so only a stall of 30 seconds ends
                // the download.
                stopWaitTimer();
                startWaitTimer();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Float division keeps the percentage correct: 512000 of 2048000 bytes
                        // shows "25% (500 KB/2000 KB)".
                        DialogUtils.getInstance().showWaitDialog(NewPlaybackActivity.this, (int) ((float) recv_len / total_len * 100.0F) + "% (" + recv_len / 1024 + " KB/" + ph.total / 1024 + " KB)");
                    }
                });

            }
        } catch (IOException e) {
            // On a write error the stream is closed, then the dialog is hidden and the transfer
            // stopped on the UI thread.
            e.printStackTrace();
            closeDownloadStream();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.getInstance().hideDialog();
                    ToastUtils.getInstance().showToast(NewPlaybackActivity.this, e.getMessage());
                    netapi.StopDownloadFile(userId);
                }
            });

        }
    }

    @Override
    public void SearchDevice(byte[] data, int size) {

    }

    @Override
    public void VideoDataCB(long userId, byte[] data) {

    }

    /**
     * Releases device and player resources before the screen finishes.
     */
    @Override
    public void onBackPressed() {
        close();
        finish();
    }

    /**
     * Listeners are removed before playback stops, so no further frames or replies reach this
     * activity. Timers and the download stream are closed before the lock is taken. mDevice is set
     * to null at the end, so a later onDestroy skips this method.
     */
    public void close() {
        if (mDevice != null) {
            LogUtil.e("onBackPressed 111");
            mDevice.unregAVListener(this);
            LogUtil.e("onBackPressed 222");
            mDevice.unregParamListener(this);
            LogUtil.e("onBackPressed 333");
            mDevice.stopPlayback();

        }

        stopPlayProgress();
        stopWaitTimer();
        closeDownloadStream();

        synchronized (this) {
            LogUtil.e("onBackPressed");
            if (mDevice != null) {
                stopPlayProgress();


                if (m_monitor_view.getVisibility() == View.VISIBLE) {
                    mDevice.stopVideo();
                }


                if (mWorker != null) {
                    mWorker.setRunning(false);
                    mWorker = null;
                }
                if (playAudioRunnable != null) {
                    playAudioRunnable.stopPlay();
                    playAudioRunnable = null;
                }


                // The player is released and set to null; surfaceCreated and the progress task use
                // this field after that point.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying())
                        mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }

        mDevice = null;
    }

    /**
     * A new decoded frame is ready in the SurfaceTexture. The GL view is redrawn, and the first
     * frame also cancels the timeout and hides the loading dialog.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        m_monitor_view.requestRender();
        stopWaitTimer();
        DialogUtils.getInstance().hideDialog();
    }

    @Override
    public void onFrameAvailable() {

    }

    @Override
    public void playBerfor(byte[] data) {

    }

    @Override
    public void playafter(byte[] data) {
    }

    /**
     * Called by the list adapter when an item is tapped, and by the delete handler. mIndex and
     * mFileName change even when playVideo rejects the call because of the 2-second throttle.
     */
    @Override
    public void onClickListItem(int index) {

        synchronized (this) {
            mIndex = index;
            NetStruct.sdk_record_item_t item = mDataList.get(index);
            String fileName = new String(item.name).trim();
            mFileName = fileName;
            LogUtil.e("isSuccesful:" + playVideo(fileName));
        }
    }

    /**
     * Replaces any running timeout with a single 30-second task. On the UI thread it shows the
     * download or connection toast according to mType, asks the device to reconnect, clears mType
     * and hides the dialog.
     */
    private void startWaitTimer() {
        if (mWaitTimeoutTimerTask != null) {
            mWaitTimeoutTimerTask.cancel();
            mWaitTimeoutTimerTask = null;
        }

        if (mWaitTimeoutTimer != null) {
            mWaitTimeoutTimer.cancel();
            mWaitTimeoutTimer = null;
        }

        this.mWaitTimeoutTimer = new Timer();
        this.mWaitTimeoutTimerTask = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            if (mType == 1) {
                                ToastUtils.getInstance().showToast(getApplicationContext(), R.string.download_file_out_of_time, 5000);
                            } else {
                                ToastUtils.getInstance().showToast(getApplicationContext(), R.string.device_connect_out_of_time, 5000);
                            }

                            if (mDevice != null) {
                                mDevice.reConnect();
                            }
                            mType = 0;
                            DialogUtils.getInstance().hideDialog();
                        }
                    }
                });
            }
        };

        this.mWaitTimeoutTimer.schedule(mWaitTimeoutTimerTask, 30 * 1000);
    }


    /**
     * Resolves the name against the canonical playback directory and walks up the canonical
     * parents; the name is accepted only if one of them equals that directory. "clip.mp4" passes,
     * while "../x" reaches the file system root without a match and throws. Callers use it only as
     * a check.
     */
    private static File playbackFile(String name) throws IOException {
        File base = new File(CommonUtil.getPlaybackPath() + "/").getCanonicalFile();
        File file = new File(CommonUtil.getPlaybackPath() + "/" + name);
        for (File parent = file.getCanonicalFile().getParentFile(); parent != null; parent = parent.getParentFile()) {
            if (parent.equals(base)) {
                return file;
            }
        }
        throw new IOException("Invalid file name: " + name);
    }

    /**
     * The field keeps its reference. Closing an already closed FileOutputStream has no further
     * effect, so repeated calls do nothing more.
     */
    private void closeDownloadStream() {
        if (downloadWriteFos != null) {
            try {
                downloadWriteFos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopWaitTimer() {
        if (mWaitTimeoutTimerTask != null) {
            mWaitTimeoutTimerTask.cancel();
            mWaitTimeoutTimerTask = null;
        }

        if (mWaitTimeoutTimer != null) {
            mWaitTimeoutTimer.cancel();
            mWaitTimeoutTimer = null;
        }
    }


    /**
     * Restarts a one-second timer, beginning at once, that updates labels and seek bars from
     * MediaPlayer on the UI thread. The stop first keeps more than one timer from running.
     */
    private void startPlayProgress() {
        stopPlayProgress();
        mGetPlayProgressTimer = new Timer();
        mGetPlayProgressTimerTask = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            if (mediaPlayer == null) {
                                return;
                            }

                            // Within 2 ms of the end, the full duration and 100% are shown.
                            // Otherwise the percentage uses integer math: 30000 of 120000 ms gives
                            // 25.
                            if (mediaPlayer.getCurrentPosition() >= (mediaPlayer.getDuration() - 2)) {
                                mHPlayTimeTextView.setText(stringForTime(mediaPlayer.getDuration()));
                                mPlayTimeTextView.setText(stringForTime(mediaPlayer.getDuration()));
                                if (!mIsSeekProgress) {
                                    mPlaySeekbar.setProgress(100);
                                }

                                if (mHPlaySeekbar != null) {
                                    mHPlaySeekbar.setProgress(100);
                                }

                            } else {
                                mHPlayTimeTextView.setText(stringForTime(mediaPlayer.getCurrentPosition()));
                                mPlayTimeTextView.setText(stringForTime(mediaPlayer.getCurrentPosition()));
                                if (!mIsSeekProgress) {
                                    mPlaySeekbar.setProgress(mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration());
                                }

                                if (mHPlaySeekbar != null) {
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
        mGetPlayProgressTimer.schedule(mGetPlayProgressTimerTask, 0, 1000);
    }


    private void stopPlayProgress() {
        if (mGetPlayProgressTimerTask != null) {
            mGetPlayProgressTimerTask.cancel();
            mGetPlayProgressTimerTask = null;
        }

        if (mGetPlayProgressTimer != null) {
            mGetPlayProgressTimer.cancel();
            mGetPlayProgressTimer = null;
        }
    }

    StringBuilder mFormatBuilder = new StringBuilder();
    Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    /**
     * 把毫秒转换为：1:20:30这里格式
     */
    private String stringForTime(int timeMs) {
        // Shows the hour field only when it is nonzero: 95000 ms gives "01:35" and 3725000 ms
        // gives "1:02:05". The builder is cleared first because the Formatter appends to it.
        int totalSeconds = timeMs / 1000;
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
     * Button and view taps. Many branches first check which video view is visible, to choose
     * between the local MediaPlayer and the device stream.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.h_play_pause_iv:
            case R.id.play_pause_iv:
                // Both play/pause buttons toggle together. Selected means paused and shows the
                // play icon.
                mPlayPauseImageView.setSelected(!mPlayPauseImageView.isSelected());
                mHPPlayPauseImageView.setSelected(!mHPPlayPauseImageView.isSelected());
                if (mPlayPauseImageView.isSelected()) {
                    mPlayPauseImageView.setImageResource(R.drawable.pb_play);
                    mHPPlayPauseImageView.setImageResource(R.drawable.pb_play);
                    synchronized (this) {
                        // Pausing applies to every active path: MediaPlayer when the SurfaceView
                        // is shown, the decoder and audio threads, and the device session when the
                        // GL view is shown.
                        if (mPlayViewView.getVisibility() == View.VISIBLE) {
                            stopPlayProgress();
                            mediaPlayer.pause();
                        }

                        if (mWorker != null) {
                            mWorker.setPause(true);
                        }
                        if (playAudioRunnable != null)
                            playAudioRunnable.setPause(true);

                        if (m_monitor_view.getVisibility() == View.VISIBLE) {
                            mDevice.pausePlayback();
                        }
                    }
                } else {
                    mPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                    mHPPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                    mMuteImageView.setEnabled(true);
                    synchronized (this) {
                        if (mPlayViewView.getVisibility() == View.VISIBLE) {
                            mediaPlayer.start();
                            startPlayProgress();
                        }

                        if (mWorker != null) {
                            mWorker.setPause(false);
                        }
                        if (playAudioRunnable != null)
                            playAudioRunnable.setPause(false);

                        if ((m_monitor_view.getVisibility() == View.VISIBLE)) {
                            mDevice.resumePlayback();
                            // A stream that has reached 100% is requested again, so play restarts
                            // a finished clip.
                            if (mPlaySeekbar.getProgress() == 100) {
                                playVideo(mFileName);
                            }
                        }
                    }
                }
                break;
            case R.id.monitor_view:
            case R.id.video_view:
            case R.id.video_play_view:
                // In landscape a tap on the video shows or hides the landscape controls and back
                // button; in portrait it does nothing.
                int angle = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                if ((angle == Surface.ROTATION_0) || (angle == Surface.ROTATION_180)) {
                    //竖屏
                } else {
                    //横屏
                    if (mHControlLinearlayout.getVisibility() == View.VISIBLE) {
                        mBackImageView.setVisibility(View.GONE);
                        mHControlLinearlayout.setVisibility(View.GONE);
                    } else {
                        mBackImageView.setVisibility(View.VISIBLE);
                        mHControlLinearlayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.download_iv:
            case R.id.record_downloadIv:
            case R.id.top_toolbar_menu:
                // The clip is paused before downloading: callOnClick on an unselected button
                // toggles it to paused. The name comes from the list at mIndex. Unlike playVideo,
                // the timeout starts after the request is sent.
                recv_len = 0;
                if(!mPlayPauseImageView.isSelected())
                    mPlayPauseImageView.callOnClick();
                downloadFile = new String(mDataList.get(mIndex).name).trim();
                String path = CommonUtil.getPlaybackPath() + "/" +  downloadFile;
                try {
                    playbackFile(this.downloadFile);
                    File downloadFile = new File(path + ".tmp");
                    if (downloadFile.exists()) {
                        downloadFile.delete();
                    }
                    downloadFile.createNewFile();
                    mType = 1;
                    closeDownloadStream();
                    downloadWriteFos = new FileOutputStream(downloadFile);
                    stopWaitTimer();
                    try {
                        DialogUtils.getInstance().showWaitDialog(this, "0%");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    netapi.DownloadFile(mDevice.getCameraHandle(), this.downloadFile.trim());
                    startWaitTimer();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast(NewPlaybackActivity.this, e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast(NewPlaybackActivity.this, e.getMessage());
                }
                break;
            case R.id.full_screen_iv:
                angle = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                // Full screen is entered only from portrait. Immersive flags hide the system bars,
                // the orientation is forced to landscape, the video fills its parent, and the
                // portrait controls are swapped for the landscape ones.
                if ((angle == Surface.ROTATION_0) || (angle == Surface.ROTATION_180)) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                    );

                    rootLayout.setFitsSystemWindows(false);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    AppUtils.setStatusEmbed(this, false);
                    ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    LogUtil.e("lp.width = " + lp.width + ",height = " + lp.height);
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoView.setLayoutParams(lp);

                    mControlLinearlayout.setVisibility(View.GONE);
                    mTitleRelativeLayout.setVisibility(View.GONE);
                    mDataRelativeLayout.setVisibility(View.GONE);
                    mBackImageView.setVisibility(View.GONE);

                    mHControlLinearlayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.mute_iv:

                // Mute applies to MediaPlayer volume for a local file, and to the audio thread for
                // a stream. With no audio thread yet, only the icon changes.
                mMuteImageView.setSelected(!mMuteImageView.isSelected());
                if (mMuteImageView.isSelected()) {
                    mMuteImageView.setImageResource(R.drawable.pb_mute);
                    if (mPlayViewView.getVisibility() == View.VISIBLE) {
                        mediaPlayer.setVolume(0, 0);
                    } else {
                        if (playAudioRunnable != null)
                            playAudioRunnable.setMute(true);
                    }
                } else {
                    mMuteImageView.setImageResource(R.drawable.pb_soundsize);
                    if (mPlayViewView.getVisibility() == View.VISIBLE) {
                        mediaPlayer.setVolume(1, 1);
                    } else {
                        if (playAudioRunnable != null)
                            playAudioRunnable.setMute(false);
                    }
                }
                break;
            case R.id.play_speed_tv:
                // Toggles between 1X and 2X. The speed only changes MediaPlayer playback; for a
                // stream only the label changes.
                mPlaySpeedTextView.setSelected(!mPlaySpeedTextView.isSelected());
                if (mPlaySpeedTextView.isSelected()) {
                    mPlaySpeedTextView.setText("2X");
                    if (mPlayViewView.getVisibility() == View.VISIBLE) {
                        PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                        playbackParams.setSpeed(2);
                        mediaPlayer.setPlaybackParams(playbackParams);
                    }
                } else {
                    mPlaySpeedTextView.setText("1X");
                    if (mPlayViewView.getVisibility() == View.VISIBLE) {
                        PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                        playbackParams.setSpeed(1);
                        mediaPlayer.setPlaybackParams(playbackParams);
                    }
                }
                break;
            case R.id.back:
            case R.id.h_full_screen_iv:
                // These buttons go through the back key handling, so in landscape they leave full
                // screen instead of closing the screen.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
            case R.id.record_deleteIv:
                // Start the 60-tick countdown and send the delete command for the selected clip.
                // The result arrives in getParamCB, which posts it to mHandler.
                mDeleteCount = 60;
                mHandler.sendEmptyMessageDelayed(MSG_DELETE_COUNT, 1000);
                DialogUtils.getInstance().showWaitDialog(this, getString(R.string.is_loading), null);
                NetStruct.sdk_fss_delete_file_request_t request = new NetStruct.sdk_fss_delete_file_request_t(mDataList.get(mIndex).name);
                byte[] data = new byte[NetStruct.sdk_fss_delete_file_request_t.structSize()];
                request.copt_data_to_array(data);
                netapi.GetParam(mDevice.getCameraHandle(), NetStruct.SDK_CMD_DELETE_RECORD_FILE, 0, data, NetStruct.sdk_fss_delete_file_request_t.structSize());
                break;
            default:
                break;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the progress timer from moving mPlaySeekbar while it is dragged.
        mIsSeekProgress = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mIsSeekProgress = false;
        if (mPlayViewView.getVisibility() == View.VISIBLE) {
            // Seeking works only for a local file: the percentage becomes milliseconds, so 25 on a
            // 120000 ms clip seeks to 30000. A paused player is restarted, and its buttons show
            // pause.
            int point = mediaPlayer.getDuration() * seekBar.getProgress() / 100;
            mediaPlayer.seekTo(point);

            if (!mediaPlayer.isPlaying()) {
                startPlayProgress();
                mediaPlayer.start();

                mPlayPauseImageView.setSelected(false);
                mHPPlayPauseImageView.setSelected(false);
                mPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                mHPPlayPauseImageView.setImageResource(R.drawable.pb_pause);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In landscape, back restores portrait: the video takes the shorter screen side as
                // its width and 240 dp as its height, and the portrait controls come back. In
                // portrait it closes the screen.
                int angle = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                if ((angle == Surface.ROTATION_90) || (angle == Surface.ROTATION_270)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    rootLayout.setFitsSystemWindows(true);
                    StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.playback_black));
                    StatusBarUtils.StatusBarLightMode(this);
                    AppUtils.setStatusEmbed(this, true);
                    ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    width = width < height ? width : height;
                    lp.width = width;
                    lp.height = DensityUtils.dp2px(this, 240);
                    mVideoView.setLayoutParams(lp);

                    mControlLinearlayout.setVisibility(View.VISIBLE);
                    mTitleRelativeLayout.setVisibility(View.VISIBLE);
                    mDataRelativeLayout.setVisibility(View.VISIBLE);
                    mBackImageView.setVisibility(View.GONE);

                    mHControlLinearlayout.setVisibility(View.GONE);
                } else {
                    onBackPressed();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN: // 音量递减按键
                // Volume keys adjust the music stream with the system UI shown, and return true so
                // the key is consumed.
                try {
                    AudioManager mAudioManager =(AudioManager) getSystemService(NewPlaybackActivity.AUDIO_SERVICE);
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                }catch (Exception e){
                    e.printStackTrace();

                }

                break;
            case KeyEvent.KEYCODE_VOLUME_UP: // 音量递增按键
                try {
                    AudioManager mAudioManager =(AudioManager) getSystemService(NewPlaybackActivity.AUDIO_SERVICE);
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                }catch (Exception e){
                    e.printStackTrace();

                }
                break;
            default:
                // Other keys go to the default handling, whose result is returned.
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("onDestroy");
        // Pending countdown ticks and delete results are removed so they cannot act on a destroyed
        // activity. close runs only if onBackPressed has not already run it.
        mHandler.removeCallbacksAndMessages(null);
        if (mDevice != null) {
            LogUtil.e("mDevice: " + mDevice);
            close();
        }
    }

    /**
     * Called by the decoder for each decoded frame. It maps the frame number to progress on the UI
     * thread, and the last two frames count as the end of the clip.
     */
    @Override
    public void hardwareDecodeVideoData(Frame frame) {
        isPlaying = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (NewPlaybackActivity.this) {
                    // Integer percentage: frame 150 of 600 gives 25. For a 25-second clip, the
                    // elapsed time is then 25 * 25 * 1000 / 100 = 6250 ms, shown as "00:06".
                    int percent = (100 * frame.frame_no) / mTotalVideoNum;
                    if (frame.frame_no >= (mTotalVideoNum - 2)) {
                        isPlaying = false;
                        mHPlayTimeTextView.setText(stringForTime(mTotalVideoTime * 1000));
                        mPlayTimeTextView.setText(stringForTime(mTotalVideoTime * 1000));
                        if (!mIsSeekProgress) {
                            mPlaySeekbar.setProgress(100);
                        }

                        if (mHPlaySeekbar != null) {
                            mHPlaySeekbar.setProgress(100);
                        }

                        // At the end the play icon is shown and mute is disabled, and both threads
                        // are stopped and dropped. Pressing play again then requests the clip
                        // anew, because the seek bar stands at 100.
                        mPlayPauseImageView.setSelected(true);
                        mPlayPauseImageView.setImageResource(R.drawable.pb_play);
                        mHPPlayPauseImageView.setImageResource(R.drawable.pb_play);
                        mMuteImageView.setEnabled(false);
                        if (playAudioRunnable != null) {
                            playAudioRunnable.stopPlay();
                            playAudioRunnable = null;
                        }

                        if (mWorker != null) {
                            mWorker.setRunning(false);
                            mWorker = null;
                        }
                    } else {
                        mMuteImageView.setEnabled(true);
                        mHPlayTimeTextView.setText(stringForTime((mTotalVideoTime * percent * 1000) / 100));
                        mPlayTimeTextView.setText(stringForTime((mTotalVideoTime * percent * 1000) / 100));
                        if (!mIsSeekProgress) {
                            mPlaySeekbar.setProgress(percent);
                        }

                        if (mHPlaySeekbar != null) {
                            mHPlaySeekbar.setProgress(percent);
                        }
                    }

                    mHPlayTotalTimeTextView.setText(stringForTime(mTotalVideoTime * 1000));
                    mPlayTotalTimeTextView.setText(stringForTime(mTotalVideoTime * 1000));
                }
            }
        });
    }

    /**
     * Replies to the wake-up and device-info requests sent from initView are received here and not
     * used.
     */
    @Override
    public void onSuccess(String url, String content, Object result) {

    }

    @Override
    public void onFailure(String url, Throwable error, int key, String content) {

    }

    @Override
    public void onResponceStart(String url) {

    }

    @Override
    public void onLoading(String url, long count, long progress) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Attach the shared MediaPlayer to the SurfaceView once its surface exists, so local video
        // has somewhere to draw.
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    /**
     * Double taps on the GL view have no action.
     */
    @Override
    public void onDoubleClick(View view) {

    }
}
