package com.dalvevel.tony.smarthouse.activity.newsettings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.NewP2PVideoActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

import java.text.NumberFormat;

import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

/**
 * SD card of the camera on the live screen (NewP2PVideoActivity.m_curCamera): total and free
 * space from the disk struct (4118), in MB shown as G the way StorageManageActivity shows them.
 * A result of -17 means the camera has no card.
 */
public class NewStorageInfoActivity extends BaseActivity implements ParamListener {

    private TextView sd_tv = null;
    private TextView storage_total = null;
    private TextView storage_left = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_storage_info);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setToolBar(0, getString(R.string.storage_manage), 1);

        sd_tv = findViewById(R.id.sd_tv);
        storage_total = findViewById(R.id.storage_total);
        storage_left = findViewById(R.id.storage_left);
        if (NewP2PVideoActivity.m_curCamera != null) {
            NewP2PVideoActivity.m_curCamera.regParamListener(this);
            netapi.GetParam(NewP2PVideoActivity.m_curCamera.getCameraHandle(), NetStruct.SDK_CMD_DISK_INFORM, 0, null, 0);
        }
    }

    @Override
    protected void onDestroy() {
        if (NewP2PVideoActivity.m_curCamera != null) {
            NewP2PVideoActivity.m_curCamera.unregParamListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void getParamCB(long handle, int type, int subType, byte[] data, int len, int result) {
        if (type != NetStruct.SDK_CMD_DISK_INFORM) {
            return;
        }
        final boolean noCard = result == -17 || data == null || data.length < NetStruct.sdk_disk_t.structSize();
        final NetStruct.sdk_disk_t disk = noCard ? null : new NetStruct.sdk_disk_t(data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (noCard) {
                    sd_tv.setVisibility(View.VISIBLE);
                    return;
                }
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(2);
                sd_tv.setVisibility(View.GONE);
                storage_total.setText(nf.format(disk.total * 0.001) + "G");
                storage_left.setText(nf.format(disk.free_space * 0.001) + "G");
            }
        });
    }

    @Override
    public void setParamCB(long handle, int type, int subType, int result) {
    }

    @Override
    public void downloadDataCB(long handle, byte[] data, int len) {
    }
}
