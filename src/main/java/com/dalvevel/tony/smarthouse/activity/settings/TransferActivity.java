/*
 * Lets the user hand a bound device over to another account, given as a phone number or email. The
 * launching intent supplies the device id and server address, and the token comes from saved
 * preferences. confirm opens a dialog at the bottom of the screen; its confirm button checks the
 * input and calls deviceTransfer with this activity as the HttpResponceCallback. Return code 0
 * sets RESULT_OK with device_id and closes the screen. Other codes show a matching toast, or for
 * 130 send the user to login. transferStatus lets the toolbar and back-key exits also report a
 * finished transfer to the caller.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity_new.NewLoginActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.PhoneFormatCheckUtils;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ScreenManagerUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

/**
 * 描述：设备转让界面
 */

public class TransferActivity extends BaseActivity implements HttpResponceCallback{

    /**
     * deviceUrl is the server address from the device_server extra; token is read from the
     * deviceToken preference, with an empty default.
     */
    private String deviceId, token, deviceUrl;
    private Intent intent;
    private EditText editText;
    /**
     * Set only by return code 0 in onSuccess. While it is false, the exits leave the result unset.
     */
    private boolean transferStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        setStatusBar();

        setToolBar(0, R.string.transfer_device, 1);

        // The extras are read here. The click handlers registered in initView and show use
        // deviceId and deviceUrl only later, when they are tapped.
        initData();

        initView();
    }

    private void initView(){
        editText = findViewById(R.id.input_user);
        token = UserPreferenceUtils.read("deviceToken", "");

        // headImageView comes from BaseActivity. Tapping it closes the screen and, after a
        // successful transfer, returns device_id with RESULT_OK, just as the back key does.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transferStatus){
                    Intent intent = new Intent();
                    intent.putExtra("device_id", deviceId);
                    setResult(RESULT_OK, intent);
                }

                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if (transferStatus){
                    Intent intent = new Intent();
                    intent.putExtra("device_id", deviceId);
                    setResult(RESULT_OK, intent);
                }

                finish();
                break;
            default:
                break;
        }
        // Every key, back included, is still passed to the superclass after the handling above.
        return super.onKeyDown(keyCode, event);
    }

    private void initData(){
        intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        deviceUrl = intent.getStringExtra("device_server");
    }

    public void confirm(View view){
        show();
    }

    @Override
    public void onResponceStart(String apiName) {

    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(final String apiName, String apiVersion, final Object object) {
        // Toasts, setResult and finish run inside runOnUiThread, which posts them to the main
        // thread when the callback arrives on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the transfer API is handled. Replies for other api names, and objects that
                // are null or not a CommonReturnBean, are ignored.
                if("dm/device_bind/device_transfer".equals(apiName)){
                    if (object == null || !(object instanceof CommonReturnBean)) return;
                    int ret_code = ((CommonReturnBean)object).getRet_code();
                    switch (ret_code){
                        case 0://成功
                            // finish follows straight after in this case, so the result is also
                            // set directly here rather than left to the exit handlers.
                            transferStatus = true;
                            ToastUtils.getInstance().showToast(TransferActivity.this, R.string.transfer_device_success);
                            Intent intent = new Intent();
                            intent.putExtra("device_id", deviceId);
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case 100://参数不正确
                            ToastUtils.getInstance().showToast(TransferActivity.this, R.string.param_is_not_currect);
                            break;
                        case 120://无效的用户名
                            ToastUtils.getInstance().showToast(TransferActivity.this, R.string.username_invalid);
                            break;
                        case 122://用户名不存在
                            ToastUtils.getInstance().showToast(TransferActivity.this, R.string.username_is_not_exist);
                            break;
                        case 126://参数不正确
                            ToastUtils.getInstance().showToast(TransferActivity.this, R.string.param_is_not_currect);
                            break;
                        case 130://用户认证失败
                            // Opens the login screen and asks ScreenManagerUtils to pop the other
                            // activities, then finishes this one.
                            startActivity(new Intent(TransferActivity.this, NewLoginActivity.class));
                            ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                            finish();
                            break;
                        case 131://设备绑定已满
                            ToastUtils.getInstance().showToast(TransferActivity.this, R.string.full_device_bind);
                            break;
                        case 163://不能转让给自己
                            ToastUtils.getInstance().showToast(TransferActivity.this, R.string.not_transfer_to_self);
                            break;
                        default:
                            //其他错误: 内部错误
                            ToastUtils.getInstance().showToast(TransferActivity.this, R.string.system_error);
                            break;
                    }
                }
            }
        });

    }

    @Override
    public void onFailure(String apiName, Throwable ex, final int errorNo, String strMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // errorNo 200 is the only value with its own message. Every other failure shows
                // the generic system error, whatever ex holds.
                if (errorNo == 200){
                    ToastUtils.getInstance().showToast(TransferActivity.this, R.string.network_not_connected);
                }else {
                    ToastUtils.getInstance().showToast(TransferActivity.this, R.string.system_error);
                }
            }
        });
    }

    public void show() {
        final Dialog mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogView = layoutInflater.inflate(R.layout.dialog_exit, null);

        TextView tv_tip = dialogView.findViewById(R.id.btn_tip);
        tv_tip.setText(getResources().getString(R.string.sure_to_transfer_the_device));

        TextView exit = dialogView.findViewById(R.id.btn_exit);
        exit.setText(getResources().getString(R.string.ensure));

        Button cancel = dialogView.findViewById(R.id.btn_cancel);
        cancel.setText(getResources().getString(R.string.cancel));

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

                // The text is trimmed, so spaces around it do not fail the phone or email check.
                String user = editText.getText().toString().trim();

                // The request is sent only when the text passes the phone check or the email
                // check. Otherwise a toast asks for a valid phone number and nothing is sent.
                if(!PhoneFormatCheckUtils.isPhoneLegal(user) && !PhoneFormatCheckUtils.isEmail(user)){
                    ToastUtils.getInstance().showToast(getApplicationContext(), R.string.please_input_currect_phone_num);
                    return;
                }

                // The reply comes back to this activity through onSuccess or onFailure, with
                // CommonReturnBean.class given as the expected reply type.
                RequestApiDataUtils.getInstance().deviceTransfer(deviceUrl, token, deviceId,
                        user, CommonReturnBean.class, TransferActivity.this);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(dialogView);
        Window dialogWindow = mDialog.getWindow();
        // If the dialog has no window it is not shown.
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }
}
