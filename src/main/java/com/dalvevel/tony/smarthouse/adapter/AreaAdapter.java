/*
 * ListView adapter that shows each string of the given list as one row. It reuses recycled row
 * views through a holder kept in the view's tag, so each view is looked up only once. Item ids are
 * simply the positions.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

    private final List<String> list;
    private final Context context;
    private final LayoutInflater layoutInflater;

    public AreaAdapter(Context context,List<String> list) {
        this.context = context;
        this.list=list;
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        String areaInfo = list.get(position);

        if(convertView==null){
            // Inflating with a null parent means the row root's layout parameters from XML are not
            // applied.
            convertView=layoutInflater.inflate(R.layout.listview_item,null);
            viewHolder=new ViewHolder();
            viewHolder.areaInfo=convertView.findViewById(R.id.area);
            viewHolder.timeZone=convertView.findViewById(R.id.timezone);
            convertView.setTag(viewHolder);
        }else{
            // A recycled row already carries its holder in the tag, so no view lookups are
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the area text is set for each position; the time zone view is left as the layout
        // defines it.
        viewHolder.areaInfo.setText(areaInfo);

        return convertView;
    }

    private class ViewHolder{
        TextView areaInfo;
        TextView timeZone;
    }
}
