package com.dalvevel.tony.smarthouse.view;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation for list thumbnails: corners rounded by a radius in dp (4 dp unless
 * given); with {@code centerCrop} the picture is first cropped to fill the target, which the
 * adapters ask for when they load a real preview and not for the default icon.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.dalvevel.tony.smarthouse.view.GlideRoundTransform";
    private final int radiusDp;
    private final boolean centerCrop;

    public GlideRoundTransform(boolean centerCrop) {
        this(4, centerCrop);
    }

    public GlideRoundTransform(int radiusDp, boolean centerCrop) {
        this.radiusDp = radiusDp;
        this.centerCrop = centerCrop;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = centerCrop ? TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight) : toTransform;
        int radiusPx = (int) (radiusDp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        return TransformationUtils.roundedCorners(pool, source, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusDp == radiusDp
                && ((GlideRoundTransform) o).centerCrop == centerCrop;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusDp * 2 + (centerCrop ? 1 : 0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radiusDp + centerCrop).getBytes(StandardCharsets.UTF_8));
    }
}
