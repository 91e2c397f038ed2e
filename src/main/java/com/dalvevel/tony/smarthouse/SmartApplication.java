/*
 * Sets up process-wide state when the application starts: it stores itself as the static instance,
 * initializes the toast helpers, screen adaptation and a Volley request queue, and installs itself
 * as the default uncaught exception handler while keeping the handler that was there before. On a
 * crash, uncaughtException logs the app version, every Build field and the stack trace, starts a
 * thread that mails the same report through debugSendMail, waits two seconds, and then hands the
 * exception to the saved handler. The ad SDK is initialized at the end of onCreate only when the
 * stored firstInstall preference reads "true" and the stored username is not one particular
 * account.
 */
package com.dalvevel.tony.smarthouse;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import androidx.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.bulong.rudeness.RudenessScreenHelper;
import com.comm.ConstantInfo;
import com.hjq.newtoast.Toaster;
import com.hjq.toast.ToastUtils;
import com.mail.SendMailUtil;
import com.dalvevel.tony.smarthouse.bean.UserBaseInfo;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.NewVolley;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.util.UuidUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.renrotor.sdk.UNAD;
import com.renrotor.sdk.dto.UNADConfig;
import com.renrotor.sdk.dto.UnadError;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

public class SmartApplication extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * Assigned in onCreate through setInstance, so getInstance returns null if it is called before
     * the application's onCreate has run.
     */
    private static SmartApplication instance;

    /**
     * Handler that was installed before this object; uncaughtException forwards each crash to it
     * after reporting, and onCreate unwraps an earlier SmartApplication so that one crash is not
     * reported twice.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类

    // 缓存
    public static RequestQueue requestQueue;

    public static SmartApplication getInstance(){

        return instance;
    }

    public static void setInstance(SmartApplication application){
        instance = application;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before any other setup, so getInstance already returns this object while the rest
        // of onCreate runs.
        SmartApplication.setInstance(this);

        // 初始化吐司工具类（开始）
        ToastUtils.init(this);
        Toaster.init(this);
        com.dalvevel.tony.smarthouse.util.ToastUtils.init(this);
        // 初始化吐司工具类（结束）

        MultiDex.install(this);

        CommonUtil.init(this);
        Utils.gNewScanCodeAddDev = true;

        // 自身的适配方案初始化和启动
        new RudenessScreenHelper(this, 750).activate();//传入UI图设计尺寸


        // 缓存
        requestQueue = NewVolley.newRequestQueue(this);

        initCrashReport();

        //返回默认UncaughtException处理类
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // An earlier SmartApplication (the application created again in the same process) hands on its own saved handler.
        if (mDefaultHandler instanceof SmartApplication)
            this.mDefaultHandler = ((SmartApplication) mDefaultHandler).mDefaultHandler;
        // Must come after the previous handler is read: if it ran first,
        // getDefaultUncaughtExceptionHandler would return this object, the unwrap above would copy
        // its still-null field, and crashes would no longer reach the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(this);

        UuidUtils.buildID(this).check();

        ConstantInfo.STORAGE_NAME = getApplicationContext().getString(R.string.app_name);   //初始化全局常量

        // firstInstall 为 true 时初始化广告SDK
        if (UserPreferenceUtils.read("firstInstall", "false").equals("true")) {
            // For one specific stored username, install-status collection is switched off and
            // onCreate returns before the ad SDK is initialized.
            if (UserPreferenceUtils.read("username", "").equals("test.user@mail.example")) {
                GlobalSetting.setEnableCollectAppInstallStatus(false);
                return;
            }
            UNADConfig config = new UNADConfig.Builder()
                    .disablePersonalRecommand(true) // 关闭个性化推荐
                    .setDebug(true) // 开启debug调试
                    .build();
            // Both callbacks only log, so a failed initialization leaves the app running with no
            // retry.
            UNAD.initialize(config, "YOUR_UNAD_APP_ID", SmartApplication.this, new UNAD.InitCallback() {
                /**
                 * SDK加载成功
                 */
                @Override
                public void onSuccess() {
                    LogUtil.e("unadsdk", "UI:" + "onSuccess");
                }

                /**
                 * SDK加载失败码
                 * @param unadError 裂变SDK错误码
                 */
                @Override
                public void onError(final UnadError unadError) {
                    LogUtil.e("unadsdk", "UI:" + "onError");
                }
            });

        }
    }

    private void initCrashReport() {
    }

    private void initHttpReporter() {
    }

    /**
     * System.exit(0) ends the process at once, so further activity lifecycle callbacks such as
     * onDestroy do not run.
     */
    public void exitAPP() {
        System.exit(0);
    }


    /**
     * 设置用户基本信息
     */
    public void setUserBaseInfo(UserBaseInfo baseInfo) {
        this.userBaseInfo = baseInfo;
    }


    private UserBaseInfo userBaseInfo;


    public static final boolean DEBUG = true;

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Runs on the crashing thread and logs the report synchronously first. handleException
        // returns false only for a null throwable; in that case the saved handler is called
        // immediately. Otherwise the method sleeps two seconds so the mail thread can work, and
        // then calls the saved handler. With no saved handler, the method simply returns after the
        // sleep.
        LogUtil.e("uncaughtException");
        String version = getVersionInfo();
        String mobileInfo = getMobileInfo();
        String crashInfo = getErrorInfo(ex);
        LogUtil.i("******************************************");
        LogUtil.i(version + "\n" + mobileInfo + "\n" + crashInfo);
        LogUtil.i("******************************************");
        boolean sendYS = handleException(ex);
        if (!sendYS && mDefaultHandler != null) {
            //系统处理
            mDefaultHandler.uncaughtException(thread, ex);
        }

        // The two-second sleep is the only time the mail thread is given; nothing joins or checks
        // that thread before the saved handler runs.
        try {
            //让程序延迟2秒再关闭
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (sendYS && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    // 自定义错误处理，收集错误信息+发送错误报告
    private boolean handleException(final Throwable ex) {
        // A null throwable yields false, so uncaughtException forwards to the saved handler
        // without waiting; every other throwable starts the mail thread and yields true at once.
        if (ex == null)
            return false;

        // 在新线程中发送错误报告邮件
        new Thread() {
            @Override
            public void run() {
                // Looper.prepare gives this new thread a message queue so Handler-based calls made
                // on it work; Looper.loop then blocks processing that queue, so the thread does
                // not end on its own after the mail is sent.
                Looper.prepare();
                // 获取手机设备信息、应用版本、崩溃信息
                String version = getVersionInfo();
                String mobileInfo = getMobileInfo();
                String crashInfo = getErrorInfo(ex);
                LogUtil.i("******************************************");
                LogUtil.i(version + "\n" + mobileInfo + "\n" + crashInfo);
                LogUtil.i("******************************************");
                // debugSendMail puts the user and device summary it builds itself in front of this
                // report.
                debugSendMail(version + "\n" + mobileInfo + "\n" + crashInfo);
                Looper.loop();
            }
        }.start();
        return true;
    }

    // 获取Error异常信息
    private String getErrorInfo(Throwable ex) {
        // 写入StringWriter中，那么ex.printStackTrace()生成的异常信息写入到StringWriter中，而不是控制台
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        pw.close();
        return writer.toString();
    }

    // 获取手机设备信息
    private String getMobileInfo() {
        // Writes one name=value line per field declared on Build, for example MODEL=<device
        // model>. get(null) reads static fields, and a field whose value is null throws on
        // toString; the catch then stops the loop early but keeps the lines already appended.
        StringBuffer sb = new StringBuffer();
        // 通过反射获取系统的硬件信息
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                // 暴力反射 ,获取私有的信息
                field.setAccessible(true);
                String name = field.getName();
                String value = field.get(null).toString();
                sb.append(name + "=" + value);
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    // 获取软件版本号
    private String getVersionInfo() {
        // Returned unchanged when the package lookup throws; a successful lookup returns
        // versionName as it is, which can be null.
        String versionName = "版本号未知";
        PackageManager pm = getApplicationContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 调试程序发送data数据邮件到指定邮箱
     *
     * @param data
     */
    public void debugSendMail(String data) {
        // The outer catch absorbs any Exception raised while building or sending, so debugSendMail
        // does not throw back into the crash-report thread.
        try {

            String cur_username = UserPreferenceUtils.read("username", "");
            int cur_area_type = UserPreferenceUtils.read("area_type", 0);
            String type = "";
            // area_type 0 and 1 select two region labels (domestic and North America); any other
            // stored value is labelled as test.
            switch (cur_area_type) {
                case 0:
                    type = "国内";
                    break;
                case 1:
                    type = "北美";
                    break;
                default:
                    type = "测试";
            }

            // 密码不写入邮件
            String userInfo = "当前用户:" + cur_username + "[" + "******" +
                    "(" + type + ")]" + "\n";
            String mailText = userInfo;

            // 手机型号
            mailText = mailText + "\n手机厂商:" + Build.BRAND;
            // 手机型号
            mailText = mailText + "\n设备型号:" + Build.MODEL;
            // android版本
            mailText = mailText + "\n安卓版本:" + Build.VERSION.RELEASE;
            // If the package lookup fails, only the app name and version lines are missing and the
            // mail is still sent.
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(
                        getPackageName(), 0);
                mailText = mailText + "\n应用名称:" + "onecam" + "(" + packageInfo.applicationInfo.packageName + ")";
                mailText = mailText + "\n版本号:" + packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            System.out.println("aaaaaaaaaa");
            // The body is the header built above, a newline, and then the crash report passed in
            // as data.
            SendMailUtil.send("debug", mailText + "\n" + data, "crashlog@mail.example");
        } catch (Exception e) {
            System.out.println("bbbbbbb: " + e);
            LogUtil.e("0000000000000000");
        }

    }
}
