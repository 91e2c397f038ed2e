/*
 * Shows one camera's cloud recordings for a chosen day and lets the user filter them by record
 * type and AI event bits, delete them, open playback, and pick another day from a calendar dialog.
 * Every request goes through RequestApiDataUtils with this activity as the callback, and onSuccess
 * dispatches on the request path. mAllData holds the whole day's list. selectTypeList rebuilds the
 * adapter's filtered list from it and then queues the names whose thumbnail is not yet on disk
 * into mDownloadList, which is fetched one file at a time by chaining each reply into the next
 * request. Callbacks that touch these two lists synchronize on the activity. The VIP flag from the
 * intent is replaced by the camera plus status reply, which is also saved per device.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.haibin.calendarview.CalendarView;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity_new.ZLHTCloudVideoPlayerActivity;
import com.dalvevel.tony.smarthouse.adapter.ZLHTCloudRecordNewAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CloudCamPlusStatusBean;
import com.dalvevel.tony.smarthouse.bean.CloudRecordImageBean;
import com.dalvevel.tony.smarthouse.bean.CloudRecordMonthInfoBean;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.QueryCloudInfo;
import com.dalvevel.tony.smarthouse.bean.QueryRecordBean;
import com.dalvevel.tony.smarthouse.helper.DownloadUtilHelper;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.StatusBarUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.SlideRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the click listener for every button and filter icon and as the listener for the
 * calendar dialog's year, month and day events, besides being the HTTP callback.
 */
public class ZLHTCloudRecordNewActivity extends BaseActivity implements HttpResponceCallback, View.OnClickListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarSelectListener {

    private final String TAG = "ZCRA";
    /**
     * Request code for the purchase screen; when it returns, onActivityResult asks for the camera
     * plus status again so the VIP tips follow the new state.
     */
    private final int RESULT_BUY_CODE = 10002;
    /**
     * When the player returns with this code, the names it deleted are dropped from mAllData.
     */
    private final int RESULT_PLAYBACK_CODE = 10003; // 跳转到回放结果的请求码
    private SlideRecyclerView mRecyclerView = null;
    private RelativeLayout mNotContentTipTextView = null;
    private TextView mDateTextView;
    private TextView mCloudServiceBtn;
    private RelativeLayout mVipTipLayout;
    private Button mBuyVipBtn;
    private String mDeviceId = null;
    /**
     * Value 1 hides the VIP tips. Any other value shows them unless they were closed less than ten
     * minutes ago.
     */
    private int mVipStatus = 0;
    private ZLHTCloudRecordNewAdapter mDataAdapter = null;
    /**
     * Full list of record file names for the loaded day, reversed from the server's order. Filters
     * never change it; only a new day query and deletions do.
     */
    private final ArrayList<String> mAllData = new ArrayList<>();
    /**
     * Queue of file names whose thumbnail file is missing locally. The head entry is the one whose
     * download request is in flight.
     */
    private final ArrayList<String> mDownloadList = new ArrayList<>();
    /**
     * Record type filter: -1 lets every type through, while the buttons set 1, 2 or 4.
     */
    private int mSelectType = -1;
    private Dialog mDateDialog = null;
    private TextView mTitileTextView = null;
    private CalendarView mDateCalendarView = null;
    /**
     * Also used as the year shown while the user pages the calendar dialog. mSelectYear keeps the
     * year of the loaded day, so requests for that day use mSelectYear.
     */
    private int currentYear = 0;
    private int mSelectYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;
    /**
     * Month shown in the calendar dialog, which can differ from currentMonth, the month of the
     * loaded day.
     */
    private int mBackCurrentMonth = 0;
    /**
     * Adapter position of the row whose thumbnail finished last, read by the posted
     * notifyItemChanged.
     */
    private int mDownloadIndex = -1;
    private int mCurSelectIndex = 0;
    private String mDeviceAlias = null;
    /**
     * 0x00FFFFFF is the sentinel for no AI filter. Otherwise the value is the OR of getFilterMask
     * results for the selected icons.
     */
    private long mAiType = 0x00FFFFFF;
    /**
     * Time of the last accepted list click, used for the two-second click guard.
     */
    private long requestTime = 0;
    // 筛选相关UI元素
    private RelativeLayout mFilterLl = null;
    private RelativeLayout mHideFilterRl = null;
    private Button mRecordUnlimitedBtn = null;
    private Button mPersonBtn = null;
    private Button mMdBtn = null;
    private Button mDoorBellBtn = null;
    private Button mAiUnlimitedBtn = null;
    private Button mHumanoidBtn = null;
    private Button mPetBtn = null;
    private Button mCarBtn = null;
    private RelativeLayout mCloudVipTipRl = null;
    private Button mCloseCloudVipTipBtn = null;
    private Button mBuyCloudVipBtn = null;
    private RelativeLayout mCloudVipTipCompareRl = null;
    private Button mBuyCloudVipCompareBtn = null;
    private TextView mCloseBuyCloudVipCompareTv = null;
    /**
     * True together with an empty mSelectedAiFilterIds means no AI filter; toggleAiFilter keeps
     * the two in step.
     */
    private boolean mAiFilterAll = true;
    private final Set<Integer> mSelectedAiFilterIds = new HashSet<>();
    /**
     * Entries in this array and FILTER_CIRCLE_IDS are matched by index, so index i here pairs with
     * the indicator at index i there and both arrays must keep the same order.
     */
    private static final int[] FILTER_IDS = new int[]{
            R.id.filter_all,
            R.id.filter_person,
            R.id.filter_car,
            R.id.filter_pet,
            R.id.filter_package,
            R.id.filter_fire,
            R.id.filter_other
    };
    private static final int[] FILTER_CIRCLE_IDS = new int[]{
            R.id.filter_all_circle,
            R.id.filter_person_circle,
            R.id.filter_car_circle,
            R.id.filter_pet_circle,
            R.id.filter_package_circle,
            R.id.filter_fire_circle,
            R.id.filter_other_circle
    };

    /**
     * initView must run before initData because initData reads the tip layouts and the recycler
     * view it looks up. Listeners are attached last, once the adapter exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation resources turn off the open transition; finish does the same for the
        // close.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_zlhtcloud_record_new);
        initView();
        initData();
        initListener();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the queue under the same lock the download callbacks use, so a late success
        // callback finds it empty and returns without chaining another request.
        synchronized (ZLHTCloudRecordNewActivity.this) {
            mDownloadList.clear();
        }
    }

    private void initView() {
        final int statusColor = getResources().getColor(R.color.cloud_record_list_bg);
        /* 设置状态栏底色颜色 */
        StatusBarUtils.setStatusBarColor(this, statusColor);
        /* 设置状态栏字体颜色 */
        StatusBarUtils.StatusBarLightMode(this);
        mRecyclerView = findViewById(R.id.zlht_cloud_recycleView);
        mNotContentTipTextView = findViewById(R.id.empty_tip_tv);
        mDateTextView = findViewById(R.id.date_tv);
        mCloudServiceBtn = findViewById(R.id.cloud_service_btn);
        mVipTipLayout = findViewById(R.id.vip_tip_layout);
        mBuyVipBtn = findViewById(R.id.buy_vip_btn);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ZLHTCloudRecordNewActivity.this, LinearLayoutManager.VERTICAL, false));
        // With change animations off, the notifyItemChanged sent after a thumbnail download
        // redraws the row without a cross-fade.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // 初始化筛选相关UI元素
        mFilterLl = findViewById(R.id.filter_ll);
        mHideFilterRl = findViewById(R.id.hide_filter_rl);
        // The view is looked up first and cast only if found, so a layout without this ID leaves
        // the field null; every later use checks for null. It starts selected because mSelectType
        // starts at -1.
        View recordUnlimitView = findViewById(R.id.video_unlimit_btn);
        if (recordUnlimitView != null) {
            mRecordUnlimitedBtn = (Button) recordUnlimitView;
            mRecordUnlimitedBtn.setSelected(true);
        }
        mPersonBtn = findViewById(R.id.person_btn);
        mMdBtn = findViewById(R.id.md_btn);
        mDoorBellBtn = findViewById(R.id.doorbell_btn);
        View aiUnlimitView = findViewById(R.id.ai_unlimit_btn);
        if (aiUnlimitView != null) {
            mAiUnlimitedBtn = (Button) aiUnlimitView;
            mAiUnlimitedBtn.setSelected(true);
        }
        mHumanoidBtn = findViewById(R.id.humanity_btn);
        mPetBtn = findViewById(R.id.pet_btn);
        mCarBtn = findViewById(R.id.car_btn);
        mCloudVipTipRl = findViewById(R.id.cloudvip_tip_rl);
        //添加云存储信息
        final String cloudInfoStr = getIntent().getStringExtra("CloudInfo");
        final Gson gson = new Gson();
        // Gson returns null for a missing extra, which skips the whole comparison-table block
        // below.
        final QueryCloudInfo cloudInfo = gson.fromJson(cloudInfoStr, QueryCloudInfo.class);
        if (cloudInfo != null) {
            TextView noVipDay = findViewById(R.id.no_vip_days_tv);
            TextView noVipTime = findViewById(R.id.no_vip_time_tv);
            TextView noVipRecordTime = findViewById(R.id.no_vip_record_time_tv);
            TextView hasVipDay = findViewById(R.id.vip_days_tv);
            TextView hasVipTime = findViewById(R.id.vip_time_tv);
            TextView hasVipRecordTime = findViewById(R.id.vip_record_time_tv);
            if (noVipDay != null) {
                // Fills the non-VIP and VIP columns of the comparison table with retention days,
                // record interval and clip length in seconds.
                noVipDay.setText(cloudInfo.getResult().getNon_vip_life_days() + " " + getString(R.string.days));
            }
            if (noVipTime != null) {
                noVipTime.setText(formatRecordInterval(cloudInfo.getResult().getNon_vip_record_interval()));
            }
            if (noVipRecordTime != null) {
                noVipRecordTime.setText(cloudInfo.getResult().getNon_vip_record_length() + " " + getString(R.string.second));
            }
            if (hasVipDay != null) {
                hasVipDay.setText(cloudInfo.getResult().getCloud_vip_life_days() + " " + getString(R.string.days));
            }
            if (hasVipTime != null) {
                hasVipTime.setText(formatRecordInterval(cloudInfo.getResult().getCloud_vip_record_interval()));
            }
            if (hasVipRecordTime != null) {
                hasVipRecordTime.setText(cloudInfo.getResult().getCloud_vip_record_length() + " " + getString(R.string.second));
            }
        }
        mCloseCloudVipTipBtn = findViewById(R.id.close_tip_btn);
        mBuyCloudVipBtn = findViewById(R.id.buy_cloud_vip_btn);
        mCloudVipTipCompareRl = findViewById(R.id.cloudvip_tip_compare_layout);
        mBuyCloudVipCompareBtn = findViewById(R.id.buy_cloud_vip_compare_btn);
        mCloseBuyCloudVipCompareTv = findViewById(R.id.close_cloud_vip_tv);
        // Sets the indicators and overlay buttons to the initial state, where the all-events entry
        // is selected.
        updateFilterSelection();
        syncOverlayAiButtons();
    }

    /**
     * A null or zero interval shows the "none" text. A value such as 30 shows "30 " followed by
     * the seconds string.
     */
    private String formatRecordInterval(Integer interval) {
        if (interval == null || interval == 0) {
            return getString(R.string.record_interval_none);
        }
        return interval + " " + getString(R.string.second);
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the month gets +1; March gives 2 and is stored as 3.
        // The first list query is for today.
        currentYear = mSelectYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        updateDateDisplay();

        mDeviceId = getIntent().getStringExtra("device_id");
        mDeviceAlias = getIntent().getStringExtra("device_alias");
        mVipStatus = getIntent().getIntExtra("Cloud_vip", 0);
        String mToken = UserPreferenceUtils.read("zlht_cloud_token", "");
        // Both requests are asynchronous. Their replies arrive in onSuccess under the query_record
        // and get_cam_plus_status paths.
        RequestApiDataUtils.getInstance().queryCloudRecord("", mToken, mDeviceId, "" + currentYear, "" + currentMonth, "" + currentDay, QueryRecordBean.class, ZLHTCloudRecordNewActivity.this);
        RequestApiDataUtils.getInstance().getCameraPlusStatus(null, mToken, mDeviceId, CloudCamPlusStatusBean.class, ZLHTCloudRecordNewActivity.this);
        // Both branches hide both tips here. They are shown only from the get_cam_plus_status
        // reply.
        if (mVipStatus == 1) {
            if (mVipTipLayout != null)
                mVipTipLayout.setVisibility(View.GONE);
            if (mCloudVipTipRl != null)
                mCloudVipTipRl.setVisibility(View.GONE);
        } else {
            if (mVipTipLayout != null)
                mVipTipLayout.setVisibility(View.GONE);
            if (mCloudVipTipRl != null)
                mCloudVipTipRl.setVisibility(View.GONE);
        }
        mDataAdapter = new ZLHTCloudRecordNewAdapter(ZLHTCloudRecordNewActivity.this);
        // Row taps open the player and swipe-delete taps ask for confirmation, through the two
        // handlers below.
        mDataAdapter.setOnItemClickListener(this::onClickListItem);
        mDataAdapter.setOnDeleteItemClickListener(this::onDeleteListItem);
        mRecyclerView.setAdapter(mDataAdapter);
    }

    //刷新日期
    private void updateDateDisplay() {
        if (mDateTextView == null) {
            return;
        }
        String weekStr = getWeekDay(currentYear, currentMonth, currentDay);
        // For month 3, day 5 the label reads "3.5 " followed by the weekday name.
        mDateTextView.setText(currentMonth + "." + currentDay + " " + weekStr);
    }

    private String getWeekDay(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // month - 1 converts to Calendar's zero-based month. The array starts with Sunday because
        // DAY_OF_WEEK gives 1 for Sunday.
        cal.set(year, month - 1, day);
        String[] weekDays = new String[]{getString(R.string.sunday), getString(R.string.monday), getString(R.string.tuesday), getString(R.string.wednesday), getString(R.string.thursday), getString(R.string.friday), getString(R.string.saturday)};
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 1..7 -> 0..6
        return weekDays[w];
    }

    /**
     * All buttons share onClick, which dispatches by view ID. The icons in FILTER_IDS reach its
     * final else branch.
     */
    private void initListener() {
        if (mRecordUnlimitedBtn != null)
            mRecordUnlimitedBtn.setOnClickListener(this);
        if (mPersonBtn != null)
            mPersonBtn.setOnClickListener(this);
        if (mMdBtn != null)
            mMdBtn.setOnClickListener(this);
        if (mDoorBellBtn != null)
            mDoorBellBtn.setOnClickListener(this);
        if (mAiUnlimitedBtn != null)
            mAiUnlimitedBtn.setOnClickListener(this);
        if (mHumanoidBtn != null)
            mHumanoidBtn.setOnClickListener(this);
        if (mPetBtn != null)
            mPetBtn.setOnClickListener(this);
        if (mCarBtn != null)
            mCarBtn.setOnClickListener(this);
        if (mCloseCloudVipTipBtn != null)
            mCloseCloudVipTipBtn.setOnClickListener(this);
        if (mBuyCloudVipBtn != null)
            mBuyCloudVipBtn.setOnClickListener(this);
        if (mBuyCloudVipCompareBtn != null)
            mBuyCloudVipCompareBtn.setOnClickListener(this);
        if (mCloseBuyCloudVipCompareTv != null)
            mCloseBuyCloudVipCompareTv.setOnClickListener(this);
        if (mCloudServiceBtn != null) {
            mCloudServiceBtn.setOnClickListener(this);
        }
        if (mBuyVipBtn != null) {
            mBuyVipBtn.setOnClickListener(this);
        }
        if (mHideFilterRl != null)
            mHideFilterRl.setOnClickListener(v -> {
                if (mFilterLl != null && mFilterLl.getVisibility() == View.VISIBLE) {
                    mFilterLl.setVisibility(View.GONE);
                }
            });
        // 返回按钮
        View backIv = findViewById(R.id.back_iv);
        if (backIv != null)
            backIv.setOnClickListener(v -> onBackPressed());
        // 日历按钮
        View calendarIv = findViewById(R.id.calendar_iv);
        if (calendarIv != null)
            calendarIv.setOnClickListener(this);
        if (mDateTextView != null)
            mDateTextView.setOnClickListener(this);
        for (int filterId : FILTER_IDS) {
            View filterView = findViewById(filterId);
            if (filterView != null) {
                filterView.setOnClickListener(this);
            }
        }
    }

    /**
     * Start and progress callbacks are not used by this screen.
     */
    @Override
    public void onResponceStart(String postPath) {

    }

    @Override
    public void onLoading(String postPath, long total, long current) {

    }

    @Override
    public void onSuccess(final String postPath, String responseString, Object responseObject) {
        // View changes below are posted with runOnUiThread, so this callback can run on another
        // thread. Branches match the exact request path, including its trailing "?".
        LogUtil.e(TAG, "apiName: " + postPath);
        if ("aicloud/cloud_storage/app/v1/query_record?".equals(postPath)) {
            final QueryRecordBean listInfo = (QueryRecordBean) responseObject;
            // mAllData is cleared for every list reply. The adapter is rebuilt only when ret_code
            // is 0.
            mAllData.clear();
            if (listInfo.getRet_code() == 0) {
                if (listInfo.getResult().getRecord_list() != null) {
                    mAllData.addAll(listInfo.getResult().getRecord_list());
                    // Reversing makes the list show the record_list entries in the opposite order
                    // from the server's.
                    Collections.reverse(mAllData);
                }
                runOnUiThread(() -> {
                    if (listInfo.getResult().getRecord_list() == null || listInfo.getResult().getRecord_list().size() == 0) {
                        if (mNotContentTipTextView != null)
                            mNotContentTipTextView.setVisibility(View.VISIBLE);
                        if (mRecyclerView != null)
                            mRecyclerView.setVisibility(View.GONE);
                    } else {
                        if (mNotContentTipTextView != null)
                            mNotContentTipTextView.setVisibility(View.GONE);
                        if (mRecyclerView != null)
                            mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // Runs on the UI thread because it replaces the adapter data and notifies the
                    // view.
                    selectTypeList();
                });
            }
        } else if ("aicloud/cloud_storage/app/v1/get_image_download_url?".equals(postPath)) {
            final CloudRecordImageBean urlBean = (CloudRecordImageBean) responseObject;
            if (urlBean.getRet_code() == 0) {
                String imageUrl = null;
                String imageName = null;
                if (urlBean.getResult() != null && urlBean.getResult().values() != null) {
                    // The loop keeps the last key it visits. If the map holds several entries,
                    // only that one is downloaded.
                    for (String key : urlBean.getResult().keySet()) {
                        imageName = key;
                        imageUrl = urlBean.getResult().get(key);
                    }
                    if (imageName != null && imageUrl != null) {
                        // The file is saved as a dot-prefixed name in the cloud download folder,
                        // the same path searchAndDownloadList tests, so a downloaded thumbnail is
                        // not queued again.
                        DownloadUtilHelper.get().download(imageUrl, CommonUtil.getDownloadCloudPath() + "/." + imageName, new DownloadUtilHelper.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                synchronized (ZLHTCloudRecordNewActivity.this) {
                                    if (mDownloadList.isEmpty()) {
                                        return;
                                    }
                                    // Treats the queue head as the file just downloaded and
                                    // refreshes the first adapter row with the same name.
                                    final String fileName = mDownloadList.get(0);
                                    for (int i = 0; i < mDataAdapter.getData().size(); i++) {
                                        if (fileName.equals(mDataAdapter.getData().get(i))) {
                                            mDownloadIndex = i;
                                            runOnUiThread(() -> mDataAdapter.notifyItemChanged(mDownloadIndex));
                                            break;
                                        }
                                    }
                                    // Pops the head and requests the next name, so at most one
                                    // thumbnail request runs at a time.
                                    mDownloadList.remove(0);
                                    if (mDownloadList.size() > 0) {
                                        requestDownloadImage(mDownloadList.get(0));
                                    }
                                }
                            }

                            @Override
                            public void onDownloading(int progress) {

                            }

                            @Override
                            public void onDownloadFailed() {
                                synchronized (ZLHTCloudRecordNewActivity.this) {
                                    try {
                                        // A failed download skips to the next name. On an empty
                                        // queue, remove(0) throws IndexOutOfBoundsException, which
                                        // the catch absorbs.
                                        mDownloadList.remove(0);
                                        if (mDownloadList.size() > 0) {
                                            requestDownloadImage(mDownloadList.get(0));
                                        }
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                }
                            }
                        });
                        // Returning here keeps the skip-to-next block below from also running,
                        // which would drop a second queue entry.
                        return;
                    }
                }
            }
            // A non-zero ret_code, or a reply without a usable image URL, also skips to the next queued file.
            synchronized (ZLHTCloudRecordNewActivity.this) {
                try {
                    mDownloadList.remove(0);
                    if (mDownloadList.size() > 0) {
                        requestDownloadImage(mDownloadList.get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("aicloud/cloud_storage/app/v1/query_month_record?".equals(postPath)) {
            final CloudRecordMonthInfoBean monthInfoBean = (CloudRecordMonthInfoBean) responseObject;
            if (monthInfoBean != null && monthInfoBean.getRet_code() == 0) {
                // The marks are applied only when responseString equals the dialog's year and
                // month, such as the year followed by "-3" for March. A reply for a month already
                // paged away from is ignored.
                if ((currentYear + "-" + mBackCurrentMonth).equals(responseString)) {
                    // 在日历上标记有云存储录像的日期
                    runOnUiThread(() -> {
                        if (mDateCalendarView != null) {
                            // Old marks are cleared first, so days from a previously shown month
                            // don't stay highlighted.
                            mDateCalendarView.clearSchemeDate();
                            Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
                            for (String mDay : monthInfoBean.getResult().keySet()) {
                                int status = monthInfoBean.getResult().get(mDay);
                                // Only days whose status is 1 get an orange mark. The map key
                                // follows getCalendarViewKey's zero-padded form.
                                if (status == 1) {
                                    // 找出所有有云存储的天
                                    int selectMonth = mBackCurrentMonth;
                                    int selectYear = currentYear;
                                    int day = Integer.parseInt(mDay);
                                    map.put(getCalendarViewKey(selectYear, selectMonth, day), getSchemeCalendar(selectYear, selectMonth, day, getResources().getColor(R.color.orange), "", 1));
                                }
                            }
                            mDateCalendarView.addSchemeDate(map);
                        }
                    });
                }
            }
        } else if ("aicloud/store/app/v1/get_cam_plus_status?".equals(postPath)) {
            final CloudCamPlusStatusBean bean = (CloudCamPlusStatusBean) responseObject;
            if (bean.getRet_code() == 0 && bean.getResult() != null) {
                // Status and expiry are stored under keys prefixed by the device ID. The expiry is
                // saved only when it is positive.
                mVipStatus = bean.getResult().getCam_plus_status();
                UserPreferenceUtils.save(mDeviceId + "_vip_status", mVipStatus);
                final long timestamp = bean.getResult().getExpire_timestamp();
                if (timestamp > 0) {
                    UserPreferenceUtils.save(mDeviceId + "_vip_timestamp", timestamp);
                }
                runOnUiThread(() -> {
                    if (mVipStatus == 1) {
                        if (mVipTipLayout != null)
                            mVipTipLayout.setVisibility(View.GONE);
                        if (mCloudVipTipRl != null) {
                            mCloudVipTipRl.setVisibility(View.GONE);
                        }
                    } else {
                        // closeTime is the millisecond time saved by the close button, or "0" if
                        // it was never closed. The tip returns after 10 * 60 * 1000 = 600000 ms,
                        // so a reply five minutes after closing leaves it hidden.
                        String closeTimeStr = UserPreferenceUtils.read(mDeviceId + "_closeTime", "0");
                        long closeTime = Long.parseLong(closeTimeStr);
                        if (closeTime + 10 * 60 * 1000 < System.currentTimeMillis() || Long.parseLong(closeTimeStr) == 0) {
                            if (mCloudVipTipRl != null) {
                                mCloudVipTipRl.setVisibility(View.VISIBLE);
                            }
                            if (mVipTipLayout != null)
                                mVipTipLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else if ("aicloud/cloud_storage/app/v1/delete_record?".equals(postPath)) {
            final CommonReturnBean deleteRecord = (CommonReturnBean) responseObject;
            // For deletions, responseString carries the deleted file name. The first equal entry
            // is removed from mAllData, and the local ".name.mp4bak" and ".name" files are
            // deleted.
            runOnUiThread(() -> {
                DialogUtils.getInstance().hideDialog();
                if (deleteRecord.getRet_code() == 0) {
                    synchronized (ZLHTCloudRecordNewActivity.this) {
                        for (String fileStr : mAllData) {
                            if (fileStr.equals(responseString)) {
                                mAllData.remove(fileStr);
                                break;
                            }
                        }
                    }
                    String path = CommonUtil.getDownloadCloudPath() + "/." + responseString + ".mp4bak";
                    File bakFile = new File(path);
                    if (bakFile.exists()) {
                        bakFile.delete();
                    }
                    path = CommonUtil.getDownloadCloudPath() + "/." + responseString;
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.closeMenu();
                    }
                    // Rebuilding the filtered list also restarts the thumbnail queue. The empty
                    // check comes after it because it reads the rebuilt adapter data.
                    selectTypeList();
                    if (mDataAdapter.getData().isEmpty()) {
                        if (mNotContentTipTextView != null)
                            mNotContentTipTextView.setVisibility(View.VISIBLE);
                        if (mRecyclerView != null)
                            mRecyclerView.setVisibility(View.GONE);
                    }
                    ToastUtils.getInstance().showToast(ZLHTCloudRecordNewActivity.this, R.string.delete_success);
                } else {
                    ToastUtils.getInstance().showToast(ZLHTCloudRecordNewActivity.this, getString(R.string.system_error_delete_devices_failed) + "[" + deleteRecord.getErr_msg() + ":" + deleteRecord.getRet_code() + "]");
                }
            });
        }
    }

    @Override
    public void onFailure(String postPath, Throwable perror, int status, String errorString) {
        LogUtil.e("apiName: " + postPath + ", " + errorString);
        runOnUiThread(() -> {
            // Only delete failures need the wait dialog hidden, because only the delete flow shows
            // one.
            if ("aicloud/cloud_storage/app/v1/delete_record?".equals(postPath)) {
                DialogUtils.getInstance().hideDialog();
            }
            if ("aicloud/cloud_storage/app/v1/query_month_record?".equals(postPath)) {
                Gson gson = new Gson();
                try {
                    // 只截取第一个JSON对象进行解析
                    int index = errorString.indexOf("}");
                    String json;
                    // For text such as "{...}{...}", the substring ends at the first closing
                    // brace. If the cut text does not parse, the catch falls back to searching the
                    // raw text for "2011".
                    if (index > 0) {
                        json = errorString.substring(0, index + 1);
                    } else {
                        json = errorString;
                    }
                    final CommonReturnBean retObj = gson.fromJson(json, CommonReturnBean.class);
                    // Return code 2011 shows the expired-video message. Any other code shows the
                    // network error together with the raw text.
                    if (retObj.getRet_code() == 2011) {
                        ToastUtils.getInstance().showToast(ZLHTCloudRecordNewActivity.this, R.string.The_video_has_expired);
                    } else {
                        ToastUtils.getInstance().showToast(ZLHTCloudRecordNewActivity.this, getString(R.string.network_error) + "(" + errorString + ")");
                    }
                } catch (Exception e) {
                    if (errorString.contains("2011")) {
                        ToastUtils.getInstance().showToast(ZLHTCloudRecordNewActivity.this, R.string.The_video_has_expired);
                    } else {
                        ToastUtils.getInstance().showToast(ZLHTCloudRecordNewActivity.this, getString(R.string.network_error) + "(" + errorString + ")");
                    }
                }
                return;
            }
            ToastUtils.getInstance().showToast(ZLHTCloudRecordNewActivity.this, getString(R.string.network_error) + "(" + errorString + ")");
        });
    }

    /**
     * Clicks less than 2000 ms after the last accepted one are dropped. The check runs under the
     * activity lock so two quick taps can't both open the player.
     */
    public void onClickListItem(final int index) {
        synchronized (ZLHTCloudRecordNewActivity.this) {
            if (System.currentTimeMillis() - requestTime < 2 * 1000) {
                return;
            }
            requestTime = System.currentTimeMillis();
            if (mDataAdapter.getData() != null && mDataAdapter.getData().size() > index) {
                mCurSelectIndex = index;
                mDataAdapter.markAsRead(index);
                // The player's static lists are shared. They are cleared before filling, so it
                // sees only the current filtered list, and mDeleteFileArrayList collects only this
                // session's deletions for onActivityResult.
                ZLHTCloudVideoPlayerActivity.mDataList.clear();
                ZLHTCloudVideoPlayerActivity.mDeleteFileArrayList.clear();
                ZLHTCloudVideoPlayerActivity.mDataList.addAll(mDataAdapter.getData());
                ZLHTCloudVideoPlayerActivity.mVipStatus = (mVipStatus == 1);
                Intent myIntent = new Intent(ZLHTCloudRecordNewActivity.this, ZLHTCloudVideoPlayerActivity.class);
                myIntent.putExtra("index", index);
                // mSelectYear is passed rather than currentYear because currentYear may still hold
                // a year the user browsed to in the dialog.
                myIntent.putExtra("year", mSelectYear);
                myIntent.putExtra("month", currentMonth);
                myIntent.putExtra("day", currentDay);
                myIntent.putExtra("device_id", mDeviceId);
                myIntent.putExtra("Cloud_vip", mVipStatus);
                startActivityForResult(myIntent, RESULT_PLAYBACK_CODE); // 使用 startActivityForResult
            }
        }
    }

    /**
     * Checks that pos is inside the adapter data, then asks for confirmation. The reply lands in
     * onSuccess's delete branch, which hides the wait dialog shown here.
     */
    public void onDeleteListItem(final int pos) {
        if (mDataAdapter.getData() == null || mDataAdapter.getData().size() <= pos) {
            return;
        }
        final String fileName = mDataAdapter.getData().get(pos);
        DialogUtils.getInstance().showAskDialog(ZLHTCloudRecordNewActivity.this, getString(R.string.remind), getString(R.string.sure_to_delete_the_cloud_video), new DialogUtils.DialogNewCallback() {
            @Override
            public void exectEvent() {
                if (mRecyclerView != null) {
                    mRecyclerView.closeMenu();
                }
                DialogUtils.getInstance().showWaitDialog(ZLHTCloudRecordNewActivity.this, getString(R.string.is_loading), null);
                // Uses the loaded day's year, month and day together with the file name taken
                // before the dialog opened.
                RequestApiDataUtils.getInstance().deleteCloudRecord(null, UserPreferenceUtils.read("zlht_cloud_token", ""), mDeviceId, mSelectYear, currentMonth, currentDay, fileName, CommonReturnBean.class, ZLHTCloudRecordNewActivity.this);
            }

            @Override
            public void exectCancel() {
                if (mRecyclerView != null) {
                    mRecyclerView.closeMenu();
                }
            }
        });
    }

    /**
     * Zero-pads month and day to two digits: month 3, day 7 gives the year followed by "0307", and
     * month 11, day 12 gives the year followed by "1112".
     */
    public String getCalendarViewKey(int y, int m, int d) {
        return y + "" + (m < 10 ? "0" + m : m) + "" + (d < 10 ? "0" + d : d);
    }

    /**
     * Builds a marked date for the calendar library with the given color and one Scheme entry of
     * the given type. The month-info reply uses type 1 and empty text.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text, int type) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        com.haibin.calendarview.Calendar.Scheme scheme = new com.haibin.calendarview.Calendar.Scheme();
        scheme.setType(type);
        scheme.setScheme(text);
        calendar.addScheme(scheme);
        return calendar;
    }

    @Override
    public void onClick(View v) {
        // The date picker opens only when the VIP tip overlay is hidden. An open filter panel is
        // closed first.
        if (v.getId() == R.id.calendar_iv || v.getId() == R.id.date_tv) {
            if (mCloudVipTipRl != null && mCloudVipTipRl.getVisibility() == View.VISIBLE) {
                // 如果显示提示，点击事件不做任何操作
                return;
            }
            if (mFilterLl != null && mFilterLl.getVisibility() == View.VISIBLE) {
                mFilterLl.setVisibility(View.GONE);
            }
            showSelectTimeDialog();
        } else if (v.getId() == R.id.date_left_iv) {
            if (mDateCalendarView != null) {
                mDateCalendarView.scrollToPre();
            }
        } else if (v.getId() == R.id.date_right_iv) {
            if (mDateCalendarView != null) {
                mDateCalendarView.scrollToNext();
            }
        } else if (v.getId() == R.id.cloud_service_btn) {
            goToBuyVip();
        } else if (v.getId() == R.id.buy_vip_btn) {
            goToBuyVip();
        } else if (v.getId() == R.id.close_tip_btn || v.getId() == R.id.close_cloud_vip_tv) {
            // Stores the close time as a millisecond string. The status reply reads it for the
            // ten-minute suppression.
            UserPreferenceUtils.save(mDeviceId + "_closeTime", "" + System.currentTimeMillis());
            if (mCloudVipTipRl != null) {
                mCloudVipTipRl.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.buy_cloud_vip_btn || v.getId() == R.id.buy_cloud_vip_compare_btn) {
            goToBuyVip();
        } else if (v.getId() == R.id.video_unlimit_btn) {
            // The record type codes are -1 for all, 1 for md_btn, 2 for person_btn and 4 for
            // doorbell_btn.
            applyRecordTypeFilter(-1);
        } else if (v.getId() == R.id.md_btn) {
            applyRecordTypeFilter(1);
        } else if (v.getId() == R.id.person_btn) {
            applyRecordTypeFilter(2);
        } else if (v.getId() == R.id.doorbell_btn) {
            applyRecordTypeFilter(4);
        } else if (v.getId() == R.id.ai_unlimit_btn) {
            selectAllAiFilters();
        } else if (v.getId() == R.id.humanity_btn) {
            toggleAiFilter(R.id.filter_person);
        } else if (v.getId() == R.id.pet_btn) {
            toggleAiFilter(R.id.filter_pet);
        } else if (v.getId() == R.id.car_btn) {
            toggleAiFilter(R.id.filter_car);
        } else {
            handleFilterIconClick(v.getId());
        }
    }

    /**
     * Exactly one of the four type buttons ends up selected, the one matching the new code, and
     * then the list is rebuilt.
     */
    private void applyRecordTypeFilter(int type) {
        mSelectType = type;
        if (mRecordUnlimitedBtn != null)
            mRecordUnlimitedBtn.setSelected(mSelectType == -1);
        if (mPersonBtn != null)
            mPersonBtn.setSelected(mSelectType == 2);
        if (mMdBtn != null)
            mMdBtn.setSelected(mSelectType == 1);
        if (mDoorBellBtn != null)
            mDoorBellBtn.setSelected(mSelectType == 4);
        selectTypeList();
    }

    private void handleFilterIconClick(int viewId) {
        toggleAiFilter(viewId);
    }

    /**
     * Returns to no AI filter and also resets mSelectType to -1 before rebuilding the list.
     */
    private void selectAllAiFilters() {
        mAiFilterAll = true;
        mSelectedAiFilterIds.clear();
        mAiType = 0x00FFFFFF;
        updateFilterSelection();
        syncOverlayAiButtons();
        mSelectType = -1;
        selectTypeList();
    }

    /**
     * Selecting person (0x01) and then car (0x3E) gives a mask of 0x3F. Removing both empties the
     * set, which switches back to the 0x00FFFFFF no-filter state.
     */
    private void toggleAiFilter(int viewId) {
        if (viewId == R.id.filter_all) {
            selectAllAiFilters();
            return;
        }
        mAiFilterAll = false;
        if (mSelectedAiFilterIds.contains(viewId)) {
            mSelectedAiFilterIds.remove(viewId);
            if (mSelectedAiFilterIds.isEmpty()) {
                mAiFilterAll = true;
                mAiType = 0x00FFFFFF;
            } else {
                mAiType = computeAiTypeMask();
            }
        } else {
            mSelectedAiFilterIds.add(viewId);
            mAiType = computeAiTypeMask();
        }
        updateFilterSelection();
        syncOverlayAiButtons();
        mSelectType = -1;
        selectTypeList();
    }

    /**
     * ORs the masks of the selected icons; pet 0x180 with package 0x2000 gives 0x2180. An empty
     * set gives 0, which toggleAiFilter never stores.
     */
    private long computeAiTypeMask() {
        long mask = 0;
        for (int viewId : mSelectedAiFilterIds) {
            mask |= getFilterMask(viewId);
        }
        return mask;
    }

    /**
     * The all-events indicator follows mAiFilterAll. Each other indicator is selected only if its
     * ID is in the set while the all flag is off.
     */
    private void updateFilterSelection() {
        for (int i = 0; i < FILTER_IDS.length; i++) {
            View circle = findViewById(FILTER_CIRCLE_IDS[i]);
            if (circle == null) {
                continue;
            }
            boolean selected;
            if (FILTER_IDS[i] == R.id.filter_all) {
                selected = mAiFilterAll;
            } else {
                selected = !mAiFilterAll && mSelectedAiFilterIds.contains(FILTER_IDS[i]);
            }
            circle.setSelected(selected);
        }
    }

    /**
     * The overlay buttons mirror the same state for the all, person, pet and car filters.
     */
    private void syncOverlayAiButtons() {
        if (mAiUnlimitedBtn != null) {
            mAiUnlimitedBtn.setSelected(mAiFilterAll);
        }
        if (mHumanoidBtn != null) {
            mHumanoidBtn.setSelected(!mAiFilterAll && mSelectedAiFilterIds.contains(R.id.filter_person));
        }
        if (mPetBtn != null) {
            mPetBtn.setSelected(!mAiFilterAll && mSelectedAiFilterIds.contains(R.id.filter_pet));
        }
        if (mCarBtn != null) {
            mCarBtn.setSelected(!mAiFilterAll && mSelectedAiFilterIds.contains(R.id.filter_car));
        }
    }

    /**
     * Rebuilds the adapter data from mAllData using both filters and then restarts the thumbnail
     * queue. mAllData itself is left unchanged.
     */
    public void selectTypeList() {
        final ArrayList<String> tmpList = new ArrayList<>();
        for (int i = 0; i < mAllData.size(); i++) {
            String fileName = mAllData.get(i);
            if (fileName.length() > 15) {
                // Names longer than 15 characters must hold digits from index 14 on. For a name
                // whose character at index 14 is '2' and whose tail is "129", the type is 2 and
                // the event mask is 129.
                long aiEventMask = Long.parseLong(fileName.substring(15), 10);
                int type = (int) Long.parseLong(fileName.substring(14, 15), 10);
                // Bits 0 to 15 of the event mask are tested, and with no AI filter every record
                // passes. One matching bit is enough, and
                // the record is added at most once because of the break. With mSelectType -1, any
                // record type passes.
                for (int j = 0; j < 16; j++) {
                    if (mAiType == 0x00FFFFFF || Utils.checkBitData(aiEventMask, mAiType, j)) {
                        if (type == mSelectType || mSelectType == -1) {
                            tmpList.add(fileName);
                        }
                        break;
                    }
                }
            } else {
                // For shorter names, the type filter matches by suffix, so mSelectType 4 keeps
                // names ending in "4".
                if (fileName.toLowerCase().endsWith("" + mSelectType) || mSelectType == -1) {
                    // 不带AI事件信息的记录只在未筛选AI类型时显示
                    if (mAiType == 0x00FFFFFF) {
                        tmpList.add(fileName);
                    }
                }
            }
        }
        mDataAdapter.setData(tmpList);
        mDataAdapter.notifyDataSetChanged();
        searchAndDownloadList();
    }

    /**
     * Runs under the lock because the download callbacks pop the same queue. Only the first name
     * is requested here; the rest follow through the chain in onSuccess.
     */
    public void searchAndDownloadList() {
        synchronized (ZLHTCloudRecordNewActivity.this) {
            mDownloadList.clear();
            for (final String fileName : mDataAdapter.getData()) {
                final String path = CommonUtil.getDownloadCloudPath() + "/." + fileName;
                final File file = new File(path);
                if (!file.exists()) {
                    mDownloadList.add(fileName);
                }
            }
            if (mDownloadList.size() > 0) {
                requestDownloadImage(mDownloadList.get(0));
            }
        }
    }

    /**
     * Requests the thumbnail URL for one file of the loaded day. The reply arrives in onSuccess
     * under get_image_download_url.
     */
    public void requestDownloadImage(String fileName) {
        RequestApiDataUtils.getInstance().downloadCloudRecordImage("", UserPreferenceUtils.read("zlht_cloud_token", ""), mDeviceId, mSelectYear, currentMonth, currentDay, fileName, CloudRecordImageBean.class, ZLHTCloudRecordNewActivity.this);
    }

    // 选择月份回掉事件
    @Override
    public void onYearChange(int i) {
        // Marks that the dialog was paged. onCalendarSelect then treats the next selection as a
        // month change and resets the flag.
        change = true;
    }

    @Override
    public void onMonthChange(int i, int j) {
        change = true;
    }

    /**
     * 跳转到购买云存储页面
     */
    private void goToBuyVip() {
        // 直接跳转到购买流程，把设备ID和名称传过去
        Intent intent = new Intent(ZLHTCloudRecordNewActivity.this, ZLHTBuyVipActivity.class);
        intent.putExtra("device_id", mDeviceId);
        intent.putExtra("device_alias", mDeviceAlias);
        intent.putExtra("token", UserPreferenceUtils.read("zlht_cloud_token", ""));
        startActivityForResult(intent, RESULT_BUY_CODE);
    }

    /**
     * Set by paging the calendar and cleared at the end of each onCalendarSelect.
     */
    private boolean change = false;

    // 选择年月
    public void showSelectTimeDialog() {
        // The dialog opens on the loaded day's month. currentYear is reset to mSelectYear, which
        // undoes any year browsed in an earlier dialog.
        mBackCurrentMonth = currentMonth;
        mDateDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_date_select, null);
        dialogView.findViewById(R.id.date_left_iv).setOnClickListener(this);
        dialogView.findViewById(R.id.date_right_iv).setOnClickListener(this);
        mTitileTextView = dialogView.findViewById(R.id.titile);
        currentYear = mSelectYear;
        // Formats the title as a four-digit year and a two-digit month, so month 3 shows as "-03".
        mTitileTextView.setText(String.format("%04d", currentYear) + "-" + String.format("%02d", mBackCurrentMonth));
        mDateCalendarView = dialogView.findViewById(R.id.calendarView);
        // 滚动到当前的日期
        mDateCalendarView.scrollToCalendar(currentYear, currentMonth, currentDay);
        // 设置监听
        mDateCalendarView.setOnYearChangeListener(this);
        mDateCalendarView.setOnMonthChangeListener(this);
        mDateCalendarView.setOnCalendarSelectListener(this);
        mDateDialog.setCanceledOnTouchOutside(true); //点击Dialog外部区域可关闭
        mDateDialog.setContentView(dialogView);
        mDateDialog.show();
        Window dialogWindow = mDateDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dialog is four fifths of the screen width; a 1080-pixel-wide screen gives 864.
        lp.width = dm.widthPixels * 4 / 5; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        // 查询当前月，有哪些天是有云存储的
        RequestApiDataUtils.getInstance().queryCloudRecordMonthInfo("", UserPreferenceUtils.read("zlht_cloud_token", ""), mDeviceId, "" + currentYear, "" + mBackCurrentMonth, CloudRecordMonthInfoBean.class, ZLHTCloudRecordNewActivity.this);
    }


    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    // 选中天的事件
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        synchronized (ZLHTCloudRecordNewActivity.this) {
            // A click on a day in the shown month loads that day. A click on a day from another
            // month only moves the title to that month. A selection after paging, or one not made
            // by a click, moves the title and queries the new month's marks.
            if ((!change) && isClick) {
                if (mBackCurrentMonth == calendar.getMonth()) {
                    // The old list is dropped before the new query. The adapter is refreshed only
                    // when the query_record reply arrives.
                    mAllData.clear();
                    mSelectYear = currentYear = calendar.getYear();
                    currentMonth = calendar.getMonth();
                    currentDay = calendar.getDay();
                    updateDateDisplay();
                    if (mDateDialog != null) {
                        mDateDialog.dismiss();
                        mDateDialog = null;
                    }
                    RequestApiDataUtils.getInstance().queryCloudRecord("", UserPreferenceUtils.read("zlht_cloud_token", ""), mDeviceId, "" + currentYear, "" + currentMonth, "" + currentDay, QueryRecordBean.class, this);
                } else {
                    mBackCurrentMonth = calendar.getMonth();
                    currentYear = calendar.getYear();
                    if (mTitileTextView != null)
                        mTitileTextView.setText(String.format("%04d", currentYear) + "-" + String.format("%02d", mBackCurrentMonth));
                }
            } else {
                mBackCurrentMonth = calendar.getMonth();
                currentYear = calendar.getYear();
                if (mTitileTextView != null)
                    mTitileTextView.setText(String.format("%04d", currentYear) + "-" + String.format("%02d", mBackCurrentMonth));
                RequestApiDataUtils.getInstance().queryCloudRecordMonthInfo("", UserPreferenceUtils.read("zlht_cloud_token", ""), mDeviceId, "" + currentYear, "" + mBackCurrentMonth, CloudRecordMonthInfoBean.class, ZLHTCloudRecordNewActivity.this);
            }
            change = false;
        }
    }

    // 处理从ZLHTCloudVideoPlayerActivity返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Names the player deleted are removed from mAllData, one matching entry per name, before
        // the filtered list is rebuilt.
        if (requestCode == RESULT_PLAYBACK_CODE) {
            // 获取被删除的文件列表
            synchronized (ZLHTCloudRecordNewActivity.this) {
                for (String fileName : ZLHTCloudVideoPlayerActivity.mDeleteFileArrayList) {
                    for (String mDelFile : mAllData) { // 从完整列表中删除
                        if (mDelFile.equals(fileName)) {
                            mAllData.remove(mDelFile);
                            break;
                        }
                    }
                }
            }
            selectTypeList(); // 根据当前的过滤器重新显示列表
        } else if (requestCode == RESULT_BUY_CODE) {
            String mToken = UserPreferenceUtils.read("zlht_cloud_token", "");
            RequestApiDataUtils.getInstance().getCameraPlusStatus(null, mToken, mDeviceId, CloudCamPlusStatusBean.class, ZLHTCloudRecordNewActivity.this);
        }
    }

    /**
     * 获取AI事件类型过滤条件的bitmask
     */
    private long getFilterMask(int filterId) {
        // The masks set these bits: person bit 0; car 0x3E bits 1 to 5; pet 0x180 bits 7 and 8;
        // package bit 13; fire bit 14; other bit 15. filter_all and unknown IDs give 0.
        switch (filterId) {
            case R.id.filter_person: // 行人
                return 0x01;
            case R.id.filter_pet: // 宠物
                return 0x180;
            case R.id.filter_car: // 车辆
                return 0x3E;
            case R.id.filter_package: // 包裹
                return 0x2000;
            case R.id.filter_fire: // 火警
                return 0x4000;
            case R.id.filter_other: // 其他
                return 0x8000;
            case R.id.filter_all:
            default:
                return 0;
        }
    }
}
