/*
 * Abstract base for fragments that inflate a layout chosen by the subclass once and reuse it each
 * time the view is recreated, asking the host for a window with no title and translucent system
 * bars. Subclasses call setToolBar to configure the activity's shared toolbar views. They call
 * setStatusBar to grow the title layout by the status bar height, which comes from a reflective
 * lookup of the platform dimension resource. onDestroyView detaches the cached root so the next
 * onCreateView can hand it to a new container.
 */
package com.dalvevel.tony.smarthouse.tabview;

import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvevel.tony.smarthouse.R;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
    /**
     * Cached layout; non-null after the first onCreateView, so later calls skip inflation and
     * return this same view.
     */
    protected View rootView;
    private ImageView headImageView;
    private TextView toolbarTitle;
    private ImageView toolbarMenuIv;
    private TextView toolbarTv;
    private RelativeLayout toolbarLayout;

    public abstract int getResId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
        } catch (AndroidRuntimeException e) {
            // The activity content is already set, so the window feature can no longer be requested.
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (rootView == null) {
            rootView = inflater.inflate(getResId(), container, false);
        }
        return rootView;
    }

    protected void setStatusBar() {
        final ViewGroup linear_bar = getActivity().findViewById(R.id.home_title_layout);
        final int statusHeight = getStatusBarHeight();

        // Posted because getHeight reads 0 until the bar has been laid out; running after layout
        // gives its measured height, e.g. a 56px bar plus a 24px status bar becomes 80px. The
        // bar's parent must be a LinearLayout for the layout-params cast to hold.
        linear_bar.post(new Runnable() {
            @Override
            public void run() {
                int linear_bar_height = linear_bar.getHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)linear_bar.getLayoutParams();
                layoutParams.height = statusHeight + linear_bar_height;
                linear_bar.setLayoutParams(layoutParams);
            }
        });
    }

        /**
         * Reads the status_bar_height id from the internal dimension class by reflection and
         * resolves it to pixels; any failure, such as the field being absent, is logged and yields
         * 0, so setStatusBar then leaves the bar height unchanged.
         */
        protected int getStatusBarHeight(){
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view that still has a parent cannot be added to another container, so detaching here
        // lets the cached rootView be returned again.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private void init() {
        headImageView = getActivity().findViewById(R.id.common_head_iv);
        toolbarTitle = getActivity().findViewById(R.id.top_toolbar_title);
        toolbarMenuIv = getActivity().findViewById(R.id.top_toolbar_menu);
        toolbarTv = getActivity().findViewById(R.id.top_toolbar_tv);
        toolbarLayout = getActivity().findViewById(R.id.toolbar_layout);
    }

    /**
     * statusId 0 shows a back arrow that finishes the activity, 1 shows a message icon, and any
     * other value hides the head image. menuId 1 hides both menu views, 0 shows only the text, and
     * any other value shows only the icon. resId is a string resource for the title.
     */
    protected void setToolBar(int statusId, int resId, int menuId) {
        init();
        if (statusId == 0) {
            headImageView.setImageResource(R.drawable.leftarrow_nor);
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else if (statusId == 1) {
            headImageView.setImageResource(R.drawable.top_icon_mes);
        } else {
            headImageView.setVisibility(View.GONE);
        }
        toolbarTitle.setText(resId);
        if (menuId == 1) {
            toolbarMenuIv.setVisibility(View.GONE);
            toolbarTv.setVisibility(View.GONE);
        } else if (menuId == 0) {
            toolbarMenuIv.setVisibility(View.GONE);
            toolbarTv.setVisibility(View.VISIBLE);
        } else {
            toolbarMenuIv.setVisibility(View.VISIBLE);
            toolbarTv.setVisibility(View.GONE);
        }

    }
}
