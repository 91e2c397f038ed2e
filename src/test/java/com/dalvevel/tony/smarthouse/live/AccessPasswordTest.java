package com.dalvevel.tony.smarthouse.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.PasswordVerificationActivity;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import tony.netsdk.netapi;

/**
 * A camera with an access password (asked for where the app's language mark is "kr", the Korean
 * build): the list asks for it (PasswordVerificationActivity, request 10001) and plays the camera
 * only on RESULT_OK; a wrong password shows the error and clears the boxes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class AccessPasswordTest {
    private static final int[] BOXES = {R.id.password_et1, R.id.password_et2, R.id.password_et3,
            R.id.password_et4, R.id.password_et5, R.id.password_et6};

    @Before
    public void setUp() throws Exception {
        LiveViewTest.setUpHost();
        netapi.addCamera("CAM0002", "pass02");
    }

    @AfterClass
    public static void stopServer() {
        CloudServer.stop();
    }

    private static void type(Activity screen, String digits) {
        for (int i = 0; i < BOXES.length; i++) {
            ((EditText) screen.findViewById(BOXES[i])).setText(digits.substring(i, i + 1));
        }
    }

    @Test
    public void liveViewOpensOnlyAfterTheRightPassword() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("device_type", 20001);
        fields.put("device_passwd", "pass02");
        fields.put("access_password", "246810");
        ActivityController<RadioPageActivity> main = LiveViewTest.mainScreen("CAM0002", fields);
        Intent ask = LiveViewTest.tapCamera(main.get());
        assertEquals(PasswordVerificationActivity.class.getName(), ask.getComponent().getClassName());
        PasswordVerificationActivity screen = Robolectric.buildActivity(PasswordVerificationActivity.class, ask).setup().get();

        type(screen, "111111");
        View error = screen.findViewById(R.id.error_tv);
        LiveViewTest.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(screen.isFinishing());
        assertEquals("", ((EditText) screen.findViewById(R.id.password_et1)).getText().toString());

        type(screen, "246810");
        LiveViewTest.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // the answer goes back to the list, which plays the camera
        shadowOf(main.get()).receiveResult(ask, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        Intent play = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(1, play.getIntExtra("Check_pwd_enable", 0));
        P2PVideoActivity video = Robolectric.buildActivity(P2PVideoActivity.class, play).setup().get();
        View status = video.findViewById(R.id.status_tv);
        LiveViewTest.waitFor(() -> status.getVisibility() == View.GONE);
        main.pause().stop().destroy();
    }
}
