/*
 * Caches the child views of one photo-album row so an adapter can bind them directly through
 * public fields, without searching the view tree on every bind. A row holds a header text, a body
 * container and three image slots, each made of a container, an image, a play icon and a checkbox.
 * All lookups happen once, in the constructor, against the inflated item view. If the layout lacks
 * an id, `findViewById` returns null and that field stays null.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;

public class PhotoAlbumViewHolder extends RecyclerView.ViewHolder {
    public TextView mHead_tv = null;
    public LinearLayout mBody_ll = null;
    public RelativeLayout mImg_rl1 = null;
    public RelativeLayout mImg_rl2 = null;
    public RelativeLayout mImg_rl3 = null;
    public ImageView mImge_iv1 = null;
    public ImageView mImge_iv2 = null;
    public ImageView mImge_iv3 = null;
    public ImageView mPlay_iv1 = null;
    public ImageView mPlay_iv2 = null;
    public ImageView mPlay_iv3 = null;
    public CheckBox mSelect_cb1 = null;
    public CheckBox mSelect_cb2 = null;
    public CheckBox mSelect_cb3 = null;

    public PhotoAlbumViewHolder(View itemView) {
        super(itemView);

        // The header field is filled from the `date_tv` id, so the row layout must define it.
        mHead_tv = itemView.findViewById(R.id.date_tv);
        mBody_ll = itemView.findViewById(R.id.body_ll);

        mImg_rl1 = itemView.findViewById(R.id.img_rl1);
        mImg_rl2 = itemView.findViewById(R.id.img_rl2);
        mImg_rl3 = itemView.findViewById(R.id.img_rl3);

        mImge_iv1 = itemView.findViewById(R.id.img_iv1);
        mImge_iv2 = itemView.findViewById(R.id.img_iv2);
        mImge_iv3 = itemView.findViewById(R.id.img_iv3);

        mPlay_iv1 = itemView.findViewById(R.id.play_iv1);
        mPlay_iv2 = itemView.findViewById(R.id.play_iv2);
        mPlay_iv3 = itemView.findViewById(R.id.play_iv3);

        mSelect_cb1 = itemView.findViewById(R.id.img_cb1);
        mSelect_cb2 = itemView.findViewById(R.id.img_cb2);
        mSelect_cb3 = itemView.findViewById(R.id.img_cb3);
    }
}
