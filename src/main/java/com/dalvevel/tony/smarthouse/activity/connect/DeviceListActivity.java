/*
 * Shows why a connection attempt failed and offers a retry or help. The layout and the retry
 * target depend on the operator_type extra, and the error text depends on failedType and
 * failedMsg. Retrying reports RESULT_OK and closes, so the screen that opened this one decides
 * what happens next.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

public class DeviceListActivity extends BaseActivity {
    private Button searchBtn;
    private TextView viewHelp;
    private Intent intent;
    private String wifiName;
    private String wifiPassword;
    private TextView err_tip = null;
    private String mOperatorType = "0"; // 默认wifi

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A value of "1" selects the 4G layout; any other value, including a missing one, is
        // normalised to "0" so that later equals calls on mOperatorType have a non-null receiver.
        mOperatorType = getIntent().getStringExtra("operator_type");
        if (mOperatorType != null && mOperatorType.equals("1")) {
            setContentView(R.layout.activity_4g_device_list);
        } else {
            mOperatorType = "0";
            setContentView(R.layout.activity_device_list);
        }
        //设置状态栏透明
        setStatusBar();
        setToolBar(0, R.string.search, 1);
        initView();

        initData();
    }

    private void initView() {
        searchBtn = findViewById(R.id.research_btn);
        viewHelp = findViewById(R.id.help_tv);
        err_tip = findViewById(R.id.err_tip);

        intent = getIntent();
        wifiName = intent.getStringExtra("wifi_name");
        wifiPassword = intent.getStringExtra("wifi_password");

        String failedType = intent.getStringExtra("failedType");
        String failedMsg = intent.getStringExtra("failedMsg");
        // Each known failedType picks its own message and appends failedMsg in brackets. For
        // example, type "2" with the message "timeout" shows the second server-failure text
        // followed by "[timeout]".
        if (failedType.equals("1")) {
            err_tip.setText(getString(R.string.connectServerFialed1) + "[" + failedMsg + "]");
        } else if (failedType.equals("2")) {
            err_tip.setText(getString(R.string.connectServerFialed2) + "[" + failedMsg + "]");
        } else if (failedType.equals("3")) {
            err_tip.setText(getString(R.string.connectServerFialed3) + "[" + failedMsg + "]");
        } else if (failedType.equals("4")) {
            err_tip.setText(getString(R.string.connectServerFialed4) + "[" + failedMsg + "]");
        } else if (failedType.equals("5")) {
            err_tip.setText(getString(R.string.connectConfigurationServerFialed) + "[" + failedMsg + "]");
        } else if (mOperatorType.equals("1")) {
            // 4g 不需要提示任何消息。四种消息都是服务返回消息，当前涉及的4g接口不返回状态
        }else {
            // This generic failure text is used only for Wi-Fi mode when failedType matches none
            // of the codes; in 4G mode the error view keeps its layout text.
            err_tip.setText(R.string.connect_failed);
        }

    }

    private void initData() {
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperatorType.equals("1")) {
                    Intent nextIntent = new Intent(DeviceListActivity.this, Net4GAddSearchActivity.class);
                    nextIntent.putExtra("wifi_name", wifiName);
                    nextIntent.putExtra("wifi_password", wifiPassword);
                    // Both branches close this screen with RESULT_OK and no data, returning
                    // control to the screen that opened it.
                    DeviceListActivity.this.setResult(RESULT_OK);
                    DeviceListActivity.this.finish();
                } else {
                    Intent nextIntent = new Intent(DeviceListActivity.this, AddSearchActivity.class);
                    nextIntent.putExtra("wifi_name", wifiName);
                    nextIntent.putExtra("wifi_password", wifiPassword);
                    DeviceListActivity.this.setResult(RESULT_OK);
                    DeviceListActivity.this.finish();
                }
            }
        });

        viewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(DeviceListActivity.this, NotHeardActivity.class);
                // The "connect" message type tells the help screen which help content to show.
                it.putExtra("message_type", "connect");
                startActivity(it);
            }
        });
    }

}
