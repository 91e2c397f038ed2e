/*
 * Shows the account-cancellation notice and, when its button is tapped, opens
 * SureCancelAccountActivity to confirm.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

public class CancelAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account);
        setToolBar(0, R.string.cancel_account, 1);
        // This screen is not finished, so backing out of the confirmation returns here.
        findViewById(R.id.cancel_account_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CancelAccountActivity.this, SureCancelAccountActivity.class);
                startActivity(intent);
            }
        });
    }
}
