package com.dalvevel.tony.smarthouse.bean;

/**
 * One side-menu entry (see ItemBeanData): its icon, title and whether it is selected.
 */
public class ItemBean {
    private final int icon;
    private final String title;
    private final boolean selected;

    public ItemBean(int icon, String title, boolean selected) {
        this.icon = icon;
        this.title = title;
        this.selected = selected;
    }
}
