package com.dalvevel.tony.smarthouse.activity.player;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.ToastUtils;

/**
 * Plays the video at extra "videoPath": a clip (liveStreaming 0, with play controls) or a live
 * stream (liveStreaming 1). mediaCodec asks for hardware decoding, which the platform player picks
 * by itself. Without a path there is nothing to play and the screen closes.
 */
public class PLVideoViewActivity extends BaseActivity {
    private VideoView mVideoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_video_view);
        String videoPath = getIntent().getStringExtra("videoPath");
        LogUtil.e("PLVideoViewActivity", "videoPath: " + videoPath + ", mediaCodec: " + getIntent().getIntExtra("mediaCodec", 0));
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.getInstance().showToast(this, R.string.file_exception_not_player);
            finish();
            return;
        }
        mVideoView = findViewById(R.id.playVideoView);
        if (getIntent().getIntExtra("liveStreaming", 0) == 0) {
            mVideoView.setMediaController(new MediaController(this));
        }
        mVideoView.setVideoURI(Uri.parse(videoPath));
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
