/*
 * Lists language names and marks the row whose position equals the saved "language" preference
 * with a check icon. A tap forwards the row index to the registered `SelectLanguageInterface`. The
 * adapter does not save the choice itself. `setData` copies the names without notifying, so the
 * caller must refresh the list after changing it.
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
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.util.ArrayList;

public class SelectLaguageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext = null;
    private final ArrayList<String> mDataList = new ArrayList<>();
    private SelectLanguageInterface mInterface = null;

    public SelectLaguageAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<String> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
    }

    public void setInterface(SelectLanguageInterface interfac) {
        mInterface = interfac;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.select_language_item, parent, false);
        return new SelectLanguageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SelectLanguageViewHolder vHolder = (SelectLanguageViewHolder) holder;
        // The position is kept as a string tag, for example "2", and parsed back in `onClick`.
        vHolder.itemView.setTag("" + position);
        vHolder.itemView.setOnClickListener(this);
        // The holder keeps no view references, so both child views are looked up again on every
        // bind.
        TextView textView = vHolder.itemView.findViewById(R.id.content_tv);

        textView.setText(mDataList.get(position));
        LogUtil.e("mDataList.get(position): " + mDataList.get(position));
        ImageView imageView = vHolder.itemView.findViewById(R.id.select_iv);
        // The preference is read on every bind, and it defaults to 0 when nothing is saved. So the
        // first row is marked until a choice exists, and the list order must match the stored
        // index values.
        int language = UserPreferenceUtils.read("language", 0);
        if (language == position) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag set in `onBindViewHolder` is turned back into the row index.
        int index = Integer.parseInt(v.getTag().toString());

        if (null != mInterface) {
            mInterface.onClickItem(index);
        }
    }

    public class SelectLanguageViewHolder extends RecyclerView.ViewHolder {

        public SelectLanguageViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface SelectLanguageInterface {
        public void onClickItem(int index);
    }
}
