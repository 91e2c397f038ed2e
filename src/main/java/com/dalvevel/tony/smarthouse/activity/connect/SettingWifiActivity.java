/*
 * Shows an animated Wi-Fi setup prompt and gates the next step on a "heard" checkbox, which
 * enables the button only while it is checked. The button forwards phone_port to AddSearchActivity
 * and closes this screen, while a link opens NotHeardActivity with message_type "wifi". On destroy
 * the animation is stopped and ConnDevService is stopped.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.service.ConnDevService;

public class SettingWifiActivity extends BaseActivity {
    private TextView heardWifiTv;
    private CheckBox box;
    private Button button;
    private AnimationDrawable animationDrawable;
    private ImageView setWifiIv;
    private Intent intent;
    /**
     * Defaults to 10013 when the extra is missing; it is passed on unchanged to AddSearchActivity.
     */
    private int phonePort;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wifi);
        setStatusBar();
        setToolBar(0, R.string.setting_wifi, 1);
        initView();
        initData();
    }

    private void initView() {
        // Assigned here because initData reads it, so initView must run first.
        intent = getIntent();
        box = findViewById(R.id.set_wifi_box);
        button = findViewById(R.id.set_wifi_btn);
        heardWifiTv = findViewById(R.id.not_heard_wifi_set_tv);
        setWifiIv = findViewById(R.id.set_wifi_iv);
        setWifiIv.setBackgroundResource(R.drawable.connect_wifi_anim);
        // The cast needs connect_wifi_anim to produce an AnimationDrawable; any other drawable
        // type throws ClassCastException.
        animationDrawable=(AnimationDrawable)setWifiIv.getBackground();
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        phonePort = intent.getIntExtra("phone_port", 10013);
        if (animationDrawable != null) {
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
        box.setText(R.string.heard);
        heardWifiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SettingWifiActivity.this, NotHeardActivity.class);
                i.putExtra("message_type", "wifi");
                startActivity(i);
            }
        });
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking disables the button again, so the next step needs the box checked at
                // the moment of the click.
                button.setEnabled(b);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNextActivity();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        // Since toNextActivity calls finish, moving on to AddSearchActivity also leads here and
        // stops ConnDevService.
        stopSendMsg();
    }

    private void toNextActivity() {
        Intent i = new Intent(this, AddSearchActivity.class);
        i.putExtra("phone_port", phonePort);
        startActivity(i);
        // Closing this screen means back from AddSearchActivity skips the Wi-Fi prompt.
        finish();
    }
    private void stopSendMsg() {
        Intent i = new Intent(this, ConnDevService.class);
        stopService(i);
    }

}
