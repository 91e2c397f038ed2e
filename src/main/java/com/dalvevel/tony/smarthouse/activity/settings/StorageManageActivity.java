/*
 * Shows a camera's storage usage from the values cached in its database row, and lets the user
 * format the disk. onCreate runs initView first, which reads the intent extras, binds the views
 * and loads the four disk fields. initData then formats those fields into the ring and labels, so
 * it depends on initView having run. Tapping the button bound to nextStep opens a confirmation
 * dialog at the bottom of the screen. Confirming sends the format command through netapi; when the
 * call does not return a negative value, clearData resets the labels and writes used 0 and free
 * equal to total back to the same row.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.view.CircleProgressView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

import tony.netsdk.NetStruct;
import tony.netsdk.netapi;

/**
 * 描述：存储管理Activity
 */

public class StorageManageActivity extends BaseActivity{

    /**
     * Disk figures copied from the CameraDevice row; they stay 0 when no row matches deviceId. The
     * code multiplies them by 0.001 and labels the result G.
     */
    private int diskTotal, diskFreeSpace, diskState, diskUseSpace;
    private CircleProgressView circleProgressView;
    private TextView rate, total, left, total_tv, left_tv;
    private NumberFormat nf;
    /**
     * Handle passed to netapi.SetParam for the format command; it is 1 when the launching intent
     * carries no msg_handle extra.
     */
    private long msgHandle;
    private Intent intent;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_manage);

        setStatusBar();

        setToolBar(0, R.string.storage_manage, 1);

        initView();
        initData();
    }

    private void initView(){
        circleProgressView = findViewById(R.id.circle_cv);

        intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        msgHandle = intent.getLongExtra("msg_handle", 1);
        rate = findViewById(R.id.storage_rate);
        total = findViewById(R.id.storage_total);
        left = findViewById(R.id.storage_left);
        total_tv = findViewById(R.id.storage_total_tv);
        left_tv = findViewById(R.id.storage_left_tv);

        CameraDevice device = DBManager.getInstance(this).queryDevice(deviceId);
        if(device != null){
            diskTotal = device.getDiskTotal();
            diskFreeSpace = device.getDiskFreeSpace();
            diskState = device.getDiskState();
            diskUseSpace = device.getDiskUseSpace();
        }
        // The divisor becomes 1 when diskTotal is 0, so this integer division cannot throw
        // ArithmeticException.
        LogUtil.e("diskTotal: " + diskTotal + ", diskUseSpace: " + diskUseSpace + ", (diskUseSpace * 100/diskTotal): " + diskUseSpace * 100/(diskTotal==0?1: diskTotal));
    }

    private void initData(){
        nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);

        // Each figure is scaled by 0.001 and formatted with at most two decimals. For example,
        // used 1500 and total 3000 give 1.5G/3G.
        rate.setText(nf.format(diskUseSpace * 0.001)+"G/"+nf.format(diskTotal * 0.001)+"G");
        // With a zero total the ratio would be NaN or infinite, so the ring is set straight to 0.
        if (diskTotal == 0){
            circleProgressView.setProgresses(0);
        }else {
            LogUtil.e("rate: " +(diskUseSpace/(double)diskTotal));
            // The ratio is rounded half-up to two places before it is turned into a percent. For
            // example, 1/3 = 0.333… becomes 0.33 and then 33.
            BigDecimal bigDecimal = new BigDecimal((diskUseSpace/(double)diskTotal)).setScale(2, RoundingMode.HALF_UP);
            circleProgressView.setProgresses((int)Math.round(bigDecimal.doubleValue()*100));
        }
        //根据不同的语言种类，来判定是否显示剩余和总量信息
        if(getString(R.string.welcome_guide).equals("welcome_cn_guide") || getString(R.string.language_info).equals("id") ||
                getString(R.string.language_info).equals("en")){
            // In this branch all five labels are hidden and only the ring shows. In the other
            // branch total and free space are filled in, and rate keeps the text set above.
            total.setVisibility(View.INVISIBLE);
            left.setVisibility(View.INVISIBLE);
            rate.setVisibility(View.INVISIBLE);
            total_tv.setVisibility(View.INVISIBLE);
            left_tv.setVisibility(View.INVISIBLE);
        }else{
            total.setText(nf.format(diskTotal * 0.001)+"G");
            left.setText(nf.format(diskFreeSpace * 0.001)+"G");
        }
    }

    public void nextStep(View view){
        show();
    }

    /**
     * description: 删除装置的文件
     */
    private void show() {
        final Dialog mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogView = layoutInflater.inflate(R.layout.dialog_exit, null);

        TextView tv_tip = dialogView.findViewById(R.id.btn_tip);
        tv_tip.setText(R.string.format_all_files);

        TextView exit = dialogView.findViewById(R.id.btn_exit);
        exit.setText(R.string.ensure);

        TextView cancel = dialogView.findViewById(R.id.btn_cancel);
        cancel.setText(R.string.cancel);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // Sends parameter 0x1015 with value 1 on msgHandle. Once the camera takes it, the
                // view and the stored row are reset straight afterwards.
                if (netapi.SetParam(msgHandle, NetStruct.SDK_CMD_DISK_FORMAT, 1, null, 0) < 0) {
                    // A negative return counts as failure, so the labels and the database row keep
                    // their old values.
                    Toast.makeText(StorageManageActivity.this, R.string.format_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // clearData reuses the diskTotal loaded in initView, so the total shown does not
                // change.
                clearData();
                Toast.makeText(StorageManageActivity.this, R.string.format_success, Toast.LENGTH_LONG).show();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(dialogView);
        Window dialogWindow = mDialog.getWindow();
        // If the dialog has no window it is never shown, and neither button can fire.
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y moves the sheet 20 pixels up from the bottom edge.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Makes the disk read as empty: used becomes 0 and free equals total, in the labels and in the
     * database row. Reopening this screen therefore shows the same reset values.
     */
    private void clearData(){
        rate.setText("0G/"+nf.format(diskTotal * 0.001)+"G");
        circleProgressView.setProgresses(0);
        total.setText(nf.format(diskTotal * 0.001)+"G");
        left.setText(nf.format(diskTotal * 0.001)+"G");

        CameraDevice device = DBManager.getInstance(this).queryDevice(deviceId);
        if(device != null){
            device.setDiskTotal(diskTotal);
            device.setDiskFreeSpace(diskTotal);
            device.setDiskUseSpace(0);
            DBManager.getInstance(this).updateDevice(device);
        }
    }
}
