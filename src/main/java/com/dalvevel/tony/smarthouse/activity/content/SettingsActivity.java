/*
 * Settings screen with a push on/off switch, a push-service picker, a link to ForumActivity, and
 * confirmation dialogs for log upload and cache clearing. The switch and picker state are kept
 * only in fields, so they start over each time the activity is created. initView must run before
 * initData because initData attaches listeners to the views that initView finds. The
 * HttpResponceCallback methods are implemented with empty bodies.
 */
package com.dalvevel.tony.smarthouse.activity.content;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.content.about.ForumActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;

/**
 * Description：设置
 */
public class SettingsActivity extends BaseActivity implements HttpResponceCallback {
    /**
     * Two images act as one switch; exactly one of them is made visible on each toggle.
     */
    private ImageView pushOpenIv, pushCloseIv;
    /**
     * Starts true and is flipped on each tap of the switch row; it only changes which image shows.
     */
    private boolean isOpen = true;
    private RelativeLayout pushSwitchLayout;
    private LinearLayout guaranteeLayout, setPushTypeLayout, upLoadLayout, clearCacheLayout;
    private final String token = "";
    private String appId;
    private TextView pushServerType;
    /**
     * Index into R.array.server; it preselects that item when the picker opens, starting at the
     * first entry.
     */
    private int selectServer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setStatusBar();
        setToolBar(0, R.string.settings, 1);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        pushSwitchLayout = findViewById(R.id.push_switch_layout);
        pushOpenIv = findViewById(R.id.push_btn_open);
        pushCloseIv = findViewById(R.id.push_btn_close);
        guaranteeLayout = findViewById(R.id.guarantee_layout);
        setPushTypeLayout = findViewById(R.id.device_set_push_layout);
        pushServerType = findViewById(R.id.push_type);
        upLoadLayout = findViewById(R.id.log_upload_layout);
        clearCacheLayout = findViewById(R.id.clear_cache_layout);
    }

    private void initData() {
        pushSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between the two states: open hides the open image and shows the
                // closed one, and closed does the opposite.
                if (isOpen) {
                    pushOpenIv.setVisibility(View.INVISIBLE);
                    pushCloseIv.setVisibility(View.VISIBLE);
                    isOpen = false;
                } else {
                    pushOpenIv.setVisibility(View.VISIBLE);
                    pushCloseIv.setVisibility(View.INVISIBLE);
                    isOpen = true;
                }
            }
        });

        setPushTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertPushSelectDialog();
            }
        });

        guaranteeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent guarantee = new Intent(SettingsActivity.this, ForumActivity.class);
                startActivity(guarantee);
            }
        });
        upLoadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The simple_list_item layout is reused as a one-line message body for the
                // confirmation dialog.
                View rl = View.inflate(SettingsActivity.this, R.layout.simple_list_item, null);
                ((TextView) rl.findViewById(R.id.text1)).setText(R.string.sure_to_commit_log);
                DialogUtils.getInstance().showDialog(SettingsActivity.this, rl, R.string.app_name, 0, 0, new DialogUtils.DialogCallback() {
                    @Override
                    public void exectEvent() {

                    }
                });
            }
        });
        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog setup as the log-upload entry, with the clear-cache text instead.
                View rl = View.inflate(SettingsActivity.this, R.layout.simple_list_item, null);
                ((TextView) rl.findViewById(R.id.text1)).setText(R.string.clear_all_cache);
                DialogUtils.getInstance().showDialog(SettingsActivity.this, rl, R.string.app_name, 0, 0, new DialogUtils.DialogCallback() {
                    @Override
                    public void exectEvent() {

                    }
                });
            }
        });
    }

    public void alertPushSelectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.push_service_setting);
        // Preselects the last choice, so reopening the picker shows what was chosen before.
        builder.setSingleChoiceItems(R.array.server, selectServer, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice takes effect as soon as an item is tapped, not when the ensure button
                // is pressed.
                selectServer = which;
                // The array is read again on each tap, and which indexes into it, so the label
                // shows the text of the tapped item.
                final String[] mList = SettingsActivity.this.getResources().getStringArray(R.array.server);
                pushServerType.setText(mList[which]);
            }
        });


        // The listener has an empty body; AlertDialog closes the dialog on a button press, so this
        // button only closes the picker.
        builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The HttpResponceCallback methods below have empty bodies, so no HTTP result changes anything
     * on this screen.
     */
    @Override
    public void onResponceStart(String key) {

    }

    @Override
    public void onLoading(String key, long count, long current) {

    }

    @Override
    public void onSuccess(String key, String leancloudAppID, Object data) {

    }

    @Override
    public void onFailure(String key, Throwable error, int errorNo, String strMsg) {

    }
}
