/*
 * Shows a list of `PreviewMenu` entries as rows with an icon and a label. A selected entry gets
 * its select image and the highlight colour; every other entry gets its normal image and colour.
 * `setType` picks which layout new rows inflate. `setData` copies entries into the adapter's own
 * list but does not notify, so the caller must refresh the view. A tap is turned back into a
 * position through a string tag on the row and passed to the registered `PreviewMenuInterface`.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.entity.PreviewMenu;

import java.util.ArrayList;

public class PreviewMenuAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext = null;
    private final ArrayList<PreviewMenu> mDataList = new ArrayList<>();
    private PreviewMenuInterface mInterface = null;
    private int mType = 0;

    public PreviewMenuAdapter(Context context) {
        mContext = context;
    }

    /**
     * `mType` is read only in `onCreateViewHolder`, so this affects only rows created afterwards.
     * Rows that already exist keep their layout until they are recreated. Type 1 selects the new
     * layout; any other value selects the default one.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * Clears the list and then copies the elements, so later changes to the caller's list are not
     * seen. It calls no notify method.
     */
    public void setData(ArrayList<PreviewMenu> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
    }

    /**
     * Returns the internal list itself, so edits to it change what later binds show.
     */
    public ArrayList<PreviewMenu> getData() {
        return mDataList;
    }

    public void setInterface(PreviewMenuInterface interfac) {
        mInterface = interfac;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (mType == 1) {
            v = LayoutInflater.from(mContext).inflate(R.layout.preview_menu_new_item, parent, false);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.preview_menu_item, parent, false);
        }
        return new PreviewMenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PreviewMenuViewHolder vHolder = (PreviewMenuViewHolder) holder;
        PreviewMenu previewMenu = mDataList.get(position);
        if (previewMenu.getSelected()) {
            vHolder.mMenuImageView.setImageResource(previewMenu.getSelectImageId());
            vHolder.mMenuTextView.setTextColor(mContext.getResources().getColor(R.color.preview_mune_color));
        } else {
            vHolder.mMenuImageView.setImageResource(previewMenu.getImageId());
            vHolder.mMenuTextView.setTextColor(mContext.getResources().getColor(R.color.preview_mune_normal_color));
        }
        // The position is stored as text, for example "3", and `onClick` parses it back. It is
        // fixed at bind time, so it becomes stale if rows move without being rebound.
        vHolder.itemView.setTag("" + position);
        vHolder.mMenuTextView.setText(previewMenu.getMenuTextId());
        // The adapter is the one shared click listener for all rows.
        vHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onClick(View v) {
        int index = Integer.parseInt(v.getTag().toString());

        // Without a registered interface, taps are ignored.
        if (null != mInterface) {
            mInterface.onClickItem(index);
        }
    }

    public class PreviewMenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView mMenuImageView = null;
        public TextView mMenuTextView = null;

        public PreviewMenuViewHolder(View itemView) {
            super(itemView);

            mMenuImageView = itemView.findViewById(R.id.menu_icon_iv);
            mMenuTextView = itemView.findViewById(R.id.menu_tv);
        }
    }

    public interface PreviewMenuInterface {
        public void onClickItem(int index);
    }
}
