package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.adapter.NewTimeZoneAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.NewTimeZoneInfo;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.util.ArrayList;

/**
 * Picks an area time zone (such as "Asia/Tokyo") from Utils.gNewZoneList, which the caller has
 * filled, filtered by the search text on name or area. The area goes back in the "time_zone"
 * extra with RESULT_OK (DeviceSettingsActivity sends it to the camera as 8211).
 */
public class NewTimeZoneActivity extends BaseActivity implements SearchView.OnQueryTextListener, NewTimeZoneAdapter.OnClickListener {

    private NewTimeZoneAdapter mAdapter;
    private final ArrayList<NewTimeZoneInfo> mShownList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_time_zone);
        setStatusBar();
        setToolBar(0, R.string.device_time_zone, 1);

        if (Utils.gNewZoneList != null) {
            mShownList.addAll(Utils.gNewZoneList);
        }
        RecyclerView recyclerView = findViewById(R.id.newTimeZoneRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NewTimeZoneAdapter(this, mShownList);
        mAdapter.setInterface(this);
        recyclerView.setAdapter(mAdapter);

        SearchView searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        mShownList.clear();
        if (Utils.gNewZoneList != null) {
            for (NewTimeZoneInfo info : Utils.gNewZoneList) {
                if (TextUtils.isEmpty(newText) || info.tzName.contains(newText) || info.tzArea.contains(newText)) {
                    mShownList.add(info);
                }
            }
        }
        mAdapter.setSearchText(newText);
        mAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void OnClick(int index) {
        if (index < 0 || index >= mShownList.size()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("time_zone", mShownList.get(index).tzArea);
        setResult(RESULT_OK, intent);
        finish();
    }
}
