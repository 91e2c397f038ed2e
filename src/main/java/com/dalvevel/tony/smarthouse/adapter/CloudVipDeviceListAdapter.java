/*
 * RecyclerView adapter that draws each device's cloud membership card: name, id, thumbnail or
 * default icon, online state and membership tag. Membership state comes from preferences keyed by
 * device id when Utils.checkBitData reports bit 3 of the support flags. Otherwise it comes from
 * the device object. Taps on the buy button and on the info area go to the hosting Context, which
 * must implement View.OnClickListener; each view's tag carries its ListDeviceStatus.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.io.File;
import java.util.List;

public class CloudVipDeviceListAdapter extends RecyclerView.Adapter<CloudVipDeviceListAdapter.ViewHolder> {
    private Context mContext;
    private List<ListDeviceStatus> mDeviceList;

    public CloudVipDeviceListAdapter(Context context,List<ListDeviceStatus> deviceList) {
        mContext = context;
        // The list is kept by reference, so changes made by the caller appear after a notify call.
        mDeviceList = deviceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cloud_vip_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ListDeviceStatus deviceStatus = mDeviceList.get(position);
        // 设置设备名称
        holder.deviceNameTv.setText(deviceStatus.getNickName());

        // 设置设备ID
        holder.deviceIdTv.setText(deviceStatus.getDeviceId());

        // 设置设备图标
        if (deviceStatus.getBitmapUrl() != null && !deviceStatus.getBitmapUrl().isEmpty()) {
            // The bitmap URL is treated as a local file path; if it is empty or no file exists
            // there, the default camera icon is shown. The file is decoded at full size on each
            // bind.
            if(new File(deviceStatus.getBitmapUrl()).exists()){
                holder.deviceIconIv.setImageBitmap(BitmapFactory.decodeFile(deviceStatus.getBitmapUrl()));
            }else{
                holder.deviceIconIv.setImageResource(R.drawable.camera_icon);
            }
        } else {
            holder.deviceIconIv.setImageResource(R.drawable.camera_icon);
        }


        // 设置设备状态
        Drawable dr = null;
        // Status 1 or 2 counts as online; any other value shows offline.
        if (deviceStatus.getStatus() == 1 || deviceStatus.getStatus() == 2) {
            dr = mContext.getResources().getDrawable(R.drawable.round_green);
            holder.deviceStatusTv.setText(mContext.getString(R.string.online));
        } else {
            dr = mContext.getResources().getDrawable(R.drawable.round_gray);
            holder.deviceStatusTv.setText(mContext.getString(R.string.offline));
        }
        if (dr != null) {
            // setCompoundDrawables draws a drawable using its own bounds, so without setBounds the
            // dot would not appear. Here it is 20x20 pixels.
            dr.setBounds(0, 0, 20, 20);//对应图片的宽高。
            holder.deviceStatusTv.setCompoundDrawables(dr, null, null, null);//位置居左
        }
        // This flag decides where membership data comes from and whether remaining days are shown.
        boolean check_vip_remaining_time_support = Utils.checkBitData(deviceStatus.getSupportFun(), 3);
        // 设置VIP状态
        int vipStatus;
        // With preferences as the source, a missing key gives -1, which counts as not a member.
        vipStatus = (check_vip_remaining_time_support ? UserPreferenceUtils.read(deviceStatus.getDeviceId() + "_vip_status", -1) : deviceStatus.getVipStatus());
        // Only the exact value 1 means member; 0, -1 and any other value show the not-open state.
        boolean isVip = (vipStatus == 1);

        if (isVip) {
            holder.statusTagTv.setText(R.string.already_open);
            holder.statusTagTv.setBackgroundResource(R.drawable.transparent_blue_yuan_jiao);
            holder.statusTagTv.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.buyCloudBtn.setVisibility(View.GONE);
            holder.remainingDaysTv.setVisibility(View.VISIBLE);
            holder.remainingLabelTv.setVisibility(View.VISIBLE);

            // 设置剩余天数
            if (check_vip_remaining_time_support) {
                // The expiry is compared with currentTimeMillis divided by 1000, so it is stored
                // in seconds. 0, also the default when missing, means unknown.
                long expireTimestamp = UserPreferenceUtils.readLong(deviceStatus.getDeviceId() + "_vip_timestamp",0l);
                if (expireTimestamp > 0) {
                    long currentTimestamp = System.currentTimeMillis() / 1000;
                    long remainingTimestamp = expireTimestamp - currentTimestamp;

                    // 转换为天数
                    int remainingDays = (int) (remainingTimestamp / (24 * 60 * 60));
                    // 如果剩余天数小于 0，设置为 0
                    remainingDays = Math.max(remainingDays, 0);
                    holder.remainingDaysTv.setText(String.valueOf(remainingDays));
                } else {
                    holder.remainingDaysTv.setText("0");
                }

                // 设置剩余时间标签
                holder.remainingLabelTv.setText(R.string.member_service_remaining);

            } else {
                // A member whose device lacks remaining-time support shows the tag only, with no
                // day count.
                holder.remainingDaysTv.setVisibility(View.GONE);
                holder.remainingLabelTv.setVisibility(View.GONE);
            }

        } else {
            holder.statusTagTv.setText(R.string.not_open);
            holder.statusTagTv.setBackgroundResource(R.drawable.transparent_red_yuan_jiao);
            holder.statusTagTv.setTextColor(mContext.getResources().getColor(R.color.red));
            // Every branch sets all three visibilities because a recycled holder may still carry
            // the other state.
            holder.buyCloudBtn.setVisibility(View.VISIBLE);
            holder.remainingDaysTv.setVisibility(View.GONE);
            holder.remainingLabelTv.setVisibility(View.GONE);
        }

        // 购买云服务按钮点击事件
        holder.buyCloudBtn.setTag(deviceStatus);
        // mContext is cast to View.OnClickListener, so a Context that does not implement it throws
        // ClassCastException at bind time.
        holder.buyCloudBtn.setOnClickListener((View.OnClickListener) mContext);

        holder.vip_info_ll.setTag(deviceStatus);
        holder.vip_info_ll.setOnClickListener((View.OnClickListener) mContext);
    }

    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deviceIconIv;
        TextView deviceNameTv;
        TextView statusTagTv;
        TextView deviceIdTv;
        TextView deviceStatusTv;
        TextView remainingDaysTv;
        TextView remainingLabelTv;
        Button buyCloudBtn;
        LinearLayout vip_info_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceIconIv = itemView.findViewById(R.id.device_icon_iv);
            deviceNameTv = itemView.findViewById(R.id.device_name_tv);
            statusTagTv = itemView.findViewById(R.id.status_tag_tv);
            deviceIdTv = itemView.findViewById(R.id.device_id_tv);
            deviceStatusTv = itemView.findViewById(R.id.device_status_tv);
            remainingDaysTv = itemView.findViewById(R.id.remaining_days_tv);
            remainingLabelTv = itemView.findViewById(R.id.remaining_label_tv);
            buyCloudBtn = itemView.findViewById(R.id.buy_cloud_btn);
            vip_info_ll = itemView.findViewById(R.id.vip_info_ll);
        }
    }
}
