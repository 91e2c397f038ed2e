/*
 * Builds a centered TextView toast whose look comes from overridable protected getters.
 * createView(Context) delegates with an empty source, so the rounded translucent black background
 * and elevation apply; a source of exactly one space leaves them off. Text size is picked from the
 * screen's total pixel count, falling back to the mutable static default.
 */
package com.hjq.newtoast.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.newtoast.config.IToastStyle;

/**
 * desc   : 自定义 Toast 样式
 */
public class BlackToastStyle implements IToastStyle<View> {

    /**
     * Pixel text size used only for screens above 1080×1920 total pixels; it is static, so
     * changing it affects every later view.
     */
    public static float gTextSize=30;
    @Override
    public View createView(Context context) {
        Log.e("ZG","createView 11111");
        // An empty source is not the single-space marker, so styling is applied.
        return createView(context,"");
    }
    @Override
    public View createView(Context context,String sourceType) {
        TextView textView = new TextView(context);

        // Setting the platform message id lets lookups by android.R.id.message find this TextView.
        textView.setId(android.R.id.message);
        textView.setGravity(getTextGravity(context));
        textView.setTextColor(getTextColor(context));
        // The unit is raw pixels, not sp, so sizes from getTextSize are not scaled by the user's
        // font settings.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(context));
        Log.e("ZG","textView: "+textView.getTextSize());
        int paddingPixel = getHorizontalPadding(context);
        int verticalPadding = getVerticalPadding(context);
        textView.setPaddingRelative(paddingPixel, verticalPadding, paddingPixel, verticalPadding);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 来源为单个空格时不设置背景和阴影
        if(!sourceType.equals(" ")){
            textView.setBackground(getBackgroundDrawable(context));
            textView.setZ(getTranslationZ(context));
        }

        return textView;
    }

    protected float getTextSize(Context context) {
        Log.e("ZG","getTextSize :"+context.getResources().getDisplayMetrics());
        // 按屏幕像素总数选择文字大小
        if(context.getResources().getDisplayMetrics().widthPixels*context.getResources().getDisplayMetrics().heightPixels<=720*1920){
            return 20;
        }else if(context.getResources().getDisplayMetrics().widthPixels*context.getResources().getDisplayMetrics().heightPixels<=1080*1920){
            return 25;
        }else{
            // This branch only logs, then falls through to the static default.
            Log.e("ZG","ZG size: "+TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics())+" getTextSize :"+context.getResources().getDisplayMetrics());
        }

        return gTextSize;
    }

    protected int getHorizontalPadding(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    protected int getVerticalPadding(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }

    protected Drawable getBackgroundDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // ARGB value with alpha 0xB3, about 70% opaque black.
        drawable.setColor(0xB3000000);
        drawable.setCornerRadius(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        return drawable;
    }

    protected float getTranslationZ(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
    }

    protected int getTextColor(Context context) {
        // ARGB white with alpha 0xEE, nearly opaque.
        return 0xEEFFFFFF;
    }

    protected int getTextGravity(Context context) {
        return Gravity.CENTER;
    }
}
