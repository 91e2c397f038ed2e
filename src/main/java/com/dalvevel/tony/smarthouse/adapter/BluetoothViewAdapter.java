/*
 * RecyclerView adapter that lists Bluetooth devices. Each row's label comes from matching the
 * device's name against the comma-separated type keys in the shared device config. The group name
 * is then picked in the language given by the resource push_lang_value. If nothing matches, the
 * row keeps a fallback label. A tap reports the BluetoothDevice at that row's position to the
 * registered listener.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.bean.DeviceConfigBean;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.util.ArrayList;

public class BluetoothViewAdapter extends RecyclerView.Adapter {
    private static final String TAG = "BVA";
    private Context mContext = null;
    /**
     * The adapter owns this list; addData copies elements into it rather than keeping the caller's
     * list.
     */
    private ArrayList<BluetoothDevice> mArrayList = new ArrayList<>();
    private OnclickItemListener mNewItemListener = null;

    public BluetoothViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the contents without notifying the RecyclerView, so the caller must call a notify
     * method afterwards.
     */
    public void addData(ArrayList<BluetoothDevice> arrayList) {
        mArrayList.clear();
        mArrayList.addAll(arrayList);
    }

    public void setOnClickItemListener(OnclickItemListener listener) {
        // May stay null, in which case taps are ignored.
        mNewItemListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LogUtil.e("getItemCount onCreateViewHolder");
        View view = LayoutInflater.from(mContext).inflate(R.layout.bluetooth_item, viewGroup, false);
        LogUtil.e("getItemCount i: " + i + ", view: " + view);
        return new BluetoothViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        BluetoothViewHolder viewHolder = (BluetoothViewHolder) holder;

        // 1. 获取当前设备名称
        String deviceName = mArrayList.get(i).getName();
        LogUtil.e(TAG, "name: " + deviceName);

        // 1. 默认显示（兜底）
        viewHolder.name_tv.setText(R.string.battery_camera);

        // 2. 获取设备配置
        DeviceConfigBean deviceConfigBean = CommonUtil.getDeviceConfigBean();
        if (deviceConfigBean != null) {
            int devicesCount = deviceConfigBean.result().devices().size();
            // 遍历所有设备配置
            for (int i1 = 0; i1 < devicesCount; i1++) {
                DeviceConfigBean.ResultDTO.DevicesDTO dd = deviceConfigBean.result().devices().get(i1);
                if (dd == null || dd.deviceType() == null) {
                    continue; // 跳过无效数据
                }

                LogUtil.e(TAG, "dd.deviceType(): " + dd.deviceType());
                // For example, deviceType "AB,CD" gives ["AB","CD"], and a device named "XCD1"
                // matches on "CD". A leading or middle empty token, as in ",AB", gives "", which
                // every non-null name contains.
                String[] typeArray = dd.deviceType().split(",");
                // 遍历当前设备的所有类型
                for (int j = 0; j < typeArray.length; j++) {
                    // 3. 匹配类型
                    if (deviceName != null && deviceName.contains(typeArray[j])) {
                        // 4. 根据语言显示名称
                        String displayName = dd.deviceGroupTextName().cn();
                        String langValue = mContext.getString(R.string.push_lang_value);
                        if (langValue.equals("1")) {
                            displayName = dd.deviceGroupTextName().en();
                        } else if (langValue.equals("2")) {
                            displayName = dd.deviceGroupTextName().tc();
                        } else if (langValue.equals("3")) {
                            displayName = dd.deviceGroupTextName().kr();
                        } else if (langValue.equals("4")) {
                            displayName = dd.deviceGroupTextName().fr();
                        } else if (langValue.equals("5")) {
                            displayName = dd.deviceGroupTextName().thai();
                        } else if (langValue.equals("6")) {
                            displayName = dd.deviceGroupTextName().jp();
                        } else if (langValue.equals("7")) {
                            displayName = dd.deviceGroupTextName().ru();
                        } else if (langValue.equals("8")) {
                            displayName = dd.deviceGroupTextName().esp();
                        } else if (langValue.equals("9")) {
                            displayName = dd.deviceGroupTextName().getId();
                        } else if (langValue.equals("10")) {
                            displayName = dd.deviceGroupTextName().getDa();
                        }

                        // 设置名称并退出内层循环
                        viewHolder.name_tv.setText(displayName);
                        // This break leaves only the inner loop. The outer loop goes on, so when
                        // several config entries match, the last matching entry's name wins.
                        break;
                    }
                }
            }
        }

        // The bound position is stored as a string and parsed back on click, so the click uses the
        // position from the last bind.
        holder.itemView.setTag(i + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = Integer.parseInt(view.getTag().toString());
                LogUtil.e(TAG, "index: " + index + ", mNewItemListener: " + mNewItemListener);
                if (mNewItemListener != null) {
                    LogUtil.e(TAG, "mNewItemListener: " + index);
                    // Looks up the device in the current list at that index, so the list must not
                    // shrink between bind and click.
                    mNewItemListener.onClickItem(mArrayList.get(index));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public interface OnclickItemListener {
        void onClickItem(BluetoothDevice info);
    }

    public class BluetoothViewHolder extends RecyclerView.ViewHolder {
        public TextView name_tv = null;

        public BluetoothViewHolder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
        }
    }

}
