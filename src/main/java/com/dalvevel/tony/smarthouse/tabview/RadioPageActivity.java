package com.dalvevel.tony.smarthouse.tabview;

import com.dalvevel.tony.smarthouse.base.BaseActivity;

/**
 * The main screen: the tab host of the camera list, cloud and me tabs.
 */
public class RadioPageActivity extends BaseActivity {
}
