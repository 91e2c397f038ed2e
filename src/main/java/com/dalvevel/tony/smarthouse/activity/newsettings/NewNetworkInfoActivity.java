/*
 * Shows the device's Wi-Fi and 4G details from NewP2PVideoActivity.mDevParamInfo. The hardware
 * capability decides which sections apply, and the network status fills them in. A section is
 * hidden when the device lacks that radio or no network status is present. When no parameters are
 * loaded at all, both sections stay visible with their layout text.
 */
package com.dalvevel.tony.smarthouse.activity.newsettings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.NewP2PVideoActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.DevParamInfo;

public class NewNetworkInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_network_info);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setToolBar(0, "网络信息", 1);
        initView();
    }

    private void initView()
    {
        TextView wifi_name_tv = findViewById(R.id.wifi_name_tv);
        TextView wifi_level_tv = findViewById(R.id.wifi_level_tv);
        TextView dev_4g_iccid_tv = findViewById(R.id.dev_4g_iccid_tv);
        TextView dev_4g_imei_tv = findViewById(R.id.dev_4g_imei_tv);
        TextView dev_4g_level_tv = findViewById(R.id.dev_4g_level_tv);

        LinearLayout dev_wifi_ll = findViewById(R.id.dev_wifi_ll);
        LinearLayout dev_4g_ll = findViewById(R.id.dev_4g_ll);

        if (NewP2PVideoActivity.mDevParamInfo != null)
        {
            // Capability says whether the radio exists, and status holds its live values. Both are
            // needed to decide each section.
            DevParamInfo.Capability.Hardware hardware = NewP2PVideoActivity.mDevParamInfo.getCapability().getHardware();
            DevParamInfo.Status.Network network = NewP2PVideoActivity.mDevParamInfo.getStatus().getNetwork();

            // The Wi-Fi section is filled only when hasWifi is exactly 1 and network status
            // exists. For example, a hasWifi of 0, or a null network, hides the whole Wi-Fi group.
            if ((hardware.getHasWifi() == 1) && (network != null))
            {
                wifi_name_tv.setText(network.getWifi().getSsid());
                // The signal level is shown as a percentage, so 65 becomes "65%".
                wifi_level_tv.setText("" + network.getWifi().getLevel() + "%");
            }
            else
            {
                dev_wifi_ll.setVisibility(View.GONE);
            }

            // The 4G section follows the same rule, using has4G instead of hasWifi.
            if ((hardware.getHas4G() == 1) && (network != null))
            {
                dev_4g_iccid_tv.setText(network.getMobile().getIccid());
                dev_4g_imei_tv.setText(network.getMobile().getIMEI());
                // The 4G level gets the same percent formatting as Wi-Fi.
                dev_4g_level_tv.setText("" + network.getMobile().getLevel() + "%");
            }
            else
            {
                dev_4g_ll.setVisibility(View.GONE);
            }
        }
    }
}
