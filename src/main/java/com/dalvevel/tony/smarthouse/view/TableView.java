/*
 * Draws a grid of col columns by row cells: each column is a grey bar, cells holding 1 in the
 * supplied array are filled green, and a scale of row lines and zero-padded labels runs down the
 * left with column titles underneath. Cell sizes are computed in onSizeChanged, so drawing and tap
 * hit-testing depend on the view having been measured first. A tap inside a column selects it,
 * outlines it in orange on the next draw and reports the column, with a bitmask of its filled
 * rows, to the registered listener.
 */
package com.dalvevel.tony.smarthouse.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalvevel.tony.smarthouse.R;

public class TableView extends View {
    /**
     * Receives the tapped column index as x and, as y, a bitmask in which bit j is set when row j
     * of that column holds 1.
     */
    public interface OnlickItemListener {
        void onclickItem(int x, int y);
    }

    /**
     * Pixel offsets of the grid's top edge and scale; horizontal layout also uses a fixed
     * 110-pixel first-column start and 50-pixel gaps between columns.
     */
    private static final int STARTX = 25;
    private static final int STARTY = 25;
    private float gridWidth;
    private float gridHeight;
    private final int row;
    private final int col;
    private final int mStart = 0;
    private final int mEnd = 0;
    private boolean mHaveTitle = false;
    /**
     * Indexed as mArray[column][row]; only the value 1 fills a cell, any other value leaves it
     * grey.
     */
    private int[][] mArray = null;
    /**
     * Column currently outlined, or -1 when none is.
     */
    private int mSelectIndex = -1;
    private OnlickItemListener onlickItemListener = null;

    public TableView(Context context, int row, int col) {
        super(context);
        this.row = row;
        this.col = col;

        //增加焦点捕捉
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public TableView(Context context, AttributeSet set) {
        super(context, set);
        // When inflated from XML the grid is fixed at 24 rows by 7 columns.
        this.row = 24;
        this.col = 7;
        this.mHaveTitle = true;
    }

    public void setListener(OnlickItemListener listener) {
        onlickItemListener = listener;
    }

    public void setInfo(int[][] array) {
        mArray = array;
        // The array reference is kept as is, so the caller's later edits show on the next redraw.
        this.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width left after margins and gaps, split evenly: w=1080 and col=7 give (1080-150-300)/7
        // = 90 px per column.
        gridWidth = (float) (w - STARTX * 6 - 50 * (col - 1)) / (col * 1.0f);
        // Tall grids stretch rows to fill the height minus 100 px (h=1000, row=24 gives 37.5 px);
        // otherwise cells are square.
        if (row > col) {
            gridHeight = (float) (h - STARTY * 4) / (row * 1.0f);
        } else {
            gridHeight = gridWidth;
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < col; i++) {
            //绘制竖列背景
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(166, 166, 166));
            // Column i spans from 110 + (50 + gridWidth) * i to that plus gridWidth; with
            // gridWidth 90, column 2 covers x 390 to 480.
            canvas.drawRect(110 + (50 + gridWidth) * i, STARTY, 110 + (50 + gridWidth) * i + gridWidth, STARTY + gridHeight * row, paint);

            for (int j = 0; j < row; j++) {
                if (mArray != null) {
                    if (mArray[i][j] == 1) {
                        paint.setColor(Color.rgb(67, 207, 124));
                        canvas.drawRect(110 + (50 + gridWidth) * i, STARTY + gridHeight * j, 110 + (50 + gridWidth) * i + gridWidth, STARTY + gridHeight * (j + 1), paint);
                    }
                }
            }


            // The orange outline is drawn after the green cells so it stays visible over them.
            if (mSelectIndex == i) {
                //绘制选中框
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(8);
                paint.setColor(Color.rgb(255, 141, 26));
                canvas.drawRect(110 + (50 + gridWidth) * i, STARTY, 110 + (50 + gridWidth) * i + gridWidth, STARTY + gridHeight * row, paint);
            }
        }

        Paint paint2 = new Paint();
        paint2.setColor(Color.rgb(79, 129, 189));
        paint2.setStrokeWidth(2);
        paint2.setStyle(Paint.Style.FILL);

        //绘制桌子框对应的刻度
        paint2.setStrokeWidth(2);
        for (int i = 0; i < row + 1; i++) {
            // Every sixth line, counting from row 0, is thicker and black to group the scale.
            if (i % 6 == 0) {
                //每隔6个刻度画一个粗线
                paint2.setStrokeWidth(4);
                paint2.setColor(Color.rgb(0, 0, 0));
            } else {
                paint2.setStrokeWidth(2);
                paint2.setColor(Color.rgb(128, 128, 128));
            }
            canvas.drawLine(40, STARTY + gridHeight * i, 85, STARTY + gridHeight * i, paint2);
        }


        //行数不大于50且列数不大于30时才绘制刻度文字
        if (row <= 50 && col <= 30) {
            //绘制 刻度尺的字体 开始
            Paint paint3 = new Paint();
            paint3.setColor(Color.rgb(128, 128, 128));
            paint3.setStyle(Paint.Style.FILL_AND_STROKE);
            paint3.setTextAlign(Paint.Align.CENTER);
            paint3.setTextSize(28);

            Paint.FontMetrics fontMetrics = paint3.getFontMetrics();
            float top = fontMetrics.top;//为基线到字体上边框的距离
            float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
            for (int i = 0; i < row + 1; i++) {
                float coordinateX = 15;
                // The label baseline sits 9 px below its line so the text roughly centres on it.
                float coordinateY = STARTY + gridHeight * i + 9;

                if (i % 6 == 0) {
                    //设置字体变粗体
                    paint3.setFakeBoldText(true);
                    //设置字体变黑色
                    paint3.setColor(Color.rgb(0, 0, 0));
                } else {
                    paint3.setFakeBoldText(false);
                    paint3.setColor(Color.rgb(128, 128, 128));
                }
                String timeString;
                // Indices below 10 get a leading zero, so 5 becomes "05" and 12 stays "12".
                if (i > 9) {
                    timeString = i + "";
                } else {
                    timeString = "0" + i;
                }
                canvas.drawText(timeString, coordinateX, coordinateY, paint3);


                //最下面一排时间刻度开始绘制周天
                if (i == row) {
                    // Column titles are drawn once, after the label for the bottom line, one row
                    // height below the grid.
                    int radius = 2;
                    paint3.setFakeBoldText(false);
                    paint3.setTextSize(28 + radius);
                    Resources res = getContext().getResources();
                    // One title per column is read by index, so the array resource needs at least
                    // col entries.
                    String[] weekStrings = res.getStringArray(R.array.chinese_week_string_array);
                    for (int j = 0; j < col; j++) {
                        float x = 110 + (50 + gridWidth) * j;
                        float fontHeight = bottom - top;
                        // Adding half the font height minus its descent to a target y gives the
                        // baseline that vertically centres the text on that y.
                        float textBaseY = STARTY + gridHeight * (i + 1) + (fontHeight / 2 - bottom);
                        // Integer midpoint of the column: (x + x + gridWidth) halved by the shift,
                        // used with the centred text alignment.
                        int centerX = (int) (x + (x + gridWidth)) >> 1;
                        canvas.drawText(weekStrings[j], centerX, textBaseY, paint3);
                    }
                }
            }
            //绘制 刻度尺的字体 结束
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Hit-test uses the same column rectangles as onDraw, strict on every edge, so taps on
            // a border or in a gap select nothing.
            for (int i = 0; i < col; i++) {
                float left = 110 + (50 + gridWidth) * i;
                float right = left + gridWidth;
                float top = STARTY;
                float bottom = top + gridHeight * row;
                if (left < event.getX() && event.getX() < right && top < event.getY() && bottom > event.getY()) {
                    mSelectIndex = i;
                    if (onlickItemListener != null) {
                        int find = 0;
                        // Bit j is set for each row holding 1; rows 0 and 2 filled give find = 5.
                        for (int j = 0; j < mArray[mSelectIndex].length; j++) {
                            if (mArray[mSelectIndex][j] == 1)
                                find |= (1 << j);
                        }
                        onlickItemListener.onclickItem(mSelectIndex, find);
                        // A column with no filled rows is reported to the listener and then
                        // deselected, so it is not outlined.
                        if (find == 0)
                            mSelectIndex = -1;
                    }
                    invalidate();
                    break;
                }
            }
        }
        // Returning false on the down event means this view receives no further events of that
        // gesture.
        return false;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

}
