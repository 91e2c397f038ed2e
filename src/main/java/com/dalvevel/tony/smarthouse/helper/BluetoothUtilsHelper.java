/*
 * Process-wide Bluetooth helper that looks for devices whose names start with "OC-" and have at
 * least three dash-separated parts, and hands each match to one registered BluetoothInsterface. A
 * caller calls init with a Context and registers a listener through setInterface. startDiscovery
 * then runs a BLE scan whose callback filters the results. stopDiscovery ends the scan, cancels
 * classic discovery and its repeating Handler message, and drops the listener. The
 * classic-discovery path, the 2-second Handler loop and the ACTION_FOUND receiver, applies the
 * same name rule, and the mStart flag keeps start and stop paired.
 */
package com.dalvevel.tony.smarthouse.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.util.Set;

public class BluetoothUtilsHelper {

    private static BluetoothUtilsHelper mInstance = null;
    private Context context;
    private final String TAG = "BluetoothUtilsHelper";

    private BluetoothInsterface mBluetoothInsterface = null;

    private boolean mStart = false;

    /**
     * The adapter is null on hardware without Bluetooth, and the scanner is then null too.
     */
    private BluetoothUtilsHelper() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();//初始化 BluetoothAdapter
        mScanner = bluetoothAdapter != null ? bluetoothAdapter.getBluetoothLeScanner() : null;
    }

    /**
     * Synchronized so that concurrent first calls still create only one helper.
     */
    public static synchronized BluetoothUtilsHelper getInstance() {
        if (mInstance == null) {
            mInstance = new BluetoothUtilsHelper();
        }
        return mInstance;
    }

    /**
     * Locks on the helper, as stopDiscovery does when it clears the listener; only one listener is
     * held, so a second call replaces the first.
     */
    public void setInterface(BluetoothInsterface mBluetoothInsterface) {
        synchronized (BluetoothUtilsHelper.this) {
            this.mBluetoothInsterface = mBluetoothInsterface;
        }
    }

    /**
     * Must run before enableBluetooth, which starts an activity with this context.
     */
    public void init(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /*
     *  开启蓝牙
     */
    public void enableBluetooth() {
        //如果bluetoothAdapter为空则手机不支持蓝牙
        if (bluetoothAdapter == null) {
            LogUtil.d(TAG, "设备不支持蓝牙");
            return;
        }
        //判断手机蓝牙是否是开启状态
        if (!bluetoothAdapter.isEnabled()) {
            //跳转到系统自带蓝牙设置界面进行蓝牙开启
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Opens the system dialog asking the user to turn Bluetooth on; the answer is not
            // awaited here, so isEnabled stays false until the user agrees.
            context.startActivity(intent);
        } else {
            LogUtil.d(TAG, "蓝牙已启用");
        }
    }

    /**
     * 获取已配对的设备
     */
    public Set<BluetoothDevice> getPairedDevices() {
        // Needs a device with Bluetooth, since the adapter is used here without a null check.
        return bluetoothAdapter.getBondedDevices();
    }

    public boolean startDiscovery() {
        // A second start while a scan runs returns false and keeps the existing callback, so
        // stopDiscovery can still stop the running scan with it.
        if (mStart) {
            return false;
        }
        synchronized (BluetoothUtilsHelper.this) {
            leScanCallback = null;
        }
        leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {//结果回调
                super.onScanResult(callbackType, result);
                Log.e(TAG, "callbackType: " + callbackType + ", result: " + result.toString());
                BluetoothDevice device = result.getDevice();
                if (device != null && device.getName() != null) {
                    String name = device.getName();
                    Log.e(TAG, "device.getName()： " + name);

                    // Example: "OC-A-1" splits into three parts and is passed on; "OC-A" gives
                    // two, and "OC-A-" also gives two because split drops trailing empty strings,
                    // so both are ignored.
                    if (name.startsWith("OC-") && name.split("-").length >= 3) {
                        if (mBluetoothInsterface != null) {
                            mBluetoothInsterface.updateBluetoothDevice(device);
                        }
                    }
                }
            }
        };

        // getBluetoothLeScanner returns null while Bluetooth is off, so a scanner missing since
        // construction is fetched again now.
        if (mScanner == null && bluetoothAdapter != null) {
            mScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        if (mScanner != null) {
            mScanner.startScan(leScanCallback);
        }
        LogUtil.e(TAG, "leScanCallback: " + leScanCallback);
        // Set even when no scanner exists and nothing was started, so stopDiscovery must still run
        // before the next start can succeed.
        mStart = true;
        return true;
    }

    public void stopDiscovery() {
        if (!mStart) {
            return;
        }

        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Removing the pending message breaks the 2-second loop in mHandler, which otherwise
        // reposts itself.
        if (mHandler.hasMessages(MSG_BLUETOOTH_SCAN)) {
            mHandler.removeMessages(MSG_BLUETOOTH_SCAN);
        }
        if (mScanner != null) {
            LogUtil.e(TAG, "mScanner.stopScan(leScanCallback)");
            // stopScan needs the same callback object that was passed to startScan, so the
            // reference is cleared only afterwards.
            mScanner.stopScan(leScanCallback);
            leScanCallback = null;
        }
        synchronized (BluetoothUtilsHelper.this) {
            if (mBluetoothInsterface != null) {
                // The listener is dropped here, so setInterface must be called again before the
                // next scan can deliver any device.
                mBluetoothInsterface = null;
            }
        }

        LogUtil.d(TAG, "停止扫描蓝牙设备");
        mStart = false;
    }

    private BluetoothAdapter bluetoothAdapter;//BluetoothAdapter ：手机蓝牙模块管理类，可以搜索设备，并且列出以配对设备，这个类代表本地蓝牙适配器。

    private BluetoothLeScanner mScanner;    //用于执行低功耗蓝牙(BLE)扫描
    private final int MSG_BLUETOOTH_SCAN = 2000;
    // 每隔2s重新发起一次经典蓝牙扫描
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each scan message starts classic discovery and schedules the next one 2000 ms later.
            // Returning false lets the Handler's own handleMessage run as well.
            if (msg.what == MSG_BLUETOOTH_SCAN) {
                bluetoothAdapter.startDiscovery();
                mHandler.sendEmptyMessageDelayed(MSG_BLUETOOTH_SCAN, 2000);
            }
            return false;
        }
    });


    private ScanCallback leScanCallback = null;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 找到设备后获取其设备
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // ACTION_FOUND carries the found device in the EXTRA_DEVICE extra.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // 获取蓝牙设备的类型
                BluetoothClass bluetoothClass = device.getBluetoothClass();
                int deviceClassType = bluetoothClass.getDeviceClass();
                // 获得设备类型
                int deviceType = bluetoothClass.getMajorDeviceClass();

                LogUtil.d(TAG, "找到设备: " + device.getName() + " - " + device.getAddress()
                        + ", type: " + device.getType() + ", deviceClassType: " + deviceClassType + ", deviceType: " + deviceType + ", uuid: " + device.getUuids());

                // Same name rule as the BLE callback; devices that don't match are only logged.
                if (device.getName() != null && device.getName().startsWith("OC-") && device.getName().split("-").length >= 3) {
                    synchronized (this) {
                        if (mBluetoothInsterface != null) {
                            mBluetoothInsterface.updateBluetoothDevice(device);
                        }
                    }
                } else {
                    return;
                }
            }
        }
    };

    /**
     * Called on the thread that delivers the BLE result or the broadcast; the BLE callback calls
     * it without holding the helper's lock.
     */
    public interface BluetoothInsterface {
        void updateBluetoothDevice(BluetoothDevice device);
    }
}
