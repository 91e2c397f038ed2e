/*
 * Edits a weekly motion detection schedule on the current camera, drawn as a 7-by-24 grid of days
 * and hours in a TableView. The schedule is requested from the device when the screen opens and
 * arrives through getParamCB, which fills one int per day in array and redraws the grid. Adding
 * opens AddPlanActivity with the week and the selected day, and its result replaces array.
 * Clearing a day writes the whole week straight back to the device. The week is handed to the
 * caller on back only after an AddPlanActivity result.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.TableView;

import tony.netsdk.Device;
import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

public class DectionPlanActivity extends BaseActivity implements View.OnClickListener,
        ParamListener, TableView.OnlickItemListener {

    private TableView mDectionTV = null;

    private Button mClearBtn = null;
    private Button mAddBtn = null;

    /**
     * info[day][hour] is 1 when that hour is in the plan and 0 otherwise, and it is rebuilt from
     * array by setTvData.
     */
    int info[][] = new int[7][24];
    /**
     * One int per day, indexed 0 for Sunday through 6 for Saturday, matching the sun to sat fields
     * of sdk_detection_time_plan_t.
     */
    private final int array[] = new int[7];

    /**
     * Set only when AddPlanActivity returns RESULT_OK; clearing a day leaves it unchanged.
     */
    private boolean isChange = false;

    private final int REQUEST_ADD_PLAN = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dection_plan);
        setStatusBar();
        setToolBar(0,R.string.custom_detection_plan,1);

        mDectionTV = findViewById(R.id.dection_tableview);
        mDectionTV.setListener(this);

        mClearBtn = findViewById(R.id.clear_btn);
        mAddBtn = findViewById(R.id.add_btn);

        mClearBtn.setOnClickListener(this);
        mAddBtn.setOnClickListener(this);

        // The listener is registered before GetParam so that getParamCB receives the reply; it is
        // removed in onDestroy.
        Device camera = P2PVideoActivity.m_curCamera;
        camera.regParamListener(this);
        // 12292: detection time plan parameter
        netapi.GetParam(camera.getCameraHandle(), NetStruct.SDK_PARAM_DETECTION_TIME_PLAN, 0, null, 0);

        // Draws the grid right away from array, which holds all zeros until the device reply
        // arrives.
        setTvData();
    }

    @Override
    protected void onDestroy() {
        if (P2PVideoActivity.m_curCamera != null) {
            P2PVideoActivity.m_curCamera.unregParamListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        LogUtil.e("1111 isChange: " + isChange + " sun: "
                + array[0] + ", mon: " + array[1]
                + ", tues: " + array[2] + ", wed: " + array[3] + ", thur: " + array[4]);
        // Without an AddPlanActivity result, no result intent is set here.
        if (isChange) {
            Intent intent = new Intent();
            intent.putExtra("sun", array[0]);
            intent.putExtra("mon", array[1]);
            intent.putExtra("tues", array[2]);
            intent.putExtra("wed", array[3]);
            intent.putExtra("thur", array[4]);
            intent.putExtra("fri", array[5]);
            intent.putExtra("sat", array[6]);
            LogUtil.e("1111 sun: "
                    + array[0] + ", mon: " + array[1]
                    + ", tues: " + array[2] + ", wed: " + array[3] + ", thur: " + array[4]);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    public void setTvData() {
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 24; j++) {
                // Cell (i, j) is on when Utils.checkBitData(array[i], j) is true, so each day's
                // int is tested once for every hour from 0 to 23.
                if (Utils.checkBitData(array[i], j)) {
                    info[i][j] = 1;
                }
                else {
                    info[i][j] = 0;
                }
            }
        }

        if (mDectionTV != null) {
            mDectionTV.setInfo(info);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                Intent intent = new Intent(this, AddPlanActivity.class);
                for (int i = 0; i < 7; i++) {
                    // Days are passed under the keys "0" to "6", the same keys read back from the
                    // result in onActivityResult.
                    intent.putExtra(i + "", array[i]);
                }
                intent.putExtra("select", mDectionTV.getSelectIndex());
                startActivityForResult(intent, REQUEST_ADD_PLAN);
                break;
            case R.id.clear_btn:
                // A negative index means no day is selected, so there is nothing to clear.
                if (mDectionTV.getSelectIndex() < 0) return;
                DialogUtils.getInstance().showAskDialog(this, null,
                        getString(R.string.sure_clear_current_day_detection_plan),
                        new DialogUtils.DialogNewCallback() {
                            @Override
                            public void exectEvent() {
                                // If the selected day is 2 (Tuesday), this zeroes info[2][0..23]
                                // and array[2], then sends all seven days so the other days stay
                                // as they are on the device.
                                for (int i = 0; i < 24; i++) {
                                    info[mDectionTV.getSelectIndex()][i] = 0;
                                }
                                array[mDectionTV.getSelectIndex()] = 0;
                                if (mDectionTV != null) {
                                    mDectionTV.setInfo(info);
                                }

                                Device camera = P2PVideoActivity.m_curCamera;
                                long handle = camera.getCameraHandle();
                                NetStruct.sdk_detection_time_plan_t plan = new NetStruct.sdk_detection_time_plan_t();
                                plan.sun = array[0];
                                plan.mon = array[1];
                                plan.tues = array[2];
                                plan.wed = array[3];
                                plan.thur = array[4];
                                plan.fri = array[5];
                                plan.sat = array[6];
                                // The struct is serialized into a buffer sized by structSize, and
                                // the same size is passed to SetParam.
                                byte[] params = new byte[NetStruct.sdk_detection_time_plan_t.structSize()];
                                plan.copt_data_to_array(params);
                                LogUtil.e("detection: " + plan.sun + ", " + plan.mon + ", " + plan.tues + ", " + plan.wed
                                        + ", " + plan.thur + ", " + plan.fri + ", " + plan.sat);
                                if (camera != null) {
                                    netapi.SetParam(handle, NetStruct.SDK_PARAM_DETECTION_TIME_PLAN, 1, params, NetStruct.sdk_detection_time_plan_t.structSize());
                                }
                            }

                            @Override
                            public void exectCancel() {
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_PLAN) {
            if (resultCode == RESULT_OK) {
                isChange = true;
                for (int i = 0; i < 7; i++) {
                    // A missing key reads as 0 for that day.
                    array[i] = data.getIntExtra(i + "", 0);
                }
                setTvData();
            }
        }

    }

    @Override
    public void setParamCB(long handle, int paramId, int subType, int result) {

    }

    @Override
    public void getParamCB(long handle, int paramId, int subType,
                           byte[] data, int len, int result) {
        // Replies for other parameters are ignored.
        if (paramId == NetStruct.SDK_PARAM_DETECTION_TIME_PLAN) {
            NetStruct.sdk_detection_time_plan_t plan = new NetStruct.sdk_detection_time_plan_t(data);
            array[0] = plan.sun;
            array[1] = plan.mon;
            array[2] = plan.tues;
            array[3] = plan.wed;
            array[4] = plan.thur;
            array[5] = plan.fri;
            array[6] = plan.sat;

            // setTvData updates the TableView, so it is posted to the UI thread with
            // runOnUiThread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setTvData();
                }
            });
        }
    }

    @Override
    public void downloadDataCB(long handle, byte[] data, int len) {

    }

    @Override
    public void onclickItem(int index, int state) {
        // A negative index is ignored. A nonzero state enables the clear button with the red
        // shape; zero disables it and shows the unchecked shape.
        if (index < 0) return;
        if (state != 0) {
            mClearBtn.setBackgroundResource(R.drawable.shape_alarm_red);
            mClearBtn.setEnabled(true);
        } else {
            mClearBtn.setBackgroundResource(R.drawable.shape_alarm_unchecked);
            mClearBtn.setEnabled(false);
        }
    }
}
