/*
 * Shows the cloud-stored recordings of one camera for one chosen day, filters them by event type
 * and AI event mask, and fetches missing thumbnails one at a time. The flow starts in onCreate:
 * initView fills the retention labels from the "CloudInfo" extra, and initData asks for today's
 * record list and the camera's membership status. Every response comes back through onSuccess or
 * onFailure and is routed by its apiName string. A record list lands in mAllData and then goes
 * through selectTypeList into the adapter, and names without a local thumbnail file are queued in
 * mDownloadList, which is guarded by synchronizing on the activity. Tapping a row asks for the
 * recording's download URL and then opens the player; when the player returns, the names it
 * deleted are synced back into mAllData.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.haibin.calendarview.CalendarView;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.ZLHTCloudPlayActivity;
import com.dalvevel.tony.smarthouse.activity_new.ZLHTCloudVideoPlayerActivity;
import com.dalvevel.tony.smarthouse.adapter.ZLHTCloudDataListAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CloudCamPlusStatusBean;
import com.dalvevel.tony.smarthouse.bean.CloudRecordImageBean;
import com.dalvevel.tony.smarthouse.bean.CloudRecordMonthInfoBean;
import com.dalvevel.tony.smarthouse.bean.CloudRecordPathBean;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.QueryCloudInfo;
import com.dalvevel.tony.smarthouse.bean.QueryRecordBean;
import com.dalvevel.tony.smarthouse.helper.DownloadUtilHelper;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acting as the HttpResponceCallback for its own requests, the activity receives the answers to
 * five different APIs through a single onSuccess and onFailure pair and tells them apart by
 * apiName. The calendar listener interfaces let it follow page and day changes in the date dialog.
 */
public class ZLHTCloudRecordActivity extends BaseActivity implements HttpResponceCallback,
        ZLHTCloudDataListAdapter.NewPlayDataInterface,
        View.OnClickListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener,

        CalendarView.OnCalendarSelectListener  {
    private final String TAG = "ZCRA";
    /**
     * Request code for the purchase screen; when that screen returns, onActivityResult queries the
     * membership status again.
     */
    private final int RESULT_BUY_CODE = 0x2712;
    /**
     * Request code for the player; when the player returns, the recordings it deleted are removed
     * from mAllData before the list is filtered again.
     */
    private final int RESULT_PLAYBACK_CODE = 0x2713;
    private RecyclerView mRecyclerView = null;
    private TextView mVipTipTextView = null;
    private RelativeLayout mNotContentTipTextView = null;
    private RelativeLayout mVipTipRelativeLayout = null;
    private RelativeLayout mSelectTypeRelativeLayout = null;
    private RelativeLayout mSelectTimeRelativeLayout = null;
    private RelativeLayout mSelectAiRelativeLayout = null;
    /**
     * Device id from the launching intent, sent with every request this screen makes.
     */
    private String mDeviceId = null;
    /**
     * Membership flag where 1 counts as member; initData sets it from the "Cloud_vip" extra and
     * the get_cam_plus_status response later replaces it.
     */
    private int mVipStatus = 0;
    private ZLHTCloudDataListAdapter mDataAdapter = null;
    /**
     * Unfiltered record names of the listed day, kept in the reverse of the server's order;
     * selectTypeList reads from this list and never from the adapter.
     */
    private final ArrayList<String> mAllData = new ArrayList<>();
    /**
     * Queue of shown names whose hidden thumbnail file is missing; index 0 is the entry being
     * fetched, and each completion path removes it and requests the next one while holding the
     * activity's lock.
     */
    private final ArrayList<String> mDownloadList = new ArrayList<>();
    private TextView mSelectTypeTextView = null;
    private TextView mSelectTimeTextView = null;
    /**
     * Event-type filter: -1 matches any type; otherwise it is compared with the digit at index 14
     * of long names, or with the last character of short ones.
     */
    private int mSelectType = -1;
    private final LinearLayout mSelectCalendar = null;
    private Dialog mDateDialog = null;
    private TextView mTitileTextView = null;
    private CalendarView mDateCalendarView = null;
    /**
     * Year of the page shown in the date dialog; scrolling the calendar changes it, while
     * mSelectYear keeps the year of the day actually listed.
     */
    private int currentYear = 0;
    private int mSelectYear = 0;
    /**
     * Month of the listed day (1 to 12). It is sent with list, thumbnail and playback requests
     * together with currentDay and mSelectYear.
     */
    private int currentMonth = 0;
    private int currentDay = 0;
    /**
     * Month of the page currently shown in the date dialog. It is used to tag month queries and to
     * tell a tap on the page's own days from a tap on a neighbouring month's day.
     */
    private int mBackCurrentMonth = 0;
    /**
     * Adapter position of the row whose thumbnail just finished; the posted UI runnable reads it
     * to refresh that single row.
     */
    private int mDownloadIndex = -1;
    /**
     * Position of the tapped row; it is passed to the player as "index" into the same filtered
     * list.
     */
    private int mCurSelectIndex = 0;
    private String mDeviceAlias = null;
    /**
     * AI event bit mask used as the second filter. The value 0x00FFFFFF, set by the AI "unlimited"
     * button, makes selectTypeList skip the mask test.
     */
    private long mAiType = 0x00FFFFFF;

    /**
     * Time of the last accepted row tap, used for the three-second guard in onClickListItem.
     */
    private long requestTime = 0;
    private final int mLastYearCount = 0;
    private LinearLayout mFilterLl = null;
    private RelativeLayout mHideFilterRl = null;
    //AI分类
    private Button mRecordUnlimitedBtn = null;
    private Button mPersonBtn = null;
    private Button mMdBtn = null;
    private Button mDoorBellBtn = null;
    private Button mAiUnlimitedBtn = null;
    private Button mHumanoidBtn = null;
    private Button mPetBtn = null;
    private Button mCarBtn = null;
    //云空间会员续费提示框
    private RelativeLayout mCloudVipTipRl = null;
    private Button mCloseCloudVipTipBtn = null;
    private Button mBuyCloudVipBtn = null;
    private RelativeLayout mCloudVipTipCompareRl = null;
    private Button mBuyCloudVipCompareBtn = null;
    private TextView mCloseBuyCloudVipCompareTv = null;
    /**
     * Retention days chosen in initView from the member or non-member value of the CloudInfo
     * extra; it keeps 16 when that extra yields no bean.
     */
    private int SHOW_DATA_DAYS = 16;
    private int mCurrentDay = 0;
    private int mCurrentMonth = 0;
    /**
     * Check boxes of the AI dialog that is currently open; the OK handler walks this same list, so
     * it is cleared and refilled each time the dialog is built.
     */
    ArrayList<CheckBox> mCheckBoxArray = new ArrayList<>();


    /**
     * Builds the screen with no transition animation. initView must run before initData, because
     * initData writes into the views and attaches the adapter to mRecyclerView. initListener comes
     * last, since it checks those views for null before wiring them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(0, 0);
        setContentView(R.layout.activity_zlhtcloud_record);
        initView();
        initData();
        initListener();
    }

    /**
     * Turns off the exit animation as well, matching the zero transition set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Looks up the views, wires the store entry to the purchase screen, and fills the member and
     * non-member retention labels from the JSON passed in the "CloudInfo" extra.
     */
    private void initView() {
        setToolBar(0, R.string.cloude_server, 1);
        mRecyclerView = findViewById(R.id.zlht_cloud_recycleView);
        mVipTipTextView = findViewById(R.id.zlht_vip_tip);
        mNotContentTipTextView = findViewById(R.id.empty_tip_tv);
        mSelectTypeTextView = findViewById(R.id.select_type_tv);
        mSelectTimeTextView = findViewById(R.id.select_time_tv);
        mVipTipRelativeLayout = findViewById(R.id.vip_tip_rl);
        mSelectTypeRelativeLayout = findViewById(R.id.select_type_rl);
        mSelectTimeRelativeLayout = findViewById(R.id.select_time_rl);
        mSelectAiRelativeLayout = findViewById(R.id.select_ai_rl);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Opens the purchase screen with the device id, alias and saved cloud token;
        // RESULT_BUY_CODE makes the return path query the membership status again.
        findViewById(R.id.store_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZLHTCloudRecordActivity.this, ZLHTBuyVipActivity.class);
                intent.putExtra("device_id", mDeviceId);
                intent.putExtra("device_alias", mDeviceAlias);
                intent.putExtra("token", UserPreferenceUtils.read("zlht_cloud_token", ""));
                startActivityForResult(intent, RESULT_BUY_CODE);
            }
        });
        mFilterLl = findViewById(R.id.filter_ll);
        mHideFilterRl = findViewById(R.id.hide_filter_rl);
        //AI分类
        mRecordUnlimitedBtn = findViewById(R.id.video_unlimit_btn);
        // The two "unlimited" buttons start selected, matching the defaults mSelectType = -1 and
        // mAiType = 0x00FFFFFF.
        mRecordUnlimitedBtn.setSelected(true);
        mPersonBtn = findViewById(R.id.person_btn);
        mMdBtn = findViewById(R.id.md_btn);
        mDoorBellBtn = findViewById(R.id.doorbell_btn);
        mAiUnlimitedBtn = findViewById(R.id.ai_unlimit_btn);
        mHumanoidBtn = findViewById(R.id.humanity_btn);
        mPetBtn = findViewById(R.id.pet_btn);
        mCarBtn = findViewById(R.id.car_btn);
        mAiUnlimitedBtn.setSelected(true);
        //云空间会员续费提示框
        mCloudVipTipRl = findViewById(R.id.cloudvip_tip_rl);

        // Gson yields null for a missing extra, in which case the block below is skipped and the
        // labels keep their layout text.
        String cloudInfo = getIntent().getStringExtra("CloudInfo");
        QueryCloudInfo cloudInfoBean = new Gson().fromJson(cloudInfo, QueryCloudInfo.class);
        if(cloudInfoBean != null) {
            TextView noVipDaysTv = findViewById(R.id.no_vip_days_tv);
            TextView noVipTimeTv = findViewById(R.id.no_vip_time_tv);
            TextView noVipRecordTimeTv = findViewById(R.id.no_vip_record_time_tv);
            TextView vipDaysTv = findViewById(R.id.vip_days_tv);
            TextView vipTimeTv = findViewById(R.id.vip_time_tv);
            TextView vipRecordTimeTv = findViewById(R.id.vip_record_time_tv);

            noVipDaysTv.setText(cloudInfoBean.getResult().getNon_vip_life_days() + " " + getString(R.string.days));
            noVipTimeTv.setText(formatRecordInterval(cloudInfoBean.getResult().getNon_vip_record_interval()));
            noVipRecordTimeTv.setText(cloudInfoBean.getResult().getNon_vip_record_length() + " " + getString(R.string.second));

            vipDaysTv.setText(cloudInfoBean.getResult().getCloud_vip_life_days() + " " + getString(R.string.days));
            vipTimeTv.setText(formatRecordInterval(cloudInfoBean.getResult().getCloud_vip_record_interval()));
            vipRecordTimeTv.setText(cloudInfoBean.getResult().getCloud_vip_record_length() + " " + getString(R.string.second));

            // The list window in days follows the membership flag; for example, a
            // cloud_vip_life_days of 30 makes SHOW_DATA_DAYS 30 for a member.
            if (mVipStatus == 1) {
                SHOW_DATA_DAYS = cloudInfoBean.getResult().getCloud_vip_life_days();
            } else {
                SHOW_DATA_DAYS = cloudInfoBean.getResult().getNon_vip_life_days();
            }
        }


        mCloseCloudVipTipBtn = findViewById(R.id.close_tip_btn);
        mBuyCloudVipBtn = findViewById(R.id.buy_cloud_vip_btn);
        mCloudVipTipCompareRl = findViewById(R.id.cloudvip_tip_compare_layout);
        mBuyCloudVipCompareBtn = findViewById(R.id.buy_cloud_vip_compare_btn);
        mCloseBuyCloudVipCompareTv = findViewById(R.id.close_cloud_vip_tv);
    }

    /**
     * Turns a record interval into label text: null or 0 gives the "none" string, and 30 gives "30
     * " followed by the localized unit for seconds.
     */
    private String formatRecordInterval(Integer interval) {
        if (interval == null || interval == 0) {
            return getString(R.string.record_interval_none);
        } else {
            return interval + " " + getString(R.string.second);
        }
    }

    /**
     * Sets the listed date to today, reads the device extras, starts the record-list and
     * membership requests, and attaches the adapter that their responses will fill.
     */
    private void initData() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        mSelectYear = currentYear;
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12 for the labels and requests;
        // March gives 2 + 1 = 3.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
        mCurrentDay = currentDay;
        mCurrentMonth = currentMonth;
        LogUtil.e(TAG, "currentDay: " + currentDay + ", mCurrentDay: " + mCurrentDay);
        // The date label is zero-padded "MM-dd"; the 7th of March shows as "03-07".
        mSelectTimeTextView.setText(String.format("%02d", currentMonth) + "-" + String.format("%02d", currentDay));
        mDeviceId = getIntent().getStringExtra("device_id");
        mDeviceAlias = getIntent().getStringExtra("device_alias");
        mVipStatus = getIntent().getIntExtra("Cloud_vip", 0);
        String token = UserPreferenceUtils.read("zlht_cloud_token", "");
        // The answer arrives in onSuccess under the query_record apiName, and that branch fills
        // mAllData and the list.
        RequestApiDataUtils.getInstance().queryCloudRecord("", token, mDeviceId, currentYear + "", currentMonth + "",
                currentDay + "", QueryRecordBean.class, ZLHTCloudRecordActivity.this);
        // This response may replace mVipStatus and decides whether the renewal tip is shown.
        RequestApiDataUtils.getInstance().getCameraPlusStatus(null, token, mDeviceId, CloudCamPlusStatusBean.class, this);
        // Both branches hide the renewal tip; it only becomes visible later, from the status
        // response in onSuccess.
        if (mVipStatus == 1) {
            mVipTipRelativeLayout.setVisibility(View.GONE);
            mCloudVipTipRl.setVisibility(View.GONE); //这个变量对应云空间会员续费提示框
        } else {
            mCloudVipTipRl.setVisibility(View.GONE);
        }
        mDataAdapter = new ZLHTCloudDataListAdapter(ZLHTCloudRecordActivity.this);
        mDataAdapter.setInterface(this);
        mRecyclerView.setAdapter(mDataAdapter);
    }

    /**
     * Builds a JSON array holding one object with name "auth_reward_gold" and value "1", returned
     * as text such as [{"name":"auth_reward_gold","value":"1"}]; a JSONException is rethrown
     * unchecked.
     */
    private String getUserData() {
        JSONArray userData = new JSONArray();
        JSONObject AuthObj = new JSONObject();
        try {
            AuthObj.put("name", "auth_reward_gold");
            AuthObj.put("value", "1");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        userData.put(AuthObj);
        return userData.toString();
    }

    /**
     * Sends the clicks of the filter, date and membership controls to the onClick switch; the null
     * checks let the method run even if a layout lacks one of these views.
     */
    private void initListener() {
        if (mSelectTypeTextView != null) {
            mSelectTypeTextView.setOnClickListener(this);
        }
        if (mSelectTimeTextView != null) {
            mSelectTimeTextView.setOnClickListener(this);
        }
        if (mVipTipTextView != null) {
            mVipTipTextView.setOnClickListener(this);
        }
        if (mSelectTypeRelativeLayout != null) {
            mSelectTypeRelativeLayout.setOnClickListener(this);
        }
        if (mSelectTimeRelativeLayout != null) {
            mSelectTimeRelativeLayout.setOnClickListener(this);
        }
        if (mSelectAiRelativeLayout != null) {
            mSelectAiRelativeLayout.setOnClickListener(this);
        }
        if (mRecordUnlimitedBtn != null) {
            mRecordUnlimitedBtn.setOnClickListener(this);
        }
        if (mPersonBtn != null) {
            mPersonBtn.setOnClickListener(this);
        }
        if (mMdBtn != null) {
            mMdBtn.setOnClickListener(this);
        }
        if (mDoorBellBtn != null) {
            mDoorBellBtn.setOnClickListener(this);
        }
        if (mAiUnlimitedBtn != null) {
            mAiUnlimitedBtn.setOnClickListener(this);
        }
        if (mHumanoidBtn != null) {
            mHumanoidBtn.setOnClickListener(this);
        }
        if (mPetBtn != null) {
            mPetBtn.setOnClickListener(this);
        }
        if (mCarBtn != null) {
            mCarBtn.setOnClickListener(this);
        }
        if (mCloseCloudVipTipBtn != null) {
            mCloseCloudVipTipBtn.setOnClickListener(this);
        }
        if (mBuyCloudVipBtn != null) {
            mBuyCloudVipBtn.setOnClickListener(this);
        }
        if (mBuyCloudVipCompareBtn != null) {
            mBuyCloudVipCompareBtn.setOnClickListener(this);
        }
        if (mCloseBuyCloudVipCompareTv != null) {
            mCloseBuyCloudVipCompareTv.setOnClickListener(this);
        }
        // A clickable panel consumes the touches that land on it, so taps on the open filter panel
        // do not fall through to the list underneath.
        if (mFilterLl != null) {
            mFilterLl.setClickable(true);
        }
        if (mHideFilterRl != null) {
            // A tap on the area outside the panel only hides the filter panel and changes no
            // filter.
            mHideFilterRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFilterLl.getVisibility() == View.VISIBLE) {
                        mFilterLl.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Returns the number of days in a month, with the month index passed straight to Calendar.set
     * and therefore counted from 0: (2024, 1) means February and gives 29. The day is set to 1
     * first so that the current day of month cannot roll the date into the next month.
     */
    public int getCurrentMonthMaxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(calendar.DATE);
    }

    /**
     * The download queue is emptied under the lock, so a thumbnail callback that arrives later
     * finds it empty and stops without chaining another request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            mDownloadList.clear();
        }
    }

    /**
     * Routes each successful response by apiName. View changes are posted with runOnUiThread, and
     * every read or write of mDownloadList happens inside a block synchronized on the activity.
     */
    @Override
    public void onSuccess(String apiName, String baseUrl, Object object) {
        LogUtil.e(TAG, "apiName: " + apiName);
        if ("aicloud/cloud_storage/app/v1/query_record?".equals(apiName)) {
            // The record list replaces mAllData completely, so recordings of a previously listed
            // day cannot remain.
            QueryRecordBean qrb = (QueryRecordBean) object;
            mAllData.clear();
            if (qrb.getRet_code() == 0) {
                if (qrb.getResult().getRecord_list() != null) {
                    mAllData.addAll(qrb.getResult().getRecord_list());
                    // Reversing puts the server's last entry first: [a, b, c] becomes [c, b, a].
                    // selectTypeList then replaces the adapter's unreversed copy with a filtered
                    // list built from this order.
                    Collections.reverse(mAllData);
                    mDataAdapter.setData(qrb.getResult().getRecord_list());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing or empty list shows the empty-state view in place of the
                        // RecyclerView.
                        if (qrb.getResult().getRecord_list() == null || qrb.getResult().getRecord_list().size() == 0) {
                            mNotContentTipTextView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            mNotContentTipTextView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        mDataAdapter.notifyDataSetChanged();
                        // Refilters the new data with the current type and AI filters, which also
                        // rebuilds the thumbnail queue.
                        selectTypeList();
                    }
                });
            }
        } else if ("aicloud/cloud_storage/app/v1/get_image_download_url?".equals(apiName)) {
            // Answer to downloadFile for the name at the head of mDownloadList; on success it
            // carries a map from file name to image URL.
            CloudRecordImageBean crib = (CloudRecordImageBean) object;
            if (crib.getRet_code() == 0) {
                LogUtil.e(TAG, "crib crib.getRet_code(): " + crib.getRet_code() + ", crib.getResult(): " + crib.getResult() +
                        ", crib.getResult().values(): " + crib.getResult().values());
                if (crib.getResult() != null && crib.getResult().values() != null) {
                    // Every entry is walked but only the last key and value are kept, so when the
                    // map has several entries, only one file is fetched. An empty map leaves name
                    // null, and the queue head is then dropped below so the next file is fetched.
                    Iterator it = crib.getResult().keySet().iterator();
                    String name = null;
                    String path = null;
                    while (it.hasNext()) {
                        name = (String) it.next();
                        path = (String) crib.getResult().get(name);// 得到每个key多对用value的值
                    }
                    LogUtil.e("name: " + name + ", path: " + path);
                    if (name == null || path == null) {
                        synchronized (ZLHTCloudRecordActivity.this) {
                            if (mDownloadList.size() > 0) {
                                mDownloadList.remove(0);
                                if (mDownloadList.size() > 0) {
                                    downloadFile(mDownloadList.get(0));
                                }
                            }
                        }
                        return;
                    }
                    LogUtil.e("11111111 name: " + name + ", path: " + path);
                    // The thumbnail is saved as a hidden file named "." plus the record name in
                    // the cloud download folder. searchAndDownloadList checks exactly this path,
                    // so a saved image is not queued again.
                    DownloadUtilHelper.get().download(path, CommonUtil.getDownloadCloudPath() + "/." + name,
                            new DownloadUtilHelper.OnDownloadListener() {
                                // Matches the finished queue head against the adapter's names to
                                // refresh just that row, then removes the head and requests the
                                // next thumbnail. An empty queue here means it was cleared in the
                                // meantime, so nothing more is chained.
                                @Override
                                public void onDownloadSuccess() {
                                    synchronized (ZLHTCloudRecordActivity.this) {
                                        if (mDownloadList.isEmpty()) {
                                            return;
                                        }
                                        String path = mDownloadList.get(0);
                                        for (int i = 0; i < mDataAdapter.getData().size(); i++) {
                                            String name = mDataAdapter.getData().get(i);
                                            if (path.equals(name)) {
                                                mDownloadIndex = i;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mDataAdapter.notifyItemChanged(mDownloadIndex);
                                                    }
                                                });
                                                break;
                                            }
                                        }
                                        mDownloadList.remove(0);
                                        if (mDownloadList.size() > 0) {
                                            downloadFile(mDownloadList.get(0));
                                        }
                                    }
                                }

                                @Override
                                public void onDownloading(int progress) {
                                }

                                // A failed download still drops the queue head and moves to the
                                // next name, so one bad file does not stall the rest of the queue.
                                @Override
                                public void onDownloadFailed() {
                                    synchronized (ZLHTCloudRecordActivity.this) {
                                        if (mDownloadList.size() > 0) {
                                            mDownloadList.remove(0);
                                            if (mDownloadList.size() > 0) {
                                                downloadFile(mDownloadList.get(0));
                                            }
                                        }
                                    }
                                }
                            });
                }
            } else {
                // A nonzero ret_code also advances the queue; the try catches the exception that
                // remove(0) throws when the queue is already empty.
                synchronized (ZLHTCloudRecordActivity.this) {
                    try {
                        mDownloadList.remove(0);
                        if (mDownloadList.size() > 0) {
                            downloadFile(mDownloadList.get(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("aicloud/cloud_storage/app/v1/get_record_download_url?".equals(apiName)) {
            // Answer to the row tap in onClickListItem. Only ret_code and a non-null result are
            // checked here before the player is opened; the URLs in the result are not read.
            CloudRecordPathBean crpb = (CloudRecordPathBean) object;
            LogUtil.e(TAG, "crpb value: " + crpb.getResult().values() + ", key: " + crpb.getResult().keySet() +
                    ", crpb.getRet_code(): " + crpb.getRet_code());
            if (crpb.getRet_code() == 0) {
                if (crpb.getResult() != null) {
                    synchronized (this) {
                        if (mDownloadList != null && mDownloadList.size() > 0) {
                            mDownloadList.remove(0);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The player reads its playlist from this static list, so it is
                            // cleared and refilled with the currently filtered names, which keeps
                            // mCurSelectIndex pointing at the tapped row.
                            ZLHTCloudPlayActivity.mDataList.clear();
                            Intent intent = new Intent(ZLHTCloudRecordActivity.this, ZLHTCloudPlayActivity.class);
                            ZLHTCloudPlayActivity.mDataList.addAll(mDataAdapter.getData());
                            // The membership flag reaches the other player through its static
                            // field, as a boolean that is true for status 1.
                            ZLHTCloudVideoPlayerActivity.mVipStatus = mVipStatus == 1;
                            intent.putExtra("index", mCurSelectIndex);
                            // The date sent is the listed day (mSelectYear, currentMonth,
                            // currentDay), not the dialog's browsing year in currentYear.
                            intent.putExtra("year", mSelectYear);
                            intent.putExtra("month", currentMonth);
                            intent.putExtra("day", currentDay);
                            intent.putExtra("device_id", mDeviceId);
                            intent.putExtra("Cloud_vip", mVipStatus);
                            synchronized (ZLHTCloudRecordActivity.this) {
                                // Emptying the queue before the player starts stops further
                                // thumbnail requests while the player is in front.
                                mDownloadList.clear();
                            }
                            startActivityForResult(intent, RESULT_PLAYBACK_CODE);

                        }
                    });
                }
            }
        } else if ("aicloud/cloud_storage/app/v1/query_month_record?".equals(apiName)) {
            // Marks the days that have recordings on the calendar page. The answer is applied only
            // when baseUrl equals the unpadded tag of the page now shown, such as "2024-3", so an
            // answer for a month the user has already scrolled past is ignored.
            CloudRecordMonthInfoBean crmib = (CloudRecordMonthInfoBean) object;
            if (crmib != null) {
                LogUtil.e(TAG, "getRet_code: " + crmib.getRet_code() + ", err: " + crmib.getErr_msg() +
                        ", " + crmib.getResult() + ", base: " + baseUrl + ", " + currentYear + "-" + mBackCurrentMonth);
                if (crmib.getRet_code() == 0) {
                    String tag = currentYear + "-" + mBackCurrentMonth;
                    LogUtil.e(TAG, "tag: " + tag);
                    if (tag.equals(baseUrl)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Old marks are cleared first. Each result key is a day-of-month
                                // string whose status 1 adds an orange mark keyed as
                                // getCalendarViewKey builds it: day "7" of 2024-3 becomes
                                // "20240307".
                                mDateCalendarView.clearSchemeDate();
                                Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
                                for (String item : crmib.getResult().keySet()) {
                                    int status = (Integer) crmib.getResult().get(item);
                                    if (status == 1) {
                                        int year = currentYear;
                                        int month = mBackCurrentMonth;
                                        int day = Integer.parseInt(item);
                                        String key = getCalendarViewKey(year, month, day);
                                        map.put(key, getSchemeCalendar(year,
                                                month, day, getResources().getColor(R.color.orange), "", 1));
                                        LogUtil.e(TAG, "newKey: " + item + ", " + crmib.getResult().get(item) + ", mBackCurrentMonth: " + mBackCurrentMonth + ", currentMonth: " + currentMonth);
                                    }
                                }
                                mDateCalendarView.addSchemeDate(map);
                            }
                        });
                    }
                }
            }
        } else if ("aicloud/store/app/v1/get_cam_plus_status?".equals(apiName)) {
            // Stores the status per device under "<deviceId>_vip_status", and stores the expiry
            // only when it is positive, before updating the tips.
            CloudCamPlusStatusBean cloudCamPlusStatusBean = (CloudCamPlusStatusBean) object;
            if (cloudCamPlusStatusBean.getRet_code() == 0) {
                if (cloudCamPlusStatusBean.getResult() != null) {
                    mVipStatus = cloudCamPlusStatusBean.getResult().getCam_plus_status();
                    UserPreferenceUtils.save(mDeviceId + "_vip_status", mVipStatus);
                    long timestamp = cloudCamPlusStatusBean.getResult().getExpire_timestamp();
                    if (timestamp > 0) {
                        UserPreferenceUtils.save(mDeviceId + "_vip_timestamp", timestamp);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mVipStatus == 1) {
                                mVipTipRelativeLayout.setVisibility(View.GONE);
                                mCloudVipTipRl.setVisibility(View.GONE); //这个变量对应云空间会员续费提示框
                            } else {
                                // "<deviceId>_closeTime" holds the millisecond time at which the
                                // tip was last closed, with "0" meaning never. Closing it at T
                                // keeps it hidden until T + 3,600,000 ms: reopening 30 minutes
                                // later shows nothing, while 61 minutes later shows the tip.
                                String timeStr = UserPreferenceUtils.read(mDeviceId + "_closeTime", "0");
                                if (Long.parseLong(timeStr) + 1000 * 60 * 60L >= System.currentTimeMillis() && //被关闭一小时内不再显示云会员tip
                                        Long.parseLong(timeStr) != 0) {
                                    return;
                                }
                                mCloudVipTipRl.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onLoading(String url, final long total, final long current) {

    }

    @Override
    public void onResponceStart(String url) {

    }

    /**
     * Shows a network-error toast with the raw error text for most APIs. For the month query and
     * the recording URL, it first tries to read a ret_code so that an expired recording gets its
     * own message.
     */
    @Override
    public void onFailure(String apiName, Throwable throwable, int statusCode, final String error) {
        LogUtil.e("apiName: " + apiName + ", " + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!"aicloud/cloud_storage/app/v1/query_month_record?".equals(apiName) && !"aicloud/cloud_storage/app/v1/get_record_download_url?".equals(apiName)) {
                    ToastUtils.getInstance().showToast(ZLHTCloudRecordActivity.this, getString(R.string.network_error) + "(" + error + ")");
                } else {
                    Gson gson = new Gson();
                    try {
                        // The text is cut after the first "}" so that a JSON object followed by
                        // other text can be parsed: '{"ret_code":2011}xyz' becomes
                        // '{"ret_code":2011}'. Text with no "}" is parsed whole.
                        int i = error.indexOf("}");
                        String errorMsg = error;
                        if (i > 0) {
                            errorMsg = error.substring(0, i + 1);
                        }
                        System.out.println("errorMsg: " + errorMsg);
                        CommonReturnBean code = gson.fromJson(errorMsg, CommonReturnBean.class);
                        if (code.getRet_code() == 2011) {
                            ToastUtils.getInstance().showToast(ZLHTCloudRecordActivity.this, R.string.The_video_has_expired);
                        } else {
                            ToastUtils.getInstance().showToast(ZLHTCloudRecordActivity.this, getString(R.string.network_error) + "(" + error + ")");
                        }
                    } catch (Exception code) {
                        // If parsing throws, a plain search for "2011" anywhere in the text
                        // decides between the expired message and the generic error.
                        if (error.contains("2011")) {
                            ToastUtils.getInstance().showToast(ZLHTCloudRecordActivity.this, R.string.The_video_has_expired);
                        } else {
                            ToastUtils.getInstance().showToast(ZLHTCloudRecordActivity.this, getString(R.string.network_error) + "(" + error + ")");
                        }
                    }
                }
            }
        });
    }

    /**
     * Taps less than 3000 ms after the last accepted tap are ignored; a tap at 1.5 s does nothing,
     * while one at 3.5 s asks for the URL of the recording at that adapter position on the listed
     * date.
     */
    @Override
    public void onClickListItem(int position) {
        if ((System.currentTimeMillis() - requestTime) > 3000) {
            requestTime = System.currentTimeMillis();
            mCurSelectIndex = position;
            String name = mDataAdapter.getData().get(position);
            String token = UserPreferenceUtils.read("zlht_cloud_token", "");
            RequestApiDataUtils.getInstance().getDownloadCloudRecordPath("", token,
                    mDeviceId, mSelectYear, currentMonth, currentDay, name, CloudRecordPathBean.class, ZLHTCloudRecordActivity.this);
        }
    }

    /**
     * Builds the calendar's scheme key as the year followed by zero-padded month and day: (2024,
     * 3, 7) gives "20240307", and (2024, 11, 25) gives "20241125".
     */
    public String getCalendarViewKey(int year, int month, int day) {
        return year + "" + (month < 10 ? ("0" + month) : month) + "" + (day < 10 ? ("0" + day) : day);
    }

    /**
     * Creates the calendar-library day marker used by the month query, with a color, the given
     * text and one Scheme of the given type.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text, int type) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        com.haibin.calendarview.Calendar.Scheme scheme = new com.haibin.calendarview.Calendar.Scheme();
        scheme.setType(type);
        scheme.setScheme(text);

        calendar.addScheme(scheme);
        return calendar;
    }

    /**
     * Single click switch for the filter buttons, the date controls, the dialog arrows and the
     * renewal-tip buttons. Every filter button ends by calling selectTypeList, so the list and the
     * thumbnail queue are rebuilt at once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_type_tv:
            case R.id.select_type_rl:
                // While the renewal tip is visible, the type and date controls do nothing.
                if (mCloudVipTipRl.getVisibility() == View.VISIBLE) {
                    return;
                }
                mFilterLl.setVisibility(mFilterLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.select_time_tv:
            case R.id.select_time_rl:
                if (mCloudVipTipRl.getVisibility() == View.VISIBLE) {
                    //云空间会员续费提示框
                    return;
                }
                // If the filter panel is open, the first tap on the date control only closes it,
                // and the dialog opens on the next tap.
                if (mFilterLl.getVisibility() == View.VISIBLE) {
                    mFilterLl.setVisibility(View.GONE);
                    return;
                }
                showSelectTimeDialog();
                break;

            case R.id.zlht_vip_tip:
                Intent intent = new Intent(ZLHTCloudRecordActivity.this, ZLHTBuyVipActivity.class);
                intent.putExtra("device_id", mDeviceId);
                intent.putExtra("device_alias", mDeviceAlias);
                intent.putExtra("token", UserPreferenceUtils.read("zlht_cloud_token", ""));
                startActivityForResult(intent, RESULT_BUY_CODE);
                break;

            // Arrow buttons of the date dialog turn the calendar one page back or forward; the
            // page change reaches onMonthChange, which sets the change flag.
            case R.id.date_left_iv:
                mDateCalendarView.scrollToPre();
                break;

            case R.id.date_right_iv:
                mDateCalendarView.scrollToNext();
                break;

            case R.id.select_ai_rl:
                showSelectAiTypeDialog();
                break;

            // The event-type buttons choose mSelectType values -1, 2, 1 and 4 and keep exactly one
            // of these four buttons selected; the AI buttons below are handled separately.
            case R.id.video_unlimit_btn:
                mSelectType = -1;
                mRecordUnlimitedBtn.setSelected(true);
                mPersonBtn.setSelected(false);
                mMdBtn.setSelected(false);
                mDoorBellBtn.setSelected(false);
                selectTypeList();
                break;

            case R.id.person_btn:
                mSelectType = 2;
                mRecordUnlimitedBtn.setSelected(false);
                mPersonBtn.setSelected(true);
                mMdBtn.setSelected(false);
                mDoorBellBtn.setSelected(false);
                selectTypeList();
                break;

            case R.id.md_btn:
                mSelectType = 1;
                mRecordUnlimitedBtn.setSelected(false);
                mPersonBtn.setSelected(false);
                mMdBtn.setSelected(true);
                mDoorBellBtn.setSelected(false);
                selectTypeList();
                break;

            case R.id.doorbell_btn:
                mSelectType = 4;
                mRecordUnlimitedBtn.setSelected(false);
                mPersonBtn.setSelected(false);
                mMdBtn.setSelected(false);
                mDoorBellBtn.setSelected(true);
                selectTypeList();
                break;

            // The AI buttons set mAiType to a single preset mask, and "unlimited" restores
            // 0x00FFFFFF, which selectTypeList treats as no AI filter.
            case R.id.ai_unlimit_btn:
                mAiType = 0x00FFFFFF;
                mAiUnlimitedBtn.setSelected(true);
                mHumanoidBtn.setSelected(false);
                mPetBtn.setSelected(false);
                mCarBtn.setSelected(false);
                selectTypeList();
                break;

            case R.id.humanity_btn:
                mAiType = 0x00000001;
                mAiUnlimitedBtn.setSelected(false);
                mHumanoidBtn.setSelected(true);
                mPetBtn.setSelected(false);
                mCarBtn.setSelected(false);
                selectTypeList();
                break;

            case R.id.pet_btn:
                mAiType = 0x00000180;
                mAiUnlimitedBtn.setSelected(false);
                mHumanoidBtn.setSelected(false);
                mPetBtn.setSelected(true);
                mCarBtn.setSelected(false);
                selectTypeList();
                break;

            case R.id.car_btn:
                mAiType = 0x0000003E;
                mAiUnlimitedBtn.setSelected(false);
                mHumanoidBtn.setSelected(false);
                mPetBtn.setSelected(false);
                mCarBtn.setSelected(true);
                selectTypeList();
                break;

            // Saves the close time as millisecond text, which the status handler reads back with
            // Long.parseLong to keep the tip hidden for an hour.
            case R.id.close_tip_btn:
            case R.id.close_cloud_vip_tv:
                //存储当前时间
                UserPreferenceUtils.save(mDeviceId + "_closeTime", System.currentTimeMillis() + "");
                Log.e("", "timeStr save: " + System.currentTimeMillis());
                mCloudVipTipRl.setVisibility(View.GONE);
                break;

            // Both buy buttons open the purchase screen with the same extras and request code as
            // the store entry.
            case R.id.buy_cloud_vip_btn:
            case R.id.buy_cloud_vip_compare_btn:
                Intent intent4Buy = new Intent(ZLHTCloudRecordActivity.this, ZLHTBuyVipActivity.class);
                intent4Buy.putExtra("device_id", mDeviceId);
                intent4Buy.putExtra("device_alias", mDeviceAlias);
                intent4Buy.putExtra("token", UserPreferenceUtils.read("zlht_cloud_token", ""));
                startActivityForResult(intent4Buy, RESULT_BUY_CODE);
                break;
        }
    }

    /**
     * Lists the event types as text rows whose tags hold the type number as text, from "-1" to
     * "4". A tapped row parses its tag into mSelectType, refilters and relabels the type control.
     * The row for type 0 is hidden, and the row matching the current mSelectType gets a check
     * drawable.
     */
    private void showSelectTypeDialog() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_type_filter, null);
        TextView type0 = view.findViewById(R.id.all_type);
        type0.setTag("-1");
        TextView type1 = view.findViewById(R.id.type1);
        type1.setTag("0");
        type1.setVisibility(View.GONE);
        TextView type2 = view.findViewById(R.id.type2);
        type2.setTag("1");
        TextView type3 = view.findViewById(R.id.type3);
        type3.setTag("2");
        TextView type4 = view.findViewById(R.id.type4);
        type4.setTag("3");
        TextView type5 = view.findViewById(R.id.type5);
        type5.setTag("4");
        type0.setCompoundDrawables(null, null, null, null);
        type1.setCompoundDrawables(null, null, null, null);
        type2.setCompoundDrawables(null, null, null, null);
        type3.setCompoundDrawables(null, null, null, null);
        type4.setCompoundDrawables(null, null, null, null);
        type5.setCompoundDrawables(null, null, null, null);
        Drawable drawable = getResources().getDrawable(R.drawable.selected);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size before it is attached.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (mSelectType == -1) {
            type0.setCompoundDrawables(null, null, drawable, null);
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
        type0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSelectType = -1;
                selectTypeList();
                mSelectTypeTextView.setText(getString(R.string.all_type));
            }
        });
        type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSelectType = Integer.parseInt(v.getTag().toString());
                selectTypeList();
                mSelectTypeTextView.setText(getString(R.string.normal_record));
            }
        });
        type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSelectType = Integer.parseInt(v.getTag().toString());
                selectTypeList();
                mSelectTypeTextView.setText(getString(R.string.motion_record));
            }
        });
        type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSelectType = Integer.parseInt(v.getTag().toString());
                selectTypeList();
                mSelectTypeTextView.setText(getString(R.string.Humanoid_record));
            }
        });
        type4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSelectType = Integer.parseInt(v.getTag().toString());
                selectTypeList();
                mSelectTypeTextView.setText(getString(R.string.Tamper_proof_record));
            }
        });
        type5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSelectType = Integer.parseInt(v.getTag().toString());
                selectTypeList();
                mSelectTypeTextView.setText(getString(R.string.doorbell_record));
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dialog takes four fifths of the screen width: 1080 pixels gives 864.
        lp.width = metrics.widthPixels * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    /**
     * Opens the date dialog on the page of the listed day and requests that month's marks; its
     * arrows and the calendar callbacks then drive browsing and the final choice of day.
     */
    public void showSelectTimeDialog() {
        // Browsing starts from the listed month, and currentYear is reset to mSelectYear, so the
        // page and the month query match the day shown in the list.
        mBackCurrentMonth = currentMonth;
        mDateDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_date_select, null);
        view.findViewById(R.id.date_left_iv).setOnClickListener(this);
        view.findViewById(R.id.date_right_iv).setOnClickListener(this);
        mTitileTextView = view.findViewById(R.id.titile);
        currentYear = mSelectYear;
        mTitileTextView.setText(String.format("%04d", currentYear) + "-" + String.format("%02d", mBackCurrentMonth));
        mDateCalendarView = view.findViewById(R.id.calendarView);
        mDateCalendarView.getSelectedCalendar().setYear(currentYear);
        mDateCalendarView.getSelectedCalendar().setMonth(currentMonth);
        mDateCalendarView.getSelectedCalendar().setDay(currentDay);
        // Preselects and scrolls to the listed day so the dialog opens on its page.
        mDateCalendarView.scrollToCalendar(currentYear, currentMonth, currentDay);
        mDateCalendarView.setOnYearChangeListener(this);
        mDateCalendarView.setOnMonthChangeListener(this);
        mDateCalendarView.setOnCalendarSelectListener(this);

        mDateDialog.setCanceledOnTouchOutside(true);
        mDateDialog.setContentView(view);
        mDateDialog.show();
        Window window = mDateDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        lp.width = metrics.widthPixels * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        String token = UserPreferenceUtils.read("zlht_cloud_token", "");
        // The answer is matched in onSuccess against currentYear and mBackCurrentMonth, the values
        // set just above.
        RequestApiDataUtils.getInstance().queryCloudRecordMonthInfo("", token,
                mDeviceId, currentYear + "", mBackCurrentMonth + "", CloudRecordMonthInfoBean.class, ZLHTCloudRecordActivity.this);
    }

    /**
     * Shows four check boxes whose tags hold AI masks in decimal. A box starts checked when all
     * bits of its mask are set in mAiType: a mask of 6 with mAiType 7 gives 7 & 6 = 6 and is
     * checked, while with mAiType 4 it gives 4 and stays unchecked.
     */
    private void showSelectAiTypeDialog() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ai_filter, null);
        CheckBox type1 = view.findViewById(R.id.type1);
        CheckBox type2 = view.findViewById(R.id.type2);
        CheckBox type3 = view.findViewById(R.id.type3);
        CheckBox type4 = view.findViewById(R.id.type4);

        mCheckBoxArray.clear();
        mCheckBoxArray.add(type1);
        mCheckBoxArray.add(type2);
        mCheckBoxArray.add(type3);
        mCheckBoxArray.add(type4);

        for (CheckBox item : mCheckBoxArray) {
            long aiType = Long.parseLong(item.getTag().toString());
            boolean isSelect = (mAiType & aiType) == aiType;
            item.setChecked(isSelect);
        }

        Button cancel = view.findViewById(R.id.cancel_btn);
        Button ok = view.findViewById(R.id.ok_btn);

        // Cancel closes the dialog and leaves mAiType as it was.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK rebuilds mAiType as the OR of the checked masks: checking masks 2 and 8 gives
                // 10. With no box checked the result is 0, which is not 0x00FFFFFF, so every name
                // of 15 characters or fewer is then hidden.
                mAiType = 0;
                for (CheckBox item : mCheckBoxArray) {
                    if (item.isChecked()) {
                        long aiType = Long.parseLong(item.getTag().toString());
                        mAiType |= aiType;
                    }
                }

                selectTypeList();
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        lp.width = metrics.widthPixels * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Builds the shown list from mAllData using both filters, hands it to the adapter, then
     * restarts the thumbnail queue. For a name longer than 15 characters, the character at index
     * 14 is the type digit and the rest is a decimal event mask: a 17-character name ending in
     * "205" has type 2 and mask 5.
     */
    public void selectTypeList() {
        ArrayList<String> shownList = new ArrayList<>();
        for (int i = 0; i < mAllData.size(); i++) {
            String name = mAllData.get(i);
            if (name.length() > 15) {
                String ai_event_str = name.substring(15);
                long ai_event_data = Long.parseLong(ai_event_str, 10);
                String motion_type = name.substring(14, 15);
                long type = Long.parseLong(motion_type, 10);
                // Only bits 0 to 14 of the event mask are offered to checkBitData, and one match
                // is enough to keep the name; with no AI filter (0x00FFFFFF) the mask is not
                // checked. The type must also equal mSelectType unless that is -1.
                for (int bitData = 0; bitData < 15; bitData++) {
                    if ((mAiType == 0x00FFFFFF || Utils.checkBitData(ai_event_data, mAiType, bitData)) && (type == mSelectType || mSelectType == -1)) {
                        shownList.add(name);
                        break;
                    }
                }
            } else {
                // Short names carry no event mask, so they pass only when no AI filter is set and
                // they end with the selected type: with mSelectType 1, names ending in "1" are
                // kept.
                if ((name.toLowerCase().endsWith(mSelectType + "") || mSelectType == -1) && mAiType == 0x00FFFFFF) {
                    shownList.add(name);
                }
            }
        }
        // The adapter receives a new list, and the thumbnail queue is rebuilt from it so that only
        // shown rows get thumbnails fetched.
        mDataAdapter.setData(shownList);
        mDataAdapter.notifyDataSetChanged();
        searchAndDownloadList();
    }

    /**
     * Queues the shown names whose hidden thumbnail file does not exist yet and requests the first
     * one. The rest are chained one by one from the image-URL and download callbacks in onSuccess.
     */
    public void searchAndDownloadList() {
        synchronized (ZLHTCloudRecordActivity.this) {
            mDownloadList.clear();
            for (String item : mDataAdapter.getData()) {
                String path = CommonUtil.getDownloadCloudPath() + "/." + item;
                File file = new File(path);
                if (!file.exists()) {  //文件不存在，添加到队列
                    mDownloadList.add(item);
                }
            }
            if (mDownloadList.size() > 0) {
                downloadFile(mDownloadList.get(0));
            }
            LogUtil.e("mDownloadList: " + mDownloadList.size());
        }
    }

    /**
     * Asks for the thumbnail URL of one recording on the listed date (mSelectYear, currentMonth,
     * currentDay); the answer is handled by the get_image_download_url branch of onSuccess.
     */
    public void downloadFile(String name) {
        String token = UserPreferenceUtils.read("zlht_cloud_token", "");
        RequestApiDataUtils.getInstance().downloadCloudRecordImage("",
                token, mDeviceId, mSelectYear, currentMonth, currentDay, name, CloudRecordImageBean.class, ZLHTCloudRecordActivity.this);
    }

    /**
     * Set when the calendar changes page and reset at the end of onCalendarSelect, so that a
     * selection arriving after a page change is treated as browsing and not as a chosen day.
     */
    boolean change = false;
    /**
     * A year change counts as a page change for the next onCalendarSelect.
     */
    @Override
    public void onYearChange(int year) {
        LogUtil.e(TAG, "year: " + year);
        change = true;
    }

    /**
     * A month change counts as a page change for the next onCalendarSelect.
     */
    @Override
    public void onMonthChange(int year, int month) {
        LogUtil.e(TAG, "year: " + year + ", month: " + month);
        change = true;
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    /**
     * Handles three cases. After a page change, or for a selection not made by a tap, it moves the
     * dialog to the new month and asks for its marks. A tap on a day of another month only updates
     * the page title. A tap on a day of the shown month makes that day the listed date: it updates
     * both labels, closes the dialog and requests the day's records. For example, tapping 7 on
     * page 2024-03 lists 2024/3/7 with the label "03-07".
     */
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        LogUtil.e(TAG, calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + "----" + mBackCurrentMonth
                + ", isClick: " + isClick);
        synchronized (this) {
            if (change || !isClick) {
                mBackCurrentMonth = calendar.getMonth();
                currentYear = calendar.getYear();
                int month = calendar.getMonth();
                // The title is padded ("2024-03") for display only; the tag that onSuccess checks
                // is built without padding.
                String tag = String.format("%04d", currentYear) + "-" + String.format("%02d", month);
                if (mTitileTextView != null) {
                    mTitileTextView.setText(tag);
                }
                String token = UserPreferenceUtils.read("zlht_cloud_token", "");
                RequestApiDataUtils.getInstance().queryCloudRecordMonthInfo("", token, mDeviceId, currentYear + "", month + "",
                        CloudRecordMonthInfoBean.class, ZLHTCloudRecordActivity.this);
            } else {
                if (mBackCurrentMonth != calendar.getMonth()) {
                    mBackCurrentMonth = calendar.getMonth();
                    currentYear = calendar.getYear();
                    int month = calendar.getMonth();
                    String tag = String.format("%04d", currentYear) + "-" + String.format("%02d", month);
                    if (mTitileTextView != null) {
                        mTitileTextView.setText(tag);
                    }
                } else {
                    mAllData.clear();
                    // This is the only place where mSelectYear moves with the calendar, so only a
                    // chosen day changes the year used by list, thumbnail and playback requests.
                    mSelectYear = currentYear = calendar.getYear();
                    currentMonth = calendar.getMonth();
                    currentDay = calendar.getDay();
                    String tag = String.format("%02d", currentMonth) + "-" + String.format("%02d", currentDay);
                    if (mSelectTimeTextView != null) {
                        mSelectTimeTextView.setText(tag);
                    }
                    if (mTitileTextView != null) {
                        mTitileTextView.setText(tag);
                    }
                    // The dialog reference is cleared, and the next tap on the date control builds
                    // a fresh dialog.
                    mDateDialog.dismiss();
                    mDateDialog = null;
                    String token = UserPreferenceUtils.read("zlht_cloud_token", "");
                    RequestApiDataUtils.getInstance().queryCloudRecord("", token, mDeviceId, currentYear + "", currentMonth + "",
                            currentDay + "", QueryRecordBean.class, ZLHTCloudRecordActivity.this);
                }
            }
            change = false;
        }
    }

    /**
     * Returning from the player removes the deleted recordings from mAllData and refilters.
     * Returning from the purchase screen requests the membership status again so the tips can
     * change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (requestCode == RESULT_PLAYBACK_CODE) {
            synchronized (this) { //将播放器已经删除的条目从本地同步
                for (String item : ZLHTCloudPlayActivity.mDeleteFileArrayList) {
                    for (String data2 : mAllData) {
                        if (data2.equals(item)) {
                            // Breaking right after the removal stops the for-each over mAllData,
                            // which would otherwise throw ConcurrentModificationException on its
                            // next step; only the first equal name is removed for each deleted
                            // item.
                            mAllData.remove(data2);
                            break;
                        }
                    }
                }
            }
            selectTypeList();
        } else if (requestCode == RESULT_BUY_CODE) { //从购买界面返回
            String token = UserPreferenceUtils.read("zlht_cloud_token", "");
            RequestApiDataUtils.getInstance().getCameraPlusStatus(null, token, mDeviceId, CloudCamPlusStatusBean.class, this);
        }
    }
}
