/*
 * Shows a device's details, all read from the launching Intent's extras: serial number, MCU and
 * firmware versions, device type, the phone's current time zone, and up to two SIM cards' ICCID
 * and IMEI. onCreate must call initView before initData, because initData reads the cached intent
 * and writes into the views that initView looks up.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

import java.util.TimeZone;

public class DeviceInfoActivity extends BaseActivity {

    private TextView serialNo;
    private TextView mcuVersion;
    private TextView firmWearVersion;
    private TextView deviceType;
    private TextView timeZone;
    /**
     * Launching Intent, cached by initView so initData can read its extras.
     */
    private Intent intent;
    private String mDeviceType;
    private String mProductName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        setStatusBar();
        setToolBar(0, R.string.devices_info, 1);
        initView();
        initData();
    }

    private void initView() {
        serialNo = findViewById(R.id.device_serial_no_tv);
        mcuVersion = findViewById(R.id.mcu_version_tv);
        firmWearVersion = findViewById(R.id.firmwear_version_tv);
        deviceType = findViewById(R.id.device_type_tv);
        timeZone = findViewById(R.id.time_zone_tv);
        intent = getIntent();
    }

    /**
     * Fills the views once from the extras. The "num" extra, default 0, picks the SIM rows: 1
     * shows the SIM section with the first pair, 2 also reveals the second ICCID and IMEI rows,
     * and any other value leaves the SIM section as the layout defines it.
     */
    private void initData() {
        mDeviceType = intent.getStringExtra("device_type");
        mProductName = intent.getStringExtra("device_infor");

        int num = intent.getIntExtra("num", 0);
        String device_id = intent.getStringExtra("device_id");
        serialNo.setText(device_id);

        String sowfear_version = intent.getStringExtra("softwear_version");
        String mcu_version = intent.getStringExtra("mcu_version");
        mcuVersion.setText(mcu_version);

        firmWearVersion.setText(sowfear_version);
        // A missing device type is shown as an empty string.
        if (mDeviceType != null) {
            deviceType.setText(mDeviceType);
        } else {
            deviceType.setText("");
        }
        timeZone.setText(getCurrentTimeZone());

        if (num == 1) {
            String iccid1 = intent.getStringExtra("iccid1");
            String imei1 = intent.getStringExtra("imei1");
            findViewById(R.id.sim_info_ll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.iccid1_tv)).setText(iccid1);
            ((TextView) findViewById(R.id.imei1_tv)).setText(imei1);
        } else if (num == 2) {
            String iccid1 = intent.getStringExtra("iccid1");
            String imei1 = intent.getStringExtra("imei1");
            findViewById(R.id.sim_info_ll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.iccid1_tv)).setText(iccid1);
            ((TextView) findViewById(R.id.imei1_tv)).setText(imei1);

            // The second pair needs its own rows made visible as well as the shared SIM section.
            String iccid2 = intent.getStringExtra("iccid2");
            String imei2 = intent.getStringExtra("imei2");
            findViewById(R.id.sim_info_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.iccid2_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.imei2_ll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.iccid2_tv)).setText(iccid2);
            ((TextView) findViewById(R.id.imei2_tv)).setText(imei2);
        }
    }


    /**
     * Uses the default zone; false asks for the standard-time name even while daylight saving is
     * in effect, and SHORT asks for the abbreviated form.
     */
    private static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

}
