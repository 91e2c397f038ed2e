/*
 * Data holder for one preview menu entry. It pairs a normal and a selected image resource id with
 * a text resource id, a menu type and a selected flag. The PM_ constants are the values meant for
 * the menu type.
 */
package com.dalvevel.tony.smarthouse.entity;

public class PreviewMenu {
    /**
     * Menu type codes from 0 to 9, passed to setMenuType or the four-argument constructor and read
     * back with getMenuType.
     */
    public static final int PM_SNAP = 0;
    public static final int PM_TALK = 1;
    public static final int PM_RECORD = 2;
    public static final int PM_PLAYBACK = 3;
    public static final int PM_CLOUD = 4;
    public static final int PM_PTZ = 5;
    public static final int PM_NIGHITSEE = 6;
    public static final int PM_PIR_ALARM = 7;
    public static final int PM_ALARM_SOUND = 8;
    public static final int PM_WHITE_LIGHT = 9;
    /**
     * Resource id of the image for the unselected state; getSelectImageId holds the selected-state
     * one.
     */
    private int mImageId;
    private int mSelectImageId;
    private int mMenuTextId;
    private int mMenuType;

    public void setImageId(int imageId) {
        mImageId = imageId;
    }

    public int getImageId() {
        return mImageId;
    }

    public void setSelectImageId(int selectImageId) {
        mSelectImageId = selectImageId;
    }

    public int getSelectImageId() {
        return mSelectImageId;
    }

    public void setMenuTextId(int textId) {
        mMenuTextId = textId;
    }

    public int getMenuTextId() {
        return mMenuTextId;
    }

    public void setMenuType(int type) {
        mMenuType = type;
    }

    public int getMenuType() {
        return mMenuType;
    }

    public void setSelect(boolean select) {
        mSelected = select;
    }

    public boolean getSelected() {
        return mSelected;
    }

    /**
     * Starts false and is only changed by setSelect; neither constructor sets it.
     */
    private boolean mSelected = false;

    public PreviewMenu() {
        super();
    }

    /**
     * Sets every field except the selected flag, which stays false until setSelect is called.
     */
    public PreviewMenu(int imageId, int selectImageId, int textId, int menuType) {
        mImageId = imageId;
        mMenuTextId = textId;
        mSelectImageId = selectImageId;
        mMenuType = menuType;
    }
}
