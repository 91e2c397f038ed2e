package com.dalvevel.tony.smarthouse.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The detection plan grid reports a tapped day as the bit mask of its planned hours. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TableViewTest {

    @Test
    public void tappedDayGivesItsHourMask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TableView table = new TableView(activity, null);
        int[][] plan = new int[7][24];
        plan[2][0] = 1;
        plan[2][2] = 1;
        plan[2][23] = 1;
        table.setInfo(plan);
        List<int[]> taps = new ArrayList<>();
        table.setListener((x, y) -> taps.add(new int[]{x, y}));
        // 1080 wide: columns 90 px wide, 50 px apart, the first at x = 110
        table.layout(0, 0, 1080, 1300);

        table.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 420, 100, 0));
        assertEquals(2, taps.get(0)[0]);
        assertEquals(1 | 1 << 2 | 1 << 23, taps.get(0)[1]);
        assertEquals(2, table.getSelectIndex());

        // a day without planned hours reports 0 and is not selected
        table.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 100, 0));
        assertEquals(0, taps.get(1)[0]);
        assertEquals(0, taps.get(1)[1]);
        assertEquals(-1, table.getSelectIndex());
    }
}
