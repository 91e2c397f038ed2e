package com.dalvevel.tony.smarthouse.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.service.MyMqttService;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

/**
 * 所在地区: the region whose servers the app uses, China (area_type 0), North America (1) or Test
 * (99). A choice is stored, handed to the HTTP layer and the MQTT service, and closes the screen
 * with RESULT_OK.
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setStatusBar();
        setToolBar(0, R.string.location_choose, 1);
        int area = UserPreferenceUtils.read("area_type", 0);
        ((TextView) findViewById(R.id.locationTv)).setText(area == 1 ? R.string.America : area == 99 ? R.string.Test : R.string.China);
        findViewById(R.id.area_china_rl).setOnClickListener(this);
        findViewById(R.id.area_america_rl).setOnClickListener(this);
        findViewById(R.id.area_test_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int area = 0;
        if (v.getId() == R.id.area_america_rl) {
            area = 1;
        } else if (v.getId() == R.id.area_test_rl) {
            area = 99;
        }
        UserPreferenceUtils.save("area_type", area);
        RequestApiDataUtils.setServer(area);
        MyMqttService.setServerArea(area);
        setResult(RESULT_OK);
        finish();
    }
}
