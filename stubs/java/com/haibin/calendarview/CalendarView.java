// Stand-in for haibin CalendarView (not on Maven Central): a plain month grid (weeks start on
// Sunday, six rows, days of the neighbouring months filled in). Tapping a day selects it (a day of
// a neighbouring month also turns the page to that month) and reports onCalendarSelect(day, true).
// scrollToPre/scrollToNext/scrollToCalendar turn the page: onYearChange when the year changes,
// onMonthChange, then onCalendarSelect(selected, false) with the selected day moved into the new
// month (clamped to its length). Scheme dates are drawn with a dot in their scheme colour.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final int ROWS = 6;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;
    private OnCalendarSelectListener selectListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        java.util.Calendar now = java.util.Calendar.getInstance();
        selected = date(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void scrollToCalendar(int year, int month, int day) {
        turnPage(year, month, day);
    }

    public void scrollToPre() {
        int y = shownMonth == 1 ? shownYear - 1 : shownYear;
        int m = shownMonth == 1 ? 12 : shownMonth - 1;
        turnPage(y, m, Math.min(selected.getDay(), daysIn(y, m)));
    }

    public void scrollToNext() {
        int y = shownMonth == 12 ? shownYear + 1 : shownYear;
        int m = shownMonth == 12 ? 1 : shownMonth + 1;
        turnPage(y, m, Math.min(selected.getDay(), daysIn(y, m)));
    }

    public void addSchemeDate(Map<String, Calendar> map) {
        for (Calendar c : map.values()) {
            schemes.put(key(c.getYear(), c.getMonth(), c.getDay()), c);
        }
        invalidate();
    }

    public void clearSchemeDate() {
        schemes.clear();
        invalidate();
    }

    private void turnPage(int year, int month, int day) {
        boolean yearChanged = year != shownYear;
        boolean monthChanged = yearChanged || month != shownMonth;
        selected = date(year, month, day);
        shownYear = year;
        shownMonth = month;
        invalidate();
        if (yearChanged && yearListener != null) {
            yearListener.onYearChange(year);
        }
        if (monthChanged && monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    /** The date in grid cell 0..41 of the shown page. */
    private Calendar cellDate(int cell) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, cell - (c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        return date(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (ROWS * 40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f;
        float ch = getHeight() / (float) ROWS;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
        for (int cell = 0; cell < 7 * ROWS; cell++) {
            Calendar c = cellDate(cell);
            float cx = (cell % 7 + 0.5f) * cw;
            float cy = (cell / 7 + 0.5f) * ch;
            boolean inMonth = c.getMonth() == shownMonth;
            if (sameDay(c, selected)) {
                paint.setColor(0xFF3F8EFC);
                canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.4f, paint);
            }
            Calendar scheme = schemes.get(key(c.getYear(), c.getMonth(), c.getDay()));
            if (scheme != null) {
                paint.setColor(scheme.schemeColor);
                canvas.drawCircle(cx, cy + ch * 0.3f, 2.5f * density, paint);
            }
            paint.setColor(sameDay(c, selected) ? 0xFFFFFFFF : inMonth ? 0xFF333333 : 0xFFBBBBBB);
            canvas.drawText(String.valueOf(c.getDay()), cx, cy + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int col = Math.min(6, (int) (event.getX() * 7 / getWidth()));
            int row = Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight()));
            Calendar c = cellDate(row * 7 + Math.max(0, col));
            selected = c;
            shownYear = c.getYear();
            shownMonth = c.getMonth();
            invalidate();
            performClick();
            if (selectListener != null) {
                selectListener.onCalendarSelect(c, true);
            }
        }
        return true;
    }

    private static Calendar date(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.getYear() == b.getYear() && a.getMonth() == b.getMonth() && a.getDay() == b.getDay();
    }

    private static int daysIn(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private static String key(int year, int month, int day) {
        return String.format(java.util.Locale.US, "%04d%02d%02d", year, month, day);
    }
}
