/*
 * Drives the control buttons for the hosting P2PVideoActivity: hang up, two-way talk, device and
 * local recording, and listening to device audio. Each button passes its action to the activity.
 * Each toggle keeps an on/off flag and refuses a repeat within 2000 ms of its own last accepted
 * change. It then writes the new state into the CameraDevice row for P2PVideoActivity.deviceId
 * through DBManager. When the activity calls updateSpeakFg, a pool task reads that row back and
 * repaints the buttons on the UI thread. activity.isSupportSOS() and Utils.isXingweilai decide
 * which buttons are shown and whether the transmit button talks or records.
 */
package com.dalvevel.tony.smarthouse.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.LogFile;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.Utils;

/**
 * Must be attached to a P2PVideoActivity, since onAttach casts the context and every listener
 * calls through that reference.
 */
public class SpeakFragment extends Fragment implements IStatusListener {
  /**
   * Inflated once and reused when the fragment's view is recreated; onDestroyView detaches it from
   * its old parent so onCreateView can return it again.
   */
  private View view;
  /**
   * On state of the transmit button: talking, or recording when Utils.isXingweilai is true, in
   * which case getStatus fills it from getIsRecording.
   */
  private boolean transimitter;
  private boolean clearVoice;
  /**
   * Static, so a single value is shared by every SpeakFragment instance; reset to false in
   * onAttach and onCreateView and forced false by transmitterClick.
   */
  private static boolean record;
  private TextView hangUpTv;
  private TextView recordTv;
  private TextView transmitterTv;
  private TextView newTransmitterTv;
  private TextView clearVoiceTv;
  private P2PVideoActivity activity;
  private CameraDevice cameraDevice;
  /**
   * Time of the last accepted audio toggle, used for its 2000 ms debounce; 0 means no toggle yet,
   * so the first click is never refused.
   */
  private long startTime = 0;
  /**
   * Time of the last accepted talk toggle, with the same 2000 ms rule and 0 meaning none yet.
   */
  private long currentTime = 0;
  private boolean openSound = false;
  /**
   * Time of the last accepted record toggle; both record paths, the record button and the
   * isXingweilai transmit button, stamp and check it.
   */
  private long recordTime = 0;
  /**
   * Set only through setConnect; while false the transmit and record buttons ignore clicks, though
   * the audio button checks activity.getIsDeviceConnected() instead.
   */
  private boolean connect = false;
  private boolean videoStream = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException if the host is not a P2PVideoActivity.
    activity = (P2PVideoActivity) context;
    transimitter = false;
    clearVoice = false;
    record = false;
    recordTime = 0;
    currentTime = 0;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflates only on the first call; later calls reuse the view that onDestroyView detached, and
    // the listeners below are set on it again.
    if (view == null) {
      view = inflater.inflate(R.layout.fragment_speak, container, false);
    }
    // Reset again here because onCreateView can run after onDestroyView without a new onAttach.
    transimitter = false;
    clearVoice = false;
    record = false;
    recordTime = 0;
    currentTime = 0;
    LogUtil.e("SpeakFragment onCreateView");
    // Paired with unRegStatusListener in onDestroyView; while registered the activity can call
    // updateSpeakFg on this fragment.
    activity.regStatusListener(this);
    hangUpTv = view.findViewById(R.id.hang_up_tv);
    hangUpTv.setSelected(true);
    hangUpTv.setTextColor(getResources().getColor(R.color.colorWhite));
    transmitterTv = view.findViewById(R.id.transmitter_tv);
    transmitterTv.setSelected(true);
    clearVoiceTv = view.findViewById(R.id.clear_voice_tv);
    recordTv = view.findViewById(R.id.pic_record_tv);
    newTransmitterTv = view.findViewById(R.id.new_transmitter_tv);
    // With isSupportSOS, the new transmit button replaces the old one and the hang-up button, and
    // the separate record button is shown; transmitterTv is rebound so all later code drives
    // newTransmitterTv.
    if (activity.isSupportSOS()) {
      transmitterTv.setVisibility(View.GONE);
      transmitterTv = newTransmitterTv;
      hangUpTv.setVisibility(View.GONE);
      recordTv.setVisibility(View.VISIBLE);
      newTransmitterTv.setVisibility(View.VISIBLE);
      transmitterTv.setSelected(true);
    } else {
      newTransmitterTv.setVisibility(View.GONE);
    }

    // With isXingweilai the transmit button becomes a recording button and recordTv aliases it, so
    // the record branch of its listener and the selection changes act on that one view.
    if (Utils.isXingweilai(activity)) {
      Drawable drawable = getResources().getDrawable(R.drawable.selector_recording);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      transmitterTv.setCompoundDrawables(null, drawable, null, null);
      transmitterTv.setText(R.string.picture_recording);
      recordTv = transmitterTv;
    }

    hangUpTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        //挂断电话
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
      }
    });

    transmitterTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        System.out.println("zg aaaaaaaa: " + activity.getIsDeviceConnected());
        LogFile.writeLog("zg aaaaaaaa: " + activity.getIsDeviceConnected() + ", connect: " + connect);
        // Reads the row fresh on each click so the new flag is written onto its latest values; a
        // null row only skips the database write.
        CameraDevice device = DBManager.getInstance(activity).queryDevice(P2PVideoActivity.deviceId);

        // Until setConnect(true) has been called, a tap does nothing at all, not even a toast.
        if (connect) {
          if (Utils.isXingweilai(getActivity())) {
            //recoder
            if (!record) {
              // 判断操作频率是否大于2秒
              System.out.println("recordTime: " + recordTime + ", System.currentTimeMillis(): " + System.currentTimeMillis() + ",  :" + (System.currentTimeMillis() - recordTime));
              LogFile.writeLog("recordTime: " + recordTime + ", System.currentTimeMillis(): " + System.currentTimeMillis() + ",  :" + (System.currentTimeMillis() - recordTime));
              // Debounce example: with recordTime 10000, a click at 11500 is 1500 ms later and is
              // refused with a toast, while one at 12100 passes.
              if (recordTime != 0 && System.currentTimeMillis() - recordTime < 2000) {
                Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG)
                    .show();
                return;
              }
              // A null tag marks a user tap, which shows the start tip; transmitterClick sets an
              // empty tag to skip it, and the tag is cleared next so the following tap shows it
              // again.
              if(transmitterTv.getTag() == null) {
                DialogUtils.getInstance().showDialog(getActivity(),getActivity().getString(R.string.Record_start_tip), new DialogUtils.DialogCallback() {
                  @Override
                  public void exectEvent() {

                  }
                });
              }
              transmitterTv.setTag(null);
              // Stamped before starting, so the stop branch refuses a stop that comes within 2000
              // ms of this start.
              recordTime = System.currentTimeMillis();
              // Starts both device-side and local recording, then persists isRecording so
              // getStatus can restore the button later.
              activity.startDeviceRecord();
              activity.startRecord();
              recordTv.setSelected(true);
              recordTv.setTextColor(getResources().getColor(R.color.colorWhite));
              record = true;
              if (device != null) {
                device.setIsRecording(true);
                DBManager.getInstance(activity).updateDevice(device);
              }
            } else {
              if (recordTime != 0 && System.currentTimeMillis() - recordTime < 2000) {
                Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG)
                    .show();
                System.out.println("zg  2222222222222222");
                return;
              }
              DialogUtils.getInstance().showDialog(getActivity(),getActivity().getString(R.string.Record_stop_tip), new DialogUtils.DialogCallback() {
                @Override
                public void exectEvent() {

                }
              });
              recordTime = System.currentTimeMillis();
              activity.stopDeviceRecord();
              recordTv.setSelected(false);
              recordTv.setTextColor(getResources().getColor(R.color.note_color));
              activity.stopRecord();
              record = false;
              if (device != null) {
                device.setIsRecording(false);
                DBManager.getInstance(activity).updateDevice(device);
              }
            }
          } else {
            LogUtil.e("transimitter 111:" + transimitter);
            LogFile.writeLog("transimitter 111:" + transimitter + "， " + currentTime);
            // Talk toggle, used when the transmit button is not a recording button; currentTime
            // debounces it separately from recording and audio.
            if (!transimitter) {
              if (currentTime != 0 && System.currentTimeMillis() - currentTime < 2000) {
                Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG)
                    .show();
                System.out.println("zg  33333333333");
                return;
              }
              // Without RECORD_AUDIO, marks the request as pending in
              // P2PVideoActivity.permissionStatus, shows the button off, asks with request code
              // 10021 and returns; onRequestPermissionsResult takes over.
              if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                  != PackageManager.PERMISSION_GRANTED) {
                P2PVideoActivity.permissionStatus = true;
                transmitterTv.setSelected(false);
                requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 10021);
                return;
              }
              currentTime = System.currentTimeMillis();
              transmitterTv.setSelected(true);
              transmitterTv.setTextColor(getResources().getColor(R.color.colorWhite));
              // Persisting startTalk lets getStatus show the button as on after the view is
              // rebuilt or resumed.
              activity.startTalk();
              transimitter = true;
              if (device != null) {
                device.setStartTalk(true);
                DBManager.getInstance(activity).updateDevice(device);
              }
            } else {
              LogUtil.e("transimitter 222:" + transimitter);
              LogFile.writeLog("transimitter 222:" + transimitter);
              // Stopping shares currentTime with starting, so talk cannot be stopped within 2000
              // ms of being started.
              if (currentTime != 0 && System.currentTimeMillis() - currentTime < 2000) {
                Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG)
                    .show();
                System.out.println("zg  44444444444");
                return;
              }
              currentTime = System.currentTimeMillis();
              transmitterTv.setSelected(false);
              transmitterTv.setTextColor(getResources().getColor(R.color.note_color));
              activity.stopTalk();
              transimitter = false;
              if (device != null) {
                device.setStartTalk(false);
                DBManager.getInstance(activity).updateDevice(device);
              }
            }
          }
        }
      }
    });

    // The separate record button exists only with isSupportSOS; it calls startRecord and
    // stopRecord only, without the device-record calls, and shares record and recordTime with the
    // isXingweilai path.
    if (activity.isSupportSOS()) {
      recordTv.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          CameraDevice device = DBManager.getInstance(activity).queryDevice(P2PVideoActivity.deviceId);
          if (connect) {
            if (!record) {
              // 判断操作频率是否大于2秒
              System.out.println("recordTime: " + recordTime + ", System.currentTimeMillis(): " + System.currentTimeMillis() + ",  :" + (System.currentTimeMillis() - recordTime));
              LogFile.writeLog("recordTime: " + recordTime + ", System.currentTimeMillis(): " + System.currentTimeMillis() + ",  :" + (System.currentTimeMillis() - recordTime));
              if (recordTime != 0 && System.currentTimeMillis() - recordTime < 2000) {
                Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG)
                    .show();
                return;
              }
              recordTime = System.currentTimeMillis();
              activity.startRecord();
              recordTv.setSelected(true);
              recordTv.setTextColor(getResources().getColor(R.color.colorWhite));
              record = true;
              if (device != null) {
                device.setIsRecording(true);
                DBManager.getInstance(activity).updateDevice(device);
              }
            } else {
              if (recordTime != 0 && System.currentTimeMillis() - recordTime < 2000) {
                Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG)
                    .show();
                System.out.println("zg  2222222222222222");
                return;
              }
              recordTime = System.currentTimeMillis();
              recordTv.setSelected(false);
              recordTv.setTextColor(getResources().getColor(R.color.note_color));
              activity.stopRecord();
              record = false;
              if (device != null) {
                device.setIsRecording(false);
                DBManager.getInstance(activity).updateDevice(device);
              }
            }
          }
        }
      });
    }

    // Gated by the activity's live connection state rather than connect, and debounced by its own
    // startTime; it toggles startAudio or stopAudio and persists hasVoice.
    clearVoiceTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        CameraDevice device = DBManager.getInstance(activity).queryDevice(P2PVideoActivity.deviceId);
        if (activity.getIsDeviceConnected()) {
          if (clearVoice) {
            if (startTime != 0 && System.currentTimeMillis() - startTime < 2000) {
              Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG)
                  .show();
              System.out.println("zg  5555555555555555");
              return;
            }
            startTime = System.currentTimeMillis();
            clearVoiceTv.setSelected(false);
            clearVoiceTv.setTextColor(getResources().getColor(R.color.note_color));
            activity.stopAudio();
            clearVoice = false;
            if (device != null) {
              device.setHasVoice(false);
              DBManager.getInstance(activity).updateDevice(device);
            }
          } else {
            if (startTime != 0 && System.currentTimeMillis() - startTime < 2000) {
              Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG)
                  .show();
              System.out.println("zg  6666666666666666");
              return;
            }
            startTime = System.currentTimeMillis();
            clearVoiceTv.setSelected(true);
            clearVoiceTv.setTextColor(getResources().getColor(R.color.colorWhite));
            activity.startAudio();
            clearVoice = true;
            if (device != null) {
              device.setHasVoice(true);
              DBManager.getInstance(activity).updateDevice(device);
            }
          }
        }
      }
    });
    return view;
  }

  /**
   * Each resume shows talk and audio as off and clears both flags; only the buttons and flags
   * change here, and an updateSpeakFg from the activity is what brings back the stored state.
   */
  @Override public void onResume() {
    super.onResume();
    transmitterTv.setSelected(false);
    transmitterTv.setTextColor(getResources().getColor(R.color.note_color));
    transimitter = false;
    clearVoiceTv.setSelected(false);
    clearVoiceTv.setTextColor(getResources().getColor(R.color.note_color));
    clearVoice = false;
    LogUtil.e("SpeakFragment onResume");
    // Clears the flag raised by openSound.
    if (openSound) {
      openSound = false;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.e("SpeakFragment onCreate");
  }

  @Override
  public void onStart() {
    super.onStart();
    LogUtil.e("SpeakFragment onStart");
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    activity.unRegStatusListener(this);
    // The cached view must leave its old parent before onCreateView returns it again, since
    // Android refuses to add a view that already has a parent.
    if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    // Asks the pool to drop the status task so it is not run for a destroyed view.
    ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(runnable);
  }

  /**
   * Queues the shared runnable on the normal pool; each updateSpeakFg queues one more read.
   */
  private void getStatus(){
    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(runnable);
  }

  /**
   * Reads the device row on a pool thread and then updates the buttons on the UI thread, if the
   * fragment is still in its activity. If no row exists, the flags keep their current values.
   */
  Runnable runnable = new Runnable() {
    @Override public void run() {
      cameraDevice = DBManager.getInstance(activity).queryDevice(P2PVideoActivity.deviceId);
      LogUtil.e(P2PVideoActivity.deviceId + ", SpeakFragment,transimitter = " + transimitter + ",clearVoice = " + clearVoice);
      if (cameraDevice != null) {
        if (Utils.isXingweilai(activity)) {
          // With isXingweilai the transmit button shows recording, so its flag comes from
          // isRecording rather than startTalk.
          transimitter = cameraDevice.getIsRecording();
        } else {
          transimitter = cameraDevice.getStartTalk();
        }
        // record is taken from the row wherever a button toggles recording: the record button
        // (isSupportSOS) or the transmit button (isXingweilai).
        if (activity.isSupportSOS() || Utils.isXingweilai(activity)) {
          record = cameraDevice.getIsRecording();
        }
        clearVoice = cameraDevice.getHasVoice();
      }
      LogUtil.e("SpeakFragment,transimitter = " + transimitter + ",clearVoice = " + clearVoice);
      // Repainting is posted to the main thread because Android views may only be touched there.
      activity.runOnUiThread(new Runnable() {
        @Override public void run() {
          if (!isAdded()) return;
          if (transimitter) {
            transmitterTv.setSelected(true);
            transmitterTv.setTextColor(getResources().getColor(R.color.colorWhite));
            transimitter = true;
          } else {
            transmitterTv.setSelected(false);
            transmitterTv.setTextColor(getResources().getColor(R.color.note_color));
            transimitter = false;
          }
          if (clearVoice) {
            clearVoiceTv.setSelected(true);
            clearVoiceTv.setTextColor(getResources().getColor(R.color.colorWhite));
          } else {
            clearVoiceTv.setSelected(false);
            clearVoiceTv.setTextColor(getResources().getColor(R.color.note_color));
          }
          // recordTv is repainted only with isSupportSOS; with isXingweilai it is the transmit
          // button, already painted from transimitter above.
          if (activity.isSupportSOS()) {
            if (record) {
              recordTv.setSelected(true);
              recordTv.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
              recordTv.setSelected(false);
              recordTv.setTextColor(getResources().getColor(R.color.note_color));
            }
          }
        }
      });
    }
  };

  /**
   * The speak buttons have nothing to refresh for this callback or for updateRecordFg.
   */
  @Override public void updateFuncFg() {

  }

  @Override public void updateRecordFg() {

  }

  /**
   * Called by the activity when stored talk, record or audio state may have changed; starts a
   * database read and repaint.
   */
  @Override public void updateSpeakFg() {
    getStatus();
  }

  /**
   * Taps the transmit button from code. record is forced false so the isXingweilai branch starts
   * recording, and the empty tag skips the start tip. The usual guards still apply, so nothing
   * happens while connect is false or within 2000 ms of the last toggle.
   */
  public void transmitterClick() {
    record = false;
    transmitterTv.setTag("");
    transmitterTv.callOnClick();
  }

  /**
   * Sets the flag only; the button keeps its look until the next click or getStatus, and the next
   * click toggles from this value.
   */
  public void setTalkeStatus(boolean isTalk) {
    transimitter = isTalk;
  }

  /**
   * Taps the audio button, which toggles: if audio is already on, this turns it off; nothing
   * happens if the device is not connected or the last toggle was under 2000 ms ago.
   */
  public void openSound() {
    openSound = true;
    clearVoiceTv.callOnClick();
  }

  /**
   * Must be called with true before the transmit and record buttons respond.
   */
  public void setConnect(boolean connect) {
    this.connect = connect;
  }

  public void setVideoStream(boolean videoStream) {
    this.videoStream = videoStream;
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    LogUtil.e(
        "requestCode: " + requestCode + ", permissions: " + permissions + ", grantResults: " + grantResults);
    // Only the request made by the transmit button is handled, and its pending flag is cleared
    // whether or not permission was granted.
    if (requestCode == 10021) {
      P2PVideoActivity.permissionStatus = false;
      // Permission is checked again on the activity rather than read from grantResults.
      if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
          == PackageManager.PERMISSION_GRANTED) {
        // Waits 1000 ms on a separate thread, then clicks the transmit button on the UI thread,
        // unless the screen has been left meanwhile.
        // The earlier attempt returned before setting currentTime, so this click is not blocked by
        // the debounce from that attempt.
        new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              Thread.sleep(1000);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (isAdded()) transmitterClick();
              }
            });
          }
        }).start();
      }
    }
  }
}
