/*
 * Provides one `ViewPager` page per bitmap. Each page inflates a layout, shows its bitmap, is
 * added to the container, and is removed again when destroyed. The page's key object is the view
 * itself, so `isViewFromObject` is an identity check. `setData` must run before the pager asks for
 * the count, because `getCount` reads the list, which starts as null. The list is kept by
 * reference, not copied.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalvevel.tony.smarthouse.R;

import java.util.List;

public class WelcomGuideAdapter extends PagerAdapter {
    private Context context;
    private List<Bitmap> dataList = null;

    public WelcomGuideAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Bitmap> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with no parent, so the container supplies the layout parameters when the view
        // is added.
        View view = View.inflate(context, R.layout.welcome_guide_item, null);
        ImageView imageView = view.findViewById(R.id.welcome_guide_iv);
        imageView.setImageBitmap(dataList.get(position));

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
