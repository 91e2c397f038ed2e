/*
 * Pushes the phone's standard time zone offset to one camera device and then stops itself. Each
 * start with an intent replaces any current Device with one built from the deviceId and password
 * extras and registers this service as its listener. When the device reports event type 100,
 * setZone sends the offset through netapi.SetParam, and message 1 on the handler calls stopSelf.
 * onDestroy drops pending messages and unregisters and destroys the device.
 */
package com.dalvevel.tony.smarthouse.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.util.TimeZone;

import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;
import tony.netsdk.netapi;

public class SetTimeZoneService extends Service implements IAVListener {
    private String password;
    private String deviceId;
    private Device device;
    /**
     * Message 1 runs stopSelf on the thread that created the service, not on the SDK callback
     * thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1) {
                stopSelf();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            // The previous device is torn down so that only one device and listener stay active
            // when the service is started again.
            if(device != null) {
                device.unregAVListener(this);
                device.destroyDev();
            }
            deviceId = intent.getStringExtra("deviceId");
            password = intent.getStringExtra("password");
            device = new Device(deviceId);
            device.regAVListener(this);
            device.creatDev(password);
        }
        // Not restarted after being killed, since a restart with a null intent would carry no
        // device details.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if(device != null) {
            device.unregAVListener(this);
            device.destroyDev();
            device = null;
        }
    }

    @Override
    public void SearchDevice(byte[] searchData, int dataLen) {

    }

    @Override
    public void CallBack_Event(long cameraHandle, long msgType) {
        // Only event type 100 triggers the update; every other event is ignored.
        if(msgType == 100) {
            setZone(getTime(getTimeZone()));
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void VideoDataCB(long dwUser, byte[] byBuffer) {

    }

    @Override
    public void AudioDataCB(long dwUser, byte[] pcData, int dataLen) {

    }

    private void setZone(int time) {
        // The 16-byte buffer is filled by copt_data_to_arry, and the length passed to SetParam
        // comes from structSize.
        byte[] buf = new byte[16];
        NetStruct.sdk_date_t sdk_date = new NetStruct.sdk_date_t();
        // The offset is in seconds: a default zone of UTC+8 gives 28800, and UTC-5 gives -18000.
        sdk_date.tzone = time;
        sdk_date.copt_data_to_arry(buf);
        if(device != null) {
            netapi.SetParam(device.getCameraHandle(),
                    NetStruct.SDK_PARAM_TIME,
                    1, buf, NetStruct.sdk_date_t.structSize());
        }
    }

    private String getTimeZone() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    // Returns the standard offset of the default zone in seconds
    private int getTime(String name) {
        // getRawOffset leaves out daylight saving, so during summer time the device still receives
        // the standard offset.
        int time = TimeZone.getDefault().getRawOffset() / 1000;
        LogUtil.e("getTimeZone = " + time);
        return time;
    }
}
