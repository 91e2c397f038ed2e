/*
 * Guides the user through a device's setup steps, then hands off to a network-configuration
 * screen. onCreate picks one device from the shared config list using the INDEX extra. An empty
 * device_id extra selects the bleBinding guide list, and a non-empty one selects the binding list.
 * mSetupIndex is the shared cursor: onClick moves it, refreshUI redraws the step whose stepId
 * matches it, and onCheckedChanged stores each step's checkbox state. Once the cursor passes the
 * last step, the transmission mode decides the next screen, with Wi-Fi and location checks before
 * the Wi-Fi flows. Permission results replay the next press, and any activity result is passed
 * back to the caller before this screen finishes.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.AppOpsManagerCompat;

import com.bumptech.glide.Glide;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.DeviceConfigBean;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.DensityUtils;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.NetworkUtils;
import com.dalvevel.tony.smarthouse.util.PermissionUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.lang.reflect.Method;

/**
 * 配网引导页面
 */
public class AutoConfigDeviceGuideActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Its background switches between the normal and gray drawables to follow the checkbox.
     * Pressing it is still accepted when the checkbox is hidden.
     */
    private Button mNextSetupBtn;       // 下一步按钮
    /**
     * Moves mSetupIndex back by one, or closes the screen when pressed on step 0.
     */
    private Button mPreSetupBtn;        // 上一步按钮
    /**
     * Position in CommonUtil's device list, read from the INDEX extra. It is -1 when the extra is
     * absent, which makes onCreate finish.
     */
    private int mIndex = 0;             // 当前设备在列表中的索引
    /**
     * Shows the current step's title in the language chosen by push_lang_value.
     */
    private TextView mTitleTv = null;   // 螢幕最头部标题
    /**
     * refreshUI marks the icon for mSetupIndex as selected and hides the second and third icons
     * when the guide list has fewer entries.
     */
    private ImageView mSetup1Iv  = null;// 第一步圖標控件
    private ImageView mSetup2Iv  = null;// 第二步圖標控件
    private ImageView mSetup3Iv  = null;// 第三步圖標控件
    /**
     * Step cursor, starting at 0. refreshUI matches it against each guide's stepId, while the help
     * press uses it as a list position. It can sit one or more past the last index after the
     * completion branch runs but the screen stays open.
     */
    private int mSetupIndex = 0;        // 設置索引，第幾步，表示不同的索引才能從startGuides列表中拿到數據
    /**
     * Filled by Glide from the current guide's imgUrl on every refreshUI.
     */
    private ImageView mImgUrlIv = null; // 圖片控件
    /**
     * Set once in onCreate and read by every later handler, including the dialog and permission
     * callbacks that run after onClick has returned.
     */
    private DeviceConfigBean.ResultDTO.DevicesDTO mCurDevicesDTO = null; // 當前的設備描述類
    /**
     * Shows the current guide's image text in the chosen language.
     */
    private TextView mGuideTxtTv = null;// 底部文字引導控件
    /**
     * Hidden when the step's radio text is blank. When shown, onClick refuses next until it is
     * ticked.
     */
    private CheckBox mSelectCb   = null;// 選擇按鈕
    /**
     * Shown only when the current guide has help text. Pressing it opens the help URL for the step
     * at position mSetupIndex.
     */
    private TextView mHelpTv     = null;// 问题点这里 按钮控件
    // 记住每一步选择框的状态
    private boolean mSetup1Select = false;
    /**
     * Only steps 0 to 2 have a flag. For any higher mSetupIndex, onCheckedChanged stores nothing
     * and refreshUI restores nothing.
     */
    private boolean mSetup2Select = false;
    private boolean mSetup3Select = false;

    // 请求权限的时间，用于判断系统是否直接拒绝了请求
    private long requesetPermissionTime = 0;
    /**
     * Popup explaining the location request. showRequestLocationPermissionDialog creates it
     * lazily, and it is set back to null when a permission or activity result dismisses it, so the
     * next show builds a new one.
     */
    PopupWindow mShowRequestPermissionPw;
    /**
     * Text view inside that popup. The measured height of its text decides the popup height.
     */
    TextView mRequestContextTv;
    /**
     * Value of the device_id extra. When empty, the bleBinding guides and modes are used;
     * otherwise the binding ones are. The value is also forwarded to the p2p search screens.
     */
    private String uid = null;

    /**
     * Reads the extras, wires the listeners and, for a non-negative index, draws step 0. The
     * listeners are attached before refreshUI runs, so the setChecked call inside refreshUI
     * already reaches onCheckedChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_config_device_guide);
        // Defaults to -1, so a launch without INDEX reaches the finish branch below.
        mIndex = getIntent().getIntExtra("INDEX", -1);
        uid = getIntent().getStringExtra("device_id");

        // 关闭当前画面
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleTv      = findViewById(R.id.title_tv);
        mSetup1Iv     = findViewById(R.id.setup1_iv);
        mSetup2Iv     = findViewById(R.id.setup2_iv);
        mSetup3Iv     = findViewById(R.id.setup3_iv);
        mImgUrlIv     = findViewById(R.id.guide_url_iv);
        mGuideTxtTv   = findViewById(R.id.guide_txt_tv);
        mSelectCb     = findViewById(R.id.select_cb);
        mPreSetupBtn  = findViewById(R.id.pre_setup_btn);
        mNextSetupBtn = findViewById(R.id.next_setup_btn);
        mHelpTv       = findViewById(R.id.help_tv);

        // The activity handles all three clicks itself, and onClick tells them apart by view id.
        mPreSetupBtn.setOnClickListener(this);
        mNextSetupBtn.setOnClickListener(this);
        mHelpTv.setOnClickListener(this);
        mSelectCb.setOnCheckedChangeListener(this);
        mSelectCb.cancelLongPress();

        if (mIndex >= 0) {
            // Looks the device up in the config list held by CommonUtil. The list must hold at
            // least mIndex + 1 entries.
            mCurDevicesDTO = CommonUtil.getDeviceConfigBean().result().devices().get(mIndex);
            // On a null entry, onCreate returns without calling refreshUI and without finishing,
            // so the layout keeps its unfilled state.
            if (mCurDevicesDTO == null) {
                return;
            }
            LogUtil.e("mCurDevicesDTO: " + mCurDevicesDTO.bleBinding() +
                    ", mIndex: " + mIndex + ", devices: " + CommonUtil.getDeviceConfigBean().result().devices());
            // Stores the chosen device in a static field of Utils, where screens started later can
            // read it without an intent extra.
            Utils.gConfigNetDeviceInfo = mCurDevicesDTO;
            refreshUI();
        }
        else {
            // A negative INDEX closes the screen before anything is drawn.
            finish();
            return;
        }
    }

    /** 记录当前步骤选择框的状态并更新下一步按钮
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs both for user taps and for the setChecked call in refreshUI. In the second case it
        // writes back the value refreshUI has just restored. The flag is chosen by mSetupIndex, so
        // the cursor must already point at the shown step when the box changes.
        if(mSetupIndex == 0) {
            mSetup1Select = isChecked;
        }
        else if(mSetupIndex == 1) {
            mSetup2Select = isChecked;
        }
        else if(mSetupIndex == 2) {
            mSetup3Select = isChecked;
        }
        // The next button's look follows the checkbox, but the press itself is gated by
        // isChecked() in onClick while the checkbox is shown.
        mNextSetupBtn.setBackgroundResource(isChecked ? R.drawable.selector_btn_login : R.drawable.selector_btn_gray_login);
    }

    /**
     * 根据当前步骤刷新界面
     */
    public void refreshUI() {
        // Redraws the screen for mSetupIndex from one of two guide lists that fill the same views:
        // bleBinding when uid is empty, binding otherwise. Each text comes from a per-language
        // object, and the field is picked by the string resource push_lang_value, "1" to "10". Any
        // other value keeps the cn text. If bleBinding is missing, an error toast is shown and the
        // screen closes.
        if (uid.isEmpty()) { // uid為空時使用bleBinding的引导
            DeviceConfigBean.ResultDTO.DevicesDTO.BleBindingDTO.StartGuidesDTO sgdto = null;
            if (mCurDevicesDTO.bleBinding() == null) {
                LogUtil.e("bleBinding is null, device config may be outdated");
                Toast.makeText(AutoConfigDeviceGuideActivity.this, R.string.device_config_error, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            LogUtil.e("mCurDevicesDTO: " + mCurDevicesDTO.toString() + ", mCurDevicesDTO.ble_binding(): " +mCurDevicesDTO.bleBinding());
            // Linear search for the guide whose stepId equals mSetupIndex. sgdto is reset to null
            // after each miss, so it is non-null after the loop only when a match was found. For
            // example, with stepIds 0, 1, 2 and mSetupIndex 1, the loop stops at i = 1.
            for (int i = 0; i < mCurDevicesDTO.bleBinding().startGuides().size(); i++) {
                sgdto = mCurDevicesDTO.bleBinding().startGuides().get(i);
                if (sgdto.stepId() == mSetupIndex) {
                    break;
                }
                sgdto = null;
            }
            LogUtil.e("mSetupIndex: " + mSetupIndex + ", sgdto: " +sgdto);
            // Starts from the cn text and replaces it only when push_lang_value matches a code.
            // The same chain repeats below for the image text, checkbox text and help text.
            String sgtitle = sgdto.title().cn();
            if (getString(R.string.push_lang_value).equals("1")) {
                sgtitle = sgdto.title().en();
            } else  if (getString(R.string.push_lang_value).equals("2")) {
                sgtitle = sgdto.title().tc();
            } else if (getString(R.string.push_lang_value).equals("3")) {
                sgtitle = sgdto.title().kr();
            } else if (getString(R.string.push_lang_value).equals("4")) {
                sgtitle = sgdto.title().fr();
            } else if (getString(R.string.push_lang_value).equals("5")) {
                sgtitle = sgdto.title().thai();
            } else if (getString(R.string.push_lang_value).equals("6")) {
                sgtitle = sgdto.title().jp();
            } else if (getString(R.string.push_lang_value).equals("7")) {
                sgtitle = sgdto.title().ru();
            } else if (getString(R.string.push_lang_value).equals("8")) {
                sgtitle = sgdto.title().esp();
            } else if (getString(R.string.push_lang_value).equals("9")) {
                sgtitle = sgdto.title().getId();
            } else if (getString(R.string.push_lang_value).equals("10")) {
                sgtitle = sgdto.title().getDa();
            }
            // The title changes on every step, because each guide carries its own title.
            mTitleTv.setText(sgtitle); // 螢幕最头部标题
            // 圖標
            mSetup1Iv.setSelected(mSetupIndex == 0);
            mSetup2Iv.setSelected(mSetupIndex == 1);
            mSetup3Iv.setSelected(mSetupIndex == 2);

            // Icons are set to GONE here and never made visible again in this class. With two
            // guides, the third icon is hidden and the second stays.
            if (mCurDevicesDTO.bleBinding().startGuides().size() < 2) { // 如果配網的步驟沒有兩步,就隱藏第二個圖標
                mSetup2Iv.setVisibility(View.GONE);
            }
            if (mCurDevicesDTO.bleBinding().startGuides().size() < 3) { // 如果配網的步驟沒有三步,就隱藏第三個圖標
                mSetup3Iv.setVisibility(View.GONE);
            }

            LogUtil.e("sgdto.imgUrl(): " + sgdto.imgUrl() + ", sgdto.imgText().cn(): " + sgdto.imgText().cn());
            // Glide loads the image asynchronously into the view, so the texts below are set
            // before the picture appears.
            Glide.with(this).load(sgdto.imgUrl()).into(mImgUrlIv); // 利用glide展示圖片
            // 引导文字,設置給控件
            String imgtxt = sgdto.imgText().cn();
            if (getString(R.string.push_lang_value).equals("1")) { // 英语
                imgtxt = sgdto.imgText().en();
            } else if (getString(R.string.push_lang_value).equals("2")) { // 繁体中文
                imgtxt = sgdto.imgText().tc();
            } else if (getString(R.string.push_lang_value).equals("3")) { // 韩语
                imgtxt = sgdto.imgText().kr();
            } else if (getString(R.string.push_lang_value).equals("4")) { // 法语
                imgtxt = sgdto.imgText().fr();
            } else if (getString(R.string.push_lang_value).equals("5")) { // 泰语
                imgtxt = sgdto.imgText().thai();
            } else if (getString(R.string.push_lang_value).equals("6")) { // 日语
                imgtxt = sgdto.imgText().jp();
            } else if (getString(R.string.push_lang_value).equals("7")) { // 俄语
                imgtxt = sgdto.imgText().ru();
            } else if (getString(R.string.push_lang_value).equals("8")) { // 西班牙语
                imgtxt = sgdto.imgText().esp();
            } else if (getString(R.string.push_lang_value).equals("9")) { // 印尼文
                imgtxt = sgdto.imgText().getId();
            } else if (getString(R.string.push_lang_value).equals("10")) { // 丹麦
                imgtxt = sgdto.imgText().getDa();
            }
            mGuideTxtTv.setText(imgtxt);

            // radio指選擇框的文字內容,設置給控件(沒有就隱藏)
            String radiotxt = sgdto.radio().cn();
            if (getString(R.string.push_lang_value).equals("1")) { // 英语
                radiotxt = sgdto.radio().en();
            } else if (getString(R.string.push_lang_value).equals("2")) { // 繁体中文
                radiotxt = sgdto.radio().tc();
            } else if (getString(R.string.push_lang_value).equals("3")) { // 韩语
                radiotxt = sgdto.radio().kr();
            } else if (getString(R.string.push_lang_value).equals("4")) { // 法语
                radiotxt = sgdto.radio().fr();
            } else if (getString(R.string.push_lang_value).equals("5")) { // 泰语
                radiotxt = sgdto.radio().thai();
            } else if (getString(R.string.push_lang_value).equals("6")) { // 日语
                radiotxt = sgdto.radio().jp();
            } else if (getString(R.string.push_lang_value).equals("7")) { // 俄语
                radiotxt = sgdto.radio().ru();
            } else if (getString(R.string.push_lang_value).equals("8")) { // 西班牙语
                radiotxt = sgdto.radio().esp();
            } else if (getString(R.string.push_lang_value).equals("9")) { // 印尼文
                radiotxt = sgdto.radio().getId();
            } else if (getString(R.string.push_lang_value).equals("10")) { // 丹麦
                radiotxt = sgdto.radio().getDa();
            }
            // Radio text made only of whitespace counts as blank. The visibility set here is read
            // by the checkbox block at the end of this branch and by the next-press check in
            // onClick.
            if (radiotxt.trim().length() != 0) {
                mSelectCb.setText(radiotxt);
                mSelectCb.setVisibility(View.VISIBLE);
            }
            else {
                // A hidden checkbox keeps whatever checked state it had. The gray background
                // changes only the look, since onClick lets next through while the box is hidden.
                mSelectCb.setVisibility(View.GONE);
                mNextSetupBtn.setBackgroundResource(R.drawable.selector_btn_gray_login);
            }

            // 如果help也沒有,那麽也隱藏(沒有就隱藏)
            if (sgdto.help() != null && sgdto.help().text() != null) {
                // Runs only when both help and its text exist. The help URL itself is resolved
                // separately when the link is pressed.
                String guidehelp = sgdto.help().text().cn();
                if (getString(R.string.push_lang_value).equals("1")) { // 英语
                    guidehelp = sgdto.help().text().en();
                } else if (getString(R.string.push_lang_value).equals("2")) { // 繁体中文
                    guidehelp = sgdto.help().text().tc();
                } else if (getString(R.string.push_lang_value).equals("3")) { // 韩语
                    guidehelp = sgdto.help().text().kr();
                } else if (getString(R.string.push_lang_value).equals("4")) { // 法语
                    guidehelp = sgdto.help().text().fr();
                } else if (getString(R.string.push_lang_value).equals("5")) { // 泰语
                    guidehelp = sgdto.help().text().thai();
                } else if (getString(R.string.push_lang_value).equals("6")) { // 日语
                    guidehelp = sgdto.help().text().jp();
                } else if (getString(R.string.push_lang_value).equals("7")) { // 俄语
                    guidehelp = sgdto.help().text().ru();
                } else if (getString(R.string.push_lang_value).equals("8")) { // 西班牙语
                    guidehelp = sgdto.help().text().esp();
                } else if (getString(R.string.push_lang_value).equals("9")) { // 印尼文
                    guidehelp = sgdto.help().text().getId();
                } else if (getString(R.string.push_lang_value).equals("10")) { // 丹麦
                    guidehelp = sgdto.help().text().getDa();
                }
                // Visibility is set on every redraw, so a step without help hides a link shown for
                // the previous step.
                mHelpTv.setVisibility(View.VISIBLE);
                mHelpTv.setText(guidehelp);
            }
            else {
                mHelpTv.setVisibility(View.GONE);
            }

            // 如果此時有選擇框就要處理選擇框
            if (mSelectCb.getVisibility() == View.VISIBLE) {
                // Restores the remembered tick for this step, replacing the state left from the
                // step shown before. For example, ticking step 0, pressing next and then previous
                // restores mSetup1Select = true and the normal button look.
                if (mSetupIndex == 0) {
                    mSelectCb.setChecked(mSetup1Select);
                }
                else if (mSetupIndex == 1) {
                    mSelectCb.setChecked(mSetup2Select);
                }
                else if (mSetupIndex == 2) {
                    mSelectCb.setChecked(mSetup3Select);
                }
                // Recomputes the look from the restored state, because setChecked fires
                // onCheckedChanged only when the state actually changes.
                mNextSetupBtn.setBackgroundResource(mSelectCb.isChecked() ? R.drawable.selector_btn_login : R.drawable.selector_btn_gray_login);
            }
        }
        else {
            DeviceConfigBean.ResultDTO.DevicesDTO.BindingDTO.StartGuidesDTO sgdto = null;
            // Same stepId search as in the bleBinding branch, run over binding's guides.
            for (int i = 0; i < mCurDevicesDTO.binding().startGuides().size(); i++) {
                sgdto = mCurDevicesDTO.binding().startGuides().get(i);
                if (sgdto.stepId() == mSetupIndex) {
                    break;
                }
                sgdto = null;
            }
            LogUtil.e("mSetupIndex: " + mSetupIndex + ", sgdto: " +sgdto);
            // Same language chain as above. Every text on this path comes from binding's guide
            // instead of bleBinding's.
            String sgtitle = sgdto.title().cn();
            if (getString(R.string.push_lang_value).equals("1")) {
                sgtitle = sgdto.title().en();
            } else  if (getString(R.string.push_lang_value).equals("2")) {
                sgtitle = sgdto.title().tc();
            } else if (getString(R.string.push_lang_value).equals("3")) {
                sgtitle = sgdto.title().kr();
            } else if (getString(R.string.push_lang_value).equals("4")) {
                sgtitle = sgdto.title().fr();
            } else if (getString(R.string.push_lang_value).equals("5")) {
                sgtitle = sgdto.title().thai();
            } else if (getString(R.string.push_lang_value).equals("6")) {
                sgtitle = sgdto.title().jp();
            } else if (getString(R.string.push_lang_value).equals("7")) {
                sgtitle = sgdto.title().ru();
            } else if (getString(R.string.push_lang_value).equals("8")) {
                sgtitle = sgdto.title().esp();
            } else if (getString(R.string.push_lang_value).equals("9")) {
                sgtitle = sgdto.title().getId();
            } else if (getString(R.string.push_lang_value).equals("10")) {
                sgtitle = sgdto.title().getDa();
            }
            mTitleTv.setText(sgtitle); // 螢幕最头部标题
            // 圖標
            mSetup1Iv.setSelected(mSetupIndex == 0);
            mSetup2Iv.setSelected(mSetupIndex == 1);
            mSetup3Iv.setSelected(mSetupIndex == 2);

            if (mCurDevicesDTO.binding().startGuides().size() < 2) { // 如果配網的步驟沒有兩步,就隱藏第二個圖標
                mSetup2Iv.setVisibility(View.GONE);
            }
            if (mCurDevicesDTO.binding().startGuides().size() < 3) { // 如果配網的步驟沒有三步,就隱藏第三個圖標
                mSetup3Iv.setVisibility(View.GONE);
            }

            LogUtil.e("sgdto.imgUrl(): " + sgdto.imgUrl() + ", sgdto.imgText().cn(): " + sgdto.imgText().cn());
            Glide.with(this).load(sgdto.imgUrl()).into(mImgUrlIv); // 利用glide展示圖片
            // 引导文字,設置給控件
            String imgtxt = sgdto.imgText().cn();
            if (getString(R.string.push_lang_value).equals("1")) { // 英语
                imgtxt = sgdto.imgText().en();
            } else if (getString(R.string.push_lang_value).equals("2")) { // 繁体中文
                imgtxt = sgdto.imgText().tc();
            } else if (getString(R.string.push_lang_value).equals("3")) { // 韩语
                imgtxt = sgdto.imgText().kr();
            } else if (getString(R.string.push_lang_value).equals("4")) { // 法语
                imgtxt = sgdto.imgText().fr();
            } else if (getString(R.string.push_lang_value).equals("5")) { // 泰语
                imgtxt = sgdto.imgText().thai();
            } else if (getString(R.string.push_lang_value).equals("6")) { // 日语
                imgtxt = sgdto.imgText().jp();
            } else if (getString(R.string.push_lang_value).equals("7")) { // 俄语
                imgtxt = sgdto.imgText().ru();
            } else if (getString(R.string.push_lang_value).equals("8")) { // 西班牙语
                imgtxt = sgdto.imgText().esp();
            } else if (getString(R.string.push_lang_value).equals("9")) { // 印尼文
                imgtxt = sgdto.imgText().getId();
            } else if (getString(R.string.push_lang_value).equals("10")) { // 丹麦
                imgtxt = sgdto.imgText().getDa();
            }
            mGuideTxtTv.setText(imgtxt);
            // radio指選擇框的文字內容,設置給控件(沒有就隱藏)
            String radiotxt = sgdto.radio().cn();
            if (getString(R.string.push_lang_value).equals("1")) { // 英语
                radiotxt = sgdto.radio().en();
            } else if (getString(R.string.push_lang_value).equals("2")) { // 繁体中文
                radiotxt = sgdto.radio().tc();
            } else if (getString(R.string.push_lang_value).equals("3")) { // 韩语
                radiotxt = sgdto.radio().kr();
            } else if (getString(R.string.push_lang_value).equals("4")) { // 法语
                radiotxt = sgdto.radio().fr();
            } else if (getString(R.string.push_lang_value).equals("5")) { // 泰语
                radiotxt = sgdto.radio().thai();
            } else if (getString(R.string.push_lang_value).equals("6")) { // 日语
                radiotxt = sgdto.radio().jp();
            } else if (getString(R.string.push_lang_value).equals("7")) { // 俄语
                radiotxt = sgdto.radio().ru();
            } else if (getString(R.string.push_lang_value).equals("8")) { // 西班牙语
                radiotxt = sgdto.radio().esp();
            } else if (getString(R.string.push_lang_value).equals("9")) { // 印尼文
                radiotxt = sgdto.radio().getId();
            } else if (getString(R.string.push_lang_value).equals("10")) { // 丹麦
                radiotxt = sgdto.radio().getDa();
            }
            // Same blank test as in the bleBinding branch. The checkbox block at the end of this
            // branch depends on the visibility set here.
            if (radiotxt.trim().length() != 0) {
                mSelectCb.setText(radiotxt);
                mSelectCb.setVisibility(View.VISIBLE);
            }
            else { // 没有选择框时，将下一步的按钮设置为灰色
                mSelectCb.setVisibility(View.GONE);
                mNextSetupBtn.setBackgroundResource(R.drawable.selector_btn_gray_login);

            }

            // 如果help也沒有,那麽也隱藏(沒有就隱藏)
            if (sgdto.help() != null && sgdto.help().text() != null) {
                // Help text uses the same language chain. The link is shown only when both help
                // and its text exist.
                String guidehelp = sgdto.help().text().cn();
                if (getString(R.string.push_lang_value).equals("1")) { // 英语
                    guidehelp = sgdto.help().text().en();
                } else if (getString(R.string.push_lang_value).equals("2")) { // 繁体中文
                    guidehelp = sgdto.help().text().tc();
                } else if (getString(R.string.push_lang_value).equals("3")) { // 韩语
                    guidehelp = sgdto.help().text().kr();
                } else if (getString(R.string.push_lang_value).equals("4")) { // 法语
                    guidehelp = sgdto.help().text().fr();
                } else if (getString(R.string.push_lang_value).equals("5")) { // 泰语
                    guidehelp = sgdto.help().text().thai();
                } else if (getString(R.string.push_lang_value).equals("6")) { // 日语
                    guidehelp = sgdto.help().text().jp();
                } else if (getString(R.string.push_lang_value).equals("7")) { // 俄语
                    guidehelp = sgdto.help().text().ru();
                } else if (getString(R.string.push_lang_value).equals("8")) { // 西班牙语
                    guidehelp = sgdto.help().text().esp();
                } else if (getString(R.string.push_lang_value).equals("9")) { // 印尼文
                    guidehelp = sgdto.help().text().getId();
                } else if (getString(R.string.push_lang_value).equals("10")) { // 丹麦
                    guidehelp = sgdto.help().text().getDa();
                }
                mHelpTv.setVisibility(View.VISIBLE);
                mHelpTv.setText(guidehelp);
            }
            else {
                mHelpTv.setVisibility(View.GONE);
            }

            // 如果此時有選擇框就要處理選擇框
            if (mSelectCb.getVisibility() == View.VISIBLE) {
                // Restores this step's remembered tick, as in the bleBinding branch.
                if (mSetupIndex == 0) {
                    mSelectCb.setChecked(mSetup1Select);
                }
                else if (mSetupIndex == 1) {
                    mSelectCb.setChecked(mSetup2Select);
                }
                else if (mSetupIndex == 2) {
                    mSelectCb.setChecked(mSetup3Select);
                }
                mNextSetupBtn.setBackgroundResource(mSelectCb.isChecked() ? R.drawable.selector_btn_login : R.drawable.selector_btn_gray_login);
            }
        }
    }

    /**
       比较两个版本号的大小
        1. 比较版本号的大小前，首相需要比较出版本号的位数，将两个版本号调整为相同的位数。
        2. 比较相同位数版本号对应值的大小，并返回
       * @param a
       * @param b
       * @return 版本号a大于b，则返回-1；
                 版本号a小于b，则返回1；
                 版本号a等于b，则返回0；
                 格式不正确，则返回-2；
       */
    public static int compareVersions(String a, String b) {
        // The result sign is reversed from a usual comparator: -1 when a is newer, 1 when b is
        // newer, 0 when equal, and -2 for a bad format. Callers test compareVersions(threshold,
        // systemVersion) >= 0 to mean "system version is at least threshold". For example, ("8.0",
        // "10") compares 8 with 10 and returns 1, and ("9.0", "8.1") returns -1 at the first part.
        int res = 0;

        // Surrounding spaces are trimmed away and do not count as a format error. A null argument
        // throws here.
        String a1 = a.trim();
        String b1 = b.trim();

        // Accepts digit groups joined by single dots, such as "10" or "9.0.1". Inputs like "9.",
        // ".9", "9.0-beta" and "" fail and give -2, which every >= 0 test in this class treats as
        // an older system.
        String pat1 = "[0-9]+(\\.[0-9]+)*";	//只能输入数字和小数点

        if(a1.matches(pat1) && b1.matches(pat1)) {
            String[] va1 = a1.split("\\.");	//注意此处为正则匹配，不能用"."；
            String[] va2 = b1.split("\\.");
            // Loops up to the longer length so that the extra tail of the longer version is also
            // examined.
            int len = va1.length;
            if(len < va2.length) {
                len = va2.length;
            }
            for(int i = 0; i < len; i++) {
                // While both versions still have a part at position i, the first unequal pair
                // decides the result.
                if(i < va1.length && i < va2.length) {
                    // Each part is parsed as an int, so a part too large for int throws
                    // NumberFormatException instead of returning -2. Leading zeros disappear in
                    // parsing, so "08" equals "8".
                    int d1 = Integer.parseInt(va1[i]);
                    int d2 = Integer.parseInt(va2[i]);
                    if(d1 > d2) {
                        return -1;
                    }
                    else if (d1 < d2){
                        return 1;
                    }
                }
                else if (va1.length > va2.length){
                    // Past the shorter length, any non-zero part left in the longer version
                    // decides. For example, ("9.0.1", "9.0") finds 1 > 0 and returns -1, while
                    // ("9.0", "9") finds only 0 and breaks with 0.
                    for(int j = i; j < va1.length; j++) {
                        int d = Integer.parseInt(va1[j]);
                        if(d > 0) {
                            return -1;
                        }
                    }
                    break;//这里决定了【1.0】和【1】是相同版本
                }
                else if (va1.length < va2.length){
                    // Mirror of the loop above for a longer b. For example, ("8", "8.0.2") returns
                    // 1.
                    for(int j = i; j < va2.length; j++) {
                        int d = Integer.parseInt(va2[j]);
                        if(d > 0) {
                            return 1;
                        }
                    }
                    break;//这里决定了【1】和【1.0】是相同版本
                }
            }
        }
        else {
            res = -2;
        }
        // Stays 0 only when every compared pair matched and any leftover tail was all zeros.
        return res;
    }

    /**
     * @param checkOpValue:AppOpsManager.OPSTR_COARSE_LOCATION / AppOpsManager.OPSTR_FINE_LOCATION
     * @return
     */
    public static int checkOp(Context context, int op, String checkOpValue) {
        // Looks up a method checkOp(int, int, String) on the AppOpsManager's runtime class by
        // reflection and calls it with the numeric op, the calling uid and this package. Any
        // exception falls back to AppOpsManagerCompat.noteOp with the string op name and the app's
        // own uid. This includes a missing method, a null result or a result that is not an
        // Integer. Both paths return an AppOpsManager mode. In this class the result is only
        // logged.
        Object object = context.getSystemService(Context.APP_OPS_SERVICE);
        Class c = object.getClass();
        try {
            // Parameter types for getDeclaredMethod, in the order int op, int uid, String package.
            Class[] cArg = new Class[3];
            cArg[0] = int.class;
            cArg[1] = int.class;
            cArg[2] = String.class;
            Method lMethod = c.getDeclaredMethod("checkOp", cArg);
            // Called outside a binder transaction, Binder.getCallingUid returns this process's own
            // uid.
            return (Integer) lMethod.invoke(object, op, Binder.getCallingUid(), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            // noteOp records the operation as well as checking it, unlike the reflective check.
            return AppOpsManagerCompat.noteOp(context, checkOpValue, context.getApplicationInfo().uid, context.getPackageName());
        }
    }

    /**
     * Picks the permission set from the system version string in Utils. From 9.0 up it needs Wi-Fi
     * state plus coarse and fine location, from 8.0 up Wi-Fi state plus coarse, and below that
     * Wi-Fi state only. At the first missing entry it requests the whole set with request code 0
     * and returns false; the answer arrives later in onRequestPermissionsResult. It returns true
     * only when every entry of the chosen set is already granted.
     */
    private boolean checkPermission() {
        final String[] WIFI_PERMISSIONS = new String[]{
                Manifest.permission.ACCESS_WIFI_STATE,
        };

        final String[] WIFI_PERMISSIONS8 = new String[]{
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };

        final String[] WIFI_PERMISSIONS9 = new String[]{
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        // A system version that fails compareVersions' format gives -2 in both tests below, so
        // only the Wi-Fi state permission is checked.
        final String systemVersion = Utils.getSystemVersion();
        int result;

        // pms and ret1 feed only the log line below and do not affect the result. The op code 1 is
        // passed as given.
        final int pms = checkOp(this, 1, AppOpsManager.OPSTR_FINE_LOCATION);
        final boolean ret1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        LogUtil.e("checkret: " + pms + ", ret1: " + ret1);

        // With systemVersion "10", compareVersions("9.0", "10") is 1, so the three-permission set
        // applies. With "8.1", the first test gives -1 and the second gives 1, which chooses the
        // two-permission set.
        if (compareVersions("9.0", systemVersion) >= 0) {
            for (int i = 0; i <  WIFI_PERMISSIONS9.length; i++) {
                result = ActivityCompat.checkSelfPermission(this, WIFI_PERMISSIONS9[i]);
                LogUtil.e("result: " + result);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // Returning right after the request means only one request is sent, even when
                    // several entries are missing.
                    ActivityCompat.requestPermissions(this, WIFI_PERMISSIONS9,0);
                    return false;
                }
            }
        }
        else if (compareVersions("8.0", systemVersion) >= 0) {
            for (int i = 0; i <  WIFI_PERMISSIONS8.length; i++) {
                result = ActivityCompat.checkSelfPermission(this, WIFI_PERMISSIONS8[i]);
                LogUtil.e("result: " + result);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, WIFI_PERMISSIONS8, 0);
                    return false;
                }
            }
        }
        else {
            // Below 8.0 the set has one entry, so no loop is needed.
            result = ActivityCompat.checkSelfPermission(this, WIFI_PERMISSIONS[0]);
            LogUtil.e("result: " + result);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, WIFI_PERMISSIONS, 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when the GPS provider itself is enabled. Network-based location does not
     * count.
     */
    private boolean checkGpsIsOpen() {
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // GPS定位是否开启
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            return true;
        } else {
            return false;
        }
    }

    /**处理按鈕事件
     * 上一步 ： 把设置索引减一,已是第一步则关闭页面
     * 下一步 ： CheckBox没有选中时显示一个Toast框；引导步骤走完后按配网方式进入配网页面
     * 帮助 ： 打开帮助网页
     */
    @Override
    public void onClick(View v) {
        // Handles previous, next and help by view id. Next refuses a visible but unticked checkbox
        // and then advances mSetupIndex. While the index is still inside the guide list, it
        // redraws the new step. Once the index reaches the guide count, it starts the
        // configuration screen for the device's transmission mode and returns without redrawing.
        if(v.getId() == R.id.pre_setup_btn) { // 如果点击上一步(修改设置索引,配置界面)
            -- mSetupIndex;
            // From step 0 the decrement gives -1 and the screen closes. After a completion attempt
            // that left the screen open, for example index 3 with three guides, one press goes
            // back to 2 and shows the last step again.
            if(mSetupIndex < 0) { // 如果已经是第一步了
                finish();
                return;
            }
            refreshUI();
        }
        else if(v.getId() == R.id.next_setup_btn) { // 如果点击下一步

            // 先检查checkbox是否有勾选，如果未勾选，将显示一条Toast，禁止下一步。
            // A step whose checkbox is hidden (blank radio text) needs no tick.
            if(mSelectCb.getVisibility() == View.VISIBLE && !mSelectCb.isChecked()) {
                // The toast is the only effect, and mSetupIndex stays unchanged.
                ToastUtils.getInstance().showToast(this, getString(R.string.select_dev_status_tip));
                return;
            }
            // Advanced before the completion test. With three guides, starting at 0, the third
            // press of next (0→1→2→3) reaches completion.
            ++ mSetupIndex;

            // Chooses the same list refreshUI drew from, since both test uid the same way.
            if (uid.isEmpty()) { // uid為空時使用bleBinding的引导
                LogUtil.e("mCurDevicesDTO.bleBinding().startGuides(): " + mCurDevicesDTO.bleBinding().startGuides());
                // Completion uses >= rather than ==. mSetupIndex may already be past the last step
                // after a dialog cancel.
                if (mSetupIndex >= mCurDevicesDTO.bleBinding().startGuides().size()) { // 所有引导步骤已完成
                    // 启动配网界面(蓝牙配网)
                    if (mCurDevicesDTO.bleBinding().transmissionMode().equals("ble")) {
                        // In "ble" mode the device needs a Wi-Fi connection, then location
                        // permission and GPS, before NewConnAutoWifiActivity opens with the
                        // device's 5 GHz support flag.
                        Intent intent = null;
                        NetworkUtils networkUtils = new NetworkUtils(this);
                        if (networkUtils.isWifiConnected()) {
                            // On API 29 and above, the && skips checkPermission and the permission
                            // flow in the else branch always runs. Below 29, a false result also
                            // leads to the else branch, after checkPermission has already sent its
                            // own request with code 0.
                            if (Build.VERSION.SDK_INT < 29
                                    && checkPermission()) {
                                // From system version 8.0 up, with GPS off, a dialog offers
                                // location settings or manual Wi-Fi entry instead of launching
                                // straight away.
                                if (compareVersions("8.0", Utils.getSystemVersion()) >= 0
                                        && !checkGpsIsOpen()) {
                                    // The dialog cannot be cancelled, so the user must pick one of
                                    // the three buttons. The neutral button only closes it,
                                    // leaving mSetupIndex past the last step while the last step
                                    // stays on screen.
                                    new AlertDialog.Builder(this)
                                            .setTitle(R.string.remind)
                                            .setMessage(R.string.Is_the_wifi_name_automatically_obtained)
                                            .setNeutralButton(R.string.cancel,new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            }).setPositiveButton(R.string.Yes_go_to_set, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Opened with startActivity, so no result comes back
                                            // to onActivityResult and the user has to press next
                                            // again after returning.
                                            Intent intent = new Intent(
                                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton(R.string.No_fill_in_manually, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int whichButton) {
                                            // Same target as the automatic path, plus a manually
                                            // extra of 1. Request code 0 sends its result to
                                            // onActivityResult, which ends this screen.
                                            Intent intent = new Intent(getApplicationContext(), NewConnAutoWifiActivity.class);
                                            intent.putExtra("manually", 1);
                                            intent.putExtra("Support5G", mCurDevicesDTO.bleBinding().support5gWifi());
                                            startActivityForResult(intent, 0);
                                        }
                                    }).setCancelable(false).show();
                                    // Returns so that the automatic launch below does not also run
                                    // while the dialog is open.
                                    return;
                                }

                                // Reached with Wi-Fi connected, permissions granted, and either
                                // GPS on or a system version below 8.0.
                                intent = new Intent(this, NewConnAutoWifiActivity.class); // 進行配網的入口
                                intent.putExtra("Support5G", mCurDevicesDTO.bleBinding().support5gWifi());
                                startActivityForResult(intent, 0);
                            }
                            else {
                                // The two lookups below feed only the log line.
                                final String[] locationRequestPermissions = new String[] {
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                };
                                boolean enableCoarseLocation = PermissionUtils.judgePermission(this, locationRequestPermissions[0]);
                                boolean enableFineLocation = PermissionUtils.judgePermission(this, locationRequestPermissions[1]);
                                LogUtil.e("ACCESS_COARSE_LOCATION: " + enableCoarseLocation
                                        + ", " + enableFineLocation);

                                // PermissionUtils reports through one of three callbacks below:
                                // already granted, denied earlier, or denied with "don't ask
                                // again".
                                PermissionUtils.checkMorePermissions(this, new String[] {
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION,}, new PermissionUtils.PermissionCheckCallBack() {
                                    @Override
                                    public void onHasPermission() {
                                        LogUtil.e("ConnGuideActivity ConnGuideActivity onHasPermission");
                                        // Repeats the GPS dialog of the direct path, since
                                        // granting a permission does not turn GPS on.
                                        if (compareVersions("8.0", Utils.getSystemVersion()) >= 0
                                                && !checkGpsIsOpen()) {
                                            new AlertDialog.Builder(AutoConfigDeviceGuideActivity.this)
                                                    .setTitle(R.string.remind)
                                                    .setMessage(R.string.Is_the_wifi_name_automatically_obtained)
                                                    .setNeutralButton(R.string.cancel,new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            dialog.dismiss();
                                                        }
                                                    }).setPositiveButton(R.string.Yes_go_to_set, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    Intent intent = new Intent(
                                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                    startActivity(intent);
                                                }
                                            }).setNegativeButton(R.string.No_fill_in_manually, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,int whichButton) {
                                                    Intent intent = new Intent(getApplicationContext(), NewConnAutoWifiActivity.class);
                                                    intent.putExtra("manually", 1);
                                                    intent.putExtra("Support5G", mCurDevicesDTO.bleBinding().support5gWifi());
                                                    startActivityForResult(intent, 0);
                                                }
                                            }).setCancelable(false).show();
                                            return;
                                        }
                                        else {
                                            // Reached when GPS is on or the system version is
                                            // below 8.0.
                                            Intent intent = new Intent(AutoConfigDeviceGuideActivity.this, NewConnAutoWifiActivity.class); // 進行配網的入口
                                            intent.putExtra("Support5G", mCurDevicesDTO.bleBinding().support5gWifi());
                                            startActivityForResult(intent, 0);
                                        }
                                    }

                                    // On API 29 and above, the user is sent to the app's settings
                                    // page with a long toast. Below 29, the pair is requested
                                    // again with code 10001.
                                    @Override
                                    public void onUserHasAlreadyTurnedDown(String... permission) {
                                        LogUtil.e("ConnGuideActivity ConnGuideActivity onUserHasAlreadyTurnedDown");
                                        if (Build.VERSION.SDK_INT >= 29) {
                                            ToastUtils.getInstance().showToast(
                                                    AutoConfigDeviceGuideActivity.this,
                                                    R.string.Is_the_wifi_name_automatically_permission,
                                                    5000);
                                            PermissionUtils.toAppSetting(AutoConfigDeviceGuideActivity.this);
                                        }
                                        else {
                                            PermissionUtils.requestMorePermissions(AutoConfigDeviceGuideActivity.this, permission, 10001);
                                        }
                                    }

                                    @Override
                                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                                        LogUtil.e("ConnGuideActivity ConnGuideActivity onUserHasAlreadyTurnedDownAndDontAsk");
                                        // The explanatory popup is shown first.
                                        // onRequestPermissionsResult or onActivityResult dismisses
                                        // it.
                                        showRequestLocationPermissionDialog();
                                        if(Build.VERSION.SDK_INT >= 29) {
                                            // Timestamp for onRequestPermissionsResult, where a
                                            // result within one second of this request sends the
                                            // user to settings.
                                            requesetPermissionTime = System.currentTimeMillis();
                                            PermissionUtils.requestMorePermissions(AutoConfigDeviceGuideActivity.this, permission, 10001);
                                            return;
                                        }
                                        else if(Build.VERSION.SDK_INT < 28) {
                                            // Below API 28, the request is retried only while the
                                            // stored Location_permission value is 0, and the value
                                            // is then set to 1. API 28 skips this and goes
                                            // straight to the rationale check.
                                            if(UserPreferenceUtils.read("Location_permission", 0) == 0) { // 这里只提示一次
                                                PermissionUtils.requestMorePermissions(AutoConfigDeviceGuideActivity.this, permission, 10001);
                                                UserPreferenceUtils.save("Location_permission", 1);
                                                return;
                                            }
                                        }
                                        // When the system would show a rationale, the request is
                                        // repeated. Otherwise the user is sent to the app settings
                                        // page.
                                        if(ActivityCompat.shouldShowRequestPermissionRationale(
                                                AutoConfigDeviceGuideActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                            PermissionUtils.requestMorePermissions(AutoConfigDeviceGuideActivity.this, permission, 10001);
                                        }
                                        else {
                                            ToastUtils.getInstance().showToast(AutoConfigDeviceGuideActivity.this, R.string.Is_the_wifi_name_automatically_permission, 5000);
                                            PermissionUtils.toAppSetting(AutoConfigDeviceGuideActivity.this);
                                        }
                                    }
                                });
                            }
                        }
                        else {
                            // Without Wi-Fi the toast is the only feedback. mSetupIndex stays
                            // advanced, which the >= test above tolerates on the next press.
                            ToastUtils.getInstance().showToast(this, R.string.network_wifi_not_connected, 5000);
                        }
                    }
                    else if (mCurDevicesDTO.bleBinding().transmissionMode().contains("voice") && mCurDevicesDTO.bleBinding().transmissionMode().contains("p2p")) {
                        // 进行声波+p2p配网
                        Intent intent = new Intent(getApplicationContext(), Net4GScanAddSearchActivity.class);
                        // voice+p2p opens Net4GScanAddSearchActivity with the stored username as
                        // wifi_name, a fixed wifi_password, the device_id and VOICE set to true.
                        // The exact "ble" test runs first, so only a mode other than "ble" reaches
                        // this contains check.
                        intent.putExtra("wifi_name", UserPreferenceUtils.read("username", ""));
                        intent.putExtra("wifi_password", "12345678");
                        intent.putExtra("device_id", uid);

                        intent.putExtra("VOICE", true);
                        startActivityForResult(intent, 0);
                    }
                    else if (mCurDevicesDTO.bleBinding().transmissionMode().equals("p2p")) {
                        // Plain p2p mode uses the same extras without VOICE. A mode containing
                        // both words is caught by the branch above first.
                        Intent intent = new Intent(getApplicationContext(), Net4GScanAddSearchActivity.class);
                        intent.putExtra("wifi_name", UserPreferenceUtils.read("username", ""));
                        intent.putExtra("wifi_password", "12345678");
                        intent.putExtra("device_id", uid);
                        startActivityForResult(intent, 0);
                    }
                    else {
                        ToastUtils.getInstance().showToast(this, "not support type: " + mCurDevicesDTO.bleBinding().transmissionMode());
                        // Undoes the advance, so the cursor sits on the last step again and the
                        // next press retries the completion branch.
                        -- mSetupIndex;
                    }
                    // Returns without refreshUI, so the last step stays on screen whether or not
                    // another screen was launched.
                    return;
                }
            }
            else {
                LogUtil.e("mCurDevicesDTO.binding().startGuides(): " + mCurDevicesDTO.binding().startGuides());
                // Same completion handling as the bleBinding branch, except that here "voice" mode
                // takes the Wi-Fi path that "ble" takes there.
                if (mSetupIndex >= mCurDevicesDTO.binding().startGuides().size()) { // 所有引导步骤已完成
                    // An exact "voice" match comes before the contains tests, so "voice" alone
                    // never reaches the voice+p2p branch.
                    if (mCurDevicesDTO.binding().transmissionMode().equals("voice")) {
                        Intent intent = null;
                        NetworkUtils networkUtils = new NetworkUtils(this);
                        if (networkUtils.isWifiConnected()) {
                            if (Build.VERSION.SDK_INT < 29
                                    && checkPermission()) {
                                if (compareVersions("8.0", Utils.getSystemVersion()) >= 0
                                        && !checkGpsIsOpen()) {
                                    new AlertDialog.Builder(this)
                                            .setTitle(R.string.remind)
                                            .setMessage(R.string.Is_the_wifi_name_automatically_obtained)
                                            .setNeutralButton(R.string.cancel,new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            }).setPositiveButton(R.string.Yes_go_to_set, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent intent = new Intent(
                                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton(R.string.No_fill_in_manually, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int whichButton) {
                                            // Here a networkType of "4g" sends manual entry to
                                            // AddSearchActivity, with the stored username and a
                                            // fixed password, instead of NewConnAutoWifiActivity.
                                            if (mCurDevicesDTO.binding().networkType().equals("4g")) {
                                                Intent intent =new Intent(getApplicationContext(), AddSearchActivity.class);
                                                intent.putExtra("wifi_name", UserPreferenceUtils.read("username", ""));
                                                intent.putExtra("wifi_password", "12345678");
                                                startActivityForResult(intent, 0);
                                            }
                                            else {
                                                Intent intent = new Intent(getApplicationContext(), NewConnAutoWifiActivity.class);
                                                intent.putExtra("manually", 1);
                                                intent.putExtra("Support5G", mCurDevicesDTO.binding().support5gWifi());
                                                startActivityForResult(intent, 0);
                                            }
                                        }
                                    }).setCancelable(false).show();
                                    return;
                                }

                                // This direct path opens NewConnAutoWifiActivity without testing
                                // networkType. Only the permission callback below checks for "4g".
                                intent = new Intent(this, NewConnAutoWifiActivity.class); // 進行配網的入口
                                intent.putExtra("Support5G", mCurDevicesDTO.binding().support5gWifi());
                                startActivityForResult(intent, 0);
                            }
                            else { // 如果沒有得到權限
                                final String[] locationRequestPermissions = new String[] {
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                };
                                boolean enableCoarseLocation = PermissionUtils.judgePermission(this, locationRequestPermissions[0]);
                                boolean enableFineLocation = PermissionUtils.judgePermission(this, locationRequestPermissions[1]);
                                LogUtil.e("ACCESS_COARSE_LOCATION: " + enableCoarseLocation
                                        + ", " + enableFineLocation);

                                PermissionUtils.checkMorePermissions(this, new String[] {
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION,}, new PermissionUtils.PermissionCheckCallBack() {
                                    @Override
                                    public void onHasPermission() {
                                        LogUtil.e("ConnGuideActivity ConnGuideActivity onHasPermission");
                                        // Same GPS dialog as the direct path, including the "4g"
                                        // split for manual entry.
                                        if (compareVersions("8.0", Utils.getSystemVersion()) >= 0
                                                && !checkGpsIsOpen()) {
                                            new AlertDialog.Builder(AutoConfigDeviceGuideActivity.this)
                                                    .setTitle(R.string.remind)
                                                    .setMessage(R.string.Is_the_wifi_name_automatically_obtained)
                                                    .setNeutralButton(R.string.cancel,new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            dialog.dismiss();
                                                        }
                                                    }).setPositiveButton(R.string.Yes_go_to_set, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    Intent intent = new Intent(
                                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                    startActivity(intent);
                                                }
                                            }).setNegativeButton(R.string.No_fill_in_manually, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,int whichButton) {
                                                    if (mCurDevicesDTO.binding().networkType().equals("4g")) {
                                                        Intent intent =new Intent(getApplicationContext(), AddSearchActivity.class);
                                                        intent.putExtra("wifi_name", UserPreferenceUtils.read("username", ""));
                                                        intent.putExtra("wifi_password", "12345678");
                                                        startActivityForResult(intent, 0);
                                                    }
                                                    else {
                                                        Intent intent = new Intent(getApplicationContext(), NewConnAutoWifiActivity.class);
                                                        intent.putExtra("manually", 1);
                                                        intent.putExtra("Support5G", mCurDevicesDTO.binding().support5gWifi());
                                                        startActivityForResult(intent, 0);
                                                    }
                                                }
                                            }).setCancelable(false).show();
                                            return;
                                        }
                                        // Once permission is granted and GPS is on or not
                                        // required, "4g" devices go to AddSearchActivity and all
                                        // others to NewConnAutoWifiActivity.
                                        if (mCurDevicesDTO.binding().networkType().equals("4g")) {
                                            Intent intent =new Intent(getApplicationContext(), AddSearchActivity.class);
                                            intent.putExtra("wifi_name", UserPreferenceUtils.read("username", ""));
                                            intent.putExtra("wifi_password", "12345678");
                                            startActivityForResult(intent, 0);
                                        }
                                        else {
                                            Intent intent = new Intent(AutoConfigDeviceGuideActivity.this, NewConnAutoWifiActivity.class); // 進行配網的入口
                                            intent.putExtra("Support5G", mCurDevicesDTO.binding().support5gWifi()); // 是否支援5G
                                            startActivityForResult(intent, 0);
                                        }
                                    }

                                    // Same handling as the bleBinding callback: settings page on
                                    // API 29 and above, a new request with code 10001 below.
                                    @Override
                                    public void onUserHasAlreadyTurnedDown(String... permission) {
                                        LogUtil.e("ConnGuideActivity ConnGuideActivity onUserHasAlreadyTurnedDown");
                                        if (Build.VERSION.SDK_INT >= 29) {
                                            ToastUtils.getInstance().showToast(
                                                    AutoConfigDeviceGuideActivity.this,
                                                    R.string.Is_the_wifi_name_automatically_permission,
                                                    5000);
                                            PermissionUtils.toAppSetting(AutoConfigDeviceGuideActivity.this);
                                        }
                                        else {
                                            PermissionUtils.requestMorePermissions(AutoConfigDeviceGuideActivity.this, permission, 10001);
                                        }
                                    }

                                    @Override
                                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                                        LogUtil.e("ConnGuideActivity ConnGuideActivity onUserHasAlreadyTurnedDownAndDontAsk");
                                        // Same don't-ask handling as the bleBinding callback,
                                        // including the one-second timestamp and the stored
                                        // one-time flag.
                                        showRequestLocationPermissionDialog();
                                        if(Build.VERSION.SDK_INT >= 29) {
                                            requesetPermissionTime = System.currentTimeMillis();
                                            PermissionUtils.requestMorePermissions(AutoConfigDeviceGuideActivity.this, permission, 10001);
                                            return;
                                        }
                                        else if(Build.VERSION.SDK_INT < 28) {
                                            if(UserPreferenceUtils.read("Location_permission", 0) == 0) { // 这里只提示一次
                                                PermissionUtils.requestMorePermissions(AutoConfigDeviceGuideActivity.this, permission, 10001);
                                                UserPreferenceUtils.save("Location_permission", 1);
                                                return;
                                            }
                                        }
                                        if(ActivityCompat.shouldShowRequestPermissionRationale(
                                                AutoConfigDeviceGuideActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                            PermissionUtils.requestMorePermissions(AutoConfigDeviceGuideActivity.this, permission, 10001);
                                        }
                                        else {
                                            ToastUtils.getInstance().showToast(AutoConfigDeviceGuideActivity.this, R.string.Is_the_wifi_name_automatically_permission, 5000);
                                            PermissionUtils.toAppSetting(AutoConfigDeviceGuideActivity.this);
                                        }
                                    }
                                });
                            }
                        }
                        else {
                            // No Wi-Fi: a toast only, with mSetupIndex left advanced.
                            ToastUtils.getInstance().showToast(this, R.string.network_wifi_not_connected, 5000);
                        }
                    }
                    else if (mCurDevicesDTO.binding().transmissionMode().contains("voice") && mCurDevicesDTO.binding().transmissionMode().contains("p2p")) {
                        // 进行声波+p2p配网
                        Intent intent = new Intent(getApplicationContext(), Net4GScanAddSearchActivity.class);
                        // Same voice+p2p launch as the bleBinding branch, with binding's mode
                        // string deciding.
                        intent.putExtra("wifi_name", UserPreferenceUtils.read("username", ""));
                        intent.putExtra("wifi_password", "12345678");
                        intent.putExtra("device_id", uid);

                        intent.putExtra("VOICE", true);
                        startActivityForResult(intent, 0);
                    }
                    else if (mCurDevicesDTO.binding().transmissionMode().equals("p2p")) {
                        Intent intent = new Intent(getApplicationContext(), Net4GScanAddSearchActivity.class);
                        intent.putExtra("wifi_name", UserPreferenceUtils.read("username", ""));
                        intent.putExtra("wifi_password", "12345678");
                        intent.putExtra("device_id", uid);
                        startActivityForResult(intent, 0);
                    }
                    else {
                        ToastUtils.getInstance().showToast(this, "not support type: " + mCurDevicesDTO.binding().transmissionMode());
                        // Puts the cursor back on the last step so the next press tries the
                        // completion branch again.
                        -- mSetupIndex;
                    }
                    return;
                }
            }
            // Reached only when the incremented index is still inside the guide list.
            refreshUI();
        }

        else if(v.getId() == R.id.help_tv) { // 如果是help
            // 帮助按钮是跳转到web界面
            String url = uid.isEmpty() ? mCurDevicesDTO.bleBinding().startGuides().get(mSetupIndex).help().url().cn() : mCurDevicesDTO.binding().startGuides().get(mSetupIndex).help().url().cn();
            // The URL above treats mSetupIndex as a list position, while refreshUI matches stepId,
            // so the two show the same guide only when each guide's stepId equals its position.
            // The language is chosen the same way as in refreshUI.
            if (getString(R.string.push_lang_value).equals("1")) { // 英语
                url = uid.isEmpty() ? mCurDevicesDTO.bleBinding().startGuides().get(mSetupIndex).help().url().en() : mCurDevicesDTO.binding().startGuides().get(mSetupIndex).help().url().en();
            } else if (getString(R.string.push_lang_value).equals("2")) { // 繁体中文
                url = uid.isEmpty() ? mCurDevicesDTO.bleBinding().startGuides().get(mSetupIndex).help().url().tc() : mCurDevicesDTO.binding().startGuides().get(mSetupIndex).help().url().tc();
            } else if (getString(R.string.push_lang_value).equals("3")) { // 韩语
                url = uid.isEmpty() ? mCurDevicesDTO.bleBinding().startGuides().get(mSetupIndex).help().url().kr() : mCurDevicesDTO.binding().startGuides().get(mSetupIndex).help().url().kr();
            } else if (getString(R.string.push_lang_value).equals("4")) { // 法语
                url = uid.isEmpty() ? mCurDevicesDTO.bleBinding().startGuides().get(mSetupIndex).help().url().fr() : mCurDevicesDTO.binding().startGuides().get(mSetupIndex).help().url().fr();
            } else if (getString(R.string.push_lang_value).equals("5")) { // 泰语
                url = uid.isEmpty() ? mCurDevicesDTO.bleBinding().startGuides().get(mSetupIndex).help().url().thai() : mCurDevicesDTO.binding().startGuides().get(mSetupIndex).help().url().thai();
            } else if (getString(R.string.push_lang_value).equals("6")) { // 日语
                url = uid.isEmpty() ? mCurDevicesDTO.bleBinding().startGuides().get(mSetupIndex).help().url().jp() : mCurDevicesDTO.binding().startGuides().get(mSetupIndex).help().url().jp();
            } else if (getString(R.string.push_lang_value).equals("7")) { // 俄语
                url = uid.isEmpty() ? mCurDevicesDTO.bleBinding().startGuides().get(mSetupIndex).help().url().ru() : mCurDevicesDTO.binding().startGuides().get(mSetupIndex).help().url().ru();
            } else if (getString(R.string.push_lang_value).equals("8")) { // 西班牙语
                url = uid.isEmpty() ? mCurDevicesDTO.bleBinding().startGuides().get(mSetupIndex).help().url().esp() : mCurDevicesDTO.binding().startGuides().get(mSetupIndex).help().url().esp();
            } else if (getString(R.string.push_lang_value).equals("9")) { // 印尼文
                url = uid.isEmpty() ? mCurDevicesDTO.bleBinding().startGuides().get(mSetupIndex).help().url().getId() : mCurDevicesDTO.binding().startGuides().get(mSetupIndex).help().url().getId();
            } else if (getString(R.string.push_lang_value).equals("10")) { // 丹麦
                url = uid.isEmpty() ? mCurDevicesDTO.bleBinding().startGuides().get(mSetupIndex).help().url().getDa() : mCurDevicesDTO.binding().startGuides().get(mSetupIndex).help().url().getDa();
            }

            // A null or blank URL does nothing.
            if(url != null && url.trim().length() > 0) { // 有网址时打开该网页,没有就什麽都不做
                // A URL not starting with "http", in any letter case, is ignored as well.
                if(url.toLowerCase().startsWith("http")) {
                    // NotHeardActivity receives message_type help_url and the URL. It is started
                    // without a result, so returning from it does not reach onActivityResult.
                    Intent intent = new Intent(this, NotHeardActivity.class);
                    intent.putExtra("message_type", "help_url");
                    LogUtil.e("help_url: " + url);
                    intent.putExtra("help_url", url);
                    startActivity(intent);
                }
            }
            // Redraws the current step and leaves mSetupIndex and the ticks unchanged.
            refreshUI();
        }
    }

    /**
     * Handles results for request codes 0 and 10001 alike, since requestCode is not read. It
     * closes the explanatory popup and sends the user to settings when the answer came too fast.
     * It replays the next press when every requested permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dismissing fires the popup's listener, which restores window alpha. The field is then
        // cleared so the next show builds a fresh popup.
        if(mShowRequestPermissionPw != null && mShowRequestPermissionPw.isShowing()) {
            mShowRequestPermissionPw.dismiss();
            mShowRequestPermissionPw = null;
        }
        // requesetPermissionTime starts at 0, so before any "don't ask" request the test is 1000
        // >= now and fails. After such a request at time t, a result at t + 400 opens the settings
        // page and one at t + 1500 does not. The timestamp is never cleared, so any later result
        // within that second also opens settings.
        if(requesetPermissionTime + 1000 >= System.currentTimeMillis()) {
            ToastUtils.getInstance().showToast(AutoConfigDeviceGuideActivity.this, R.string.Is_the_wifi_name_automatically_permission, 5000);
            PermissionUtils.toAppSetting(AutoConfigDeviceGuideActivity.this);
        }
        // An empty grantResults counts as not granted. Results {0, -1} also give false, because
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Coarse location is checked again through PermissionUtils. This matters for the request
        // below 8.0, which asks only for Wi-Fi state while the replayed press still needs
        // location.
        if(allGranted && PermissionUtils.checkPermission(AutoConfigDeviceGuideActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Replays the next press once every requested permission is granted. mSetupIndex is
            // stepped back first, so the replay's increment reaches the completion branch again
            // without moving further past the last step.
            -- mSetupIndex;
            // callOnClick runs onClick synchronously. The checkbox still shows the last step, so
            // its tick, if visible, is already set.
            mNextSetupBtn.callOnClick();
        }
    }

    /**
     * Any result from the screens started with request code 0 ends this screen, since requestCode
     * is not checked. Before finishing it closes the popup, logs the String extras, and passes
     * resultCode and data unchanged to the caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mShowRequestPermissionPw != null && mShowRequestPermissionPw.isShowing()) {
            mShowRequestPermissionPw.dismiss();
            mShowRequestPermissionPw = null;
        }
        // A null Intent or null extras skip only the logging. setResult and finish below still
        // run.
        if(data != null) { // 如果回调的Intent为空（不带数据类型）,就不处理
            Bundle b = data.getExtras(); // 獲取返回的数据内容(一个集合)
            if(b != null) { // 如果 集合为空, 就不处理
                for (String key : b.keySet()) {
                    // Only values whose class is exactly String are logged. Other extra types are
                    // skipped.
                    if(b.get(key).getClass() == String.class) {
                        LogUtil.e("ConnGuideActivity Bundle Content", "Key=" + key + ", content=" + b.getString(key));
                    }
                }
            }
        }
        // The caller receives the same result code and Intent that the launched screen returned.
        setResult(resultCode, data);
        finish();
    }

    /**
     * Shows a popup at the top of the content root explaining why location is needed, and dims the
     * window behind it. The popup is built only while mShowRequestPermissionPw is null. Later
     * calls reuse it together with the dismiss listener set when it was built.
     */
    public void showRequestLocationPermissionDialog() {
        // First child of the content frame, used as the anchor for showAtLocation. With
        // Gravity.TOP and zero offsets the popup sits at the top edge.
        View view = ((ViewGroup)(findViewById(android.R.id.content))).getChildAt(0);
        if(mShowRequestPermissionPw == null) {
            //1.加载一个布局文件,布局就是你要显示的内容
            View contentView = View.inflate(this, R.layout.dialog_show_request_permission, null);
            mRequestContextTv = contentView.findViewById(R.id.request_permission_context_tv);
            mRequestContextTv.setText(R.string.need_open_location_permission_get_wifi_info_set_network);
            // The popup height is this measured text height plus 50, passed through dp2px. For
            // example, a measured height of 40 gives dp2px(90). The width is the full screen width
            // in pixels.
            float height = Utils.calculateStringHeight(mRequestContextTv.getText().toString(), mRequestContextTv.getTextSize());
            Log.e("", "context_tv.getTextSize(): " + mRequestContextTv.getTextSize() + ", height: " + height);
            //2.作为一个参数传递给PopupWindow
            int width = getResources().getDisplayMetrics().widthPixels;
            mShowRequestPermissionPw = new PopupWindow(contentView, width, DensityUtils.dp2px(this, height + 50));
            //3.设置一个动画
            mShowRequestPermissionPw.setAnimationStyle(R.style.mypopwindow_anim_style);
            //4.设置一个焦点
            mShowRequestPermissionPw.setFocusable(true);
            mShowRequestPermissionPw.setOutsideTouchable(false);
            //5.设置一个背景
            ColorDrawable colorDrawable = new ColorDrawable(0x30000000);
            // 0x30000000 is black with alpha 0x30 out of 0xFF.
            mShowRequestPermissionPw.setBackgroundDrawable(colorDrawable);
            //设置窗口背景变暗
            backgroundAlpha(AutoConfigDeviceGuideActivity.this,0.5f);

            //6.在顶部显示PopupWindow
            mShowRequestPermissionPw.showAtLocation(view, Gravity.TOP, 0, 0);
            // The listener restores full alpha on dismiss. It is set only when the popup is built,
            // and a reused popup keeps it.
            mShowRequestPermissionPw.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    //当消失的时候把透明度重新设置为1
                    backgroundAlpha(AutoConfigDeviceGuideActivity.this,1f);
                }
            });
        } else {
            // Reuse path: dims the window again and shows the existing popup at the same place.
            backgroundAlpha(AutoConfigDeviceGuideActivity.this,0.5f);
            mShowRequestPermissionPw.showAtLocation(view, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Sets the alpha of the given activity's window and adds FLAG_DIM_BEHIND. setAttributes is
     * needed for the changed params to take effect. The dim flag is not cleared here, even when
     * alpha goes back to 1.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
