package com.dalvevel.tony.smarthouse.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.NumberPicker;

import com.dalvevel.tony.smarthouse.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The date picker of the SD-card and cloud record screens keeps the chosen day inside its range. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomDatePickerTest {

    @Test
    public void pickedDayStaysInsideRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        CustomDatePicker picker = new CustomDatePicker(activity, picked::add, "2023-11-20 00:00", "2024-03-10 18:30");
        picker.showSpecificTime(false);
        picker.setIsLoop(false);

        // opened on a month after the end: lands on the end day
        picker.show("2024-05-01");
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker year = dialog.findViewById(R.id.year_pv);
        NumberPicker month = dialog.findViewById(R.id.month_pv);
        NumberPicker day = dialog.findViewById(R.id.day_pv);
        assertEquals(10, day.getMaxValue());
        dialog.findViewById(R.id.tv_select).performClick();
        assertEquals("2024-03-10 18:30", picked.get(0));

        // back to the start year: only November and December, from the 20th of November on
        picker.show("2024-02-29");
        turn(year, 2023);
        assertEquals(11, month.getMinValue());
        assertEquals(12, month.getMaxValue());
        assertEquals(20, day.getMinValue());
        assertEquals(30, day.getMaxValue());
        dialog.findViewById(R.id.tv_select).performClick();
        assertEquals("2023-11-29 00:00", picked.get(1));
    }

    /** Turns a wheel as a finger does (setValue alone tells no listener). */
    private static void turn(NumberPicker picker, int value) {
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }
}
