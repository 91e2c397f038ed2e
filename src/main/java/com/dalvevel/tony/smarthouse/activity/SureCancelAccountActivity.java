/*
 * Deletes the user's account after asking for the password and a confirmation. The checkbox
 * switches the password field between masked and plain text. The button rejects blank input, then
 * DialogUtils asks for confirmation and shows a wait dialog while getDeleteAccount runs with the
 * stored device token. If ret_code is 0, the saved password and token are cleared and the app
 * restarts at SelectActivity in a fresh task. Code 125 shows a wrong-password toast, and any other
 * code shows the server's message.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity_new.SelectActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.DeleteAccountBean;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

public class SureCancelAccountActivity extends BaseActivity  implements HttpResponceCallback {

    private EditText mPassword = null;
    private CheckBox mSurePwd = null;
    private Button mSaveBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_cancel_account);
        setToolBar(0, R.string.cancel_account,  1);

        mPassword = findViewById(R.id.sure_pwd_et);
        mSurePwd = findViewById(R.id.sure_pwd_cb);
        mSurePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //让光标处于文字之后
                    mPassword.setSelection(mPassword.length());
                } else {
                    //隐藏密码
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPassword.setSelection(mPassword.length());
                }
            }
        });

        mSaveBtn = findViewById(R.id.sure_cancel_btn);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check trims, so a password of only spaces counts as empty, but the untrimmed
                // text is what gets sent.
                if(mPassword.getText().toString().trim().length() == 0) {
                    ToastUtils.getInstance().showToast(SureCancelAccountActivity.this, R.string.input_password_can_not_null);
                    return;
                }

                DialogUtils.getInstance().showAskDialog(SureCancelAccountActivity.this, getString(R.string.sure_cancel_account),
                        getString(R.string.account_cancel_tip), new DialogUtils.DialogNewCallback() {
                            @Override
                            public void exectEvent() {
                                // The wait dialog opens before the request, and onSuccess and
                                // onFailure each close it with hideDialog.
                                DialogUtils.getInstance().showWaitDialog(SureCancelAccountActivity.this, getString(R.string.loading_please_wait));

                                // The token is read when the user confirms, not when the screen
                                // opens.
                                String token = UserPreferenceUtils.read("deviceToken", "");
                                RequestApiDataUtils.getInstance().getDeleteAccount(token, mPassword.getText().toString(),
                                        DeleteAccountBean.class, SureCancelAccountActivity.this);
                            }

                            @Override
                            public void exectCancel() {

                            }
                        });
            }
        });
    }

    @Override
    public void onResponceStart(String apiName) {

    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName, String url, final Object object) {
        // Only the delete_account response is handled; any other apiName is ignored here.
        if(apiName.equals("dm/user/delete_account")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.getInstance().hideDialog();

                    // A null object passes the cast and then skips every branch, leaving only the
                    // wait dialog closed.
                    DeleteAccountBean deleteAccountBean = (DeleteAccountBean)object;
                    if(deleteAccountBean != null) {
                        if(deleteAccountBean.getRet_code() == 0) {
                            // Both values are saved as empty strings, the same as the default used
                            // when they are read.
                            UserPreferenceUtils.save("password", "");
                            UserPreferenceUtils.save("deviceToken", "");

                            ToastUtils.getInstance().showToast(SureCancelAccountActivity.this, R.string.logout_successful);

                            Intent intent = new Intent(SureCancelAccountActivity.this, SelectActivity.class);
                            // NEW_TASK together with CLEAR_TASK ends every activity in the task,
                            // this one included, so back cannot return to screens of the deleted
                            // account.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }else if(deleteAccountBean.getRet_code() == 125) {
                            ToastUtils.getInstance().showToast(SureCancelAccountActivity.this, R.string.password_wrong);
                        }else {
                            // Any other code shows the server's err_msg text as it is.
                            ToastUtils.getInstance().showToast(SureCancelAccountActivity.this, deleteAccountBean.getErr_msg());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(String apiName, Throwable t, final int httpCode, String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.getInstance().hideDialog();
                // Every failure is reported as no network, whatever httpCode holds.
                ToastUtils.getInstance().showToast(SureCancelAccountActivity.this, R.string.network_not_connected);
            }
        });
    }
}
