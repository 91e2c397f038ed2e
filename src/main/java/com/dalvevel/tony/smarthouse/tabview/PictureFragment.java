package com.dalvevel.tony.smarthouse.tabview;

/**
 * The pictures tab of CloudFragment: the pictures-in-cloud page, PicInCloudeFragment.
 */
public class PictureFragment extends PicInCloudeFragment {
}
