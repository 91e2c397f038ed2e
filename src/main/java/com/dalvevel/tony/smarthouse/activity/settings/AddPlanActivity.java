/*
 * Edits a weekly detection schedule kept as seven int bitmasks, one per day with Sunday at index
 * 0, where bit j set means hour j is covered. The masks arrive as intent extras keyed "0" to "6".
 * The user toggles day buttons through their selected state and picks a start and end hour in a
 * dialog. Saving rebuilds the masks of the selected days, sends them to the current camera as a
 * sdk_detection_time_plan_t through netapi.SetParam, and returns them under the same keys with
 * RESULT_OK.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.lang.reflect.Field;

import tony.netsdk.Device;
import tony.netsdk.NetStruct;
import tony.netsdk.netapi;

public class AddPlanActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private TextView mStartTimeTv = null;
    private TextView mEndTimeTv = null;
    /**
     * Per-day hour masks: index 0 is Sunday and 6 is Saturday, and bits 0 to 23 stand for the
     * hours of the day.
     */
    private final int[] mArray = new int[7];
    /**
     * Clamped to at least 0 from the "select" extra and used only in the confirm-button log.
     */
    private int mSelectIndex = 0;

    private Button mSundayRb = null;
    private Button mMondayRb = null;
    private Button mTuesdayRb = null;
    private Button mWednesdayRb = null;
    private Button mThursdayRb = null;
    private Button mFridayRb = null;
    private Button mSaturdayRb = null;

    /**
     * Day buttons in the same Sunday-first order as mArray, so index i of one matches index i of
     * the other.
     */
    private Button[] mRbArray = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_plan);
        setStatusBar();
        setToolBar(0, getString(R.string.detection_schedule_setting), 0);
        setRightText(R.string.save);
        toolbarTv.setTextColor(getResources().getColor(R.color.black));
        toolbarTv.setOnClickListener(this);

        mRbArray = new Button[7];
        mSundayRb = findViewById(R.id.sunday_rb);
        mMondayRb = findViewById(R.id.monday_rb);
        mTuesdayRb = findViewById(R.id.tuesday_rb);
        mWednesdayRb = findViewById(R.id.wednesday_rb);
        mThursdayRb = findViewById(R.id.thursday_rb);
        mFridayRb = findViewById(R.id.friday_rb);
        mSaturdayRb = findViewById(R.id.saturday_rb);
        mRbArray[0] = mSundayRb;
        mRbArray[1] = mMondayRb;
        mRbArray[2] = mTuesdayRb;
        mRbArray[3] = mWednesdayRb;
        mRbArray[4] = mThursdayRb;
        mRbArray[5] = mFridayRb;
        mRbArray[6] = mSaturdayRb;
        for(int i = 0; i < 7; i++) {
            // A missing extra yields 0, meaning no hours are covered for that day.
            mArray[i] = getIntent().getIntExtra(i + "", 0);
            mRbArray[i].setOnClickListener(this);
        }
        mSelectIndex = getIntent().getIntExtra("select", 0);
        if (mSelectIndex < 0) {
            mSelectIndex = 0;
        }

        mStartTimeTv = findViewById(R.id.start_time_tv);
        mEndTimeTv = findViewById(R.id.end_time_tv);
        mStartTimeTv.setOnClickListener(this);
        mEndTimeTv.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.sunday_rb:
            	selectWeek(0);
                break;
            case R.id.monday_rb:
            	selectWeek(1);
                break;
            case R.id.tuesday_rb:
            	selectWeek(2);
                break;
            case R.id.wednesday_rb:
            	selectWeek(3);
                break;
            case R.id.thursday_rb:
            	selectWeek(4);
                break;
            case R.id.friday_rb:
            	selectWeek(5);
                break;
            case R.id.saturday_rb:
            	selectWeek(6);
                break;
            default:
                break;
        }
    }

    private void selectWeek(int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both toolbar ids save, since the right-hand "save" text and the menu item are
            // treated the same.
            case R.id.top_toolbar_menu:
            case R.id.top_toolbar_tv:
                // The hour views must hold plain numbers such as "08" or "24", which parse to 8
                // and 24.
                int startTime = Integer.parseInt(mStartTimeTv.getText().toString());
                int endTime = Integer.parseInt(mEndTimeTv.getText().toString());
                for(int i = 0; i < mRbArray.length; i++) {
                    if (mRbArray[i].isSelected()) {
                        LogUtil.e("startTime: " + startTime + ", endTime: " + endTime);
                        // Each selected day is cleared before its bits are rebuilt, while
                        // unselected days keep the masks they came in with.
                        mArray[i] = 0;
                        // An end of 0, or an end earlier than the start, covers from the start
                        // hour up to hour 23. For example, start 8 and end 18 sets bits 8 to 17,
                        // and start 22 and end 6 sets bits 22 and 23.
                        int limit = 24;
                        if ((endTime != 0) && endTime >= startTime) {
                            limit = endTime;
                        }
                        for (int j = startTime; j < limit; j++) {
                            mArray[i] |= (1 << j);
                            LogUtil.e("[" + i + "]");
                        }
                    }
                }
                // 如果结束时间小于开始时间，跨天处理，每天的时间设置区间为以0小时为起点，24小时为终点(不存在24小时了)
                if (endTime < startTime) {
                    for (int i = 0; i < mRbArray.length; i++) {
                        if (mRbArray[i].isSelected()) {
                            for (int j = 0; j < endTime; j++) {
                                if (i == 6) {
                                    mArray[0] |= (1 << j);
                                } else {
                                    mArray[i + 1] |= (1 << j);
                                }
                            }
                        }
                    }
                }
                Intent intent = new Intent();
                for(int i = 0; i < 7; i++) {
                    intent.putExtra(i + "", mArray[i]);
                }
                Device curCamera = P2PVideoActivity.m_curCamera;
                NetStruct.sdk_detection_time_plan_t detectionPlan = new NetStruct.sdk_detection_time_plan_t();
                detectionPlan.sun = mArray[0];
                detectionPlan.mon = mArray[1];
                detectionPlan.tues = mArray[2];
                detectionPlan.wed = mArray[3];
                detectionPlan.thur = mArray[4];
                detectionPlan.fri = mArray[5];
                detectionPlan.sat = mArray[6];
                // The struct is serialised into a buffer of its declared size, and that size is
                // passed again to SetParam.
                byte[] bData = new byte[NetStruct.sdk_detection_time_plan_t.structSize()];
                detectionPlan.copt_data_to_array(bData);
                LogUtil.e("detection: " + detectionPlan.sun + ", " + detectionPlan.mon
                        + ", " + detectionPlan.tues + ", " + detectionPlan.wed
                        + ", " + detectionPlan.thur + ", " + detectionPlan.fri + ", " + detectionPlan.sat);
                // Without a connected camera the plan is still returned to the caller, but nothing
                // is sent.
                if (curCamera != null) {
                    netapi.SetParam(curCamera.getCameraHandle(), NetStruct.SDK_PARAM_DETECTION_TIME_PLAN, 1, bData, NetStruct.sdk_detection_time_plan_t.structSize());
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.sunday_rb:
            case R.id.monday_rb:
            case R.id.tuesday_rb:
            case R.id.wednesday_rb:
            case R.id.thursday_rb:
            case R.id.friday_rb:
            case R.id.saturday_rb:
                Button view = (Button) v;
                // Tapping a day toggles its selected state, which is the only day choice the save
                // branch reads.
                view.setSelected(!view.isSelected());
                break;
            case R.id.start_time_tv:
            case R.id.end_time_tv:
                // Builds a "HH:00-HH:00" string, for example "08:00-18:00", which the dialog shows
                // and parses back into the two hours.
                showSelectTimeDialog(mStartTimeTv.getText() + ":00-" + mEndTimeTv.getText() + ":00");
                break;
        }
    }

    /**
     * 显示选择开始和结束小时的对话框
     *
     * @param time
     */
    private void showSelectTimeDialog(String time) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_time, null);
        window.setContentView(view);
        view.setBackgroundResource(R.drawable.shape_dialog_bg);
        TimePicker startTimePicker = window.findViewById(R.id.start_time);
        startTimePicker.setIs24HourView(true);
        TimePicker endTimePicker = window.findViewById(R.id.end_time);
        endTimePicker.setIs24HourView(true);
        TextView timeTv = window.findViewById(R.id.select_time);
        timeTv.setText(time);

        // Splitting "08:00-18:00" on "-" and then ":" gives hour strings "08" and "18", which seed
        // the pickers with 8 and 18.
        String[] times = time.split("-");
        String[] startTime = times[0].split(":");
        String[] endTime = times[1].split(":");
        startTimePicker.setCurrentHour(Integer.parseInt(startTime[0].trim()));
        endTimePicker.setCurrentHour(Integer.parseInt(endTime[0].trim()));

        TextView selectTv = window.findViewById(R.id.ensure);

        // The declared fields of each picker are looked up by name to hide the AM/PM spinner on
        // the start picker, and the minute and AM/PM spinners on the end picker, so that only
        // hours are chosen. A name that does not match leaves that spinner visible.
        Field[] fields = startTimePicker.getClass().getDeclaredFields();
        for (Field field : fields) {
            if ("mAmPmSpinner".equals(field.getName())) {
                field.setAccessible(true);
                Object obj = new Object();
                try {
                    obj = field.get(startTimePicker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ((View) obj).setVisibility(View.GONE);
            }
            if ("mAmPmSpinner".equals(field.getName())) {
                field.setAccessible(true);
                Object obj = new Object();
                try {
                    obj = field.get(startTimePicker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ((View) obj).setVisibility(View.GONE);
            }
        }
        fields = endTimePicker.getClass().getDeclaredFields();
        for (Field field : fields) {
            if ("mMinuteSpinner".equals(field.getName())
                    || "mAmPmSpinner".equals(field.getName())) {
                field.setAccessible(true);
                Object obj = new Object();
                try {
                    obj = field.get(endTimePicker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ((View) obj).setVisibility(View.GONE);
            }
        }



        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                LogUtil.e("startTime = " + startTimePicker.getCurrentHour() + "endTime = " + endTimePicker.getCurrentHour() + ", mArray[" + mSelectIndex + "]: " + mArray[mSelectIndex]);
                // Hours below 10 get a leading zero, for example 7 becomes "07", to match the "HH"
                // form that the save branch parses.
                String hourText = startTimePicker.getCurrentHour() > 9 ? startTimePicker.getCurrentHour()+"" : "0"+startTimePicker.getCurrentHour();
                mStartTimeTv.setText(hourText);
                // An end hour of 0 is shown as "24", so in the save branch it counts as running to
                // the end of the day rather than as an earlier end.
                if (endTimePicker.getCurrentHour() == 0) {
                    mEndTimeTv.setText("24");
                } else {
                    hourText = endTimePicker.getCurrentHour() > 9 ? endTimePicker.getCurrentHour() + "" : "0" + endTimePicker.getCurrentHour();
                    mEndTimeTv.setText(hourText);
                }
            }
        });
    }
}
