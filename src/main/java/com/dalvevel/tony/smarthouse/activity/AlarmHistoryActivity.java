/*
 * Shows the alarm-history screen: above a list of HistoryAlarmBean rows sits a row of day numbers,
 * either for the current month up to today or for the whole previous month, and the back and next
 * icons switch between the two. Each row's play control opens PLVideoViewActivity, and its share
 * control shows a dialog of action buttons. As a network-SDK listener, downloadDataCB checks each
 * received packet, appends its payload to a file and stops the download once the byte total or the
 * last packet is reached, while CallBack_Event sets the static online flag when event 100 arrives.
 * onCreate computes the date fields before initView and initData, which read them.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.PLVideoViewActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.HistoryAlarmBean;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.StatusBarUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

/**
 * 报警记录界面
 */
public class AlarmHistoryActivity extends BaseActivity implements ParamListener, IAVListener {

    /**
     * One-based month taken from Calendar.MONTH + 1 (3 in March), used for the label and to find
     * the previous month.
     */
    private int currentMonth;
    /**
     * Today's day of the month; the current-month view shows cells 1 through this value.
     */
    private int currentDay;
    private LayoutInflater inflater;
    private EditText inputDate;
    private TextView monthTv;
    private LinearLayout dayLayout;
    /**
     * Number of days in the previous month, used as the cell count after the back icon is tapped.
     */
    private int backDay;
    private ImageView iconBack, iconNext;
    private List<HistoryAlarmBean> list;
    private ListView alarmLv;
    private QuickAdapter<HistoryAlarmBean> adapter;
    private ProgressDialog waitingDialog;
    private Intent intent;
    private String deviceId;
    /**
     * Static, so every instance shares it; CallBack_Event sets it to true and nothing in this
     * class sets it back to false.
     */
    private static boolean isOnline;
    /**
     * Payload bytes received so far across downloadDataCB calls, compared against the header's
     * total to decide when to stop; this class does not reset it between downloads.
     */
    private int recv_len = 0;
    /**
     * Static and replaced by each packet's header, so it only describes the latest packet.
     */
    private static NetStruct.pack_head_t packHead;
    private final String mp4FileName="";
    private final File file = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(AlarmHistoryActivity.this, getResources().getColor(R.color.black));
        setContentView(R.layout.activity_alarm_history);

        setStatusBar();
        setToolBar(0, R.string.SD_record, 1);
        inflater = LayoutInflater.from(this);
        Calendar calendar = Calendar.getInstance();
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Passes the previous month in the one-based form that getDaysByYearMonth expects. In
        // March 2024 it passes 2 and gets 29. In January it passes 0, which the lenient Calendar
        // turns into December of the previous year, giving 31.
        backDay = getDaysByYearMonth(calendar.get(Calendar.YEAR), currentMonth - 1);
        list = new ArrayList<HistoryAlarmBean>();
        initView();
        initData();
    }

    /**
     * Builds a new dialog on every call and keeps only the latest one in waitingDialog; because it
     * is cancelable, the back key dismisses it.
     */
    private void showWaitingDialog() {
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setMessage(getResources().getString(R.string.is_searching));
        waitingDialog.setCancelable(true);
        waitingDialog.show();

    }

    @Override
    protected void onDestroy() {

       super.onDestroy();
    }

    @Override
    public void SearchDevice(byte[] devString, int count) {

    }

    @Override
    public void setParamCB(long l, int i, int i1, int i2) {

    }

    @Override
    public void getParamCB(long l, int i, int i1, byte[] bytes, int i2, int i3) {

    }

    /**
     * Called by the SDK for each downloaded packet; a packet whose header fails the checks is
     * dropped without stopping the download, and recv_len is left unchanged.
     */
    @Override
    public void downloadDataCB(long lHandle, byte[] data, int len) {
        LogUtil.e("alarmHistroyActivity", "downloadDataCB");
        // The incoming packet starts with a 16-byte header. The checks below drop a negative pack
        // size, one larger than this 65536-byte buffer, or one larger than the bytes after the
        // header, so the copy cannot go out of bounds.
        byte[] bufferData = new byte[65536];
        packHead = new NetStruct.pack_head_t(data);
        if (packHead.pack_size < 0 || packHead.pack_size > bufferData.length
                || data.length < NetStruct.pack_head_t.structSize()
                || packHead.pack_size > data.length - NetStruct.pack_head_t.structSize()) {
            LogUtil.e("alarmHistoryActivity", "invalid pack size " + packHead.pack_size);
            return;
        }
        // Counted before the copy. With a total of 100000 and full 65536-byte packets, the first
        // packet leaves recv_len at 65536 and the download continues; the second raises it to
        // 131072, which reaches the total and stops the download.
        recv_len += packHead.pack_size;
        // 跳过16字节的包头
        System.arraycopy(data, NetStruct.pack_head_t.structSize(), bufferData, 0, packHead.pack_size);
        // Trims the 65536-byte buffer to pack_size so that only this packet's payload is appended.
        storeByteToFile(Arrays.copyOf(bufferData, packHead.pack_size));
        // Either test stops the download: enough bytes have arrived, or, treating pack_no as a
        // zero-based index, this is the last packet (for example, pack_no 4 of pack_count 5).
        if (recv_len >= packHead.total || packHead.pack_no + 1 >= packHead.pack_count) {
            netapi.StopDownloadFile(lHandle);
            LogUtil.e("alarmHistoryActivity", "stop download File" + recv_len);
            return;
        }
    }

    /**
     * Opens the file in read-write mode and seeks to its current length, so each call appends
     * after earlier packets instead of overwriting them. The finally block closes the file even
     * when the write fails. An IOException is only printed, so that packet's bytes are lost while
     * the download continues.
     */
    private void storeByteToFile(byte[] bufferData) {
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            try {
                randomAccessFile.seek(randomAccessFile.length());
                randomAccessFile.write(bufferData);
            } finally {
                randomAccessFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void VideoDataCB(long lHandle, byte[] data) {

    }

    @Override
    public void AudioDataCB(long lHandle, byte[] data, int len) {

    }

    @Override
    public void CallBack_Event(long lHandle, long event_type) {
        // The flag update runs under this object's lock; any event type other than 100 is ignored.
        synchronized (this) {
            if (event_type == 100) {
                isOnline = true;
                LogUtil.e("AlarmHistoryActivity", "alarmHistroyActivity callBack event type = " + event_type);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Adds one cell per day from 1 to currentDay, each one seventh of the screen width (a
        // 1080-pixel screen gives 154-pixel cells), so seven cells fit across. The next and back
        // listeners repeat this loop, so a change to the cell layout must be made in all three
        // places.
        monthTv = findViewById(R.id.alarm_history_month_tv);
        dayLayout = findViewById(R.id.alarm_history_day_layout);
        for (int day = 1; day <= currentDay; day++) {
            View view = inflater.inflate(R.layout.simple_list_item, dayLayout, false);
            TextView textView = view.findViewById(R.id.text1);
            textView.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 7);
            textView.setText(day + "");
            dayLayout.addView(view);
        }
        alarmLv = findViewById(R.id.alarm_history_lv);
        iconBack = findViewById(R.id.icon_calendar_back);
        iconNext = findViewById(R.id.icon_calendar_next);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // setText receives a string resource id here. The check below compares against the same
        // resource that was just set, so the first branch runs and the screen opens on the current
        // month with only the back icon visible.
        monthTv.setText(getMonthText(currentMonth));
        if (monthTv.getText().toString().equals(getResources().getString(getMonthText(currentMonth)))) {
            iconBack.setVisibility(View.VISIBLE);
            iconNext.setVisibility(View.GONE);
        } else {
            iconBack.setVisibility(View.GONE);
            iconNext.setVisibility(View.VISIBLE);
        }
        // Returns to the current month: the label is reset and the cells are rebuilt from 1 to
        // today, with back shown and next hidden.
        iconNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthTv.setText(getMonthText(currentMonth));
                iconBack.setVisibility(View.VISIBLE);
                iconNext.setVisibility(View.GONE);
                dayLayout.removeAllViews();
                for (int day = 1; day <= currentDay; day++) {
                    View view = inflater.inflate(R.layout.simple_list_item, dayLayout, false);
                    TextView textView = view.findViewById(R.id.text1);
                    textView.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 7);
                    textView.setText(day + "");
                    dayLayout.addView(view);
                }
            }
        });

        // Shows the previous month: the label wraps from 1 to 12 in January, all backDay cells are
        // built, and only the next icon stays visible.
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthTv.setText(getMonthText(currentMonth == 1 ? 12 : currentMonth - 1));
                iconBack.setVisibility(View.GONE);
                iconNext.setVisibility(View.VISIBLE);
                dayLayout.removeAllViews();
                for (int day = 1; day <= backDay; day++) {
                    View view = inflater.inflate(R.layout.simple_list_item, dayLayout, false);
                    TextView textView = view.findViewById(R.id.text1);
                    textView.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 7);
                    textView.setText(day + "");
                    dayLayout.addView(view);
                }
            }
        });
        // Renders one row per HistoryAlarmBean in list, filling the date, video length and action
        // text from each bean.
        adapter = new QuickAdapter<HistoryAlarmBean>(this, R.layout.item_alarm_histroy, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, HistoryAlarmBean item) {
                helper.setText(R.id.history_date_tv, item.getAlarmTime())
                        .setText(R.id.history_video_length_tv, item.getVideoLength())
                        .setText(R.id.history_action_tv, item.getAction())
                        .setOnClickListener(R.id.history_alarm_play, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The intent carries no extras, so the player is not told which
                                // row was tapped.
                                Intent intent = new Intent(AlarmHistoryActivity.this, PLVideoViewActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setOnClickListener(R.id.history_share_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new dialog view is inflated on each tap and passed to
                                // DialogUtils to show.
                                View share = View.inflate(AlarmHistoryActivity.this, R.layout.simple_list_item, null);
                                //TODO 收藏按钮
                                share.findViewById(R.id.history_alarm_collection).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                //TODO 分享按钮
                                share.findViewById(R.id.history_alarm_share).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                //TODO 转存按钮
                                share.findViewById(R.id.history_alarm_sharing).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                //TODO 下载按钮
                                share.findViewById(R.id.history_alarm_download).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                //TODO 删除按钮
                                share.findViewById(R.id.history_alarm_delete).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                DialogUtils.getInstance().showDialog(AlarmHistoryActivity.this, share, -1, -1, 0, null);
                            }
                        });
            }
        };
        alarmLv.setAdapter(adapter);
    }


    /**
     * 根据指定的年份月份得到天数
     *
     * @param year
     * @param month
     * @return
     */
    public static int getDaysByYearMonth(int year, int month) {

        // Expects a one-based month. Setting the date to 1 and then rolling DATE by -1 wraps to
        // the last day of that same month without changing the month, unlike add. For year 2023
        // and month 2, this gives February 28, so the result is 28.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获取月份的英文简写
     *
     * @param month 月份
     * @return
     */
    private int getMonthText(int month) {
        // Returns a string resource id, not text; 2 to 12 map to their months, and every other
        // value, including 0 and 13, falls through to January.
        int strResId = 0;
        switch (month) {
            case 2:
                strResId = R.string.feberary;
                break;
            case 3:
                strResId = R.string.march;
                break;
            case 4:
                strResId = R.string.april;
                break;
            case 5:
                strResId = R.string.may;
                break;
            case 6:
                strResId = R.string.june;
                break;
            case 7:
                strResId = R.string.july;
                break;
            case 8:
                strResId = R.string.august;
                break;
            case 9:
                strResId = R.string.sectemper;
                break;
            case 10:
                strResId = R.string.october;
                break;
            case 11:
                strResId = R.string.novenber;
                break;
            case 12:
                strResId = R.string.december;
                break;
            default:
                strResId = R.string.january;
                break;
        }
        return strResId;
    }
}
