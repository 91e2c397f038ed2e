/*
 * Draws a small fixed-size battery icon in pixel coordinates: a black outline, a fill whose width
 * follows the stored charge level, and a terminal nub; setPawer stores a new level and asks for a
 * redraw.
 */
package com.dalvevel.tony.smarthouse.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BatteryView extends View {

    /**
     * Charge level read by onDraw as a percentage, where 100 fills the whole inner width; it
     * starts full.
     */
    private int mPawer = 100;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint firstRectPaint = new Paint();
        firstRectPaint.setColor(Color.BLACK);
        firstRectPaint.setAntiAlias(true);
        firstRectPaint.setStyle(Paint.Style.STROKE);
        Rect rect = new Rect(0, 0, 25, 18);
        canvas.drawRect(rect, firstRectPaint);

        // Turns the percentage into a fraction, so 50 gives 0.5 and the fill's right edge lands at
        // 3 + (int)(22 * 0.5) = 14.
        float pawer = mPawer / 100f;
        Paint secondRectPaint = new Paint();
        secondRectPaint.setStyle(Paint.Style.FILL);
        // At zero charge no fill rectangle is drawn, leaving only the empty outline.
        if (pawer != 0) {
            canvas.drawRect(new Rect(3, 3, 3 + (int) (22 * pawer), 15), secondRectPaint);
        }

        // Nub on the right side of the outline, drawn with the same paint as the fill so it always
        // appears even at zero charge.
        canvas.drawRect(new Rect(25, 6, 28, 9), secondRectPaint);

    }

    /**
     * Negative input is clamped to 0; any other value is stored exactly as given.
     */
    public void setPawer(int pawer) {
        mPawer = pawer;
        if (pawer < 0) {
            mPawer = 0;
        }
        // Schedules onDraw so the new level shows up on screen.
        invalidate();
    }
}
