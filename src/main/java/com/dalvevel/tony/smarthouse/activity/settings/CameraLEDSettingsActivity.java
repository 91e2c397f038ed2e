/*
 * Toggles a camera LED full-power option and hands the chosen state back to the caller. The
 * starting state comes from the "led_full_power_state" extra of the launching intent. That same
 * intent is reused as the result intent and updated on every tap.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

public class CameraLEDSettingsActivity extends BaseActivity {

    private RelativeLayout fullPowerLayout;
    private ImageView powersetOpen, powersetClose;
    private Intent intent;
    /**
     * Boxed Boolean, filled from the intent extra, which defaults to false when absent.
     */
    private Boolean isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_led_setting);
        setStatusBar();
        setToolBar(0,R.string.camera_led,1);
        intent = getIntent();
        // get the LED full power state
        isOpen = intent.getBooleanExtra("led_full_power_state", false);

        initView();
        initData();
    }

    private void initView() {
        powersetOpen = findViewById(R.id.full_power_set_btn_open);
        powersetClose = findViewById(R.id.full_power_set_btn_off);
        fullPowerLayout = findViewById(R.id.full_power_layout);
    }

    private void initData() {
        fullPowerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOpen) {
                    powersetOpen.setVisibility(View.GONE);
                    powersetClose.setVisibility(View.VISIBLE);
                    isOpen = false;
                } else {
                    powersetOpen.setVisibility(View.VISIBLE);
                    powersetClose.setVisibility(View.GONE);
                    isOpen = true;
                }
                // The screen stays open after a tap, so the latest state is what the caller
                // receives.
                intent.putExtra("led_full_power_state",isOpen);
                setResult(RESULT_OK,intent);
            }
        });

        // The result is set once before any tap, so backing out without a change still returns
        // RESULT_OK with the starting state.
        intent.putExtra("led_full_power_state",isOpen);
        setResult(RESULT_OK,intent);
    }
}
