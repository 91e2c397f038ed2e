/*
 * Shows one toast at a time, because every showToast overload first cancels the toast and timers
 * left by the previous call. On Android 9 and later it delegates to Toaster.showLong. Below that,
 * one timer reshows the text every 2 seconds and a second timer stops both after the requested
 * time, 1000 ms by default. getInstance returns null until init has run.
 */
package com.dalvevel.tony.smarthouse.util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.hjq.newtoast.Toaster;
import com.dalvevel.tony.smarthouse.SmartApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 封装Toast为单例模式，防止Toast多次触发
 */
public class ToastUtils {

  private static ToastUtils mInstance;
  /**
   * Set when the class loads; the constructor later overwrites it with the same application
   * context.
   */
  private static Context context = SmartApplication.getInstance().getApplicationContext();

  public static ToastUtils getInstance() {
    return mInstance;
  }

  private Toast mToast;

  private ToastUtils(Context context) {
    ToastUtils.context = context;
  }

  public static void init(Context context) {
    // The argument is ignored and the application context is used instead.
    mInstance = new ToastUtils(SmartApplication.getInstance().getApplicationContext());
  }

  public void showToast(final Context context, final String msg) {
    cancelToast();
    showMyToast(msg, MAX_SHOW_TIME);
  }

  // 设置Toast显示的时长
  private final int MAX_SHOW_TIME = 1000;

  public void showToast(final Context context, final String msg, final int showTime) {
    cancelToast();
    showMyToast(msg, showTime);
  }

  public void showToast(final Context context, final int textId, final int showTime) {
    cancelToast();
    // The context is used only to resolve the string resource, here and in the other textId
    // overload.
    showMyToast(context.getString(textId), showTime);
  }

  public void showToast(final Context context, final int textId) {
    cancelToast();
    showMyToast(context.getString(textId), MAX_SHOW_TIME);
  }

  private Timer timer;
  private Timer showTimer;

  public void showMyToast(final String text, int showTime) {

    timer = new Timer();
    showTimer = new Timer();
    LogUtil.e("ZG", "showMyToast 11111");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      LogUtil.e("ZG", "showMyToast 222");
      Toaster.showLong(text);
      return;
    }

    // Fires at once and then every 2000 ms, so the text keeps being reshown until the stop timer
    // runs after showTime ms.
    showTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        com.hjq.toast.ToastUtils.show(text);
      }
    }, 0, 2000);

    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        timer.cancel();
        com.hjq.toast.ToastUtils.cancel();
        showTimer.cancel();
      }
    }, showTime);

  }

  /**
   * Runs before each new toast; both timers are null before the first show, hence the checks.
   */
  public void cancelToast() {
    com.hjq.toast.ToastUtils.cancel();
    if (timer != null) {
      timer.cancel();
    }
    if (showTimer != null) {
      showTimer.cancel();
    }
  }

}
