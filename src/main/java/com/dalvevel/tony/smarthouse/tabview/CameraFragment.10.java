package com.dalvevel.tony.smarthouse.tabview;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.ViewPager;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.adapter.NewItemListAdapter;
import com.dalvevel.tony.smarthouse.adapter.NewItemListV3Adapter;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.bean.SaiNuoLaiNaWuLianQueryCardInfo;
import com.dalvevel.tony.smarthouse.util.DensityUtils;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import tony.netsdk.IAVListener;
import tony.netsdk.ParamListener;

public class CameraFragment extends AppCompatDialogFragment implements HttpResponceCallback, IAVListener, ParamListener,
        NewItemListAdapter.NewItemListener, NewItemListV3Adapter.NewItemListener {

    /**
     * Static, so every instance shares this list and it outlives a single fragment. The adapters
     * are given this same list object after reordering.
     */
    public static List<ListDeviceStatus> devicesList = new ArrayList<>();

    RadioPageActivity activity;

    private NewItemListAdapter mNewItemListAdapter = null;
    private NewItemListV3Adapter mNewItemListV3Adapter = null;
    PopupWindow mTipPopupWindow;
    private String clickDeviceId;

    private ListDeviceStatus mSelectListDeviceStatus;

    /**
     * The popup is built once and reused. Its click handlers read mSelectListDeviceStatus and
     * clickDeviceId only when tapped, so those must be set before it is shown.
     */
    public void showLongPressDevice() {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        final View contentView = parent.getChildAt(0);
        if (null == mTipPopupWindow) {
            View popMenumView = View.inflate(getActivity(), R.layout.dialog_long_pres_device, null);
            TextView toppingTv = (TextView) popMenumView.findViewById(R.id.topping_tv);
            TextView deleteDevTv = (TextView) popMenumView.findViewById(R.id.delete_dev_tv);
            toppingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showToppingTip();
                    mTipPopupWindow.dismiss();
                }
            });
            //删除设备
            deleteDevTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickDeleteBtn(mSelectListDeviceStatus);
                    mTipPopupWindow.dismiss();
                }
            });
            //获取屏幕宽度
            int screenWidth = getResources().getDisplayMetrics().widthPixels;// 屏幕宽度（像素）
            // Full screen width and 100dp high.
            mTipPopupWindow = new PopupWindow(popMenumView, screenWidth, DensityUtils.dp2px(activity, 100f));
            mTipPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            //必须在 show 之前执行
            mTipPopupWindow.setFocusable(true);
            mTipPopupWindow.setOutsideTouchable(false);
            mTipPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(activity, 1f);
                }
            });
        }
        // The background is dimmed on every show and restored by the dismiss listener, so each
        // show needs a matching dismiss to return to full opacity.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        mTipPopupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(activity, 0.5f);
        mTipPopupWindow.showAsDropDown(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 置顶的弹窗
     */
    public void showToppingTip() {
        // Reorders only after the user confirms, and does nothing when the tapped device is
        // already first.
        DialogUtils.getInstance().showAskDialog(
                activity,
                getString(R.string.remind),
                getString(R.string.device_top_reminder),
                new DialogUtils.DialogNewCallback() {
                    @Override
                    public void exectEvent() {
                        LogUtil.e("CameraFragment","clickDeviceId: " +clickDeviceId);
                        String sortString="";
                        if(!devicesList.get(0).getDeviceId().equals(clickDeviceId)){
                            // If clickDeviceId is not in the list, the index stays 0, so the order
                            // is unchanged but the order string is still saved.
                            int clickDeviceIndex=0;
                            for(int i=0;i<devicesList.size();i++){
                                String devId=devicesList.get(i).getDeviceId();
                                if(devId.equals(clickDeviceId)){
                                    clickDeviceIndex=i;
                                    break;
                                }
                            }
                            //将点击的设备移到第一位
                            ListDeviceStatus fristDevice=devicesList.get(0);
                            ListDeviceStatus clickDevice=devicesList.get(clickDeviceIndex);
                            devicesList.remove(clickDeviceIndex);
                            devicesList.add(0,clickDevice);
                            // Joins ids in the new order with commas and no trailing comma, so ids
                            // a, b, c give "a,b,c".
                            for(int i=0;i<devicesList.size();i++){
                                sortString=sortString+devicesList.get(i).getDeviceId();
                                if(i<devicesList.size()-1){
                                    sortString=sortString+",";
                                }
                            }
                            UserPreferenceUtils.save("sortList",sortString);
                            // Both adapters get the reordered list, since either may be in use.
                            if(null != mNewItemListAdapter){
                                mNewItemListAdapter.setData(devicesList);
                                mNewItemListAdapter.notifyDataSetChanged();
                            }
                            if(mNewItemListV3Adapter != null){
                                mNewItemListV3Adapter.setData(devicesList);
                                mNewItemListV3Adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void exectCancel() {

                    }
                });
    }


    private void refreshDeviceListOnUi() {
        // Copied to a local so the null check and the call use the same reference. The refresh is
        // posted to the UI thread so callers on other threads can use it.
        RadioPageActivity currentActivity = activity;
        if (currentActivity == null) {
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mNewItemListV3Adapter) {
                    mNewItemListV3Adapter.notifyDataSetChanged();
                }
                if (null != mNewItemListAdapter) {
                    mNewItemListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** 是否为同一 ICCID（容错前19位一致） */
    private boolean sameIccid(String firstIccid, String secondIccid) {
        // Empty or null on either side never matches. After trimming, a case-insensitive equal
        // matches. Otherwise, when both are at least 19 characters, only the first 19 are
        // compared, so two 20-character ICCIDs differing only in the last character match.
        if (TextUtils.isEmpty(firstIccid) || TextUtils.isEmpty(secondIccid)) {
            return false;
        }
        String ta = firstIccid.trim();
        String tb = secondIccid.trim();
        if (ta.equalsIgnoreCase(tb)) {
            return true;
        }
        int n = Math.min(ta.length(), tb.length());
        if (n >= 19) {
            return ta.substring(0, 19).equalsIgnoreCase(tb.substring(0, 19));
        }
        return false;
    }

    /**
     * Returns 16 when the reply status is not 1, card_info is missing or card_status is not 1; a
     * missing card_status reads as -1. Returns 3 when the first meal's threshold is at most 1000
     * or the current meal is used up, otherwise 0. These 3 and 16 codes are the ones
     * checkFlowExpireAndShowPopup looks for.
     */
    private int resolveSaiNuoSimFromJson(JSONObject body) {
        if (body == null || body.optInt("status", 0) != 1) {
            return 16;
        }
        JSONObject data = body.optJSONObject("data");
        JSONObject cardInfo = data == null ? null : data.optJSONObject("card_info");
        if (cardInfo == null) {
            return 16;
        }
        int cardStatus = optJsonInt(cardInfo, "card_status", -1);
        LogUtil.e("CameraFragment", "[FlowExpire] sainuo json cardStatus=" + cardStatus);
        if (cardStatus != 1) {
            return 16;
        }
        JSONArray mealArray = data.optJSONArray("meal_info");
        if (mealArray != null && mealArray.length() > 0) {
            JSONObject first = mealArray.optJSONObject(0);
            // A missing or non-numeric threshold reads as 0 here, so it also yields 3.
            if (first != null && optJsonLong(first, "threshold_flow_size") <= 1000) {
                return 3;
            }
            if (isSaiNuoJsonMealUsedUp(mealArray)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Now is converted to epoch seconds, so begin_time and end_time must be in seconds.
     */
    private boolean isSaiNuoJsonMealUsedUp(JSONArray mealArray) {
        if (mealArray == null || mealArray.length() == 0) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000L;
        JSONObject current = null;
        // Picks the meal whose [begin, end) covers now; among several, the latest begin wins and
        // ties go to the later entry.
        for (int i = 0; i < mealArray.length(); i++) {
            JSONObject meal = mealArray.optJSONObject(i);
            if (meal == null) {
                continue;
            }
            long begin = optJsonLong(meal, "begin_time");
            long end = optJsonLong(meal, "end_time");
            if (begin <= now && now < end) {
                if (current == null || begin >= optJsonLong(current, "begin_time")) {
                    current = meal;
                }
            }
        }
        // No meal covers now, so fall back to the one ending latest, even if it has already ended.
        if (current == null) {
            for (int i = 0; i < mealArray.length(); i++) {
                JSONObject meal = mealArray.optJSONObject(i);
                if (meal == null) {
                    continue;
                }
                if (current == null || optJsonLong(meal, "end_time") >= optJsonLong(current, "end_time")) {
                    current = meal;
                }
            }
        }
        if (current == null) {
            return false;
        }
        long threshold = optJsonLong(current, "threshold_flow_size");
        long used = optJsonLong(current, "used_flow_size");
        long flowSize = optJsonLong(current, "flow_size");
        // A zero or missing threshold counts as used up. Otherwise the meal is used up when used
        // reaches the threshold, or reaches flow_size when flow_size is positive; threshold 500
        // and used 500 gives true.
        if (threshold <= 0) {
            return true;
        }
        return used >= threshold || (flowSize > 0 && used >= flowSize);
    }

    /**
     * Accepts JSON numbers or numeric strings. Decimal numbers are truncated by intValue, while a
     * string such as "1.5" fails parsing and gives the default.
     */
    private int optJsonInt(JSONObject json, String key, int defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Missing, null or unparsable values give 0, which callers read as a zero threshold or time.
     */
    private long optJsonLong(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return 0L;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Same rules as resolveSaiNuoSimFromJson, read from the parsed bean instead of raw JSON.
     */
    private int resolveSaiNuoSimInfoStatus(SaiNuoLaiNaWuLianQueryCardInfo saiNuoCardInfo) {
        if (saiNuoCardInfo == null
                || saiNuoCardInfo.getStatus() != 1
                || saiNuoCardInfo.getData() == null
                || saiNuoCardInfo.getData().getCard_info() == null) {
            return 16;
        }
        int cardStatus = saiNuoCardInfo.getData().getCard_info().getCard_status();
        List<SaiNuoLaiNaWuLianQueryCardInfo.DataBean.MealInfoBean> mealInfo =
                saiNuoCardInfo.getData().getMeal_info();
        LogUtil.e("CameraFragment", "[FlowExpire] sainuo resolve cardStatus="
                + cardStatus
                + ", mealCount="
                + (mealInfo == null ? -1 : mealInfo.size()));
        if (cardStatus == 1) {
            // 套餐阈值 <=1000 直接续费
            int simInfoStatus = 0;
            if (mealInfo != null && !mealInfo.isEmpty() && mealInfo.get(0) != null) {
                if (mealInfo.get(0).getThreshold_flow_size() <= 1000) {
                    simInfoStatus = 3;
                }
            }
            // 当前套餐流量已用完也要提示续费
            if (simInfoStatus != 3 && isSaiNuoCurrentFlowUsedUp(mealInfo)) {
                simInfoStatus = 3;
            }
            return simInfoStatus;
        } else {
            return 16;
        }
    }

    /**
     * Same choice as isSaiNuoJsonMealUsedUp: the meal covering now with the latest begin, else the
     * one ending latest, with times in seconds.
     */
    private boolean isSaiNuoCurrentFlowUsedUp(
            List<SaiNuoLaiNaWuLianQueryCardInfo.DataBean.MealInfoBean> mealInfo) {
        if (mealInfo == null || mealInfo.isEmpty()) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000L;
        SaiNuoLaiNaWuLianQueryCardInfo.DataBean.MealInfoBean currentMeal = null;
        for (SaiNuoLaiNaWuLianQueryCardInfo.DataBean.MealInfoBean meal : mealInfo) {
            if (meal == null) {
                continue;
            }
            long begin = meal.getBegin_time();
            long end = meal.getEnd_time();
            if (begin <= now && now < end) {
                if (currentMeal == null || begin >= currentMeal.getBegin_time()) {
                    currentMeal = meal;
                }
            }
        }
        if (currentMeal == null) {
            for (SaiNuoLaiNaWuLianQueryCardInfo.DataBean.MealInfoBean meal : mealInfo) {
                if (meal == null) {
                    continue;
                }
                if (currentMeal == null || meal.getEnd_time() >= currentMeal.getEnd_time()) {
                    currentMeal = meal;
                }
            }
        }
        if (currentMeal == null) {
            return false;
        }
        long threshold = currentMeal.getThreshold_flow_size();
        long used = currentMeal.getUsed_flow_size();
        long flowSize = currentMeal.getFlow_size();
        LogUtil.e("CameraFragment", "[FlowExpire] sainuo meal threshold=" + threshold
                + ", used=" + used
                + ", flow=" + flowSize
                + ", begin=" + currentMeal.getBegin_time()
                + ", end=" + currentMeal.getEnd_time());
        if (threshold <= 0) {
            return true;
        }
        if (used >= threshold) {
            return true;
        }
        if (flowSize > 0 && used >= flowSize) {
            return true;
        }
        return false;
    }

    /**
     * Static, so these hold for the whole process rather than one fragment instance.
     * sFlowExpireShownThisOpen is what limits the popup to once per app open during the first 3
     * days.
     */
    private static boolean sFlowExpireShownThisOpen = false;
    private static boolean sFlowExpireAppInBackground = false;
    private static boolean sFlowExpireLifecycleRegistered = false;

    private boolean hasShownFlowExpirePopup = false;
    private ListDeviceStatus mFlowExpireDevice;

    /**
     * The static flag keeps this process-wide observer to a single registration.
     * ProcessLifecycleOwner sends ON_STOP when the app as a whole goes to the background, not when
     * this fragment stops.
     */
    private void ensureFlowExpireLifecycleObserver() {
        if (sFlowExpireLifecycleRegistered) {
            return;
        }
        sFlowExpireLifecycleRegistered = true;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_STOP) {
                    sFlowExpireAppInBackground = true;
                    LogUtil.e("CameraFragment", "[FlowExpire] app entered background");
                }
            }
        });
    }

    /**
     * Only the first device in list order with SIM status 3 or 16 and a non-empty ICCID is
     * considered, even if it then fails the frequency check. mFlowExpireDevice is set before that
     * check, so it can hold a device whose popup was not shown.
     */
    private void checkFlowExpireAndShowPopup() {
        LogUtil.e("CameraFragment", "[FlowExpire] check start"
                + ", thread=" + Thread.currentThread().getName()
                + ", hasShown=" + hasShownFlowExpirePopup
                + ", isAdded=" + isAdded()
                + ", isResumed=" + isResumed()
                + ", activity=" + (activity == null ? "null" : activity.getClass().getSimpleName())
                + ", listSize=" + (devicesList == null ? -1 : devicesList.size()));
        if (hasShownFlowExpirePopup) {
            LogUtil.e("CameraFragment", "[FlowExpire] skip: already showing/shown this round");
            return;
        }
        if (!isHomePageShowing()) {
            LogUtil.e("CameraFragment", "[FlowExpire] skip: not on home page");
            return;
        }
        if (devicesList == null || devicesList.isEmpty()) {
            LogUtil.e("CameraFragment", "[FlowExpire] skip: device list empty");
            return;
        }
        for (int i = 0; i < devicesList.size(); i++) {
            ListDeviceStatus d = devicesList.get(i);
            if (d == null) {
                LogUtil.e("CameraFragment", "[FlowExpire] device[" + i + "]=null");
                continue;
            }
            LogUtil.e("CameraFragment", "[FlowExpire] device[" + i + "]"
                    + " id=" + d.getDeviceId()
                    + ", name=" + d.getNickName()
                    + ", type=" + d.getDeviceType()
                    + ", support4G=" + Utils.support4G(d.getDeviceType())
                    + ", simStatus=" + d.getSim_info_status()
                    + ", iccid=" + d.getIccid());
        }
        ListDeviceStatus toShow = null;
        for (ListDeviceStatus listDeviceStatus : devicesList) {
            if (listDeviceStatus == null) {
                continue;
            }
            if ((listDeviceStatus.getSim_info_status() == 3
                    || listDeviceStatus.getSim_info_status() == 16)
                    && !TextUtils.isEmpty(listDeviceStatus.getIccid())) {
                toShow = listDeviceStatus;
                break;
            }
        }
        if (toShow == null) {
            LogUtil.e("CameraFragment", "[FlowExpire] no expired device found (need simStatus==3|16 && iccid not empty)");
            return;
        }
        LogUtil.e("CameraFragment", "[FlowExpire] found expired device"
                + " id=" + toShow.getDeviceId()
                + ", iccid=" + toShow.getIccid()
                + ", name=" + toShow.getNickName()
                + ", simStatus=" + toShow.getSim_info_status());
        mFlowExpireDevice = toShow;
        boolean shouldShow = shouldShowFlowExpirePopup(toShow.getDeviceId());
        LogUtil.e("CameraFragment", "[FlowExpire] shouldShow=" + shouldShow + ", deviceId=" + toShow.getDeviceId());
        if (!shouldShow) {
            return;
        }
        RadioPageActivity textViewDialogActivity = activity;
        if (textViewDialogActivity == null) {
            LogUtil.e("CameraFragment", "[FlowExpire] cannot show: activity is null");
            return;
        }
        final ListDeviceStatus target = toShow;
        // The state can change between posting and running, so the hasShown, home page and
        // once-per-open checks are repeated on the UI thread.
        textViewDialogActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("CameraFragment", "[FlowExpire] runOnUiThread -> show dialog, thread="
                        + Thread.currentThread().getName());
                if (hasShownFlowExpirePopup) {
                    LogUtil.e("CameraFragment", "[FlowExpire] skip show: hasShown became true before UI");
                    return;
                }
                if (!isHomePageShowing()) {
                    LogUtil.e("CameraFragment", "[FlowExpire] skip show: left home before UI");
                    return;
                }
                // Once per open only blocks the popup inside the first 3 days. Later, the 3-day
                // spacing already applied by shouldShowFlowExpirePopup decides alone.
                if (sFlowExpireShownThisOpen && isFlowExpireWithinFirst3Days(target.getDeviceId())) {
                    LogUtil.e("CameraFragment", "[FlowExpire] skip show: already shown this open");
                    return;
                }
                showFlowExpireDialog(target);
            }
        });
    }

    /**
     * Counts as home when attached, not finishing, resumed and the activity's ViewPager is on page
     * 0. A missing ViewPager, or an exception while reading it, also counts as home.
     */
    private boolean isHomePageShowing() {
        RadioPageActivity textViewDialogActivity = activity;
        if (textViewDialogActivity == null || !isAdded() || textViewDialogActivity.isFinishing()) {
            LogUtil.e("CameraFragment", "[FlowExpire] homeCheck fail: activity=" + (activity == null)
                    + ", isAdded=" + isAdded()
                    + ", finishing=" + (activity != null && activity.isFinishing()));
            return false;
        }
        if (!isResumed()) {
            LogUtil.e("CameraFragment", "[FlowExpire] homeCheck fail: fragment not resumed");
            return false;
        }
        try {
            ViewPager viewPager = activity.findViewById(R.id.viewpager);
            int currentItem = viewPager == null ? -1 : viewPager.getCurrentItem();
            LogUtil.e("CameraFragment", "[FlowExpire] homeCheck viewPager=" + (viewPager != null)
                    + ", currentItem=" + currentItem);
            if (viewPager != null && currentItem != 0) {
                return false;
            }
        } catch (Exception e) {
            LogUtil.e("CameraFragment", "[FlowExpire] homeCheck viewPager exception: " + e.getMessage());
        }
        return true;
    }

    /**
     * During the first 3 days after first detection, or before any detection, the popup shows at
     * most once per app open. After that it shows only when it was never shown or at least 3 whole
     * days have passed since the last show. Integer division floors, so 71 hours gives 2 days and
     * no popup, while 72 hours gives 3.
     */
    private boolean shouldShowFlowExpirePopup(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.e("CameraFragment", "[FlowExpire] shouldShow=false: deviceId empty");
            return false;
        }
        long now = System.currentTimeMillis();
        long firstDetectTime = UserPreferenceUtils.readLong("flow_expire_first_detect_time_" + deviceId, 0L);
        long lastShowTime = UserPreferenceUtils.readLong("flow_expire_last_show_time_" + deviceId, 0L);
        LogUtil.e("CameraFragment", "[FlowExpire] freqCheck"
                + " deviceId=" + deviceId
                + ", now=" + now
                + ", firstDetect=" + firstDetectTime
                + ", lastShow=" + lastShowTime
                + ", shownThisOpen=" + sFlowExpireShownThisOpen);

        if (firstDetectTime == 0 || isFlowExpireWithinFirst3Days(deviceId)) {
            boolean show = !sFlowExpireShownThisOpen;
            LogUtil.e("CameraFragment", "[FlowExpire] freqCheck in first3days shownThisOpen="
                    + sFlowExpireShownThisOpen + " -> show=" + show);
            return show;
        }

        long daysSinceLastShow = (now - lastShowTime) / (24 * 60 * 60 * 1000L);
        boolean show = lastShowTime == 0 || daysSinceLastShow >= 3;
        LogUtil.e("CameraFragment", "[FlowExpire] freqCheck after3days daysSinceLastShow="
                + daysSinceLastShow + " -> show=" + show);
        return show;
    }

    /**
     * An empty id or no recorded first detection counts as inside the window. Example: first
     * detected 2 days 23 hours ago gives 2, which is still inside.
     */
    private boolean isFlowExpireWithinFirst3Days(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }
        long firstDetectTime = UserPreferenceUtils.readLong("flow_expire_first_detect_time_" + deviceId, 0L);
        if (firstDetectTime == 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        return (now - firstDetectTime) / (24 * 60 * 60 * 1000L) < 3;
    }

    /**
     * The first detection time is written only once, so the 3-day window runs from the first
     * popup. The last show time is updated on every call. These times are milliseconds, unlike the
     * meal times, which are seconds.
     */
    private void markFlowExpirePopupShown(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        long now = System.currentTimeMillis();
        long firstDetectTime = UserPreferenceUtils.readLong("flow_expire_first_detect_time_" + deviceId, 0L);
        if (firstDetectTime == 0) {
            UserPreferenceUtils.save("flow_expire_first_detect_time_" + deviceId, now);
            LogUtil.e("CameraFragment", "[FlowExpire] mark firstDetect=" + now + ", deviceId=" + deviceId);
        }
        UserPreferenceUtils.save("flow_expire_last_show_time_" + deviceId, now);
        UserPreferenceUtils.save("flow_expire_device_id", deviceId);
        LogUtil.e("CameraFragment", "[FlowExpire] mark lastShow=" + now + ", deviceId=" + deviceId);
    }
}
