package com.dalvevel.tony.smarthouse.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.dalvevel.tony.smarthouse.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with year/month/day (and, unless hidden, hour/minute) wheels limited to the range
 * between the start and end times given as "yyyy-MM-dd HH:mm". The ensure button hands the
 * chosen time to the {@link ResultHandler} in the same pattern.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String PATTERN = "yyyy-MM-dd HH:mm";
    private final ResultHandler handler;
    private final Calendar start;
    private final Calendar end;
    private final Dialog dialog;
    private final NumberPicker yearPv, monthPv, dayPv, hourPv, minutePv;
    private int year, month, day, hour, minute;
    private boolean loop = true;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        handler = resultHandler;
        start = parse(startDate);
        end = parse(endDate);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_date_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        yearPv = dialog.findViewById(R.id.year_pv);
        monthPv = dialog.findViewById(R.id.month_pv);
        dayPv = dialog.findViewById(R.id.day_pv);
        hourPv = dialog.findViewById(R.id.hour_pv);
        minutePv = dialog.findViewById(R.id.minute_pv);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                year = yearPv.getValue();
                month = monthPv.getValue();
                day = dayPv.getValue();
                hour = hourPv.getValue();
                minute = minutePv.getValue();
                refresh();
            }
        };
        for (NumberPicker p : new NumberPicker[]{yearPv, monthPv, dayPv, hourPv, minutePv}) {
            p.setOnValueChangedListener(listener);
        }
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.handle(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute));
            }
        });
    }

    /**
     * Opens on {@code time} ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), moved into the range when it lies
     * outside.
     */
    public void show(String time) {
        Calendar c = parse(time.trim().length() <= 10 ? time.trim() + " 00:00" : time);
        if (c.before(start)) {
            c = (Calendar) start.clone();
        } else if (c.after(end)) {
            c = (Calendar) end.clone();
        }
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        refresh();
        dialog.show();
    }

    /** false hides the hour and minute wheels. */
    public void showSpecificTime(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        hourPv.setVisibility(visibility);
        minutePv.setVisibility(visibility);
        dialog.findViewById(R.id.minute_text).setVisibility(visibility);
    }

    /** Whether the wheels wrap around at their ends. */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
        refresh();
    }

    /** Limits every wheel to what the range allows for the wheels before it. */
    private void refresh() {
        int sy = start.get(Calendar.YEAR), sm = start.get(Calendar.MONTH) + 1, sd = start.get(Calendar.DAY_OF_MONTH);
        int ey = end.get(Calendar.YEAR), em = end.get(Calendar.MONTH) + 1, ed = end.get(Calendar.DAY_OF_MONTH);
        year = apply(yearPv, sy, ey, year);
        boolean startYear = year == sy, endYear = year == ey;
        month = apply(monthPv, startYear ? sm : 1, endYear ? em : 12, month);
        boolean startMonth = startYear && month == sm, endMonth = endYear && month == em;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        day = apply(dayPv, startMonth ? sd : 1, endMonth ? ed : c.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        boolean startDay = startMonth && day == sd, endDay = endMonth && day == ed;
        hour = apply(hourPv, startDay ? start.get(Calendar.HOUR_OF_DAY) : 0, endDay ? end.get(Calendar.HOUR_OF_DAY) : 23, hour);
        boolean startHour = startDay && hour == start.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == end.get(Calendar.HOUR_OF_DAY);
        minute = apply(minutePv, startHour ? start.get(Calendar.MINUTE) : 0, endHour ? end.get(Calendar.MINUTE) : 59, minute);
    }

    private int apply(NumberPicker picker, int min, int max, int value) {
        int v = Math.max(min, Math.min(max, value));
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(v);
        picker.setWrapSelectorWheel(loop);
        return v;
    }

    private static Calendar parse(String time) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(PATTERN, Locale.US).parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not " + PATTERN + ": " + time, e);
        }
        return c;
    }
}
