/*
 * Lets the user choose between event and continuous recording and, when the device supports it,
 * toggle recorded audio, then returns the choices to the caller. onCreate reads "enable" (true for
 * continuous), "device_funmark" and, only when the bit 21 check passes, "audio_enable" from the
 * launching intent. initView then sets the check icons and the audio toggle, and initData wires
 * the two mode rows. An audio tap applies at once, while a mode change waits for confirmation in a
 * dialog. Both write their extra into the launching intent and set it as RESULT_OK.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.Utils;

public class RecordStrategy extends BaseActivity implements View.OnClickListener {
    private ImageView event_record_iv, continuous_record_iv;
    private LinearLayout event_record_layout, continuous_record_layout;
    /**
     * True when the caller's "enable" extra marks continuous recording; false when absent.
     */
    boolean isOpen;
    Intent intent;
    private LinearLayout mRecordVoiceLl = null;
    private ImageView mRecordVoiceOpenIv = null;
    private ImageView mRecordVoiceCloseIv = null;
    private long mSupportFunMark = 0;
    /**
     * Stays false unless the bit 21 check passes, so the toggle starts in its closed state
     * whenever the audio row is not offered.
     */
    private boolean mRecordVoiceEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_strategy);
        setStatusBar();
        setToolBar(0, R.string.record_mode, 1);
        intent = getIntent();
        isOpen = intent.getBooleanExtra("enable", false);
        mSupportFunMark = intent.getLongExtra("device_funmark", 0);
        if (Utils.checkBitData(mSupportFunMark, 21)) {
            // Read only for devices that pass the bit 21 check; otherwise any "audio_enable" extra
            // is ignored.
            mRecordVoiceEnable = intent.getBooleanExtra("audio_enable", false);
        }
        initView();
        initData();
    }

    private void initView() {
        event_record_iv = findViewById(R.id.event_record_iv);
        continuous_record_iv = findViewById(R.id.continuous_record_iv);
        event_record_layout = findViewById(R.id.event_record_layout);
        continuous_record_layout = findViewById(R.id.continuous_record_layout);
        // Only the continuous case changes visibility here. For false, both icons keep what the
        // layout declares.
        if (isOpen) {
            continuous_record_iv.setVisibility(View.VISIBLE);
            event_record_iv.setVisibility(View.GONE);
        }

        mRecordVoiceLl = findViewById(R.id.record_voice_rl);
        mRecordVoiceOpenIv = findViewById(R.id.record_voice_btn_open);
        mRecordVoiceCloseIv = findViewById(R.id.record_voice_btn_close);
        // These listeners are attached even when the audio row stays at its layout visibility.
        mRecordVoiceOpenIv.setOnClickListener(this);
        mRecordVoiceCloseIv.setOnClickListener(this);
        // The audio row is shown only when the bit 21 check passes, the same check that gates
        // reading "audio_enable".
        if (Utils.checkBitData(mSupportFunMark, 21)) {
            mRecordVoiceLl.setVisibility(View.VISIBLE);
        }
        if (mRecordVoiceEnable) {
            mRecordVoiceOpenIv.setVisibility(View.VISIBLE);
            mRecordVoiceCloseIv.setVisibility(View.GONE);
        } else {
            mRecordVoiceOpenIv.setVisibility(View.GONE);
            mRecordVoiceCloseIv.setVisibility(View.VISIBLE);
        }
        // Cancelled until the user changes something.
        setResult(RESULT_CANCELED);
    }

    private void initData() {
        event_record_layout.setOnClickListener(this);
        continuous_record_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only one audio icon is visible, so the tapped icon reflects the current state. Tapping
        // the open icon turns audio off, and tapping the closed icon turns it on, with no dialog.
        if (v.getId() == R.id.record_voice_btn_open) {
            mRecordVoiceOpenIv.setVisibility(View.GONE);
            mRecordVoiceCloseIv.setVisibility(View.VISIBLE);
            // Audio and mode extras share one intent, so a single result can carry both an audio
            // change and a confirmed mode change.
            intent.putExtra("audio_enable", false);
            setResult(RESULT_OK, intent);
        } else if (v.getId() == R.id.record_voice_btn_close) {
            mRecordVoiceOpenIv.setVisibility(View.VISIBLE);
            mRecordVoiceCloseIv.setVisibility(View.GONE);
            intent.putExtra("audio_enable", true);
            setResult(RESULT_OK, intent);
        } else {
            // Any other view reaching this point is a mode row. After confirmation, the event row
            // writes enable false and the continuous row writes true.
            if (v.getId() == R.id.event_record_layout) {
                final Dialog dlg = new Dialog(this, R.style.ActionSheetDialogStyle);
                View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_yyb_tip, null);
                TextView tv_title = contentView.findViewById(R.id.btn_title);
                tv_title.setText(R.string.open_tip);
                tv_title.setVisibility(View.GONE);
                TextView title_tip = contentView.findViewById(R.id.btn_tip);
                title_tip.setText(getResources().getString(R.string.record_tip1));
                TextView cancel = contentView.findViewById(R.id.btn_cancel);
                cancel.setText(getResources().getString(R.string.cancel));
                TextView sure = contentView.findViewById(R.id.btn_sure);
                sure.setText(getResources().getString(R.string.ensure));
                // Outside touches do not close the dialog; the buttons or the back key do.
                dlg.setCanceledOnTouchOutside(false);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                    }
                });
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                        event_record_iv.setVisibility(View.VISIBLE);
                        continuous_record_iv.setVisibility(View.GONE);
                        intent.putExtra("enable", false);
                        // The activity stays open after setResult, so a later confirmation or
                        // audio tap replaces this result.
                        setResult(RESULT_OK, intent);
                    }
                });
                dlg.setContentView(contentView);
                dlg.show();
            } else {
                final Dialog dlg = new Dialog(this, R.style.ActionSheetDialogStyle);
                View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_yyb_tip, null);
                TextView tv_title = contentView.findViewById(R.id.btn_title);
                tv_title.setText(R.string.open_tip);
                tv_title.setVisibility(View.GONE);
                TextView title_tip = contentView.findViewById(R.id.btn_tip);
                title_tip.setText(getResources().getString(R.string.record_tip2));
                TextView cancel = contentView.findViewById(R.id.btn_cancel);
                cancel.setText(getResources().getString(R.string.cancel));
                TextView sure = contentView.findViewById(R.id.btn_sure);
                sure.setText(getResources().getString(R.string.ensure));
                dlg.setCanceledOnTouchOutside(false);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                    }
                });
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                        event_record_iv.setVisibility(View.GONE);
                        continuous_record_iv.setVisibility(View.VISIBLE);
                        intent.putExtra("enable", true);
                        setResult(RESULT_OK, intent);
                    }
                });
                dlg.setContentView(contentView);
                dlg.show();
            }
        }
    }
}
