package com.dalvevel.tony.smarthouse.tabview;

/**
 * The videos tab of CloudFragment: the same device list page as the pictures tab.
 */
public class VideoFragment extends PicInCloudeFragment {
}
