/*
 * Shows a swipeable guide of five full-screen images. initView builds one ImageView per drawable,
 * in array order, into a list. An inline PagerAdapter then serves pages straight from that list,
 * so the list must be filled before the adapter is attached.
 */
package com.dalvevel.tony.smarthouse.activity.content.about;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ForumActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<ImageView> list;
    /**
     * Page order follows this array, so a1 is page 0 and a5 is page 4.
     */
    private final int[] imageArray = {
            R.drawable.a1,
            R.drawable.a2,
            R.drawable.a3,
            R.drawable.a4,
            R.drawable.a5};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setStatusBar();
        setToolBar(0, R.string.guide, 1);
        initView();
        initData();
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        list = new ArrayList<>();
        //循环创建ImageView放入集合
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // One LayoutParams instance is shared by every image. Each drawable is set as the
        // background, so it is stretched to fill the whole page.
        for (int id : imageArray) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(id);
            list.add(imageView);
        }
        // The adapter never builds views. It reuses the prebuilt ImageView for each position, so
        // the count is always the list size.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The same ImageView instance is added again when its page comes back. It must be
                // removed from the container here, because addView throws if the child still has a
                // parent.
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The view itself is returned as the page key, which lets isViewFromObject match
                // by identity.
                container.addView(list.get(position));
                return list.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
    }

    private void initData() {
    }
}
