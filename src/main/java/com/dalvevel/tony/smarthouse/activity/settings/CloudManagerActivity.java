/*
 * Shows an on/off switch for the cloud feature as two icons, only one of which is visible at a
 * time. The start state comes from the integer "enable" extra, where 0 means off and any other
 * value means on. Turning off asks for confirmation through DialogUtils, while turning on is
 * immediate. The choice is returned only when back is pressed, read from which icon is visible.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.DialogUtils;

public class CloudManagerActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mModeOpenIv = null;
    private ImageView mModeCloseIv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_manager);
        setStatusBar();
        setToolBar(0,R.string.cloud,1);

        mModeOpenIv = findViewById(R.id.mode_open);
        mModeCloseIv = findViewById(R.id.mode_off);

        int enable = getIntent().getIntExtra("enable", 0);
        if (enable == 0) {
            mModeOpenIv.setVisibility(View.GONE);
            mModeCloseIv.setVisibility(View.VISIBLE);
        } else {
            mModeOpenIv.setVisibility(View.VISIBLE);
            mModeCloseIv.setVisibility(View.GONE);
        }

        mModeOpenIv.setOnClickListener(this);
        mModeCloseIv.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The visible icon is the only record of the state, so the result is 1 when the open icon
        // shows and 0 otherwise.
        if (mModeOpenIv.getVisibility() == View.VISIBLE) {
            setResult(RESULT_OK, new Intent().putExtra("enable", 1));
        } else {
            setResult(RESULT_OK, new Intent().putExtra("enable", 0));
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_open:
                // The confirm callback hides the open icon only when the user agrees; cancelling
                // leaves the switch on.
                DialogUtils.getInstance().showAskDialog(this, "", getString(R.string.cloud_close_tip), new DialogUtils.DialogNewCallback() {
                    @Override
                    public void exectEvent() {
                        mModeCloseIv.setVisibility(View.VISIBLE);
                        mModeOpenIv.setVisibility(View.GONE);
                    }

                    @Override
                    public void exectCancel() {}
                });
                break;
            case R.id.mode_off:
                mModeCloseIv.setVisibility(View.GONE);
                mModeOpenIv.setVisibility(View.VISIBLE);
                break;
        }
    }
}
