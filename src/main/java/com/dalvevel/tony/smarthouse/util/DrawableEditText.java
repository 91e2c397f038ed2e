package com.dalvevel.tony.smarthouse.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvevel.tony.smarthouse.R;

/**
 * A compound view that inflates edittext_login into itself.
 */
public class DrawableEditText extends RelativeLayout {

    private final Context mContext;
    private EditText mEditText;
    private ImageView mImageView;

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }

    private void init() {
       // Passing this as root attaches the layout and returns this view, so convertView is this
       // view.
       View convertView=LayoutInflater.from(mContext).inflate(R.layout.edittext_login,this);
       mEditText=convertView.findViewById(R.id.edittext);
       mImageView=convertView.findViewById(R.id.image);
    }
}
