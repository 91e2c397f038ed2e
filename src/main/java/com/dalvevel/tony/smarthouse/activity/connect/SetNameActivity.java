/*
 * Walks the user through naming a newly added device: a text field is prefilled or defaulted to a
 * type-dependent name, and the "next" button sends it to the server through
 * RequestApiDataUtils.setDeviceAlias. The server's reply arrives through the HttpResponceCallback
 * methods below, which run their UI work on the main thread, show the loading dialog on start and
 * hide it on completion. On a ret_code of 0 the nickname is written to the local device row before
 * a result is set. The toolbar image, back key and request failure also set RESULT_OK with
 * device_id, and every finish() stores a list-refresh flag.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity_new.NewLoginActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ScreenManagerUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;

import tony.netsdk.Device;

public class SetNameActivity extends BaseActivity implements HttpResponceCallback {
    /**
     * Stays -1 until onCreate reads the extra; Utils.isIPC on this value picks the Camera default
     * name instead of battery_door.
     */
    private int device_type = -1;
    private EditText nicknameEt;
    private ImageView deleteIv;
    private Button next;
    private String deviceUrl;
    private String token;
    private String deviceId;
    private Intent intent;
    private String devicePwd = null;
    /**
     * Only released in onDestroy, where destroyDev is called when it is non-null.
     */
    private Device connectDevice = null;
    private String deviceMac = null;
    private LoadingDialog dialog;
    /**
     * Starts at -1, but initData overwrites it with 0 when the extra is absent; it is forwarded
     * only alongside a non-empty deviceMac.
     */
    private long device_funMark = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name);
        setStatusBar();
        setToolBar(0, R.string.device_nickname, 1);
        // Read before initView because initView uses device_type to prefill the field.
        device_type = getIntent().getIntExtra("device_type", -1);
        deviceMac = getIntent().getStringExtra("device_mac");
        initView();
        initData();
    }

    private void initView() {
        nicknameEt = findViewById(R.id.nickname);
        if (Utils.isIPC(device_type)) {
            nicknameEt.setText(R.string.Camera);
        }
        // Moves the cursor to the end of any prefilled text so typing appends to it.
        nicknameEt.setSelection(nicknameEt.getText().length());
        deleteIv = findViewById(R.id.delete);
        next = findViewById(R.id.next);
        // Created once here; onResponceStart shows it and the success/failure callbacks dismiss
        // it.
        dialog = LoadingDialog.createDialog(this);
    }

    private void initData() {
        intent = getIntent();
        // The base address passed as the first argument to setDeviceAlias comes from this extra
        // key.
        deviceUrl = intent.getStringExtra("iot.cn.cloud.aiall.top:8080");
        token = intent.getStringExtra("token");
        deviceId = intent.getStringExtra("device_id");
        devicePwd = intent.getStringExtra("device_passwd");
        device_funMark = intent.getLongExtra("device_funmark", 0);
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nicknameEt.setText("");
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nickName = nicknameEt.getText().toString().trim();
                // An empty or all-blank entry falls back to battery_door, or Camera for IPC types,
                // and is written back into the field because onSuccess later stores the field's
                // text in the database.
                if (TextUtils.isEmpty(nickName)) {
                    nickName = getString(R.string.battery_door);
                    if (Utils.isIPC(device_type)) {
                        nickName = getString(R.string.Camera);
                    }
                    nicknameEt.setText(nickName);
                    nickName = nicknameEt.getText().toString().trim();
                }
                // The reply comes back through this activity's callbacks, which match the api name
                // "dm/device/set_device_alias".
                RequestApiDataUtils.getInstance().setDeviceAlias(deviceUrl, token, deviceId,
                        TextUtils.isEmpty(nickName) ? getResources().getString(R.string.battery_door) : nickName,
                        CommonReturnBean.class, SetNameActivity.this);
            }
        });
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.putExtra("device_id", deviceId);
                // MAC and function mark are added only when a non-empty MAC was received, so
                // callers must handle their absence.
                if (deviceMac != null && deviceMac.length() > 0) {
                    i.putExtra("device_mac", deviceMac);
                    i.putExtra("device_funmark", device_funMark);
                }
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Runs on every exit path here (success, failure, back, toolbar), so whichever screen
        // reads "updateDeviceList" sees "update" after any naming attempt.
        UserPreferenceUtils.save("updateDeviceList", "update");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still open from a pending request so its window is not left attached
        // to a destroyed activity.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (connectDevice != null) {
            connectDevice.destroyDev();
            connectDevice = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the same result as the toolbar image before finishing; the event is still
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.putExtra("device_id", deviceId);
            if (deviceMac != null && deviceMac.length() > 0) {
                i.putExtra("device_mac", deviceMac);
                i.putExtra("device_funmark", device_funMark);
            }
            setResult(RESULT_OK, i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResponceStart(final String apiName) {
        // Dialog calls must happen on the main thread, so the show is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void onLoading(String apiName, long total, long current) {

    }

    @Override
    public void onSuccess(final String apiName, String s, final Object object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replies for any other api name are ignored, leaving the dialog as it is.
                if (apiName.equals("dm/device/set_device_alias")) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    // If the reply object is null or not a CommonReturnBean, the dialog is closed
                    // but the screen stays open.
                    if (object != null && object instanceof CommonReturnBean) {
                        CommonReturnBean returnBean = (CommonReturnBean) object;
                        if (returnBean.getRet_code() == 0) {
                            ToastUtils.getInstance().showToast(SetNameActivity.this, R.string.set_nickname_success);
                            // The stored nickname is the field text untrimmed, while the server
                            // received the trimmed value.
                            CameraDevice cd = DBManager.getInstance(SetNameActivity.this).queryDevice(deviceId);
                            cd.setNickName(nicknameEt.getText().toString());
                            LogUtil.e("device_type: " + device_type);
                            DBManager.getInstance(SetNameActivity.this).updateDevice(cd);
                            Intent i = new Intent();
                            i.putExtra("device_id", deviceId);
                            if (deviceMac != null && deviceMac.length() > 0) {
                                i.putExtra("device_mac", deviceMac);
                                i.putExtra("device_funmark", device_funMark);
                            }
                            setResult(RESULT_OK, i);
                        } else if (returnBean.getRet_code() == 130) {
                            ToastUtils.getInstance().showToast(SetNameActivity.this, R.string.token_is_outogdate_login_again);
                            Intent intent = new Intent(SetNameActivity.this, NewLoginActivity.class);
                            startActivity(intent);
                            ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                        } else {
                            ToastUtils.getInstance().showToast(SetNameActivity.this, R.string.set_nickname_failure);
                        }
                        // Reached for codes 0, 130 and any other code alike.
                        finish();
                    }
                }
            }
        });

    }

    @Override
    public void onFailure(final String apiName, Throwable t, int errorNo, String strMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (apiName.equals("dm/device/set_device_alias")) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    ToastUtils.getInstance().showToast(SetNameActivity.this, R.string.set_nickname_failure);
                    // Sets the same result as success but leaves the local device row unchanged.
                    Intent i = new Intent();
                    i.putExtra("device_id", deviceId);
                    if (deviceMac != null && deviceMac.length() > 0) {
                        i.putExtra("device_mac", deviceMac);
                        i.putExtra("device_funmark", device_funMark);
                    }
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });

    }
}
