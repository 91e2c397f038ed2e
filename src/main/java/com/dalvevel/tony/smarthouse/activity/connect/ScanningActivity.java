/*
 * Shows a loading animation, then after 500 ms replaces it with a list of device IDs. Tapping an
 * entry opens P2PVideoActivity and closes this screen. The delayed step runs on mHandler, and
 * onDestroy clears its pending callbacks so the step cannot run after the activity is destroyed.
 * Inside that step, searchDevice fills uidList before the adapter is built, so the list shows
 * whatever uidList holds at that moment.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScanningActivity extends BaseActivity {

    private ListView scanLv;
    private ImageView scanIv;
    private TextView scanTv;

    private List<String> uidList = null;

    private Handler handler;
    private final Handler mHandler = new MyHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning);
        setStatusBar();
        setToolBar(0, R.string.scanning_for_connect, 1);
        initView();
        initData();
    }

    private void initView() {
        scanLv = findViewById(R.id.scanning_lv);
        scanIv = findViewById(R.id.scanning_loading_iv);
        scanTv = findViewById(R.id.scanning_tv);

        scanLv.setVisibility(View.GONE);

        // The cast relies on the image's src drawable in the layout being a frame animation.
        AnimationDrawable animationDrawable = (AnimationDrawable) scanIv.getDrawable();
        animationDrawable.start();

        // Created empty here; searchDevice fills it and the adapter in initData reads it.
        uidList = new ArrayList<>();
    }

    private void initData() {
        // Keeps the loading animation visible for 500 ms before the list replaces it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Must run before the adapter is set, or the list would be built from an empty
                // uidList.
                searchDevice();

                scanIv.setVisibility(View.GONE);
                scanTv.setVisibility(View.GONE);
                scanLv.setVisibility(View.VISIBLE);

                scanLv.setAdapter(new QuickAdapter<String>(ScanningActivity.this, R.layout.simple_list_item, uidList) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, String item) {
                        helper.setText(R.id.text1, item)
                                .setOnClickListener(R.id.text1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The tapped entry's text is not passed on; the intent
                                        // carries no extras.
                                        Intent intent = new Intent(ScanningActivity.this, P2PVideoActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                    }
                });
            }
        }, 500);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Passing null removes every pending callback and message, including the delayed list
        // setup posted in initData.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void searchDevice() {

        // Adds one fixed entry, so the list shows exactly one item.
        uidList.add("UID:PPCS-000000-AAAAA");
    }


    /**
     * Static, with only a weak reference to the activity, so a queued message does not keep the
     * activity alive. handleMessage does nothing beyond the base call; only posted Runnables do
     * work on this handler.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ScanningActivity> mActivity;

        public MyHandler(ScanningActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }
}
