package com.dalvevel.tony.smarthouse.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.dalvevel.tony.smarthouse.R;

/**
 * Counts down on the "get verification code" button after a code was sent: the button shows the
 * seconds left and cannot be pressed until the count ends. onFinish restores it.
 */
public class CodeCountDownTimer extends CountDownTimer {

    private final Button mCodeBtn;
    private final Context mContext;

    public CodeCountDownTimer(Button codeBtn, Context context, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mCodeBtn = codeBtn;
        mContext = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mCodeBtn.setEnabled(false);
        mCodeBtn.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mCodeBtn.setEnabled(true);
        mCodeBtn.setText(mContext.getString(R.string.autocode));
    }
}
