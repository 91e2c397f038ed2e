/*
 * Draws a horizontal progress bar whose percentage label rides at the end of the filled part.
 * onMeasure stores the height and the content width, and onDraw draws the filled bar, the text and
 * the remaining gray bar. Setters only store values; nothing here invalidates, so callers must
 * trigger a redraw.
 */
package com.dalvevel.tony.smarthouse.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dalvevel.tony.smarthouse.R;

public class PercentProgressView extends View {

  private final int progressColor;
  private final int totalColor;
  private final float progressHeight;
  private final float textSize;
  private final float textOffset;
  private final Paint mPaint;

  private float progress;
  /**
   * Default of 100 is replaced in the constructor by the XML value, whose own default is also 100.
   */
  private float total = 100;
  private int result;
  private int widthSize;
  private int realWidth;

  public PercentProgressView(Context context) {
    this(context, null);
  }

  public PercentProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PercentProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentProgressView);
    progressColor = a.getColor(R.styleable.PercentProgressView_progressColor, Color.RED);
    totalColor = a.getColor(R.styleable.PercentProgressView_totalColor, Color.GRAY);
    progress = a.getFloat(R.styleable.PercentProgressView_progress, 0);
    total = a.getFloat(R.styleable.PercentProgressView_total, 100);
    textSize = a.getFloat(R.styleable.PercentProgressView_textSize,
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
    progressHeight = a.getFloat(R.styleable.PercentProgressView_progressHeight,
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    textOffset = a.getFloat(R.styleable.PercentProgressView_textOffset,
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
    a.recycle();

    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaint.setTextSize(textSize);
    mPaint.setStrokeWidth(progressHeight);
    mPaint.setColor(progressColor);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int hMode = MeasureSpec.getMode(heightMeasureSpec);
    int hSize = MeasureSpec.getSize(heightMeasureSpec);
    widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int wMode = MeasureSpec.getMode(widthMeasureSpec);
    // Without an exact height, the view needs the taller of bar and text plus vertical padding.
    // Example: text span 70, bar 6 and no padding gives 70; under AT_MOST 50 that becomes 50.
    if (hMode == MeasureSpec.EXACTLY) {
      result = hSize;
    } else {
      int need = (int) (
          getPaddingBottom() + getPaddingTop() + Math.max(progressHeight,
              Math.abs(mPaint.descent() - mPaint.ascent())));
      if (hMode == MeasureSpec.AT_MOST) {
        need = Math.min(need, hSize);
      }
      result = need;
    }
    setMeasuredDimension(widthSize, result);

    // Content width between paddings, used by onDraw to scale the bar.
    realWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();

    mPaint.setColor(progressColor);
    float percent = getPercent();
    // Truncates rather than rounds, so 0.999 shows "99%".
    String mText = (int) (percent * 100) + "%";
    float textWidth = mPaint.measureText(mText);

    // The bar's span is realWidth minus text width and offset, so the text still fits at 100%.
    // Example: realWidth 500, text 60, offset 30, percent 0.5 makes the bar end 205 px past the
    // left padding.
    canvas.drawRect(getPaddingLeft(), (result - progressHeight) / 2,
        getPaddingLeft() + (realWidth - textWidth - textOffset) * percent,
        (result + progressHeight) / 2, mPaint);

    // Half the ascent-plus-descent magnitude, added to result/2, puts the baseline so the glyphs
    // center on the bar.
    float y =
        Math.abs(mPaint.ascent() + mPaint.descent()) / 2;
    // Text starts half the offset after the bar end; in the example that is 220, so it ends at
    // 280.
    float x =
        getPaddingLeft() + (realWidth - textWidth - textOffset) * percent +
            textOffset / 2;

    canvas.drawText(mText, x, y + result / 2, mPaint);

    mPaint.setColor(totalColor);
    // The gray part starts a full offset past the bar plus the text width (295 in the example),
    // leaving 15 px gaps around the text, and runs to the right padding.
    canvas.drawRect(
        getPaddingLeft() + (realWidth - textWidth - textOffset) * percent + textOffset +
            textWidth,
        (result - progressHeight) / 2, widthSize - getPaddingRight(),
        (result + progressHeight) / 2, mPaint);

    canvas.restore();
  }

  /**
   * Clamps above 1 only; negative progress stays negative, and total 0 with progress 0 gives NaN,
   * which passes through.
   */
  public float getPercent() {
    return progress / total > 1 ? 1 : progress / total;
  }

  public void setProgress(float progress) {
    this.progress = progress;
  }

  public float getProgress() {
    return progress;
  }

  public float getTotal() {
    return total;
  }

  public void setTotal(float total) {
    this.total = total;
  }
}
