/*
 * Shows whether PIR motion detection is on, from the config in the shared
 * NewP2PVideoActivity.mDevParamInfo. Tapping the PIR row opens PirMDSetActivity. The state is read
 * only in onCreate, so the label is not redrawn when the user comes back from that screen.
 */
package com.dalvevel.tony.smarthouse.activity.newsettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.NewP2PVideoActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

public class NewMdSetActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout pir_md_rl = null;
    private TextView pir_md_value_tv = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_md_set);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        setToolBar(0, getString(R.string.detection_settings), 1);
        initView();
    }

    private void initView()
    {
        pir_md_value_tv = findViewById(R.id.pir_md_value_tv);

        if (NewP2PVideoActivity.mDevParamInfo != null)
        {
            // The enable flag is read once here. Only the value 1 shows the on text, and any other
            // value shows off.
            int pirValue = NewP2PVideoActivity.mDevParamInfo.getConfig().getPir().getValue().getEnable();
            if (pirValue == 1) {
                pir_md_value_tv.setText("开启");
            }
            else
            {
                pir_md_value_tv.setText("关闭");
            }
        }

        // The row is clickable even when no device parameters are loaded. In that case the label
        // keeps its layout text.
        pir_md_rl = findViewById(R.id.pir_md_rl);
        pir_md_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pir_md_rl)
        {
            Intent intent = new Intent(NewMdSetActivity.this, PirMDSetActivity.class);
            startActivity(intent);
        }
    }
}
