/*
 * Describes how a toast view is built and placed. Implementers create the view, optionally per
 * source string, while the default methods center it with zero offsets and zero margins unless
 * overridden.
 */
package com.hjq.newtoast.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public interface IToastStyle<V extends View> {

    /**
     * 创建土司视图
     */
    V createView(Context context);

    /**
     * Source-aware variant; BlackToastStyle, for example, leaves off background and elevation when
     * the source is a single space.
     */
    V createView(Context context,String sourceType);

    /**
     * 获取土司位置
     */
    default int getGravity() {
        // 默认居中
        return Gravity.CENTER;
    }

    /**
     * 获取 x 轴偏移的距离
     */
    default int getXOffset() {
        // 无偏移量
        return 0;
    }

    /**
     * 获取 y 轴偏移的距离
     */
    default int getYOffset() {
        // 无偏移量
        return 0;
    }

    /**
     * 获取 HorizontalMargin
     */
    default float getHorizontalMargin() {
        return 0;
    }

    /**
     * 获取 VerticalMargin
     */
    default float getVerticalMargin() {
        return 0;
    }
}
