/*
 * Shows the device's current IP address, then pings a fixed list of cloud hosts one after another
 * and writes a per-host result into a single TextView. onCreate prints the address and calls test
 * only when a network is connected. test runs on an RxJava io thread, where ping runs the system
 * ping command and emits each output line tagged with its host and target. The observer on the
 * main thread parses those lines, using the mIPinfo field to carry the replying address from a
 * host's reply lines to that host's closing summary line.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.NetworkUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CheckNetActivity extends BaseActivity{

    private final String TAG = "CheckNet";
    private TextView mCheckNetTv = null;
    /**
     * Address parsed from the latest reply line of the host being pinged. Null means no reply has
     * been seen yet for that host, which decides whether a progress dot starts a new line.
     */
    private String mIPinfo = null;
    private NetworkUtils mNetworkUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_net);
        setToolBar(0, R.string.check_server_net, 1);

        mCheckNetTv = findViewById(R.id.check_net_info_tv);
        mNetworkUtils = new NetworkUtils(this);
        if(mNetworkUtils.isNetworkConnected()) {
            if(NetworkUtils.isWifi(this)) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                // getIpAddress packs the first octet in the lowest byte, so the bytes are read
                // from low to high: 0x0100A8C0 gives 192.168.0.1.
                String ip = String.format("%d.%d.%d.%d", ipAddress & 0xff, ipAddress >> 8 & 0xff,
                        ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff);
                mCheckNetTv.setText("wfif ip:" + ip);
            } else {
                // On a non-Wi-Fi connection the address line is written only when a local address
                // exists. Otherwise the status line below is appended to whatever text the view
                // already holds.
                if(mNetworkUtils.getLocalIpAddress() != null) {
                    mCheckNetTv.setText("sim ip:" + mNetworkUtils.getIPv4Address() + "<" + NetworkUtils.getIPv6Address() + ">");
                }
            }
            // Appends rather than replaces, so the address line stays above the status line.
            mCheckNetTv.setText(mCheckNetTv.getText().toString() + "\n" + "Starting fault detection<Please wait for a moment>");
            test();
        } else {
            mCheckNetTv.setText("There is currently no network available for testing, please connect to the network");
        }
    }

    public void test(){

        // The emitter runs on an io thread (subscribeOn) because each ping blocks for a long time.
        // Results are observed on the main thread, so onNext may change the view directly.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                List<String> mList = new ArrayList<>();
                mList.add("um.cloud.example");
                mList.add("mm.cloud.example");
                // area_type 0 picks the cn hosts. Any other value, including the -1 default when
                // nothing is stored, picks the usa hosts.
                if(UserPreferenceUtils.read("area_type", -1) == 0) {
                    mList.add("iot.cn.cloud.example");
                    mList.add("aic-cn.example");
                    mList.add("kpm-cn.example");
                } else {
                    mList.add("iot.usa.cloud.example");
                    mList.add("aic-usa.example");
                    mList.add("kpm-usa.example");
                }
                // Hosts are pinged strictly in order, so all of one host's lines arrive before the
                // next host's. The mIPinfo handling in onNext depends on this.
                for(int i=0; i<mList.size(); i++) {
                    // A resolved address cached under the host name takes precedence over the host name
                    String ipinfo = UserPreferenceUtils.read(mList.get(i), null);
                    // Connectivity is checked again for each host, since the network may drop
                    // during the long test.
                    if(mNetworkUtils.isNetworkConnected()) {
                        ping(e,mList.get(i), ipinfo == null ? mList.get(i):ipinfo);
                    } else {
                        // this runs on the io thread: the view is changed on the main thread
                        String offlineLine = mList.get(i) + "["
                                + (ipinfo == null ? mList.get(i):ipinfo)
                                + "]:当前无网络，无法测试，请连接网络";
                        runOnUiThread(() -> mCheckNetTv.setText(mCheckNetTv.getText().toString() + "\n"
                                + offlineLine));
                    }
                }
                // Completes after the last host. The observer does nothing on completion, so the
                // view ends with the last summary.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        Log.e(TAG,"value:" + s);
                        if(s.contains(" from ")) {
                            int start = s.indexOf("from ") + 5;
                            int end = s.lastIndexOf(": ");
                            Log.e(TAG, "start : " + start + ", end : " + end);
                            // A host's first reply opens a new line with a dot, and each later
                            // reply adds another dot, so one dot shows per reply.
                            if(mIPinfo == null) {
                                mCheckNetTv.setText(mCheckNetTv.getText().toString() + "\n.");
                            } else {
                                mCheckNetTv.setText(mCheckNetTv.getText().toString() + ".");
                            }
                            mIPinfo = s.substring(start, end);

                        }
                        // The summary line, e.g. '10 packets transmitted, 10 received, 0% packet
                        // loss', closes a host's output.
                        if(s.contains("received,")) {
                            // Inserts the last replying address before ']:', turning 'host[ip]:'
                            // into 'host[ip(addr)]:'. If no reply line came, mIPinfo is null and
                            // the text 'null' is inserted.
                            String summaryLine = s.replace("]:", "(" + mIPinfo + ")]:");
                            if(s.contains("100% packet loss")) {
                                mCheckNetTv.setText(mCheckNetTv.getText().toString() + "\n" + "Service Test failed!");
                            } else if (s.contains(" 0% packet loss")) {
                                mCheckNetTv.setText(mCheckNetTv.getText().toString() + "\n" + "Serice Test successful!");
                            } else {
                                mCheckNetTv.setText(mCheckNetTv.getText().toString() + "\n" + "Service Test have loss!");
                            }
                            mCheckNetTv.setText(mCheckNetTv.getText().toString() + "\n" + summaryLine);
                            // Reset so the next host's first reply starts a new line.
                            mIPinfo = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void ping(Emitter e, String hostName, String ip) {
        String line;
        Process process = null;
        BufferedReader successReader = null;
        // -c 10 sends ten echo requests and -W 10 waits up to ten seconds for a reply, so a single
        // host can take tens of seconds.
        String command = "ping -c 10 -W 10 " + ip;
        try {
            process = Runtime.getRuntime().exec(command);

            if (process != null) {
                successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // Reads until the ping process closes its output. Each line is emitted behind a
                // 'host[ip]:' prefix and a newline.
                while ((line = successReader.readLine()) != null) {
                    e.onNext(hostName + "[" + ip + "]:" + "\n" + line);
                }
            } else {
                Toast.makeText(this, "ping failed!", Toast.LENGTH_SHORT).show();
            }

        } catch (IOException e1) {
            e1.printStackTrace();
            // If ping cannot be started, the exception text is emitted as a value in place of ping
            // output.
            e.onNext(e1.toString());
        } finally {
            // Ends the process and closes the reader whether reading finished or failed.
            if (process != null) {
                process.destroy();
            }
            if (successReader != null) {
                try {
                    successReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends msg followed by a newline. A null buffer is ignored.
     */
    private static void append(StringBuffer sb, String msg) {
        if (sb != null) {
            sb.append(msg + "\n");
        }
    }
}
