/*
 * Plays power-on animations and holds the next step behind a checkbox: checking it enables the
 * next button, which starts NewAddDeviceGuideActivity for a result. The tip text instead opens
 * NotHeardActivity in "notopen" mode. Whatever result comes back is passed on unchanged to this
 * screen's caller, and then the screen closes.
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
import com.dalvevel.tony.smarthouse.activity_new.NewAddDeviceGuideActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;

/**
 * 开机完成
 */
public class OpenDeviceActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * 开关开机动画图片
     */
    private ImageView mDevOpen1Iv = null;
    /**
     * 长按开机动画图片
     */
    private ImageView mDevOpen2Iv = null;
    /**
     * 同意复选框
     */
    private CheckBox mDevOpenCb = null;
    /**
     * 下一步按钮
     */
    private Button mNextBtn = null;
    /**
     * 说明提示
     */
    private TextView mNotOpenTipTv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_device);
        setToolBar(0, R.string.turn_on_the_device, 1);

        mDevOpen1Iv = findViewById(R.id.dev_open1_iv);
        mDevOpen2Iv = findViewById(R.id.dev_open2_iv);
        mDevOpenCb = findViewById(R.id.dev_open_cb);
        mNextBtn = findViewById(R.id.next_btn);
        mNotOpenTipTv = findViewById(R.id.not_open_tip_tv);

        //开始播放图片
        mDevOpen1Iv.setBackgroundResource(R.drawable.on_off_poweron);
        mDevOpen2Iv.setBackgroundResource(R.drawable.longpress_poweron);
        // The casts rely on the two backgrounds set just above being frame animations. Both are
        // started once here, and this class never stops them.
        AnimationDrawable animationDrawable1 = (AnimationDrawable) mDevOpen1Iv.getBackground();
        AnimationDrawable animationDrawable2 = (AnimationDrawable) mDevOpen2Iv.getBackground();
        animationDrawable1.start();
        animationDrawable2.start();

        mDevOpenCb.setOnCheckedChangeListener(this);
        mNextBtn.setOnClickListener(this);
        mNotOpenTipTv.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The next button's enabled state mirrors the checkbox, so it can be pressed only while
        // the box is checked. Its starting state comes from the layout.
        mNextBtn.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {   //跳转到网络配置界面
            Intent intent = new Intent(this, NewAddDeviceGuideActivity.class);
            // Request code 104 is not checked in onActivityResult; any returning result is
            // forwarded.
            startActivityForResult(intent, 104);
        } else if (v.getId() == R.id.not_open_tip_tv) {
            Intent intent = new Intent(this, NotHeardActivity.class);
            intent.putExtra("message_type", "notopen");
            startActivity(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // Only extras whose value is a String are logged.
                    if (bundle.get(key).getClass() == String.class) {
                        LogUtil.e("ConnGuideActivity Bundle Content", "Key=" + key + ", content=" + bundle.getString(key));
                    }
                }

            }

        }

        // Hands the child's result code and data straight to whoever started this screen, then
        // closes it, whatever the requestCode.
        OpenDeviceActivity.this.setResult(resultCode, data);
        finish();
    }
}
