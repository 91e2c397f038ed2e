package com.dalvevel.tony.smarthouse.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.server.AlarmEndpoints;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.tabview.MsgSetActivity;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Message settings (MsgSetActivity): the do-not-disturb hours that keep a camera owner's alarm
 * messages quiet are kept by the cloud, which then holds the camera's alarms back.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsTest {

    private static final String USER = "owner@mail.example";
    private static final String CAMERA = "CAM-000136-PUSH";

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        AlarmEndpoints.reset();
        MqttBroker.start();
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        UserPreferenceUtils.save("deviceToken", CloudServer.newToken(USER));
        CloudServer.addDevice(USER, CAMERA, Collections.singletonMap("device_alias", "Door"));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Map<String, Integer> config(int enable, int start, int end) {
        Map<String, Integer> config = new HashMap<>();
        config.put("enable", enable);
        config.put("start_time", start);
        config.put("end_time", end);
        return config;
    }

    @Test
    public void quietHoursAreKeptByTheCloud() throws Exception {
        AlarmEndpoints.msgCloseConfig.put(USER, config(1, 22, 6));
        MsgSetActivity settings = Robolectric.buildActivity(MsgSetActivity.class).setup().get();
        TextView hours = settings.findViewById(R.id.selectTime);
        waitFor(() -> "22:00 - 6:00".equals(hours.getText().toString()));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.mode_interrupt_btn_open).getVisibility());

        // messages off for this hour: the camera's alarm is held back
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        settings.findViewById(R.id.devices_settings_interrupt_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.start_time)).setCurrentHour(hour);
        ((TimePicker) picker.findViewById(R.id.end_time)).setCurrentHour((hour + 1) % 24);
        picker.findViewById(R.id.ensure).performClick();
        waitFor(() -> config(1, hour, (hour + 1) % 24).equals(AlarmEndpoints.msgCloseConfig.get(USER)));
        assertFalse(AlarmEndpoints.raiseAlarm(CAMERA, "0", System.currentTimeMillis() / 1000));

        // do-not-disturb switched off: alarms go out again
        settings.findViewById(R.id.mode_interrupt_layout).performClick();
        waitFor(() -> AlarmEndpoints.msgCloseConfig.get(USER).get("enable") == 0);
        assertEquals(View.GONE, settings.findViewById(R.id.devices_settings_interrupt_time).getVisibility());
        assertTrue(AlarmEndpoints.raiseAlarm(CAMERA, "0", System.currentTimeMillis() / 1000));

        // and on again, after the confirmation
        settings.findViewById(R.id.mode_interrupt_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();
        waitFor(() -> AlarmEndpoints.msgCloseConfig.get(USER).get("enable") == 1);
        assertEquals(config(1, hour, (hour + 1) % 24), AlarmEndpoints.msgCloseConfig.get(USER));
    }
}
