/*
 * Shows the recording-storage settings screen. It presets the chosen recording mode and the audio
 * switch from the static NewP2PVideoActivity.mDevParamInfo, then lets the user move the mode mark
 * between the two rows. initView must run after setContentView, because it looks up views that the
 * layout inflates. The two check-mark images are kept mutually exclusive: every path that shows
 * one of them hides the other.
 */
package com.dalvevel.tony.smarthouse.activity.newsettings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.NewP2PVideoActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

public class NewRecordStroageSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 按事件录像模式
     */
    private RelativeLayout eventRl = null;
    /**
     * 连续录像模式
     */
    private RelativeLayout continuousRl = null;
    /**
     * 按事件录像模式的选中标志
     */
    private ImageView eventIv = null;
    /**
     * 连续录像模式的选中标志
     */
    private ImageView continuousIv = null;
    /**
     * 录音开关
     */
    private CheckBox record_voice_switch_cb = null;
    /**
     * 云录像上传开关
     */
    private CheckBox cloud_record_upload_switch_cb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_record_stroage_set);
        // Pads the root view by the system bar insets so that, with edge-to-edge drawing enabled
        // above, content is not drawn under the status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setToolBar(0, "录像存储设置", 1);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        eventRl = findViewById(R.id.event_rl);
        continuousRl = findViewById(R.id.continuous_rl);
        eventIv = findViewById(R.id.event_iv);
        continuousIv = findViewById(R.id.continuous_iv);
        record_voice_switch_cb = findViewById(R.id.record_voice_switch_cb);

        cloud_record_upload_switch_cb = findViewById(R.id.cloud_record_upload_switch_cb);

        // When no device parameters have been loaded, the marks and the audio switch keep the
        // state the layout gives them.
        if (NewP2PVideoActivity.mDevParamInfo != null) {
            // Record mode 1 marks the continuous row; any other value, 0 included, marks the event
            // row.
            if (NewP2PVideoActivity.mDevParamInfo.getConfig().getRecord().getValue().getRecordMode() == 1) {
                eventIv.setVisibility(View.GONE);
                continuousIv.setVisibility(View.VISIBLE);
            } else {
                eventIv.setVisibility(View.VISIBLE);
                continuousIv.setVisibility(View.GONE);
            }

            // Audio counts as on only when the value is exactly 1; any other value sets the switch
            // off explicitly.
            if (NewP2PVideoActivity.mDevParamInfo.getConfig().getRecord().getValue().getAudioEnable() == 1) {
                record_voice_switch_cb.setChecked(true);
            } else {
                record_voice_switch_cb.setChecked(false);
            }
        }

        eventRl.setOnClickListener(this);
        continuousRl.setOnClickListener(this);
    }

    /**
     * 点击事件
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        // The chosen mode is shown only by which check mark is visible; a click on any other view
        // changes nothing.
        int id = v.getId();
        if (id == R.id.event_rl) {
            eventIv.setVisibility(View.VISIBLE);
            continuousIv.setVisibility(View.GONE);
        } else if (id == R.id.continuous_rl) {
            eventIv.setVisibility(View.GONE);
            continuousIv.setVisibility(View.VISIBLE);
        }
    }
}
