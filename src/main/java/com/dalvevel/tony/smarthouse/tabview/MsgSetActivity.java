/*
 * Provides a message settings screen: an interrupt-mode switch with a quiet-hours window, plus
 * rows that open this app's system details page, an auto-start helper and language selection. Each
 * onResume reloads the saved token and area, picks the server base URL from the area, and requests
 * the current interrupt config. Replies arrive through HttpResponceCallback and are moved onto the
 * UI thread before they change views. isModeInterruptOpen, startTime and endTime are shared
 * between the click handlers, the dialogs and the response handler. The switch and hour fields are
 * set before the server replies, and a successful set response redraws the screen from them.
 */
package com.dalvevel.tony.smarthouse.tabview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.settings.LocationActivity;
import com.dalvevel.tony.smarthouse.activity.settings.SelectLanguageActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.InterruptMsgBean;
import com.dalvevel.tony.smarthouse.bean.LoginReturnBean;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogFile;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.OpenAutoStartUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.lang.reflect.Field;

public class MsgSetActivity extends BaseActivity implements View.OnClickListener, HttpResponceCallback {
    private RelativeLayout modeInterruptLayout;
    private LinearLayout devicesInterruptTimeSettings;
    private ImageView modeInterruptOpen;
    private ImageView modeInterruptClose;
    /**
     * Set as soon as the user acts, before the request completes; the set-config response handler
     * redraws from this value.
     */
    private boolean isModeInterruptOpen = false;
    private View lineView;
    private TextView selectTime;
    /**
     * Chosen in onResume from area_type, and used by every config request made from this screen.
     */
    private String deviceUrl;
    private String token;
    /**
     * Quiet-window start and end hours, 0 until a get-config reply or the time dialog sets them;
     * they are sent as strings with each set request.
     */
    private int startTime;
    private int endTime;
    private int  area;
    private LinearLayout autoStartLayout;
    private LinearLayout notificationLayout;
    private RelativeLayout moreLayout;
    private TextView selectedTv;
    private ImageView moreIv;
    private RelativeLayout mLanguageRelativeLayout= null;
    private TextView mLanguageStatus=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgset);
        initView();
        initData();
        setStatusBar();
        setToolBar(0, R.string.msg_setting,  1);
    }
    private void initView(){
        devicesInterruptTimeSettings = findViewById(R.id.devices_settings_interrupt_time);
        modeInterruptOpen = findViewById(R.id.mode_interrupt_btn_open);
        modeInterruptClose = findViewById(R.id.mode_interrupt_btn_off);
        lineView = findViewById(R.id.view);
        selectTime = findViewById(R.id.selectTime);
        modeInterruptLayout = findViewById(R.id.mode_interrupt_layout);
        // The click handler dispatches on view ids, so notification_setting opens the app details
        // page and auto_start_setting opens the auto-start helper, whatever these two field names
        // suggest.
        autoStartLayout = findViewById(R.id.notification_setting);
        notificationLayout = findViewById(R.id.auto_start_setting);
        moreIv = findViewById(R.id.more_iv);
        moreLayout = findViewById(R.id.location_layout);
        if(Utils.isXingweilai(this) || Utils.isReco(this) ){
            moreLayout.setVisibility(View.GONE);
        }
        // The screen starts in the off state; the get-config reply may switch it on.
        lineView.setVisibility(View.GONE);
        devicesInterruptTimeSettings.setVisibility(View.GONE);
        modeInterruptOpen.setVisibility(View.GONE);
        modeInterruptClose.setVisibility(View.VISIBLE);
        isModeInterruptOpen = false;
        selectedTv = findViewById(R.id.selected_tv);
        mLanguageRelativeLayout = findViewById(R.id.language_layout);
        mLanguageStatus = findViewById(R.id.language_selected_tv);
        // The saved language index (default 0) indexes R.array.languageList directly, so it must
        // stay within that array's bounds.
        int index = UserPreferenceUtils.read("language", 0);
        String[] languageNames = getResources().getStringArray(R.array.languageList);
        mLanguageStatus.setText(languageNames[index]);

        // The location row stays hidden here even when the check above did not hide it.
        moreLayout.setVisibility(View.GONE);
    }
    private void initData(){
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MsgSetActivity.this, LocationActivity.class);
                startActivity(intent);
            }
        });
        // This placeholder is shown until a get-config reply arrives, and it is also the text that
        // showSelectTimeDialog parses, so it must keep the "H:00 - H:00" form.
        selectTime.setText("8:00 - 20:00");
        devicesInterruptTimeSettings.setOnClickListener(this);
        modeInterruptLayout.setOnClickListener(this);
        autoStartLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        if( mLanguageRelativeLayout != null ) {
            mLanguageRelativeLayout.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is read on every resume so that a token saved by a login reply is picked up.
        // The log line prints only a mask, or nothing when the token is empty.
        token =  UserPreferenceUtils.read("deviceToken", "");
        LogUtil.e("token = "+(token != null && !token.isEmpty() ? "***" : ""));
        area = UserPreferenceUtils.read("area_type", 0);
        // Area 1 selects the America label and server, 0 the China one, and 99 the test one; any
        // other value falls back to China.
        if(1 == area){
            selectedTv.setText(getResources().getString(R.string.America));
            deviceUrl = "http://iot.usa.cloud.vendor.example:8080/";
        } else if( 0 == area ){
            selectedTv.setText(getResources().getString(R.string.China));
            deviceUrl = "http://iot.cn.cloud.vendor.example:8080/";
        } else if( 99 == area ) {
            selectedTv.setText(getResources().getString(R.string.Test));
            deviceUrl = "http://iot.test.vendor.example:8080/";
        } else {
            selectedTv.setText(getResources().getString(R.string.China));
            deviceUrl = "http://iot.cn.cloud.vendor.example:8080/";
        }
        // The reply is handled in onSuccess under the get_msg_close_config api name.
        RequestApiDataUtils.getInstance().getInterruptMsgConfig(deviceUrl, token, InterruptMsgBean.class, MsgSetActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mode_interrupt_layout:
                // Turning the mode off is immediate and sends "0" with the current hours. Turning
                // it on goes through the confirmation dialog.
                if (isModeInterruptOpen) {
                    lineView.setVisibility(View.GONE);
                    devicesInterruptTimeSettings.setVisibility(View.GONE);
                    modeInterruptOpen.setVisibility(View.GONE);
                    modeInterruptClose.setVisibility(View.VISIBLE);
                    isModeInterruptOpen = false;
                    RequestApiDataUtils.getInstance().setInterruptMsgConfig(deviceUrl, token, "0", startTime+"", endTime+"", CommonReturnBean.class, this);
                } else {
                   showDialog();
                }
                break;
            case R.id.notification_setting:
                getAppDetailSettingIntent(this);
                break;
            case R.id.auto_start_setting:
                OpenAutoStartUtil.jumpStartInterface(this);
                break;
            case R.id.devices_settings_interrupt_time:
                showSelectTimeDialog(selectTime.getText().toString());
                break;
            case R.id.language_layout:
                startActivity(new Intent(this, SelectLanguageActivity.class));
                break;
            default:
                break;
        }
    }


    private void showDialog(){
       // The dialog cannot be dismissed by back or an outside touch; only its two buttons close
       // it. The custom layout is set on the window after show().
       final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialog1Style).create();
               alertDialog.setCanceledOnTouchOutside(false);
               alertDialog.setCancelable(false);
               alertDialog.show();
               Window window = alertDialog.getWindow();
               View view = LayoutInflater.from(this).inflate(R.layout.dialog_msg_interrupt, null);
               window.setContentView(view);

               TextView ensure = view.findViewById(R.id.ensure);
               TextView cancel = view.findViewById(R.id.cancel);
               cancel.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       alertDialog.dismiss();
                   }
               });

               ensure.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       alertDialog.dismiss();
                       lineView.setVisibility(View.VISIBLE);
                       devicesInterruptTimeSettings.setVisibility(View.VISIBLE);
                       modeInterruptOpen.setVisibility(View.VISIBLE);
                       modeInterruptClose.setVisibility(View.GONE);
                       isModeInterruptOpen = true;
                       // Enabling sends whatever hours are held now, which are still 0 if no
                       // config reply has arrived yet.
                       RequestApiDataUtils.getInstance().setInterruptMsgConfig(deviceUrl, token, "1", startTime+"", endTime+"", CommonReturnBean.class, MsgSetActivity.this);
                   }
               });
    }

   private void getAppDetailSettingIntent(Context context){
       Intent localIntent = new Intent();
        // Opens the system details page for this package, where the user can change notification
        // permissions.
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
       startActivity(localIntent);
   }


    private void showSelectTimeDialog(String time){
       final AlertDialog dialog = new AlertDialog.Builder(this).create();
               dialog.setCanceledOnTouchOutside(false);
               dialog.setCancelable(true);
               dialog.show();
               Window window = dialog.getWindow();
               View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_time, null);
               window.setContentView(view);
               view.setBackgroundResource(R.drawable.shape_dialog_bg);
        final TimePicker startTime = window.findViewById(R.id.start_time);
        startTime.setIs24HourView(true);
        final TimePicker endTime = window.findViewById(R.id.end_time);
        endTime.setIs24HourView(true);
        final TextView selectTime = window.findViewById(R.id.select_time);
        selectTime.setText(time);
        // The text is split on "-", then on ":", and trimmed. For example "8:00 - 20:00" gives
        // "8:00 " and " 20:00", so the hours are 8 and 20. Any other format breaks the array
        // indexing or parseInt.
        String[] timeSplit = time.split("-");
        String[] starTimeArr = timeSplit[0].split(":");
        String[] endTimeArr = timeSplit[1].split(":");
        // Only the hour is preset; the minute spinner is hidden below and its value is never read.
        startTime.setCurrentHour(Integer.parseInt(starTimeArr[0].trim()));
        endTime.setCurrentHour(Integer.parseInt(endTimeArr[0].trim()));
        TextView ensure = window.findViewById(R.id.ensure);
        //改时间控件（因只需要设置小时即可）
        //小时
        Field[] pickerFields = startTime.getClass().getDeclaredFields();
                       // Hides the AM/PM and minute spinners of the start picker by looking up
                       // declared fields with those names on the picker's runtime class through
                       // reflection. If no field has those names, nothing is hidden.
                       for (Field pf : pickerFields) {
                           if ("mAmPmSpinner".equals(pf.getName())){
                               pf.setAccessible(true);
                               Object amPmSpinner = new Object();
                               try {
                                   amPmSpinner = pf.get(startTime);
                               } catch (IllegalAccessException e) {
                                   e.printStackTrace();
                               }
                               ((View)(amPmSpinner)).setVisibility(View.GONE);
                           }
                           if ("mMinuteSpinner".equals(pf.getName())){
                               pf.setAccessible(true);
                               Object minuteSpinner = new Object();
                               try {
                                   minuteSpinner = pf.get(startTime);
                               } catch (IllegalAccessException e) {
                                   e.printStackTrace();
                               }
                               ((View)(minuteSpinner)).setVisibility(View.GONE);
                           }
                       }

        //分钟
        Field[] ptMinuteFields = endTime.getClass().getDeclaredFields();
        // Hides the same two spinners on the end picker with a single combined name check.
        for (Field pfm : ptMinuteFields) {
            if ("mMinuteSpinner".equals(pfm.getName()) || "mAmPmSpinner".equals(pfm.getName())) {
                pfm.setAccessible(true);
                Object mViews = new Object();
                try {
                    mViews = pfm.get(endTime);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ((View) (mViews)).setVisibility(View.GONE);
            }
        }

        //设置点击事件
        ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Sends enable "1" with the picked hours, then updates the label and the stored
                // hours. The outer names need MsgSetActivity.this because the local pickers and
                // label share the field names.
                dialog.dismiss();
                LogUtil.e("startTime = "+startTime.getCurrentHour()+"endTime = "+endTime.getCurrentHour());
                RequestApiDataUtils.getInstance().setInterruptMsgConfig(deviceUrl, token,"1",startTime.getCurrentHour()+"",endTime.getCurrentHour()+"", CommonReturnBean.class, MsgSetActivity.this);
                // For example, picking 22 and 7 shows "22:00 - 7:00"; a window that crosses
                // midnight is sent unchanged.
                MsgSetActivity.this.selectTime.setText(startTime.getCurrentHour()+":00"+" - "+endTime.getCurrentHour()+":00");
                MsgSetActivity.this.startTime = startTime.getCurrentHour();
                MsgSetActivity.this.endTime = endTime.getCurrentHour();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResponceStart(String name) {
    }

    @Override
    public void onSuccess(final String apiName, String api, Object dataObject) {
        // Responses may arrive on a worker thread, so all view changes are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The api name must match exactly, including the trailing "?".
                if("dm/push_msg/get_msg_close_config?".equals(apiName)){
                    final InterruptMsgBean interruptMsgBean = (InterruptMsgBean)dataObject;
                    // Only ret_code 0 is applied; any other code leaves the screen as it is.
                    if(interruptMsgBean.getRet_code() == 0){
                        int enable =  interruptMsgBean.getResult().getEnable();
                        int start_time = interruptMsgBean.getResult().getStart_time();
                        int end_time = interruptMsgBean.getResult().getEnd_time();
                        startTime = start_time;
                        endTime = end_time;
                        // Only enable 1 turns the mode on, and any other value is treated as off.
                        // For example, enable 1 with start 22 and end 7 shows "22:00 - 7:00".
                        if(1 == enable){
                            lineView.setVisibility(View.VISIBLE);
                            devicesInterruptTimeSettings.setVisibility(View.VISIBLE);
                            modeInterruptOpen.setVisibility(View.VISIBLE);
                            modeInterruptClose.setVisibility(View.GONE);
                            isModeInterruptOpen = true;
                            selectTime.setText(start_time+":00 - "+end_time+":00");
                        } else {
                            lineView.setVisibility(View.GONE);
                            devicesInterruptTimeSettings.setVisibility(View.GONE);
                            modeInterruptOpen.setVisibility(View.GONE);
                            modeInterruptClose.setVisibility(View.VISIBLE);
                            isModeInterruptOpen = false;
                        }
                    }
                }else if( "dm/user/login".equals(apiName) ) {
                    // A successful login reply replaces the token in memory and persists it under
                    // deviceToken, so later requests and the next onResume use it.
                    if( dataObject != null && dataObject instanceof LoginReturnBean ) {
                        final LoginReturnBean loginReturnBean = (LoginReturnBean) dataObject;
                        if (loginReturnBean.getRet_code() == 0) {

                            token = loginReturnBean.getResult().getToken();
                            LogFile.getInterface();
                            LogFile.writeLog("MsgSetActivity DeviceToken updated");
                            UserPreferenceUtils.save("deviceToken", token);
                        }
                    }
                }else if("dm/push_msg/set_msg_close_config".equals(apiName)) {
                    // On success the screen is redrawn from the switch state and hours that were
                    // set before the request. A non-zero ret_code leaves that state in place
                    // without telling the user.
                    if( dataObject != null && dataObject instanceof CommonReturnBean ) {
                        CommonReturnBean statusReturnBean = (CommonReturnBean) dataObject;
                        if (statusReturnBean.getRet_code() == 0) {
                            if (isModeInterruptOpen) {
                                lineView.setVisibility(View.VISIBLE);
                                devicesInterruptTimeSettings.setVisibility(View.VISIBLE);
                                modeInterruptOpen.setVisibility(View.VISIBLE);
                                modeInterruptClose.setVisibility(View.GONE);
                                selectTime.setText(startTime+":00 - "+endTime+":00");
                            } else {
                                lineView.setVisibility(View.GONE);
                                devicesInterruptTimeSettings.setVisibility(View.GONE);
                                modeInterruptOpen.setVisibility(View.GONE);
                                modeInterruptClose.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(final String apiName, Throwable error, int errorCode, String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The network toast is shown only for the get-config and set-config calls;
                // failures of other calls pass silently, and the switch keeps the state set before
                // the request.
                if("dm/push_msg/get_msg_close_config?".equals(apiName) || "dm/push_msg/set_msg_close_config".equals(apiName)){
                    ToastUtils.getInstance().showToast(MsgSetActivity.this, R.string.network_not_connected);
                }
            }
        });
    }

    @Override
    public void onLoading(String str, long current, long total) {

    }
}
