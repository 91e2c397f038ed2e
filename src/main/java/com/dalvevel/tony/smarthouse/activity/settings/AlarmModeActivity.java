/*
 * Shows which of two alarm modes, catch picture or picture recording, is current, based on the
 * "alarm_mode" extra. Tapping either row writes the chosen mode back to the caller and closes the
 * screen. The mode is passed and returned as the localised text of the matching string resource,
 * not as a code.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

public class AlarmModeActivity extends BaseActivity {

    private LinearLayout catchLayout;
    private LinearLayout picRecordingLayout;
    /**
     * The launching intent is reused as the result, so the caller gets back all of its original
     * extras with "alarm_mode" replaced.
     */
    private Intent intent;
    private String alarmMode;
    private ImageView alarmSelected;
    private ImageView alarmNotSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarm_mode);
        setStatusBar();
        setToolBar(0,R.string.alarm_mode,1);
        intent = getIntent();
        alarmMode = intent.getStringExtra("alarm_mode");
        initView();
        initData();
    }

    private void initView() {
        catchLayout = findViewById(R.id.alarm_mode_catch_layout);
        picRecordingLayout = findViewById(R.id.alarm_mode_pic_recording_layout);
        alarmSelected = findViewById(R.id.alarm_mode_select);
        alarmNotSelected = findViewById(R.id.alarm_mode_not_select);
    }

    private void initData() {
        // Only an exact match with the catch_pic text counts as catch-picture mode; any other
        // value, including a missing (null) extra, shows picture recording as selected.
        if (getResources().getString(R.string.catch_pic).equals(alarmMode)) {
            setSelectedMode(true);
        } else {
            setSelectedMode(false);
        }
        catchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedMode(true);
                alarmMode = getResources().getString(R.string.catch_pic);
                intent.putExtra("alarm_mode", alarmMode);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        picRecordingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedMode(false);
                alarmMode = getResources().getString(R.string.picture_recording);
                intent.putExtra("alarm_mode", alarmMode);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * True shows alarmSelected and hides alarmNotSelected, and false does the opposite, so exactly
     * one of the two marks is visible.
     */
    private void setSelectedMode(boolean catchPicSelected) {
        if (catchPicSelected) {
            alarmSelected.setVisibility(View.VISIBLE);
            alarmNotSelected.setVisibility(View.GONE);
        } else {
            alarmSelected.setVisibility(View.GONE);
            alarmNotSelected.setVisibility(View.VISIBLE);
        }
    }
}
