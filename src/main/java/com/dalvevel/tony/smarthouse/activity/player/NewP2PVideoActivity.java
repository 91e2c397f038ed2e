package com.dalvevel.tony.smarthouse.activity.player;

import com.dalvevel.tony.smarthouse.base.BaseActivity;

/**
 * Live view of one camera of the newer protocol (bit 28 of its function mark).
 */
public class NewP2PVideoActivity extends BaseActivity {
}
