package com.dalvevel.tony.smarthouse.activity.player;

import com.dalvevel.tony.smarthouse.base.BaseActivity;

/**
 * Live view of one camera.
 */
public class P2PVideoActivity extends BaseActivity {
}
