package com.dalvevel.tony.smarthouse.activity_new;

import com.dalvevel.tony.smarthouse.base.BaseActivity;

/**
 * Log in with an account.
 */
public class NewLoginActivity extends BaseActivity {
}
