package com.dalvevel.tony.smarthouse.activity.newsettings;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.NewP2PVideoActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

/**
 * Video settings of the camera on the live screen (NewP2PVideoActivity.m_curCamera): the vertical
 * flip switch. The mirror/flip struct (8202) is read when the screen opens and sent back on every
 * change of the switch.
 */
public class NewVideoSetActivity extends BaseActivity implements ParamListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "NewVideoSetActivity";

    private CheckBox portrit_switch_cb = null;
    private NetStruct.sdk_mirror_flip_t mMirror = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_video_set);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setToolBar(0, getString(R.string.video_setting), 1);

        portrit_switch_cb = findViewById(R.id.portrit_switch_cb);
        // The switch stays off until the camera has answered.
        portrit_switch_cb.setEnabled(false);
        if (NewP2PVideoActivity.m_curCamera != null) {
            NewP2PVideoActivity.m_curCamera.regParamListener(this);
            netapi.GetParam(NewP2PVideoActivity.m_curCamera.getCameraHandle(), NetStruct.SDK_PARAM_MIRROR, 0, null, 0);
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
        if (type != NetStruct.SDK_PARAM_MIRROR || data == null || data.length < NetStruct.sdk_mirror_flip_t.structSize()) {
            return;
        }
        mMirror = new NetStruct.sdk_mirror_flip_t(data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is attached after the state is shown, so showing it sends nothing.
                portrit_switch_cb.setOnCheckedChangeListener(null);
                portrit_switch_cb.setChecked(mMirror.flip == 1);
                portrit_switch_cb.setOnCheckedChangeListener(NewVideoSetActivity.this);
                portrit_switch_cb.setEnabled(true);
            }
        });
    }

    @Override
    public void setParamCB(long handle, int type, int subType, int result) {
        LogUtil.e(TAG, "setParamCB type: " + type + ", result: " + result);
    }

    @Override
    public void downloadDataCB(long handle, byte[] data, int len) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mMirror == null || NewP2PVideoActivity.m_curCamera == null) {
            return;
        }
        mMirror.flip = isChecked ? (byte) 1 : (byte) 0;
        byte[] param = new byte[NetStruct.sdk_mirror_flip_t.structSize()];
        mMirror.copt_data_to_arry(param);
        netapi.SetParam(NewP2PVideoActivity.m_curCamera.getCameraHandle(), NetStruct.SDK_PARAM_MIRROR, 1, param, NetStruct.sdk_mirror_flip_t.structSize());
    }
}
