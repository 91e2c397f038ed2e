/*
 * Base activity for the app's screens: onCreate pushes the activity onto ScreenManagerUtils and
 * sets a white, light-mode status bar, onDestroy pops it, and onResume records it in
 * Utils.gCurrentActivity. The toolbar helpers share view fields filled by init(), so setToolBar
 * must run before setLeftIv, setTitleTv, setRightView, setRightText or setToolbarBackGroundColor,
 * and setStatusBar before setTopBackGroundColor.
 */
package com.dalvevel.tony.smarthouse.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.ScreenManagerUtils;
import com.dalvevel.tony.smarthouse.util.StatusBarUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

public class BaseActivity extends AppCompatActivity {

	protected boolean useThemestatusBarColor = false;// 是否使用特殊的标题栏背景颜色
	protected boolean useStatusBarColor = true;// 是否使用状态栏文字和图标为暗色
	/**
	 * Filled by init() from the current content view when setToolBar runs; null before that.
	 */
	public RelativeLayout toolbarLayout;
	public ImageView headImageView;
	public ImageView toolbarMenuIv;
	public TextView toolbarTv;
	public TextView toolbarTitle;
	public ViewGroup linear_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ScreenManagerUtils.getInstance().pushActivity(this);

		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
		StatusBarUtils.StatusBarLightMode(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Utils.gCurrentActivity = this;

		LogUtil.e("gCurrentActivity： " + Utils.gCurrentActivity);
		try {
			// asSubclass throws ClassCastException unless this activity is a P2PVideoActivity or a
			// subclass of it; the catch only logs, so resume goes on either way.
			Class<?> cn = this.getClass().asSubclass(P2PVideoActivity.class);
			LogUtil.e("asSubclass: " + cn);
		}catch (Exception e){
			LogUtil.e("no MainActivity");
		}
		LogUtil.e("cn.getClassName(): " + this.getClass().getSimpleName());
	}


	@Override
	protected void onDestroy() {

		ScreenManagerUtils.getInstance().popActivity(this);

		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void setStatusBar() {
		linear_bar = findViewById(R.id.home_title_layout);
	}

	/**
	 * Loads the internal dimen class by reflection, reads its status_bar_height field as a
	 * resource id and converts that to pixels; any failure is printed and the result is 0.
	 */
	private int getStatusBarHeight() {
		int result = 0;
		try {
			Class<?> cl = Class.forName("com.android.internal.R$dimen");
			Object object = cl.newInstance();
			String heightStr = cl.getField("status_bar_height").get(object).toString();
			int resId = Integer.parseInt(heightStr);
			result = getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private void init() {
		headImageView = findViewById(R.id.common_head_iv);
		toolbarTitle = findViewById(R.id.top_toolbar_title);
		toolbarMenuIv = findViewById(R.id.top_toolbar_menu);
		toolbarTv = findViewById(R.id.top_toolbar_tv);
		toolbarLayout = findViewById(R.id.toolbar_layout);


	}

	public void setToolBar(int headCode, String title, int menuCode) {
		init();
		// headCode 0 shows the back arrow wired to onBackPressed, 1 shows the message icon with no
		// click handler, and any other value hides the icon.
		if (headCode == 0) {
			headImageView.setImageResource(R.drawable.leftarrow_nor);
			headImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

		} else if (headCode == 1) {
			headImageView.setImageResource(R.drawable.top_icon_mes);
		} else {
			headImageView.setVisibility(View.GONE);
		}

		// The title and head icon are only hidden here, never set VISIBLE, so a later call cannot
		// bring back one hidden earlier; setTitleTv and setLeftIv do set VISIBLE.
		if (TextUtils.isEmpty(title)) {
			toolbarTitle.setVisibility(View.GONE);
		} else {
			toolbarTitle.setText(title);
		}

		// menuCode 1 hides both right-side views, 0 shows only the text view, and any other value
		// shows only the menu icon; e.g. 2 gives the icon.
		if (menuCode == 1) {
			toolbarMenuIv.setVisibility(View.GONE);
			toolbarTv.setVisibility(View.GONE);
		} else if (menuCode == 0) {
			toolbarMenuIv.setVisibility(View.GONE);
			toolbarTv.setVisibility(View.VISIBLE);
		} else {
			toolbarMenuIv.setVisibility(View.VISIBLE);
			toolbarTv.setVisibility(View.GONE);
		}
	}
	/**
	 * Same as the String overload, but title is a string resource id and 0 hides the title.
	 */
	public void setToolBar(int headCode, int title, int menuCode) {
		init();
		if (headCode == 0) {
			headImageView.setImageResource(R.drawable.leftarrow_nor);
			headImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

		} else if (headCode == 1) {
			headImageView.setImageResource(R.drawable.top_icon_mes);
		} else {
			headImageView.setVisibility(View.GONE);
		}

		if (title == 0) {
			toolbarTitle.setVisibility(View.GONE);
		} else {
			toolbarTitle.setText(title);
		}

		if (menuCode == 1) {
			toolbarMenuIv.setVisibility(View.GONE);
			toolbarTv.setVisibility(View.GONE);
		} else if (menuCode == 0) {
			toolbarMenuIv.setVisibility(View.GONE);
			toolbarTv.setVisibility(View.VISIBLE);
		} else {
			toolbarMenuIv.setVisibility(View.VISIBLE);
			toolbarTv.setVisibility(View.GONE);
		}
	}

	/**
	 * 0 hides the view; any other id is set as its image resource and the view is shown.
	 */
	public void setLeftIv(int resourceId) {
		if (resourceId == 0) {
			headImageView.setVisibility(View.GONE);
		} else {
			headImageView.setVisibility(View.VISIBLE);
			headImageView.setImageResource(resourceId);

		}
	}

	public void setTitleTv(int titleId) {
		if (titleId == 0) {
			toolbarTitle.setVisibility(View.GONE);
		} else {
			toolbarTitle.setVisibility(View.VISIBLE);
			toolbarTitle.setText(titleId);
		}
	}

	public void setRightView(int resId) {
		if (resId == 0) {
			toolbarMenuIv.setVisibility(View.GONE);
		} else {
			toolbarMenuIv.setVisibility(View.VISIBLE);
			toolbarMenuIv.setImageResource(resId);
		}
	}

	/**
	 * A non-zero id only sets the text; visibility comes from setToolBar, where menuCode 0 is the
	 * case that shows this view.
	 */
	public void setRightText(int resId) {
		if (resId == 0) {
			toolbarTv.setVisibility(View.GONE);
		} else {
			toolbarTv.setText(resId);
		}
	}

	public void setToolbarBackGroundColor(int toolbarColor) {
		LogUtil.e(this, "toolbarLayout = " + toolbarLayout);
		toolbarLayout.setBackgroundColor(toolbarColor);
	}

	public void setTopBackGroundColor(int topColor) {
		linear_bar.setBackgroundColor(topColor);
	}

	@Override
	public void finish() {
		super.finish();
	}

	// 使用默认配置，避免系统设置影响界面显示
	@Override
	public Resources getResources() {
		// Every call builds a fresh default Configuration and applies it to the shared Resources
		// object, including the call in onCreate for the status bar colour, so values such as font
		// scale stay at their defaults.
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}

}
