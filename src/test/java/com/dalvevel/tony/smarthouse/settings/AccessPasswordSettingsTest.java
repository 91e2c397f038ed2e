package com.dalvevel.tony.smarthouse.settings;

import static com.dalvevel.tony.smarthouse.settings.DeviceSettingsTest.CAM;
import static com.dalvevel.tony.smarthouse.settings.DeviceSettingsTest.USER;
import static com.dalvevel.tony.smarthouse.settings.DeviceSettingsTest.open;
import static com.dalvevel.tony.smarthouse.settings.DeviceSettingsTest.openSettings;
import static com.dalvevel.tony.smarthouse.live.LiveViewTest.tapCamera;
import static com.dalvevel.tony.smarthouse.settings.DeviceSettingsTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.DeviceSettingsActivity;
import com.dalvevel.tony.smarthouse.activity.PasswordVerificationActivity;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.activity.settings.SecuritySettingsActivity;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The access password (SecuritySettingsActivity): the settings show it and the camera list asks
 * for it where the app's language mark is "kr" (the Korean build).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class AccessPasswordSettingsTest {
    private static final int[] BOXES = {R.id.password_et1, R.id.password_et2, R.id.password_et3,
            R.id.password_et4, R.id.password_et5, R.id.password_et6};

    @AfterClass
    public static void stopServer() {
        CloudServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        DeviceSettingsTest.setUpHost();
    }

    private static void type(Dialog dialog, String digits) {
        for (int i = 0; i < BOXES.length; i++) {
            ((EditText) dialog.findViewById(BOXES[i])).setText(digits.substring(i, i + 1));
        }
    }

    private static boolean passwordDialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.password_et1) != null;
    }

    @Test
    public void enablingTheAccessPasswordMakesLiveViewAskForIt() throws Exception {
        // without the password the camera list opens the live view at once
        ActivityController<RadioPageActivity> list = Robolectric.buildActivity(RadioPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RadioPageActivity.class)).setup();
        assertEquals(P2PVideoActivity.class.getName(), tapCamera(list.get()).getComponent().getClassName());

        ActivityController<DeviceSettingsActivity> settings = openSettings(0, 0);
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.security_layout).getVisibility());
        ActivityController<SecuritySettingsActivity> security = open(settings.get(), R.id.security_layout, SecuritySettingsActivity.class);
        CheckBox enabled = security.get().findViewById(R.id.password_switch);
        // the switch waits a moment after the server's answer before it takes taps
        waitFor(() -> {
            ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
            if (!passwordDialogShowing()) {
                enabled.performClick();
            }
            return passwordDialogShowing();
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, "135790");
        type(dialog, "135790");
        waitFor(enabled::isChecked);
        assertEquals("135790", CloudServer.devices.get(USER).get(CAM).get("access_password"));
        DeviceSettingsTest.back(settings.get(), security.get());
        settings.pause().stop().destroy();

        // now the camera list asks for the password before the live view
        assertEquals(PasswordVerificationActivity.class.getName(), tapCamera(list.get()).getComponent().getClassName());
        list.pause().stop().destroy();
    }
}
