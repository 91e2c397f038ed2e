/*
 * Fills four labels with the device id, MCU version, firmware version and device type. These come
 * from the device-info part of NewP2PVideoActivity.mDevParamInfo's status. Everything is read once
 * in onCreate, and the labels keep their layout text when no parameters are loaded.
 */
package com.dalvevel.tony.smarthouse.activity.newsettings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.NewP2PVideoActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.DevParamInfo;

public class NewDeviceInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_device_info);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setToolBar(0, R.string.devices_info, 1);
        initView();
    }

    private void initView()
    {
        TextView device_serial_value_tv = findViewById(R.id.device_serial_value_tv);
        TextView mcu_version_value_tv = findViewById(R.id.mcu_version_value_tv);
        TextView firmwear_version_value_tv = findViewById(R.id.firmwear_version_value_tv);
        TextView device_type_value_tv = findViewById(R.id.device_type_value_tv);

        if (NewP2PVideoActivity.mDevParamInfo != null)
        {
            // All four labels come from this single device-info object in the shared status.
            DevParamInfo.Status.DeviceInfor deviceInfo = NewP2PVideoActivity.mDevParamInfo.getStatus().getDeviceInfor();

            device_serial_value_tv.setText(deviceInfo.getDeviceId());
            mcu_version_value_tv.setText(deviceInfo.getMcuVer());
            firmwear_version_value_tv.setText(deviceInfo.getFirmwareVer());
            // The type is prefixed with "" so it is passed as text. If it is numeric, setText
            // would otherwise treat the number as a string resource id.
            device_type_value_tv.setText("" + deviceInfo.getDeviceType());
        }
    }
}
