/*
 * Lists NewTimeZoneInfo entries in a RecyclerView, showing each entry's tzName and tzArea and
 * colouring the first occurrence of the current search text blue in either field. The adapter
 * itself is every row's click listener: each row's bound position is stored as its tag, and
 * onClick parses it back and passes it to the registered OnClickListener. setSearchText and
 * setData only store values, so the owner must refresh the list afterwards.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.bean.NewTimeZoneInfo;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.util.ArrayList;

/**
 * 时区列表适配器
 *
 */
public class NewTimeZoneAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private ArrayList<NewTimeZoneInfo> list;

    private final LayoutInflater layoutInflater;

    private final Context context;

    private String mSearchText = null;

    private OnClickListener mOnClickListener = null;

    public interface OnClickListener {
        void OnClick(int index);
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        LogUtil.e("View : "+ v+", view.getTag() : "+ v.getTag());
        // Taps are ignored while no listener is set and on views without a tag.
        if (v.getTag() == null || mOnClickListener == null){
            return;
        }

        int index = Integer .parseInt(v.getTag().toString());
        //判断处理
        mOnClickListener.OnClick(index);
    }

    public void setSearchText(String searchText) {
        this.mSearchText = searchText;
    }

    public void setData(ArrayList<NewTimeZoneInfo> list) {
        // Keeps the caller's list itself, not a copy, so later changes to that list appear at the
        // next bind.
        this.list = list;
    }

    public void setInterface(OnClickListener inter) {
        this.mOnClickListener = inter;
    }

    public NewTimeZoneAdapter(Context context, ArrayList<NewTimeZoneInfo> timeZoneInfoList) {
        this.context = context;
        this.list = timeZoneInfoList;
        this.layoutInflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.new_timezone_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        NewTimeZoneInfo info = list.get(position);
        //区域信息
        if (mSearchText != null && mSearchText.length() > 0 && info.tzName.contains(mSearchText)){
            // Only the first match is coloured, and matching is case-sensitive as with
            // String.contains; e.g. searching "an" in "Tehran" colours indices 4 to 6 (end
            // exclusive).
            SpannableString style = new SpannableString(info.tzName);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), info.tzName.indexOf(mSearchText),
                    info.tzName.indexOf(mSearchText)+mSearchText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.areaInfo.setText(style);
        }else {
            // Plain text here also replaces any coloured span left on a recycled view.
            viewHolder.areaInfo.setText(info.tzName);
        }
        //时区信息
        if (mSearchText != null && mSearchText.length() > 0 && info.tzArea.contains(mSearchText)){
            SpannableString style = new SpannableString(info.tzArea);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), info.tzArea.indexOf(mSearchText),
                    info.tzArea.indexOf(mSearchText)+mSearchText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.timeZone.setText(style);
        }else {
            viewHolder.timeZone.setText(info.tzArea);
        }


        // The position as a string is what onClick parses back into the index it reports.
        holder.itemView.setTag("" + position);
        //注册事件
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView reads these ids only when hasStableIds is enabled; each id equals its
        // position.
        return position;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView areaInfo, timeZone;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            areaInfo = itemView.findViewById(R.id.area);
            timeZone = itemView.findViewById(R.id.timezone);

        }
    }
}
