/*
 * Shows a device's alarm-recording length (off, 10, 20 or 30) and applies a new choice both to the
 * device and to the local database. initView reads "device_id" and "msg_handle" from the intent
 * and loads the stored mode and times for that device, and initData checks the matching row. Each
 * row tap updates the icons, sends a record configuration through netapi.SetParam and saves the
 * changed device. No activity result is set.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;

import tony.netsdk.NetStruct;
import tony.netsdk.netapi;

public class RecordTimeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout closeLayout, tenLayout, twentyLayout, thirtyLayout;
    private ImageView closeIv, tenIv, twentyIv, thirtyIv;
    /**
     * Handle passed to netapi.SetParam; it defaults to 1 when the extra is absent.
     */
    private long msgHandle;
    private String deviceId;
    private Intent intent;
    /**
     * The next three values are copied from the stored device in initView. They stay 0 when no
     * device is found, which initData shows as off.
     */
    private int recordMode;
    private int recordAllTime;
    private int recordAlarmTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_time);
        setStatusBar();
        setToolBar(0, R.string.record_time, 1);
        initView();
        initData();
    }

    private void initView() {
        intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        msgHandle = intent.getLongExtra("msg_handle", 1);
        closeLayout = findViewById(R.id.close_layout);
        tenLayout = findViewById(R.id.ten_layout);
        twentyLayout = findViewById(R.id.twenty_layout);
        thirtyLayout = findViewById(R.id.thirty_layout);
        closeLayout.setOnClickListener(this);
        tenLayout.setOnClickListener(this);
        twentyLayout.setOnClickListener(this);
        thirtyLayout.setOnClickListener(this);
        closeIv = findViewById(R.id.close_iv);
        tenIv = findViewById(R.id.ten_iv);
        twentyIv = findViewById(R.id.twenty_iv);
        thirtyIv = findViewById(R.id.thirty_iv);

        // queryDevice may return null; in that case the defaults above remain.
        CameraDevice device = DBManager.getInstance(this).queryDevice(deviceId);
        if (device != null){
            recordMode = device.getRecordMode();
            recordAllTime = device.getRecordAllTime();
            recordAlarmTime = device.getRecordAlarmTime();
        }
    }

    private void initData() {
        // Mode 0 checks off. Mode 1 checks 10 or 20 on an exact match and 30 for any other alarm
        // time; for example, 15 shows 30. Any other mode leaves the icons as the layout declares.
        switch (recordMode){
            case 0:
                closeIv.setVisibility(View.VISIBLE);
                tenIv.setVisibility(View.GONE);
                twentyIv.setVisibility(View.GONE);
                thirtyIv.setVisibility(View.GONE);
                break;
            case 1:{
                if (recordAlarmTime == 10){
                    closeIv.setVisibility(View.GONE);
                    tenIv.setVisibility(View.VISIBLE);
                    twentyIv.setVisibility(View.GONE);
                    thirtyIv.setVisibility(View.GONE);
                }else if (recordAlarmTime == 20){
                    closeIv.setVisibility(View.GONE);
                    tenIv.setVisibility(View.GONE);
                    twentyIv.setVisibility(View.VISIBLE);
                    thirtyIv.setVisibility(View.GONE);
                }else {
                    closeIv.setVisibility(View.GONE);
                    tenIv.setVisibility(View.GONE);
                    twentyIv.setVisibility(View.GONE);
                    thirtyIv.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Queried again on every tap so the save starts from the stored record. When it is null
        // the device is still configured, but nothing is saved.
        CameraDevice device = DBManager.getInstance(this).queryDevice(deviceId);
        switch (v.getId()) {
            case R.id.close_layout:
                closeIv.setVisibility(View.VISIBLE);
                tenIv.setVisibility(View.GONE);
                twentyIv.setVisibility(View.GONE);
                thirtyIv.setVisibility(View.GONE);
                // Off still sends an alarm time of 10. Only the mode is stored, so the saved alarm
                // time keeps its previous value.
                set_record_mode((byte) 0, 10);
                if (device != null) {
                    device.setRecordMode(0);
                    DBManager.getInstance(this).updateDevice(device);
                }
                break;
            case R.id.ten_layout:
                closeIv.setVisibility(View.GONE);
                tenIv.setVisibility(View.VISIBLE);
                twentyIv.setVisibility(View.GONE);
                thirtyIv.setVisibility(View.GONE);
                // Each timed row sends mode 1 with its length, then stores the same mode and
                // length so initData shows this row on the next visit.
                set_record_mode((byte) 1, 10);
                if (device != null) {
                    device.setRecordMode(1);
                    device.setRecordAlarmTime(10);
                    DBManager.getInstance(this).updateDevice(device);
                }
                break;
            case R.id.thirty_layout:
                closeIv.setVisibility(View.GONE);
                tenIv.setVisibility(View.GONE);
                twentyIv.setVisibility(View.GONE);
                thirtyIv.setVisibility(View.VISIBLE);
                set_record_mode((byte) 1, 30);
                if (device != null) {
                    device.setRecordMode(1);
                    device.setRecordAlarmTime(30);
                    DBManager.getInstance(this).updateDevice(device);
                }
                break;
            case R.id.twenty_layout:
                closeIv.setVisibility(View.GONE);
                tenIv.setVisibility(View.GONE);
                twentyIv.setVisibility(View.VISIBLE);
                thirtyIv.setVisibility(View.GONE);
                set_record_mode((byte) 1, 20);
                if (device != null) {
                    device.setRecordMode(1);
                    device.setRecordAlarmTime(20);
                    DBManager.getInstance(this).updateDevice(device);
                }
                break;
            // Any other view is treated like the close row: mode 0, alarm time 10.
            default:
                closeIv.setVisibility(View.VISIBLE);
                tenIv.setVisibility(View.GONE);
                twentyIv.setVisibility(View.GONE);
                thirtyIv.setVisibility(View.GONE);
                set_record_mode((byte) 0, 10);
                if (device != null) {
                    device.setRecordMode(0);
                    DBManager.getInstance(this).updateDevice(device);
                }
                break;
        }
    }

    /**
     * Packs the mode, a fixed all_times of 600 and the given alarm time into a record
     * configuration, then sends it to the device behind msgHandle with netapi.SetParam.
     */
    public void set_record_mode(byte mode, int alarm_times) {
        byte[] bytes = new byte[12];
        NetStruct.sdk_record_cfg_t record_cfg = new NetStruct.sdk_record_cfg_t();
        record_cfg.mode = mode;
        // all_times is always 600 here, whatever recordAllTime was loaded from the database.
        record_cfg.all_times = 600;
        record_cfg.alarm_times = alarm_times;
        // The struct must be copied into the byte buffer before SetParam, which sends that buffer
        // with the length reported by structSize.
        record_cfg.copt_data_to_arry(bytes);
        // 8198: record configuration parameter id
        netapi.SetParam(msgHandle, NetStruct.SDK_PARAM_RECORD, 1, bytes, NetStruct.sdk_record_cfg_t.structSize());
    }
}
