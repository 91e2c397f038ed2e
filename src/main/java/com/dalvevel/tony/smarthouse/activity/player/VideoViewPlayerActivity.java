/*
 * Plays a local video full screen, either at once when the file named by the "mp4FileName" extra
 * already exists or after an EventBus download-complete message arrives. Until that message comes,
 * a loading animation runs and a 60-second timer toast-warns and finishes the activity. The Back
 * key and the back icon both end the screen through a single exit guarded by isExit under a lock
 * on the activity, returning RESULT_OK while QuerySDcardActivity.downComplete is false. EventBus
 * is registered in onCreate and unregistered in onDestroy, where the timeout timer is also
 * cancelled.
 */
package com.dalvevel.tony.smarthouse.activity.player;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.QuerySDcardActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.eventbus.EventBusMessage;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.ToastUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoViewPlayerActivity extends BaseActivity {
    private ImageView backIv;
    private VideoView videoView;
    private long lastClickTime;
    private Intent intent;

    private RelativeLayout mVideoLayout;
    private ViewGroup.LayoutParams mVideoViewLayoutParams;
    /**
     * Set once by the first exit request (Back key or back icon), so finish() and setResult run
     * only once even if both fire.
     */
    private boolean isExit = false;
    private boolean gotoPerssiom = false;
    private AudioManager audioManager;
    private ImageView loadingIv;
    private String path;
    private boolean flag;
    private TextView mMp4_tip;
    /**
     * Created only when the video file is missing at start; cancelled and nulled when the download
     * message arrives, and cancelled again in onDestroy.
     */
    private Timer mWaitTimeoutTimer = null;
    private TimerTask mWaitTimeoutTimerTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a second register call from failing if onCreate runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.video_view_activity);
        initView();
        initData();
    }

    private boolean getDoNotDisturb() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        boolean notificationPolicyAccessGranted = notificationManager.isNotificationPolicyAccessGranted();
        if (!notificationPolicyAccessGranted) {
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Volume keys change the music stream directly, Back falls through to the exit block, and
     * every other key is consumed and ignored by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    break;

                default:
                    return true;
            }
        } catch (Exception e) {
            // Any failure while adjusting volume is swallowed and the key still counts as handled.
            return true;
        }
        // Locks the same monitor as the back icon listener, so only one of the two exit paths
        // passes the isExit check.
        synchronized (VideoViewPlayerActivity.this) {
            if (isExit) {
                return true;
            }

            isExit = true;

            // When the download has finished no result is set, so the caller receives the default
            // RESULT_CANCELED, as on the back icon path.
            if (!QuerySDcardActivity.downComplete) {
                setResult(RESULT_OK);
            }
            finish();
        }
        return true;
    }

    private void initView() {
        backIv = findViewById(R.id.back);
        videoView = findViewById(R.id.video_view);
        intent = getIntent();
        mVideoLayout = findViewById(R.id.voide_layout);
        loadingIv = findViewById(R.id.mp4_loading_iv);
        mMp4_tip = findViewById(R.id.mp4_tip);
        //全屏显示
        View decorView = getWindow().getDecorView();
        // Immersive mode hides the status and navigation bars, and the layout extends under them,
        // so the video uses the whole screen.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mVideoViewLayoutParams = mVideoLayout.getLayoutParams();
    }

    private void initData() {
        // The false argument builds a controller without fast-forward and rewind buttons.
        videoView.setMediaController(new MediaController(this, false));
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (VideoViewPlayerActivity.this) {
                    if (isExit) {
                        return;
                    }

                    isExit = true;
                    LogUtil.e("exit exit exit exit");
                    // This mirrors the Back key path: RESULT_OK while the download is incomplete,
                    // otherwise RESULT_CANCELED.
                    if (!QuerySDcardActivity.downComplete) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
            }
        });

        // Existence is tested on the "mp4FileName" extra, while play() loads the "videoPath"
        // extra.
        String file_mp4 = intent.getStringExtra("mp4FileName");
        boolean fileExists = new File(file_mp4).exists();
        if (fileExists) {
            play();
            mMp4_tip.setVisibility(View.GONE);
            loadingIv.setVisibility(View.GONE);
        } else {
            loadingIv.setImageResource(R.drawable.video_animation_loading);
            AnimationDrawable loadingAnimation = (AnimationDrawable) loadingIv.getDrawable();
            loadingAnimation.start();
            mWaitTimeoutTimer = new Timer();
            // TimerTask runs on the Timer's background thread, so the toast and finish() are
            // posted back to the UI thread.
            mWaitTimeoutTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            flag = false;
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.download_file_out_of_time);
                            finish();
                        }
                    });
                }
            };
            // Fires once after 60000 ms (60 s) unless onEventBusMsg or onDestroy cancels it first.
            mWaitTimeoutTimer.schedule(mWaitTimeoutTimerTask, 60000);
        }
    }

    /**
     * Called either directly from initData or from onEventBusMsg after the download completes, and
     * locks the activity like the exit paths.
     */
    public void play() {
        synchronized (this) {
            if (videoView != null) {
                path = intent.getStringExtra("videoPath");
                videoView.setVideoPath(path);
                videoView.requestFocus();
                videoView.start();
            }
        }
    }

    private boolean checkSDCard() {
        String sdcard = Environment.getExternalStorageState();
        if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Resumes playback only once after gotoPerssiom was set, clearing it so later resumes do not
     * restart the video.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (gotoPerssiom) {
            gotoPerssiom = false;
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LogUtil.e("onDestroy onDestroy onDestroy!!! ");
        // Stops a pending timeout so it cannot toast or call finish() after the activity is gone.
        if (mWaitTimeoutTimer != null) {
            mWaitTimeoutTimer.cancel();
        }
        synchronized (this) {
            flag = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 检测屏幕的方向：纵向或横向
        Display d = getWindowManager().getDefaultDisplay();

        // Only logs whether the display is rotated to 90 or 270 degrees (landscape), and changes
        // no layout.
        LogUtil.e("videoView configureChanged " + (d.getRotation() == Surface.ROTATION_90) + "," + (d.getRotation() == Surface.ROTATION_270));
    }

    /**
     * Delivered on the main thread, so the views and play() can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMsg(EventBusMessage message) {
        if (message.mMsgId == EventBusMessage.MSG_EBM_MP4_DOWNLOAD_OK) {
            LogUtil.e("play mp4 downComplete");
            // Both the task and the timer are cancelled and nulled so the 60-second timeout can no
            // longer finish the screen.
            if (mWaitTimeoutTimerTask != null) {
                mWaitTimeoutTimerTask.cancel();
                mWaitTimeoutTimerTask = null;
            }
            if (mWaitTimeoutTimer != null) {
                mWaitTimeoutTimer.cancel();
                mWaitTimeoutTimer = null;
            }
            ToastUtils.getInstance().showToast(this, getString(R.string.download_successful), 5000);
            mMp4_tip.setVisibility(View.GONE);
            loadingIv.setVisibility(View.GONE);
            play();
            flag = false;
        }
    }
}
