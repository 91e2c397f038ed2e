/*
 * Lets the user switch the indicator light on or off and hands the chosen state back to the
 * caller. The starting state comes from the "enable" extra. Tapping the row flips isOpen and swaps
 * which of two images is visible. Both the toolbar's head image and the Back key write isOpen into
 * the launching Intent and finish with RESULT_OK.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;

public class IndicatorLightSettingsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView powersetClose;
    private ImageView powersetOpen;
    private RelativeLayout fullPowerLayout;
    /**
     * Current toggle state; the click handler keeps the two images in step with it.
     */
    private boolean isOpen = false;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator_light_setting);
        setStatusBar();
        setToolBar(0, R.string.led_setting, 1);
        // This activity's onClick serves only the head image; the row gets its own listener in
        // initData.
        headImageView.setOnClickListener(this);
        intent = getIntent();
        // An absent extra means off.
        isOpen = intent.getBooleanExtra("enable", false);
        LogUtil.e("isOpen: " + isOpen + ", intent: " + intent);
        initView();
        initData();
    }

    private void initView() {
        powersetOpen = findViewById(R.id.full_power_set_btn_open);
        powersetClose = findViewById(R.id.full_power_set_btn_off);
        fullPowerLayout = findViewById(R.id.full_power_layout);
    }


    private void initData() {
        // Each tap flips isOpen and swaps the images, e.g. from true it shows the off image and
        // stores false.
        fullPowerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    powersetOpen.setVisibility(View.GONE);
                    powersetClose.setVisibility(View.VISIBLE);
                    isOpen = false;
                } else {
                    powersetOpen.setVisibility(View.VISIBLE);
                    powersetClose.setVisibility(View.GONE);
                    isOpen = true;
                }

            }
        });

        // Sets the images once to match the incoming state, before any tap.
        if (isOpen) {
            powersetOpen.setVisibility(View.VISIBLE);
            powersetClose.setVisibility(View.GONE);
        } else {

            powersetOpen.setVisibility(View.GONE);
            powersetClose.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // The launching Intent is reused as the result, so the caller's other extras go back with
        // it.
        intent.putExtra("enable", isOpen);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also returns RESULT_OK with the current state. Other keys reach default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent.putExtra("enable", isOpen);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
