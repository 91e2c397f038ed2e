package com.dalvevel.tony.smarthouse.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevel.tony.smarthouse.R;

/**
 * Round progress: a filled circle inside a ring whose arc, from 12 o'clock clockwise, shows a
 * progress of 0 to 100 (search progress while adding a camera, used SD card space).
 */
public class CircleProgressView extends View {

    private final int circleColor;
    private final int ringColor;
    private final int ringBgColor;
    private final float radius;
    private final float strokeWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        circleColor = a.getColor(R.styleable.CircleProgressView_circle_color, Color.TRANSPARENT);
        ringColor = a.getColor(R.styleable.CircleProgressView_ring_color, 0xFF3F8EFC);
        ringBgColor = a.getColor(R.styleable.CircleProgressView_ringbg_color, Color.LTGRAY);
        radius = a.getDimension(R.styleable.CircleProgressView_radius, 60 * density);
        strokeWidth = a.getDimension(R.styleable.CircleProgressView_stroke_width, 6 * density);
        a.recycle();
    }

    /** Progress in percent; values outside 0..100 are clamped. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgresses(int progress) {
        setProgress(progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (2 * (radius + strokeWidth));
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        float r = radius + strokeWidth / 2;
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(ringBgColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(ringColor);
        canvas.drawArc(mOval, -90, 360f * progress / 100, false, mPaint);
    }
}
