/*
 * Clips an ImageView's drawing to a rounded rectangle whose corner radii are chosen on each draw.
 * An XML topRadius attribute, read once at construction, sets every corner to that size; without
 * it all corners use 10 px, replaced by square top and 12 dp bottom corners when Utils.isReco
 * reports true for the context.
 */
package com.dalvevel.tony.smarthouse.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.util.DensityUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

public class YuanJiaoTopImageView extends ImageView {


    /**
     * Eight values in Path.addRoundRect order: x and y radius for top-left, top-right,
     * bottom-right and bottom-left; onDraw overwrites all of them every time.
     */
    private final float[] radii = new float[]{20, 20, 20, 20, 0, 0, 0, 0};
    /**
     * 是否启用 XML 配置的圆角半径
     */
    private boolean useXmlRadius = false;
    /**
     * XML 中配置的圆角半径
     */
    private float xmlTopRadius = 20f;

    public YuanJiaoTopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public YuanJiaoTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public YuanJiaoTopImageView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Views created in code have no attributes, so they keep the non-XML radii.
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YuanJiaoTopImageView);
        if (ta.hasValue(R.styleable.YuanJiaoTopImageView_topRadius)) {
            // 配置了圆角半径
            useXmlRadius = true;
            // 默认圆角半径 20
            xmlTopRadius = ta.getDimension(
                    R.styleable.YuanJiaoTopImageView_topRadius,
                    20f);
        }
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (useXmlRadius) {
            // Despite the attribute's name, the XML radius applies to all four corners, not just
            // the top ones.
            radii[0] = radii[1] = radii[2] = radii[3] = radii[4] = radii[5] = radii[6] = radii[7] = xmlTopRadius;
        } else {
            radii[0] = radii[1] = radii[2] = radii[3] = radii[4] = radii[5] = radii[6] = radii[7] = 10;
            // Indices 0 to 3 are the top corners and 4 to 7 the bottom ones.
            if (Utils.isReco(getContext())) {
                radii[0] = radii[1] = radii[2] = radii[3] = 0;
                radii[4] = radii[5] = radii[6] = radii[7] = DensityUtils.dp2px(getContext(), 12);
            }
        }

        Path path = new Path();
        int w = getWidth();
        int h = getHeight();
        //设置圆角
        RectF rectF = new RectF(0, 0, w, h);
        // The path is rebuilt from the current width and height on every draw, so it follows size
        // changes.
        path.addRoundRect(rectF, radii, Path.Direction.CW);

        //下面这个是消除锯齿
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The filter turns on bitmap filtering and anti-aliasing for this canvas to smooth the
        // clipped edges.
        canvas.setDrawFilter(pfd);

        //裁剪画布
        canvas.clipPath(path);
        // Clipping is applied before the image draws, so the image is cut to the rounded shape.
        super.onDraw(canvas);
    }
}
