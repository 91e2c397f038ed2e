/*
 * Shows the recordings stored on a camera for one chosen day, lets the user filter them by a type
 * digit taken from each file name, fetches small thumbnails, deletes files and opens the player.
 * connectDevice either reuses the already-online P2PVideoActivity.m_curCamera or creates a new
 * Device; this class registers itself as that device's listener. Going online posts a query
 * message to the handler, which shows a waiting dialog and asks for that day's records. getParamCB
 * parses the reply into mAllDataList, newest first, and filterByDateAndType turns it into adapter
 * rows. updateList then starts a thumbnail chain in which each finished download requests the next
 * queued name.
 */
package com.dalvevel.tony.smarthouse.activity_new;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.haibin.calendarview.CalendarView;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.adapter.LocalPlaybackListAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.StatusBarUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.SlideRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct.file_pack_head_t;
import tony.netsdk.NetStruct.sdk_date_t;
import tony.netsdk.NetStruct.sdk_disk_t;
import tony.netsdk.NetStruct.sdk_fss_delete_file_request_t;
import tony.netsdk.NetStruct.sdk_query_head_t;
import tony.netsdk.NetStruct.sdk_record_item_t;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

/**
 * Activity that is also the device's AV and parameter listener, the list adapter's row callback
 * and the calendar listener. Device callbacks reach the UI through runOnUiThread or the handler.
 * All query, download and delete requests go out through netapi with the device's camera handle.
 */
public class NewLocalPlaybackActivity extends BaseActivity implements View.OnClickListener, LocalPlaybackListAdapter.LocalPlaybackInterface,
        CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, IAVListener, ParamListener {
    private SlideRecyclerView mDataRecyclerView;
    private CalendarView mCalendarView;
    private CalendarView mDateCalendarView;
    private LinearLayout mSelectCalendar;
    private ImageView mLeft_iv, mRight_iv, headImageView;
    private ImageView mHaveVideoImageView;
    private TextView mSelectDate_tv, toolbarTitle;
    private TextView mTitileTextView;

    /**
     * Day currently shown, with a 1-based month. These fields build currentDate and the toolbar
     * title, and the date dialog scrolls to them.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * Year the date dialog header shows; onYearChange updates it and showDateDialog copies it into
     * currentYear.
     */
    private int mSelectYear;
    /**
     * Number of times the inline calendar's left arrow has landed on month 12; it is subtracted
     * from the year that arrow writes to mSelectDate_tv.
     */
    private int mLastYearCount;
    /**
     * Month shown in the date headers, updated by the arrows and onMonthChange.
     */
    private int mBackCurrentMonth;

    /**
     * Selected day as zero-padded "yyyy-MM-dd". Records match only when their start date formats
     * to the same string, and the handler splits it on "-" to get the search range.
     */
    private String currentDate;
    private Dialog mDateDialog;

    /**
     * Type digits the list is filtered by. An empty set means every type is shown.
     */
    private Set<Integer> mSelectTypes = new HashSet<>();
    private LocalPlaybackListAdapter mDataAdapter;
    /**
     * Every .mp4 record from the last query, sorted newest first; both the visible list and the
     * player's list are built from it.
     */
    private ArrayList<sdk_record_item_t> mAllDataList = new ArrayList<>();
    private String deviceId;
    private String password;
    private Device device;
    private boolean isOnline = false;
    private AlertDialog tipDialog;
    private boolean isEixt = false;
    /**
     * Queue of recording names whose thumbnails are still wanted. Index 0 is the request currently
     * out, and it is removed only when its packet arrives or its request fails.
     */
    private ArrayList<String> mDownloadList = new ArrayList<>();
    /**
     * Feature bit mask from the launching intent; the delete bit decides whether rows offer
     * delete.
     */
    private long mSupportFunc = 0;
    /**
     * Time of the last accepted row tap, used for a 2-second debounce.
     */
    private long lastClickTime = 0;

    /**
     * Handler message codes. IS_CONNECTED and QUERY_SD_VIDEO carry the date string in obj.
     */
    private final static int TIMEOUT = 5;
    private final static int IS_CONNECTED = 100;
    private final static int DELAYED_GET_DISK_INFO = 65573;
    private final static int QUERY_SD_VIDEO = 100001;
    /**
     * Countdown of disk replies reporting zero capacity. Starting at 3, the first two replies
     * re-ask after 3 s, and the third shows the format prompt.
     */
    private int mDiskErrCnt = 3;
    /**
     * Adapter index of the row being deleted, read back when success is reported.
     */
    private int mClickIndex = -1;
    /**
     * Seconds left before a pending delete is reported as timed out.
     */
    private int mDeleteCount = 0;

    // Device parameter commands
    private static final int SDK_CMD_RECORD_QUERY = 4113;
    /**
     * Command codes sent with netapi.GetParam and matched on the type argument of getParamCB.
     */
    private static final int SDK_CMD_DISK = 4118;
    private static final int SDK_CMD_RECORD_DWONLOAD = 4123;
    private static final int SDK_CMD_DELETE_RECORD_FILE = 4133;
    private static final int SDK_CMD_GEO = 8204;

    /**
     * Single-shot timer that hides the searching dialog 60 s after a query starts, so the dialog
     * closes even if no reply arrives.
     */
    private Timer mWaitTimer;
    private TimerTask mWaitTimerTask;

    private static final int MSG_DELETE_COUNT = 1001;
    private static final int MSG_DELETE_SUCCESSFUL = 1002;
    private static final int MSG_DELETE_FAILED = 1003;
    /**
     * Created with no Looper argument during activity construction, so messages run on the UI
     * thread. Device callbacks use it to change UI state and to run the delete countdown.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Sent when the record query returns a non-zero result.
                case TIMEOUT:{
                    LogUtil.e("query no data");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(
                                    getApplicationContext(), R.string.quary_no_data);
                        }
                    });
                    break;
                }

                case IS_CONNECTED:
                // Both connecting and picking a date start a search for the day in msg.obj.
                // Integer.parseInt drops leading zeros, so a "07" part becomes 7.
                case QUERY_SD_VIDEO:{
                    // The 60 s timer is started before the dialog is shown, so the dialog can
                    // close by itself if no reply comes.
                    startWaitTimer();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Hiding first replaces the "connecting" dialog instead of
                                // stacking a second one over it.
                                DialogUtils.getInstance().hideDialog();
                                DialogUtils.getInstance().showWaitDialogPlayback(
                                        NewLocalPlaybackActivity.this, getString(R.string.is_searching));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    String datetime=(String)msg.obj;
                    String dateyear=datetime.split("-")[0];
                    String datemonth=datetime.split("-")[1];
                    String dateday =datetime.split("-")[2];

                    LogUtil.e("year = "+dateyear+"month = "+datemonth+ "day = "+ dateday);

                    // Asks for recordings from 00:00:00 to 23:59:00 of that day. When the device
                    // is null or offline, nothing is sent and only the dialog and timer remain.
                    if (device != null && isOnline) {
                        netapi.SearchRecordFile(device.getCameraHandle(),
                                Integer.parseInt(dateyear), Integer.parseInt(datemonth), Integer.parseInt(dateday), 0, 0, 0,
                                Integer.parseInt(dateyear), Integer.parseInt(datemonth), Integer.parseInt(dateday), 23, 59, 0);
                    }
                    break;
                }

                // Re-sent disk query, scheduled by getParamCB while mDiskErrCnt is still above
                // zero.
                case DELAYED_GET_DISK_INFO:{
                    netapi.GetParam(device.getCameraHandle(), SDK_CMD_DISK, 0, null, 0);
                    break;
                }

                // Ticks once a second. onDeleteListItem starts it at 60, so the timeout toast
                // appears after about a minute without a reply. A success or failure reply removes
                // the pending tick.
                case MSG_DELETE_COUNT: {
                    mDeleteCount--;
                    if (mDeleteCount == 0) {
                        DialogUtils.getInstance().hideDialog();
                        ToastUtils.getInstance().showToast(
                                NewLocalPlaybackActivity.this,
                                getString(R.string.delete_device_record_timeout), 5000);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_DELETE_COUNT, 1000);
                    }
                    break;
                }

                case MSG_DELETE_SUCCESSFUL: {
                    if (handler.hasMessages(MSG_DELETE_COUNT)) {
                        handler.removeMessages(MSG_DELETE_COUNT);
                    }
                    DialogUtils.getInstance().hideDialog();
                    ToastUtils.getInstance().showToast(
                            NewLocalPlaybackActivity.this,
                            getString(R.string.delete_device_record_successful), 5000);
                    // Takes the name of the deleted row from mClickIndex and removes the first
                    // entry with that name from mAllDataList. If the index is no longer inside the
                    // adapter data, nothing is removed.
                    synchronized(this) {
                        if (mDataAdapter.getData() != null && mDataAdapter.getData().size() > mClickIndex) {
                            String deletedName = mDataAdapter.getData().get(mClickIndex).getFileName();
                            for (int i = 0; i < mAllDataList.size(); i++) {
                                if (deletedName.equals(new String(mAllDataList.get(i).name).trim())) {
                                    mAllDataList.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                    // Rebuilds the rows for the same date and filter, so the deleted file
                    // disappears and the thumbnail queue is rebuilt.
                    filterByDate(currentDate);
                    break;
                }

                case MSG_DELETE_FAILED: {
                    if (handler.hasMessages(MSG_DELETE_COUNT)) {
                        handler.removeMessages(MSG_DELETE_COUNT);
                    }
                    DialogUtils.getInstance().hideDialog();
                    ToastUtils.getInstance().showToast(
                            NewLocalPlaybackActivity.this,
                            getString(R.string.delete_device_record_fialed), 5000);
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_local_playback);
        initData();
        initView();
        initListener();
        connectDevice();
    }

    private void initData() {
        // Calendar.MONTH is zero-based, hence the +1. For example, MONTH 0 becomes currentMonth 1.
        Calendar calendar = Calendar.getInstance();
        mSelectYear = currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        mBackCurrentMonth = currentMonth;

        // Zero-padded so that it compares equal to the item dates built in filterByDateAndType.
        currentDate = String.format("%04d", currentYear)
                + "-" + String.format("%02d", currentMonth)
                + "-" + String.format("%02d", currentDay);

        mDataAdapter = new LocalPlaybackListAdapter(this);
        mDataAdapter.setInterface(this);

        deviceId = getIntent().getStringExtra("device_id");
        password = getIntent().getStringExtra("device_passwd");
        mSupportFunc = getIntent().getLongExtra("device_funmark", 0);
        // The adapter offers delete only when the device's feature mask has the delete-record bit.
        mDataAdapter.setSupportDelete(Utils.checkBitData(mSupportFunc, ListDeviceStatus.FUNCTION_SUPPORT_DELETE_RECORD));
    }

    private void initView() {
        setStatusBar();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.record_list_bg));
        headImageView = findViewById(R.id.common_head_iv);
        toolbarTitle = findViewById(R.id.top_toolbar_title);
        ImageView calendarIv = findViewById(R.id.toolbar_calendar_iv);
        ImageView filterIv = findViewById(R.id.toolbar_filter_iv);

        updateToolbarTitle();

        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断日历选择器是否显示
                if (mSelectCalendar.getVisibility() == View.VISIBLE) {
                    mSelectCalendar.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });

        calendarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示日期选择对话框
                showDateDialog();
            }
        });

        filterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示筛选对话框
                showFilterDialog();
            }
        });

        mDataRecyclerView = findViewById(R.id.data_list_rv);
        mDataRecyclerView.setAdapter(mDataAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDataRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mDataRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mSelectCalendar = findViewById(R.id.SelectCalendar);
        mLeft_iv = findViewById(R.id.left_iv);
        mRight_iv = findViewById(R.id.right_iv);
        mSelectDate_tv = findViewById(R.id.date_tv);
        mCalendarView = findViewById(R.id.calendarView);
        mHaveVideoImageView = findViewById(R.id.have_video_iv);
    }

    private void initListener() {
        mSelectCalendar.setOnClickListener(this);
        mLeft_iv.setOnClickListener(this);
        mRight_iv.setOnClickListener(this);
        // Listeners are set only if the layout contains this calendar; the dialog calendar gets
        // its own in showDateDialog.
        if (mCalendarView != null) {
            mCalendarView.setOnYearChangeListener(this);
            mCalendarView.setOnMonthChangeListener(this);
            mCalendarView.setOnCalendarSelectListener(this);
        }
    }

    /**
     * Two paths lead to the first query. An already-online shared camera is adopted and queried at
     * once. Otherwise a new Device is created, and the query waits for CallBack_Event to report it
     * online.
     */
    private void connectDevice() {
        DialogUtils.getInstance().showWaitDialogPlayback(NewLocalPlaybackActivity.this, getString(R.string.is_connecting));
        isOnline = false;
        // Reuse path: listeners are registered before the query so this activity receives the
        // replies.
        if (P2PVideoActivity.m_curCamera != null
                && P2PVideoActivity.m_curCamera.getCameraStatus() == Device.CAMERA_ONLINE) {
            P2PVideoActivity.m_curCamera.regParamListener(this);
            P2PVideoActivity.m_curCamera.regAVListener(this);
            device = P2PVideoActivity.m_curCamera;

            Message message = new Message();
            message.what = IS_CONNECTED;
            message.arg1 = 1;
            message.obj = currentDate;

            // isOnline is set before posting, so the handler's online check passes when the
            // message runs.
            isOnline = true;
            handler.sendMessage(message);

            netapi.GetParam(device.getCameraHandle(),
                    SDK_CMD_DISK, 0, null, 0);
        } else {
            // Without a password no device is created; device stays null, no query is sent and the
            // connecting dialog stays up.
            if (password != null) {
                device = new Device(deviceId);
                device.regAVListener(this);
                device.regParamListener(this);
                device.creatDev(password);
                // Publishes the newly created device through CommonUtil.setDevice.
                CommonUtil.setDevice(device);
            }
        }
    }

    /**
     * Cancels any earlier timer first, so only one 60 s hide is pending at a time.
     */
    private void startWaitTimer() {
        stopWaitTimer();
        synchronized (this) {
            mWaitTimer = new Timer();
            mWaitTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DialogUtils.getInstance().hideDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            mWaitTimer.schedule(mWaitTimerTask, 60000);
        }
    }

    private void stopWaitTimer() {
        // Cancels and clears both the task and the timer under the same lock that startWaitTimer
        // uses.
        synchronized (this) {
            if (mWaitTimerTask != null) {
                mWaitTimerTask.cancel();
                mWaitTimerTask = null;
            }
            if (mWaitTimer != null) {
                mWaitTimer.cancel();
                mWaitTimer = null;
            }
        }
    }

    @Override
    public void CallBack_Event(long handle, long type) {
        LogUtil.e("");
        if (type == 100) {
            Message message = new Message();
            message.what = IS_CONNECTED;
            message.arg1 = 1;
            message.obj = currentDate;

            isOnline = true;
            handler.sendMessage(message);

            long cameraHandle = device.getCameraHandle();
            netapi.GetParam(cameraHandle, SDK_CMD_GEO, 0, null, 0);
            device.setCameraStatus(Device.CAMERA_ONLINE);

            // The disk query is skipped when Utils.isXingweilai returns true for this context.
            if (!Utils.isXingweilai(this)) {
                netapi.GetParam(cameraHandle, SDK_CMD_DISK, 0, null, 0);
            }
            LogUtil.e("NewLocalPlaybackActivity", "callBack event type = " + type);
        } else {
            isOnline = false;
            device.setCameraStatus(Device.CAMERA_OFFLINE);
        }
    }

    @Override
    public void AudioDataCB(long handle, byte[] data, int len) {

    }

    @Override
    public void SearchDevice(byte[] data, int len) {

    }

    @Override
    public void VideoDataCB(long handle, byte[] data) {

    }

    /**
     * Row index found by the download callback and read later by the UI runnable, which uses
     * whatever value the field holds when it runs.
     */
    int findIndex = -1;
    @Override
    public void DwonloadFileDataCB(long handle, byte[] data, int len) {
        LogUtil.e("handle: " + handle +", data: " + data +", " + data.length + ", size: " + len);
        if (handle == device.getCameraHandle()) {
            synchronized(this) {
                if (mDownloadList.size() <= 0) {
                    return;
                }
                String downloadFile = mDownloadList.get(0);
                file_pack_head_t file_pack_head = new file_pack_head_t(data);
                LogUtil.e(new String(file_pack_head.filename).trim() + ", downloadFile: " + downloadFile);
                // For example, queue head "X.mp4" expects packet name "X.jpg", which is stored as
                // "<playback path>/.X_small". That is the same path searchAndDownloadList checks,
                // so a saved thumbnail is not requested again.
                if (new String(file_pack_head.filename).trim().equals(downloadFile.trim().replace(".mp4", ".jpg"))) {
                    String filePath = CommonUtil.getPlaybackPath() + "/." + new String(file_pack_head.filename).trim().replace(".jpg", "_small");
                    FileOutputStream out = null;
                    boolean saved = false;
                    try {
                        LogUtil.e("filePath: " + filePath);
                        out = new FileOutputStream(filePath);
                        out.write(file_pack_head.data);
                        out.flush();
                        saved = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A failed write removes any partial file, so the next queue rebuild requests
                    // that thumbnail again.
                    if (!saved) {
                        new File(filePath).delete();
                    }

                    // Finds the visible row with this name and redraws only that row on the UI
                    // thread. If the row is no longer shown, nothing is redrawn.
                    ArrayList<LocalPlaybackListAdapter.LocalVideoItem> currentData = mDataAdapter.getData();
                    findIndex = -1;
                    LocalPlaybackListAdapter.LocalVideoItem item;
                    for (int i = 0; i < currentData.size(); i ++) {
                        item = currentData.get(i);
                        if (new String(item.getFileName()).trim().equals(downloadFile)) {
                            findIndex = i;
                            break;
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (findIndex == -1) return;
                            mDataAdapter.notifyItemChanged(findIndex);
                        }
                    });

                    // Pops the finished name, then requests the next one. Each request is issued
                    // only after the previous answer, so at most one download is outstanding.
                    mDownloadList.remove(0);

                    LogUtil.e("DwonloadFileDataCB mDownloadList: " + mDownloadList.size());

                    if (mDownloadList.size() > 0) {
                        downloadFile(mDownloadList.get(0));
                    }
                }
            }
        }
    }

    @Override
    public void downloadDataCB(long handle, byte[] data, int len) {

    }

    @Override
    public void setParamCB(long handle, int type, int slot, int res) {

    }

    @Override
    public void getParamCB(long handle, int type, int slot, byte[] data, int size, int res) {
        LogUtil.e("type:" + type + ", result: " +res + ", : size: " + size + ", SDK_CMD_DELETE_RECORD_FILE: " + SDK_CMD_DELETE_RECORD_FILE);
        switch (type) {
            case SDK_CMD_DISK:
                if (slot == 0) {
                    // A disk_state whose low byte is 0xff ends handling with no retry.
                    sdk_disk_t sdk_disk_t = new sdk_disk_t(data);
                    if (((byte) (sdk_disk_t.disk_state & 0xff)) == (byte) 0xff)
                        break;
                    // A zero total capacity counts as a failure, unless res has low byte 0xef.
                    // Each failure decrements mDiskErrCnt; when it reaches zero the format prompt
                    // is shown, otherwise the query is repeated after 3 s.
                    if (sdk_disk_t.total == 0 && ((byte) (res & 0xff)) != (byte) 0xef) {
                        if (--mDiskErrCnt == 0) {
                            final long CameraHandle = handle;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Any earlier prompt is dismissed so only one stays on screen.
                                    if (tipDialog != null) {
                                        tipDialog.dismiss();
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(NewLocalPlaybackActivity.this);
                                    builder.setTitle(R.string.remind);
                                    builder.setMessage(R.string.The_memory_is_not_formatted_Is_it_formatted);
                                    builder.setPositiveButton(R.string.format, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Choosing format sends a disk SetParam with no
                                            // payload.
                                            netapi.SetParam(CameraHandle, SDK_CMD_DISK, 0, null, 0);
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancel, null);
                                    tipDialog = builder.create();
                                    tipDialog.setCanceledOnTouchOutside(false);
                                    tipDialog.show();
                                }
                            });
                        } else {
                            handler.sendEmptyMessageDelayed(DELAYED_GET_DISK_INFO, 3 * 1000);
                        }
                    }
                }
                break;

            case SDK_CMD_RECORD_QUERY:
                // Any non-zero result ends the query with a "no data" toast. The searching dialog
                // is left to the 60 s timer.
                if (res != 0) {
                    handler.sendEmptyMessage(TIMEOUT);
                    break;
                }
                if (data == null) {
                    LogUtil.e("SDK_CMD_RECORD_QUERY param == null");
                } else {
                    sdk_query_head_t head = new sdk_query_head_t(data);
                    LogUtil.e("SDK_CMD_RECORD_QUERY count:" + head.count);
                    // The reply is a 12-byte head followed by 44-byte records. The loop stops at
                    // head.count or when the next record would run past the buffer: with 100 bytes
                    // and a count of 3, it reads records at offsets 12 and 56, then stops because
                    // 100 + 44 exceeds 100. Only names containing ".mp4" are kept.
                    byte[] pData = new byte[44];
                    int pos = 12;
                    final ArrayList<sdk_record_item_t> resultList = new ArrayList<>();
                    for (int i = 0; i < head.count && pos + pData.length <= data.length; i++) {
                        System.arraycopy(data, pos, pData, 0, 44);
                        pos += 44;
                        sdk_record_item_t item = new sdk_record_item_t(pData);
                        LogUtil.e("SDK_CMD_RECORD_QUERY name:" + new String(item.name).trim());
                        if (new String(item.name).trim().contains(".mp4")) {
                            resultList.add(item);
                        }
                    }
                    LogUtil.e("NewLocalPlaybackActivity", "list.size() = " + resultList.size() + ", queryHead.count: " + head.count);
                    if (head.count + resultList.size() >= head.count) {
                        // Reversed first, then sorted by start time, newest first.
                        // Collections.sort is stable, so records with equal start times keep their
                        // reversed order.
                        Collections.reverse(resultList);

                        Collections.sort(resultList, new Comparator<sdk_record_item_t>() {
                            @Override
                            public int compare(sdk_record_item_t lhs, sdk_record_item_t rhs) {
                                Date date1 = new Date(lhs.startYear, lhs.startMon, lhs.startDay, lhs.startHour, lhs.startMin, lhs.startSec);
                                Date date2 = new Date(rhs.startYear, rhs.startMon, rhs.startDay, rhs.startHour, rhs.startMin, rhs.startSec);
                                return Long.compare(date2.getTime(), date1.getTime());
                            }
                        });

                        // Stops the timeout, then on the UI thread replaces the whole list, closes
                        // the dialog and rebuilds the rows for currentDate.
                        stopWaitTimer();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAllDataList.clear();
                                mAllDataList.addAll(resultList);
                                DialogUtils.getInstance().hideDialog();
                                filterByDate(currentDate);
                            }
                        });
                    }
                }
            break;

            case SDK_CMD_DELETE_RECORD_FILE:
                // The delete reply is passed to the handler, which ends the countdown and reports
                // success or failure.
                if (res == 0) {
                    handler.sendEmptyMessage(MSG_DELETE_SUCCESSFUL);
                } else {
                    handler.sendEmptyMessage(MSG_DELETE_FAILED);
                }
                break;
            case SDK_CMD_GEO:
                if (slot == 0) {
                    sdk_date_t date_t = new sdk_date_t(data);
                    LogUtil.e("tzone = " + date_t.tzone);
                }
                break;
            case SDK_CMD_RECORD_DWONLOAD:
                // A download reply of -1 or 255 drops the queue head and asks for the next, so one
                // missing thumbnail does not stall the rest.
                if ((res == -1 || res == 255) && mDownloadList.size() > 0) {
                    mDownloadList.remove(0);
                    if (mDownloadList.size() > 0) {
                        downloadFile(mDownloadList.get(0));
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the thumbnail queue from the rows now shown. It keeps only 19-character names whose
     * hidden "_small" file does not exist yet, and starts the first download. Clearing first
     * discards whatever the previous chain still had queued.
     */
    public void searchAndDownloadList() {
        synchronized(this) {
            mDownloadList.clear();
            for (LocalPlaybackListAdapter.LocalVideoItem item : mDataAdapter.getData()) {
                String name = new String(item.getFileName()).trim();
                if (name.length() == 19) {
                    String filePath = CommonUtil.getPlaybackPath() + "/." + name.replace(".mp4", "_small");
                    if (!new File(filePath).exists()) {
                        mDownloadList.add(name);
                    }
                }
            }
            if (mDownloadList.size() > 0) {
                downloadFile(mDownloadList.get(0));
            }
            LogUtil.e("mDownloadList: " + mDownloadList.size());
        }
    }

    /**
     * The 30 ms pause runs on the calling thread before every request. The name's bytes go at the
     * start of a zeroed buffer sized like a record item, and that buffer is sent as the download
     * request; the reply arrives in DwonloadFileDataCB or getParamCB.
     */
    public void downloadFile(String fileName) {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        LogUtil.e("fileName: " + fileName);
        byte[] params = new byte[sdk_record_item_t.structSize()];
        System.arraycopy(fileName.getBytes(), 0, params, 0, fileName.length());
        netapi.GetParam(device.getCameraHandle(), SDK_CMD_RECORD_DWONLOAD, 0,
                params, sdk_record_item_t.structSize());
    }

    // 解析文件名，获取文件类型
    private int parseFileType(String fileName) {
        // The type is the single character just before ".mp4" in a 19-character name. For example,
        // a name ending "5.mp4" gives 5, which the car tile selects. Other lengths, and a
        // non-digit in that position, give 0.
        if (fileName.length() == 19 && fileName.endsWith(".mp4")) {
            try {
                int dotIndex = fileName.indexOf(".mp4");
                return Integer.parseInt(fileName.substring(dotIndex - 1, dotIndex));
            } catch (Exception e) {
                LogUtil.e("parseFileType error: " + e.getMessage());
                return 0;
            }
        }
        return 0;
    }

    private void filterByDate(String date) {
        // Re-filters with the current type selection.
        filterByDateAndType(date, mSelectTypes);
    }

    private void filterByType(Set<Integer> types) {
        // Re-filters the current day with the given types.
        filterByDateAndType(currentDate, types);
    }

    /**
     * Keeps records whose start date, formatted like currentDate, equals date and whose type digit
     * is in types; an empty set lets every type through. Rows keep the newest-first order of
     * mAllDataList.
     */
    private void filterByDateAndType(String date, Set<Integer> types) {
        ArrayList<LocalPlaybackListAdapter.LocalVideoItem> filteredList = new ArrayList<>();
        for (sdk_record_item_t item : mAllDataList) {
            String itemDate = String.format("%04d", item.startYear) + "-" + String.format("%02d", item.startMon) + "-" + String.format("%02d", item.startDay);
            int fileType = parseFileType(new String(item.name).trim());
            boolean dateMatch = itemDate.equals(date);
            boolean typeMatch = types.isEmpty() || types.contains(fileType);
            if (dateMatch && typeMatch) {
                filteredList.add(new LocalPlaybackListAdapter.LocalVideoItem(new String(item.name).trim(), "", fileType));
            }
        }
        updateList(filteredList);
    }

    /**
     * Must run on the UI thread, since it updates the adapter and views. A non-empty list hides
     * the empty-state image and starts a worker that waits 100 ms, then rebuilds the thumbnail
     * queue; an empty list shows the image instead.
     */
    private void updateList(ArrayList<LocalPlaybackListAdapter.LocalVideoItem> list) {
        mDataAdapter.setData(list);
        mDataAdapter.notifyDataSetChanged();
        if (list.size() > 0) {
            mHaveVideoImageView.setVisibility(View.GONE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    searchAndDownloadList();
                }
            }).start();

        } else {
            mHaveVideoImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bottom sheet in which each tile toggles a type digit: person 2, car 5, package 6, pet 7,
     * fire 8, cry 9. "All" and "Clear" both empty the selection. Changes go to a copy and reach
     * mSelectTypes only through Apply; dismissing the sheet discards them.
     */
    private void showFilterDialog() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_local_filter, null);
        TextView clearTv = view.findViewById(R.id.clear_tv);
        LinearLayout allTypeLl = view.findViewById(R.id.all_type_ll);
        LinearLayout personTypeLl = view.findViewById(R.id.person_type_ll);
        LinearLayout carTypeLl = view.findViewById(R.id.car_type_ll);
        LinearLayout parcelTypeLl = view.findViewById(R.id.package_type_ll);
        LinearLayout petTypeLl = view.findViewById(R.id.pet_type_ll);
        LinearLayout fireTypeLl = view.findViewById(R.id.fire_type_ll);
        LinearLayout cryTypeLl = view.findViewById(R.id.cry_type_ll);
        Button applyBtn = view.findViewById(R.id.apply_btn);

        final TextView allTv = allTypeLl.findViewById(R.id.all_type_tv);
        final TextView personTv = personTypeLl.findViewById(R.id.person_type_tv);
        final TextView carTv = carTypeLl.findViewById(R.id.car_type_tv);
        final TextView parcelTv = parcelTypeLl.findViewById(R.id.package_type_tv);
        final TextView petTv = petTypeLl.findViewById(R.id.pet_type_tv);
        final TextView fireTv = fireTypeLl.findViewById(R.id.fire_type_tv);
        final TextView cryTv = cryTypeLl.findViewById(R.id.cry_type_tv);

        // Working copy, so that cancelling leaves the applied filter unchanged.
        final Set<Integer> tempSelectTypes = new HashSet<>(mSelectTypes);
        updateFilterButtonBg(tempSelectTypes, allTypeLl, personTypeLl, carTypeLl, parcelTypeLl, petTypeLl, fireTypeLl, cryTypeLl, allTv, personTv, carTv, parcelTv, petTv, fireTv, cryTv);

        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempSelectTypes.clear();
                updateFilterButtonBg(tempSelectTypes, allTypeLl, personTypeLl, carTypeLl, parcelTypeLl, petTypeLl, fireTypeLl, cryTypeLl, allTv, personTv, carTv, parcelTv, petTv, fireTv, cryTv);
            }
        });

        allTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempSelectTypes.clear();
                updateFilterButtonBg(tempSelectTypes, allTypeLl, personTypeLl, carTypeLl, parcelTypeLl, petTypeLl, fireTypeLl, cryTypeLl, allTv, personTv, carTv, parcelTv, petTv, fireTv, cryTv);
            }
        });

        personTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTypeSelection(tempSelectTypes, 2);
                updateFilterButtonBg(tempSelectTypes, allTypeLl, personTypeLl, carTypeLl, parcelTypeLl, petTypeLl, fireTypeLl, cryTypeLl, allTv, personTv, carTv, parcelTv, petTv, fireTv, cryTv);
            }
        });

        carTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTypeSelection(tempSelectTypes, 5);
                updateFilterButtonBg(tempSelectTypes, allTypeLl, personTypeLl, carTypeLl, parcelTypeLl, petTypeLl, fireTypeLl, cryTypeLl, allTv, personTv, carTv, parcelTv, petTv, fireTv, cryTv);
            }
        });

        parcelTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTypeSelection(tempSelectTypes, 6);
                updateFilterButtonBg(tempSelectTypes, allTypeLl, personTypeLl, carTypeLl, parcelTypeLl, petTypeLl, fireTypeLl, cryTypeLl, allTv, personTv, carTv, parcelTv, petTv, fireTv, cryTv);
            }
        });

        petTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTypeSelection(tempSelectTypes, 7);
                updateFilterButtonBg(tempSelectTypes, allTypeLl, personTypeLl, carTypeLl, parcelTypeLl, petTypeLl, fireTypeLl, cryTypeLl, allTv, personTv, carTv, parcelTv, petTv, fireTv, cryTv);
            }
        });

        fireTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTypeSelection(tempSelectTypes, 8);
                updateFilterButtonBg(tempSelectTypes, allTypeLl, personTypeLl, carTypeLl, parcelTypeLl, petTypeLl, fireTypeLl, cryTypeLl, allTv, personTv, carTv, parcelTv, petTv, fireTv, cryTv);
            }
        });

        cryTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTypeSelection(tempSelectTypes, 9);
                updateFilterButtonBg(tempSelectTypes, allTypeLl, personTypeLl, carTypeLl, parcelTypeLl, petTypeLl, fireTypeLl, cryTypeLl, allTv, personTv, carTv, parcelTv, petTv, fireTv, cryTv);
            }
        });

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the selection and refilters the current day.
                dialog.dismiss();
                mSelectTypes.clear();
                mSelectTypes.addAll(tempSelectTypes);
                filterByType(mSelectTypes);
            }
        });

        // Full screen width, pinned to the bottom; the window attributes are set after show().
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void toggleTypeSelection(Set<Integer> types, int type) {
        // Adds the type if absent and removes it if present.
        if (types.contains(type)) {
            types.remove(type);
        } else {
            types.add(type);
        }
    }

    private void updateFilterButtonBg(Set<Integer> selectedTypes, LinearLayout allTypeLl, LinearLayout personTypeLl, LinearLayout carTypeLl, LinearLayout parcelTypeLl, LinearLayout petTypeLl, LinearLayout fireTypeLl, LinearLayout cryTypeLl, TextView allTv, TextView personTv, TextView carTv, TextView parcelTv, TextView petTv, TextView fireTv, TextView cryTv) {
        // The "All" tile is highlighted exactly when no type is selected. Each other tile is
        // highlighted when its digit is in the set, and every label stays black.
        Drawable selectedBg = getResources().getDrawable(R.drawable.filter_selected_bg_pb);
        Drawable normalBg = getResources().getDrawable(R.drawable.filter_bg_btn);
        allTypeLl.setBackground(selectedTypes.isEmpty() ? selectedBg : normalBg);
        allTv.setTextColor(getResources().getColor(R.color.black));
        personTypeLl.setBackground(selectedTypes.contains(2) ? selectedBg : normalBg);
        personTv.setTextColor(getResources().getColor(R.color.black));
        carTypeLl.setBackground(selectedTypes.contains(5) ? selectedBg : normalBg);
        carTv.setTextColor(getResources().getColor(R.color.black));
        parcelTypeLl.setBackground(selectedTypes.contains(6) ? selectedBg : normalBg);
        parcelTv.setTextColor(getResources().getColor(R.color.black));
        petTypeLl.setBackground(selectedTypes.contains(7) ? selectedBg : normalBg);
        petTv.setTextColor(getResources().getColor(R.color.black));
        fireTypeLl.setBackground(selectedTypes.contains(8) ? selectedBg : normalBg);
        fireTv.setTextColor(getResources().getColor(R.color.black));
        cryTypeLl.setBackground(selectedTypes.contains(9) ? selectedBg : normalBg);
        cryTv.setTextColor(getResources().getColor(R.color.black));
    }

    private void updateToolbarTitle() {
        // Title reads month.day without zero padding, followed by the weekday name.
        String weekDay = getWeekDay(currentDay);
        String dateStr = String.format("%d.%d ", currentMonth, currentDay) + weekDay;
        toolbarTitle.setText(dateStr);
    }

    private String getWeekDay(int day) {
        // The weekday comes from the currentYear, currentMonth and currentDay fields, with the
        // month shifted back to zero-based for Calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.set(currentYear, currentMonth - 1, currentDay);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        switch (weekDay) {
            case Calendar.SUNDAY:
                return getString(R.string.sunday);
            case Calendar.MONDAY:
                return getString(R.string.monday);
            case Calendar.TUESDAY:
                return getString(R.string.tuesday);
            case Calendar.WEDNESDAY:
                return getString(R.string.wednesday);
            case Calendar.THURSDAY:
                return getString(R.string.thursday);
            case Calendar.FRIDAY:
                return getString(R.string.friday);
            case Calendar.SATURDAY:
                return getString(R.string.saturday);
            default:
                return "";
        }
    }

    private void showDateDialog() {
        // Opens the date picker at the current day. Its calendar reports to this activity, so a
        // tap inside it reaches onCalendarSelect, which closes the dialog and queries the new day.
        mBackCurrentMonth = currentMonth;
        mDateDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_date_select, null);
        v.findViewById(R.id.date_left_iv).setOnClickListener(this);
        v.findViewById(R.id.date_right_iv).setOnClickListener(this);
        mTitileTextView = v.findViewById(R.id.titile);
        // currentYear is reset to the year last shown by the dialog header.
        currentYear = mSelectYear;
        mTitileTextView.setText(String.format("%04d", currentYear) + "-"
                + String.format("%02d", mBackCurrentMonth));
        mDateCalendarView = v.findViewById(R.id.calendarView);
        mDateCalendarView.scrollToCalendar(currentYear, currentMonth, currentDay);
        mDateCalendarView.setOnYearChangeListener(this);
        mDateCalendarView.setOnMonthChangeListener(this);
        mDateCalendarView.setOnCalendarSelectListener(this);

        mDateDialog.setCanceledOnTouchOutside(true);
        mDateDialog.setContentView(v);
        mDateDialog.show();
        Window window = mDateDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog width is four fifths of the screen; on a 1080-pixel-wide display that is 864
        // pixels.
        lp.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the calendar panel hides it and closes the date dialog if it is open.
            case R.id.SelectCalendar:
                mSelectCalendar.setVisibility(View.GONE);
                if (mDateDialog != null) {
                    mDateDialog.dismiss();
                    mDateDialog = null;
                }
                break;

            case R.id.date_left_iv:
                mDateCalendarView.scrollToPre();
                break;

            case R.id.date_right_iv:
                mDateCalendarView.scrollToNext();
                break;

            // The inline calendar's left arrow shows the selected month; each time that month is
            // 12, mLastYearCount grows and the displayed year is reduced by the count.
            case R.id.left_iv:
                mCalendarView.scrollToPre();
                int month = mCalendarView.getSelectedCalendar().getMonth();
                mBackCurrentMonth = month;
                if (month == 12) {
                    mLastYearCount++;
                }
                mSelectDate_tv.setText(String.format("%04d", mCalendarView.getSelectedCalendar().getYear() - mLastYearCount) + "-" + String.format("%02d", mBackCurrentMonth));
                break;

            case R.id.right_iv:
                mCalendarView.scrollToNext();
                mBackCurrentMonth = mCalendarView.getSelectedCalendar().getMonth();
                mSelectDate_tv.setText(String.format("%04d", mCalendarView.getSelectedCalendar().getYear()) + "-" + String.format("%02d", mBackCurrentMonth));
                break;
        }
    }

    @Override
    public void onClickListItem(int index) {
        synchronized (this) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastClickTime < 2000) {
                return;
            }
            lastClickTime = currentTimeMillis;

            CommonUtil.setDevice(device);
            try {
                if (mDataAdapter.getData() != null && mDataAdapter.getData().size() > index) {
                    LocalPlaybackListAdapter.LocalVideoItem item = mDataAdapter.getData().get(index);
                    sdk_record_item_t targetItem = null;
                    // Finds the full record by name; if no name matches, it falls back to the same
                    // index in mAllDataList.
                    for (sdk_record_item_t recordItem : mAllDataList) {
                        if (item.getFileName().equals(new String(recordItem.name).trim())) {
                            targetItem = recordItem;
                            break;
                        }
                    }
                    if (targetItem == null) {
                        if (mAllDataList.size() > index) {
                            targetItem = mAllDataList.get(index);
                        }
                    }
                    if (targetItem != null) {
                        // Clearing the queue ends the thumbnail chain, because the download
                        // callback returns when the queue is empty. The player gets the whole
                        // day's list in its static mDataList.
                        mDownloadList.clear();
                        LocalVideoPlayerActivity.mDataList.clear();
                        LocalVideoPlayerActivity.mDataList.addAll(mAllDataList);
                        Intent intent = new Intent(this, LocalVideoPlayerActivity.class);
                        intent.putExtra("FileName", new String(targetItem.name).trim());
                        intent.putExtra("index", index);
                        intent.putExtra("device_funmark", mSupportFunc);
                        startActivityForResult(intent, 0);
                    }
                }
            } catch (Exception e) {
                LogUtil.e("onClickListItem error: " + e.getMessage());
            }
        }
    }

    @Override
    public void onDeleteListItem(int index) {
        if (!Utils.checkBitData(mSupportFunc, ListDeviceStatus.FUNCTION_SUPPORT_DELETE_RECORD)
                || mDataAdapter.getData() == null || mDataAdapter.getData().size() <= index) {
            return;
        }
        mClickIndex = index;
        mDeleteCount = 60;
        handler.sendEmptyMessageDelayed(MSG_DELETE_COUNT, 1000);
        DialogUtils.getInstance().showWaitDialog(NewLocalPlaybackActivity.this, getString(R.string.is_loading), null);
        if (mDataAdapter.getData() != null) {
            mDataRecyclerView.closeMenu();
            sdk_fss_delete_file_request_t sdk_fss_delete_file_request_t = new sdk_fss_delete_file_request_t(mDataAdapter.getData().get(index).getFileName().getBytes());
            int len = sdk_fss_delete_file_request_t.structSize();
            byte[] pData = new byte[len];
            sdk_fss_delete_file_request_t.copt_data_to_array(pData);
            netapi.GetParam(device.getCameraHandle(), SDK_CMD_DELETE_RECORD_FILE, 0, pData, len);
        }
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        currentYear = calendar.getYear();
        currentMonth = calendar.getMonth();
        currentDay = calendar.getDay();
        currentDate = String.format("%04d", currentYear) + "-" + String.format("%02d", currentMonth) + "-" + String.format("%02d", currentDay);
        updateToolbarTitle();
        if (isClick) {
            if (mDateDialog != null) {
                mDateDialog.dismiss();
                mDateDialog = null;
                Message msg = new Message();
                msg.what = QUERY_SD_VIDEO;
                msg.obj = currentDate;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onYearChange(int year) {
        mSelectYear = year;
        if (mTitileTextView != null) {
            mTitileTextView.setText(String.format("%04d", mSelectYear) + "-"
                    + String.format("%02d", mBackCurrentMonth));
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        mBackCurrentMonth = month;
        if (mTitileTextView != null) {
            mTitileTextView.setText(String.format("%04d", mSelectYear) + "-"
                    + String.format("%02d", mBackCurrentMonth));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isEixt = true;
        stopWaitTimer();
        handler.removeCallbacksAndMessages(null);
        if (device != null) {
            device.unregAVListener(this);
            device.unregParamListener(this);
        }
        DialogUtils.getInstance().hideDialog();
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        if (mDateDialog != null) {
            mDateDialog.dismiss();
            mDateDialog = null;
        }
    }

}
