package com.dalvevel.tony.smarthouse.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.BuildConfig;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.AccountSecurityActivity;
import com.dalvevel.tony.smarthouse.activity.CheckNetActivity;
import com.dalvevel.tony.smarthouse.activity.LoginActivity;
import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.activity.connect.NotHeardActivity;
import com.dalvevel.tony.smarthouse.activity.content.AboutActivity;
import com.dalvevel.tony.smarthouse.activity.content.FeedbackActivity;
import com.dalvevel.tony.smarthouse.activity.content.about.CommonProblemActivity;
import com.dalvevel.tony.smarthouse.activity.content.about.ProblemActivity;
import com.dalvevel.tony.smarthouse.activity.settings.SelectLanguageActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewLoginActivity;
import com.dalvevel.tony.smarthouse.activity_new.SelectActivity;
import com.dalvevel.tony.smarthouse.activity_new.VideoDecodeActivity;
import com.dalvevel.tony.smarthouse.activity_new.WallpaperActivity;
import com.dalvevel.tony.smarthouse.advertisement.adgo.AdgoWelcomeActivity;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.server.MeEndpoints;
import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.mail.SendMailUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.mail.internet.MimeMessage;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import tony.netsdk.Common;

/**
 * The Me tab's jobs through their real screens (NewPersonFragment as RadioPageActivity's tab and
 * the screens it opens), with the cloud server, the update server, the ping
 * stand-in and a local SMTP server (GreenMail on SendMailUtil's port). The avatar is in
 * MeAvatarTest, which needs real drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    private static final String USER = "user@mail.example";

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        MeEndpoints.start();
        CloudServer.reset();
        MeEndpoints.publishApk(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME);
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        Common.setTourist(false);
    }

    @AfterClass
    public static void tearDown() {
        MeEndpoints.stop();
        CloudServer.stop();
    }

    /** A user with the given cameras bound to the account. */
    private static void addUser(String user, String password, String... cameras) {
        CloudServer.addUser(user, password);
        for (String camera : cameras) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("device_alias", camera);
            fields.put("device_type", 11005);
            fields.put("device_passwd", "pw");
            fields.put("manage_type", 0);
            CloudServer.addDevice(user, camera, fields);
        }
    }

    /** The main screen with its Me tab (NewPersonFragment) shown. */
    private static ActivityController<RadioPageActivity> meTab() {
        ActivityController<RadioPageActivity> main = Robolectric.buildActivity(RadioPageActivity.class).setup();
        ((RadioGroup) main.get().findViewById(R.id.radio_group)).check(R.id.radio_person);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String toast() {
        ShadowLooper.idleMainLooper();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void networkCheckListsEachHostWithAResult() throws Exception {
        UserPreferenceUtils.save("area_type", 0);
        CheckNetActivity check = Robolectric.buildActivity(CheckNetActivity.class).setup().get();
        String[] hosts = {"um.cloud.example", "mm.cloud.example", "iot.cn.cloud.example", "aic-cn.example", "kpm-cn.example"};
        waitFor(() -> text(check, R.id.check_net_info_tv).split("packet loss", -1).length == hosts.length + 1);
        String report = text(check, R.id.check_net_info_tv);
        for (String host : hosts) {
            assertTrue(report, report.contains(host + "[" + host + "(127.0.0.1)]:\n10 packets transmitted, 10 received, 0% packet loss"));
        }
        assertEquals(hosts.length, report.split("Serice Test successful!", -1).length - 1);
    }

    @Test
    public void networkCheckGoesOnWhenTheNetworkDrops() throws Exception {
        // the io thread starts its pings only once the network is gone
        CountDownLatch dropped = new CountDownLatch(1);
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(task -> new Thread(() -> {
            try {
                dropped.await();
            } catch (InterruptedException e) {
                return;
            }
            task.run();
        }).start()));
        try {
            UserPreferenceUtils.save("area_type", 0);
            CheckNetActivity check = Robolectric.buildActivity(CheckNetActivity.class).setup().get();
            shadowOf(check.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            dropped.countDown();
            waitFor(() -> text(check, R.id.check_net_info_tv).contains("\nkpm-cn.example[kpm-cn.example]:"));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void decoderChoiceIsKeptOnlyWhenConfirmed() throws Exception {
        ActivityController<RadioPageActivity> main = meTab();
        assertEquals(main.get().getString(R.string.hard_decoding), text(main.get(), R.id.decode_value_tv));
        main.get().findViewById(R.id.video_decode_rl).performClick();
        Intent opened = shadowOf(main.get()).peekNextStartedActivity();
        VideoDecodeActivity decode = next(main.get(), VideoDecodeActivity.class);
        assertTrue(decode.findViewById(R.id.hardware_iv).isSelected());
        decode.findViewById(R.id.software_ll).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.cancel).performClick();
        assertEquals(0, UserPreferenceUtils.read("software_decode", 0));
        assertTrue(decode.findViewById(R.id.hardware_iv).isSelected());

        decode.findViewById(R.id.software_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(1, UserPreferenceUtils.read("software_decode", 0));
        assertTrue(decode.findViewById(R.id.software_iv).isSelected());
        assertFalse(decode.findViewById(R.id.hardware_iv).isSelected());

        shadowOf(main.get()).receiveResult(opened, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(main.get().getString(R.string.soft_decoding), text(main.get(), R.id.decode_value_tv));
    }

    @Test
    public void feedbackIsMailedWithTheTextTyped() throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(SendMailUtil.SMTP_PORT, "localhost", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            UserPreferenceUtils.save("username", USER);
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            feedback.findViewById(R.id.confirm_btn).performClick();
            assertEquals(feedback.getString(R.string.please_input_content), toast());

            ((EditText) feedback.findViewById(R.id.userContent_et)).setText("The picture freezes at night");
            feedback.findViewById(R.id.confirm_btn).performClick();
            waitFor(feedback::isFinishing);
            assertEquals(feedback.getString(R.string.commit_success), toast());
            MimeMessage[] mails = smtp.getReceivedMessages();
            assertEquals(1, mails.length);
            assertEquals(feedback.getString(R.string.feedback), mails[0].getSubject());
            String body = GreenMailUtil.getBody(mails[0]);
            assertTrue(body, body.contains(USER) && body.contains("The picture freezes at night"));
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void aboutShowsTheVersionAndOffersANewerOne() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(BuildConfig.VERSION_NAME, text(about, R.id.about_app_version_tv));

        about.findViewById(R.id.check_update_tv).performClick();
        waitFor(() -> about.getString(R.string.is_the_lastest_version).equals(toast()));

        MeEndpoints.publishApk(BuildConfig.VERSION_CODE + 1, "2.1.46");
        about.findViewById(R.id.check_update_tv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_version) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("2.1.46", ((TextView) offer.findViewById(R.id.upgrade_version)).getText().toString());
        offer.findViewById(R.id.ensure_btn).performClick();
        waitFor(() -> about.getString(R.string.download_successful).equals(toast()));
        File apk = new File(CommonUtil.getStoragePath(), "update.apk");
        assertEquals(MeEndpoints.APK_CONTENT, new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void helpPagesOpenFromAbout() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_common_problem_layout).performClick();
        CommonProblemActivity problems = next(about, CommonProblemActivity.class);
        problems.findViewById(R.id.phone_offline_tv).performClick();
        ProblemActivity problem = next(problems, ProblemActivity.class);
        assertEquals(problem.getString(R.string.phone_offline), text(problem, R.id.fragment_common_question));
        assertEquals(problem.getString(R.string.phone_offline_tip), text(problem, R.id.fragment_common_answer));

        about.findViewById(R.id.user_agreement_tv).performClick();
        WebView agreement = next(about, NotHeardActivity.class).findViewById(R.id.tip_webview);
        assertEquals(about.getString(R.string.user_agreement_path), shadowOf(agreement).getLastLoadedUrl());
        about.findViewById(R.id.privacy_policy_tv).performClick();
        WebView privacy = next(about, NotHeardActivity.class).findViewById(R.id.tip_webview);
        assertEquals(about.getString(R.string.privacyPolicy_path), shadowOf(privacy).getLastLoadedUrl());
    }

    @Test
    public void languagePickRestartsThroughMainActivity() throws Exception {
        SelectLanguageActivity language = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        RecyclerView list = language.findViewById(R.id.language_rv);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, UserPreferenceUtils.read("language", 0));
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void wallpaperPickIsStoredAndChecked() throws Exception {
        WallpaperActivity wallpaper = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        RecyclerView grid = wallpaper.findViewById(R.id.wallpaper_rv);
        ShadowLooper.idleMainLooper();
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, UserPreferenceUtils.read("wallpaper", 0));
        assertTrue(((CheckBox) grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.wallpaper_cb)).isChecked());
        assertFalse(((CheckBox) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wallpaper_cb)).isChecked());
    }

    @Test
    public void meTabCountsTheCamerasOfWhoeverIsLoggedIn() throws Exception {
        addUser(USER, "abc123", "CAMA-000111-AAAAA");
        addUser("second@mail.example", "def456", "CAMA-000222-BBBBB", "CAMA-000333-CCCCC");
        CameraFragment.devicesList.clear();
        UserPreferenceUtils.save("firstInstall", "true"); // the agreement was accepted on an earlier start
        MainActivity launcher = next(Robolectric.buildActivity(AdgoWelcomeActivity.class).setup().get(), MainActivity.class);
        SelectActivity select = next(launcher, SelectActivity.class);
        select.findViewById(R.id.login_btn).performClick();
        NewLoginActivity login = next(select, NewLoginActivity.class);
        ((EditText) login.findViewById(R.id.account_et)).setText(USER);
        ((EditText) login.findViewById(R.id.pwd_et)).setText("abc123");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        RadioPageActivity main = next(login, RadioPageActivity.class);
        String token = UserPreferenceUtils.read("deviceToken", "");
        waitFor(() -> CameraFragment.devicesList.size() == 1);
        ((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.radio_person);
        assertEquals("1", text(main, R.id.device_num_value_tv));

        main.findViewById(R.id.account_rl).performClick();
        AccountSecurityActivity security = next(main, AccountSecurityActivity.class);
        security.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        waitFor(security::isFinishing);
        assertTrue(main.isFinishing());
        LoginActivity again = next(security, LoginActivity.class);
        assertFalse(CloudServer.tokens.containsKey(token));
        assertEquals("", UserPreferenceUtils.read("password", ""));

        ((EditText) again.findViewById(R.id.login_et_username)).setText("second@mail.example");
        ((EditText) again.findViewById(R.id.login_et_password)).setText("def456");
        again.findViewById(R.id.login_btn).performClick();
        waitFor(again::isFinishing);
        RadioPageActivity second = next(again, RadioPageActivity.class);
        waitFor(() -> CameraFragment.devicesList.size() == 2);
        ((RadioGroup) second.findViewById(R.id.radio_group)).check(R.id.radio_person);
        assertEquals("2", text(second, R.id.device_num_value_tv));
        CameraFragment.devicesList.clear();
    }
}
