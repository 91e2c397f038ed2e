/*
 * Adapter over drawable resource ids that shows avatar choices and marks one position with a
 * selected overlay. The selected position is a plain index, given to the constructor or to
 * setSelectedPosition. An index outside the list simply marks nothing. Rows are reused through a
 * view holder kept in the tag.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvevel.tony.smarthouse.R;

import java.util.List;

public class AvatarAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> avatarList;
    private int selectedPosition;

    public AvatarAdapter(Context context, List<Integer> avatarList, int selectedPosition) {
        this.context = context;
        this.avatarList = avatarList;
        this.selectedPosition = selectedPosition;
    }

    /**
     * 设置选中的位置
     * @param position
     */
    public void setSelectedPosition(int position) {
        // Changes only the stored index; the caller must call notifyDataSetChanged for the overlay
        // to move.
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return avatarList.size();
    }

    @Override
    public Object getItem(int position) {
        return avatarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent and false applies the parent's layout parameters without
            // attaching the view, which the adapter itself does.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_avatar, parent, false);
            holder = new ViewHolder();
            holder.avatarIv = convertView.findViewById(R.id.avatar_iv);
            holder.selectedIv = convertView.findViewById(R.id.selected_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置头像图标
        holder.avatarIv.setImageResource(avatarList.get(position));

        // 设置选中状态
        if (position == selectedPosition) {
            holder.selectedIv.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIv.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView avatarIv;
        ImageView selectedIv;
    }
}
