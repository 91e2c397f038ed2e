/*
 * Binds a list of device status records to card views in a RecyclerView, and routes each card's
 * taps to a NewItemListener supplied by the caller. A record whose id is GUIDE_VIDEO gets a fixed
 * guide card. Every other record gets a preview image, an online, sleeping, offline or loading
 * state, battery and signal icons, and share, delete, app store and cloud buttons that are gated
 * by the record's fields. The adapter keeps its own copy of the list plus a user name that forms
 * part of the preview file path. Call setUserName and setData before the list binds, because
 * setData does not notify observers itself.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.comm.ConstantInfo;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.util.BlurBitmapUtil;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.YuanJiaoTopImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tony.netsdk.Common;

/**
 * Adapter with no typed ViewHolder, so onBindViewHolder works on the plain holder and finds every
 * child view by id on each bind.
 */
public class NewItemListAdapter extends RecyclerView.Adapter {
    private Context mContext = null;

    /**
     * Private copy of the caller's list. Positions handed to onBindViewHolder index straight into
     * it, so it must not change without the RecyclerView being told.
     */
    private final ArrayList<ListDeviceStatus> mData = new ArrayList<>();

    /**
     * Joined directly in front of the device id in the preview file name. If it was never set,
     * string concatenation inserts the text null.
     */
    private String userName = null;

    private NewItemListener mNewItemListener = null;

    /**
     * Callbacks fired from the card's views. Each one receives the record that was stored on the
     * tapped view during the latest bind.
     */
    public interface NewItemListener {

        void clickViewPlay(ListDeviceStatus status);

        void clickHelpBtn(ListDeviceStatus status);

        void clickFlowBtn(ListDeviceStatus status);

        void clickShareBtn(ListDeviceStatus status);

        void clickDeleteBtn(ListDeviceStatus status);

        void clickGuideBtn(ListDeviceStatus status);

        void clickAppStoreBtn(ListDeviceStatus status);

        void longClickItem(ListDeviceStatus status);

        void clickCloudBtn(ListDeviceStatus status);
    }

    public NewItemListAdapter(Context context) {
        mContext = context;
    }

    public void setUserName(String name) {
        userName = name;
    }

    public void setListener(NewItemListener listener) {
        mNewItemListener = listener;
    }

    /**
     * Clears the list and copies the given entries, replacing the old contents. A null argument
     * throws from addAll only after the old entries are already gone.
     */
    public void setData(List<ListDeviceStatus> datas) {

        mData.clear();
        mData.addAll(datas);
    }

    /**
     * Returns RecyclerView's default view type, so the value passed to onCreateViewHolder is
     * whatever the base class reports.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 inflates the add-device layout and any other value inflates the device card.
        // Both are wrapped in the same empty holder class.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_device, parent, false);
            return new NewItemListAdapter.NewItemListViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_devices_list, parent, false);
            return new NewItemListAdapter.NewItemListViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView != null) {
            View itemView = holder.itemView;
            // Views are recycled, so listeners attached for an earlier record are cleared or
            // replaced before this record is bound.
            itemView.setOnClickListener(null);

            // The bind code below calls getDeviceId on this record without checking it, so a null
            // entry in mData throws here.
            final ListDeviceStatus item = mData.get(position);

            ImageView playBtn = itemView.findViewById(R.id.item_devices_play);
            TextView nick = itemView.findViewById(R.id.device_nick_name);
            TextView cloud = itemView.findViewById(R.id.device_cloud);
            RelativeLayout cloud_rl = itemView.findViewById(R.id.cloud_rl);
            TextView share = itemView.findViewById(R.id.device_share);
            TextView delete = itemView.findViewById(R.id.device_settings);
            ImageView transfer = itemView.findViewById(R.id.device_transfer);
            TextView status_tv = itemView.findViewById(R.id.item_devices_status);
            LinearLayout status_ll = itemView.findViewById(R.id.status_ll);
            YuanJiaoTopImageView bg = itemView.findViewById(R.id.item_devices_play_bg);
            FrameLayout frameLayout = itemView.findViewById(R.id.framelayout);
            ImageView loading = itemView.findViewById(R.id.item_devices_loading);
            ImageView help = itemView.findViewById(R.id.help_iv);
            ImageView devStatus = itemView.findViewById(R.id.dev_status_iv);
            ImageView pg = itemView.findViewById(R.id.bettay_iv);
            ImageView battery = itemView.findViewById(R.id.bettay_iv);
            ImageView wifi = itemView.findViewById(R.id.wifi_iv);
            TextView sim_info = itemView.findViewById(R.id.sim_info);
            TextView buy = itemView.findViewById(R.id.buy_tv);
            TextView app_store = itemView.findViewById(R.id.device_appstore);

            LogUtil.e("item.getDeviceId(): " + item.getDeviceId());

            // The guide entry hides every status and action view and shows a fixed image. Both the
            // image and its surrounding frame then report clickGuideBtn.
            if (item.getDeviceId().equals("GUIDE_VIDEO")) {

                playBtn.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);

                // The guide caption is shown only when Utils.isReco says so for this context.
                // Otherwise the name view is hidden.
                if (Utils.isReco(mContext)) {
                    nick.setVisibility(View.VISIBLE);
                    nick.setText(R.string.guide);
                } else {
                    nick.setVisibility(View.GONE);
                }

                cloud.setVisibility(View.GONE);
                cloud_rl.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                transfer.setVisibility(View.GONE);
                status_tv.setVisibility(View.GONE);
                status_ll.setVisibility(View.GONE);
                app_store.setVisibility(View.GONE);

                bg.setImageResource(R.drawable.guide_video);
                bg.setOnClickListener(null);
                // The background stores its record under the tag_first key instead of the plain
                // tag, and its click handlers read it back from that key.
                bg.setTag(R.id.tag_first, item);

                bg.setOnLongClickListener(null);

                help.setVisibility(View.GONE);

                bg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ListDeviceStatus status = (ListDeviceStatus) v.getTag(R.id.tag_first);
                        LogUtil.e("item  backgroup onClick .getDeviceId(): " + status.getDeviceId());
                        if (mNewItemListener != null) {
                            mNewItemListener.clickGuideBtn(status);
                        }
                    }
                });

                // Marked clickable explicitly, because the device branch may have made this frame
                // non-clickable on a record bound to this view earlier.
                frameLayout.setTag(item);
                frameLayout.setClickable(true);

                LogUtil.e("item setTag .getDeviceId(): " + item.getDeviceId());

                frameLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ListDeviceStatus status = (ListDeviceStatus) v.getTag();
                        LogUtil.e("item onClick .getDeviceId(): " + status.getDeviceId());
                        if (mNewItemListener != null) {
                            mNewItemListener.clickGuideBtn(status);
                        }
                    }
                });

            } else {

                // These views may have been hidden by a guide bind on this recycled view, so they
                // are made visible again. The frame's guide click handler is also removed.
                nick.setVisibility(View.VISIBLE);
                status_ll.setVisibility(View.VISIBLE);
                frameLayout.setOnClickListener(null);
                // Preview source: an explicit bitmap path on the record wins. Otherwise the image
                // comes from a per-user file under the app's Preview folder, and if that is
                // missing too, preview_icon is used.
                if (item != null && item.getBitmapUrl() != null) {
                    if (new File(item.getBitmapUrl()).exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(item.getBitmapUrl());
                        if (bitmap == null) {
                            bg.setImageResource(R.drawable.preview_icon);
                        } else {
                            bg.setImageBitmap(bitmap);
                            // The sharp bitmap is set first. Records whose status is not -1, 1 or
                            // 2 (for example status 0) then get BlurBitmapUtil's version of it
                            // with the value 3, so offline cards look dimmed.
                            if (item.getStatus() != -1 && item.getStatus() != 1 && item.getStatus() != 2) {
                                bg.setImageBitmap(BlurBitmapUtil.blurBitmap(mContext, bitmap, 3));
                            }
                        }
                    } else {
                        bg.setImageResource(R.drawable.preview_icon);
                    }
                } else {
                    // Below API 29 the preview folder sits under the shared external storage root.
                    // From 29 on it sits under the app-specific external files directory named
                    // Data.
                    String preViewPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    if(Build.VERSION.SDK_INT >= 29){
                        preViewPath = mContext.getExternalFilesDir("Data").getAbsolutePath();
                    }
                    // No separator goes between userName and device id. For example, user ab and
                    // device X1 give .../Preview/abX1.jpg.
                    String dirPath = preViewPath + "/" + ConstantInfo.STORAGE_NAME + "/Preview/" + userName
                                + item.getDeviceId() + ".jpg";

                    LogUtil.e("path: " + dirPath);
                    // Glide's disk cache is turned off for these loads, and preview_icon shows
                    // while loading. The placeholder drawable itself is also loaded when no
                    // preview file exists.
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.placeholder(R.drawable.preview_icon);
                    if (new File(dirPath).exists()) {
                        Glide.with(mContext).load(dirPath).apply(options).into(bg);
                    } else {
                        Glide.with(mContext).load(R.drawable.preview_icon).apply(options).into(bg);
                    }
                }

                bg.setTag(R.id.tag_first, item);
                // A long press on the preview reports longClickItem with the tagged record and
                // returns true, so the press is consumed and does not also fire the click.
                bg.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        ListDeviceStatus status = (ListDeviceStatus) v.getTag(R.id.tag_first);
                        if (mNewItemListener != null) {
                            mNewItemListener.longClickItem(status);
                        }

                        return true;
                    }
                });

                // The loading view always gets the animation and starts it, even if a later branch
                // hides the view. The cast needs video_animation_loading to be an animation-list
                // drawable.
                loading.setImageResource(R.drawable.video_animation_loading);
                AnimationDrawable animationDrawable = (AnimationDrawable) loading.getDrawable();
                animationDrawable.start();

                // A device added less than 20 seconds ago is shown as reachable
                boolean isAddDevice = false;
                if (CommonUtil.mAddDevMap.size() > 0) {
                    String addTime = CommonUtil.mAddDevMap.get(item.getDeviceId());

                    if (addTime != null) {
                        // mAddDevMap stores the add time as a millisecond string. For example, a
                        // value 12000 ms old is under the 20000 ms window, so isAddDevice is true.
                        // A non-numeric value makes Long.parseLong throw.
                        long elapsedMillis = System.currentTimeMillis() - Long.parseLong(addTime);
                        if (elapsedMillis < 20 * 1000) {
                            isAddDevice = true;
                        } else {
                            isAddDevice = false;
                        }
                    }
                }

                int status = item.getStatus();
                // Status -1 means still loading. The spinner shows and the frame is not clickable,
                // unless the device was just added; then it falls through to the playable branch
                // instead.
                if (status == -1 && !isAddDevice) {
                    loading.setVisibility(View.VISIBLE);
                    playBtn.setVisibility(View.GONE);
                    status_tv.setVisibility(View.GONE);
                    frameLayout.setClickable(false);
                    help.setVisibility(View.GONE);

                } else if (item.getStatus() == 1 || item.getStatus() == 2 || isAddDevice) {
                    // Status 1 (online), 2 (sleeping) or a recent add shows the play icon and a
                    // clickable frame. Only statuses 1 and 2 change the state badge image.
                    loading.setVisibility(View.GONE);
                    playBtn.setVisibility(View.VISIBLE);
                    playBtn.setImageResource(R.drawable.demo_icon_play2);
                    frameLayout.setClickable(true);
                    status_tv.setVisibility(View.GONE);
                    help.setVisibility(View.GONE);

                    if (item.getStatus() == 1) {
                        devStatus.setImageResource(R.drawable.dev_online);
                    } else if (item.getStatus() == 2) {
                        devStatus.setImageResource(R.drawable.dev_sleep);
                    }
                    // The online or sleep badge is hidden for devices in AP mode.
                    if (item.isApMode()) {
                        devStatus.setVisibility(View.GONE);
                    } else {
                        devStatus.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other status is treated as offline. The play icon ends up hidden, an
                    // offline label and a help button appear, and help reports clickHelpBtn with
                    // the tagged record.
                    loading.setVisibility(View.GONE);
                    playBtn.setVisibility(View.VISIBLE);
                    playBtn.setVisibility(View.GONE);
                    playBtn.setImageResource(R.drawable.video_topicon_warning);
                    frameLayout.setClickable(false);
                    status_tv.setVisibility(View.VISIBLE);
                    status_tv.setText(R.string.off_line);
                    help.setTag(item);
                    help.setVisibility(View.VISIBLE);

                    devStatus.setImageResource(R.drawable.dev_offline);

                    help.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ListDeviceStatus status = (ListDeviceStatus) v.getTag();

                            if (mNewItemListener != null) {
                                mNewItemListener.clickHelpBtn(status);
                            }
                        }
                    });
                }

                // Battery and signal icons appear only when Utils.checkBitData reports bit 8 of
                // supportFun. pg and battery are found by the same id, so they refer to one view.
                if (Utils.checkBitData(item.getSupportFun(), 8)) {
                    LogUtil.e("item.getBatteryLevel(): " + item.getBatteryLevel() + ", "
                            + "item.getWifiLevel(): " + item.getWifiLevel()
                            + ", item.get4GLevel(): " + item.get4GLevel());
                    pg.setVisibility(View.VISIBLE);
                    wifi.setVisibility(View.VISIBLE);
                    battery.setVisibility(View.VISIBLE);
                    // Battery buckets: below 0 gives icon_battery5, then up to 20, 50, 75 and 100
                    // give battery1 to battery4, and above 100 hides the icon. For example, 60
                    // gives icon_battery3.
                    if (item.getBatteryLevel() < 0) {
                        battery.setImageResource(R.drawable.icon_battery5);
                    } else if (item.getBatteryLevel() <= 20) {
                        battery.setImageResource(R.drawable.icon_battery1);
                    } else if (item.getBatteryLevel() <= 50) {
                        battery.setImageResource(R.drawable.icon_battery2);
                    } else if (item.getBatteryLevel() <= 75) {
                        battery.setImageResource(R.drawable.icon_battery3);
                    } else if (item.getBatteryLevel() <= 100) {
                        battery.setImageResource(R.drawable.icon_battery4);
                    } else {
                        battery.setVisibility(View.GONE);
                    }

                    wifi.setVisibility(View.VISIBLE);
                    LogUtil.e("DeviceType: " + item.getDeviceType() + ", " + Utils.support4G(item.getDeviceType())
                            + ", " + item.get4GLevel());
                    // For 4G device types the signal icon follows the 4G level in steps of 25. A
                    // level of 0 or less, or above 100, hides it. The SIM info view is shown only
                    // for these types.
                    if (Utils.support4G(item.getDeviceType())) {
                        if (item.get4GLevel() <= 0) {
                            wifi.setVisibility(View.GONE);
                        } else if (item.get4GLevel() <= 25) {
                            wifi.setImageResource(R.drawable.signal_1);
                        } else if (item.get4GLevel() <= 50) {
                            wifi.setImageResource(R.drawable.signal_2);
                        } else if (item.get4GLevel() <= 75) {
                            wifi.setImageResource(R.drawable.signal_3);
                        } else if (item.get4GLevel() <= 100) {
                            wifi.setImageResource(R.drawable.signal_4);
                        } else {
                            wifi.setVisibility(View.GONE);
                        }
                        sim_info.setVisibility(View.VISIBLE);
                    } else {
                        // The Wi-Fi level maps to images in reverse order: exactly 0 gives wifi0,
                        // up to 20 gives wifi4, up to 80 gives wifi2, and up to 100 gives wifi1.
                        // Negative values fall into the up-to-20 bucket, and above 100 hides the
                        // icon.
                        if (item.getWifiLevel() == 0) {
                            wifi.setImageResource(R.drawable.setting_icon_wifi0);
                        } else if (item.getWifiLevel() <= 20) {
                            wifi.setImageResource(R.drawable.setting_icon_wifi4);
                        } else if (item.getWifiLevel() <= 50) {
                            wifi.setImageResource(R.drawable.setting_icon_wifi3);
                        } else if (item.getWifiLevel() <= 80) {
                            wifi.setImageResource(R.drawable.setting_icon_wifi2);
                        } else if (item.getWifiLevel() <= 100) {
                            wifi.setImageResource(R.drawable.setting_icon_wifi1);
                        } else {
                            wifi.setVisibility(View.GONE);
                        }

                        sim_info.setVisibility(View.GONE);
                    }

                } else {
                    pg.setVisibility(View.GONE);
                    wifi.setVisibility(View.GONE);
                    sim_info.setVisibility(View.GONE);
                }

                // The SIM info handler is attached on every bind, even when the view is hidden,
                // and reports clickFlowBtn.
                sim_info.setTag(item);
                sim_info.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ListDeviceStatus status = (ListDeviceStatus) v.getTag();
                        if (mNewItemListener != null) {
                            mNewItemListener.clickFlowBtn(status);
                        }
                    }
                });

                // A tap on the preview reports clickViewPlay for every non-guide record, whatever
                // its status. Only the frame's clickable flag differs between states.
                bg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ListDeviceStatus status = (ListDeviceStatus) v.getTag(R.id.tag_first);
                        LogUtil.e("item AAAAAA AAAAAA: " + status);
                        if (mNewItemListener != null) {
                            mNewItemListener.clickViewPlay(status);
                        }
                    }
                });

                LogUtil.e("item.getDeviceId= ============" + item.getNickName());

                // An empty or null nickname falls back to the battery_door string resource.
                nick.setText(TextUtils.isEmpty(item.getNickName())
                        ? mContext.getResources().getString(R.string.battery_door) : item.getNickName());

                // Cloud needs both app-level support from Utils.supportCloud(context) and device
                // support derived from the device type and supportFun. The share gate below can
                // still clear it.
                boolean isPassCloud = false;
                if (Utils.supportCloud(mContext)) {
                    if (Utils.supportCloud(item.getDeviceType(), item.getSupportFun())) {
                        isPassCloud = true;
                    }
                }

                LogUtil.e("Utils.supportCloud(activity): " + Utils.supportCloud(mContext)
                        + ", Utils.supportCloud(" + item.getDeviceType() + "):"
                        + Utils.supportCloud(item.getDeviceType(), item.getSupportFun()));
                transfer.setVisibility(View.GONE);

                // Share, app store and cloud are offered only when manageType is 0, the device is
                // not in AP mode and Common.getTourist() is false. Otherwise all three are hidden.
                int manage = item.getManageType();
                LogUtil.e("manageType:" + manage + ", ApMode: " + item.isApMode() + ", getTourist: " + Common.getTourist());
                if (manage == 0 && !item.isApMode() && !Common.getTourist()) {
                    share.setVisibility(View.VISIBLE);

                    share.setTag(item);
                    share.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            ListDeviceStatus status = (ListDeviceStatus) v.getTag();
                            if (mNewItemListener != null) {
                                mNewItemListener.clickShareBtn(status);
                            }
                        }
                    });

                    transfer.setTag(item);
                    transfer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });

                    // The app store button needs bit 25 of supportFun, as tested by
                    // Utils.checkBitData.
                    if (Utils.checkBitData(item.getSupportFun(), 25)) {
                        app_store.setVisibility(View.VISIBLE);
                        app_store.setTag(item);
                        app_store.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                ListDeviceStatus status = (ListDeviceStatus) v.getTag();
                                if (mNewItemListener != null) {
                                    mNewItemListener.clickAppStoreBtn(status);
                                }
                            }
                        });
                    } else {
                        app_store.setVisibility(View.GONE);
                    }

                } else {
                    // Clearing isPassCloud here hides the cloud views below, even when both cloud
                    // checks passed.
                    share.setVisibility(View.GONE);
                    app_store.setVisibility(View.GONE);
                    isPassCloud = false;
                }

                // Devices in AP mode get no delete button. All other devices report clickDeleteBtn
                // with the tagged record.
                if (item.isApMode()) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);

                    delete.setTag(item);
                    delete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            ListDeviceStatus status = (ListDeviceStatus) v.getTag();
                            if (mNewItemListener != null) {
                                mNewItemListener.clickDeleteBtn(status);
                            }
                        }
                    });
                }


                if (isPassCloud) {
                    cloud.setVisibility(View.VISIBLE);
                    cloud_rl.setVisibility(View.VISIBLE);
                    // The buy label shows while the stored value under the key deviceId +
                    // "_vip_status" reads 0. Passing 0 as the default means a device with no
                    // stored value also shows it.
                    buy.setVisibility(UserPreferenceUtils.read(item.getDeviceId() + "_vip_status", 0) == 0 ? View.VISIBLE : View.GONE);
                    cloud.setTag(item);
                    cloud.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            synchronized (this) {
                                ListDeviceStatus status = (ListDeviceStatus) v.getTag();
                                if (mNewItemListener != null) {
                                    mNewItemListener.clickCloudBtn(status);
                                }
                            }
                        }
                    });

                } else {
                    cloud.setVisibility(View.GONE);
                    cloud_rl.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds only the inflated root view. All child lookups happen in onBindViewHolder.
     */
    public class NewItemListViewHolder extends RecyclerView.ViewHolder {

        public NewItemListViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
