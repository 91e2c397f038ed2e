/*
 * Shows one device's live video on a GL monitor view with nickname and status labels on top. init
 * wraps the monitor's SurfaceTexture in a Surface, which getSurface hands to whatever produces the
 * frames. Each frame lands in onFrameAvailable: the first one stops the status timer and hides the
 * label, and every one requests a render. Until then, updateStatus(-1) runs a one-second timer
 * that shows a rising percentage and asks the listener to wake the device every 20 ticks. Clicks
 * reach LiveViewInterface only after video has arrived; capture results always pass through to it.
 */
package com.dalvevel.tony.smarthouse.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.gl.TestGLSurfaceView;
import com.dalvevel.tony.smarthouse.gl.TestRenderer;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import tony.netsdk.Device;

public class LiveView extends RelativeLayout implements SurfaceTexture.OnFrameAvailableListener, View.OnClickListener,
    TestRenderer.ScreenCaptureListener, TestGLSurfaceView.ClickListener {
  private static final String TAG = "LiveView";

  private RelativeLayout rootView = null;
  private TestGLSurfaceView m_monitor_view = null;
  private Surface surface = null;
  /**
   * Set true by the first frame, and nothing in this class sets it back; it gates clicks and the
   * timer's label updates.
   */
  private boolean mRecvVideo = false;
  private SurfaceTexture surfaceTexture = null;
  private LiveViewInterface mInterface = null;
  private TextView mNickNameTv = null;
  private TextView mStatusTv = null;
  private Timer mTimer = null;
  private TimerTask mTimerTask = null;
  /**
   * Timer tick counter, kept in 0..99 by the wrap in startTimer.
   */
  private int mCount = 0;
  private Device mDevice = null;
  /**
   * Starts at 1, so after one useReconnectCount call getReconnectCount returns 0 and stays there.
   */
  private int mReconnectCount = 1;

  private long mLastClickTime = 0L;

  public LiveView(Context context) {
    super(context);
    init(context);
  }

  public LiveView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public LiveView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public LiveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  @Override
  public void onCapture(Bitmap b, String nViewId, boolean isSuccess) {
    if (mInterface != null) {
      mInterface.onCapture(b, nViewId, isSuccess);
    }
  }

  /**
   * Ignores l, t, r, b and child layout params, so each child is pinned to the top-left corner at
   * its measured size.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    final int count = getChildCount();
    for (int i = 0; i < count; ++i) {
      final View child = getChildAt(i);
      child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }
  }

  /**
   * Inflating with a null parent drops the layout_* attributes of the XML root. The monitor view
   * must already own a SurfaceTexture here, because the frame listener and the exposed Surface are
   * both built from it.
   */
  private void init(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = (RelativeLayout) inflater.inflate(R.layout.live_view_layout, null);
    m_monitor_view = rootView.findViewById(R.id.live_image_sv);
    mNickNameTv = rootView.findViewById(R.id.nickname_tv);
    mStatusTv = rootView.findViewById(R.id.status_tv);

    surfaceTexture = m_monitor_view.getSurfaceTexture();
    surfaceTexture.setOnFrameAvailableListener(this);
    surface = new Surface(surfaceTexture);
    m_monitor_view.requestRender();
    m_monitor_view.setBePlaying(true);
    LogUtil.e(TAG, "init " + surface);
    addView(rootView);
    m_monitor_view.setOnclickListenerInterface(this);
    m_monitor_view.setOnCaptureListener(this);
  }

  @Override
  public void onDoubleClick(View v) {

  }

  @Override
  public void onClick(View view) {
    if (this.mRecvVideo) {
      LogUtil.e(TAG, "onClick");
      if (mInterface != null) {
        mInterface.onLiveViewClick(this);
      }
    } else {
      LogUtil.e(TAG, "no video info");
    }
  }

  public Surface getSurface() {
    return surface;
  }

  public void setLiveViewInterface(LiveViewInterface liveViewInterface) {
    this.mInterface = liveViewInterface;
  }

  /**
   * Cancels any running timer first, so repeated -1 statuses never leave two tasks ticking. Ticks
   * run on the Timer thread, so label changes are posted to the UI thread.
   */
  private void startTimer() {
    cancelTimer();
    mTimer = new Timer();
    mTimerTask = new TimerTask() {
      @Override
      public void run() {
        mStatusTv.post(new Runnable() {
          @Override
          public void run() {
            if (mRecvVideo) {
              return;
            }
            mStatusTv.setVisibility(VISIBLE);
            mStatusTv.setText(mCount + "%");
          }
        });
        // Example: mCount reaches 20, 40, 60, 80 and 100 on successive wake ticks, so
        // needWakeDevice fires every 20 seconds. At 100 the counter wraps to 0.
        mCount++;
        if (mCount % 20 == 0) {
          if (mInterface != null) {
            mInterface.needWakeDevice(mDevice);
          }
        }
        if (mCount == 100) {
          mCount = 0;
        }
      }
    };
    // First run is immediate, then every 1000 ms. mCount is not reset, so a restart continues from
    // the last value.
    mTimer.schedule(mTimerTask, 0, 1000);
  }

  private void cancelTimer() {
    if (mTimerTask != null) {
      mTimerTask.cancel();
      mTimerTask = null;
    }

    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
  }

  /**
   * A null device stops the timer, clears the nickname and shows the no-devices text. A non-null
   * device only sets the nickname and leaves the status label alone.
   */
  public void updateDevice(Device device) {
    mDevice = device;
    if (mDevice != null) {
      mNickNameTv.setText(mDevice.getNickName());
    } else {
      cancelTimer();
      mStatusTv.setVisibility(VISIBLE);
      mNickNameTv.setText("");
      mStatusTv.setText(R.string.no_devices);
      return;
    }
  }

  public void useReconnectCount() {
    if (mReconnectCount > 0) {
      mReconnectCount--;
    }
  }

  public void setVideoSize(int width, int height) {
    m_monitor_view.setVideoSize(width, height);
  }

  public int getReconnectCount() {
    return mReconnectCount;
  }

  /**
   * 0 changes nothing, -1 starts or restarts the progress timer, and -2 stops it and posts the
   * offline text. Any other value is ignored.
   */
  public void updateStatus(int status) {
    switch (status) {
      case 0:
        break;
      case -1:
        startTimer();
        break;
      case -2:
        cancelTimer();
        mStatusTv.post(new Runnable() {
          @Override
          public void run() {
            mStatusTv.setVisibility(VISIBLE);
            mStatusTv.setText(R.string.off_line);
          }
        });
        break;
    }
  }

  /**
   * Resets the monitor's status before capturing. The bitmap returns asynchronously through
   * onCapture.
   */
  public void capture(String nViewId, boolean isSuccess) {
    m_monitor_view.resetStatus();
    m_monitor_view.capture(nViewId, isSuccess);
  }

  /**
   * SurfaceTexture may call this on any thread, so hiding the label is posted to the view. Only
   * the first frame does that work, and every frame triggers requestRender.
   */
  @Override
  public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    if (!this.mRecvVideo) {
      this.mRecvVideo = true;
      cancelTimer();
      mStatusTv.post(new Runnable() {
        @Override
        public void run() {
          mStatusTv.setVisibility(GONE);
        }
      });
    }
    m_monitor_view.requestRender();
  }

  public interface LiveViewInterface {
    void onLiveViewClick(LiveView view);

    void onCapture(Bitmap b, String nViewId, boolean isSuccess);

    void needWakeDevice(Device device);
  }
}
