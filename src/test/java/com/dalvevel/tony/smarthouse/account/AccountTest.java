package com.dalvevel.tony.smarthouse.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.AccountSecurityActivity;
import com.dalvevel.tony.smarthouse.activity.CancelAccountActivity;
import com.dalvevel.tony.smarthouse.activity.LoginActivity;
import com.dalvevel.tony.smarthouse.activity.ModifyPwdActivity;
import com.dalvevel.tony.smarthouse.activity.SureCancelAccountActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewForgetPwdActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewLoginActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewRegisterActivity;
import com.dalvevel.tony.smarthouse.activity_new.SelectActivity;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import tony.netsdk.Common;

/**
 * The account jobs through their real screens against the cloud server stand-in: register, log in
 * (account, LoginActivity tabs, visitor), forgot password, change password, cancel the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String USER = "user@mail.example";

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        Common.setTourist(false);
    }

    @AfterClass
    public static void tearDown() {
        CloudServer.stop();
    }

    /** Idles the main looper until the condition holds (replies come from Volley's threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void registerWithTheCodeTheServerSent() throws Exception {
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        select.findViewById(R.id.register_btn).performClick();
        NewRegisterActivity register = next(select, NewRegisterActivity.class);

        type(register, R.id.account_et, USER);
        register.findViewById(R.id.code_btn).performClick();
        waitFor(() -> CloudServer.lastCode() != null && !register.findViewById(R.id.code_btn).isEnabled());

        type(register, R.id.code_et, "000000".equals(CloudServer.lastCode()) ? "111111" : "000000");
        type(register, R.id.pwd_et, "abc123");
        type(register, R.id.second_pwd_et, "abc123");
        register.findViewById(R.id.finish_btn).performClick();
        waitFor(() -> register.getString(R.string.autocode_invalid).equals(toast()));
        assertFalse(CloudServer.users.containsKey(USER));

        type(register, R.id.code_et, CloudServer.lastCode());
        register.findViewById(R.id.finish_btn).performClick();
        waitFor(register::isFinishing);
        assertEquals("abc123", CloudServer.users.get(USER));
        NewLoginActivity login = next(register, NewLoginActivity.class);
        assertEquals(USER, ((EditText) login.findViewById(R.id.account_et)).getText().toString());
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMainScreen() throws Exception {
        CloudServer.addUser(USER, "abc123");
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        select.findViewById(R.id.login_btn).performClick();
        NewLoginActivity login = next(select, NewLoginActivity.class);
        type(login, R.id.account_et, USER);
        type(login, R.id.pwd_et, "abc999");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.getString(R.string.username_or_password_wrong).equals(toast()));
        assertEquals("", UserPreferenceUtils.read("deviceToken", ""));
        assertEquals("", UserPreferenceUtils.read("username", ""));

        type(login, R.id.pwd_et, "abc123");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        started(login, RadioPageActivity.class);
        assertEquals(USER, UserPreferenceUtils.read("username", ""));
        assertEquals("abc123", UserPreferenceUtils.read("password", ""));
        assertEquals(USER, CloudServer.tokens.get(UserPreferenceUtils.read("deviceToken", "")));
        assertFalse(Common.getTourist());
    }

    @Test
    public void visitorLoginHasNoAccount() throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.visitor_login_tv).performClick();
        waitFor(login::isFinishing);
        started(login, RadioPageActivity.class);
        assertTrue(Common.getTourist());
        assertTrue(CloudServer.tokens.containsKey(UserPreferenceUtils.read("deviceToken", "")));
        assertEquals("", UserPreferenceUtils.read("username", ""));
    }

    @Test
    public void loginActivityTabsRegisterThenLogIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.regist_tv).performClick();
        ShadowLooper.idleMainLooper();
        type(activity, R.id.regist_et_username, USER);
        activity.findViewById(R.id.regist_code_btn).performClick();
        waitFor(() -> CloudServer.lastCode() != null);
        type(activity, R.id.regist_et_identifycode, CloudServer.lastCode());
        type(activity, R.id.regist_et_password, "abc123");
        activity.findViewById(R.id.regist_finish_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.login_et_username) != null);
        assertEquals("abc123", CloudServer.users.get(USER));

        assertEquals(USER, ((EditText) activity.findViewById(R.id.login_et_username)).getText().toString());
        type(activity, R.id.login_et_password, "abc123");
        activity.findViewById(R.id.login_btn).performClick();
        waitFor(activity::isFinishing);
        started(activity, RadioPageActivity.class);
        assertEquals(USER, CloudServer.tokens.get(UserPreferenceUtils.read("deviceToken", "")));
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
        CloudServer.addUser(USER, "abc123");
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.forget_pwd_tv).performClick();
        NewForgetPwdActivity forget = next(login, NewForgetPwdActivity.class);

        type(forget, R.id.account_et, USER);
        forget.findViewById(R.id.code_btn).performClick();
        waitFor(() -> CloudServer.lastCode() != null);
        type(forget, R.id.code_et, CloudServer.lastCode());
        type(forget, R.id.pwd_et, "new456");
        forget.findViewById(R.id.finish_btn).performClick();
        waitFor(forget::isFinishing);
        assertEquals("new456", CloudServer.users.get(USER));

        NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        again.findViewById(R.id.login_btn).performClick();
        waitFor(again::isFinishing);
        started(again, RadioPageActivity.class);
    }

    @Test
    public void changePasswordFromAccountSecurity() throws Exception {
        CloudServer.addUser(USER, "abc123");
        UserPreferenceUtils.save("username", USER);
        UserPreferenceUtils.save("password", "abc123");
        UserPreferenceUtils.save("deviceToken", CloudServer.newToken(USER));
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.modify_password_layout).performClick();
        ModifyPwdActivity modify = next(security, ModifyPwdActivity.class);

        type(modify, R.id.old_password_et, "abc123");
        type(modify, R.id.new_password_et, "new456");
        type(modify, R.id.confirm_password_et, "new457");
        modify.findViewById(R.id.modify_password_btn).performClick();
        assertEquals(modify.getString(R.string.input_password_twice_differ), toast());

        type(modify, R.id.confirm_password_et, "new456");
        modify.findViewById(R.id.modify_password_btn).performClick();
        waitFor(modify::isFinishing);
        assertEquals("new456", CloudServer.users.get(USER));
        assertEquals("", UserPreferenceUtils.read("password", "x"));
        next(modify, NewLoginActivity.class);
    }

    @Test
    public void cancelAccountThenLoginFails() throws Exception {
        CloudServer.addUser(USER, "abc123");
        UserPreferenceUtils.save("username", USER);
        UserPreferenceUtils.save("deviceToken", CloudServer.newToken(USER));
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.cancel_account_layout).performClick();
        CancelAccountActivity cancel = next(security, CancelAccountActivity.class);
        cancel.findViewById(R.id.cancel_account_btn).performClick();
        SureCancelAccountActivity sure = next(cancel, SureCancelAccountActivity.class);

        type(sure, R.id.sure_pwd_et, "abc999");
        sure.findViewById(R.id.sure_cancel_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.sure).performClick();
        waitFor(() -> sure.getString(R.string.password_wrong).equals(toast()));
        assertTrue(CloudServer.users.containsKey(USER));

        type(sure, R.id.sure_pwd_et, "abc123");
        sure.findViewById(R.id.sure_cancel_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(() -> !CloudServer.users.containsKey(USER) && "".equals(UserPreferenceUtils.read("deviceToken", "x")));
        next(sure, SelectActivity.class);

        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.pwd_et, "abc123");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.getString(R.string.username_is_not_exist).equals(toast()));
    }
}
