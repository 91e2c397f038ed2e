/*
 * RecyclerView adapter that shows each shared username with a delete icon and reports taps on the
 * icon through NewShareInterface. setData copies into the adapter's own list and does not notify,
 * so the caller must call notifyDataSetChanged. The row position is stored as a string tag on the
 * icon and parsed back when it is clicked.
 */
package com.dalvevel.tony.smarthouse.activity_new;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.util.ArrayList;

public class NewShareAdapater extends RecyclerView.Adapter {

    private final ArrayList<String> mData = new ArrayList<>();

    private NewShareInterface mInterface = null;

    /**
     * Copies the contents, so later changes to the caller's list do not show here until setData is
     * called again.
     */
    public void setData(ArrayList<String> dataArrayList) {
        mData.clear();
        mData.addAll(dataArrayList);
    }

    public void setListener(NewShareInterface newShareInterface) {
        mInterface = newShareInterface;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_share_item, viewGroup, false);

        return new NewShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        NewShareViewHolder newShareViewHolder = (NewShareViewHolder) viewHolder;
        newShareViewHolder.mUserTv.setText(mData.get(i));
        // The tag is reset on every bind, so a recycled holder carries its current position; the
        // listener reads the tag at click time.
        newShareViewHolder.mDeleteIv.setTag(i + "");
        LogUtil.e("position: "+i);
        newShareViewHolder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener the tap is ignored.
                if (mInterface!=null){

                    mInterface.deleteShareUser(Integer.parseInt(v.getTag().toString()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        LogUtil.e("mData.size(): "+mData.size());
        return mData.size();
    }

    public class NewShareViewHolder extends RecyclerView.ViewHolder {
        public TextView mUserTv = null;
        public ImageView mDeleteIv = null;

        public NewShareViewHolder(@NonNull View itemView) {
            super(itemView);
            mUserTv = itemView.findViewById(R.id.user_tv);
            mDeleteIv = itemView.findViewById(R.id.delete_iv);
        }
    }


    public interface NewShareInterface {
        void deleteShareUser(int id);
    }
}
