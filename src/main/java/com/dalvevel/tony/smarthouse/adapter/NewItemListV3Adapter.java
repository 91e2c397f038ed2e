/*
 * Shows the device list as rows or grid cells, or a single add-device cell when there are no
 * devices. The owner fills it through setData, setUserName and setListMode before the list binds.
 * onBindViewHolder then fills each cell from a ListDeviceStatus: its preview image, its online,
 * offline or sleep state, battery and signal icons, and share, cloud and app store buttons. Taps
 * go to NewItemListener with the row's ListDeviceStatus, which each handler reads back from a view
 * tag set during binding. clearData sets a one-shot flag that the next getItemViewType call
 * consumes.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.comm.ConstantInfo;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.bean.DeviceConfigBean;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tony.netsdk.Common;

public class NewItemListV3Adapter extends RecyclerView.Adapter {


    private Context mContext = null;
    /**
     * Owned copy of the devices. setData replaces its contents instead of keeping the caller's
     * list, so later changes to that list do not reach the adapter.
     */
    private final ArrayList<ListDeviceStatus> mData = new ArrayList<>();
    /**
     * Prefix joined directly to the device id in the local preview file name. If it is left null,
     * the name starts with "null".
     */
    private String userName = null;

    private NewItemListener mNewItemListener = null;

    /**
     * True picks the list row layout and false the grid cell layout. It is read only when a view
     * holder is created, so existing holders keep the layout they were inflated with.
     */
    private boolean mListMode = false;
    /**
     * Set by clearData and reset by the first getItemViewType call that sees an empty list.
     */
    private boolean mClear = false;

    public NewItemListV3Adapter(Context context) {
        this.mContext = context;
    }

    public void setListMode(boolean mode) {
        mListMode = mode;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    public void setListener(NewItemListener listener) {
        mNewItemListener = listener;
    }

    /**
     * Nothing here notifies the RecyclerView, so the change shows only after a notify call. A null
     * list leaves the adapter empty, which shows the add-device cell.
     */
    public void setData(List<ListDeviceStatus> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * Empties the list and arms mClear, so the next placeholder cell is created with the device
     * layout instead of the add-device layout.
     */
    public void clearData() {
        mClear = true;
        mData.clear();
    }

    /**
     * With no data, type 1 asks for the add-device layout, and type 0 is returned once after
     * clearData. With data, the base class gives 0 for every row, so all devices share the list or
     * grid layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() == 0) {
            if (mClear) {
                mClear = false;
                return 0;
            } else {
                return 1;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_device_v3, parent, false);
        } else {
            if (mListMode) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_devices_list_v3, parent, false);
            } else {
                // 设置新的显示模式
                view = LayoutInflater.from(mContext).inflate(R.layout.item_devices_grid_v3, parent, false);
            }

        }
        return new NewItemListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Drops any click listener left from an earlier bind of this recycled view before new ones
        // are set.
        View itemView = holder.itemView;
        if (itemView != null) {
            itemView.setOnClickListener(null);
        } else {
            return;
        }

        // Empty data means this is the single placeholder cell from getItemCount, so only its add
        // button gets a handler.
        if (mData.size() == 0) {
            itemView.findViewById(R.id.add_device_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNewItemListener != null) {
                        mNewItemListener.clickAddBtn();
                    }
                }
            });
            return;
        }

        ListDeviceStatus c = mData.get(position);
        // The item is stored on the view so each handler reads the device currently bound to it
        // when tapped, even after the holder is reused for another position.
        itemView.setTag(c);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDeviceStatus status = (ListDeviceStatus) v.getTag();
                if (mNewItemListener != null) {
                    mNewItemListener.clickViewPlay(status);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ListDeviceStatus status = (ListDeviceStatus) v.getTag();
                if (mNewItemListener != null) {
                    mNewItemListener.longClickItem(status);
                }
                // Returning true consumes the long press, so no row click follows it.
                return true;
            }
        });

        TextView nickNameTv = itemView.findViewById(R.id.device_nick_name);


        TextView cloudTv = itemView.findViewById(R.id.device_cloud);
        TextView shareTv = itemView.findViewById(R.id.device_share);
        TextView statusTv = itemView.findViewById(R.id.item_devices_status);
        ImageView playIv = itemView.findViewById(R.id.item_devices_play_bg);
        TextView tvStatus = itemView.findViewById(R.id.dev_status_tv);
        ImageView mBettayIv = itemView.findViewById(R.id.bettay_iv);
        ImageView mWifiIv = itemView.findViewById(R.id.wifi_iv);
        TextView mSimTv = itemView.findViewById(R.id.sim_info);
        TextView flowTv = itemView.findViewById(R.id.item_flow_status);
        // Stays false, with camera_bg as the icon, unless a config entry below supplies a camera
        // or dashcam icon.
        boolean isSetPlayIcon = false;
        int playIcon = R.drawable.camera_bg;


        TextView appStoreTv = itemView.findViewById(R.id.app_store_info);

        // Takes the first config entry whose deviceType text lists the device's type number,
        // and stops there even if neither icon name matches. The type must match a whole listed
        // value, so type 1 does not match an entry listing "12".
        if (CommonUtil.getDeviceConfigBean() != null) {

            for (DeviceConfigBean.ResultDTO.DevicesDTO c2 : CommonUtil.getDeviceConfigBean().result().devices()) {
                if (listsType(c2.deviceType(), "" + c.getDeviceType())) {
                    if (c2.icon().contains("camera_icon")) {
                        isSetPlayIcon = true;
                        playIcon = R.drawable.camera_icon;
                    } else if (c2.icon().contains("dashcam_icon")) {
                        isSetPlayIcon = true;
                        playIcon = R.drawable.dashcam_icon;
                    }
                    break;

                }
            }
        }

        nickNameTv.setVisibility(View.VISIBLE);
        //本地预览
        if ((c != null) && (c.getBitmapUrl() != null)) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            if (!isSetPlayIcon) {
                options.placeholder(playIcon);
            }
            options.circleCrop();
            File file = new File(c.getBitmapUrl());
            if (file.exists()) {
                Glide.with(mContext).load(c.getBitmapUrl()).apply(options).into(playIv);
            } else {
                Glide.with(mContext).load(playIcon).apply(options).into(playIv);
            }
        } else {
            //本地预览版本迭代支持10以上统一目录
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (Build.VERSION.SDK_INT >= 29) {
                dir = mContext.getExternalFilesDir("Data").getAbsolutePath();
            }
            String picPath = dir + "/" + ConstantInfo.STORAGE_NAME;
            String path = picPath + "/Preview/" + userName + c.getDeviceId() + ".jpg";
            LogUtil.e("path: " + path);

            RequestOptions options = new RequestOptions();
            // The disk cache is skipped, so Glide decodes the file itself instead of a cached copy
            // of an older preview written to the same path.
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.placeholder(playIcon);
            options.circleCrop();
            File file = new File(path);
            if (file.exists()) {
                Glide.with(mContext).load(path).apply(options).into(playIv);
            } else {
                Glide.with(mContext).load(playIcon).apply(options).into(playIv);
            }
        }

        // A keyed tag keeps this separate from the view's plain tag. Tapping the preview does the
        // same as tapping the row.
        playIv.setTag(R.id.tag_first, c);
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDeviceStatus status = (ListDeviceStatus) v.getTag(R.id.tag_first);
                if (mNewItemListener != null) {
                    mNewItemListener.clickViewPlay(status);
                }
            }
        });

        //离线时状态显示
        boolean isOnAddMode = false;
        if (CommonUtil.mAddDevMap.size() > 0) {
            String dateStr = CommonUtil.mAddDevMap.get(c.getDeviceId());
            if (dateStr != null) {
                long elapsedMillis = System.currentTimeMillis() - Long.parseLong(dateStr);
                if (elapsedMillis < 20000) {
                    isOnAddMode = true;
                }
            }
        }

        // Status -1 outside the add window hides the help text and flow button and leaves tvStatus
        // as it was. Any other status except 1 or 2 shows the offline state. Status 1 or 2, or a
        // recent add, shows the online or sleep icon.
        if ((c.getStatus() == -1) && !isOnAddMode) {
            statusTv.setVisibility(View.INVISIBLE);
            if (flowTv != null) {
                flowTv.setVisibility(View.GONE);
            }

        } else if ((c.getStatus() != 1) && (c.getStatus() != 2) && !isOnAddMode) {
            statusTv.setTag(c);
            statusTv.setVisibility(View.VISIBLE);
            // SIM status 3 or 16 shows the excessive shutdown message: on the flow button when the
            // layout has one, otherwise in the help text. Other values show the offline help text.
            if (c.getSim_info_status() == 3 || c.getSim_info_status() == 16) {
                if (flowTv != null) {
                    flowTv.setTag(c);
                    flowTv.setText(R.string.excessive_shutdown);
                    flowTv.setVisibility(View.VISIBLE);
                    flowTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ListDeviceStatus status = (ListDeviceStatus) v.getTag();
                            if (mNewItemListener != null) {
                                mNewItemListener.clickFlowBtn(status);
                            }
                        }
                    });
                } else {
                    if (statusTv != null) {
                        statusTv.setText(R.string.excessive_shutdown);
                    }
                }
            } else {
                if (flowTv != null) {
                    flowTv.setVisibility(View.GONE);
                }
                if (statusTv != null) {
                    statusTv.setText(R.string.offline_help);
                }
            }


            // Compound drawables need explicit bounds, so the icon is sized to its minimum width
            // and height before it is placed left of the text.
            Drawable bottomOffline = mContext.getDrawable(R.drawable.dev_offline);
            bottomOffline.setBounds(0, 0, bottomOffline.getMinimumWidth(), bottomOffline.getMinimumHeight());
            tvStatus.setCompoundDrawables(bottomOffline, null, null, null);
            tvStatus.setText(R.string.offline);

            statusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListDeviceStatus status = (ListDeviceStatus) v.getTag();
                    if (mNewItemListener != null) {
                        mNewItemListener.clickHelpBtn(status);
                    }

                }
            });
        } else {
            statusTv.setVisibility(View.INVISIBLE);
            if (flowTv != null) {
                flowTv.setVisibility(View.GONE);
            }

            // Status 2 shows the sleep icon. Status 1, or a device in the add window, shows the
            // online icon with empty text.
            if (c.getStatus() == 2) {
                Drawable statusIcon = mContext.getDrawable(R.drawable.dev_sleep);
                statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
                tvStatus.setCompoundDrawables(statusIcon, null, null, null);
            } else {
                Drawable statusIcon = mContext.getDrawable(R.drawable.dev_online);
                statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
                tvStatus.setCompoundDrawables(statusIcon, null, null, null);
            }

            tvStatus.setText("");
        }

        // Battery and signal icons show only when Utils.checkBitData(supportFun, 8) is true.
        // Battery level maps to icons as follows: below 0 gives battery5, 0 to 20 battery1, 21 to
        // 50 battery2, 51 to 75 battery3, 76 to 100 battery4, and above 100 hides the icon. A
        // level of 60 shows icon_battery3.
        if (Utils.checkBitData(c.getSupportFun(), 8)) {
            mBettayIv.setVisibility(View.VISIBLE);
            if (c.getBatteryLevel() < 0) {
                mBettayIv.setImageResource(R.drawable.icon_battery5);
            } else if (c.getBatteryLevel() <= 20) {
                mBettayIv.setImageResource(R.drawable.icon_battery1);
            } else if (c.getBatteryLevel() <= 50) {
                mBettayIv.setImageResource(R.drawable.icon_battery2);
            } else if (c.getBatteryLevel() <= 75) {
                mBettayIv.setImageResource(R.drawable.icon_battery3);
            } else if (c.getBatteryLevel() <= 100) {
                mBettayIv.setImageResource(R.drawable.icon_battery4);
            } else {
                mBettayIv.setVisibility(View.GONE);
            }

            mWifiIv.setVisibility(View.VISIBLE);
            // 4G devices use the 4G level. A level of 0 or less hides the icon, 1 to 25, 26 to 50,
            // 51 to 75 and 76 to 100 pick signal_1 to signal_4, and above 100 hides it. The SIM
            // info text is shown for these devices.
            if (Utils.support4G(c.getDeviceType())) {
                if (c.get4GLevel() <= 0) {
                    mWifiIv.setVisibility(View.GONE);
                } else if (c.get4GLevel() <= 25) {
                    mWifiIv.setImageResource(R.drawable.signal_1);
                } else if (c.get4GLevel() <= 50) {
                    mWifiIv.setImageResource(R.drawable.signal_2);
                } else if (c.get4GLevel() <= 75) {
                    mWifiIv.setImageResource(R.drawable.signal_3);
                } else if (c.get4GLevel() <= 100) {
                    mWifiIv.setImageResource(R.drawable.signal_4);
                } else {
                    mWifiIv.setVisibility(View.GONE);
                }
                mSimTv.setVisibility(View.VISIBLE);
            } else {
                //信号：0-100 wifi0-wifi4
                if (c.getWifiLevel() == 0) {
                    mWifiIv.setImageResource(R.drawable.setting_icon_wifi0);
                } else if (c.getWifiLevel() <= 20) {
                    mWifiIv.setImageResource(R.drawable.setting_icon_wifi4);
                } else if (c.getWifiLevel() <= 50) {
                    mWifiIv.setImageResource(R.drawable.setting_icon_wifi3);
                } else if (c.getWifiLevel() <= 80) {
                    mWifiIv.setImageResource(R.drawable.setting_icon_wifi2);
                } else if (c.getWifiLevel() <= 100) {
                    mWifiIv.setImageResource(R.drawable.setting_icon_wifi1);
                } else {
                    mWifiIv.setVisibility(View.GONE);
                }

                mSimTv.setVisibility(View.GONE);
            }

        } else {
            mBettayIv.setVisibility(View.GONE);
            mWifiIv.setVisibility(View.GONE);
            mSimTv.setVisibility(View.GONE);
        }

        // The SIM text opens the same flow handler as the excessive shutdown button.
        mSimTv.setTag(c);
        mSimTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDeviceStatus status = (ListDeviceStatus) v.getTag();
                if (mNewItemListener != null) {
                    mNewItemListener.clickFlowBtn(status);
                }
            }
        });

        // A null or empty nickname falls back to the battery_door string.
        if (TextUtils.isEmpty(c.getNickName())) {
            String nick = mContext.getResources().getString(R.string.battery_door);
            nickNameTv.setText(nick);
        } else {
            nickNameTv.setText(c.getNickName());
        }


        // Cloud needs support from both the app and the device. It is switched off again below
        // unless the share condition holds.
        boolean isOpenCloud = (Utils.supportCloud(mContext) && Utils.supportCloud(c.getDeviceType(), c.getSupportFun()));
        int userType = c.getManageType();

        // Hidden first so a recycled cell never keeps an app store button from an earlier device.
        // It is shown again only under the share condition, when bit 25 is set.
        if (appStoreTv != null) {
            appStoreTv.setVisibility(View.GONE);
        }

        // Share, app store and cloud buttons appear only for manage type 0, outside AP mode, and
        // when Common.getTourist() is false.
        if (userType == 0 && !c.isApMode() && !Common.getTourist()) {
            shareTv.setVisibility(View.VISIBLE);
            shareTv.setTag(c);
            shareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListDeviceStatus status = (ListDeviceStatus) v.getTag();
                    if (mNewItemListener != null) {
                        mNewItemListener.clickShareBtn(status);
                    }


                }
            });

            if (Utils.checkBitData(c.getSupportFun(), 25)) {
                appStoreTv.setTag(c);
                appStoreTv.setVisibility(View.VISIBLE);
                appStoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListDeviceStatus status = (ListDeviceStatus) v.getTag();
                        if (mNewItemListener != null) {
                            mNewItemListener.clickAppStoreBtn(status);
                        }
                    }
                });

            }

        } else {
            isOpenCloud = false;
            shareTv.setVisibility(View.GONE);
        }

        if (isOpenCloud) {
            //在有权限，并且开启云录
            cloudTv.setVisibility(View.VISIBLE);
            UserPreferenceUtils.read(c.getDeviceId() + "_vip_status", 0);
            cloudTv.setTag(c);
            cloudTv.setOnClickListener(new View.OnClickListener() {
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
            cloudTv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item, so the add-device cell is shown.
        if (mData.size() == 0) {
            return 1;
        } else {
            return mData.size();
        }
    }

    /**
     * Splits types on each run of characters other than ASCII letters and digits, then compares
     * whole tokens. For "1,12;3" the tokens are 1, 12 and 3, so "12" matches but "2" does not.
     */
    private static boolean listsType(String types, String type) {
        for (String t : types.split("[^A-Za-z0-9]+")) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    public class NewItemListViewHolder extends RecyclerView.ViewHolder {

        public NewItemListViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks for taps in the device list. Each one receives the device bound to the tapped
     * view.
     */
    public interface NewItemListener {
        void clickAddBtn();

        void clickGuideBtn(ListDeviceStatus status);

        void clickCloudBtn(ListDeviceStatus status);

        void clickShareBtn(ListDeviceStatus status);

        void clickDeleteBtn(ListDeviceStatus status);

        void clickViewPlay(ListDeviceStatus status);

        void clickHelpBtn(ListDeviceStatus status);

        void clickFlowBtn(ListDeviceStatus status);

        void clickAppStoreBtn(ListDeviceStatus status);

        void longClickItem(ListDeviceStatus status);
    }
}
