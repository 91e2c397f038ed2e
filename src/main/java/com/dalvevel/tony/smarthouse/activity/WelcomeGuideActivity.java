/*
 * Decodes guide images from the assets folder "guide" into list, shows them in a ViewPager with a
 * row of dot indicators, and, on first reaching the last page, runs a pool-thread countdown that
 * posts the remaining seconds to countTime and finishes with RESULT_CANCELED at zero. initData
 * must fill list before initView hands it to the adapter and sizes the dots from it. count and
 * upThread are shared between the UI thread and the countdown worker, and onDestroy recycles the
 * bitmaps.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.adapter.WelcomGuideAdapter;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 欢迎引导界面
 */
public class WelcomeGuideActivity extends Activity
{
    private ViewPager welcomGuideViewPager = null;              //欢迎引导界面的背景图
    private TextView countTime = null;                          //倒计时
    private LinkedList<Bitmap> list = null;                     //用于存储欢迎引导界面背景图的容器
    /**
     * The worker shows 3, 2, 1 and 0 one second apart and finishes on 0, so the screen closes
     * about four seconds after the last page is reached.
     */
    private int count = 3;                                      //倒计3秒
    /**
     * Set on the first arrival at the last page so that revisiting that page does not start a
     * second worker decrementing the same count.
     */
    private boolean upThread = false;                           //倒计时线程是否已启动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        list = new LinkedList<>();
        try {
            // list() returns bare names under "guide", hence the "guide/" prefix when each file is
            // opened.
            String[] paths = this.getAssets().list("guide");
            AssetManager asset = getResources().getAssets();
            for (String path : paths) {
                System.out.println("getString(R.string.welcome_guide) : " + getString(R.string.welcome_guide) + ", index: " + path.indexOf(getString(R.string.welcome_guide)));
                // A file is kept when its name contains the current value of the string resource
                // welcome_guide anywhere; images keep the order list() returned.
                if(path.indexOf(getString(R.string.welcome_guide)) >= 0){
                    try (InputStream in = asset.open("guide/" + path)) {
                        list.add(BitmapFactory.decodeStream(in));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // finish() does not leave onCreate, so initView still runs with whatever bitmaps were
            // decoded before the failure.
            finish();
        }
        LogUtil.i("list: " + list.size());
    }

    /**
     * 初始化视图
     */
    private void initView() {
        welcomGuideViewPager = findViewById(R.id.WelcomGuideViewPager);
        WelcomGuideAdapter adapter = new WelcomGuideAdapter(this);
        adapter.setData(list);
        welcomGuideViewPager.setAdapter(adapter);
        // One dot per decoded image is added to dot_horizontal, keeping dots and pages equal in
        // number.
        welcomGuideViewPager.setOnPageChangeListener(new PageIndicator(this, (LinearLayout)findViewById(R.id.dot_horizontal), list.size()));
        countTime = findViewById(R.id.countTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees each bitmap's pixel memory, skipping ones already recycled.
        for (Bitmap each : list) {
            if(!each.isRecycled()){
                each.recycle();
            }
        }
        list.clear();
        list = null;
    }

    // 自定义的页面切换监听类
    public class PageIndicator implements ViewPager.OnPageChangeListener {

        private final int mPageCount;// 总共的page数量
        private final List<ImageView> mImgList;// 存放ImageView的容器
        private final int img_select;// 页面已选择时图片
        private final int img_unSelect;// 页面未选择时图片

        /**
         * Adds the dots to mLayout and mImgList in page order, so mImgList index i is page i's
         * dot; dot 0 starts selected to match the first page, and zero pages adds no dots.
         */
        public PageIndicator (Context context, LinearLayout mLayout, int mPageCount){

            this.mPageCount = mPageCount;
            this.mImgList = new ArrayList<>();// 创建List集合
            // 选择页面对应的图片
            img_select = R.drawable.dot_select;
            // 未选择页面的图片
            img_unSelect = R.drawable.dot_unselect;

            // 循环为每一个ImageView设置图片，并在LinearLayout显示
            for (int i = 0; i < this.mPageCount; i++) {

                ImageView iv = new ImageView(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                // Raw pixels, not dp: each 25 by 25 dot plus 10 on each side takes 45 pixels of
                // the row.
                params.leftMargin = 10;
                params.rightMargin = 10;
                params.height = 25;
                params.width = 25;

                if (i == 0) {
                    iv.setBackgroundResource(img_select);
                } else {
                    iv.setBackgroundResource(img_unSelect);
                }
                mLayout.addView(iv, params);
                mImgList.add(iv);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // 循环设置当前页的标记问图片
            for (int i = 0; i < mPageCount; i++) {
                // Lights the dot for position % mPageCount and resets all the others; with 3
                // pages, position 4 would light dot 1.
                if (position % mPageCount == i) {
                    mImgList.get(i).setBackgroundResource(img_select);
                } else {
                    mImgList.get(i).setBackgroundResource(img_unSelect);
                }
            }
            // 创建子线程并且让子线程循环每次休眠1秒，并且count--，当count == 0的时候就finish这个欢迎界面，进入主页
            // 滑到最后一页时开始倒计时
            if ((position + 1) == mPageCount && !upThread) {
                // The last page is position mPageCount - 1, e.g. position 2 when there are 3
                // pages.
                upThread = true;
                welcomGuideViewPager.setEnabled(false);
                // The sleeps run on a pool thread so the UI thread is not blocked; view changes
                // are posted back through runOnUiThread.
                ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        while (count >= 0) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // An interrupt only ends that sleep early; the tick is still
                                // posted and count still decremented.
                                e.printStackTrace();
                            }
                            // Views may only be touched on the UI thread. This runnable uses
                            // the value count had when it was posted.
                            final int current = count;
                            WelcomeGuideActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countTime.setText(current + "");
                                    if (current == 0) {
                                        setResult(RESULT_CANCELED);
                                        WelcomeGuideActivity.this.finish();
                                    }
                                }
                            });
                            count--;
                        }
                    }
                });
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
