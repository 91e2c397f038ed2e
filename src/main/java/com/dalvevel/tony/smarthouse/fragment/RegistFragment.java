package com.dalvevel.tony.smarthouse.fragment;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.LoginActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewRegisterActivity;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.view.CodeCountDownTimer;

/**
 * Register page of LoginActivity: the same registration as NewRegisterActivity, shown as a tab.
 * A registered account goes on to the login page.
 */
public class RegistFragment extends Fragment implements View.OnClickListener, HttpResponceCallback {

    private EditText mUsernameET = null;
    private EditText mPasswordET = null;
    private EditText mCodeET = null;
    private CodeCountDownTimer countDownTimer;
    private String username = null;
    private String password = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_regist, container, false);
        mUsernameET = rootView.findViewById(R.id.regist_et_username);
        mPasswordET = rootView.findViewById(R.id.regist_et_password);
        mCodeET = rootView.findViewById(R.id.regist_et_identifycode);
        Button codeBtn = rootView.findViewById(R.id.regist_code_btn);
        countDownTimer = new CodeCountDownTimer(codeBtn, getActivity(), 60000, 1000);
        countDownTimer.onFinish();
        codeBtn.setOnClickListener(this);
        rootView.findViewById(R.id.regist_finish_btn).setOnClickListener(this);
        ((CheckBox) rootView.findViewById(R.id.regist_cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPasswordET.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        countDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        username = mUsernameET.getText().toString().trim();
        if (v.getId() == R.id.regist_code_btn) {
            NewRegisterActivity.requestCode(getActivity(), username, this);
        } else if (v.getId() == R.id.regist_finish_btn) {
            password = mPasswordET.getText().toString().trim();
            NewRegisterActivity.register(getActivity(), username, password, mCodeET.getText().toString().trim(), this);
        }
    }

    @Override
    public void onResponceStart(String apiName) {

    }

    @Override
    public void onLoading(String apiName, long total, long current) {

    }

    @Override
    public void onSuccess(final String apiName, String arg, final Object object) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginActivity activity = (LoginActivity) getActivity();
                if (activity == null) return;
                boolean ok = NewRegisterActivity.onRegisterReply(activity, apiName, object, username, password);
                if (!"um/user/register".equals(apiName)) {
                    if (ok) {
                        countDownTimer.start();
                    } else {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                } else if (ok) {
                    activity.switchToLoginPage();
                }
            }
        });
    }

    @Override
    public void onFailure(final String apiName, Throwable exception, final int errorNo, String strMsg) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                ToastUtils.getInstance().showToast(getActivity(), errorNo == 200 ? R.string.network_not_connected
                        : "um/user/register".equals(apiName) ? R.string.regist_failure : R.string.getting_autocode_failure);
            }
        });
    }
}
