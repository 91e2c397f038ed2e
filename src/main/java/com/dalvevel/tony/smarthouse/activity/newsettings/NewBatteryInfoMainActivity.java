/*
 * Shows the device battery level and charge state, taken from the status section of the shared
 * NewP2PVideoActivity.mDevParamInfo. Everything is read once in onCreate.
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

public class NewBatteryInfoMainActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_battery_info_main);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setToolBar(0, R.string.battery, 1);
        initView();
    }

    private void initView()
    {
        TextView battery_value_tv = findViewById(R.id.battery_value_tv);
        TextView battery_status_tv = findViewById(R.id.battery_status_tv);

        // When no device parameters are loaded, both views keep the text from the layout.
        if (NewP2PVideoActivity.mDevParamInfo != null)
        {
            DevParamInfo.Status.Bat bat = NewP2PVideoActivity.mDevParamInfo.getStatus().getBat();
            // The level is turned into text with a percent sign, so 80 shows as "80%". If the
            // level is numeric, passing it straight to setText would be taken as a resource id.
            battery_value_tv.setText("" + bat.getLevel() + "%");

            // Status 0 shows the discharging text, 1 shows charging, and 2 shows full. Any other
            // value leaves the status view unchanged.
            if (bat.getStatus() == 0)
            {
                battery_status_tv.setText("放电中");
            }
            else if (bat.getStatus() == 1)
            {
                battery_status_tv.setText("充电中");
            }
            else if (bat.getStatus() == 2)
            {
                battery_status_tv.setText("充电满");
            }
        }
    }
}
