/*
 * Shows the device's basic parameters. These are the status-light and log-upload switches and the
 * current time zone, all read from the shared NewP2PVideoActivity.mDevParamInfo. Tapping the
 * time-zone row starts NewTimeZoneActivity for request 104. initData runs first and fills the
 * static Utils.gNewZoneList from a string array and two JSON assets. initView then scans that list
 * to turn the device's zone key into a display name, so the two calls must stay in this order.
 */
package com.dalvevel.tony.smarthouse.activity.newsettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.NewP2PVideoActivity;
import com.dalvevel.tony.smarthouse.activity.settings.NewTimeZoneActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.NewTimeZoneInfo;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBaseSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private CheckBox led_switch_cb = null;
    private CheckBox join_user_switch_cb = null;
    private RelativeLayout time_zone_rl = null;
    private TextView time_zone_tv = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_base_set);
        // After EdgeToEdge the root view would sit under the system bars. This pads it by their
        // insets on every inset change.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setToolBar(0, getString(R.string.basic_parameter_settings), 1);

        // initView iterates Utils.gNewZoneList, so the list has to exist first.
        initData();
        initView();
    }

    private void initData()
    {
        // The list is a process-wide cache. Assets are parsed only while it is null, and later
        // screens reuse the built list.
        if (Utils.gNewZoneList == null)
        {
            Utils.gNewZoneList = new ArrayList<NewTimeZoneInfo>();
            final String[] zoneLists = getResources().getStringArray(R.array.time_zone);
            String zoneJsonDatas = Utils.readAssetsRes(NewBaseSetActivity.this, "timezone.json");
            Gson gson = new Gson();

            // Entries are paired by index. Item i of R.array.time_zone is the display name, and
            // item i of timezone.json is the area key. The loop runs over zoneLists.length, so
            // zoneAreas must have at least that many entries.
            final String[] zoneAreas = gson.fromJson(zoneJsonDatas, String[].class);
            // Logs both lengths, so a count mismatch between the two sources shows up in the log.
            LogUtil.e("temp: " + zoneAreas.length + ", zoneLists: " + zoneLists.length);
            // timezone_infor.json holds an object keyed by area name. Each area maps to its offset
            // and daylight-saving fields.
            String json = Utils.readAssetsRes(NewBaseSetActivity.this, "timezone_infor.json");

            for (int i = 0; i < zoneLists.length; i++) {
                NewTimeZoneInfo tz = new NewTimeZoneInfo();

                tz.tzName = zoneLists[i];
                tz.tzArea = zoneAreas[i];

                try {
                    // All six fields are read before any is assigned. A missing area or field
                    // therefore throws before tz gets any of them, and tz keeps only its name and
                    // area.
                    JSONObject jsonObject = new JSONObject(json).getJSONObject(tz.tzArea);
                    String utc_offset = jsonObject.getString("utc_offset");
                    String dst_from = jsonObject.getString("dst_from");
                    long dst_offset = jsonObject.getLong("dst_offset");
                    boolean dst = jsonObject.getBoolean("dst");
                    String dst_until = jsonObject.getString("dst_until");
                    long raw_offset = jsonObject.getLong("raw_offset");

                    tz.tzUtcOffset = utc_offset;
                    tz.tzDstFrom = dst_from;
                    tz.tzDstOffset = dst_offset;
                    tz.tzDst = dst;
                    tz.tzDstUntil = dst_until;
                    tz.tzRawOffset = raw_offset;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The entry is added even when parsing failed. This keeps list index i aligned
                // with item i of R.array.time_zone.
                Utils.gNewZoneList.add(tz);
            }
        }
    }

    private void initView()
    {
        led_switch_cb = findViewById(R.id.led_switch_cb);
        join_user_switch_cb = findViewById(R.id.join_user_switch_cb);
        time_zone_rl = findViewById(R.id.time_zone_rl);
        time_zone_tv = findViewById(R.id.time_zone_tv);

        // Without loaded device parameters, both switches and the zone label keep their layout
        // defaults.
        if (NewP2PVideoActivity.mDevParamInfo != null)
        {
            int status = NewP2PVideoActivity.mDevParamInfo.getConfig().getStatusLight().getValue().getStatus();
            // Only a status of exactly 1 checks the box. Any other value leaves it unchecked.
            led_switch_cb.setChecked(status == 1);

            status = NewP2PVideoActivity.mDevParamInfo.getConfig().getLogUpload().getValue().getEnable();
            join_user_switch_cb.setChecked(status == 1);

            for (NewTimeZoneInfo info: Utils.gNewZoneList)
            {
                // The device zone is turned into a String and trimmed, then compared with each
                // area key. The first match sets the label. If nothing matches, the label keeps
                // its layout text.
                if ((new String(NewP2PVideoActivity.mDevParamInfo.getConfig().getTz().getValue().getTimezone()).trim()).equals(info.tzArea))
                {
                    time_zone_tv.setText(info.tzName);
                    break;
                }
            }

        }

        // Listeners are attached only after the initial setChecked calls, so loading the device
        // state does not fire onCheckedChanged.
        led_switch_cb.setOnCheckedChangeListener(this);
        join_user_switch_cb.setOnCheckedChangeListener(this);
        time_zone_rl.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (compoundButton.getId() == R.id.led_switch_cb) {
            return;
        }
        compoundButton.getId();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.time_zone_rl)
        {
            Intent intent = new Intent(NewBaseSetActivity.this, NewTimeZoneActivity.class);
            // Request code 104 is the value onActivityResult checks for.
            startActivityForResult(intent, 104);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is read only for request 104, and null data is skipped.
        if (requestCode == 104 && data != null)
        {
            String tz = data.getStringExtra("time_zone");
        }
    }
}
