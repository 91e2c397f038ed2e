/*
 * Shows a pull-to-refresh list backed by an in-memory list of strings. Shortly after the screen
 * opens a refresh starts on its own, and each refresh waits 1.5 seconds, redraws the list, ends
 * the refresh animation and shows a toast when the list is empty. initView has to run before
 * initData because initData uses the views and the list that initView creates.
 */
package com.dalvevel.tony.smarthouse.activity.content;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.entity.LoadingHeader;
import com.dalvevel.tony.smarthouse.util.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：消息界面
 */
public class MessageActivity extends BaseActivity {
    private PtrFrameLayout ptrLayout;
    private ListView listView;
    /**
     * The same list object is handed to the adapter, so a change to it shows after
     * notifyDataSetChanged.
     */
    private List<String> list;
    private LoadingHeader loadingHeader;
    private QuickAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        setStatusBar();
        setToolBar(0, R.string.message, 1);
        initData();
    }

    private void initView() {
        ptrLayout = findViewById(R.id.message_ptr_layout);
        listView = findViewById(R.id.message_lv);
        list = new ArrayList<>();
        loadingHeader = new LoadingHeader(this);
        // Keeps the header on screen while a refresh runs, so the loading header stays visible
        // until refreshComplete.
        ptrLayout.setKeepHeaderWhenRefresh(true);
        ptrLayout.setHeaderView(loadingHeader);
        // The header is also added as a UI handler so it gets the refresh state changes it
        // animates.
        ptrLayout.addPtrUIHandler(loadingHeader);
        ptrLayout.disableWhenHorizontalMove(true);
        // Posted rather than called directly so it runs after onCreate, once initData has set the
        // PtrHandler that autoRefresh will call.
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh();
            }
        }, 100);
    }

    private void initData() {
        listView.setAdapter(adapter = new QuickAdapter<String>(MessageActivity.this, R.layout.simple_list_item, list) {
            @Override
            protected void convert(BaseAdapterHelper baseAdapterHelper, String s) {
                baseAdapterHelper.setText(R.id.text1, s);
            }
        });
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down is always allowed, whatever the list's scroll position.
                return true;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The Handler is made on the main thread, so this runnable also runs there and may
                // touch the adapter and views.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        ptrLayout.refreshComplete();
                        if (list.size() == 0) {
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.has_no_message_at_now);
                        }
                    }
                }, 1500);
            }
        });
    }
}
