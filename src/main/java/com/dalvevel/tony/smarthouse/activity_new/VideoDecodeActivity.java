/*
 * Settings screen that chooses hardware or software video decoding. The choice is stored in the
 * int preference "software_decode": 0 means hardware and 1 means software. initView shows the
 * stored choice through the selected state of two indicator images. Tapping the unselected row
 * opens a confirmation dialog, and only a confirm updates the preference and both indicators
 * together.
 */
package com.dalvevel.tony.smarthouse.activity_new;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

public class VideoDecodeActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout hardwareLl = null;
    private LinearLayout softwareLl = null;
    private ImageView hardware_iv = null;
    private ImageView software_iv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_decode);
        initView();
    }

    public void initView() {
        setStatusBar();
        setToolBar(0, R.string.video_decoding, 1);

        hardwareLl = findViewById(R.id.hardware_ll);
        softwareLl = findViewById(R.id.software_ll);
        hardware_iv = findViewById(R.id.hardware_iv);
        software_iv = findViewById(R.id.software_iv);

        hardwareLl.setOnClickListener(this);
        softwareLl.setOnClickListener(this);

        // A missing key reads as 0, so hardware is the default. Any nonzero value, not only 1,
        // shows software as selected.
        if(UserPreferenceUtils.read("software_decode",0)==0){
            hardware_iv.setSelected(true);
            software_iv.setSelected(false);
        }else{
            hardware_iv.setSelected(false);
            software_iv.setSelected(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hardware_ll:
                // The indicator's selected state serves as the current choice, so tapping the row
                // that is already chosen does nothing.
                if(!hardware_iv.isSelected()){
                    DialogUtils.getInstance().showAskDialog(VideoDecodeActivity.this, getString(R.string.remind), getString(R.string.Are_you_sure_to_use_hard_decoding), new DialogUtils.DialogNewCallback() {
                        @Override
                        public void exectEvent() {
                            // The save and both indicator updates happen together in the confirm
                            // callback, so the stored value and the screen never disagree.
                            UserPreferenceUtils.save("software_decode",0);
                            hardware_iv.setSelected(true);
                            software_iv.setSelected(false);
                        }

                        @Override
                        public void exectCancel() {

                        }
                    });
                }
                break;

            case R.id.software_ll:
                if(!software_iv.isSelected()){
                    DialogUtils.getInstance().showAskDialog(VideoDecodeActivity.this, getString(R.string.remind), getString(R.string.Are_you_sure_to_use_soft_decoding), new DialogUtils.DialogNewCallback() {
                        @Override
                        public void exectEvent() {
                            // Writes 1, which initView reads back as software decoding.
                            UserPreferenceUtils.save("software_decode",1);
                            hardware_iv.setSelected(false);
                            software_iv.setSelected(true);
                        }

                        @Override
                        public void exectCancel() {

                        }
                    });
                }
                break;
        }
    }
}
