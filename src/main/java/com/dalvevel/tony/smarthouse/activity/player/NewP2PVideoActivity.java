package com.dalvevel.tony.smarthouse.activity.player;

import com.dalvevel.tony.smarthouse.bean.DevParamInfo;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;

import tony.netsdk.NetStruct;
import tony.netsdk.netapi;

/**
 * Live view of a camera of the new protocol (function bit 28), opened with the same extras: the
 * screen of P2PVideoActivity, which once connected also reads the camera's parameter set (JSON)
 * into mDevParamInfo for the newsettings screens.
 */
public class NewP2PVideoActivity extends P2PVideoActivity {
    private static final String TAG = "NewP2PVideoActivity";

    /**
     * The parameter set of the camera on screen; null until it has answered.
     */
    public static DevParamInfo mDevParamInfo = null;

    @Override
    protected void onConnected() {
        super.onConnected();
        netapi.GetParam(m_curCamera.getCameraHandle(), NetStruct.SDK_CMD_GET_DEVICE_SHADOW, 0, null, 0);
    }

    @Override
    public void getParamCB(long handle, int type, int subType, byte[] data, int len, int result) {
        super.getParamCB(handle, type, subType, data, len, result);
        if (type != NetStruct.SDK_CMD_GET_DEVICE_SHADOW || data == null || m_curCamera == null
                || m_curCamera.getCameraHandle() != handle) {
            return;
        }
        // The JSON text may be followed by the zeros that fill the buffer.
        String json = new String(data, 0, Math.min(len, data.length), StandardCharsets.UTF_8).trim();
        try {
            mDevParamInfo = new Gson().fromJson(json, DevParamInfo.class);
        } catch (JsonSyntaxException e) {
            LogUtil.e(TAG, "parameter set: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDevParamInfo = null;
    }
}
