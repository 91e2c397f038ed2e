/*
 * Provides the control strip under a P2P camera view: a record button that becomes a talk button
 * on one product variant, a snapshot button, a night-vision (IR cut) toggle and an SOS toggle. The
 * toggles for record, talk and night vision ignore a second click within two seconds, call the
 * matching action on the hosting P2PVideoActivity, and write the new state into the CameraDevice
 * row for P2PVideoActivity.deviceId through DBManager. The activity drives refreshes through the
 * IStatusListener callbacks, which query that row on a background thread and then repaint the
 * buttons on the UI thread. Toggle state is kept in static flags, so every instance of the
 * fragment shares it.
 */
package com.dalvevel.tony.smarthouse.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.comm.ConstantInfo;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class RecordFragment extends Fragment implements IStatusListener {
    /**
     * transmitterTv is not a separate view. On the talk variant it is assigned the same TextView
     * as recordTv, and otherwise it stays null.
     */
    private TextView transmitterTv, nightSeeTv, captureTv;
    private TextView recordTv;
    private P2PVideoActivity activity;
    private View view;
    private CameraDevice cameraDevice;
    /**
     * These flags are static, so they outlive a single fragment instance. onResume clears record
     * and openIr, and onCreate clears transimitter.
     */
    private static boolean record = false;
    private static boolean transimitter = false;
    /**
     * These hold the time of the last accepted click for night vision (startTime), record
     * (recordTime) and talk (currentTime). A value of 0 means no click yet and skips the
     * two-second check.
     */
    private long startTime = 0L;
    private long recordTime = 0L;
    private long currentTime = 0L;
    private static boolean openIr = false;
    private TextView sosTv;
    /**
     * Set by the activity through setConnect. Only the record/talk button reads it; capture and
     * night vision ask the activity with getIsDeviceConnected instead.
     */
    private boolean connect = false;
    private boolean videoStream = false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts this fragment, so every
        // later call on activity can rely on the P2PVideoActivity API.
        activity = (P2PVideoActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static talk flag would otherwise carry over from an earlier instance, so each new
        // fragment starts with talk off.
        transimitter = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across onDestroyView/onCreateView. The listeners and variant
        // setup below are therefore applied again to the same widgets each time the view is
        // requested.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_record, container, false);
        }
        // This registration is paired with unRegStatusListener in onDestroyView, so callbacks only
        // arrive while a view exists.
        activity.regStatusListener(this);
        recordTv = view.findViewById(R.id.pic_record_tv);
        captureTv = view.findViewById(R.id.capture_tv);
        nightSeeTv = view.findViewById(R.id.night_see_tv);
        // On the talk variant the record button is reused as a talk button with the transmitter
        // icon and text. setBounds is required because setCompoundDrawables draws with the bounds
        // already set on the drawable. Both this button and night vision start hidden.
        if (Utils.isXingweilai(getActivity())) {
            Drawable drawable = getResources().getDrawable(R.drawable.selector_transmitter);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            recordTv.setCompoundDrawables(null,drawable,null,null);
            recordTv.setText(R.string.transmitter);
            transmitterTv = recordTv;
            transmitterTv.setVisibility(View.GONE);
            nightSeeTv.setVisibility(View.GONE);
        }
        sosTv = view.findViewById(R.id.sos_tv);
        // SOS-capable devices swap the record (or talk) button for the SOS button.
        if (activity.isSupportSOS()) {
            recordTv.setVisibility(View.GONE);
            sosTv.setVisibility(View.VISIBLE);
        }
        recordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is read fresh on each click, so the update below writes onto the latest
                // stored state rather than a cached copy.
                CameraDevice cameraDevice = DBManager.getInstance(activity).queryDevice(P2PVideoActivity.deviceId);
                // While connect is false the click is silently ignored.
                if (connect) {
                    if (Utils.isXingweilai(getActivity())) {
                        if (!transimitter) {
                            // Example of the two-second check: with the last accepted click at
                            // t=1000 ms, a click at t=2500 gives 1500 < 2000, so a toast is shown
                            // and the click is dropped; a click at t=3100 passes.
                            if (currentTime != 0 && System.currentTimeMillis() - currentTime < 2000) {
                                Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG).show();
                                System.out.println("zg  aaaaaaaaaaaaaaaaa");
                                return;
                            }
                            // The permission check comes before currentTime is stamped, so a click
                            // that only triggers the RECORD_AUDIO request starts no cool-down, and
                            // talk does not start on that click.
                            if(activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                                    != PackageManager.PERMISSION_GRANTED){
                                P2PVideoActivity.permissionStatus = true;
                                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},10021);
                                return ;
                            }
                            // The timestamp is stamped only once every check has passed, so
                            // rejected clicks do not extend the cool-down.
                            currentTime = System.currentTimeMillis();
                            transmitterTv.setSelected(true);
                            transmitterTv.setTextColor(getResources().getColor(R.color.colorWhite));
                            activity.startTalk();
                            transimitter = true;
                            if (cameraDevice != null) {
                                cameraDevice.setStartTalk(true);
                                DBManager.getInstance(activity).updateDevice(cameraDevice);
                            }
                        } else {
                            if (currentTime != 0 && System.currentTimeMillis() - currentTime < 2000 ) {
                                Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG).show();
                                System.out.println("zg  bbbbbbbbbbbbbbbb");
                                return;
                            }
                            currentTime = System.currentTimeMillis();
                            transmitterTv.setSelected(false);
                            transmitterTv.setTextColor(getResources().getColor(R.color.note_color));
                            activity.stopTalk();
                            transimitter = false;
                            if (cameraDevice != null) {
                                cameraDevice.setStartTalk(false);
                                DBManager.getInstance(activity).updateDevice(cameraDevice);
                            }
                        }
                    } else {
                        // Recording uses its own timestamp, recordTime, so the record and
                        // night-vision toggles never block each other.
                        if (!record) {
                            if (recordTime != 0 && System.currentTimeMillis() - recordTime < 2000) {
                                Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG).show();
                                System.out.println("zg  ccccccccccccccc");
                                return;
                            }
                            recordTime = System.currentTimeMillis();
                            activity.startRecord();
                            recordTv.setSelected(true);
                            recordTv.setTextColor(getResources().getColor(R.color.colorWhite));
                            record = true;
                            if (cameraDevice != null) {
                                cameraDevice.setIsRecording(true);
                                DBManager.getInstance(activity).updateDevice(cameraDevice);
                            }
                        } else {
                            if (recordTime != 0 && System.currentTimeMillis() - recordTime < 2000) {
                                Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG).show();
                                System.out.println("zg  dddddddddddddddd");
                                return;
                            }
                            recordTime = System.currentTimeMillis();
                            recordTv.setSelected(false);
                            recordTv.setTextColor(getResources().getColor(R.color.note_color));
                            activity.stopRecord();
                            record = false;
                            if (cameraDevice != null) {
                                cameraDevice.setIsRecording(false);
                                DBManager.getInstance(activity).updateDevice(cameraDevice);
                            }
                        }
                    }

                }
            }
        });

        captureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture has no two-second check and only needs the activity to report a live
                // device connection.
                if (activity.getIsDeviceConnected()) {
                    Calendar cal = new GregorianCalendar();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    // The file name is the current local time as 14 digits, year through second,
                    // for example yyyy MM dd HH mm ss run together.
                    filename = dateFormat.format(cal.getTime());
                    String picPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ConstantInfo.STORAGE_NAME + "/Snap" + "/" + P2PVideoActivity.deviceId + "/" + filename + ".jpg";
                    // From Android 10 (API 29) the snapshot goes under the app-specific external
                    // directory "Data" instead of the shared external storage root; the
                    // STORAGE_NAME/Snap/deviceId suffix is the same in both cases.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        picPath = activity.getExternalFilesDir("Data").getAbsolutePath() + "/" + ConstantInfo.STORAGE_NAME + "/Snap" + "/" + P2PVideoActivity.deviceId + "/" + filename + ".jpg";
                    }
                    activity.catchPicStoreSd(picPath, false);
                    // The success toast is shown for 5000 ms right after catchPicStoreSd returns,
                    // and no result is checked here.
                    ToastUtils.getInstance().showToast(getActivity(), R.string.catch_pic_success, 5000);
                }

            }
        });

        nightSeeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Night vision mirrors the record toggle: a two-second check on startTime, the
                // IrCut action on the activity, and the openIrCut column in the database.
                if (activity.getIsDeviceConnected()) {
                    CameraDevice cameraDevice = DBManager.getInstance(activity).queryDevice(P2PVideoActivity.deviceId);
                    if (!openIr) {
                        if (startTime != 0 && System.currentTimeMillis() - startTime < 2000) {
                            Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG).show();
                            System.out.println("zg  eeeeeeeeeeeeeeeeeee");
                            return;
                        }
                        startTime = System.currentTimeMillis();
                        nightSeeTv.setSelected(true);
                        nightSeeTv.setTextColor(getResources().getColor(R.color.colorWhite));
                        activity.startIrCut();
                        openIr = true;
                        if (cameraDevice != null) {
                            cameraDevice.setOpenIrCut(true);
                            DBManager.getInstance(activity).updateDevice(cameraDevice);
                        }
                    } else {
                        if (startTime != 0 && System.currentTimeMillis() - startTime < 2000) {
                            Toast.makeText(activity, R.string.please_no_click_frequently, Toast.LENGTH_LONG).show();
                            System.out.println("zg  ffffffffffffffff");
                            return;
                        }
                        startTime = System.currentTimeMillis();
                        nightSeeTv.setSelected(false);
                        nightSeeTv.setTextColor(getResources().getColor(R.color.note_color));
                        activity.stopIrCut();
                        openIr = false;
                        if (cameraDevice != null) {
                            cameraDevice.setOpenIrCut(false);
                            DBManager.getInstance(activity).updateDevice(cameraDevice);
                        }
                    }

                }
            }
        });

        sosTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning SOS off happens at once, but turning it on needs confirmation in a
                // dialog. In both paths setDeviceSOS receives the state read back from the view
                // after it has changed.
                if(sosTv.isSelected()){
                    sosTv.setSelected(false);
                    activity.setDeviceSOS(sosTv.isSelected());
                }else{
                    // A new dialog is built from dialog_yyb_tip on every attempt to turn SOS on;
                    // its title is set but then hidden.
                    final Dialog dialog = new Dialog(getContext(), R.style.ActionSheetDialogStyle);
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_yyb_tip, null);

                    TextView title = contentView.findViewById(R.id.btn_title);
                    title.setText(R.string.open_tip);
                    title.setVisibility(View.GONE);

                    TextView tip = contentView.findViewById(R.id.btn_tip);
                    tip.setText(getResources().getString(R.string.sos_tip));

                    TextView cancel = contentView.findViewById(R.id.btn_cancel);
                    cancel.setText(getResources().getString(R.string.cancel));

                    TextView sure = contentView.findViewById(R.id.btn_sure);
                    sure.setText(getResources().getString(R.string.ensure));

                    // Touching outside does not close the dialog, so only cancel or sure closes
                    // it, and only sure changes the SOS state.
                    dialog.setCanceledOnTouchOutside(false);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            sosTv.setSelected(true);
                            activity.setDeviceSOS(sosTv.isSelected());
                        }
                    });

                    dialog.setContentView(contentView);
                    dialog.show();
                }
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("RecordFragment onResume");
        // Record and night vision are reset to off, both the flags and the views, every time the
        // fragment resumes. The talk flag is left alone. The stored state comes back only when the
        // activity next calls updateRecordFg or updateFuncFg.
        openIr = false;
        nightSeeTv.setSelected(false);
        nightSeeTv.setTextColor(getResources().getColor(R.color.note_color));
        record = false;
        recordTv.setSelected(false);
        recordTv.setTextColor(getResources().getColor(R.color.note_color));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.unRegStatusListener(this);
        // The cached view is removed from its old parent so that it can be returned from
        // onCreateView again without already having a parent.
        if (view.getParent() != null) ((ViewGroup)view.getParent()).removeView(view);
        // The runnable is also removed from the thread pool when the view is torn down.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(runnable);
    }

    /**
     * A single shared Runnable lets onDestroyView refer to the exact task it queued. It runs on a
     * pool thread because it performs a database query.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (activity == null)
                return;
            cameraDevice = DBManager.getInstance(activity).queryDevice(P2PVideoActivity.deviceId);
            if (cameraDevice != null) {
                // On the talk variant the stored talk state is loaded into the record flag,
                // because recordTv is the talk button there and the repaint below reads record.
                if (Utils.isXingweilai(getActivity())) {
                    record = cameraDevice.getStartTalk();
                } else {
                    record = cameraDevice.getIsRecording();
                }
                // If no row exists for the device id, the static flags keep their previous values
                // and the repaint reflects those.
                openIr = cameraDevice.getOpenIrCut();
            }
            // View updates must run on the main thread, and only while the fragment is still in
            // its activity. The flags were already set above, so the reassignments below change
            // nothing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) return;
                    if (openIr) {
                        nightSeeTv.setSelected(true);
                        nightSeeTv.setTextColor(getResources().getColor(R.color.colorWhite));
                        openIr = true;
                    } else {
                        nightSeeTv.setSelected(false);
                        nightSeeTv.setTextColor(getResources().getColor(R.color.note_color));
                        openIr = false;
                    }

                    if (record) {
                        recordTv.setSelected(true);
                        recordTv.setTextColor(getResources().getColor(R.color.colorWhite));
                        record = true;
                    } else {
                        recordTv.setSelected(false);
                        recordTv.setTextColor(getResources().getColor(R.color.note_color));
                        record = false;
                    }

                    // Only a status of 1 shows SOS as selected; any other value shows it
                    // unselected. The check is skipped on devices without SOS.
                    if (activity.isSupportSOS()) {
                        sosTv.setSelected(activity.getSosStatus() == 1);
                    }
                }
            });
        }
    };

    /**
     * The status query is handed to the normal thread pool so that the caller's thread is not
     * blocked by the database read.
     */
    private void getStatus() {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(runnable);
    }

    @Override
    public void updateRecordFg() {
        getStatus();
    }

    @Override
    public void updateSpeakFg() {

    }

    @Override
    public void updateFuncFg() {
        // A function refresh is handled the same way as a record refresh.
        updateRecordFg();
    }
    private String filename;  //用户抓图保存的文件名
    private String filename1;

    /**
     * The record/talk button reads this flag on every click, so a change takes effect on the next
     * click.
     */
    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public void setVideoStream(boolean videoStream) {
        this.videoStream = videoStream;
    }
}
