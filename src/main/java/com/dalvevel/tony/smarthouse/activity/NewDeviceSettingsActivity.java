/*
 * Device settings menu: it takes the device id and alias from the launching intent, uses the
 * parameter snapshot held in NewP2PVideoActivity's static field, and asks the server whether newer
 * firmware exists. Most rows just open a sub-settings screen. The name row opens a rename dialog
 * that updates the label at once, sends the alias to the server and rolls back through
 * restoreNickName if that fails. Server results come through the HttpResponceCallback methods,
 * keyed on API name, and the upgrade result goes through mHandler to update the version row. On
 * back, the current nickname is returned to the caller as the result.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewBaseSetActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewBatteryInfoMainActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewDeviceInfoActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewMdSetActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewNetworkInfoActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewRecordStroageSetActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewStorageInfoActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewVideoSetActivity;
import com.dalvevel.tony.smarthouse.activity.player.NewP2PVideoActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.DevParamInfo;
import com.dalvevel.tony.smarthouse.bean.NeedUpgradeBean;
import com.dalvevel.tony.smarthouse.bean.UpgradeDataBean;
import com.dalvevel.tony.smarthouse.util.CheckDevelopUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

public class NewDeviceSettingsActivity extends BaseActivity implements View.OnClickListener,HttpResponceCallback {
    /**
     * Log tag for this screen.
     */
    private final String TAG = "NDSA";

    /**
     * Clickable menu rows, bound in initView; each uses this activity as its click listener.
     */
    private RelativeLayout mBaseSetRl = null;
    private RelativeLayout mRecrodSetRl = null;
    private RelativeLayout mMdSetRl = null;
    private RelativeLayout mVideoSetRl = null;
    private RelativeLayout mDevInfoRl = null;
    private RelativeLayout mNetworkInfoRl = null;
    private RelativeLayout mBatteryInfoRl = null;
    private RelativeLayout mStorageInfoRl = null;
    private RelativeLayout mVersionUpgradeRl = null;
    /**
     * Shows whether a firmware update is available; only mHandler changes it.
     */
    private TextView version_upgrade_tv = null;

    /**
     * Shared snapshot from NewP2PVideoActivity; it may be null, so each use here is guarded.
     */
    private DevParamInfo mDevParamInfo = null;
    /**
     * Name shown in the title row and returned from onBackPressed.
     */
    private String mNickName = null;
    /**
     * Name from before the latest rename request, restored if the server rejects the request or it
     * fails.
     */
    private String mPrevNickName = null;
    private String mDeviceId = null;
    private TextView mDevNameTv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing lets content extend under the system bars; the listener pads the
        // root view by the bar insets so nothing is covered.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_device_settings);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        mDeviceId = getIntent().getStringExtra("device_id");
        mNickName = getIntent().getStringExtra("device_alias");
        // Read once at creation, so later reassignments of the static field are not seen here.
        mDevParamInfo = NewP2PVideoActivity.mDevParamInfo;
        initView();

        // Without a parameter snapshot there is no firmware version or type to send, so no upgrade
        // check runs and the version row keeps its layout text.
        if (null != mDevParamInfo) {
            //实际对于设备，是检测是否有升级固件
            String curVersion = mDevParamInfo.getStatus().getDeviceInfor().getFirmwareVer();
            int product_type = mDevParamInfo.getStatus().getDeviceInfor().getDeviceType();

            String username = UserPreferenceUtils.read("username", "");
            String cmdName = "";
            // Developer accounts query the sandbox environment and all other accounts query
            // production.
            if(CheckDevelopUtils.isDeveloper(username)){
                cmdName = "sandbox";//测试地址
            }else{
                cmdName = "production";//正式地址
            }
            LogUtil.e(TAG,"start check upgrade");
            // An empty firmware version is sent as "0.0.1", and the numeric device type is sent as
            // a string, e.g. type 3 becomes "3". The answer comes back through onSuccess under
            // "ota/check_need_upgrade?".
            RequestApiDataUtils.getInstance().checkForOTAupgrade(TextUtils.isEmpty(curVersion)?"0.0.1":curVersion,"" + product_type,
                    cmdName,NeedUpgradeBean.class, NewDeviceSettingsActivity.this);
        }
    }

    private void initView() {
        setToolBar(0,"参数设置",1);
        mDevNameTv = findViewById(R.id.dev_name_tv);
        // The label starts with the alias from the intent, which may be null.
        mDevNameTv.setText(mNickName);
        mBaseSetRl = findViewById(R.id.base_set_rl);
        mRecrodSetRl = findViewById(R.id.record_storage_set_rl);
        mMdSetRl = findViewById(R.id.md_set_rl);
        mVideoSetRl = findViewById(R.id.video_set_rl);
        mDevInfoRl = findViewById(R.id.dev_info_rl);
        mNetworkInfoRl = findViewById(R.id.network_info_rl);
        mBatteryInfoRl = findViewById(R.id.battery_info_rl);
        mStorageInfoRl = findViewById(R.id.storage_info_rl);
        mVersionUpgradeRl = findViewById(R.id.version_info_rl);
        version_upgrade_tv = findViewById(R.id.version_upgrade_tv);
        mDevNameTv.setOnClickListener(this);
        mBaseSetRl.setOnClickListener(this);
        mRecrodSetRl.setOnClickListener(this);
        mMdSetRl.setOnClickListener(this);
        mVideoSetRl.setOnClickListener(this);
        mDevInfoRl.setOnClickListener(this);
        mNetworkInfoRl.setOnClickListener(this);
        mBatteryInfoRl.setOnClickListener(this);
        mStorageInfoRl.setOnClickListener(this);
        mVersionUpgradeRl.setOnClickListener(this);
    }

    final private int MSG_UPGRADE_RESULT = 1000;
    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper and
     * its callback can touch views even when onSuccess runs elsewhere.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.e(TAG,"msg: " + msg.what);
            if(msg.what == MSG_UPGRADE_RESULT){
                LogUtil.e(TAG,"msg.arg1: " + msg.arg1);
                // An arg1 of 1 means an update is available; any other value shows the up-to-date
                // text.
                version_upgrade_tv.setText(msg.arg1 == 1?R.string.have_update_version:R.string.the_latest_version);
                Drawable[] drawables = version_upgrade_tv.getCompoundDrawables();
                Drawable drawable = getResources().getDrawable(R.drawable.shape_update_dots);
                // setCompoundDrawables uses the drawable's bounds as they are, so the bounds must
                // be set to its minimum size or the dot would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // The dot goes on the left only when an update exists; index 2 of
                // getCompoundDrawables is the right drawable, which is kept as it was.
                version_upgrade_tv.setCompoundDrawables((msg.arg1 == 1)?drawable: null, null, drawables[2], null);
            }
            return false;
        }
    });

    @Override
    public void onClick(View view) {
        LogUtil.e(TAG,"v.getId(): " + view.getId());
        // Each row opens its own screen; ids without a case fall to default and do nothing.
        switch (view.getId()) {
            case R.id.dev_name_tv: {
                final AlertDialog dialog = new AlertDialog.Builder(this, R.style.ActionSheetDialog1Style)
                        .create();
                // The dialog is shown first, and then its window's content is replaced with the
                // custom nickname layout.
                dialog.show();
                Window window = dialog.getWindow();
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_set_nickname,null);
                window.setContentView(dialogView);
                final EditText inputNickName = dialogView.findViewById(R.id.nickname_et);
                TextView ensureTv = dialogView.findViewById(R.id.ensure);
                TextView cancelTv = dialogView.findViewById(R.id.cancel);

                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

                ensureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes before validation, so an empty entry shows a toast and
                        // leaves the name unchanged.
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (TextUtils.isEmpty(inputNickName.getText().toString())) {
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.input_device_nick_name);
                            return;
                        }

                        // Optimistic update: the old name is saved and the new one is shown right
                        // away; the server reply then either confirms it with a toast or calls
                        // restoreNickName.
                        mPrevNickName = mNickName;
                        mNickName = inputNickName.getText().toString();
                        mDevNameTv.setText(inputNickName.getText().toString());
                        String userToken = UserPreferenceUtils.read("deviceToken", "");
                        LogUtil.e("deviceId = " + mDeviceId);
                        // The response is handled in onSuccess or onFailure under
                        // "dm/device/set_device_alias".
                        RequestApiDataUtils.getInstance().setDeviceAlias(null, userToken, mDeviceId, mNickName, CommonReturnBean.class, NewDeviceSettingsActivity.this);
                    }
                });
                // Clearing this flag lets the EditText in the AlertDialog bring up the soft
                // keyboard, and the input mode asks for the keyboard to stay visible.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            break;

            case R.id.base_set_rl: {
                startActivity(new Intent(this, NewBaseSetActivity.class));
            }
                break;

            case R.id.record_storage_set_rl: {
                startActivity(new Intent(this, NewRecordStroageSetActivity.class));
            }
                break;

            case R.id.md_set_rl: {
                startActivity(new Intent(this, NewMdSetActivity.class));
            }
                break;

            case R.id.video_set_rl: {
                startActivity(new Intent(this, NewVideoSetActivity.class));
            }
                break;

            case R.id.dev_info_rl: {
                Intent intent = new Intent(this, NewDeviceInfoActivity.class);
                // Without a snapshot, the info screen starts with no extras.
                if (null != mDevParamInfo) {
                    intent.putExtra("device_id", mDevParamInfo.getStatus().getDeviceInfor().getDeviceId());
                    intent.putExtra("device_infor", mDevParamInfo.getStatus().getDeviceInfor().getDeviceType());
                    intent.putExtra("device_type", mDevParamInfo.getStatus().getDeviceInfor().getDeviceType());
                    intent.putExtra("softwear_version", mDevParamInfo.getStatus().getDeviceInfor().getFirmwareVer());
                    intent.putExtra("mcu_version", mDevParamInfo.getStatus().getDeviceInfor().getMcuVer());
                }
                startActivity(intent);
            }
                break;

            case R.id.network_info_rl: {
                startActivity(new Intent(this, NewNetworkInfoActivity.class));
            }
                break;

            case R.id.battery_info_rl: {
                startActivity(new Intent(this, NewBatteryInfoMainActivity.class));
            }
                break;

            case R.id.storage_info_rl: {
                startActivity(new Intent(this, NewStorageInfoActivity.class));
            }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with the current name, which after a rollback is the
        // previous name again.
        Intent intent = new Intent();
        intent.putExtra("nick_name",mNickName);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onResponceStart(String s) {

    }

    @Override
    public void onLoading(String s, long l, long l1) {

    }

    @Override
    public void onSuccess(String type, String base, final Object data) {
        // The view updates below are all posted through runOnUiThread or mHandler rather than done
        // directly, so they reach the main thread whichever thread calls onSuccess.
        LogUtil.e(TAG, "apiName: " + type + ", base: " + base);
        if ("dm/device/set_device_alias".equals(type)) {
            if (data != null && data instanceof CommonReturnBean) {
                // Only ret_code 0 counts as a successful rename; any other code rolls the label
                // back.
                if (((CommonReturnBean) data).getRet_code() == 0) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.input_device_modify_success);
                        }
                    });
                } else {
                    restoreNickName();
                }
            }
        } else if ("ota/query_upgrade_firmware?".equals(type)) {
            if (data != null) {
                if (data instanceof UpgradeDataBean) {
                    int ret_code = ((UpgradeDataBean) data).getRet_code();
                }
            }
        } else if("ota/check_need_upgrade?".equals(type)){
            if (data != null) {
                if (data instanceof NeedUpgradeBean) {
                    NeedUpgradeBean bean = (NeedUpgradeBean)data;
                    int ret_code = bean.getRet_code();
                    // Only ret_code 0 updates the version row; other codes leave it as it is.
                    if(ret_code == 0){
                        Message msg = new Message();
                        msg.what = MSG_UPGRADE_RESULT;
                        // need_upgrade travels in arg1 and is read by mHandler.
                        msg.arg1 = bean.getResult().getNeed_upgrade();
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String type, Throwable throwable, int httpcode, String strError) {
        // For these API names, an httpcode of 200 is reported as no network connection, unless
        // Utils.isAPMode returns true for either of the two names passed to it.
        if ("dm/device_bind/add_device".equals(type) || "dm/bind_device/remove_device".equals(type) ||
                "share/login".equals(type) || "share/share_device/main_user_delete_share_user".equals(type) ||
                "share/share_device/share_device_del_share_user".equals(type)){
            if (httpcode == 200) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!Utils.isAPMode(NewDeviceSettingsActivity.this, "Onecam") &&
                                !Utils.isAPMode(NewDeviceSettingsActivity.this, "HOW"))
                        ToastUtils.getInstance().showToast(getApplicationContext(), R.string.network_not_connected);
                    }
                });
            }
        } else if ("dm/device/set_device_alias".equals(type)) {
            // A failed alias request puts the previous name back.
            restoreNickName();
        }

    }

    /**
     * Restores both the field and the label on the UI thread, because it is called from network
     * callbacks.
     */
    private void restoreNickName() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNickName = mPrevNickName;
                mDevNameTv.setText(mNickName);
            }
        });
    }
}
