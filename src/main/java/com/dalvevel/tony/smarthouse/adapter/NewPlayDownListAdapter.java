/*
 * Binds a list of NetStruct.sdk_record_item_t records to fixed-width RecyclerView cells, each
 * showing the record's start time and a preview image. The preview is chosen in order of
 * preference: a hidden "_small" image in the playback folder, then a frame from the local video
 * file, then a bundled drawable. setData copies the caller's list. setSelectIndex and taps both
 * decide which single row gets the highlight colour, and taps report the position through
 * NewPlayDownInterface. Screen size is read once in the constructor and sets every cell's width.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class NewPlayDownListAdapter extends RecyclerView.Adapter {

    private Context mContext = null;
    /**
     * Owned copy of the records: setData replaces its contents instead of keeping the caller's
     * list, and getData hands out this same list.
     */
    private final ArrayList<NetStruct.sdk_record_item_t> mDataList = new ArrayList<>();
    private NewPlayDownInterface mInterface = null;
    /**
     * Screen size in pixels, set only in the constructor, so a later rotation or resize does not
     * change it; only width shapes the cells, height is only logged.
     */
    private int height = 0;
    private int width = 0;

    public NewPlayDownListAdapter(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
    }

    public void setInterface(NewPlayDownInterface inter) {
        mInterface = inter;

    }

    public void setData(ArrayList<NetStruct.sdk_record_item_t> dataList) {
        this.mDataList.clear();
        // No notify call follows, so the caller must refresh the list after replacing data.
        this.mDataList.addAll(dataList);
    }

    /**
     * Position drawn in the highlight colour; -1 means no row. Setting it here does not redraw
     * anything by itself.
     */
    private int selectIndex = -1;
    public void setSelectIndex(int index) {
        selectIndex = index;
    }

    public ArrayList<NetStruct.sdk_record_item_t> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_play_dwon_item, parent, false);
        // The view is inflated with attachToRoot false, so it carries the parent's layout params
        // and only the width is overridden; a 1080-pixel-wide screen gives 180-pixel cells.
        ViewGroup.LayoutParams linearParams =  view.getLayoutParams();
        LogUtil.e("width: "+width+", height: "+ height);
        linearParams.width = width/6; // 控件的宽设为屏幕宽度的六分之一
        view.setLayoutParams(linearParams);
        return new NewPlayDownViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView timeTv = holder.itemView.findViewById(R.id.video_time_tv);
        ImageView previewIv = holder.itemView.findViewById(R.id.video_item_iv);

        NetStruct.sdk_record_item_t record_item_t = mDataList.get(position);
        // Default label is HH:mm with each field zero-padded, e.g. startHour 9 and startMin 5 give
        // "09:05".
        timeTv.setText(new StringBuilder().append(String.format("%02d", record_item_t.startHour))
                        .append(":").append(String.format("%02d", record_item_t.startMin)).toString());

        // name is a byte array decoded with the platform charset; trim() removes every character
        // at or below U+0020, so trailing NUL padding is dropped as well.
        String videoName = new String(record_item_t.name).trim();
        // Only names exactly 19 characters long get the label overwritten to include seconds, e.g.
        // "09:05:07".
        if (videoName.length() == 19){
            timeTv.setText(String.format("%02d", record_item_t.startHour) + ":" + String.format("%02d", record_item_t.startMin)
                    + ":" + String.format("%02d", record_item_t.startSec));
        }

        // Preview path is the playback directory plus a dot-prefixed copy of the name with ".mp4"
        // replaced by "_small", e.g. "a.mp4" becomes "<dir>/.a_small".
        String previewPath = CommonUtil.getPlaybackPath() + "/" + "." + videoName.replace(".mp4", "_small");
        File previewFile = new File(previewPath);

        if (previewFile.exists()){
            RequestOptions options = new RequestOptions();
            // Shows the icon if the preview file cannot be decoded.
            options.error(R.drawable.preview_icon);
            options.optionalTransform(new GlideRoundTransform(6, true));

            Glide.with(mContext).load(previewFile).apply(options).into(previewIv);
        } else {
            String videoPath = CommonUtil.getPlaybackPath() + "/" + videoName;
            File file = new File(videoPath);
            if (file.exists()){
                // On the brand matched here the video frame is requested with explicit options;
                // other devices use Glide's default video handling.
                if (Build.BRAND.equalsIgnoreCase("vivo")){
                    // frameOf takes microseconds, so this asks for the frame at 10,000 µs (10 ms);
                    // OPTION_CLOSEST below picks the frame nearest that time rather than the
                    // nearest sync frame, and NONE keeps these results out of Glide's disk cache.
                    RequestOptions options = RequestOptions.frameOf(10 * 1000);
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.set(VideoDecoder.FRAME_OPTION,MediaMetadataRetriever.OPTION_CLOSEST);
                    options.placeholder(R.drawable.preview_icon);
                    options.optionalTransform(new GlideRoundTransform(6, true));
                    // Pass-through transformation: the bitmap comes back unchanged, and its cache
                    // key is the package name plus a fixed suffix, so every instance produces the
                    // same key.
                    options.transform(new BitmapTransformation() {
                        @Override
                        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                            try {
                                messageDigest.update((mContext.getPackageName() + "RotateTransform").getBytes(StandardCharsets.UTF_8));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                            return toTransform;
                        }
                    });
                    Glide.with(mContext)
                            .load(videoPath)
                            .apply(options)
                            .into(previewIv);
                } else {
                    RequestOptions options = new RequestOptions();
                    options.optionalTransform(new GlideRoundTransform(6, true));
                    Glide.with(mContext).load(videoPath).apply(options).into(previewIv);

                }
            } else {
                // Neither a preview nor a video file exists, so the bundled icon is loaded
                // instead.
                RequestOptions options = new RequestOptions();
                options.optionalTransform(new GlideRoundTransform(6, false));

                Glide.with(mContext).load(R.drawable.preview_icon).apply(options).into(previewIv);
            }
        }

        // The bind-time position is stored as a string tag and parsed back in the click handler,
        // so a click reports the position from the row's last bind.
        holder.itemView.setTag("" + position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first; then the previous and the new row are both rebound
                // so that the highlight moves.
                int index = Integer.parseInt(v.getTag().toString());
                if (mInterface != null) {
                    mInterface.onClickListItem(index);
                }
                int oldIndex = selectIndex;
                NewPlayDownListAdapter.this.notifyItemChanged(oldIndex);

                selectIndex = index;
                NewPlayDownListAdapter.this.notifyItemChanged(selectIndex);
            }
        });

        // The colour is set on every bind because a recycled view keeps whatever colour its
        // previous row had.
        if (selectIndex == position) {
            timeTv.setTextColor(mContext.getResources().getColor(R.color.toorbar_color));
        } else {
            timeTv.setTextColor(mContext.getResources().getColor(R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * Receives the tapped row's position before the highlight moves.
     */
    public interface NewPlayDownInterface {

        void onClickListItem(int position);

    }

    public class NewPlayDownViewHolder extends RecyclerView.ViewHolder {
        public NewPlayDownViewHolder(View itemView) {
            super(itemView);
        }
    }
}
