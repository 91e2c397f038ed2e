package com.dalvevel.tony.smarthouse.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.AlarmHistoryActivity;
import com.dalvevel.tony.smarthouse.activity.player.PLVideoViewActivity;
import com.dalvevel.tony.smarthouse.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Calendar;

/**
 * The alarm screens: the history's day strip, and a clip opened in the player.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmHistoryTest {

    @Test
    public void historyShowsThisMonthUpToTodayAndAllOfLastMonth() {
        AlarmHistoryActivity history = Robolectric.buildActivity(AlarmHistoryActivity.class).setup().get();
        LinearLayout days = history.findViewById(R.id.alarm_history_day_layout);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.DAY_OF_MONTH), days.getChildCount());

        history.findViewById(R.id.icon_calendar_back).performClick();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.MONTH, -1);
        assertEquals(lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH), days.getChildCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.icon_calendar_next).getVisibility());

        history.findViewById(R.id.icon_calendar_next).performClick();
        assertEquals(now.get(Calendar.DAY_OF_MONTH), days.getChildCount());
    }

    @Test
    public void aClipOpensInThePlayer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        ListView list = host.findViewById(R.id.main_fragment_lv);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PLVideoViewActivity.class.getName(), intent.getComponent().getClassName());

        PLVideoViewActivity player = Robolectric.buildActivity(PLVideoViewActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.playVideoView));
        assertEquals(intent.getStringExtra("videoPath"), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // a history row opens the player without a clip: it has nothing to play and closes
        PLVideoViewActivity empty = Robolectric.buildActivity(PLVideoViewActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
