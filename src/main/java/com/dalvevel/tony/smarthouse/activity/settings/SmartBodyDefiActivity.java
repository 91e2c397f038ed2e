/*
 * Shows and edits a camera's PIR body-detection level and its tamper (pull-down) switch, working
 * on a CameraDevice record that DBManager loads by the "device_id" extra. onCreate binds the views
 * in initView, then initData reads the intent extras (weekday plan values, record mode and feature
 * bitmask) and the stored pirState and tamperState. It uses them to set the open/closed icons, the
 * level radio buttons and the custom detection plan entry. Click handlers change the fields and
 * the CameraDevice together, while the alarm mode, the capture count and the weekday values come
 * back through onActivityResult. The record is written back to the database in onBackPressed,
 * which also returns the launching intent as the result.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.tabview.MsgSetActivity;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.Utils;

import tony.netsdk.Device;

/**智能人体检测界面*/
public class SmartBodyDefiActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout smartBodyDifyLayout;//智能人体检测总界面
    private RelativeLayout smartBodyLayout;//智能人体检测界面
    private RelativeLayout pullDownLayout;//拉幕界面
    private ImageView smartBodyOpen;//人体检测标志
    private ImageView smartBodyClose;
    private ImageView pullDownOpen;
    private ImageView pullDownClose;
    private TextView catchNumTv;//抓拍次数
    private RelativeLayout autoAlarmLayout;//自动报警
    private RelativeLayout alarmModeLayout;//报警模式
    private RelativeLayout catchPicLayout;//抓拍界面
    private Button smartBodySetFinish;//完成
    private LinearLayout smartBodyAlphaLayout;//智能人体检测透明界面
    private TextView alarmModeTv;//智能人体检测报警模式
    private TextView  autoAlarmTime;//自动报警时间
    private RadioGroup radioGroup;//人体滞留检测时间
    private LinearLayout pirLayout;
    private LinearLayout stayLayout;
    private RadioButton tenRb;
    private RadioButton fiveRb;
    private RadioButton oneRb;
    private TextView stayTv;

    private TextView mCustomDectionPlanTv = null;   //自定义侦测计划
    private RelativeLayout mMessageRl = null; //消息推送设置
    
    private boolean isSmartBodyDifyOpen;
    private boolean isPullDownDifyOpen;

    //PIR检测等级，0为关闭，1高，2中，3低
    private byte pirState;
    /**
     * Tamper (pull-down) switch as stored on the device record: 1 shows the open icon, any other
     * value is treated as off, and clicks toggle it between 1 and 0.
     */
    private byte tamperState;
    private Device device;

    /**
     * Loaded once in initData and changed in place by every toggle on this screen; it is written
     * to the database only in onBackPressed.
     */
    private CameraDevice cameraDevice;

    /**
     * Kept from initData so onBackPressed can return the same intent, with the extras it arrived
     * with, as the result data.
     */
    private Intent intent;
    private String deviceId;
    private TextView pullDownTV = null;
    private LinearLayout smart_pull_down_layout = null;
    private final boolean mTimeToRate = true;

    /**
     * Feature bitmask from the "device_funmark" extra, 0 when absent; bit 18, tested with
     * Utils.checkBitData, decides whether the custom detection plan entry may be shown at all.
     */
    private long supportFunMark;

    /**
     * Per-weekday plan values, 0 unless given as extras, sent to DectionPlanActivity and replaced
     * by its result under request code 2.
     */
    private  int sun = 0; //周日
    private  int mon = 0; //周一
    private  int tues = 0; //周二
    private  int wed = 0; //周三
    private  int thur = 0; //周四
    private  int fri = 0; //周五
    private  int sat = 0; //周六
    /**
     * Set to -1 when the "record_mode" extra is absent. The value 0 makes switching PIR off ask
     * for confirmation and blocks switching tamper off with a dialog.
     */
    private int mRecordMode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_body_dify);
        setStatusBar();
        setToolBar(0, R.string.alarm_seting, 1);
        // initView must run before initData, because initData sets visibility and listeners on the
        // views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        smartBodyDifyLayout = findViewById(R.id.smart_body_dify_layout);
        smartBodyLayout = findViewById(R.id.smart_body_layout);
        pullDownLayout = findViewById(R.id.pull_down_layout);
        autoAlarmTime = findViewById(R.id.auto_alarm_time);
        smartBodyOpen = findViewById(R.id.mode_smart_body_dify_open);
        smartBodyClose = findViewById(R.id.mode_smart_body_dify_off);
        pullDownOpen = findViewById(R.id.mode_pull_down_dify_open);
        pullDownClose = findViewById(R.id.mode_pull_down_dify_off);
        autoAlarmLayout = findViewById(R.id.auto_alarm_layout);
        alarmModeLayout = findViewById(R.id.alarm_mode_layout);
        alarmModeTv = findViewById(R.id.alarm_mode);
        catchPicLayout = findViewById(R.id.catch_pic_layout);
        catchNumTv = findViewById(R.id.catch_num_tv);
        smartBodySetFinish = findViewById(R.id.smart_body_settings_finish);
        smartBodyAlphaLayout = findViewById(R.id.smart_body_set_layout);
        stayLayout = findViewById(R.id.stay_layout);
        pirLayout = findViewById(R.id.pir_layout);
        radioGroup = findViewById(R.id.stay_group);
        tenRb = findViewById(R.id.ten_rb);
        fiveRb = findViewById(R.id.five_rb);
        oneRb = findViewById(R.id.one_rb);
        stayTv = findViewById(R.id.stay_time);
        pullDownTV = findViewById(R.id.smart_pull_down_tv);
        mCustomDectionPlanTv = findViewById(R.id.custom_dection_plan_tv);
        smart_pull_down_layout = findViewById(R.id.smart_pull_down_layout);
        mMessageRl = findViewById(R.id.message_rl);

        // The message push row is hidden when Utils.isReco is true. It still gets a click listener
        // in initData, but a GONE view cannot be tapped.
        if (Utils.isReco(SmartBodyDefiActivity.this)) {
            mMessageRl.setVisibility(View.GONE);
        }

        smartBodyAlphaLayout.setVisibility(View.GONE);
        if (isSmartBodyDifyOpen) {
            smartBodyAlphaLayout.setVisibility(View.VISIBLE);
        } else {
            smartBodyAlphaLayout.setVisibility(View.GONE);
        }

        // The pull-down label and row are forced visible only when Utils.isAnba is true; otherwise
        // they keep the visibility given in the layout.
        if (Utils.isAnba(this)) {
            pullDownTV.setVisibility(View.VISIBLE);
            smart_pull_down_layout.setVisibility(View.VISIBLE);
        }

    }

    private void initData() {

        intent = getIntent();
        deviceId = intent.getStringExtra("device_id");

        sun = intent.getIntExtra("sun", 0); //周日
        mon = intent.getIntExtra("mon", 0); //周一
        tues = intent.getIntExtra("tues", 0); //周二
        wed = intent.getIntExtra("wed", 0); //周三
        thur = intent.getIntExtra("thur", 0); //周四
        fri = intent.getIntExtra("fri", 0); //周五
        sat = intent.getIntExtra("sat", 0); //周六

        mRecordMode = intent.getIntExtra("record_mode", -1);

        supportFunMark = intent.getLongExtra("device_funmark", 0);

        // The result is used at once to read pirState and tamperState, so the record for deviceId
        // is expected to exist.
        cameraDevice = DBManager.getInstance(SmartBodyDefiActivity.this).queryDevice(deviceId);
        pirState = cameraDevice.getPirState();
        tamperState = cameraDevice.getTamperState();

        LogUtil.e("aaaa supportFunMark:" + supportFunMark + ", tamperState: " + tamperState + ", " + Utils.checkBitData(supportFunMark, 18));
        // First pass at the custom plan entry: shown only when bit 18 is set and tamper is on. The
        // PIR block below can override it. With bit 18 set, the final state follows pirState
        // alone. Example: tamper 1 and pir 0 ends GONE at the pirState == 0 branch, while tamper 0
        // and pir 2 ends VISIBLE through the else branch.
        if (Utils.checkBitData(supportFunMark, 18)) {
            if (tamperState == 0) {
                mCustomDectionPlanTv.setVisibility(View.GONE);
            } else {
                mCustomDectionPlanTv.setVisibility(View.VISIBLE);
            }
        } else {
            mCustomDectionPlanTv.setVisibility(View.GONE);
        }

        LogUtil.e("initData pirState = " + pirState + ",tamperState = " + tamperState);
        LogUtil.e("pirState = " + pirState);

        smartBodyDifyLayout.setOnClickListener(this);
        pullDownLayout.setOnClickListener(this);
        autoAlarmLayout.setOnClickListener(this);
        alarmModeLayout.setOnClickListener(this);
        catchPicLayout.setOnClickListener(this);
        // The anonymous listener set on smartBodyLayout further down replaces this one, so taps on
        // the PIR row go there and not to onClick.
        smartBodyLayout.setOnClickListener(this);

        mCustomDectionPlanTv.setOnClickListener(this);

        mMessageRl.setOnClickListener(this);


        // Stored levels 1, 2 and 3 check oneRb, fiveRb and tenRb and show the high, middle and low
        // labels. Any other nonzero value shows the open icon with no button checked and the label
        // unchanged.
        if (pirState == 0) {
            smartBodyOpen.setVisibility(View.GONE);
            smartBodyClose.setVisibility(View.VISIBLE);
            pirLayout.setVisibility(View.GONE);
            mCustomDectionPlanTv.setVisibility(View.GONE);
        } else {
            smartBodyOpen.setVisibility(View.VISIBLE);
            smartBodyClose.setVisibility(View.GONE);
            pirLayout.setVisibility(View.VISIBLE);

            if (Utils.checkBitData(supportFunMark, 18)) {
                mCustomDectionPlanTv.setVisibility(View.VISIBLE);
            }

            if (pirState == 1) {
                oneRb.setChecked(true);
                stayTv.setText(R.string.high);
            } else if (pirState == 2) {
                fiveRb.setChecked(true);
                stayTv.setText(R.string.middle);
            } else if (pirState == 3) {
                tenRb.setChecked(true);
                stayTv.setText(R.string.low);
            }
        }

        // Only the value 1 counts as on; any other stored tamperState shows the closed icon.
        if (tamperState == 1) {
            pullDownOpen.setVisibility(View.VISIBLE);
            pullDownClose.setVisibility(View.GONE);
            LogUtil.e("", "supportFunMark: " + supportFunMark);
        } else {
            pullDownOpen.setVisibility(View.GONE);
            pullDownClose.setVisibility(View.VISIBLE);
        }

        // 配置按键的单选监听事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int checedId)
            {
                switch (checedId)
                {
                    case R.id.ten_rb:
                        tenRb.setChecked(true);
                        pirState = 3;
                        stayTv.setText("10s");
                        stayTv.setText(R.string.low);
                        cameraDevice.setPirState(pirState);
                        break;
                    case R.id.five_rb:
                        fiveRb.setChecked(true);
                        pirState = 2;
                        stayTv.setText("5s");
                        stayTv.setText(R.string.middle);
                        cameraDevice.setPirState(pirState);
                        break;
                    case R.id.one_rb:
                        oneRb.setChecked(true);
                        pirState = 1;
                        stayTv.setText("1s");
                        stayTv.setText(R.string.high);
                        cameraDevice.setPirState(pirState);
                        break;
                    default:
                        tenRb.setChecked(true);
                        pirState = 3;
                        stayTv.setText("10s");
                        stayTv.setText(R.string.low);
                        cameraDevice.setPirState(pirState);
                }
            }
        });

        // Toggles PIR detection. Going from off to on restores the record's level, or 1 if none is
        // stored. Going from on to off asks for confirmation when mRecordMode is 0 and otherwise
        // switches off at once.
        smartBodyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( pirState == 0) {
                    LogUtil.e("pirState  0"  + pirState);
                    smartBodyOpen.setVisibility(View.VISIBLE);
                    smartBodyClose.setVisibility(View.GONE);
                    pirLayout.setVisibility(View.VISIBLE);

                    // Read back from the record. Switching off here writes 0 to both the field and
                    // the record, so after that this is 0 and the level restarts at 1 (high).
                    pirState = cameraDevice.getPirState();
                    if (pirState <= 0) {
                        pirState =1;
                    }
                    stayTv.setText("10s");
                    cameraDevice.setPirState(pirState);
                    oneRb.setChecked(true);
                    if (pirState == 1) {
                        stayTv.setText(R.string.high);
                    } else if (pirState == 2) {
                        stayTv.setText(R.string.middle);
                    } else if (pirState == 3) {
                        stayTv.setText(R.string.low);
                    }

                    // The plan entry reappears with PIR only when the device supports it (bit 18),
                    // regardless of the tamper state.
                    if (Utils.checkBitData(supportFunMark, 18)) {
                        mCustomDectionPlanTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    LogUtil.e("mRecordMode: " + mRecordMode);
                    // Only mode 0 gets the confirmation dialog; -1 (no extra) and any other value
                    // fall through to the direct switch-off below.
                    if (mRecordMode >= 0) {
                        if (mRecordMode == 0) {
                            DialogUtils.getInstance().showAskDialog(SmartBodyDefiActivity.this, getString(R.string.remind) , getString(R.string.close_md_tip), new DialogUtils.DialogNewCallback() {
                                @Override
                                public void exectEvent() {
                                    smartBodyOpen.setVisibility(View.GONE);
                                    smartBodyClose.setVisibility(View.VISIBLE);
                                    pirState = 0;
                                    cameraDevice.setPirState(pirState);
                                    pirLayout.setVisibility(View.GONE);
                                    LogUtil.e("stayLayout.visibility" + stayLayout.getVisibility() + radioGroup.getVisibility());

                                    if (Utils.checkBitData(supportFunMark, 18)) {
                                        mCustomDectionPlanTv.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void exectCancel() {

                                }
                            });
                            // Returning here leaves PIR on until the dialog's confirm callback
                            // runs; cancelling changes nothing.
                            return;
                        }
                    }

                    // Same steps as the dialog's confirm callback, run at once when no
                    // confirmation is needed.
                    LogUtil.e("pirState = " + pirState);
                    smartBodyOpen.setVisibility(View.GONE);
                    smartBodyClose.setVisibility(View.VISIBLE);
                    pirState = 0;
                    cameraDevice.setPirState(pirState);
                    pirLayout.setVisibility(View.GONE);
                    LogUtil.e("stayLayout.visibility" + stayLayout.getVisibility() + radioGroup.getVisibility());
                    if (Utils.checkBitData(supportFunMark, 18)) {
                        mCustomDectionPlanTv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the rows that keep the activity as their listener; smartBodyLayout taps never
        // reach here because initData replaces its listener.
        switch (v.getId()) {
            case R.id.auto_alarm_layout://自动报警

                startActivity(new Intent());

                break;
            case R.id.alarm_mode_layout://报警模式
                // The current label is sent so AlarmModeActivity can show it, and request code 0
                // brings the chosen mode back into alarmModeTv.
                Intent intent = new Intent(this,AlarmModeActivity.class);
                intent.putExtra("alarm_mode",alarmModeTv.getText().toString());
                startActivityForResult(intent,0);
                break;
            case R.id.catch_pic_layout:
                // Request code 1 routes the returned "catch_num" string into catchNumTv in
                // onActivityResult.
                Intent intentCatch = new Intent(this,CatchNumActivity.class);
                startActivityForResult(intentCatch,1);
                break;
            case R.id.smart_body_settings_finish://完成设置
                finish();
                break;
            case R.id.pull_down_layout://拉幕检测
                // Switching tamper off is refused while mRecordMode is 0: a dialog is shown and
                // the method returns with nothing changed. Other modes, including -1, switch it
                // off.
                if (tamperState == 1) {
                    LogUtil.e("mRecordMode: " + mRecordMode);
                    if (mRecordMode >= 0) {
                        if (mRecordMode == 0) {
                            DialogUtils.getInstance().showDialog(SmartBodyDefiActivity.this, "\u4e8b\u4ef6\u6a21\u5f0f\uff0c\u4e0d\u4f1a\u5524\u9192\u8bbe\u5907\u8fdb\u884c\u81ea\u52a8\u5f55\u50cf\u529f\u80fd\uff0c\u5931\u53bb\u4ea7\u54c1\u6838\u5fc3\u7684\u5f55\u50cf\u529f\u80fd\u3002\u5728\u4e8b\u4ef6\u6a21\u5f0f\u4e0b\uff0c\u5e94\u4e0d\u53ef\u5173\u95ed\u79fb\u52a8\u4fa6\u6d4b", new DialogUtils.DialogCallback() {
                                @Override
                                public void exectEvent() {

                                }
                            });
                            return;
                        }
                    }
                    pullDownOpen.setVisibility(View.GONE);
                    pullDownClose.setVisibility(View.VISIBLE);
                    // Turning the tamper switch off leaves the custom plan entry as the PIR state
                    // decides, as in initData: hidden while PIR is off.
                    tamperState = 0;
                    cameraDevice.setTamperState(tamperState);

                    if (Utils.checkBitData(supportFunMark, 18)) {
                        mCustomDectionPlanTv.setVisibility(pirState == 0 ? View.GONE : View.VISIBLE);
                    }
                } else {
                    // Switching tamper on hides the custom plan entry whenever bit 18 is set,
                    // whatever pirState is, which matches the tamper-on check in initData only
                    // before the PIR override there.
                    pullDownOpen.setVisibility(View.VISIBLE);
                    pullDownClose.setVisibility(View.GONE);
                    tamperState = 1;
                    cameraDevice.setTamperState(tamperState);

                    if (Utils.checkBitData(supportFunMark, 18)) {
                        mCustomDectionPlanTv.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.custom_dection_plan_tv:   //自定义侦测计划
                // Sends the current weekday values, which may already hold an earlier result, and
                // request code 2 returns the edited set to onActivityResult.
                Intent dectionIntent = new Intent(SmartBodyDefiActivity.this, DectionPlanActivity.class);
                dectionIntent.putExtra("sun", sun); //周日
                dectionIntent.putExtra("mon", mon); //周一
                dectionIntent.putExtra("tues", tues); //周二
                dectionIntent.putExtra("wed", wed); //周三
                dectionIntent.putExtra("thur", thur); //周四
                dectionIntent.putExtra("fri", fri); //周五
                dectionIntent.putExtra("sat", sat); //周六
                startActivityForResult(dectionIntent, 2);

                break;

            case R.id.message_rl:
                startActivity(new Intent(SmartBodyDefiActivity.this, MsgSetActivity.class));

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are applied below, so a child closed without that result leaves
        // the fields and labels unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("aaaa requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request codes 0, 1 and 2 match the startActivityForResult calls in onClick for
                // alarm mode, capture count and detection plan.
                case 0:
                    String mode = data.getStringExtra("alarm_mode");
                    alarmModeTv.setText(mode);
                    break;
                case 1:
                    String num = data.getStringExtra("catch_num");
                    catchNumTv.setText(num);
                    break;
                // The weekday values are kept only in these fields and not on cameraDevice; they
                // are passed on the next time the plan screen is opened.
                case 2:
                    sun = data.getIntExtra("sun", 0);
                    mon = data.getIntExtra("mon", 0);
                    tues = data.getIntExtra("tues", 0);
                    wed = data.getIntExtra("wed", 0);
                    thur = data.getIntExtra("thur", 0);
                    fri = data.getIntExtra("fri", 0);
                    sat = data.getIntExtra("sat", 0);

                    LogUtil.e("aaaa sun: " + sun + ", mon: " + mon + ", tues: " + tues + ", wed: " + wed
                            + ", thur: " + thur + ", fri: " + fri + ", sat: " + sat);
                    break;
            }
        }
    }

    /**
     * Saves every toggle made on this screen to the database. Leaving through finish() without
     * pressing back skips this update.
     */
    @Override
    public void onBackPressed() {
        /**更新当前设备*/
        DBManager.getInstance(SmartBodyDefiActivity.this).updateDevice(cameraDevice);

        // Returns the incoming intent unchanged as the result data, so the caller gets back the
        // extras it sent, including "device_id".
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }
}
