/*
 * Shows two flip toggles for a camera, backed by its CameraDevice row. initView binds the views.
 * initData then loads the row by the device_id extra, mirrors the horizontal and vertical flip
 * bytes into the open and closed images, and registers the click listeners. Each tap changes the
 * local state field, the images and the in-memory row together. The row is written to the database
 * only in onBackPressed, which also returns the launching intent with RESULT_OK.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;

/**
 * 描述：视频设置界面
 */

public class VideoSettingsActivity extends BaseActivity{

    private RelativeLayout nightSeeLayout, revertPicLayout;
    private ImageView nightSeeOpen, nightSeeClose, revertPicOpen, revertPicClose;
    private byte horState;//水平翻转状态
    private byte verticalState;//垂直翻转状态
    private String portritState;
    private String landscapeState;
    private Intent intent;
    private String deviceId;
    /**
     * Loaded once in initData and edited in place by the listeners; this object is what gets saved
     * on back.
     */
    private CameraDevice cameraDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_settings);

        setStatusBar();

        setToolBar(0, R.string.video_setting, 1);

        initView();

        // initData sets view visibility, so it has to run after initView has bound the views.
        initData();
    }

    private void initView(){
        nightSeeLayout = findViewById(R.id.night_see_layout);
        revertPicLayout = findViewById(R.id.revert_pic_layout);
        nightSeeOpen = findViewById(R.id.night_see_btn_open);
        nightSeeClose = findViewById(R.id.night_see_btn_close);
        revertPicOpen = findViewById(R.id.revert_pic_open);
        revertPicClose = findViewById(R.id.revert_pic_close);
    }

    private void initData(){
        intent = getIntent();
        deviceId = intent.getStringExtra("device_id");

        cameraDevice = DBManager.getInstance(this).queryDevice(deviceId);
        horState = cameraDevice.getHorizationalRevert();
        verticalState = cameraDevice.getVerticalRevert();

        // Only 0x01 counts as on. Any other stored byte shows the closed image, and a tap then
        // writes 0x01.
        if (horState == 0x01){//开
            nightSeeOpen.setVisibility(View.VISIBLE);
            nightSeeClose.setVisibility(View.GONE);
        }else{
            nightSeeOpen.setVisibility(View.GONE);
            nightSeeClose.setVisibility(View.VISIBLE);
        }

        if (verticalState == 0x01){
         revertPicOpen.setVisibility(View.VISIBLE);
            revertPicClose.setVisibility(View.GONE);
        }else{
            revertPicOpen.setVisibility(View.GONE);
            revertPicClose.setVisibility(View.VISIBLE);
        }

        // The night_see layout and its two images drive the horizontal flip value, horState.
        nightSeeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (horState == 0x01){
                    nightSeeOpen.setVisibility(View.GONE);
                    nightSeeClose.setVisibility(View.VISIBLE);
                    cameraDevice.setHorizationalRevert((byte) 0x00);
                    horState = 0x00;
                }else{
                    nightSeeOpen.setVisibility(View.VISIBLE);
                    nightSeeClose.setVisibility(View.GONE);
                    cameraDevice.setHorizationalRevert((byte) 0x01);
                    horState = 0x01;
                }
            }
        });

        // The revert_pic layout drives the vertical flip value in the same way.
        revertPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (verticalState == 0x01){
                    revertPicOpen.setVisibility(View.GONE);
                    revertPicClose.setVisibility(View.VISIBLE);
                    cameraDevice.setVerticalRevert((byte) 0x00);
                    verticalState = 0x00;
                }else{
                    revertPicOpen.setVisibility(View.VISIBLE);
                    revertPicClose.setVisibility(View.GONE);
                    cameraDevice.setVerticalRevert((byte) 0x01);
                    verticalState = 0x01;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // This is the only save, so the database row keeps its old flip values until back is
        // pressed.
        DBManager.getInstance(this).updateDevice(cameraDevice);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
