/*
 * Shows the network-configuration failure screen, taking wifi_name and wifi_password from the
 * launching intent. The close icon acts as the back key, and the next button finishes with
 * RESULT_OK. The guide image and help text come from the shared Utils.gConfigNetDeviceInfo
 * binding().bindingFailed() data, with the text chosen by the push_lang_value string resource.
 * Tapping the help text picks the matching help URL the same way and opens it in NotHeardActivity
 * when it is an http URL.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.Utils;

/**
 * 配网失败
 */
public class ConfigNetFailedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Copied from the launching intent; null when the extra is absent.
     */
    private String wifiName;
    private String wifiPassword;
    /**
     * Gets this activity as its click listener only once help text has been set, so onClick runs
     * only after the null checks at that point have passed.
     */
    private TextView mHelpTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_net_failed);
        wifiName = getIntent().getStringExtra("wifi_name");
        wifiPassword = getIntent().getStringExtra("wifi_password");
        mHelpTv = findViewById(R.id.help_tv);
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the close icon through the same path as the back key.
                ConfigNetFailedActivity.this.onBackPressed();
            }
        });
        Button mBackToSearch = findViewById(R.id.next_setup_btn);
        mBackToSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfigNetFailedActivity.this, AddSearchActivity.class);
                intent.putExtra("wifi_name", wifiName);
                intent.putExtra("wifi_password", wifiPassword);
                // finish() closes this screen, and a caller that started it for a result receives
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });

        // If any link in this chain is null, neither the image nor the help text is shown and the
        // help text stays unclickable.
        if (null != Utils.gConfigNetDeviceInfo && null != Utils.gConfigNetDeviceInfo.binding() && null != Utils.gConfigNetDeviceInfo.binding().bindingFailed()) {
            if (null != Utils.gConfigNetDeviceInfo.binding().bindingFailed().imgUrl()) {
                // guide_url_iv is looked up only when an image URL exists; otherwise it keeps
                // whatever the layout gives it.
                ImageView mGuideIv = findViewById(R.id.guide_url_iv);
                // Glide.with(this) ties the image load to this activity's lifecycle.
                Glide.with(this).load(Utils.gConfigNetDeviceInfo.binding().bindingFailed().imgUrl()).into(mGuideIv);
            }

            if (null != Utils.gConfigNetDeviceInfo.binding().bindingFailed().help() && null != Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().text()) {
                // cn is the default; push_lang_value is compared as a string, so "3" picks kr()
                // and any value other than "1" to "10" keeps cn.
                String mHelpText = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().text().cn();
                if (getString(R.string.push_lang_value).equals("1")) {
                    mHelpText = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().text().en();
                } else if (getString(R.string.push_lang_value).equals("2")) {
                    mHelpText = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().text().tc();
                } else if (getString(R.string.push_lang_value).equals("3")) {
                    mHelpText = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().text().kr();
                } else if (getString(R.string.push_lang_value).equals("4")) {
                    mHelpText = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().text().fr();
                } else if (getString(R.string.push_lang_value).equals("5")) {
                    mHelpText = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().text().thai();
                } else if (getString(R.string.push_lang_value).equals("6")) {
                    mHelpText = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().text().jp();
                } else if (getString(R.string.push_lang_value).equals("7")) {
                    mHelpText = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().text().ru();
                } else if (getString(R.string.push_lang_value).equals("8")) {
                    mHelpText = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().text().esp();
                } else if (getString(R.string.push_lang_value).equals("9")) {
                    mHelpText = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().text().getId();
                } else if (getString(R.string.push_lang_value).equals("10")) {
                    mHelpText = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().text().getDa();
                }
                // Whatever the chosen getter returned, including null, goes to setText as is.
                mHelpTv.setText(mHelpText);
                mHelpTv.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        String mHelpUrl = null;
        // binding().bindingFailed().help() is non-null here because the listener is attached only
        // after those checks; a null url() makes the tap do nothing.
        if (null != Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().url()) {
            // Same language mapping as the help text, with cn as the fallback.
            mHelpUrl = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().url().cn();
            if (getString(R.string.push_lang_value).equals("1")) {
                mHelpUrl = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().url().en();
            } else if (getString(R.string.push_lang_value).equals("2")) {
                mHelpUrl = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().url().tc();
            } else if (getString(R.string.push_lang_value).equals("3")) {
                mHelpUrl = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().url().kr();
            } else if (getString(R.string.push_lang_value).equals("4")) {
                mHelpUrl = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().url().fr();
            } else if (getString(R.string.push_lang_value).equals("5")) {
                mHelpUrl = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().url().thai();
            } else if (getString(R.string.push_lang_value).equals("6")) {
                mHelpUrl = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().url().jp();
            } else if (getString(R.string.push_lang_value).equals("7")) {
                mHelpUrl = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().url().ru();
            } else if (getString(R.string.push_lang_value).equals("8")) {
                mHelpUrl = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().url().esp();
            } else if (getString(R.string.push_lang_value).equals("9")) {
                mHelpUrl = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().url().getId();
            } else if (getString(R.string.push_lang_value).equals("10")) {
                mHelpUrl = Utils.gConfigNetDeviceInfo.binding().bindingFailed().help().url().getDa();
            }

            if (null != mHelpUrl && mHelpUrl.trim().length() > 0 && mHelpUrl.toLowerCase().startsWith("http")) {
                Intent intent = new Intent(this, NotHeardActivity.class);
                // Passes message_type help_url along with the URL under the help_url key.
                intent.putExtra("message_type", "help_url");
                LogUtil.e("help_url: " + mHelpUrl);
                intent.putExtra("help_url", mHelpUrl);
                startActivity(intent);
            }
        }
    }
}
