/*
 * Lists the cached camera devices that pass a filter and opens a purchase screen for the one
 * tapped. onCreate wires an empty list into the adapter. loadDeviceList then fills that same list
 * from the static CameraFragment.devicesList and notifies the adapter, so the adapter and the
 * activity must share one list instance. Clicks on item views are handled here, and each reads its
 * device from the view's tag.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.adapter.CloudVipDeviceListAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CloudVipDeviceListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mDeviceRecyclerView;
    /**
     * The same list instance the adapter holds. It is filled in place and never replaced.
     */
    private List<ListDeviceStatus> mDeviceList;
    private CloudVipDeviceListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_vip_device_list);
        setStatusBar();
        setToolBar(0, R.string.CloudVIP_membership_benefits, 1);

        initView();
        loadDeviceList();
    }

    private void initView() {
        mDeviceRecyclerView = (RecyclerView) findViewById(R.id.device_recycler_view);
        mDeviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDeviceList = new ArrayList<>();
        mAdapter = new CloudVipDeviceListAdapter(this, mDeviceList);
        mDeviceRecyclerView.setAdapter(mAdapter);
    }

    private void loadDeviceList() {
        // With no cached devices the list stays empty and the adapter is not notified.
        if (CameraFragment.devicesList == null || CameraFragment.devicesList.isEmpty()) {
            return;
        }

        // Only devices the user manages and that support bit 3 of the feature flags
        for (ListDeviceStatus device : CameraFragment.devicesList) {
            if (device.getManageType() == 0 && Utils.checkBitData(device.getSupportFun(), 3)) {
                mDeviceList.add(device);
            }
        }
        // One full refresh after the loop, rather than one per added device.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_info_ll:
            case R.id.buy_cloud_btn: {
                // Precondition: the clicked view's tag holds the ListDeviceStatus for its row.
                ListDeviceStatus device = (ListDeviceStatus) v.getTag();
                // A device with bit 3 set goes to ZLHTBuyVipActivity with its id, alias and the
                // stored zlht_cloud_token. Any other device goes to BuyCloudActivity with the
                // username and its MAC. A missing stored value is passed as an empty string.
                if (Utils.checkBitData(device.getSupportFun(), 3)) {
                    Intent intent = new Intent(this, ZLHTBuyVipActivity.class);
                    intent.putExtra("device_id", device.getDeviceId());
                    intent.putExtra("device_alias", device.getNickName());
                    intent.putExtra("token", UserPreferenceUtils.read("zlht_cloud_token", ""));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BuyCloudActivity.class);
                    intent.putExtra("name", UserPreferenceUtils.read("username", ""));
                    intent.putExtra("mac", device.getDeviceMac());
                    startActivity(intent);
                }
                break;
            }
        }
    }
}
