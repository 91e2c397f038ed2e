/*
 * Hosts the About screen: it shows the installed version, opens help, forum, agreement and privacy
 * screens, checks for and downloads a newer build, and mails a feedback report with the log file
 * attached. onCreate reads the stored username, then initView binds the views and initData
 * attaches click handlers and fills the text, so that order must hold. All taps go to onClick,
 * which dispatches by view id. Update results and mail outcomes arrive off the main thread and are
 * posted back with runOnUiThread before any view or dialog is touched.
 */
package com.dalvevel.tony.smarthouse.activity.content;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mail.SendMailUtil;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.connect.NotHeardActivity;
import com.dalvevel.tony.smarthouse.activity.content.about.CommonProblemActivity;
import com.dalvevel.tony.smarthouse.activity.content.about.ForumActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.APKUpdateVersionBean;
import com.dalvevel.tony.smarthouse.helper.ApkUpdateHelper;
import com.dalvevel.tony.smarthouse.util.CheckDevelopUtils;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.LogFile;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.StatusBarUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.UuidUtils;

import java.io.IOException;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView appVersionTv;
    private RelativeLayout problemLayout, serverLayout, forumLayout, updateLayout, otaUpdateLayout;
    private TextView uniqueId;
    private final ProgressDialog pb = null;

    /**
     * Read once in onCreate and only used by initData to decide whether the developer diagnostics
     * block is shown.
     */
    private String username;
    /**
     * Stays as laid out until checkUpdate finds a server version newer than the installed one,
     * then becomes visible.
     */
    private ImageView update_dots = null;
    private LinearLayout mUi2_ll = null;
    private ImageView mLogo_iv = null;
    private TextView mCheckUpdateTv = null;
    private TextView mUserAgreementTv = null;
    private TextView mPrivacyPolicyTv = null;
    private TextView mUploadLogTv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first because initView looks up every view in this layout, and
        // a missing id would leave a field null.
        setContentView(R.layout.activity_about_v3);
        setStatusBar();
        setToolBar(0, R.string.about, 1);
        setTopBackGroundColor(getResources().getColor(R.color.ui2_gray));
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.ui2_gray));
        // Read before initData runs, since the developer check there depends on it; an absent key
        // yields an empty string.
        username = UserPreferenceUtils.read("username", "");
        initView();
        initData();
    }

    private void initView() {
        appVersionTv = findViewById(R.id.about_app_version_tv);
        problemLayout = findViewById(R.id.about_common_problem_layout);
        serverLayout = findViewById(R.id.about_common_server_layout);
        forumLayout = findViewById(R.id.about_forum_layout);
        updateLayout = findViewById(R.id.about_update_layout);
        otaUpdateLayout = findViewById(R.id.ota_update_layout);
        uniqueId = findViewById(R.id.unique_id);
        update_dots = findViewById(R.id.update_dots);
        mUi2_ll = findViewById(R.id.ui2_ll);
        mLogo_iv = findViewById(R.id.logo_iv);
        mCheckUpdateTv = findViewById(R.id.check_update_tv);
        mUserAgreementTv = findViewById(R.id.user_agreement_tv);
        mPrivacyPolicyTv = findViewById(R.id.privacy_policy_tv);
        mUploadLogTv = findViewById(R.id.upload_log_tv);

        mLogo_iv.setImageResource(R.drawable.logo1);
        // The update row is hidden, so the visible check-update text is the way into checkUpdate;
        // onClick routes both ids to the same branch.
        updateLayout.setVisibility(View.GONE);
        mUi2_ll.setVisibility(View.VISIBLE);

        mCheckUpdateTv.setOnClickListener(this);
        mUserAgreementTv.setOnClickListener(this);
        mPrivacyPolicyTv.setOnClickListener(this);
        mUploadLogTv.setOnClickListener(this);
    }

    /**
     * Joins the device's supported ABIs, each followed by a comma, so the string ends with a
     * comma; for ABIs arm64-v8a and armeabi-v7a it returns "arm64-v8a,armeabi-v7a,", and an empty
     * ABI list gives an empty string.
     */
    public static String getCpuInfo() {
        String[] abis = Build.SUPPORTED_ABIS;
        StringBuilder sb = new StringBuilder();
        for (String s : abis) {
            sb.append(s);
            sb.append(',');
        }
        return sb.toString();
    }

    /**
     * Returns true only when the ABI list names both an x86 family and an ARM family;
     * "x86_64,x86,arm64-v8a," gives true, while "arm64-v8a,armeabi-v7a," gives false because no
     * x86 entry appears.
     */
    public boolean isEmulator() {
        String infos = getCpuInfo();
        if (infos != null && infos.length() > 0) {
            if ((infos.contains("x86_64") || infos.contains("x86")) && (infos.contains("armeabi") ||
                    infos.contains("armeabi-v7a") || infos.contains("arm64-v8a"))) {
                return true;
            }
        }

        return false;
    }

    private void initData() {
        problemLayout.setOnClickListener(this);
        serverLayout.setOnClickListener(this);
        forumLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        otaUpdateLayout.setOnClickListener(this);

        appVersionTv.setText(getVersionName());
        // The diagnostics block appears only for usernames CheckDevelopUtils accepts, and one
        // specific account is excluded even if accepted; for everyone else uniqueId keeps its
        // layout text and the OTA row keeps its layout visibility.
        if (CheckDevelopUtils.isDeveloper(username) && !"10000000001".equals(username)) {
            otaUpdateLayout.setVisibility(View.VISIBLE);
            String pushPlatform = UserPreferenceUtils.read("pushServicePlatform", "");
            StringBuilder buf = new StringBuilder();
            buf.append(Build.BRAND);
            buf.append("[")
                    .append(Build.MODEL)
                    .append("  ")
                    .append(Build.VERSION.RELEASE)
                    .append("]");
            buf.append("\n推送: ");
            // Maps the stored push platform code to a label; any code not listed, including the
            // empty default when nothing was saved, falls to the unknown label.
            switch (pushPlatform) {
                case "0":
                    buf.append("华为");
                    break;
                case "1":
                    buf.append("小米");
                    break;
                case "6":
                    buf.append("OPPO");
                    break;
                case "5":
                    buf.append("VIVO");
                    break;
                case "8":
                    buf.append("荣耀");
                    break;
                case "2":
                    buf.append("谷歌");
                    break;
                default:
                    buf.append("未知");
                    break;
            }
            buf.append("\n");
            // Appends the device id from UuidUtils and the stored push token, which is empty when
            // no token was saved, one per line.
            buf.append("ID:").append(UuidUtils.getUUID(this))
                    .append("\nPushToken:")
                    .append(UserPreferenceUtils.read("push_token", ""));
            uniqueId.setText(buf);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered click by view id; the server row and the forum row both open
        // ForumActivity, and ids without a case are ignored.
        switch (v.getId()) {
            case R.id.about_common_problem_layout:
                startActivity(new Intent(AboutActivity.this, CommonProblemActivity.class));
                break;
            case R.id.about_common_server_layout:
                startActivity(new Intent(AboutActivity.this, ForumActivity.class));
                break;
            case R.id.about_forum_layout:

                startActivity(new Intent(AboutActivity.this, ForumActivity.class));
                break;
            case R.id.about_update_layout:
            // The hidden update row and the check-update text share this branch, so both start the
            // same version check.
            case R.id.check_update_tv: {
                LogUtil.e("11111111111111111111111111111111111111");
                UserPreferenceUtils.read("area_type", 0);
                checkUpdate();
                break;
            }
            case R.id.user_agreement_tv: {
                // NotHeardActivity is reused for both documents; the message_type extra is what
                // tells it which one to show.
                Intent intent = new Intent(AboutActivity.this, NotHeardActivity.class);
                intent.putExtra("message_type", "UserAgreement");
                startActivity(intent);
                break;
            }
            case R.id.privacy_policy_tv: {
                Intent intent = new Intent(AboutActivity.this, NotHeardActivity.class);
                intent.putExtra("message_type", "PrivacyPolicy");
                startActivity(intent);
                break;
            }
            case R.id.upload_log_tv:
                showUplodLogDialog();
                break;
            default:
                break;
        }
    }


    /**
     * 得到软件版本名字
     */
    private String getVersionName() {

        // Asks PackageManager for this app's own package with no extra flags; the log lines report
        // the code and package name before the name is returned.
        PackageInfo packageInfo = null;
        PackageManager manager = getPackageManager();
        try {
            packageInfo = manager.getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            LogUtil.e(this, "getVersionName exception = " + e);
            e.printStackTrace();
        }
        LogUtil.e(this, "versionCode = " + packageInfo.versionCode);
        LogUtil.e(this, "versionName = " + packageInfo.packageName);
        return packageInfo.versionName;
    }

    /**
     * 得到软件版本号
     */
    private int getVersionCode() {

        PackageInfo packageInfo = null;
        PackageManager manager = getPackageManager();
        try {
            packageInfo = manager.getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            LogUtil.e(this, "getVersionCode exception = " + e);
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

    /**
     * Reads the version that ApkUpdateHelper holds rather than the bean passed to the callback,
     * and falls back to 1 when it holds none, so an installed code of 1 or more then counts as up
     * to date.
     */
    private int getServiceVersionCode() {
        APKUpdateVersionBean bean = ApkUpdateHelper.getInstance().getVersionInfo();
        return bean == null ? 1 : bean.getVersionCode();
    }

    /**
     * Asks the update server for the newest version. A newer one than this app is offered in the
     * upgrade dialog, whose confirm button downloads it; otherwise the app is the latest.
     */
    private void checkUpdate() {
        // The listener is registered before getUpdateVersion at the end of this method, so it is
        // already in place when the server's answer arrives.
        ApkUpdateHelper.getInstance().setApkUpdateInterface(new ApkUpdateHelper.UpdateInterface() {
            @Override
            public void onUpdateVersion(final APKUpdateVersionBean _bean, IOException e) {
                // The helper may call back on a worker thread, and this block touches views,
                // dialogs and toasts, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bean is reported as no network, whether or not an IOException was
                        // passed.
                        if (_bean == null) {
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.network_not_connected);
                        } else if (getServiceVersionCode() > getVersionCode()) {
                            update_dots.setVisibility(View.VISIBLE);
                            DialogUtils.getInstance().showDialog(AboutActivity.this, R.string.have_update_version, _bean.getVersionName(), _bean.getContent(), new DialogUtils.CancelDialogCallback() {
                                @Override
                                public void exectCancel() {
                                }
                            }, new DialogUtils.DialogCallback() {
                                @Override
                                public void exectEvent() {
                                    // Confirming shows a wait dialog and starts the download; that
                                    // dialog is closed later in onDownloadApiProgress.
                                    DialogUtils.getInstance().showWaitDialog(AboutActivity.this, getString(R.string.downloading));
                                    ApkUpdateHelper.getInstance().getUpdateAPK();
                                }
                            });
                        } else {
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.is_the_lastest_version);
                        }
                    }
                });
            }

            @Override
            public void onDownloadApiProgress(byte[] byteArray, long len, final long totalLen, final long contentLength, final IOException e) {
                // Intermediate chunks are ignored: with contentLength 1000, a call with totalLen
                // 400 and no error returns at once, while totalLen 1000 or any error falls through
                // to the final toast.
                if (e == null && totalLen != contentLength) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the wait dialog opened when the download was confirmed, then
                        // reports success or failure depending on whether an error was passed.
                        DialogUtils.getInstance().hideDialog();
                        ToastUtils.getInstance().showToast(getApplicationContext(), e == null ? R.string.download_successful : R.string.download_new_version_failed);
                    }
                });
            }
        });
        ApkUpdateHelper.getInstance().getUpdateVersion();
    }

    /**
     * Builds a bottom-anchored confirm sheet from the exit-dialog layout with its texts swapped;
     * confirming collects device and app details and mails them with the log file on a background
     * thread.
     */
    private void showUplodLogDialog() {
        final Dialog dialog = new Dialog(AboutActivity.this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(AboutActivity.this).inflate(R.layout.dialog_exit, null);
        //初始化控件
        ((TextView) inflate.findViewById(R.id.btn_tip)).setText(R.string.Confirm_the_upload_log);
        ((TextView) inflate.findViewById(R.id.btn_exit)).setText(R.string.upload_log);
        inflate.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed and a wait dialog shown before the thread starts; each
                // path below hides that wait dialog again on the UI thread.
                dialog.dismiss();
                DialogUtils.getInstance().showWaitDialog(AboutActivity.this, getString(R.string.is_loading));
                // Sending mail is blocking network I/O, which Android does not allow on the main
                // thread, so the whole report is built and sent here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String userName = UserPreferenceUtils.read("username", "");
                            int areaType = UserPreferenceUtils.read("area_type", 0);
                            String area;
                            // Area type 1 and 0 each get their own region label, and any other
                            // stored value gets a third label.
                            if (areaType == 1) {
                                area = "北美";
                            } else if (areaType == 0) {
                                area = "国内";
                            } else {
                                area = "测试";
                            }
                            String subject = AboutActivity.this.getString(R.string.feedback);
                            StringBuilder bodyInfo = new StringBuilder();
                            // Produces a first line such as the username followed by "[(" area
                            // ")]", then one line each for brand, model, Android release, app
                            // package and version name.
                            bodyInfo.append("当前用户:").append(userName).append("[").append("(").append(area).append(")").append("]").append("\n");
                            bodyInfo.append("\n").append("手机厂商:").append(Build.BRAND);
                            bodyInfo.append("\n").append("设备型号:").append(Build.MODEL);
                            bodyInfo.append("\n").append("安卓版本:").append(Build.VERSION.RELEASE);
                            // If the package lookup fails, only the app name and version lines are
                            // missing; the mail is still sent.
                            try {
                                PackageInfo packageInfo = getPackageManager().getPackageInfo(
                                        getPackageName(), 0);
                                bodyInfo.append("\n").append("应用名称:").append("onecam(").append(packageInfo.applicationInfo.packageName).append(")");
                                bodyInfo.append("\n").append("版本号:").append(packageInfo.versionName);

                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (LogFile.getLogFile() != null) {
                                //判断日志文件大小
                                if (LogFile.getLogFile().length() >= 10 * 1024 * 1024) {
                                    runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    DialogUtils.getInstance().hideDialog();
                                    DialogUtils.getInstance().showAskDialog(AboutActivity.this, getString(R.string.remind), getString(R.string.log_big_tip), new DialogUtils.DialogNewCallback() {
                                        @Override
                                        public void exectEvent() {
                                            LogFile.getLogFile().delete();
                                            System.exit(0x00);
                                        }

                                        @Override
                                        public void exectCancel() {

                                        }
                                    });
                                    }
                                    });
                                    // Skips sending and the success path. The wait dialog is
                                    // hidden by the task posted above, so nothing is left open.
                                    return;
                                }
                                // Sends with the log file attached; without a log file the next
                                // branch sends the body text alone.
                                SendMailUtil.send(subject, LogFile.getLogFile(), bodyInfo.toString(), "feedback@support.example");
                            } else {
                                SendMailUtil.send(subject, bodyInfo.toString(), "feedback@support.example");
                            }

                            // Only reached when send returned without throwing; the screen then
                            // hides the wait dialog, shows the success toast and closes itself.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.getInstance().hideDialog();
                                    ToastUtils.getInstance().showToast(getApplicationContext(), R.string.commit_success);
                                    finish();
                                }
                            });
                        } catch (AddressException e) {
                            e.printStackTrace();
                            LogUtil.e("message: " + e.getMessage());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.getInstance().hideDialog();
                                    ToastUtils.getInstance().showToast(getApplicationContext(), R.string.network_not_connected);
                                }
                            });
                        } catch (MessagingException e) {
                            e.printStackTrace();
                            LogUtil.e("message: " + e.getMessage());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.getInstance().hideDialog();
                                    // Unlike the address case, the exception message is appended
                                    // in brackets to the no-network text.
                                    ToastUtils.getInstance().showToast(getApplicationContext(), getString(R.string.network_not_connected) + "[" + e.getMessage() + "]");
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Without a window the method returns before show, so the sheet is never displayed.
        if (dialogWindow == null) return;
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;//设置Dialog距离底部的距离
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

}
