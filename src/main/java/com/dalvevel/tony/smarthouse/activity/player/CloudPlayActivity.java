/*
 * Plays a single video from the "videoPath" intent extra in a texture-based view with a media
 * controller. A frame animation is shown until the player is prepared, and then it is hidden and
 * playback starts. The back button, pause and destroy all stop or pause playback. Back clears the
 * view reference and destroy clears it, so the later lifecycle steps skip a view that is already
 * released.
 */
package com.dalvevel.tony.smarthouse.activity.player;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.sprylab.android.widget.TextureVideoView;

public class CloudPlayActivity extends BaseActivity implements View.OnClickListener{

    private TextureVideoView videoView;
    private MediaController mc = null;
    private ImageView loadingIv = null;
    private ImageView backIv = null;
    private final int area = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_play);
        String url = getIntent().getStringExtra("videoPath");
        videoView = findViewById(R.id.video_view);
        loadingIv= findViewById(R.id.loading_iv);
        backIv= findViewById(R.id.back);
        backIv.setClickable(true);
        backIv.setOnClickListener(this);
        // Passing false leaves out the fast-forward and rewind buttons.
        mc=new MediaController(this,false);
        mc.setVisibility(View.VISIBLE);
        mc.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                System.out.println("addOnAttachStateChangeListener aaaaaaaaaaaaaa");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                System.out.println("addOnAttachStateChangeListener bbbbbbb");
            }
        });
        videoView.setMediaController(mc);
        System.out.println("url: "+url+", uri: "+Uri.parse(url));
        // Uri.parse is given the extra as it is, so a missing extra means there is nothing valid
        // to play.
        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                System.out.println("setOnPreparedListener mediaPlayer 1234567890");
                // Playback waits for preparation, so the loading image stays visible until the
                // video can actually start.
                videoView.start();
                loadingIv.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                System.out.println("setOnErrorListener i: "+what+"i1: "+extra);
                // Returning false means MediaPlayer treats the error as not handled and then calls
                // the completion listener.
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                System.out.println("OnCompletionListener");
            }
        });
        loadingIv.setImageResource(R.drawable.video_animation_loading);
        // The cast works because the drawable set just above is an animation list, and start is
        // needed for its frames to run.
        AnimationDrawable animationDrawable= (AnimationDrawable) loadingIv.getDrawable();
        animationDrawable.start();
    }

    private void startVideoAnimation() {
        // Spins the view one full turn over the video's duration, which getDuration gives in
        // milliseconds.
        videoView.animate().rotationBy(360).setDuration(videoView.getDuration()).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                try {
                    mc.hide();
                    videoView.pause();
                    videoView.stopPlayback();
                    // Clearing the reference makes the null checks in onPause and onDestroy skip
                    // the already stopped view.
                    videoView = null;
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(videoView != null){
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(videoView != null){
            videoView.stopPlayback();
            videoView = null;
        }
    }
}
