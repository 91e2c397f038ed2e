/*
 * Turns accelerometer readings into a screen angle and asks the attached activity to switch
 * between portrait and landscape when that angle enters a new band. The inner listener computes an
 * angle from 0 to 359, or -1 when the device lies too flat, and posts it as a message to the
 * handler, which runs on the thread that created the instance. The handler tracks isPortrait so it
 * calls setRequestedOrientation only when the mode changes. Readings flow from construction on,
 * but none is applied until start supplies an activity; stop unregisters the listener and start
 * registers it again.
 */
package com.dalvevel.tony.smarthouse.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 *
 * @desc : 屏幕横竖屏切换
 */
public class SwitchScreenUtils {


  //单例
  private static SwitchScreenUtils mInstance = null;
  private static final Object lock = new Object();
  private static final int ORIENTATION_SUCCESS = 1;
  private final SensorManager sm;
  private final Sensor sensor;
  private final OrientationSensorListener listener;
  /**
   * Held weakly so a finished activity can be reclaimed while this singleton lives on; null until
   * start is first called.
   */
  private WeakReference<Activity> mActivity;

  public SwitchScreenUtils(Context context) {
    // 获取传感器管理器的实例
    sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // 加速度传感器
    sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    // Instance field initializers run before this constructor body, so handler is already set when
    // it is passed here.
    listener = new OrientationSensorListener(handler);
    sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);

  }

  //单例模式中获取唯一的SwitchScreenUtils实例
  public static SwitchScreenUtils newInstance(Context context) {
    // Only the context from the first call is used; later calls return the existing instance
    // whatever context they pass.
    if (mInstance == null) {
      synchronized (lock) {
        if (mInstance == null) {
          mInstance = new SwitchScreenUtils(context);
        }
      }
    }
    return mInstance;
  }

  public boolean isPortrait() {
    return isPortrait;
  }

  public void start(Activity activity) {
    this.mActivity = new WeakReference<>(activity);
    sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
  }

  public void stop() {
    sm.unregisterListener(listener);
  }

  /**
   * Starts true, so the first reading in a landscape band triggers a switch, while a portrait
   * reading changes nothing.
   */
  private boolean isPortrait = true;

  /**
   * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
   * creates this object, and that thread must have one.
   */
  private final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      switch (msg.what) {
        case ORIENTATION_SUCCESS:
          // 尚未调用start()或Activity已被回收时不处理
          Activity activity = mActivity == null ? null : mActivity.get();
          if (activity == null) {
            break;
          }
          // arg1 carries the angle. The value -1 from a flat device and the exact values 0, 45,
          // 135, 225 and 315 match no branch, so the current orientation stays.
          int orientation = msg.arg1;
          if (orientation > 45 && orientation < 135) {
            if (isPortrait) {
              activity.setRequestedOrientation(
                  ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
              isPortrait = false;
            }
          } else if (orientation > 135 && orientation < 225) {
            if (!isPortrait) {
              activity.setRequestedOrientation(
                  ActivityInfo.SCREEN_ORIENTATION_SENSOR);
              isPortrait = true;
            }
          } else if (orientation > 225 && orientation < 315) {
            if (isPortrait) {
              activity.setRequestedOrientation(
                  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
              isPortrait = false;
            }
          } else if (((orientation > 315 && orientation < 360) || (orientation > 0
              && orientation < 45)) && !isPortrait) {
            activity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPortrait = true;
          }

          break;
      }
    }
  };

  public class OrientationSensorListener implements SensorEventListener {

    /**
     * Indices into SensorEvent.values for the x, y and z axes.
     */
    private static final int _DATA_X = 0;
    private static final int _DATA_Y = 1;
    private static final int _DATA_Z = 2;

    private final Handler rotateHandler;
    public static final int ORIENTATION_UNKNOWN = -1;

    public OrientationSensorListener(Handler handler) {
      rotateHandler = handler;
    }

    //sensor.value[0]、sensor.value[1]、sensor.value[2]分别是传感器在x、y、z方向的数据值。都是加速度(m/s^2),x向左为正，y向上为正，z向外为正。
    @Override
    public void onSensorChanged(SensorEvent event) {
      float[] values = event.values;   //values.length==3

      int orientation = ORIENTATION_UNKNOWN;

      // All three axes are negated before the angle is taken; these sign flips are what map an
      // upright phone to 0.
      float X = -values[_DATA_X];

      float Y = -values[_DATA_Y];

      float Z = -values[_DATA_Z];

      float magnitude = X * X + Y * Y;

      // Skips near-flat poses, because the in-plane pull squared must be at least a quarter of Z
      // squared. Lying face up, values near (0, 0, 9.8) give 0 >= 96, which is false, so
      // orientation stays -1.
      if (magnitude * 4 >= Z * Z) {

        // 设备y轴向下为正，点面与手机屏幕平行，手机竖直，此时z为0，Orientation为0
        // 设备y轴向右为正，点面与手机屏幕垂直，手机水平，此时z为0，Orientation为90
        float OneEightyOverPi = 57.29577957855f;

        // Converts radians to degrees. Upright portrait with values[1] near 9.8 gives X = 0 and Y
        // = -9.8, so atan2(9.8, 0) = 90 and orientation is 90 - 90 = 0. With values[0] near 9.8,
        // atan2(0, -9.8) = 180, which gives -90.
        float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;

        orientation = 90 - Math.round(angle);

        // normalize to 0 - 359 range
        while (orientation >= 360) {
          orientation -= 360;
        }
        // atan2 stays within plus or minus 180 degrees, so the result lies from -90 to 270 and
        // only negatives need wrapping: -90 becomes 270, a landscape band.
        while (orientation < 0) {
          orientation += 360;
        }
      }
      // Posts one message per sensor event, unknown angles included; the handler does the
      // filtering.
      if (rotateHandler != null) {
        rotateHandler.obtainMessage(ORIENTATION_SUCCESS, orientation, 0).sendToTarget();
      }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  }

}
