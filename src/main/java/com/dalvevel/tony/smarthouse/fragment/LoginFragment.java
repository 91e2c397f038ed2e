package com.dalvevel.tony.smarthouse.fragment;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity_new.NewLoginActivity;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

/**
 * Login page of LoginActivity: the same login as NewLoginActivity, shown as a tab.
 */
public class LoginFragment extends Fragment implements HttpResponceCallback {

    private EditText mUsernameET = null;
    private EditText mPasswordET = null;
    private String username = null;
    private String password = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        mUsernameET = rootView.findViewById(R.id.login_et_username);
        mPasswordET = rootView.findViewById(R.id.login_et_password);
        mUsernameET.setText(UserPreferenceUtils.read("username", ""));
        ((CheckBox) rootView.findViewById(R.id.login_cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPasswordET.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            }
        });
        rootView.findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = mUsernameET.getText().toString().trim();
                password = mPasswordET.getText().toString().trim();
                NewLoginActivity.login(getActivity(), username, password, LoginFragment.this);
            }
        });
        return rootView;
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
                if (getActivity() != null) NewLoginActivity.onLoginReply(getActivity(), apiName, object, username, password);
            }
        });
    }

    @Override
    public void onFailure(String apiName, Throwable exception, final int errorNo, String strMsg) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) ToastUtils.getInstance().showToast(getActivity(), errorNo == 200 ? R.string.network_not_connected : R.string.login_failure);
            }
        });
    }
}
