/*
 * Shows a strip of cloud recording thumbnails, each one sixth of the screen wide and labelled with
 * a clock time taken from its file name. setData and getData share the name list that
 * onBindViewHolder reads. A tap reports its position through NewPlayDownInterface and then moves
 * the highlight to that item, whose time is drawn in toorbar_color while the others are white.
 * Neither setData nor setSelectIndex redraws rows, so the caller has to notify the RecyclerView
 * after them.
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

public class ZLHTCloudPlayDownListAdapter extends RecyclerView.Adapter{
    private Context mContext = null;
    private final ArrayList<String> mDataList = new ArrayList<>();
    private NewPlayDownInterface mInterface = null;
    /**
     * Screen size is read once in the constructor from the default display; only the width is
     * used, to size items.
     */
    private int height = 0;
    private int width = 0;
    /**
     * Position of the highlighted item; the initial -1 matches no position, so nothing is
     * highlighted.
     */
    private int selectIndex = -1;

    public ZLHTCloudPlayDownListAdapter(Context aContext) {
        mContext = aContext;

        WindowManager wm = (WindowManager)aContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
    }

    public void setInterface(NewPlayDownInterface aInterface){
        mInterface = aInterface;
    }

    /**
     * Copies the names into the adapter's own list; a null argument makes addAll throw
     * NullPointerException.
     */
    public void setData(ArrayList<String> dataList){
        mDataList.clear();
        mDataList.addAll(dataList);
    }

    /**
     * Changes only the field, so the highlight shows on a row only when that row is next bound.
     */
    public void setSelectIndex(int index){
        selectIndex = index;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList<String> getData(){
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.new_play_dwon_item, parent, false);
        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        LogUtil.e("width: " + width + ", height: " + height);
        // Each item is one sixth of the screen width, for example 180 px on a 1080-px-wide
        // display, so six fit across.
        layoutParams.width = width / 6;
        item.setLayoutParams(layoutParams);
        return new NewPlayDownViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView timeTv = holder.itemView.findViewById(R.id.video_time_tv);
        ImageView videoIv = holder.itemView.findViewById(R.id.video_item_iv);

        String fileName = mDataList.get(position);
        // 7-character names use their first six characters, names of 15 or more use characters
        // 8–13, and others take the six before the last character. Colons go in at 4 and then at
        // 2, so "123045" becomes "12:30:45". Names shorter than 7 characters make substring throw.
        if (fileName.length() == 7){
            StringBuffer timeText = new StringBuffer(fileName.substring(0, 6));
            timeText.insert(4, ":");
            timeText.insert(2, ":");
            timeTv.setText(timeText);

        } else if (fileName.length() >= 15) {
            StringBuffer timeText = new StringBuffer(fileName.substring(8,14));
            timeText.insert(4, ":");
            timeText.insert(2, ":");
            timeTv.setText(timeText);
        }else {
            StringBuffer timeText = new StringBuffer(fileName.substring(fileName.length() - 7, fileName.length() - 1));
            timeText.insert(4, ":");
            timeText.insert(2, ":");
            timeTv.setText(timeText);
        }

        // A dot-prefixed file of the same name in the cloud download folder is preferred, then the
        // playback folder, then the preview icon.
        String downloadPath =  CommonUtil.getDownloadCloudPath() + "/." + fileName;
        File downloadFile = new File(downloadPath);
        if(downloadFile.exists()){
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.preview_icon);
            options.optionalTransform(new GlideRoundTransform(6, true));
            Glide.with(mContext).load(downloadFile).apply(options).into(videoIv);
        }else{
            String thumbPath = CommonUtil.getPlaybackPath() + "/" + fileName;
            File thumbFile = new File(thumbPath);
            if(thumbFile.exists()){
                // On vivo devices the playback file is decoded as video, taking the frame closest
                // to 10,000 microseconds with no disk cache. The added transformation returns the
                // bitmap unchanged and only contributes to the cache key.
                if(Build.BRAND.equalsIgnoreCase("vivo")) {
                    RequestOptions options = RequestOptions.frameOf(10 * 1000L);
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
                    options.placeholder(R.drawable.preview_icon);
                    options.optionalTransform(new GlideRoundTransform(6, true));
                    options.transform(new BitmapTransformation() {
                        @Override
                        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                            return toTransform;
                        }

                        @Override
                        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                            try {
                                messageDigest.update((mContext.getPackageName() + "RotateTransform").getBytes(StandardCharsets.UTF_8));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    Glide.with(mContext).load(thumbPath).apply(options).into(videoIv);
                } else {
                    RequestOptions options = new RequestOptions();
                    options.optionalTransform(new GlideRoundTransform(6, true));
                    Glide.with(mContext).load(thumbPath).apply(options).into(videoIv);
                }
            }else{
                RequestOptions options = new RequestOptions();
                options.optionalTransform(new GlideRoundTransform(6, false));
                Glide.with(mContext).load(R.drawable.preview_icon).apply(options).into(videoIv);

            }
        }

        // The position is kept as a string tag and re-set on every bind, so a recycled row reports
        // its current position.
        holder.itemView.setTag(position + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                if(mInterface != null){
                    mInterface.onClickListItem(index);
                }

                // The listener is told first. Then the previous row is redrawn so it loses the
                // highlight, selectIndex moves, and the tapped row is redrawn. Both redraws re-run
                // onBindViewHolder, which picks the colour from selectIndex.
                int oldIndex = selectIndex;
                notifyItemChanged(oldIndex);

                selectIndex = index;

                notifyItemChanged(selectIndex);


            }
        });

        // The colour is set on every bind in both branches, because a recycled row may still carry
        // the highlight colour from another position.
        if(selectIndex == position){
            timeTv.setTextColor(mContext.getResources().getColor(R.color.toorbar_color));
        }else{
            timeTv.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class NewPlayDownViewHolder extends RecyclerView.ViewHolder {

        public NewPlayDownViewHolder(View itemView){
            super(itemView);
        }
    }

    public interface NewPlayDownInterface{

        void onClickListItem(int pos);
    }
}
