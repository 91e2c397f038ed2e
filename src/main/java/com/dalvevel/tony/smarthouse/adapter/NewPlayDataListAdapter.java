/*
 * Lists recordings as NetStruct.sdk_record_item_t entries, each showing its start time, a
 * recording type taken from the file name, and a thumbnail that Glide loads from files under
 * CommonUtil.getPlaybackPath(). setData replaces the list under a lock on the adapter, and getData
 * returns that same list object. Taps on a row or its delete button report the row's position
 * through NewPlayDataInterface. The delete area is hidden unless setSupportDelete(true) was
 * called.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.view.GlideRoundTransform;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

import tony.netsdk.NetStruct;

public class NewPlayDataListAdapter extends RecyclerView.Adapter {

    private Context mContext = null;

    private NewPlayDataInterface mInterface = null;

    private boolean mIsSupportDelete = false;

    /**
     * Owned list locked on this adapter in setData and getData. Binding reads it without the lock.
     */
    private final ArrayList<NetStruct.sdk_record_item_t> mData = new ArrayList<>();

    public NewPlayDataListAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Copies the given list's elements. The RecyclerView is not notified here.
     */
    public void setData(ArrayList data) {
        synchronized (this) {
            mData.clear();
            mData.addAll(data);
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers alter what the adapter shows.
     */
    public ArrayList<NetStruct.sdk_record_item_t> getData() {
        synchronized (this) {
            return mData;
        }
    }

    public void setSupportDelete(boolean isSupport) {
        mIsSupportDelete = isSupport;
    }

    public void setInterface(NewPlayDataInterface listener) {
        mInterface = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_playback_list, parent, false);
        return new NewPlayDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView tv = holder.itemView.findViewById(R.id.time_tv);
        TextView types_tv = holder.itemView.findViewById(R.id.type_tv);
        ImageView video_iv = holder.itemView.findViewById(R.id.video_iv);
        ImageView delete_iv = holder.itemView.findViewById(R.id.delete_iv);

        NetStruct.sdk_record_item_t vtItem = mData.get(position);
        StringBuilder builder = new StringBuilder();
        // Start time as zero-padded hours and minutes: 9 and 5 become " 09:05". The leading space
        // is part of the text.
        builder.append(String.format("%02d", vtItem.startHour)).append(":");
        builder.append(String.format("%02d", vtItem.startMin));
        tv.setText(" " + builder.toString());

        // The name bytes are decoded with the platform default charset. trim removes characters up
        // to and including space at both ends, which includes NUL padding.
        String fileName = new String(vtItem.name).trim();
        String iTypeStr = "0";
        int iType = 0;
        // Only 19-character names carry a type. For these, seconds are added to the time and the
        // digit just before .mp4 picks the label, so a name ending in 2.mp4 shows Humanoid_record.
        // If .mp4 is missing, substring(-2, -1) throws, the exception is caught, and the type
        // stays 0. Names of any other length are labelled as motion recordings.
        if (fileName.length() == 19) {
            String timeStr = String.format("%02d", vtItem.startHour)
                    + ":" + String.format("%02d", vtItem.startMin)
                    + ":" + String.format("%02d", vtItem.startSec);
            tv.setText(" " + timeStr);

            int index;
            LogUtil.e("fileName: " + fileName);
            try {
                index = fileName.indexOf(".mp4");
                iTypeStr = fileName.substring(index - 1, index);
            } catch (Exception e) {

            }
            //录像类型(0正常,1移动侦测,2人形侦测,3防拆,4门铃)
            iType = Integer.parseInt(iTypeStr);
            LogUtil.e("iType: " + iType);
            // Types 1 to 4 pick the motion, humanoid, tamper-proof and doorbell labels. Type 0 and
            // any other value show the normal label.
            switch (iType) {
                case 1:
                    types_tv.setText(R.string.motion_record);
                    break;
                case 2:
                    types_tv.setText(R.string.Humanoid_record);
                    break;
                case 3:
                    types_tv.setText(R.string.Tamper_proof_record);
                    break;

                case 4:
                    types_tv.setText(R.string.doorbell_record);
                    break;
                default:
                    types_tv.setText(R.string.normal_record);
                    break;
            }
        } else {
            types_tv.setText(R.string.motion_record);
        }

        // A small thumbnail is looked for first, as a hidden file: for abc.mp4 it is
        // getPlaybackPath()/.abc_small. Otherwise a frame of the full video is used, and if
        // neither file exists the preview icon is shown.
        String shortFileName = CommonUtil.getPlaybackPath() + "/." + fileName.replace(".mp4", "_small");
        File shortFile = new File(shortFileName);
        if (shortFile.exists()) {
            RequestOptions ro = new RequestOptions();
            ro.error(R.drawable.preview_icon);
            ro.optionalTransform(new GlideRoundTransform(false));
            Glide.with(mContext).load(shortFile).apply(ro).into(video_iv);
        } else {
            String longFileName = CommonUtil.getPlaybackPath() + "/" + fileName;
            File longFile = new File(longFileName);
            if (longFile.exists()) {
                if (Build.BRAND.equalsIgnoreCase("vivo")) {
                    // On vivo devices the frame is taken at 10000 microseconds with
                    // OPTION_CLOSEST, which picks the frame nearest that time rather than only a
                    // sync frame. The disk cache is skipped.
                    RequestOptions ro = RequestOptions.frameOf(10000L);
                    ro.diskCacheStrategy(DiskCacheStrategy.NONE);
                    ro.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
                    ro.placeholder(R.drawable.preview_icon);
                    ro.optionalTransform(new GlideRoundTransform(false));
                    // Returns the bitmap unchanged. Its cache key is the package name followed by
                    // RotateTransform.
                    ro.transform(new BitmapTransformation() {
                        @Override
                        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                            return toTransform;
                        }

                        @Override
                        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                            try {
                                messageDigest.update((mContext.getPackageName() + "RotateTransform").getBytes(StandardCharsets.UTF_8));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    Glide.with(mContext).load(longFileName).apply(ro).into(video_iv);
                } else {
                    RequestOptions ro = new RequestOptions();
                    ro.optionalTransform(new GlideRoundTransform(false));
                    Glide.with(mContext).load(longFileName).apply(ro).into(video_iv);
                }
            } else {
                RequestOptions ro = new RequestOptions();
                ro.optionalTransform(new GlideRoundTransform(false));
                Glide.with(mContext).load(R.drawable.preview_icon).apply(ro).into(video_iv);
            }
        }

        // The position is stored as text and parsed back when tapped. It is the position at bind
        // time.
        holder.itemView.setTag("" + position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                if (mInterface != null) {
                    mInterface.onClickListItem(pos);
                }
            }
        });

        delete_iv.setTag("" + position);
        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                if (mInterface != null) {
                    mInterface.onDeleteListItem(pos);
                }
            }
        });

        // With delete support off, the row's delete area is hidden.
        if (!mIsSupportDelete) {
            holder.itemView.findViewById(R.id.delete_ll).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class NewPlayDataViewHolder extends RecyclerView.ViewHolder {

        public NewPlayDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface NewPlayDataInterface {
        void onClickListItem(int pos);

        void onDeleteListItem(int pos);
    }
}
