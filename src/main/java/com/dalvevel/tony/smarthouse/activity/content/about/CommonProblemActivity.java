/*
 * Turns a common-problems screen into taps: three headers fold their answer panels open or shut in
 * place, and four other entries open ProblemActivity with a problem code from 4 to 7 under the
 * "common_problem" extra. initView binds every view first, and initData then attaches listeners
 * that read those fields. The four launch listeners share one Intent, and each one overwrites the
 * extra just before starting the activity.
 */
package com.dalvevel.tony.smarthouse.activity.content.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

public class CommonProblemActivity extends BaseActivity {

    /**
     * Each of these TextViews is a tap target. The first three toggle the matching LinearLayout
     * panel, and the other four open ProblemActivity.
     */
    private TextView settingsNoSuccessTv, partNoRingTv, phoneNoRingTv;
    private TextView addDeviceTv, connectMoreTv, connectRingTv, offlineTv;
    /**
     * These panels are the collapsible answers under the first three headers. Their starting
     * visibility comes from the layout.
     */
    private LinearLayout settingsNoSuccessLl, partNoRingLl, phoneNoRingLl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        setStatusBar();
        setToolBar(0, R.string.common_problem, 1);
        // This must run before initData, because the listeners there dereference the fields that
        // initView assigns.
        initView();
        initData();
    }

    private void initView() {
        settingsNoSuccessTv = findViewById(R.id.settings_no_success_tv);
        partNoRingTv = findViewById(R.id.part_no_ring_tv);
        phoneNoRingTv = findViewById(R.id.phone_no_ring_tv);
        addDeviceTv = findViewById(R.id.add_devices_tv);
        connectMoreTv = findViewById(R.id.connect_more_tv);
        connectRingTv = findViewById(R.id.connect_ring_ways_tv);
        offlineTv = findViewById(R.id.phone_offline_tv);
        settingsNoSuccessLl = findViewById(R.id.settings_no_success_ll);
        partNoRingLl = findViewById(R.id.part_no_ring_ll);
        phoneNoRingLl = findViewById(R.id.phone_no_ring_ll);
    }

    private void initData() {
        // One Intent is shared by all four launch listeners. Each listener overwrites the same
        // "common_problem" key right before startActivity, so a launch always carries the code
        // that was just set.
        final Intent intent = new Intent(this, ProblemActivity.class);
        settingsNoSuccessTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE, whether INVISIBLE or GONE, opens the panel.
                // Closing uses GONE, so a shut panel takes no space in the list.
                if (settingsNoSuccessLl.getVisibility() != View.VISIBLE) {
                    settingsNoSuccessLl.setVisibility(View.VISIBLE);
                } else {
                    settingsNoSuccessLl.setVisibility(View.GONE);
                }
            }
        });
        partNoRingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partNoRingLl.getVisibility() != View.VISIBLE) {
                    partNoRingLl.setVisibility(View.VISIBLE);
                } else {
                    partNoRingLl.setVisibility(View.GONE);
                }
            }
        });
        phoneNoRingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneNoRingLl.getVisibility() != View.VISIBLE) {
                    phoneNoRingLl.setVisibility(View.VISIBLE);
                } else {
                    phoneNoRingLl.setVisibility(View.GONE);
                }
            }
        });
        addDeviceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, tapping the add-device entry sends 4. ProblemActivity passes that 4
                // on as the fragment type.
                intent.putExtra("common_problem", 4);
                startActivity(intent);
            }
        });
        connectMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 5 is sent for the connect-more entry.
                intent.putExtra("common_problem", 5);
                startActivity(intent);
            }
        });
        connectRingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 6 is sent for the ring-connection entry.
                intent.putExtra("common_problem", 6);
                startActivity(intent);
            }
        });
        offlineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 7 is sent for the offline entry, which is the highest code ProblemActivity
                // maps directly.
                intent.putExtra("common_problem", 7);
                startActivity(intent);
            }
        });
    }

}
