/*
 * Plays back recordings from a camera device in two ways. A file already in the local playback
 * folder plays through MediaPlayer on a SurfaceView. A missing file is either streamed from the
 * device, with its frames decoded onto the GL view's surface, or downloaded to a .tmp file and
 * then played locally. playVideo picks the path, and the device callbacks (getParamCB,
 * PlaybackDataCB, downloadDataCB, CallBack_Event) drive the decoder, the audio runnable and the
 * download stream, posting UI work back through runOnUiThread. The activity object is the lock
 * that playVideo, the stream callbacks, close and the progress updates share around the player,
 * worker and audio fields.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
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

import com.decoder.util.DecodeAAC;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.adapter.NewPlayDownListAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.UserDeviceInfo;
import com.dalvevel.tony.smarthouse.gl.TestGLSurfaceView;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumHelper;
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

/**
 * Registers itself with the device as both the AV and the parameter listener in initListener, so
 * the callbacks below run for this activity until close unregisters them.
 */
public class NewPlaybackActivity extends BaseActivity implements IAVListener, HttpResponceCallback, ParamListener, SurfaceTexture.OnFrameAvailableListener, PlayAudioRunnable.PlayAudioInterface, NewPlayDownListAdapter.NewPlayDownInterface, View.OnClickListener, SeekBar.OnSeekBarChangeListener, DecodeVideoRunnable.DecodeVideoInterface, SurfaceHolder.Callback {

    /**
     * Audio player for streamed playback; PlaybackDataCB creates it, paused, on the first audio
     * frame of a session, and it is null in MediaPlayer mode.
     */
    private PlayAudioRunnable playAudioRunnable = null;
    private String mFileName = null;

    /**
     * GL view whose SurfaceTexture backs the decoder's output Surface; its VISIBLE state is what
     * the rest of the class treats as "device stream mode".
     */
    private TestGLSurfaceView m_monitor_view = null;
    private SurfaceTexture surfaceTexture = null;
    private Surface surface = null;
    private Device mDevice = null;
    /**
     * Position of the current recording in mDataList, which is held in the reverse of the order
     * the intent supplied.
     */
    private int mIndex = 0;
    private ArrayList<NetStruct.sdk_record_item_t> mDataList = null;
    private DecodeVideoRunnable mWorker;
    private int width = 0;
    private int height = 0;
    /**
     * Video type from the device's describe reply, passed to the decoder with each frame; stays -1
     * until a describe reply has been handled.
     */
    private int mVdieoType = -1;
    private DecodeAAC mDecAAC = null;

    private RecyclerView mDataRecyclerView = null;
    private NewPlayDownListAdapter mPlayDownAdapter = null;
    /**
     * Session id returned by startPlayback; PlaybackDataCB drops any frame carrying a different
     * id, so frames from an earlier session are ignored once a new one starts.
     */
    private int mSessionId = -1;

    private SurfaceView mPlayViewView = null;


    private Timer mProgressTimer = null;
    private TimerTask mProgressTimerTask = null;
    private String downloadFile = null;
    private FileOutputStream downloadWriteFos = null;
    /**
     * Bytes of the current download written so far; reset to 0 before each download, and
     * downloadDataCB uses that 0 to tell that packet 0 has not yet arrived.
     */
    private int recv_len = 0;
    /**
     * Total size announced in the latest download packet header, used only for the percentage
     * shown in the wait dialog.
     */
    private int total_len = 0;

    private Timer mWaitTimeoutTimer = null;
    private TimerTask mWaitTimeoutTimerTask = null;
    private Timer mGetPlayProgressTimer = null;
    private TimerTask mGetPlayProgressTimerTask = null;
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
     * True while the user drags a seek bar, so the progress updaters leave the portrait seek bar
     * alone during the drag.
     */
    private boolean mIsSeekProgress = false;
    private ImageView mFullScreenImageView = null;
    private ImageView mHFullScreenImageView = null;
    private ImageView mDownloadImageView = null;
    private LinearLayout mControlLinearlayout = null;
    private RelativeLayout mTitleRelativeLayout = null;
    private RelativeLayout mDataRelativeLayout = null;
    private LinearLayout mHControlLinearlayout = null;
    private int mDecodeCount = 0;
    /**
     * Sample count of the streamed video from the describe reply; decoded frame numbers are
     * divided by it to get the percent progress.
     */
    private int mTotalVideoNum = 0;
    /**
     * Stream length as reported by the device; every use multiplies it by 1000 before
     * stringForTime, so it is handled as seconds.
     */
    private int mTotalVideoTime = 0;
    private boolean isPlaying = true;
    private ImageView mBackImageView = null;
    private TextView mPlaySpeedTextView = null;
    private MediaPlayer mediaPlayer = null;
    private SurfaceHolder surfaceHolder = null;
    private ImageView mMuteImageView = null;
    /**
     * 1 while a download is in progress, 0 otherwise; the wait timeout reads it to choose between
     * the download and the connection timeout message.
     */
    private int mType = 0;
    /**
     * Set when a download of a 19-character name completes, so that onPrepared pauses the locally
     * replayed file right after starting it.
     */
    private boolean mDownloadSucessful = false;
    private boolean isDestroyed = false;
    private LinearLayoutManager llmanager = null;
    /**
     * Time of the last accepted playVideo call, used to ignore calls that follow within 2 seconds.
     */
    private long lastTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_playback);
        // initData must run first because initView reads mFileName, mDevice, mDataList and the
        // adapter it sets up; listeners are attached only after initView has found the views.
        initData();
        initView();
        initListener();
    }


    private void initData() {
        mFileName = getIntent().getStringExtra("FileName");
        mDevice = CommonUtil.getDevice();
        // The list is reversed in place, so the index from the intent is mirrored to match: with 5
        // items and index 1, mIndex becomes 5 - 1 - 1 = 3, the same record in the reversed list.
        mDataList = (ArrayList<NetStruct.sdk_record_item_t>) getIntent().getSerializableExtra("data");
        Collections.reverse(mDataList);
        mIndex = getIntent().getIntExtra("index", 0);
        mIndex = mDataList.size() - 1 - mIndex;


        //将数据设置到适配器上
        mPlayDownAdapter = new NewPlayDownListAdapter(this);
        mPlayDownAdapter.setData(mDataList);
        mPlayDownAdapter.setInterface(this);
        // Marks the currently playing record in the horizontal list.
        mPlayDownAdapter.setSelectIndex(mIndex);


    }

    private void initView() {
        setStatusBar();
        setToolBar(0, R.string.picture_recording, 2);
        toolbarMenuIv.setOnClickListener(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.playback_black));
        StatusBarUtils.StatusBarLightMode(this);
        headImageView.setImageResource(R.drawable.pb_return);
        toolbarTitle.setTextColor(Color.WHITE);
        toolbarTitle.setTextSize(12);


        //解码预览
        m_monitor_view = findViewById(R.id.monitor_view);
        // The decoder draws into this Surface; each new frame on the SurfaceTexture triggers
        // onFrameAvailable, which asks the GL view to render it.
        surfaceTexture = m_monitor_view.getSurfaceTexture();
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);

        mPlayViewView = findViewById(R.id.video_play_view);
        mPlayPauseImageView = findViewById(R.id.play_pause_iv);
        mHPPlayPauseImageView = findViewById(R.id.h_play_pause_iv);
        mPlayTimeTextView = findViewById(R.id.play_time_tv);
        mPlayTotalTimeTextView = findViewById(R.id.play_total_time_tv);
        mPlaySeekbar = findViewById(R.id.play_progree);
        mHPlaySeekbar = findViewById(R.id.h_play_progree);

        mHPlayTimeTextView = findViewById(R.id.h_play_time_tv);
        mHPlayTotalTimeTextView = findViewById(R.id.h_play_total_time_tv);
        mVideoView = findViewById(R.id.video_view);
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

        // A single MediaPlayer is created here and reused for each local file; playVideo resets it
        // before setting a new data source.
        mediaPlayer = new MediaPlayer();

        surfaceHolder = mPlayViewView.getHolder();
        surfaceHolder.addCallback(this);


        // For names streamed from the device the toolbar menu is shown instead of the download
        // icon; onClick treats the toolbar menu exactly like the download icon.
        if (mFileName.length() == 19) {
            mDownloadImageView.setVisibility(View.GONE);
            toolbarMenuIv.setVisibility(View.VISIBLE);

        }

        // With camera status 0 the device is woken over HTTP first, and a 19-character name is not
        // played yet; CallBack_Event with event 100 sets status 1 and then calls playVideo. Other
        // names play at once because they come from local or downloaded files.
        if (mDevice.getCameraStatus() == 0) {
            RequestApiDataUtils.getInstance().wakeupDevice(Utils.getServerUrl(), Utils.getToken(), mDevice.getDeviceUid(), CommonReturnBean.class, this);
            RequestApiDataUtils.getInstance().getDeviceInfor(Utils.getServerUrl(), Utils.getToken(), mDevice.getDeviceUid(), UserDeviceInfo.class, this);
            if (mFileName.length() != 19) {
                playVideo(mFileName);
            }

        } else {

            playVideo(mFileName);
        }

        mDataRecyclerView = findViewById(R.id.video_rv);
        llmanager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mDataRecyclerView.setLayoutManager(llmanager);
        mDataRecyclerView.setAdapter(mPlayDownAdapter);
        mDataRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the first visible item is scrolled to again so the list
                // settles on a whole item.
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
        // Snaps the list so that one item comes to rest at a fixed position after a fling.
        new LinearSnapHelper().attachToRecyclerView(mDataRecyclerView);


        // Both branches scroll to the item just before the selected one, so the selection is not
        // the first visible item; at index 0 there is no earlier item, and the list is left where
        // it is.
        if (mIndex == mDataList.size() - 1 && mDataList.size() > 2) {
            mDataRecyclerView.scrollToPosition(mIndex - 1);
        } else {
            if (mIndex > 0) {
                mDataRecyclerView.scrollToPosition(mIndex - 1);
            }
        }
    }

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

        // The device delivers stream frames, events and download packets only after these
        // registrations; close undoes them before it tears down the players.
        if (mDevice != null) {

            mDevice.regParamListener(this);
            mDevice.regAVListener(this);
        }

        if (mBackImageView != null) {
            mBackImageView.setOnClickListener(this);
        }

        if (mHFullScreenImageView != null) {
            mHFullScreenImageView.setOnClickListener(this);
        }

        if (mPlaySpeedTextView != null) {
            mPlaySpeedTextView.setOnClickListener(this);
        }

        if (mMuteImageView != null) {
            mMuteImageView.setOnClickListener(this);
        }

        if (mHPPlayPauseImageView != null) {
            mHPPlayPauseImageView.setOnClickListener(this);
        }

    }

    /**
     * Returns false only when debounced; otherwise it stops whatever was playing and starts the
     * local, streamed or download path for fileName, then returns true even if that path later
     * fails.
     */
    private boolean playVideo(final String fileName) {
        // Calls within 2000 ms of the last accepted one are dropped: a call at 1500 ms after it
        // returns false and leaves all state unchanged.
        if (lastTime != 0 && System.currentTimeMillis() - lastTime < 2000)
            return false;
        lastTime = System.currentTimeMillis();

        // Held so that stream callbacks cannot touch mWorker or playAudioRunnable while they are
        // being replaced.
        synchronized (this) {
            mType = 0;
            String path = CommonUtil.getPlaybackPath() + "/" + fileName;
            final File file = new File(path);
            toolbarTitle.setText(fileName);

            // The previous playback is stopped before a new one starts: the MediaPlayer and its
            // progress timer, the device stream if the GL view was showing, then the decoder and
            // audio threads.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                stopPlayProgress();
            }

            if (m_monitor_view.getVisibility() == View.VISIBLE) {
                mDevice.stopPlayback();
            }

            if (mWorker != null) {
                mWorker.setRunning(false);
                // The interface is cleared so the stopping decoder no longer reports frames that
                // would update the progress of the next recording.
                mWorker.setDecodeVideoInterface(null);
                mWorker = null;
            }

            if (playAudioRunnable != null) {
                playAudioRunnable.stopPlay();
                playAudioRunnable = null;
            }

            mMuteImageView.setEnabled(true);
            LogUtil.e("file.exists(): " + file.exists());
            // The local playback folder is checked first; only a file missing from it goes to the
            // device.
            if (!file.exists()) {
                // A name of exactly 19 characters is streamed from the device; any other missing
                // name is downloaded first. The reply to SDK_CMD_FSS_DESRIBE_REQUEST arrives in
                // getParamCB and starts the decoder and the playback session.
                if (fileName.length() == 19) {
                    startWaitTimer();
                    try {
                        DialogUtils.getInstance().showWaitDialog(NewPlaybackActivity.this, getString(R.string.is_loading));
                        mPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                        mHPPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                        mMuteImageView.setImageResource(R.drawable.pb_soundsize);
                        mDownloadImageView.setVisibility(View.GONE);
                        toolbarMenuIv.setVisibility(View.VISIBLE);
                        // The GL view is switched to VISIBLE here, which marks stream mode for
                        // onClick and close; the SurfaceView is hidden.
                        mDecodeCount = 0;
                        mPlayViewView.setVisibility(View.GONE);
                        m_monitor_view.setVisibility(View.GONE);
                        m_monitor_view.setVisibility(View.VISIBLE);
                        NetStruct.sdk_fss_desribe_request_t fss_desribe_request_t = new NetStruct.sdk_fss_desribe_request_t();
                        LogUtil.e("mFileName: " + fileName);
                        fss_desribe_request_t.setFileName(fileName);
                        // The describe request is serialized into a buffer of the struct's own
                        // size before it is sent to the device.
                        byte[] requestBuf = new byte[NetStruct.sdk_fss_desribe_request_t.structSize()];
                        fss_desribe_request_t.copt_data_to_array(requestBuf);
                        netapi.GetParam(mDevice.getCameraHandle(), NetStruct.SDK_CMD_FSS_DESRIBE_REQUEST, 0, requestBuf, NetStruct.sdk_fss_desribe_request_t.structSize());
                    } catch (Exception e) {

                    }
                } else {
                    mDownloadImageView.setVisibility(View.GONE);
                    toolbarMenuIv.setVisibility(View.VISIBLE);
                    // Downloads are written to path + ".tmp" and renamed only when all bytes have
                    // arrived, so a partial file never sits under the final name.
                    recv_len = 0;
                    mMuteImageView.setImageResource(R.drawable.pb_soundsize);
                    downloadFile = fileName;
                    try {
                        final File tmpFile = new File(path + ".tmp");
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }

                        tmpFile.createNewFile();
                        // mType is set before the stream is opened, so the wait timeout reports a
                        // download timeout for this request.
                        mType = 1;
                        downloadWriteFos = new FileOutputStream(tmpFile);
                        if (downloadWriteFos != null) {

                            startWaitTimer();
                            // The wait dialog starts at 0% and is updated by downloadDataCB as
                            // packets arrive.
                            DialogUtils.getInstance().showWaitDialog(NewPlaybackActivity.this, "0%");
                            netapi.DownloadFile(mDevice.getCameraHandle(), fileName.trim());

                        }
                    } catch (final FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtils.getInstance().showToast(NewPlaybackActivity.this, e.getMessage());

                    } catch (final IOException e) {
                        e.printStackTrace();
                        ToastUtils.getInstance().showToast(NewPlaybackActivity.this, e.getMessage());
                    }
                }

            } else {
                mDownloadImageView.setVisibility(View.GONE);
                toolbarMenuIv.setVisibility(View.GONE);
                // Local mode: the GL view is hidden and the SurfaceView shown; the SurfaceView's
                // visibility is the MediaPlayer-mode marker used by the controls.
                m_monitor_view.setVisibility(View.GONE);
                mPlayViewView.setVisibility(View.GONE);
                mPlayViewView.setVisibility(View.VISIBLE);
                mMuteImageView.setImageResource(R.drawable.pb_soundsize);

                surfaceHolder = mPlayViewView.getHolder();
                surfaceHolder.addCallback(this);
                try {
                    // reset returns the reused player to its idle state so that setDataSource is
                    // accepted; prepareAsync finishes later in onPrepared, which starts playback.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepareAsync();
                    if (Build.VERSION.SDK_INT > 11) {
                        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while setting up the source only shows a toast; the listeners
                    // below are still installed.
                    ToastUtils.getInstance().showToast(NewPlaybackActivity.this, getString(R.string.file_exception_not_player), 5000);
                }

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayProgress();
                        mPlayPauseImageView.setSelected(true);
                        mPlayPauseImageView.setImageResource(R.drawable.pb_play);
                        mHPPlayPauseImageView.setImageResource(R.drawable.pb_play);
                        mMuteImageView.setEnabled(false);


                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                        mediaPlayer.start();
                        mMuteImageView.setEnabled(true);
                        startPlayProgress();
                        mPlayPauseImageView.setSelected(false);
                        mPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                        mHPPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                        // After an automatic replay of a finished download, the play/pause button
                        // is clicked once, which pauses the player immediately after start.
                        if (mDownloadSucessful) {
                            mPlayPauseImageView.callOnClick();
                        }
                        mDownloadSucessful = false;
                    }
                });
            }

            return true;
        }


    }


    @Override
    public void AudioDataCB(long handle, byte[] data, int length) {

    }

    @Override
    public void CallBack_Event(long handle, long msg_id) {
        // Only events for this device's handle are handled: event 100 marks the camera as up,
        // stops live video and starts the pending playback on the UI thread; any other event marks
        // it as down.
        if (handle == mDevice.getCameraHandle()) {
            if (msg_id == 100) {
                mDevice.setCameraStatus(1);
                mDevice.stopVideo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(mFileName);
                    }
                });
            } else {
                mDevice.setCameraStatus(0);
            }
        }
    }

    @Override
    public void SearchDevice(byte[] data, int length) {


    }

    @Override
    public void VideoDataCB(long handle, byte[] data) {

    }


    @Override
    public void PlaybackDataCB(long handle, byte[] data, int length) {
        // Same lock as playVideo, so frames cannot reach a worker or audio player that is being
        // swapped out.
        synchronized (this) {
            NetStruct.sdk_file_frame_t fileFrame = new NetStruct.sdk_file_frame_t(data, length);

            // Frames from any session other than the one started in getParamCB are dropped.
            if (fileFrame.session_id == mSessionId) {
                // Decoder and audio both start paused; they are released together, and the wait
                // dialog is closed, once more than 10 units of audio are buffered.
                if (playAudioRunnable != null && playAudioRunnable.getDataSize() > 10 && mWorker != null) {
                    if (mWorker.getPauseStatus()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopWaitTimer();
                                DialogUtils.getInstance().hideDialog();
                            }
                        });
                        mWorker.setPause(false);
                        playAudioRunnable.setPause(false);
                    }
                }

                // Every frame that is not an audio frame goes to the decoder, together with the
                // size, type and codec values taken from the describe reply.
                if (fileFrame.frame_type != NetStruct.SDK_AUDIO_FRAME_A) {
                    if (mWorker != null) {
                        mWorker.addData(fileFrame.frame_data, fileFrame.frame_size, 0, 512, fileFrame.frame_type, fileFrame.frame_sample_index, 0, width, height, mVdieoType);
                    }
                } else {
                    // The audio player is created lazily in AAC mode and paused, so it fills its
                    // buffer until the unpause rule above releases it.
                    if (playAudioRunnable == null) {

                        playAudioRunnable = new PlayAudioRunnable();
                        playAudioRunnable.setAACMode();
                        playAudioRunnable.setInterface(this);
                        playAudioRunnable.setPause(true);
                        playAudioRunnable.start();

                    }
                    if (playAudioRunnable != null) {
                        playAudioRunnable.addData(fileFrame.frame_data, fileFrame.frame_data.length);
                    }
                }
            }
        }

    }

    @Override
    public void onSuccess(String url, String response, Object result) {

    }

    @Override
    public void onFailure(String url, Throwable error, int code, String msg) {

    }

    @Override
    public void onLoading(String url, long total, long current) {

    }

    @Override
    public void onResponceStart(String url) {

    }


    @Override
    public void getParamCB(long handle, int type, int channel, byte[] data, int length, int bat) {
        // A 12-byte describe reply is treated as a failure: the wait dialog is closed and the file
        // is reported as unplayable. Any other length is parsed as a file description.
        if (mDevice.getCameraHandle() == handle) {
            if (type == NetStruct.SDK_CMD_FSS_DESRIBE_REQUEST) {

                if (length != 12) {


                    synchronized (this) {
                        LogUtil.e("recv mFileName: " + mFileName);
                        LogUtil.e("zise: " + length);
                        NetStruct.sdk_file_desribe_t fileDesc = new NetStruct.sdk_file_desribe_t(data);
                        LogUtil.e("video_time_length: " + fileDesc.video_time_length);
                        LogUtil.e("video_type: " + fileDesc.video_type);
                        LogUtil.e("audio_sample_rate: " + fileDesc.audio_sample_rate);
                        LogUtil.e("audio_channel_num: " + fileDesc.audio_channel_num);
                        LogUtil.e("audio_type: " + fileDesc.audio_type);
                        LogUtil.e("audio_total_num_sample: " + fileDesc.audio_total_num_sample);

                        // Frame count and length are kept for hardwareDecodeVideoData, which turns
                        // frame numbers into progress and elapsed time.
                        mTotalVideoNum = fileDesc.video_total_num_sample;

                        mTotalVideoTime = fileDesc.video_time_length;
                        width = fileDesc.video_width;
                        height = fileDesc.video_height;
                        mVdieoType = fileDesc.video_type;


                        mWorker = new DecodeVideoRunnable();
                        // Frame time in milliseconds from the frame rate: 25 fps gives 1000 / 25 =
                        // 40 ms per frame.
                        int frame_time = (1000 / fileDesc.video_fps);
                        mWorker.setFrameTime(frame_time);
                        mWorker.setSurface(surface);
                        mWorker.setRunning(true);
                        mWorker.setDecodeVideoInterface(this);
                        // The decoder starts paused and is released by PlaybackDataCB once audio
                        // has buffered.
                        mWorker.setPause(true);
                        mWorker.start();
                        m_monitor_view.setBePlaying(true);
                        // Playback is started only after the worker exists, and the returned id
                        // lets PlaybackDataCB ignore frames from any other session.
                        mSessionId = mDevice.startPlayback();

                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopWaitTimer();
                            DialogUtils.getInstance().hideDialog();
                            ToastUtils.getInstance().showToast(NewPlaybackActivity.this, getString(R.string.file_exception_not_player), 5000);
                        }
                    });

                }
            }
        }
    }

    @Override
    public void setParamCB(long handle, int type, int channel, int result) {

    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Called for each frame the decoder writes into the SurfaceTexture; the render request
        // makes the GL view draw it.
        m_monitor_view.requestRender();
    }

    @Override
    public void downloadDataCB(final long handle, final byte[] data, int length) {
        // Packets other than number 0 are ignored until packet 0 has been written, so a download
        // always begins at the first packet.
        final NetStruct.pack_head_t head_t = new NetStruct.pack_head_t(data);
        if (head_t.pack_no != 0) {
            if (recv_len == 0) {
                return;
            }
        }
        try {

            recv_len += head_t.pack_size;
            // pack_size bytes are written starting at offset 16 of the packet.
            downloadWriteFos.write(data, 16, head_t.pack_size);
            total_len = head_t.total;
            // Once the running total reaches the size in the header, the stream is flushed and
            // closed, the device download is stopped, the .tmp file gets its final name and the
            // file is added to the photo album.
            if (recv_len >= head_t.total) {
                downloadWriteFos.flush();
                downloadWriteFos.close();
                netapi.StopDownloadFile(handle);
                File oldfile = new File(CommonUtil.getPlaybackPath() + "/" + downloadFile + ".tmp");
                File newfile = new File(CommonUtil.getPlaybackPath() + "/" + downloadFile);
                oldfile.renameTo(newfile);
                PhotoAlumHelper.getInstance().insertFile(newfile);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.getInstance().hideDialog();
                        ToastUtils.getInstance().showToast(NewPlaybackActivity.this, getString(R.string.download_successful), 5000);
                        mPlayDownAdapter.notifyDataSetChanged();
                        mDownloadImageView.setVisibility(View.GONE);
                        toolbarMenuIv.setVisibility(View.GONE);
                        // For a 19-character name the flag makes the local replay pause right
                        // after it starts.
                        if (downloadFile.length() == 19) {
                            mDownloadSucessful = true;
                        }
                        // The renamed file now exists, so playVideo takes the local MediaPlayer
                        // path.
                        playVideo(downloadFile);
                    }
                });

                // The completion path stops the wait timer without starting a new one.
                stopWaitTimer();
            } else {
                // The 30-second timeout is restarted on every packet, so it measures the gap
                // between packets, not the length of the whole download.
                stopWaitTimer();
                startWaitTimer();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: 51200 of 204800 bytes shows "25% (50 KB/200 KB)".
                        DialogUtils.getInstance().showWaitDialog(NewPlaybackActivity.this, ((int) (((float) recv_len / (float) total_len) * 100.0f)) + "% (" + recv_len / 1024 + " KB/" + (head_t.total / 1024) + " KB)");

                    }
                });

            }


        } catch (final IOException e) {
            e.printStackTrace();
            // On a write failure the stream is closed, and the device download is stopped from the
            // UI thread.
            closeDownloadStream();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.getInstance().hideDialog();
                    ToastUtils.getInstance().showToast(NewPlaybackActivity.this, e.getMessage());
                    netapi.StopDownloadFile(handle);
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // The dialog covers the 500 ms delay and close, both of which run on a background thread;
        // finish runs back on the UI thread.
        DialogUtils.getInstance().showWaitDialog(NewPlaybackActivity.this, getString(R.string.is_loading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                close();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogUtils.getInstance().hideDialog();
                        } catch (Exception e) {

                        }
                        NewPlaybackActivity.this.finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Tears down playback in a fixed order: listeners are unregistered first so no new callbacks
     * arrive, timers and the download stream come next, and the players are stopped under the
     * activity lock.
     */
    public void close() {
        if (mDevice != null) {
            LogUtil.e("onBackPressed 111");
            mDevice.unregAVListener(this);
            LogUtil.e("onBackPressed 222");
            mDevice.unregParamListener(this);
            LogUtil.e("onBackPressed 333");
        }
        stopPlayProgress();
        stopWaitTimer();
        closeDownloadStream();
        synchronized (this) {
            LogUtil.e("onBackPressed");
            if (mDevice != null) {
                stopPlayProgress();
                mDevice.stopPlayback();
                // Live video is stopped only when the GL view is visible, meaning stream mode was
                // active.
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

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // The MediaPlayer is released and nulled; the progress updater checks for null
                    // before using it.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }

        // Nulling mDevice makes onDestroy skip a second close when the back path has already run
        // it.
        mDevice = null;

    }

    @Override
    public void onClickListItem(int index) {
        synchronized (this) {
            // The record's name bytes are trimmed into mFileName, which the play/pause restart and
            // CallBack_Event reuse.
            mIndex = index;
            NetStruct.sdk_record_item_t recordItemGet = mDataList.get(index);
            mFileName = new String(recordItemGet.name).trim();

            boolean isSuccessful = playVideo(mFileName);
            LogUtil.e("isSuccesful:" + isSuccessful);
        }
    }


    /**
     * Cancels any pending timeout and schedules a new single run after 30 seconds, so at most one
     * timeout is pending at a time.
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

        mWaitTimeoutTimer = new Timer();
        mWaitTimeoutTimerTask = new TimerTask() {
            @Override
            public void run() {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            // The message depends on mType: 1 means a download timed out and its
                            // stream is closed, any other value means a connection timeout.
                            if (mType == 1) {
                                ToastUtils.getInstance().showToast(getApplicationContext(), R.string.download_file_out_of_time, 5000);
                                closeDownloadStream();
                            } else {
                                ToastUtils.getInstance().showToast(getApplicationContext(), R.string.device_connect_out_of_time, 5000);
                            }

                            if (mDevice != null) {
                                // After a timeout the device is asked to reconnect, mType returns
                                // to 0 and the wait dialog is closed.
                                mDevice.reConnect();
                            }
                            mType = 0;
                            DialogUtils.getInstance().hideDialog();
                        }
                    }

                });

            }
        };
        mWaitTimeoutTimer.schedule(mWaitTimeoutTimerTask, 30000);
    }

    private void closeDownloadStream() {
        // Closing is allowed even if the stream was already closed by a finished download; only an
        // IOException is caught and logged.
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
     * Progress for MediaPlayer mode: any running timer is cancelled, then an update runs at once
     * and every 1000 ms, always on the UI thread.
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
                        synchronized (NewPlaybackActivity.this) {
                            if (mediaPlayer == null) {
                                return;
                            }


                            // Within 2 ms of the end the full duration and 100% are shown, so the
                            // display does not stop a step short of the end.
                            if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() - 2) {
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
                                    // Percent of duration, e.g. 45000 ms of 180000 ms gives 45000
                                    // * 100 / 180000 = 25; the landscape seek bar is updated even
                                    // while the user is dragging.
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


    FileOutputStream fos = null;
    StringBuilder mFormatBuilder = new StringBuilder();
    /**
     * The formatter appends into mFormatBuilder, which stringForTime clears before each use;
     * sharing them is fine only while every caller runs on the UI thread, as the current callers
     * do.
     */
    Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    /**
     * Formats milliseconds as m:ss or h:mm:ss: 65000 gives "01:05", and 3725000 gives 3725 s,
     * which is 1 h 2 min 5 s, shown as "1:02:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_toolbar_menu:
            case R.id.download_iv:
                // The download button and the toolbar menu both land here: recv_len is reset so
                // that downloadDataCB waits for packet 0, and the current playback is toggled
                // through the play/pause handler.
                recv_len = 0;
                mPlayPauseImageView.callOnClick();
                // The file to fetch is always the record at mIndex, not necessarily the name now
                // being played.
                downloadFile = new String(mDataList.get(mIndex).name).trim();
                String path = CommonUtil.getPlaybackPath() + "/" + downloadFile;
                try {
                    final File tmpFile = new File(path + ".tmp");
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }

                    tmpFile.createNewFile();
                    mType = 1;
                    // Opening the .tmp stream is the point where the download becomes active;
                    // downloadDataCB writes every packet to it.
                    downloadWriteFos = new FileOutputStream(tmpFile);
                    if (downloadWriteFos != null) {
                        stopWaitTimer();
                        try {

                            DialogUtils.getInstance().showWaitDialog(NewPlaybackActivity.this, "0%");

                        } catch (final Exception e) {
                            e.printStackTrace();
                        }


                        netapi.DownloadFile(mDevice.getCameraHandle(), downloadFile.trim());
                        // The timeout starts after the request is sent and is restarted by each
                        // packet.
                        startWaitTimer();

                    }
                } catch (final FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast(NewPlaybackActivity.this, e.getMessage());

                } catch (final IOException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast(NewPlaybackActivity.this, e.getMessage());
                }
                break;
            case R.id.play_pause_iv:
            case R.id.h_play_pause_iv:
                // Selected means paused; both buttons are flipped together so the portrait and
                // landscape controls agree.
                mPlayPauseImageView.setSelected(!mPlayPauseImageView.isSelected());
                mHPPlayPauseImageView.setSelected(!mHPPlayPauseImageView.isSelected());
                if (mPlayPauseImageView.isSelected()) {        //停止播放
                    mPlayPauseImageView.setImageResource(R.drawable.pb_play);
                    mHPPlayPauseImageView.setImageResource(R.drawable.pb_play);
                    synchronized (this) {
                        if (mPlayViewView.getVisibility() == View.VISIBLE) {
                            // 停止播放
                            stopPlayProgress();
                            mediaPlayer.pause();

                        }

                        if (mWorker != null) {
                            mWorker.setPause(true);
                        }

                        if (playAudioRunnable != null) {
                            playAudioRunnable.setPause(true);
                        }

                        // In stream mode the device itself is paused as well as the local decoder
                        // and audio.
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

                        if (playAudioRunnable != null) {
                            playAudioRunnable.setPause(false);
                        }

                        if (m_monitor_view.getVisibility() == View.VISIBLE) {
                            mDevice.resumePlayback();
                            // Resuming a stream that reached 100% restarts the whole recording
                            // through playVideo, because the end handling already stopped the
                            // decoder and audio.
                            if (mPlaySeekbar.getProgress() == 100) {
                                playVideo(mFileName);
                            }
                        }

                    }

                }
                break;
            case R.id.full_screen_iv:

                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int dir = windowManager.getDefaultDisplay().getRotation();
                // Full screen is entered only from a portrait rotation; the portrait chrome is
                // hidden and the landscape controls with the back icon are shown.
                if (dir == Surface.ROTATION_0 || dir == Surface.ROTATION_180) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                    lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    LogUtil.e("lp.width = " + lp.width + ",height = " + lp.height);
                    lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    mVideoView.setLayoutParams(lp);
                    mControlLinearlayout.setVisibility(View.GONE);
                    mTitleRelativeLayout.setVisibility(View.GONE);
                    mDataRelativeLayout.setVisibility(View.GONE);
                    mBackImageView.setVisibility(View.VISIBLE);
                    mHControlLinearlayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.back:
            case R.id.h_full_screen_iv:
                // Both buttons leave full screen through the back-key handling, which restores
                // portrait when the screen is in landscape.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
            case R.id.play_speed_tv:
                mPlaySpeedTextView.setSelected(!mPlaySpeedTextView.isSelected());
                // Speed changes apply only to MediaPlayer mode on API 23 and above; in stream mode
                // only the label changes.
                if (mPlaySpeedTextView.isSelected()) {
                    mPlaySpeedTextView.setText("2X");
                    if (mPlayViewView.getVisibility() == View.VISIBLE) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            PlaybackParams params = mediaPlayer.getPlaybackParams();
                            params.setSpeed(2f);
                            mediaPlayer.setPlaybackParams(params);
                        }
                    }

                } else {
                    mPlaySpeedTextView.setText("1X");
                    if (Build.VERSION.SDK_INT >= 23 && mPlayViewView.getVisibility() == View.VISIBLE) {
                        PlaybackParams params = mediaPlayer.getPlaybackParams();
                        params.setSpeed(1);
                        mediaPlayer.setPlaybackParams(params);
                    }

                }
                break;
            case R.id.mute_iv:
                mMuteImageView.setSelected(!mMuteImageView.isSelected());
                // Mute silences whichever player is active: the MediaPlayer volume in local mode,
                // or the audio runnable in stream mode.
                if (mMuteImageView.isSelected()) {
                    mMuteImageView.setImageResource(R.drawable.pb_mute);
                    if (mPlayViewView.getVisibility() == View.VISIBLE) {
                        mediaPlayer.setVolume(0, 0);

                    } else {
                        if (playAudioRunnable != null) {
                            playAudioRunnable.setMute(true);
                        }
                    }
                } else {
                    mMuteImageView.setImageResource(R.drawable.pb_soundsize);
                    if (mPlayViewView.getVisibility() == View.VISIBLE) {
                        mediaPlayer.setVolume(1, 1);
                    } else {
                        if (playAudioRunnable != null) {
                            playAudioRunnable.setMute(false);
                        }
                    }
                }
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
        mIsSeekProgress = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mIsSeekProgress = false;
        if (mPlayViewView.getVisibility() == View.VISIBLE) {
            // Only local files can be seeked: progress 30 of a 200000 ms file seeks to 200000 * 30
            // / 100 = 60000 ms, and a paused player is restarted with its progress timer.
            int mseek = mediaPlayer.getDuration() * seekBar.getProgress() / 100;
            mediaPlayer.seekTo(mseek);
            if (!mediaPlayer.isPlaying()) {
                startPlayProgress();
                mediaPlayer.start();
                mPlayPauseImageView.setSelected(false);
                mPlayPauseImageView.setImageResource(R.drawable.pb_pause);
                mHPPlayPauseImageView.setImageResource(R.drawable.pb_pause);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int dir = windowManager.getDefaultDisplay().getRotation();
            // From landscape, back restores portrait: the video area becomes the shorter screen
            // side wide and 240 dp high, and the portrait controls come back. From portrait it
            // leaves the screen through onBackPressed.
            if (dir == Surface.ROTATION_90 ||
                    dir == Surface.ROTATION_270) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //转为竖屏显示
                StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.playback_black));
                StatusBarUtils.StatusBarLightMode(this);
                ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                lp.width = (width < height ? width : height);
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
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            try {
                AudioManager audio = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
                // Volume keys adjust the music stream here and are consumed, showing the system
                // volume UI.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            try {
                AudioManager audio = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true; //return true拦截事件传递,从而屏蔽back键。
    }

    @Override
    public void playBerfor(byte[] data) {

    }

    @Override
    public void playafter(byte[] data) {

    }

    @Override
    public void hardwareDecodeVideoData(final Frame item) {
        // Called by the decoder for each decoded frame, off the UI thread; the UI update is posted
        // and done under the activity lock.
        isPlaying = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (NewPlaybackActivity.this) {


                    // Percent from frame number: frame 150 of 300 gives 50; with a 120-second
                    // recording the time shown is 120 * 50 * 1000 / 100 = 60000 ms, "01:00".
                    int progress = (item.frame_no * 100 / mTotalVideoNum);
                    // From two frames before the last, the stream counts as finished: full time
                    // and 100% are shown, the controls go to paused, and the audio and decoder
                    // threads are stopped and dropped.
                    if (item.frame_no >= mTotalVideoNum - 2) {    //进度最大
                        isPlaying = false;
                        mPlayTimeTextView.setText(stringForTime(mTotalVideoTime * 1000));
                        mHPlayTimeTextView.setText(stringForTime(mTotalVideoTime * 1000));
                        if (!mIsSeekProgress) {
                            mPlaySeekbar.setProgress(100);
                        }
                        if (mHPlaySeekbar != null) {
                            mHPlaySeekbar.setProgress(100);
                        }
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
                        mHPlayTimeTextView.setText(stringForTime(mTotalVideoTime * progress * 1000 / 100));
                        mPlayTimeTextView.setText(stringForTime(mTotalVideoTime * progress * 1000 / 100));
                        if (!mIsSeekProgress) {
                            mPlaySeekbar.setProgress(progress);
                        }
                        if (mHPlaySeekbar != null) {
                            mHPlaySeekbar.setProgress(progress);
                        }


                    }
                    mHPlayTotalTimeTextView.setText(stringForTime(mTotalVideoTime * 1000));
                    mPlayTotalTimeTextView.setText(stringForTime(mTotalVideoTime * 1000));


                }
            }


        });

    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The MediaPlayer draws into the SurfaceView's holder once its surface exists.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("onDestroy");
        // close runs here only if the back path has not already run it and nulled mDevice.
        if (mDevice != null) {
            LogUtil.e("mDevice: " + mDevice);

            close();
        }
    }
}
