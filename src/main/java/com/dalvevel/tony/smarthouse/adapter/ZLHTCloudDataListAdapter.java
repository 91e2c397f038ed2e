/*
 * Binds a list of cloud recording file names to RecyclerView rows. Each row's clock time,
 * recording type, detection icons, download status and thumbnail come from the name string and
 * from files found under the cloud download and playback folders. setData fills the shared list,
 * while getItemCount and onBindViewHolder read it. Taps are passed back as a position through
 * NewPlayDataInterface. setData does not notify the RecyclerView, so callers have to do that after
 * it.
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
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.GlideRoundTransform;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

public class ZLHTCloudDataListAdapter extends RecyclerView.Adapter{
    private Context mContext = null;
    private NewPlayDataInterface mInterface = null;

    /**
     * Names backing the rows. setData and getData lock on the adapter while touching this list,
     * but onBindViewHolder and getItemCount read it without the lock.
     */
    private final ArrayList<String> mData = new ArrayList<>();

    public ZLHTCloudDataListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the contents rather than the list object, so the final field keeps its identity,
     * and a null argument just leaves the list empty. The raw ArrayList is copied as is, so it
     * must hold only Strings, or the String assignment in onBindViewHolder throws
     * ClassCastException.
     */
    public void setData(ArrayList arrayList){
        synchronized (this) {
            mData.clear();
            if (arrayList != null) {
                mData.addAll(arrayList);
            }
        }
    }

    /**
     * Hands out the adapter's own list rather than a copy, so changes a caller makes show in the
     * rows after the next notify; the lock covers only the return.
     */
    public ArrayList<String> getData(){
        synchronized (this){
            return mData;
        }
    }

    public void setInterface(NewPlayDataInterface aInterface) {
        mInterface = aInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.cloud_new_playback_list, parent, false);
        return new NewPlayDataViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewPlayDataViewHolder newPlayDataViewHolder = (NewPlayDataViewHolder) holder;
        TextView timeTv = holder.itemView.findViewById(R.id.time_tv);
        TextView typeTv = holder.itemView.findViewById(R.id.type_tv);
        ImageView videoIv = holder.itemView.findViewById(R.id.video_iv);
        TextView statusTv = holder.itemView.findViewById(R.id.file_play_status_tv);

        // The fifteen icon views are looked up once per holder and cached, because recycled
        // holders come back through here many times.
        if(newPlayDataViewHolder.mImageViewArray == null){
            newPlayDataViewHolder.mImageViewArray = new ArrayList<>();
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_1));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_2));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_3));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_4));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_5));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_6));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_7));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_8));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_9));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_10));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_11));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_12));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_13));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_14));
            newPlayDataViewHolder.mImageViewArray.add((ImageView) holder.itemView.findViewById(R.id.ai_image_15));
        }

        String fileName = mData.get(position);

        // A finished download is recognised by the name prefixed with a dot and suffixed with .mp4
        // in the cloud download folder.
        String downloadPath = CommonUtil.getDownloadCloudPath() + "/." + fileName + ".mp4";
        File downloadFile = new File(downloadPath);

        // Detection value carried in the name. It stays 0 unless the name is longer than 15
        // characters, and 0 means no icons are shown.
        long data = 0;
        // A 7-character name holds HHMMSS and then one type digit. For "1230451" the slice is
        // "123045"; inserting at 4 gives "1230:45" and then inserting at 2 gives "12:30:45".
        // Inserting at 4 first keeps index 2 pointing at the right place.
        if(fileName.length() == 7){
            StringBuffer timeText = new StringBuffer(fileName.substring(0, 6));
            timeText.insert(4, ":");
            timeText.insert(2, ":");
            timeTv.setText(timeText);

        }else if(fileName.length() > 15){
            // Names longer than 15 characters carry the time in characters 8–13, the type digit at
            // 14 and a decimal detection value from 15 on. parseLong throws NumberFormatException
            // if that tail is not all digits.
            StringBuffer timeText = new StringBuffer(fileName.substring(8,14));
            timeText.insert(4, ":");
            timeText.insert(2, ":");
            timeTv.setText(timeText);
            data = Long.parseLong(fileName.substring(15),10);
        }else{
            // Other lengths take the six characters just before the final type digit; for exactly
            // 15 characters that is 8–13, the same slice as above. A name shorter than 7
            // characters makes substring throw StringIndexOutOfBoundsException.
            StringBuffer timeText = new StringBuffer(fileName.substring(fileName.length() - 7, fileName.length() - 1));
            timeText.insert(4, ":");
            timeText.insert(2, ":");
            timeTv.setText(timeText);
        }

        // The status label is hidden when either the .mp4 or the .mp4bak marker exists, and shown
        // only when neither does.
        if(downloadFile.exists()){
            statusTv.setVisibility(View.GONE);
        }else{
            String bakPath = CommonUtil.getDownloadCloudPath() + "/." + fileName + ".mp4bak";
            File bakFile = new File(bakPath);
            if(bakFile.exists()){
                statusTv.setVisibility(View.GONE);
            }else{
                statusTv.setVisibility(View.VISIBLE);
            }
        }

        LogUtil.e("aiValue:" + data + ", fileName: " + fileName);
        // With no detection value, any icon left visible by the row's previous binding is hidden.
        if(data == 0){
            for (ImageView imageView : newPlayDataViewHolder.mImageViewArray){
                if (imageView.getVisibility() == View.VISIBLE){
                    imageView.setVisibility(View.GONE);
                }
            }
        }else {
            // Read as bit positions, the three masks split the icons into groups: positions 0, 12
            // and 13; 6 to 11; and 1 to 5.
            int tempData1 = 0b0011000000000001;  //人脸
            int tempData2 = 0b0000111111000000;  //人型
            int tempData3 = 0b0000000000111110;  //动态检测

            // Show at most one icon per group, the first set bit found in it
            for (int i = 0; i < newPlayDataViewHolder.mImageViewArray.size(); i++) {
                // Each icon is hidden first so a recycled row starts clean. A position is shown
                // again only when checkBitData matches it in both data and a still non-zero mask;
                // setting that mask to 0 makes its > 0 test fail for the rest of the loop.
                newPlayDataViewHolder.mImageViewArray.get(i).setVisibility(View.GONE);
                boolean check = Utils.checkBitData(data, i);
                if(check){
                    if (tempData3 > 0 && Utils.checkBitData(tempData3, i)) {
                        newPlayDataViewHolder.mImageViewArray.get(i).setVisibility(View.VISIBLE);
                        tempData3 = 0;
                    } else if (tempData2 > 0 && Utils.checkBitData(tempData2, i)) {
                        newPlayDataViewHolder.mImageViewArray.get(i).setVisibility(View.VISIBLE);
                        tempData2 = 0;
                    } else if (tempData1 > 0 && Utils.checkBitData(tempData1, i)) {
                        newPlayDataViewHolder.mImageViewArray.get(i).setVisibility(View.VISIBLE);
                        tempData1 = 0;
                    }
                }
            }
        }

        // The type digit is the last character, or character 14 when the name has 15 or more
        // characters. It must be a digit, since Integer.parseInt throws otherwise. For "1230451"
        // the type is 1, a motion record, and values outside 1–4 get the normal label.
        String type = fileName.substring(fileName.length() - 1);
        if(fileName.length() >= 15){
            type = fileName.substring(14,15);
        }
        LogUtil.e("type: " + type);
        switch (Integer.parseInt(type)){
            case 1:
                typeTv.setText(R.string.motion_record);
                break;
            case 2:
                typeTv.setText(R.string.Humanoid_record);
                break;
            case 3:
                typeTv.setText(R.string.Tamper_proof_record);
                break;
            case 4:
                typeTv.setText(R.string.doorbell_record);
                break;
            default:
                typeTv.setText(R.string.normal_record);
                break;
        }


        // Thumbnail sources are tried in order: a dot-prefixed file of the same name in the cloud
        // download folder, then that name in the playback folder, then the built-in preview icon.
        String thumbPathAll = CommonUtil.getDownloadCloudPath() + "/." + fileName;
        File thumbFile = new File(thumbPathAll);
        if(thumbFile.exists()) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.preview_icon);
            options.optionalTransform(new GlideRoundTransform(false));
            Glide.with(mContext).load(thumbFile).apply(options).into(videoIv);
        }else{
            String thumbPath = CommonUtil.getPlaybackPath() + "/" + fileName;
            File thumbFileBackup = new File(thumbPath);
            if(thumbFileBackup.exists()){
                // On vivo devices the playback file is decoded as video. Glide takes the frame
                // closest to 10,000 microseconds (10 ms), skips the disk cache and shows the
                // preview icon while loading.
                if(Build.BRAND.equalsIgnoreCase("vivo")) {
                    RequestOptions options = RequestOptions.frameOf(10 * 1000L);
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
                    options.placeholder(R.drawable.preview_icon);
                    options.optionalTransform(new GlideRoundTransform(false));
                    // This transformation returns the bitmap unchanged and only adds the package
                    // name plus "RotateTransform" to the cache key.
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
                    options.optionalTransform(new GlideRoundTransform(false));
                    Glide.with(mContext).load(thumbPath).apply(options).into(videoIv);
                }
            }else {
                RequestOptions options = new RequestOptions();
                options.optionalTransform(new GlideRoundTransform(false));
                Glide.with(mContext).load(R.drawable.preview_icon).apply(options).into(videoIv);
            }
        }

        // The position is stored as a string tag on every bind, so a recycled row reports its
        // current position when tapped, not the one it was first bound with.
        holder.itemView.setTag(position + "");
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The tag is parsed back to an int and forwarded only if a listener was set
                // through setInterface.
                int index = Integer.parseInt(v.getTag().toString());
                if(mInterface != null){
                    mInterface.onClickListItem(index);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class NewPlayDataViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled lazily in onBindViewHolder; it stays null until the holder is first bound.
         */
        public ArrayList<ImageView> mImageViewArray = null;

        public  NewPlayDataViewHolder(View itemView){
            super(itemView);
        }
    }

    public interface NewPlayDataInterface{

        void onClickListItem(int pos);
    }
}
