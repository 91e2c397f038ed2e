/*
 * Lets the user choose how many pictures to capture: one, two or three. The current choice arrives
 * as the "catch_num" string extra, holding one of the localized labels. It is matched against the
 * string resources to mark the right row. A tap on a row marks it, writes that row's label back
 * into the same intent and returns it with RESULT_OK before finishing.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;

public class CatchNumActivity extends BaseActivity {

    private LinearLayout catchOnePicLayout, catchTwoPicLayout, catchThreePicLayout;
    private ImageView onePicIv, twoPicIv, threePicIv;
    /**
     * Holds the displayed label text, not a number, so the value depends on the current locale's
     * strings.
     */
    private String catchNum;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_num);
        intent = getIntent();
        catchNum = intent.getStringExtra("catch_num");
        setStatusBar();
        setToolBar(0,R.string.catch_num,1);

        initView();
        initData();
    }

    private void initView(){
        catchOnePicLayout = findViewById(R.id.catch_one_pic_layout);
        catchTwoPicLayout = findViewById(R.id.catch_two_pic_layout);
        catchThreePicLayout = findViewById(R.id.catch_three_pic_layout);
        onePicIv = findViewById(R.id.catch_num_one);
        twoPicIv = findViewById(R.id.catch_num_two);
        threePicIv = findViewById(R.id.catch_num_three);

    }

    private void initData(){
        // equals is called on the resource string, so a null or unknown extra matches no branch
        // and the marks stay as the layout defines them.
        if (getResources().getString(R.string.one_picture).equals(catchNum)) {
            setCatchPicNum(1);
        } else if (getResources().getString(R.string.two_picture).equals(catchNum)) {
            setCatchPicNum(2);
        } else if (getResources().getString(R.string.three_picutre).equals(catchNum)) {
            setCatchPicNum(3);
        }
        catchOnePicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCatchPicNum(1);
                // The returned value is the resource label, so a caller comparing it must use the
                // same string resource.
                catchNum = getResources().getString(R.string.one_picture);
                intent.putExtra("catch_num",catchNum);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        catchTwoPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCatchPicNum(2);
                catchNum = getResources().getString(R.string.two_picture);
                intent.putExtra("catch_num",catchNum);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        catchThreePicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCatchPicNum(3);
                catchNum = getResources().getString(R.string.three_picutre);
                intent.putExtra("catch_num",catchNum);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    // mark the selected number of pictures
    private void setCatchPicNum(int num){
        // Exactly one of the three check icons ends up visible; the others are INVISIBLE rather
        // than GONE, so they still take their space in the rows.
        switch (num) {
            case 1:
                onePicIv.setVisibility(View.VISIBLE);
                twoPicIv.setVisibility(View.INVISIBLE);
                threePicIv.setVisibility(View.INVISIBLE);
                break;
            case 2:
                onePicIv.setVisibility(View.INVISIBLE);
                twoPicIv.setVisibility(View.VISIBLE);
                threePicIv.setVisibility(View.INVISIBLE);
                break;
            case 3:
                onePicIv.setVisibility(View.INVISIBLE);
                twoPicIv.setVisibility(View.INVISIBLE);
                threePicIv.setVisibility(View.VISIBLE);
                break;
            // Any value other than 2 or 3 falls back to marking one picture, the same as case 1.
            default:
                onePicIv.setVisibility(View.VISIBLE);
                twoPicIv.setVisibility(View.INVISIBLE);
                threePicIv.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
