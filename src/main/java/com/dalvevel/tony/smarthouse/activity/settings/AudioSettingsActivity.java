/*
 * Shows a microphone switch, a speaker switch and a speaker volume slider, and keeps their state
 * only in this screen's fields. Each switch is a pair of open and closed icons inside a clickable
 * row: a tap hides one icon, shows the other and flips the matching Boolean. The slider's progress
 * is mirrored into a text label as a percentage, both at start and on every change. No result is
 * set or sent from here.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

public class AudioSettingsActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    private RelativeLayout micLayout, speakerLayout;
    private ImageView micOpen, micClose, speakerOpen, speakerClose;
    /**
     * Both switches start as open, so the first tap on either row switches it to closed.
     */
    private Boolean isMicOpen = true, isSpeakerOpen = true;
    private SeekBar speakerVolBar;
    private TextView progressVolTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_settings);
        setStatusBar();
        setToolBar(0, R.string.audio_setting, 1);

        initView();
        initData();
    }

    private void initView() {
        micLayout = findViewById(R.id.mic_layout);
        speakerLayout = findViewById(R.id.speaker_layout);
        micOpen = findViewById(R.id.mic_btn_open);
        micClose = findViewById(R.id.mic_btn_close);
        speakerOpen = findViewById(R.id.speaker_btn_open);
        speakerClose = findViewById(R.id.speaker_btn_close);
        speakerVolBar = findViewById(R.id.speaker_volume_size);
        progressVolTv = findViewById(R.id.progress_volume_tv);
    }

    private void initData() {
        // show current speaker volume
        int progress = speakerVolBar.getProgress();
        String vol = progress + "%";
        progressVolTv.setText(vol);

        speakerVolBar.setOnSeekBarChangeListener(this);

        micLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMicOpen) {
                    micOpen.setVisibility(View.GONE);
                    micClose.setVisibility(View.VISIBLE);
                    isMicOpen = false;
                } else {
                    micOpen.setVisibility(View.VISIBLE);
                    micClose.setVisibility(View.GONE);
                    isMicOpen = true;
                }
            }
        });

        speakerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSpeakerOpen) {
                    speakerOpen.setVisibility(View.GONE);
                    speakerClose.setVisibility(View.VISIBLE);
                    isSpeakerOpen = false;
                } else {
                    speakerOpen.setVisibility(View.VISIBLE);
                    speakerClose.setVisibility(View.GONE);
                    isSpeakerOpen = true;
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and programmatic changes alike, since fromUser is ignored; progress
        // is shown as is, so the label reads as a true percentage only when the slider's max is
        // 100.
        String value = progress + "%";
        progressVolTv.setText(value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
