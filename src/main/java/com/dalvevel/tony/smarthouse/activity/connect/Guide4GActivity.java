/*
 * Guides the user through turning on a 4G device before pairing. The next button stays disabled
 * until the confirmation box is checked. Pressing it starts Net4GAddSearchActivity for a result,
 * using the stored username as the network name and a fixed password. Whatever that screen returns
 * is logged and passed back to this screen's caller.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.util.Set;

public class Guide4GActivity extends BaseActivity implements View.OnClickListener {

    private Button mNextBtn;

    private TextView mNoTipTv;

    private CheckBox mDev4GOpenCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_4g_activity);
        setToolBar(0, R.string.search, 1);
        mNextBtn = findViewById(R.id.conn_guide_btn);
        mNoTipTv = findViewById(R.id.not_heard_voice_tv);
        mDev4GOpenCb = findViewById(R.id.dev_4g_open_cb);
        // Disabled at the start; the checkbox listener below is the only thing in this file that
        // enables it.
        mNextBtn.setEnabled(false);
        mNextBtn.setOnClickListener(this);
        mNoTipTv.setOnClickListener(this);
        mDev4GOpenCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNextBtn.setEnabled(isChecked);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.conn_guide_btn:
                String username = UserPreferenceUtils.read("username", "");
                Intent intent = new Intent(this, Net4GAddSearchActivity.class);
                // The stored username is cut to its first 10 characters. For example, a
                // 14-character name keeps only its first 10, while shorter names pass through
                // unchanged.
                if (username.length() > 10) {
                    username = username.substring(0, 10);
                }
                intent.putExtra("wifi_name", username);
                // The 4G flow sends this fixed value in the password extra instead of anything
                // typed by the user.
                intent.putExtra("wifi_password", "12345678");
                startActivityForResult(intent, 0);
                break;
            case R.id.not_heard_voice_tv:
                Intent intent2 = new Intent(this, NotHeardActivity.class);
                // This message type makes the help screen show the 4G connection help.
                intent2.putExtra("message_type", "4GConnectHelp");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bl = data.getExtras();
            if (bl != null) {
                Set<String> keys = bl.keySet();
                for (String key : keys) {
                    // Each extra is logged through getString, under a tag that names the guide
                    // screen.
                    LogUtil.e("ConnGuideActivity Bundle Content", "Key=" + key + ", content=" + bl.getString(key));
                }
            }
        }
        // The result code and data are forwarded unchanged and this screen closes, so the result
        // reaches the screen that started the guide.
        setResult(resultCode, data);
        finish();

    }
}
