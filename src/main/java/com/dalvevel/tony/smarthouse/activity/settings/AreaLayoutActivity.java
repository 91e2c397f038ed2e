/*
 * Lets the user pick a time zone from Utils.zoneList, shown in a ListView with a SearchView that
 * filters it as text is typed. addData binds the full list and a click listener. onQueryTextChange
 * swaps between that full adapter and a freshly built filtered adapter, and installs a matching
 * click listener each time. Picking an entry returns it to the caller as the "time_zone" extra
 * with RESULT_OK and closes the screen.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.adapter.AreaAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AreaLayoutActivity extends BaseActivity implements SearchView.OnQueryTextListener{

    private SearchView searchView;
    private ListView lv;
    /**
     * adapter shows the full zone list and is kept for reuse, while queryAdapter is rebuilt on
     * every non-empty query.
     */
    private AreaAdapter adapter,queryAdapter;
    private List<String> list, queryList, nameList;
    private AdapterView.OnItemClickListener zoneClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_layout);
        setStatusBar();
        setToolBar(0,R.string.device_time_zone,1);

        initView();
    }

    private void initView(){
        searchView = findViewById(R.id.searchView);
        lv = findViewById(R.id.area_lv);

        queryList = new ArrayList<>();
        nameList = new ArrayList<>();

        // 设置SearchView的点击事件
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        addData();
    }

    private void addData(){
        // list refers to the shared Utils.zoneList itself, so positions in the unfiltered view map
        // straight to its entries.
        list = Utils.zoneList;
        adapter = new AreaAdapter(AreaLayoutActivity.this, list);
        lv.setAdapter(adapter);
        for(int i=0; i<list.size();i++){
        String name = list.get(i);
            nameList.add(name);
        }
        zoneClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String zone = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("time_zone", zone);
                setResult(RESULT_OK,intent);
                finish();
            }
        };
        // Kept in a field so onQueryTextChange can restore it when the search text is cleared,
        // because the filtered view installs its own listener.
        lv.setOnItemClickListener(zoneClickListener);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // 输入文字削掉后，显示原始列表，否则显示过滤列表
        if (TextUtils.isEmpty(newText)) {
            // Clearing the text restores both the original adapter and its listener, so clicks
            // index list again instead of queryList.
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(zoneClickListener);
        } else {
            queryList.clear();
            for(int i=0; i<list.size();i++) {
                String zone = list.get(i);
                // Matching is a case-sensitive substring test: a query of "ab" keeps entries
                // containing "ab" but not ones containing only "AB".
                if (zone.contains(newText)) {
                    queryList.add(zone);
                }
            }
            queryAdapter = new AreaAdapter(this, queryList);
            queryAdapter.notifyDataSetChanged();
            lv.setAdapter(queryAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A position past the end of queryList sets no result, but the activity still
                    // finishes.
                    if (queryList.size()>position){
                        String zone = queryList.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("time_zone", zone);
                        setResult(RESULT_OK,intent);
                    }
                    finish();
                }
            });
        }
        // Returning true tells the SearchView the change was handled here.
        return true;
    }
}
