/*
 * Shows a log-upload switch whose starting state comes from the enable extra, and returns the
 * chosen state to the caller. Exactly one of two images is visible at a time. Tapping the off
 * image sets enable to 1 and shows the on image; tapping the on image does the reverse. The value
 * goes back to the caller only through onBackPressed, as the enable extra with RESULT_OK.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

/**
 * 描述：日志上传开关Activity
 */

public class UploadLogActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mModeOpen = null, mModeOff = null;
    private int enable = 0;
    private long msgHandle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_log);

        setStatusBar();

        setToolBar(0, R.string.log_upload, 1);

        enable = getIntent().getIntExtra("enable", 0);

        msgHandle = getIntent().getLongExtra("msg_handle", 1);

        mModeOpen = findViewById(R.id.mode_open);
        mModeOff = findViewById(R.id.mode_off);

        mModeOff.setVisibility(View.GONE);
        mModeOpen.setVisibility(View.GONE);

        // Any value other than 1 is shown as off.
        if (enable == 1){
            mModeOpen.setVisibility(View.VISIBLE);
        }else{
            mModeOff.setVisibility(View.VISIBLE);
        }

        mModeOff.setOnClickListener(this);
        mModeOpen.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        setResult(RESULT_OK, new Intent().putExtra("enable", enable));
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mode_off:
                enable = 1;
                mModeOff.setVisibility(View.GONE);
                mModeOpen.setVisibility(View.VISIBLE);
                break;

            case R.id.mode_open:
                enable = 0;
                mModeOpen.setVisibility(View.GONE);
                mModeOff.setVisibility(View.VISIBLE);
                break;
        }
    }
}
