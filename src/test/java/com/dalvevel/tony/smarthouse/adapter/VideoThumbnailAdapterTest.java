package com.dalvevel.tony.smarthouse.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cloud player's thumbnail row: six items fill the list's width. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoThumbnailAdapterTest {

    @Test
    public void itemsMadeBeforeTheListIsLaidOutDoNotFixTheWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoThumbnailAdapter adapter = new VideoThumbnailAdapter(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // measuring: the list has no width yet
        adapter.onCreateViewHolder(list, 0);

        list.layout(0, 0, 1080, 200);
        int gaps = 5 * Math.round(6 * activity.getResources().getDisplayMetrics().density);
        assertEquals((1080 - gaps) / 6, adapter.onCreateViewHolder(list, 0).itemView.getLayoutParams().width);
    }
}
