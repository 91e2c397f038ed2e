/*
 * Lets the user name a device that was just added, by typing a name or by tapping one of eight
 * preset labels, and then sends that name to the server through setDeviceAlias with this activity
 * as the callback. Token, id, MAC, funmark and type come from the launching Intent in initData.
 * Responses arrive in onSuccess or onFailure, which switch to the UI thread and hide the loading
 * dialog. On a zero ret_code the nickname is also written to the local DBManager row. The back
 * paths, the failure path and the success path all set RESULT_OK with device_id, plus MAC and
 * funmark when a MAC exists.
 */
package com.dalvevel.tony.smarthouse.activity_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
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

public class NewSetNameActivity extends BaseActivity implements View.OnClickListener, HttpResponceCallback {

    private Button mStartUsingBtn = null;
    private EditText mNicknameEt = null;

    /**
     * Both default to 0 when the launching Intent lacks the extra; device_type only decides which
     * default name is used.
     */
    private int device_type = 0;
    private long device_funMark = 0;

    private String token = null;
    private String deviceId = null;
    private String deviceMac = null;

    private TextView mName1Tv = null;
    private TextView mName2Tv = null;
    private TextView mName3Tv = null;
    private TextView mName4Tv = null;
    private TextView mName5Tv = null;
    private TextView mName6Tv = null;
    private TextView mName7Tv = null;
    private TextView mName8Tv = null;

    private LoadingDialog dialog;

    @Override
    public void finish() {
        // Because finish itself is overridden, every way this screen closes leaves
        // "updateDeviceList" set to "update" in preferences.
        UserPreferenceUtils.save("updateDeviceList","update");
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_set_name);

        initData();
        initView();
        // Must follow initView: mStartUsingBtn stays null until findViewById runs, and the null
        // check in initListener would then skip attaching the click listener without any error.
        initListener();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so its window does not outlive
        // the activity.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroy();
    }

    void initData() {
        token = this.getIntent().getStringExtra("token");
        deviceId = this.getIntent().getStringExtra("device_id");
        deviceMac = this.getIntent().getStringExtra("device_mac");
        device_funMark = this.getIntent().getLongExtra("device_funmark", 0);
        device_type = this.getIntent().getIntExtra("device_type", 0);
        LogUtil.e("token: " + token + ", " + deviceId + ", " + deviceMac + ", " + device_funMark + ", " + device_type);
    }

    void initView() {
        setStatusBar();
        setToolBar(0, R.string.Added_successfully, 1);

        mNicknameEt = findViewById(R.id.device_name_et);
        mStartUsingBtn = findViewById(R.id.start_using_btn);


        mName1Tv = findViewById(R.id.name1_tv);
        mName2Tv = findViewById(R.id.name2_tv);
        mName3Tv = findViewById(R.id.name3_tv);
        mName4Tv = findViewById(R.id.name4_tv);
        mName5Tv = findViewById(R.id.name5_tv);
        mName6Tv = findViewById(R.id.name6_tv);
        mName7Tv = findViewById(R.id.name7_tv);
        mName8Tv = findViewById(R.id.name8_tv);

        mName1Tv.setOnClickListener(this);
        mName2Tv.setOnClickListener(this);
        mName3Tv.setOnClickListener(this);
        mName4Tv.setOnClickListener(this);
        mName5Tv.setOnClickListener(this);
        mName6Tv.setOnClickListener(this);
        mName7Tv.setOnClickListener(this);
        mName8Tv.setOnClickListener(this);

        // The toolbar head image acts as a back button and builds the same result Intent as the
        // back key and the failure path.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.putExtra("device_id", deviceId);
                // MAC and funmark are only added when the MAC is non-empty, so for a null or ""
                // MAC the receiver sees only device_id.
                if (deviceMac != null && deviceMac.length() > 0) {
                    intent.putExtra("device_mac", deviceMac);
                    intent.putExtra("device_funmark", device_funMark);
                }
                setResult(RESULT_OK, intent);

                finish();
            }
        });

        // Created once here and reused for every request; it is null before initView runs, which
        // is why each use checks for null.
        dialog = LoadingDialog.createDialog(this);

    }

    void initListener() {
        if (mStartUsingBtn != null)
            mStartUsingBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_using_btn) {

            // Trimming makes an entry of only spaces count as empty, so it falls into the
            // default-name branch.
            String deviceName = mNicknameEt.getText().toString().trim();

            // An IPC device type ends up with the R.string.Camera text, because that assignment
            // comes last; any other type gets R.string.battery_door.
            if (TextUtils.isEmpty(deviceName)) {//如果用户没起设备名称，则系统给起

                if (Utils.isIPC(device_type)) {

                    deviceName = getString(R.string.battery_door);
                    deviceName = getString(R.string.Camera);
                } else {

                    deviceName = getString(R.string.battery_door);
                }
                // The default is written back into the field because onSuccess later stores
                // mNicknameEt's text in the database, so the saved name matches the one that was
                // sent.
                mNicknameEt.setText(deviceName);
                deviceName = mNicknameEt.getText().toString().trim();
            }

            // The response is parsed into CommonReturnBean and delivered to this activity's
            // callbacks. If the name is still empty, battery_door is used as a last fallback.
            RequestApiDataUtils.getInstance().setDeviceAlias(null, token, deviceId, TextUtils.isEmpty(deviceName) ? getResources().getString(R.string.battery_door) : deviceName, CommonReturnBean.class, this);

        } else if ((v.getId() == R.id.name1_tv) || (v.getId() == R.id.name2_tv) || (v.getId() == R.id.name3_tv) || (v.getId() == R.id.name4_tv) || (v.getId() == R.id.name5_tv) ||
                (v.getId() == R.id.name6_tv) || (v.getId() == R.id.name7_tv) || (v.getId() == R.id.name8_tv)) {

            // The preset label's text only fills the field; nothing is sent until the start button
            // is pressed, so the user can still edit it.
            CharSequence name = ((TextView) v).getText();

            mNicknameEt.setText(name);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same extras as the head image; super.onKeyDown still runs after
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();

            intent.putExtra("device_id", deviceId);
            if (deviceMac != null && deviceMac.length() > 0) {
                intent.putExtra("device_mac", deviceMac);
                intent.putExtra("device_funmark", device_funMark);
            }
            setResult(RESULT_OK, intent);

            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResponceStart(final String API_NAME) {
        // Callbacks may arrive off the main thread, so showing the dialog is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onLoading(String API_NAME, long count, long current) {

    }

    @Override
    public void onSuccess(final String apiName, final String response, final Object object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only set_device_alias results are handled; any other apiName leaves the dialog
                // and screen untouched.
                if (apiName.equals("dm/device/set_device_alias")) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // If the object is null or not a CommonReturnBean, the dialog is dismissed but
                    // the screen stays open without a toast.
                    if (object != null && object instanceof CommonReturnBean) {
                        CommonReturnBean bean = (CommonReturnBean) object;
                        if (bean.getRet_code() == 0) {
                            ToastUtils.getInstance().showToast(NewSetNameActivity.this, R.string.set_nickname_success);
                            // The local record is looked up by deviceId and given the field's
                            // current, untrimmed text before updateDevice saves it.
                            CameraDevice cameraDevice = DBManager.getInstance(NewSetNameActivity.this).queryDevice(deviceId);
                            cameraDevice.setNickName(mNicknameEt.getText().toString());
                            LogUtil.e("device_type: " + device_type + ", deviceMac: " + deviceMac);

                            DBManager.getInstance(NewSetNameActivity.this).updateDevice(cameraDevice);

                            Intent intent = new Intent();
                            intent.putExtra("device_id", deviceId);
                            if (deviceMac != null && deviceMac.length() > 0) {
                                intent.putExtra("device_mac", deviceMac);
                                intent.putExtra("device_funmark", device_funMark);
                            }
                            setResult(RESULT_OK, intent);

                        } else if (bean.getRet_code() == 130) {
                            // The code treats ret_code 130 as an expired token: it shows that
                            // message, opens NewLoginActivity and pops the activity stack through
                            // ScreenManagerUtils.
                            ToastUtils.getInstance().showToast(NewSetNameActivity.this, R.string.token_is_outogdate_login_again);
                            startActivity(new Intent(NewSetNameActivity.this, NewLoginActivity.class));
                            ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                        } else {
                            ToastUtils.getInstance().showToast(NewSetNameActivity.this, R.string.set_nickname_failure);
                        }
                        LogUtil.e("22 token: " + token + ", " + deviceId + ", " + deviceMac + ", " + device_funMark + ", " + device_type);
                        // Runs for every ret_code branch, so codes other than 0 close the screen
                        // without setting a result here.
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(String apiName, Throwable ex, final int errorNo, final String strMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (apiName.equals("dm/device/set_device_alias")) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtils.getInstance().showToast(NewSetNameActivity.this, R.string.set_nickname_failure);

                    Intent intent = new Intent();
                    intent.putExtra("device_id", deviceId);
                    if (deviceMac != null && deviceMac.length() > 0) {
                        intent.putExtra("device_mac", deviceMac);
                        intent.putExtra("device_funmark", device_funMark);
                    }
                    // Even when the request fails, the caller gets RESULT_OK with the same device
                    // extras, just as after a successful rename.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
