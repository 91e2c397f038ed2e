package com.dalvevel.tony.smarthouse.activity_new;

import com.dalvevel.tony.smarthouse.activity.player.NewPlaybackActivity;

/**
 * Player of NewLocalPlaybackActivity's recordings: the same screen as the SD-card player, opened
 * with the same extras ("FileName", "index", "device_funmark") after its caller fills mDataList.
 */
public class LocalVideoPlayerActivity extends NewPlaybackActivity {
}
