/*
 * Pull-to-refresh header that inflates its own layout and reacts to the refresh container's
 * callbacks by changing a status text and showing or hiding a spinner. While the user drags,
 * onUIPositionChange switches the text between "pull down" and "release" by comparing the current
 * offset with the refresh threshold. onUIRefreshBegin and onUIRefreshComplete then set the
 * refreshing and completed texts and toggle the spinner.
 */
package com.dalvevel.tony.smarthouse.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dalvevel.tony.smarthouse.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class LoadingHeader extends FrameLayout implements PtrUIHandler {

    private View view;
    private TextView tvLoading;
    private SpinKitView spinKitView;

    public LoadingHeader(Context context) {
        this(context, null);
    }

    public LoadingHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from the three-argument constructor, which the other two chain to, so the child views
     * exist before any callback can arrive. The layout is inflated with no parent and then added
     * as this frame's single child.
     */
    private void init() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_head, null);
        addView(view);
        tvLoading = view.findViewById(R.id.tv_loading);
        spinKitView = view.findViewById(R.id.loading_spin_kit);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Shows the spinner only while a refresh is running.
        tvLoading.setText(R.string.is_refreshing);
        spinKitView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Hides the spinner with GONE, so it also stops taking up layout space.
        tvLoading.setText(R.string.refresh_complete);
        spinKitView.setVisibility(GONE);

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Threshold offset at which letting go starts a refresh, compared below with the current
        // pull distance.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        ptrIndicator.getLastPosY();

        // The text only changes while the status is PREPARE. At exactly the threshold neither
        // branch runs, so the previous text stays.
        if (currentPos < mOffsetToRefresh) {
            if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                tvLoading.setText(R.string.push_down_refresh);
            }
        } else if (currentPos > mOffsetToRefresh) {
            // The "release" prompt also needs the finger to still be down; past the threshold
            // after release, the text is left alone.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                tvLoading.setText(R.string.release_refresh);
            }
        }
    }
}
