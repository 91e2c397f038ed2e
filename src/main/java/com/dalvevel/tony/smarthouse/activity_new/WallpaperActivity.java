/*
 * Shows five built-in wallpaper drawables in a four-column grid and marks the one whose index is
 * stored under the preference "wallpaper". A missing value means index 0, the first drawable.
 * Glide's memory cache is cleared on the main thread and its disk cache on a background thread
 * before the grid is filled.
 */
package com.dalvevel.tony.smarthouse.activity_new;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.adapter.GridSpacingItemDecoration;
import com.dalvevel.tony.smarthouse.adapter.WallpaperAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.util.ArrayList;

public class WallpaperActivity extends BaseActivity {

    private RecyclerView mWallpaperRv = null;
    private WallpaperAdapter mWallpaperAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        Glide.get(this).clearMemory();
        // Glide requires clearDiskCache to run off the main thread, hence the separate thread. The
        // grid setup below does not wait for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(WallpaperActivity.this).clearDiskCache();
            }
        }).start();

        setStatusBar();
        setToolBar(0, R.string.wallpaper, 1);
        mWallpaperRv = findViewById(R.id.wallpaper_rv);
        mWallpaperRv.setLayoutManager(new GridLayoutManager(this, 4));
        // The decoration's first argument matches the grid's span count of 4.
        mWallpaperRv.addItemDecoration(new GridSpacingItemDecoration(4, 25, true));

        int selectItem = UserPreferenceUtils.read("wallpaper",0);
        mWallpaperAdapter = new WallpaperAdapter(this);
        mWallpaperRv.setAdapter(mWallpaperAdapter);

        // Insertion order defines each wallpaper's index, and the stored "wallpaper" value refers
        // to that index. Reordering this list changes which image a saved value selects.
        ArrayList<Integer> wallpaperList = new ArrayList<>();
        wallpaperList.add(R.drawable.wallpaper_bg1);
        wallpaperList.add(R.drawable.wallpaper_bg2);
        wallpaperList.add(R.drawable.wallpaper_bg3);
        wallpaperList.add(R.drawable.wallpaper_bg4);
        wallpaperList.add(R.drawable.wallpaper_bg5);
        mWallpaperAdapter.setData(wallpaperList);
        mWallpaperAdapter.setSelectIndex(selectItem);
        // Data and selection are both set before this single refresh, so the first draw already
        // shows the mark.
        mWallpaperAdapter.notifyDataSetChanged();

    }
}
