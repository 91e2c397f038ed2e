/*
 * Plays a guide video chosen by the "Type" intent extra. Types 0 and 1 load bundled raw resources
 * through android.resource URIs, and type 2 streams from a URL kept in string resources. Each
 * branch sets the toolbar title, starts playback and attaches a media controller.
 */
package com.dalvevel.tony.smarthouse.activity.player;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;

public class GuideVideoActivity extends BaseActivity {
    private VideoView mPlayVideoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_video);
        mPlayVideoView = findViewById(R.id.playVideoView);
        String uri;
        // A missing extra counts as type 0. Any value other than 0, 1 or 2 leaves the view with no
        // video and the toolbar unset.
        int type = getIntent().getIntExtra("Type",0);
        if (type == 0) {
            setToolBar(0, R.string.hint1_title, 1);
            // The android.resource URI is the package name followed by the raw resource id.
            uri = "android.resource://"+getPackageName()+"/"+R.raw.guide_video_en;
            mPlayVideoView.setVideoURI(Uri.parse(uri));
            mPlayVideoView.start();
            MediaController mc=new MediaController(this);
            mPlayVideoView.setMediaController(mc);
        } else if (type == 1) {
            setToolBar(0, R.string.hint2_title, 1);
            uri = "android.resource://"+getPackageName()+"/"+R.raw.hint_shared;
            mPlayVideoView.setVideoURI(Uri.parse(uri));
            mPlayVideoView.start();
            MediaController mc=new MediaController(this);
            mPlayVideoView.setMediaController(mc);
        }else if(type==2){
            setToolBar(0, R.string.hint1_title, 1);
            uri = getString(R.string.teaching_video_url);
            LogUtil.e("uri: "+uri);
            mPlayVideoView.setVideoURI(Uri.parse(uri));
            mPlayVideoView.start();
            MediaController mc=new MediaController(this);
            mPlayVideoView.setMediaController(mc);
        }
    }
}
