package com.dalvevel.tony.smarthouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.tabview.PersonFragment;

/**
 * Account and security, opened from the Me tab: change the password, cancel the account or log out
 * (PersonFragment's logout flow).
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        setToolBar(0, R.string.account_and_security, 1);
        findViewById(R.id.modify_password_layout).setOnClickListener(this);
        findViewById(R.id.cancel_account_layout).setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.modify_password_layout) {
            startActivity(new Intent(this, ModifyPwdActivity.class));
        } else if (v.getId() == R.id.cancel_account_layout) {
            startActivity(new Intent(this, CancelAccountActivity.class));
        } else if (v.getId() == R.id.logout_btn) {
            PersonFragment.show(this);
        }
    }
}
