/*
 * Shows wallpaper drawable resource ids, each with a checkbox that marks the selected one. A tap
 * saves the tapped index under the "wallpaper" preference, makes it the selection and redraws
 * every row. `setSelectIndex` and `setData` set state without notifying, so they should be called
 * before the list is shown, or followed by a refresh.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter {
    private Context mContext = null;
    private ArrayList<Integer> mData = new ArrayList<>();
    // 当前选中的下标
    private int mSelectIndex = -1;

    public WallpaperAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is raw, so its elements must be `Integer` resource ids. Any other element type
     * fails with a `ClassCastException` when a row binds.
     */
    public void setData(ArrayList dataList) {
        mData.clear();
        mData.addAll(dataList);
        LogUtil.e("getItemCount: " + mData.size());
    }

    public void setSelectIndex(int index) {
        mSelectIndex = index;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.e("getItemCount onCreateViewHolder");
        View view = LayoutInflater.from(mContext).inflate(R.layout.wallpaper_item, parent, false);
        LogUtil.e("getItemCount i: " + viewType + ", view: " + view);
        return new WallaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        WallaperViewHolder vHolder = (WallaperViewHolder) holder;
        vHolder.mImageView.setImageResource(mData.get(position));
        LogUtil.e("getItemCount i: " + position);
        // Rows are recycled, so the checkbox is cleared first. Otherwise a reused row could keep
        // the check state of its previous item.
        vHolder.mCheckBox.setChecked(false);
        if (mSelectIndex == position) {
            vHolder.mCheckBox.setChecked(true);
        }
        vHolder.itemView.setTag("" + position);
        vHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is parsed from the string tag set above, for example "4", then saved.
                // `notifyDataSetChanged` redraws all rows so the previously checked one is
                // cleared.
                mSelectIndex = Integer.parseInt(v.getTag().toString());
                UserPreferenceUtils.save("wallpaper", mSelectIndex);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        LogUtil.e("getItemCount: " + mData.size());
        return mData.size();
    }

    public class WallaperViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView = null;
        public CheckBox mCheckBox = null;

        public WallaperViewHolder(View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.wallpaper_iv);
            mCheckBox = itemView.findViewById(R.id.wallpaper_cb);
        }
    }
}
