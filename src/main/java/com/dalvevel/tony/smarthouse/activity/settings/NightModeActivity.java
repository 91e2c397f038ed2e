/*
 * Lets the user pick a night mode for a device and hands the choice back to the caller. onCreate
 * reads the current mode ("enable": 0, 1 or 2) and a function mark from the launching intent.
 * initView then sets which check icon and which rows show, and initData makes this activity the
 * click listener for the three rows. Each row tap opens a confirm dialog. Only its confirm button
 * moves the check icon, writes the new mode into the same launching intent and sets that intent as
 * RESULT_OK, so the caller receives the last confirmed choice.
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

public class NightModeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout black_white_mode_layout, color_mode_layout, off_mode_layout;
    private ImageView black_white_mode_iv, color_mode_iv, off_mode_iv;
    /**
     * Mode read from the "enable" extra. 1 checks the color row, 2 checks the off row when that
     * row is offered, and any other value checks the black-and-white row.
     */
    int isOpen;
    /**
     * Function mark from the "device_funmark" extra, 0 when absent. Checks on bits 22 and 13
     * decide which rows and which tip text appear.
     */
    private long mFunctionMark;
    private View mOffLineTv;
    /**
     * The launching intent, reused as the result. Confirmations put the new "enable" value into
     * it, so any other extras the caller sent come back along with it.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_mode);
        setStatusBar();
        setToolBar(0, R.string.night_mode, 1);
        intent = getIntent();
        // Defaults to 0 when the extra is missing, which shows the black-and-white row as
        // selected.
        isOpen = intent.getIntExtra("enable", 0);
        mFunctionMark = intent.getLongExtra("device_funmark", 0);
        // initView must run first, because initData attaches listeners to the row fields that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        black_white_mode_iv = findViewById(R.id.black_white_mode_iv);
        color_mode_iv = findViewById(R.id.color_mode_iv);
        black_white_mode_layout = findViewById(R.id.black_white_mode_layout);
        color_mode_layout = findViewById(R.id.color_mode_layout);
        mOffLineTv = findViewById(R.id.off_line);
        off_mode_layout = findViewById(R.id.off_mode_layout);
        off_mode_iv = findViewById(R.id.off_mode_iv);
        // First pass picks only between color and black-and-white; the off case is applied
        // afterwards, and only when the bit 22 check passes.
        if (isOpen == 1) {
            black_white_mode_iv.setVisibility(View.GONE);
            color_mode_iv.setVisibility(View.VISIBLE);
        } else {
            black_white_mode_iv.setVisibility(View.VISIBLE);
            color_mode_iv.setVisibility(View.GONE);
        }
        // Unless this check passes, the off row and mOffLineTv keep their layout visibility and
        // mode 2 is never shown as selected.
        if (Utils.checkBitData(mFunctionMark, 22)) {
            // The tip text depends on the bit 13 check: night_mode_tip2 when it fails,
            // night_mode_tip1 when it passes.
            if (!Utils.checkBitData(mFunctionMark, 13)) {
                TextView tipTv = findViewById(R.id.night_tip_tv);
                tipTv.setText(R.string.night_mode_tip2);
            } else {
                TextView tipTv = findViewById(R.id.night_tip_tv);
                tipTv.setText(R.string.night_mode_tip1);
            }
            mOffLineTv.setVisibility(View.VISIBLE);
            off_mode_layout.setVisibility(View.VISIBLE);
            // Example: with enable 2 and the bit 22 check passing, the black-and-white icon set
            // above is hidden again and the off icon is shown. With the check failing, the
            // black-and-white icon stays checked.
            if (isOpen == 2) {
                off_mode_iv.setVisibility(View.VISIBLE);
                black_white_mode_iv.setVisibility(View.GONE);
                color_mode_iv.setVisibility(View.GONE);
            }
        }
        // The color row is hidden whenever the bit 13 check fails, independent of bit 22 and of
        // the incoming mode.
        if (!Utils.checkBitData(mFunctionMark, 13)) {
            color_mode_layout.setVisibility(View.GONE);
        }
        // Leaving without confirming any row returns cancelled. Each
        // confirmation replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    private void initData() {
        black_white_mode_layout.setOnClickListener(this);
        color_mode_layout.setOnClickListener(this);
        off_mode_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch builds a new Dialog from dialog_yyb_tip with its title hidden. The branches
        // differ only in the tip string and in the mode the confirm button writes: 0 for
        // black-and-white, 2 for off, 1 for the color row.
        if (v.getId() == R.id.black_white_mode_layout) {
            final Dialog dlg = new Dialog(this, R.style.ActionSheetDialogStyle);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_yyb_tip, null);
            TextView tv_title = contentView.findViewById(R.id.btn_title);
            tv_title.setText(R.string.open_tip);
            tv_title.setVisibility(View.GONE);
            TextView title_tip = contentView.findViewById(R.id.btn_tip);
            title_tip.setText(getResources().getString(R.string.night_tip2));
            TextView cancel = contentView.findViewById(R.id.btn_cancel);
            cancel.setText(getResources().getString(R.string.cancel));
            TextView sure = contentView.findViewById(R.id.btn_sure);
            sure.setText(getResources().getString(R.string.ensure));
            // Touching outside does not close the dialog, so only its buttons or the back key
            // dismiss it.
            dlg.setCanceledOnTouchOutside(false);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel leaves the icons, the intent and the pending result as they were.
                    dlg.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlg.dismiss();
                    // All three icons are set explicitly, since the previous check may be on any
                    // of them.
                    black_white_mode_iv.setVisibility(View.VISIBLE);
                    color_mode_iv.setVisibility(View.GONE);
                    off_mode_iv.setVisibility(View.GONE);
                    intent.putExtra("enable", 0);
                    // setResult only records the reply and the activity stays open. A later
                    // confirmation overwrites both the extra and the result.
                    setResult(RESULT_OK, intent);
                }
            });
            dlg.setContentView(contentView);
            dlg.show();
        } else if (v.getId() == R.id.off_mode_layout) {
            final Dialog dlg = new Dialog(this, R.style.ActionSheetDialogStyle);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_yyb_tip, null);
            TextView tv_title = contentView.findViewById(R.id.btn_title);
            tv_title.setText(R.string.open_tip);
            tv_title.setVisibility(View.GONE);
            TextView title_tip = contentView.findViewById(R.id.btn_tip);
            title_tip.setText(getResources().getString(R.string.night_tip3));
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
                    black_white_mode_iv.setVisibility(View.GONE);
                    color_mode_iv.setVisibility(View.GONE);
                    off_mode_iv.setVisibility(View.VISIBLE);
                    intent.putExtra("enable", 2);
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
            title_tip.setText(getResources().getString(R.string.night_tip1));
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
                    black_white_mode_iv.setVisibility(View.GONE);
                    color_mode_iv.setVisibility(View.VISIBLE);
                    off_mode_iv.setVisibility(View.GONE);
                    // Mode 1 marks the color row, matching the value initView reads back as color.
                    intent.putExtra("enable", 1);
                    setResult(RESULT_OK, intent);
                }
            });
            dlg.setContentView(contentView);
            dlg.show();
        }
    }
}
