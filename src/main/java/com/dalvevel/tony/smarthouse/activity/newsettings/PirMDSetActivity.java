/*
 * Shows the PIR detection settings screen: a switch that shows or hides the sensitivity section,
 * and three sensitivity rows, each with a check mark. initView attaches the listeners before it
 * applies the stored values from the static NewP2PVideoActivity.mDevParamInfo. Because of that
 * order, setting the switch runs onCheckedChanged, and the stored level is selected by simulating
 * a row click, which runs onClick. When no parameters are stored, the middle level is selected.
 */
package com.dalvevel.tony.smarthouse.activity.newsettings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.NewP2PVideoActivity;

public class PirMDSetActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * 人体检测侦测开关
     */
    private CheckBox pir_switch_cb = null;
    /**
     * 攝像頭灵敏部分
     */
    private LinearLayout sensitivity_ll = null;
    /**
     * 低级
     */
    private RelativeLayout mLowRl = null;
    /**
     * 中级
     */
    private RelativeLayout mMiddleRl = null;
    /**
     * 高级
     */
    private RelativeLayout mHeightRl = null;
    /**
     * 低级
     */
    private ImageView mLowIv = null;
    /**
     * 中级
     */
    private ImageView mMiddleIv = null;
    /**
     * 高级
     */
    private ImageView mHeightIv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_pir_md_set);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        pir_switch_cb = findViewById(R.id.pir_switch_cb);
        // Registered before the stored value is applied below, so a state change made by
        // setChecked reaches onCheckedChanged and updates the sensitivity section.
        pir_switch_cb.setOnCheckedChangeListener(this);
        sensitivity_ll = findViewById(R.id.sensitivity_ll);
        mLowRl = findViewById(R.id.low_rl);
        mMiddleRl = findViewById(R.id.middle_rl);
        mHeightRl = findViewById(R.id.height_rl);
        mLowIv = findViewById(R.id.low_iv);
        mMiddleIv = findViewById(R.id.middle_iv);
        mHeightIv = findViewById(R.id.height_iv);
        // These listeners must be set before the callOnClick calls below, since callOnClick only
        // runs a listener that is already attached.
        mLowRl.setOnClickListener(this);
        mMiddleRl.setOnClickListener(this);
        mHeightRl.setOnClickListener(this);

        if (NewP2PVideoActivity.mDevParamInfo != null){
            // Enable value 1 turns the switch on. CompoundButton notifies its listener only when
            // the state actually changes, so setChecked(false) on an unchecked box leaves the
            // sensitivity section as the layout defines it.
            if (NewP2PVideoActivity.mDevParamInfo.getConfig().getPir().getValue().getEnable() == 1){
                pir_switch_cb.setChecked(true);
            } else {
                pir_switch_cb.setChecked(false);
            }

            // Sensitivity 1, 2 and 3 select the low, middle and high rows by simulating a click,
            // which reuses onClick's mark logic. Any other value selects no row and leaves the
            // marks as inflated.
            if (NewP2PVideoActivity.mDevParamInfo.getConfig().getPir().getValue().getSensity() == 1){
                mLowRl.callOnClick();
            } else if (NewP2PVideoActivity.mDevParamInfo.getConfig().getPir().getValue().getSensity() == 2){
                mMiddleRl.callOnClick();
            } else if (NewP2PVideoActivity.mDevParamInfo.getConfig().getPir().getValue().getSensity() == 3){
                mHeightRl.callOnClick();
            }
        } else {
            // With no device parameters the middle level is the default.
            mMiddleRl.callOnClick();
        }
    }

    /**
     * 监听开关
     * @param buttonView PIR 侦测开关
     * @param isChecked 关闭还是打开
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // GONE rather than INVISIBLE, so the hidden sensitivity block takes no space while
        // detection is off.
        sensitivity_ll.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * 监听灵敏度等级点击
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        // After a click on one of the three rows, exactly that row's mark is visible and the other
        // two are hidden; clicks on other ids are ignored.
        int id = v.getId();
        if (id == R.id.low_rl) {
            mLowIv.setVisibility(View.VISIBLE);
            mMiddleIv.setVisibility(View.GONE);
            mHeightIv.setVisibility(View.GONE);
        } else if (id == R.id.middle_rl) {
            mLowIv.setVisibility(View.GONE);
            mMiddleIv.setVisibility(View.VISIBLE);
            mHeightIv.setVisibility(View.GONE);
        } else if (id == R.id.height_rl) {
            mLowIv.setVisibility(View.GONE);
            mMiddleIv.setVisibility(View.GONE);
            mHeightIv.setVisibility(View.VISIBLE);
        }
    }
}
