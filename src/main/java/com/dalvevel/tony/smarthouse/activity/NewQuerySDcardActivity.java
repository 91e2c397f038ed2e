/*
 * Lists the recordings on a camera's SD card for one chosen day, filters them by type, opens one
 * for playback or deletes it, and fetches a small thumbnail for each row. The activity reuses a
 * device connection that is already up or opens its own; with formView 0 it first wakes the device
 * and gets its password over HTTP. An IS_CONNECTED message carrying the "yyyy-MM-dd" date makes
 * the handler send the day's query, whose replies getParamCB parses into list, sorts and hands to
 * selectTypeList. That in turn starts a one-at-a-time thumbnail queue in mDownloadList, advanced
 * by DwonloadFileDataCB. SDK callbacks, timer tasks and helper threads share list and
 * mDownloadList under synchronized(this).
 */
package com.dalvevel.tony.smarthouse.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.haibin.calendarview.CalendarView;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.NewPlaybackActivity;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.adapter.NewPlayDataListAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.GetDeviceStatusBean;
import com.dalvevel.tony.smarthouse.bean.UserDeviceInfo;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.SlideRecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

public class NewQuerySDcardActivity extends BaseActivity implements View.OnClickListener, IAVListener, HttpResponceCallback
        , ParamListener, NewPlayDataListAdapter.NewPlayDataInterface, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {

    private final TextView mSelectTypeTv = null;
    private TextView mSelectTimeTv = null;
    private String currentDate;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private String dir = "";
    /**
     * Holds the filtered rows now on screen; clicks, deletes and thumbnail lookups index into its
     * data list. It is package-private so DownloadCompleteRunnable can refresh it.
     */
    NewPlayDataListAdapter mDataAdapter = null;
    private SlideRecyclerView mDataRecyclerView = null;

    private final int MSG_DELETE_SUCCESSFUL = 10003;
    private final int MSG_DELETE_FAILED = 10004;

    /**
     * Time of the first reconnect attempt in handler message 1; it is set once and not cleared, so
     * the two-minute limit counts from that first attempt.
     */
    private long requestTime = 0;

    private static final int IS_CONNECTED = 100;
    private static final int ONLINE = 1;

    private static final int QUERY_SD_VIDEO = 100001;

    private static final int DELAYED_GET_DISK_INFO = 65573;
    private static final int TIMEOUT = 5;

    /**
     * Extra wake-up requests allowed while the status poll keeps reporting 2; three at most.
     */
    private int weakCount = 3;
    /**
     * One budget of six retries, shared by failed wake-up calls and failed status calls in
     * onFailure.
     */
    private int netErrorCount = 6;
    private AlertDialog tipDialog = null;
    private String token;
    private String deviceUrl;
    private int formView;
    private final int holderWidth = 0;
    private int mClickIndex = -1;
    /**
     * Row waiting for a delete reply; MSG_DELETE_SUCCESSFUL removes this exact object from the
     * lists.
     */
    private NetStruct.sdk_record_item_t mClickItem = null;
    /**
     * Static, so every instance of this activity shares it; initView resets it to false before it
     * picks a connection.
     */
    private static boolean isOnline = false;

    private final boolean startDecodeImage = false;

    private final TextView backTextView = null;

    private final int curSelect = -1;

    public static boolean downComplete = false;

    private boolean mDownloadStatus = false;

    private Timer mWaitTimeoutTimer = null;
    private TimerTask mWaitTimeoutTimerTask = null;
    /**
     * Built with the no-argument constructor while the activity is created, so messages run on the
     * main thread's looper; SDK callbacks post here to move their work onto that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // 设备未在线时每5秒重新连接，超过2分钟则提示超时
                    if (isEixt) {
                        // onDestroy sets isEixt, which ends the reconnect loop at this point.
                        break;
                    }
                    // The first message 1 stamps the start. If the device is still not online when
                    // a message arrives more than 120000 ms later, for example at 125000 ms, the
                    // timeout toast is shown and no further retry is queued.
                    if (requestTime == 0) {
                        requestTime = System.currentTimeMillis();
                    }
                    if (System.currentTimeMillis() - requestTime > 120000) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.getInstance().showToast(getApplicationContext(), R.string.device_connect_out_of_time);
                                DialogUtils.getInstance().hideDialog();
                            }
                        });
                        break;
                    }
                    // Each pass queues the next try 5000 ms out before calling creatDev, so the
                    // loop goes on until CallBack_Event sets isOnline or the limit passes.
                    // Registering both listeners here covers a device that initView created
                    // without a password and without listeners.
                    if (!isOnline) {
                        handler.sendEmptyMessageDelayed(1, 5000);
                        device.regAVListener(NewQuerySDcardActivity.this);
                        device.regParamListener(NewQuerySDcardActivity.this);
                        device.creatDev(password);
                    }
                    break;
                }
                // Sent from getParamCB once record queries have failed more than ten times.
                case TIMEOUT: {
                    LogUtil.e("query no data");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.quary_no_data);
                        }
                    });
                    break;
                }
                case IS_CONNECTED:
                // Both kinds carry the day to search as a "yyyy-MM-dd" string in msg.obj; the
                // split below needs exactly three dash-separated numbers.
                case QUERY_SD_VIDEO: {
                    // Restarts the 60 s watchdog, so the wait dialog still closes if no reply ever
                    // comes.
                    startWaitTimer();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DialogUtils.getInstance().hideDialog();
                                DialogUtils.getInstance().showWaitDialog(NewQuerySDcardActivity.this, getString(R.string.is_searching));
                                // mShowDialog records whether the dialog is up; getParamCB tries
                                // to show it again while this is false.
                                mShowDialog = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                mShowDialog = false;
                            }
                        }
                    });
                    String date = (String) msg.obj;
                    String year = date.split("-")[0];
                    String month = date.split("-")[1];
                    String day = date.split("-")[2];
                    LogUtil.e("year = " + year + "month = " + month + "day = " + day);
                    // When the device is not online only the dialog is shown; the query goes out
                    // later, when CallBack_Event reports event 100 and posts this message again.
                    if (device != null && isOnline) {
                        // 查询当天 00:00:00 ~ 23:59:00 的录像
                        netapi.SearchRecordFile(device.getCameraHandle(),
                                Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), 0, 0, 0,
                                Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), 23, 59, 0);
                    }
                    break;
                }
                case DELAYED_GET_DISK_INFO: {
                    // Retry for a zero-capacity disk reply, posted 3000 ms after that reply by
                    // getParamCB.
                    netapi.GetParam(device.getCameraHandle(), NetStruct.SDK_CMD_DISK_INFORM, 0, null, 0);
                    break;
                }
                case MSG_DELETE_SUCCESSFUL: {
                    // Reached after getParamCB sees result 0 for the delete; cancelling the
                    // countdown keeps it from showing a timeout toast after the outcome is known.
                    if (handler.hasMessages(MSG_DELETE_COUNT)) {
                        handler.removeMessages(MSG_DELETE_COUNT);
                    }
                    DialogUtils.getInstance().hideDialog();
                    ToastUtils.getInstance().showToast(NewQuerySDcardActivity.this, getString(R.string.delete_device_record_successful), 5000);
                    synchronized (NewQuerySDcardActivity.this) {
                        // mClickItem is the row chosen for deletion. It is also taken out of the
                        // full list, so it stays gone when the filter is applied again.
                        NetStruct.sdk_record_item_t item = mClickItem;
                        list.remove(item);
                        mDownloadList.remove(item);
                        mDataAdapter.getData().remove(item);
                    }
                    mDataAdapter.notifyDataSetChanged();
                    break;
                }
                case MSG_DELETE_FAILED: {
                    if (handler.hasMessages(MSG_DELETE_COUNT)) {
                        handler.removeMessages(MSG_DELETE_COUNT);
                    }
                    DialogUtils.getInstance().hideDialog();
                    ToastUtils.getInstance().showToast(NewQuerySDcardActivity.this, getString(R.string.delete_device_record_fialed), 5000);
                    break;
                }
                case MSG_DELETE_COUNT: {
                    // 删除等待倒计时，归零则提示超时
                    mDeleteCount--;
                    // onDeleteListItem sets the count to 60 and posts the first tick after 1000
                    // ms, so the 60th tick, about 60 s later, brings it to 0 and ends the chain.
                    if (mDeleteCount == 0) {
                        DialogUtils.getInstance().hideDialog();
                        ToastUtils.getInstance().showToast(NewQuerySDcardActivity.this, getString(R.string.delete_device_record_timeout), 5000);
                        break;
                    }
                    handler.sendEmptyMessageDelayed(MSG_DELETE_COUNT, 1000);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Failed record-query replies for the current date; reset on connect and on each new date
     * pick, and compared with 10 in getParamCB.
     */
    private int connectTimes = 0;

    private final String mp4FileName = "";

    private final File file = null;
    private final File tmpFile = null;
    private FileOutputStream fos = null;
    /**
     * Every .mp4 record returned for the chosen day, across all reply pages; the adapter shows
     * only a filtered copy.
     */
    private final ArrayList<NetStruct.sdk_record_item_t> list = new ArrayList<NetStruct.sdk_record_item_t>();
    /**
     * Queue of file names still missing a thumbnail; the head is the one being requested, popped
     * when its image arrives or when the download result is 0xFF or -1.
     */
    private final ArrayList<String> mDownloadList = new ArrayList<String>();

    private LinearLayout mSelectCalendar = null;
    private ImageView mLeft_iv = null;
    private ImageView mRight_iv = null;
    private TextView mSelectDate_tv = null;
    private CalendarView mCalendarView = null;
    private Timer mWaitTimer = null;
    private TimerTask mWaitTimerTask = null;
    private TextView mHaveVideoTextView = null;

    private boolean mShowDialog = true;
    /**
     * -1 shows every row; 0 to 4 keep 19-character names that end in that digit followed by
     * ".mp4".
     */
    private int mSelectType = -1;

    private String password;

    private String deviceId;

    private int deviceType;

    private Device device;
    private long lastClickTime = 0;
    /**
     * Zero-capacity disk replies allowed before the format prompt: the first takes it to 1 and
     * retries, the second takes it to 0 and shows the prompt.
     */
    private int mDiskErrCnt = 2;

    private TextView mTitileTextView = null;
    private CalendarView mDateCalendarView = null;
    /**
     * Feature bit mask from the intent; only bit 20 is read here.
     */
    private long mSupportFunc = 0;
    private int mDeleteCount = 60;
    int findIndex = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView: it creates mDataAdapter, reads the intent extras and
        // sets the current date that initView formats and attaches to the list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_query_sdcard);
        initData();
        initView();
        initListener();
    }

    public void initData() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        mSelectYear = currentYear;
        // Calendar.MONTH counts from 0, so one is added to get the 1 to 12 used by the date text
        // and the device query.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        dir = Utils.getStoragePath(this);
        mDataAdapter = new NewPlayDataListAdapter(this);
        mDataAdapter.setInterface(this);
        Intent intent = getIntent();
        deviceType = intent.getIntExtra("device_type", 0);
        deviceId = intent.getStringExtra("device_id");
        password = intent.getStringExtra("device_passwd");
        formView = intent.getIntExtra("FromView", 0);
        mSupportFunc = intent.getLongExtra("device_funmark", 0);
        token = UserPreferenceUtils.read("deviceToken", "");
        int area_type = UserPreferenceUtils.read("area_type", 0);
        // 第20位：支持删除SD卡录像
        if (Utils.checkBitData(mSupportFunc, 20)) {
            mDataAdapter.setSupportDelete(true);
        }
        // The area_type preference picks the API base address; any value other than 1 and 99 gets
        // the same address as 0.
        if (1 == area_type) {
            deviceUrl = "http://api-a.example:8080/";
        } else if (area_type == 0) {
            deviceUrl = "http://api-b.example:8080/";
        } else if (99 == area_type) {
            deviceUrl = "http://api-c.example:8080/";
        } else {
            deviceUrl = "http://api-b.example:8080/";
        }

        // Only formView 0 takes the HTTP path: wake the device and fetch its info, whose reply in
        // onSuccess supplies the password and starts the message-1 connect loop.
        if (formView == 0) {
            RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl, token, deviceId, CommonReturnBean.class, this);
            RequestApiDataUtils.getInstance().getDeviceInfor(deviceUrl, token, deviceId, UserDeviceInfo.class, this);
        }

        // The dialog watchdog starts at once, before any search is running.
        startWaitTimer();
    }

    public void initView() {
        setStatusBar();
        setToolBar(0, R.string.SD_record, 0);
        setRightText(R.string.filter);
        // The back arrow first closes the calendar overlay if it is open; only a press with the
        // overlay hidden stops the watchdog and finishes.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectCalendar.getVisibility() == View.VISIBLE) {
                    mSelectCalendar.setVisibility(View.GONE);
                } else {
                    stopWaitTimer();
                    finish();
                }
            }
        });
        // Tapping the title opens the type filter sheet; picking an entry sets mSelectType and
        // refilters list without a new device query.
        toolbarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(NewQuerySDcardActivity.this, R.style.ActionSheetDialogStyle);
                LayoutInflater inflater = LayoutInflater.from(NewQuerySDcardActivity.this);
                View view = inflater.inflate(R.layout.dialog_type_filter, null);
                TextView all_type = view.findViewById(R.id.all_type);
                TextView type1 = view.findViewById(R.id.type1);
                TextView type2 = view.findViewById(R.id.type2);
                TextView type3 = view.findViewById(R.id.type3);
                TextView type4 = view.findViewById(R.id.type4);
                TextView type5 = view.findViewById(R.id.type5);

                all_type.setCompoundDrawables(null, null, null, null);
                type1.setCompoundDrawables(null, null, null, null);
                type2.setCompoundDrawables(null, null, null, null);
                type3.setCompoundDrawables(null, null, null, null);
                type4.setCompoundDrawables(null, null, null, null);
                type5.setCompoundDrawables(null, null, null, null);

                Drawable drawable = getResources().getDrawable(R.drawable.selected);
                // Bounds must be set before setCompoundDrawables, which does not size the drawable
                // itself; the mark then goes at the right of the entry matching mSelectType after
                // all marks were cleared.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                if (mSelectType == -1) {
                    all_type.setCompoundDrawables(null, null, drawable, null);
                } else if (mSelectType == 0) {
                    type1.setCompoundDrawables(null, null, drawable, null);
                } else if (mSelectType == 1) {
                    type2.setCompoundDrawables(null, null, drawable, null);
                } else if (mSelectType == 2) {
                    type3.setCompoundDrawables(null, null, drawable, null);
                } else if (mSelectType == 3) {
                    type4.setCompoundDrawables(null, null, drawable, null);
                } else if (mSelectType == 4) {
                    type5.setCompoundDrawables(null, null, drawable, null);
                }

                all_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mSelectType = -1;
                        selectTypeList();
                    }
                });

                type1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mSelectType = 0;
                        selectTypeList();
                    }
                });

                type2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mSelectType = 1;
                        selectTypeList();
                    }
                });

                type3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mSelectType = 2;
                        selectTypeList();
                    }
                });

                type4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mSelectType = 3;
                        selectTypeList();
                    }
                });

                type5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mSelectType = 4;
                        selectTypeList();
                    }
                });

                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(view);
                dialog.show();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // The sheet takes four fifths of the screen width, e.g. 864 px on a 1080 px wide
                // display, with its height fitted to the content.
                params.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        });

        mSelectTimeTv = findViewById(R.id.select_time_tv);
        // Zero padding makes month 3 read "03"; the handler splits this exact string on '-' to
        // build the search range.
        currentDate = String.format("%04d", currentYear) + "-" + String.format("%02d", currentMonth) + "-" + String.format("%02d", currentDay);
        mSelectTimeTv.setText(currentDate);

        mDataRecyclerView = findViewById(R.id.data_list_rv);
        mDataRecyclerView.setAdapter(mDataAdapter);
        mDataRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) mDataRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mSelectCalendar = findViewById(R.id.SelectCalendar);
        mLeft_iv = findViewById(R.id.left_iv);
        mRight_iv = findViewById(R.id.right_iv);
        mSelectDate_tv = findViewById(R.id.date_tv);
        mCalendarView = findViewById(R.id.calendarView);
        mHaveVideoTextView = findViewById(R.id.have_video_tv);

        // Reset before choosing a connection because the flag is static and may still hold another
        // instance's value.
        isOnline = false;

        // Without a password (formView 0 before the HTTP reply) the device object is only created
        // below; handler message 1 connects it later.
        if (null != password) {
            if (formView == 0) {
                // A shared device already at status 1 is reused: this activity registers its
                // listeners, posts the query for today at once and asks for time and disk info,
                // then returns without opening a connection.
                if (CameraFragment.longConnectDevice != null && CameraFragment.longConnectDevice.getCameraStatus() == 1) {
                    CameraFragment.longConnectDevice.regParamListener(this);
                    CameraFragment.longConnectDevice.regAVListener(this);
                    device = CameraFragment.longConnectDevice;
                    Message msg = new Message();
                    msg.what = IS_CONNECTED;
                    msg.arg1 = ONLINE;
                    LogUtil.e("currentDate: " + currentDate);
                    msg.obj = currentDate;
                    isOnline = true;
                    handler.sendMessage(msg);
                    long handle = device.getCameraHandle();
                    // 获取时区
                    netapi.GetParam(handle, NetStruct.SDK_PARAM_TIME, 0, null, 0);
                    // 获取SD卡容量
                    netapi.GetParam(handle, NetStruct.SDK_CMD_DISK_INFORM, 0, null, 0);
                    isEixt = false;
                    return;
                }
            } else {
                if (P2PVideoActivity.m_curCamera != null && P2PVideoActivity.m_curCamera.getCameraStatus() == 1) {
                    P2PVideoActivity.m_curCamera.regParamListener(this);
                    P2PVideoActivity.m_curCamera.regAVListener(this);
                    device = P2PVideoActivity.m_curCamera;
                    Message msg = new Message();
                    msg.what = IS_CONNECTED;
                    msg.arg1 = ONLINE;
                    LogUtil.e("currentDate: " + currentDate);
                    msg.obj = currentDate;
                    isOnline = true;
                    handler.sendMessage(msg);
                    long handle = device.getCameraHandle();
                    // formView 1 skips the disk-capacity request, so this path cannot lead to the
                    // format prompt.
                    if (formView != 1) {
                        // 获取SD卡容量
                        netapi.GetParam(handle, NetStruct.SDK_CMD_DISK_INFORM, 0, null, 0);
                    }
                    isEixt = false;
                    return;
                }
            }
            // No live shared device, so a new one is created and connected with the password; the
            // outcome arrives in CallBack_Event, and CommonUtil gets the same device, as
            // onClickListItem also does.
            device = new Device(deviceId);

            device.regAVListener(this);
            device.regParamListener(this);
            device.creatDev(password);
            CommonUtil.setDevice(device);
        } else {
            device = new Device(deviceId);
        }
        isEixt = false;
    }

    /**
     * Routes clicks to onClick and the overlay calendar's year, month and select events to this
     * activity, checking each view for null first.
     */
    public void initListener() {
        if (null != mSelectTypeTv)
            mSelectTypeTv.setOnClickListener(this);
        if (null != mSelectTimeTv)
            mSelectTimeTv.setOnClickListener(this);
        if (null != mSelectCalendar)
            mSelectCalendar.setOnClickListener(this);
        if (null != mLeft_iv)
            mLeft_iv.setOnClickListener(this);
        if (null != mRight_iv)
            mRight_iv.setOnClickListener(this);

        if (null != mCalendarView) {
            mCalendarView.setOnYearChangeListener(this);
            mCalendarView.setOnMonthChangeListener(this);
            mCalendarView.setOnCalendarSelectListener(this);
        }
    }

    /**
     * Builds the adapter's list from list under the lock; it updates views, so it runs on the main
     * thread, reached from dialog clicks and runOnUiThread.
     */
    public void selectTypeList() {
        ArrayList<NetStruct.sdk_record_item_t> typeList = new ArrayList<NetStruct.sdk_record_item_t>();
        synchronized (this) {
            for (int i = 0; i < list.size(); i++) {
                NetStruct.sdk_record_item_t item = list.get(i);
                String fileName = new String(item.name).trim();
                // Only 19-character names are filtered by type; any other name stays in every
                // view. With mSelectType 2, a 19-character name ending "2.mp4" in any letter case
                // is kept and one ending "1.mp4" is dropped.
                if (fileName.length() == 19) {
                    // sep is the row index on a match and -1 otherwise, so a match at index 0
                    // still counts.
                    int sep = fileName.toLowerCase().endsWith(mSelectType + ".mp4") ? i : -1;
                    if ((sep != -1) || (mSelectType == -1)) {
                        typeList.add(item);
                    }
                } else {
                    typeList.add(item);
                }
            }
        }
        mDataAdapter.setData(typeList);
        mDataAdapter.notifyDataSetChanged();
        if (typeList.size() > 0) {
            mHaveVideoTextView.setVisibility(View.GONE);
        } else {
            mHaveVideoTextView.setVisibility(View.VISIBLE);
        }
        // Thumbnail fetching runs on a new thread after 100 ms, since searchAndDownloadList checks
        // files on disk and downloadFile sleeps 30 ms per request.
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
    }

    /**
     * The task runs after 60 s and then every 60 s, hiding any wait dialog. Calling stopWaitTimer
     * first keeps at most one such timer alive.
     */
    private void startWaitTimer() {
        stopWaitTimer();
        synchronized (this) {
            mWaitTimer = new Timer();
            mWaitTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Runs on the Timer's own thread; any exception is dropped so it cannot
                        // end the timer.
                        DialogUtils.getInstance().hideDialog();
                    } catch (Exception e) {
                    }

                }
            };
            mWaitTimer.schedule(mWaitTimerTask, 60000, 60000);
        }
    }

    /**
     * 页面弹出框停止检测
     */
    private void stopWaitTimer() {
        // Same monitor as startWaitTimer, so a start and a stop from different threads cannot
        // interleave; clearing each field after cancel makes a repeated stop do nothing.
        synchronized (this) {
            if (null != mWaitTimerTask) {
                mWaitTimerTask.cancel();
                mWaitTimerTask = null;
            }
            if (null != mWaitTimer) {
                mWaitTimer.cancel();
                mWaitTimer = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the watchdog so its task does not fire once the activity is leaving.
        stopWaitTimer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // mLastYearCount grows by one each time stepping back lands on month 12, and the label
            // subtracts that count from the selected calendar's year.
            case R.id.left_iv:
                mCalendarView.scrollToPre();
                mBackCurrentMonth = mCalendarView.getSelectedCalendar().getMonth();
                if (mBackCurrentMonth == 12) {
                    mLastYearCount += 1;
                }
                mSelectDate_tv.setText(String.format("%04d", mCalendarView.getSelectedCalendar().getYear() - mLastYearCount) + "-" + String.format("%02d", mBackCurrentMonth));
                break;
            case R.id.right_iv:
                mCalendarView.scrollToNext();
                mBackCurrentMonth = mCalendarView.getSelectedCalendar().getMonth();
                mSelectDate_tv.setText(String.format("%04d", mCalendarView.getSelectedCalendar().getYear()) + "-" + String.format("%02d", mBackCurrentMonth));
                break;
            case R.id.select_time_tv:
                // The dialog opens on the current pick; mBackCurrentMonth is set to its month so a
                // click on a day of that month counts as a pick in onCalendarSelect, and
                // currentYear comes back from mSelectYear because browsing may have changed it.
                mBackCurrentMonth = currentMonth;
                mDateDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                LayoutInflater inflater = LayoutInflater.from(this);
                View calendarView = inflater.inflate(R.layout.dialog_date_select, null);
                calendarView.findViewById(R.id.date_left_iv).setOnClickListener(this);
                calendarView.findViewById(R.id.date_right_iv).setOnClickListener(this);
                mTitileTextView = calendarView.findViewById(R.id.titile);
                currentYear = mSelectYear;
                mTitileTextView.setText(String.format("%04d", currentYear) + "-" + String.format("%02d", mBackCurrentMonth));

                mDateCalendarView = calendarView.findViewById(R.id.calendarView);
                mDateCalendarView.getSelectedCalendar().setYear(currentYear);
                mDateCalendarView.getSelectedCalendar().setMonth(currentMonth);
                mDateCalendarView.getSelectedCalendar().setDay(currentDay);
                mDateCalendarView.scrollToCalendar(currentYear, currentMonth, currentDay);
                // This activity also listens to the dialog's calendar, so scrolling sets change
                // and a day click reaches onCalendarSelect.
                mDateCalendarView.setOnYearChangeListener(this);
                mDateCalendarView.setOnMonthChangeListener(this);
                mDateCalendarView.setOnCalendarSelectListener(this);
                mDateDialog.setCanceledOnTouchOutside(true);
                mDateDialog.setContentView(calendarView);
                mDateDialog.show();
                Window window = mDateDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
                break;
            // Tapping the overlay background hides it and drops any open date dialog.
            case R.id.SelectCalendar:
                mSelectCalendar.setVisibility(View.GONE);
                if (null != mDateDialog) {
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
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the overlay is open, Back only hides it; returning without super.onKeyDown skips
        // the default handling for that press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSelectCalendar.getVisibility() == View.VISIBLE) {
                mSelectCalendar.setVisibility(View.GONE);
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void CallBack_Event(long handle, long event_type) {
        LogUtil.e("");
        // 100：设备已连接
        if (event_type == 100) {
            // Event 100 posts IS_CONNECTED with the current date, so the handler sends the query
            // on its thread; msg.obj must be the date string it splits.
            Message msg = new Message();
            msg.what = IS_CONNECTED;
            msg.arg1 = ONLINE;
            msg.obj = currentDate;
            isOnline = true;
            connectTimes = 0;
            handler.sendMessage(msg);
            long cameraHandle = device.getCameraHandle();
            netapi.GetParam(cameraHandle, NetStruct.SDK_PARAM_TIME, 0, null, 0);
            device.setCameraStatus(1);

            // The disk-capacity request, which can lead to the format prompt, is skipped when
            // Utils.isXingweilai returns true or formView is 1.
            if (!Utils.isXingweilai(this)) {
                if (formView != 1) {
                    netapi.GetParam(cameraHandle, NetStruct.SDK_CMD_DISK_INFORM, 0, null, 0);
                }
            }
            LogUtil.e("AlarmHistoryActivity", "alarmHistroyActivity callBack event type = " + event_type);
        } else {
            // Any other event marks the device offline, which lets handler message 1 keep retrying
            // creatDev.
            isOnline = false;
            device.setCameraStatus(0);
        }
    }

    private static final int MSG_DELETE_COUNT = 100002;


    /**
     * Progress fields are package-private so DownloadProgressRunnable in the same package can read
     * them.
     */
    int recv_len;
    int total_len;
    NetStruct.pack_head_t packHead;
    /**
     * Header of the latest record-query reply; its count gives the number of records in that page.
     */
    private NetStruct.sdk_query_head_t queryHead;


    /**
     * Set by onYearChange and onMonthChange and cleared after the next onCalendarSelect, so the
     * selection event that follows a scroll is not taken as a pick.
     */
    boolean change = false;
    /**
     * Month the date dialog is showing; a clicked day counts as a pick only when its month equals
     * this.
     */
    private int mBackCurrentMonth = 0;

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        LogUtil.e(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + "----" + mBackCurrentMonth + ", isClick: " + isClick);
        boolean clearList = false;
        synchronized (this) {
            // With mBackCurrentMonth 5, clicking day 12 of month 5 picks it and starts a new
            // query; clicking a day of month 6 at the grid edge only moves the title to month 6
            // and sets mBackCurrentMonth to 6, so a second click on it picks it.
            if (!change && isClick && mBackCurrentMonth == calendar.getMonth()) {
                clearList = true;
                // list is emptied so the new day's reply pages do not mix with the old day's, and
                // connectTimes restarts the failure count.
                list.clear();
                connectTimes = 0;
                currentYear = calendar.getYear();
                currentMonth = calendar.getMonth();
                currentDay = calendar.getDay();
                // mSelectYear keeps the confirmed year for the next time the dialog opens.
                mSelectYear = currentYear;
                currentDate = String.format("%04d", currentYear) + "-" + String.format("%02d", currentMonth) + "-" + String.format("%02d", currentDay);
                if (null != mSelectTimeTv)
                    mSelectTimeTv.setText(currentDate);
                if (mTitileTextView != null) {
                    mTitileTextView.setText(currentDate);
                }
                mDateDialog.dismiss();
                mDateDialog = null;
                mSelectCalendar.setVisibility(View.GONE);
            } else if (!change && isClick) {
                mBackCurrentMonth = calendar.getMonth();
                currentYear = calendar.getYear();
                String title = String.format("%04d", currentYear) + "-" + String.format("%02d", calendar.getMonth());
                if (mTitileTextView != null) {
                    mTitileTextView.setText(title);
                }
            } else {
                mBackCurrentMonth = calendar.getMonth();
                currentYear = calendar.getYear();
                String title = String.format("%04d", currentYear) + "-" + String.format("%02d", calendar.getMonth());
                if (mTitileTextView != null) {
                    mTitileTextView.setText(title);
                }
            }
            change = false;

            if (clearList) {
                // The new query is posted 50 ms later through the handler, and the list scrolls
                // back to the top.
                Message msg = handler.obtainMessage(IS_CONNECTED);
                msg.obj = currentDate;
                handler.sendMessageDelayed(msg, 50);
                mDataRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onYearChange(int year) {
        LogUtil.e("year: " + year);
        change = true;
    }

    @Override
    public void onMonthChange(int year, int month) {
        LogUtil.e("year: " + year + ", month: " + month);
        change = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from playback, which emptied the thumbnail queue, fetching restarts on a new
        // thread after 100 ms.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("synchronized requestCode = " + requestCode + " resultCode = " + resultCode + data);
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
    }

    @Override
    public void setParamCB(long handle, int type, int chan, int result) {

    }

    @Override
    public void getParamCB(final long handle, int type, int chan, byte[] RecvDataBuf, int len, int result) {
        LogUtil.e("type:" + type + ", result: " + result + ", : size: " + len + ", SDK_CMD_DELETE_RECORD_FILE: 4133");
        // Replies to GetParam requests; type says which request is being answered and result
        // carries its status.
        switch (type) {
            case NetStruct.SDK_PARAM_TIME: // 时区
                if (chan == 0) {
                    LogUtil.e("tzone = " + new NetStruct.sdk_date_t(RecvDataBuf).tzone);
                }
                break;
            case NetStruct.SDK_CMD_RECORD_QUERY: // 录像查询
                LogUtil.e("QUERY SDCARD result = " + result);
                // Each negative result below adds one and retries after 50 ms, so after 11
                // failures the next reply of this type, whatever its result, ends the search with
                // the no-data toast.
                if (connectTimes > 10) {
                    handler.sendEmptyMessage(TIMEOUT);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.getInstance().hideDialog();
                        }
                    });
                    break;
                }
                // If showing the wait dialog failed before, it is tried again here.
                if (!mShowDialog) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DialogUtils.getInstance().showWaitDialog(NewQuerySDcardActivity.this, getString(R.string.is_searching));
                                mShowDialog = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                mShowDialog = false;
                            }
                        }
                    });
                }

                if (result < 0) {
                    connectTimes += 1;
                    Message msg = handler.obtainMessage(IS_CONNECTED);
                    msg.obj = currentDate;
                    // isOnline is set again so the handler's online check lets the retry through.
                    isOnline = true;
                    handler.sendMessageDelayed(msg, 50);
                    break;
                }

                queryHead = new NetStruct.sdk_query_head_t(RecvDataBuf);
                LogUtil.e("alarmHistoryActivity", "getParamCB queryHead.endflag: " + queryHead.endflag);
                LogUtil.e("SDK_CMD_RECORD_QUERY total--:" + queryHead.total);
                LogUtil.e("SDK_CMD_RECORD_QUERY index--:" + queryHead.index);
                LogUtil.e("SDK_CMD_RECORD_QUERY count--:" + queryHead.count + ", " + list.size());
                // stBuf is reused for every record; each 44-byte record is copied to its start,
                // and bytes 44 to 127 stay zero.
                byte[] stBuf = new byte[128];


                // 12字节头之后为每条44字节的录像记录
                int offset = 12;
                for (int i = 0; i < queryHead.count; i++) {
                    // A page that claims more records than its buffer holds stops at the last
                    // whole record; a 90-byte buffer holds one (12 + 44 = 56) but not two (100).
                    if (offset + 44 > RecvDataBuf.length) {
                        break;
                    }
                    System.arraycopy(RecvDataBuf, offset, stBuf, 0, 44);
                    offset += 44;

                    NetStruct.sdk_record_item_t recordItem = new NetStruct.sdk_record_item_t(stBuf);
                    LogUtil.e("SDK_CMD_RECORD_QUERY name:" + new String(recordItem.name));
                    LogUtil.e("SDK_CMD_RECORD_QUERY startYear:" + recordItem.startYear);
                    LogUtil.e("SDK_CMD_RECORD_QUERY startMon:" + recordItem.startMon);
                    LogUtil.e("SDK_CMD_RECORD_QUERY startDay:" + recordItem.startDay);
                    LogUtil.e("SDK_CMD_RECORD_QUERY startHour:" + recordItem.startHour);
                    LogUtil.e("SDK_CMD_RECORD_QUERY startMin:" + recordItem.startMin);
                    LogUtil.e("SDK_CMD_RECORD_QUERY startSec:" + recordItem.startSec);
                    LogUtil.e("SDK_CMD_RECORD_QUERY itemSize:" + recordItem.itemSize);
                    LogUtil.e("SDK_CMD_RECORD_QUERY ==========================================================end  \n");
                    // Only names containing ".mp4" are kept; pages append to list, which is
                    // emptied only when a new day is picked.
                    if (new String(recordItem.name).trim().contains(".mp4")) {
                        synchronized (this) {
                            list.add(recordItem);
                        }
                    }
                }


                LogUtil.e("alarmHistoryActivity", "list.size() = " + list.size() + ", queryHead.count: " + queryHead.count);
                // list.size() is never negative, so short of int overflow this test passes for
                // every page, and each page re-sorts the whole list and refreshes the screen.
                if (queryHead.count + list.size() >= queryHead.count) {
                    synchronized (this) {
                        // The sort is stable, so reversing first leaves records with equal start
                        // times in the reverse of their arrival order.
                        Collections.reverse(list);
                        Collections.sort(list, new Comparator<NetStruct.sdk_record_item_t>() {
                            @Override
                            public int compare(NetStruct.sdk_record_item_t o1, NetStruct.sdk_record_item_t o2) {
                                //按开始时间倒序排序
                                Date date1 = new Date(o1.startYear, o1.startMon, o1.startDay, o1.startHour, o1.startMin, o1.startSec);
                                // The deprecated Date constructor shifts year and month, but both
                                // sides get the same shift, so the comparison order is unaffected.
                                Date date2 = new Date(o2.startYear, o2.startMon, o2.startDay, o2.startHour, o2.startMin, o2.startSec);
                                return Long.compare(date2.getTime(), date1.getTime());
                            }
                        });
                    }
                    // A reply has arrived, so the watchdog is no longer needed.
                    stopWaitTimer();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.getInstance().hideDialog();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date());
                            if (list.size() > 0) {
                                mHaveVideoTextView.setVisibility(View.GONE);
                            } else {
                                mHaveVideoTextView.setVisibility(View.VISIBLE);
                            }
                            // selectTypeList applies the current filter and then starts the
                            // thumbnail queue.
                            selectTypeList();
                        }
                    });
                }
                break;
            case NetStruct.SDK_CMD_DELETE_RECORD_FILE: // 删除录像文件
                // Result 0 is success; either outcome goes to the handler, which clears the
                // countdown and, on success, updates the lists on the main thread.
                if (result == 0) {
                    handler.sendEmptyMessage(MSG_DELETE_SUCCESSFUL);
                } else {
                    handler.sendEmptyMessage(MSG_DELETE_FAILED);
                }
                break;
            case NetStruct.SDK_CMD_DISK_INFORM: // SD卡容量
                if (chan == 0) {
                    NetStruct.sdk_disk_t disk = new NetStruct.sdk_disk_t(RecvDataBuf);
                    // 容量为0时重试，多次后提示格式化
                    if ((byte) (disk.disk_state & 0xFF) != -1 && disk.total == 0 && (byte) (result & 0xFF) != -17) {
                        mDiskErrCnt--;
                        if (mDiskErrCnt != 0) {
                            // Retries go through the handler with a 3000 ms delay.
                            handler.sendEmptyMessageDelayed(DELAYED_GET_DISK_INFO, 3000);
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // An earlier prompt is dismissed first so only one format
                                    // dialog is open.
                                    if (tipDialog != null) {
                                        tipDialog.dismiss();
                                    }
                                    AlertDialog.Builder alert_info = new AlertDialog.Builder(NewQuerySDcardActivity.this);
                                    alert_info.setTitle(R.string.remind);
                                    alert_info.setMessage(R.string.The_memory_is_not_formatted_Is_it_formatted);
                                    alert_info.setPositiveButton(R.string.format, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //格式化，格式化慎用
                                            netapi.SetParam(handle, NetStruct.SDK_CMD_DISK_FORMAT, 1, null, 0);
                                        }
                                    });
                                    alert_info.setNegativeButton(R.string.cancel, null);
                                    tipDialog = alert_info.create();
                                    tipDialog.setCanceledOnTouchOutside(false);
                                    tipDialog.show();
                                }
                            });
                        }
                        // return has the same effect as break here, since nothing follows the
                        // switch.
                        return;
                    }
                }
                break;
            case NetStruct.SDK_CMD_RECORD_IMG_DOWNLOAD: // 下载缩略图
                // Results 0xFF and -1 drop the head name without a thumbnail and request the next
                // one; other results leave the queue to DwonloadFileDataCB.
                if (result == 0xFF || result == -1) {
                    synchronized (this) {
                        if (mDownloadList.size() > 0) {
                            mDownloadList.remove(0);
                        }
                        if (mDownloadList.size() > 0) {
                            downloadFile(mDownloadList.get(0));
                        }
                    }
                }
                break;
        }
    }

    private Dialog mDateDialog = null;
    private int mSelectYear = 0;
    private int mLastYearCount = 0;

    @Override
    public void DwonloadFileDataCB(long handle, byte[] data, int len) {
        LogUtil.e("handle: " + handle + ", data: " + data + ", " + data.length + ", size: " + len);
        // Only data for this activity's device handle is used, and it is matched against the queue
        // head inside the lock.
        if (handle == device.getCameraHandle()) {
            synchronized (this) {
                if (mDownloadList.size() <= 0) {
                    return;
                }
                String downloadFile = mDownloadList.get(0);
                NetStruct.file_pack_head_t packHead = new NetStruct.file_pack_head_t(data);
                LogUtil.e(new String(packHead.filename).trim() + ", downloadFile: " + downloadFile);
                // The reply names the image, so a queue head "X.mp4" matches a reply for "X.jpg";
                // a reply with any other name is ignored and the queue stays as it is.
                if (new String(packHead.filename).trim().equals(downloadFile.trim().replace(".mp4", ".jpg"))) {

                    // "X.jpg" is saved as ".X_small" in the playback folder, the same path
                    // searchAndDownloadList checks, so a stored thumbnail is not fetched again.
                    String filePath = CommonUtil.getPlaybackPath() + "/." + new String(packHead.filename).trim().replace(".jpg", "_small");
                    try {
                        LogUtil.e("filePath: " + filePath);
                        FileOutputStream thumbnailOut = new FileOutputStream(filePath);
                        // The finally closes the stream even if write fails; errors are only
                        // printed and the queue still moves on.
                        try {
                            thumbnailOut.write(packHead.data);
                            thumbnailOut.flush();
                        } finally {
                            thumbnailOut.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    ArrayList<NetStruct.sdk_record_item_t> arrayList = mDataAdapter.getData();
                    // findIndex is copied into rowIndex for the main-thread runnable. -1 means the
                    // row is no longer in the filtered list, so nothing is redrawn.
                    findIndex = -1;
                    // The row is found by name in the filtered list, since it may have moved or
                    // been filtered out after being queued.
                    for (int i = 0; i < arrayList.size(); i++) {
                        NetStruct.sdk_record_item_t item = arrayList.get(i);
                        String itemName = new String(item.name).trim();
                        if (itemName.equals(downloadFile)) {
                            findIndex = i;
                            break;
                        }
                    }
                    final int rowIndex = findIndex;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rowIndex == -1) {
                                return;
                            }
                            mDataAdapter.notifyItemChanged(rowIndex);
                        }
                    });
                    // Popping the head and then requesting the next keeps one thumbnail download
                    // in flight.
                    mDownloadList.remove(0);
                    LogUtil.e("DwonloadFileDataCB mDownloadList: " + mDownloadList.size());
                    if (mDownloadList.size() > 0) {
                        downloadFile(mDownloadList.get(0));
                    }
                }
            }
        }
    }

    /**
     * Set false once initView has chosen a connection and true in onDestroy; handler message 1
     * stops while it is true.
     */
    private boolean isEixt = false;

    @Override
    public void downloadDataCB(long handle, byte[] data, int len) {
        LogUtil.e("alarmHistroyActivity", "downloadDataCB");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("onDestroy");
        LogUtil.e("querySDcardActivity onDestroy onDestroy!!!");
        // With no device nothing was registered, so the rest of the teardown is skipped.
        if (device == null) {
            return;
        }
        DialogUtils.getInstance().hideDialog();
        stopWaitTimer();
        isEixt = true;
        queryHead = null;
        packHead = null;
        // A shared device from CameraFragment or P2PVideoActivity only loses this activity's
        // listeners and stays open; a device created here is also destroyed.
        if (formView == 0) {
            if (CameraFragment.longConnectDevice != null && device == CameraFragment.longConnectDevice) {
                CameraFragment.longConnectDevice.unregAVListener(this);
                CameraFragment.longConnectDevice.unregParamListener(this);
            } else if (device != null) {
                device.unregAVListener(this);
                device.unregParamListener(this);
                device.destroyDev();
                device = null;
            }
        } else {
            if (P2PVideoActivity.m_curCamera != null && device == P2PVideoActivity.m_curCamera) {
                P2PVideoActivity.m_curCamera.unregAVListener(this);
                P2PVideoActivity.m_curCamera.unregParamListener(this);
            } else if (device != null) {
                device.unregAVListener(this);
                device.unregParamListener(this);
                device.destroyDev();
                device = null;
            }

        }
        // Clearing the handler drops pending reconnect, retry and countdown messages, which would
        // otherwise use device after it is set to null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        device = null;
        setResult(106);
    }

    @Override
    public void AudioDataCB(long arg0, byte[] arg1, int arg2) {

    }

    @Override
    public void SearchDevice(byte[] arg0, int arg1) {

    }

    @Override
    public void VideoDataCB(long arg0, byte[] arg1) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onResponceStart(String url) {

    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onSuccess(String url, String objectToString, Object t) {
        // Replies are told apart by their URL path.
        if ("dm/device_operation/get_status?".equals(url)) {
            GetDeviceStatusBean bean = (GetDeviceStatusBean) t;
            if (bean.getRet_code() == 0) {
                // 2：设备休眠中，需要唤醒
                if (bean.getResult().getOn_line_status() == 2) {
                    // Status 2 triggers another wake-up, at most weakCount (three) times; each
                    // successful wake-up polls the status again after 2 s.
                    if (weakCount > 0) {
                        RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl, token, deviceId, CommonReturnBean.class, this);
                        weakCount--;
                    }
                }
            }
        } else if ("dm/device/get_device_infor?".equals(url)) {
            if (t != null && t instanceof UserDeviceInfo) {
                UserDeviceInfo userDeviceInfo = (UserDeviceInfo) t;
                // The password lets message 1 register and connect the device that initView
                // created without one.
                password = userDeviceInfo.getResult().getDevice_passwd();
                handler.sendEmptyMessage(1);
            }

        } else if ("dm/device_operation/wakeup_device".equals(url)) {
            callGetDeviceStatus();
        }
    }

    /**
     * The 2000 ms pause runs on a pool thread, giving the device time after the wake-up without
     * blocking the main thread.
     */
    private void callGetDeviceStatus() {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.e("getDeivceStatus 111");
                    Thread.sleep(2000);
                    LogUtil.e("getDeivceStatus 222");
                    RequestApiDataUtils.getInstance().getDeivceStatus(deviceUrl, token, deviceId, GetDeviceStatusBean.class, NewQuerySDcardActivity.this);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(String url, Throwable throwable, int statusCode, String strMsg) {
        // Both failures draw on one netErrorCount, so six retries in total are made across the two
        // calls.
        if ("dm/device_operation/wakeup_device".equals(url)) {
            if (netErrorCount > 0) {
                RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl, token, deviceId, CommonReturnBean.class, this);
                netErrorCount--;
            }
        } else if ("dm/device_operation/get_status?".equals(url)) {
            if (netErrorCount > 0) {
                callGetDeviceStatus();
                netErrorCount--;
            }
        }
    }

    @Override
    public void onClickListItem(int index) {
        synchronized (this) {
            // Clicks within 2000 ms of the last list click or delete are ignored, since both share
            // lastClickTime.
            long time = System.currentTimeMillis();
            if (time - lastClickTime < 2000) {
                return;
            }
            lastClickTime = time;
            CommonUtil.setDevice(device);
            try {
                if (null != mDataAdapter.getData() && mDataAdapter.getData().size() > index) {
                    NetStruct.sdk_record_item_t item = mDataAdapter.getData().get(index);
                    // Emptying the queue stops the thumbnail chain during playback;
                    // onActivityResult restarts it.
                    mDownloadList.clear();
                    Intent intent = new Intent(NewQuerySDcardActivity.this, NewPlaybackActivity.class);
                    intent.putExtra("FileName", new String(item.name).trim());
                    intent.putExtra("index", index);
                    intent.putExtra("device_funmark", mSupportFunc);
                    // Playback gets the whole filtered list through its static mDataList plus the
                    // clicked row's index, matching the order on screen.
                    NewPlaybackActivity.mDataList.clear();
                    NewPlaybackActivity.mDataList.addAll(mDataAdapter.getData());
                    startActivityForResult(intent, 0);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDeleteListItem(int index) {
        synchronized (this) {
            long time = System.currentTimeMillis();
            if (time - lastClickTime < 2000) {
                return;
            }
            lastClickTime = time;
            // The countdown starts before the request is sent, giving the device 60 s to answer.
            mClickIndex = index;
            mDeleteCount = 60;
            handler.sendEmptyMessageDelayed(MSG_DELETE_COUNT, 1000);
            DialogUtils.getInstance().showWaitDialog(NewQuerySDcardActivity.this, getString(R.string.is_loading), null);
            if (null != mDataAdapter.getData()) {
                // The row object is kept so the success handler can remove that same object from
                // every list.
                mClickItem = mDataAdapter.getData().get(index);
                mDataRecyclerView.closeMenu();
                // The request carries only the record's name and goes out through GetParam; the
                // reply returns in getParamCB as SDK_CMD_DELETE_RECORD_FILE.
                NetStruct.sdk_fss_delete_file_request_t request = new NetStruct.sdk_fss_delete_file_request_t(mDataAdapter.getData().get(index).name);
                byte[] requestBuf = new byte[NetStruct.sdk_fss_delete_file_request_t.structSize()];
                request.copt_data_to_array(requestBuf);
                netapi.GetParam(device.getCameraHandle(), NetStruct.SDK_CMD_DELETE_RECORD_FILE, 0,
                        requestBuf, requestBuf.length);
            }
        }
    }

    public void searchAndDownloadList() {
        synchronized (this) {
            // Rebuilds the queue from the rows now shown: names of 19 characters whose hidden
            // "_small" file in the playback folder does not exist yet.
            mDownloadList.clear();
            ArrayList<NetStruct.sdk_record_item_t> arrayList = mDataAdapter.getData();
            for (NetStruct.sdk_record_item_t item : arrayList) {
                String fileItem = new String(item.name).trim();
                if (fileItem.length() != 19) {
                    continue;
                }
                String fileRealName = fileItem.replace(".mp4", "_small");
                String thumbnailPath = CommonUtil.getPlaybackPath() + "/." + fileRealName;
                if (new File(thumbnailPath).exists()) {
                    continue;
                }
                mDownloadList.add(fileItem);
            }
            // Only the first name is requested here; DwonloadFileDataCB and the download result in
            // getParamCB request the rest one by one.
            if (mDownloadList.size() > 0) {
                downloadFile(mDownloadList.get(0));
            }
            LogUtil.e("mDownloadList: " + mDownloadList.size());
        }
    }

    public void downloadFile(String fileName) {
        try {
            // Each request waits 30 ms first, while callers hold the activity lock.
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        LogUtil.e("fileName: " + fileName);
        // The name goes into a zeroed buffer the size of a record struct, so the bytes after the
        // name stay zero.
        byte[] byData = new byte[NetStruct.sdk_record_item_t.structSize()];
        System.arraycopy(fileName.getBytes(), 0, byData, 0, fileName.length());
        netapi.GetParam(device.getCameraHandle(), NetStruct.SDK_CMD_RECORD_IMG_DOWNLOAD, 0,
                byData, byData.length);
    }
}
