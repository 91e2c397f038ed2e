/*
 * Runs a background thread that hands the Wi-Fi name, password, phone IP, port and key from the
 * start intent to Neeze.send about once per second until the service is destroyed. onStartCommand
 * copies the intent extras into fields that the thread reads. onDestroy clears the shared loop
 * flag, and the thread checks that flag before each cycle.
 */
package com.dalvevel.tony.smarthouse.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.broadcom.neeze.Neeze;
import com.dalvevel.tony.smarthouse.util.LogUtil;

/**
 * 这是一个服务，创建发送线程，每秒发送一次配网信息
 */
public class ConnDevService extends Service {

    private String name="";
    private String password;
    /**
     * The sender thread calls Neeze.send only while this is not -1, and -1 is what it becomes when
     * the start intent has no phone_ip extra.
     */
    private int mLocalIp=0;
    private int mLocalPort=10013;
    private String encryptionKey="";

    /**
     * Marked volatile so that the sender thread sees the false written by onDestroy on the main
     * thread.
     */
    private volatile boolean loop=true;
    Thread thread=null;

    @Override
    public void onCreate() {
        LogUtil.e("ConnDevService","======================onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent the fields keep their current values, which are the defaults on a
        // first start.
        if (intent != null) {
            name = intent.getStringExtra("wifi_name");
            password = intent.getStringExtra("wifi_password");
            mLocalIp = intent.getIntExtra("phone_ip",-1);
            mLocalPort = intent.getIntExtra("phone_port", 10013);
            encryptionKey = intent.getStringExtra("encryptionKey");
        }

        // Each start command creates and starts another thread, and every such thread reads the
        // same fields and stops on the same flag.
        thread=new Thread(new Runnable() {
            @Override
            public void run() {
                while (loop)
                {
                    if (mLocalIp != -1) {
                        Neeze.send(name, password, mLocalIp, mLocalPort, encryptionKey);
                        try {
                            // Sleeping here paces sends to roughly one per second. An interrupt is
                            // only printed, and the loop carries on.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LogUtil.e("ConnDevService","======================send"+mLocalPort);
                    }
                }
            }
        });
        thread.start();

        // Not sticky, so the system does not recreate the service on its own if the process is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        loop=false;
        LogUtil.e("ConnDevService","==========================onDestory");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
