/*
 * Entry screen that offers register and login buttons. On first launch it also shows a modal
 * agreement dialog whose tip text carries clickable links. Until the user accepts, the preference
 * "firstInstall" keeps its default "false", so the dialog comes back on every start; declining
 * ends the process instead. Both buttons share one listener, onClick, which opens the register
 * screen or the login screen.
 */
package com.dalvevel.tony.smarthouse.activity_new;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.StatusBarUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

public class SelectActivity extends BaseActivity implements View.OnClickListener {

    private Button mRegisterBtn = null;
    private Button mLoginBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        StatusBarUtils.setStatusBarColor(this, 0xffdadf10);

        mRegisterBtn = findViewById(R.id.register_btn);
        mLoginBtn = findViewById(R.id.login_btn);

        mRegisterBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);

        // First launch: show the user agreement / privacy policy dialog
        if (UserPreferenceUtils.read("firstInstall", "false").equals("false")) {
            // Declared final because the accept listener below captures it to dismiss the dialog.
            final Dialog dialog = new Dialog(this, R.style.ActionSheetDialog1Style);

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_yyb_tip, null);
            TextView tipTV = view.findViewById(R.id.btn_tip);
            String tip_str = getString(R.string.yyb_tip);

            // Built from the same resource string as tip_str, so offsets found with
            // tip_str.indexOf line up with this spannable's characters.
            SpannableString spannable = new SpannableString(getString(R.string.yyb_tip));
            String user_agreement = getString(R.string.link1);
            String privacyPolicy = getString(R.string.link2);
            System.out.println("tip_str\uff1a " + tip_str + "\uff0c " + tip_str.indexOf(user_agreement));

            // When welcome_guide equals "welcome_cn_guide", both link texts are assumed to appear
            // in the tip and are linked without any presence check.
            if (getString(R.string.welcome_guide).equals("welcome_cn_guide")) {
                spannable.setSpan(new URLSpan(getString(R.string.user_agreement_path)), tip_str.indexOf(user_agreement), tip_str.indexOf(user_agreement) + user_agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new URLSpan(getString(R.string.privacyPolicy_path)), tip_str.indexOf(privacyPolicy), tip_str.indexOf(privacyPolicy) + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else{
                // indexOf gives -1 when the link text is missing, so that span is skipped. Because
                // the test is "> 0", a link text at index 0 is not linked either.
                if (tip_str.indexOf(user_agreement) > 0) {
                    spannable.setSpan(new URLSpan(getString(R.string.user_agreement_path)), tip_str.indexOf(user_agreement), tip_str.indexOf(user_agreement) + user_agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (tip_str.indexOf(privacyPolicy) > 0) {
                    spannable.setSpan(new URLSpan(getString(R.string.privacyPolicy_path)), tip_str.indexOf(privacyPolicy), tip_str.indexOf(privacyPolicy) + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            tipTV.setText(spannable);
            // URLSpans only react to taps when the TextView has LinkMovementMethod; without it the
            // links show but cannot be clicked.
            tipTV.setMovementMethod(LinkMovementMethod.getInstance());

            TextView cancelTV = view.findViewById(R.id.btn_cancel);
            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exits the whole process without saving the flag, so the dialog appears again
                    // on the next launch.
                    System.exit(0);
                }
            });

            TextView sureTV = view.findViewById(R.id.btn_sure);
            sureTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Persisting "true" before dismissing is what keeps the dialog from showing on
                    // later launches.
                    UserPreferenceUtils.save("firstInstall", "true");
                    dialog.dismiss();
                }
            });

            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(dialogWindow.getAttributes());
            // Blocks dismissal by touching outside the dialog, so the two buttons are the intended
            // way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    @Override
    public void onClick(View v) {
        // Both buttons use this listener, so the view id decides which screen to open.
        switch (v.getId()) {
            case R.id.register_btn:
                startActivity(new Intent(this, NewRegisterActivity.class));
                break;

            case R.id.login_btn:
                Intent intent = new Intent(this, NewLoginActivity.class);
                // Adds the integer extra "Type" with value 1 to the intent that starts the login
                // screen.
                intent.putExtra("Type", 1);
                startActivity(intent);
                break;
        }
    }
}
