package com.dalvevel.tony.smarthouse.activity_new;

import com.dalvevel.tony.smarthouse.base.BaseActivity;

/**
 * Register a new account.
 */
public class NewRegisterActivity extends BaseActivity {
}
