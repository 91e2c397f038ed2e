/*
 * Shows a list of locally stored recorded videos in a RecyclerView, one row per LocalVideoItem,
 * with a time label, a type label and icon, and a thumbnail. The caller fills the rows with
 * setData and receives row clicks and delete clicks through LocalPlaybackInterface. Each
 * LocalVideoItem takes its start date, time and type code from a fixed-length file name. Each
 * thumbnail comes from the first source that exists: a hidden small image, then a frame of the
 * video file itself, then a default drawable.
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

public class LocalPlaybackListAdapter extends RecyclerView.Adapter {
    // global object
    private Context mContext = null;
    /**
     * When no listener is set, both row clicks and delete clicks do nothing.
     */
    private LocalPlaybackInterface mInterface = null;
    /**
     * Only hides the delete area at bind time; setting it to true again does not show rows that
     * were already hidden.
     */
    private boolean mIsSupportDelete = true;

    /**
     * Final so the adapter always reads the same list object; setData replaces its contents rather
     * than the reference.
     */
    private final ArrayList<LocalVideoItem> mData = new ArrayList<>();

    public LocalPlaybackListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Both callbacks get the row position as it was when the row was bound, read back from the
     * view tag.
     */
    public interface LocalPlaybackInterface {
        void onClickListItem(int position);
        void onDeleteListItem(int position);
    }

    public class LocalPlaybackViewHolder extends RecyclerView.ViewHolder {
        public LocalPlaybackViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Copies the given items into the internal list, so later changes to the caller's list are not
     * seen here; it does not notify the RecyclerView itself.
     */
    public void setData(final ArrayList<LocalVideoItem> data) {
        synchronized (this) {
            mData.clear();
            mData.addAll(data);
        }
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it change what the
     * adapter shows.
     */
    public ArrayList<LocalVideoItem> getData() {
        synchronized (this) {
            return mData;
        }
    }

    public void setSupportDelete(boolean isSupport) {
        mIsSupportDelete = isSupport;
    }

    public void setInterface(LocalPlaybackInterface listener) {
        mInterface = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row while it still gets the
        // parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.local_playback_list, parent, false);
        return new LocalPlaybackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView timeTv = holder.itemView.findViewById(R.id.time_tv);
        ImageView videoIv = holder.itemView.findViewById(R.id.video_iv);
        ImageView deleteIv = holder.itemView.findViewById(R.id.delete_iv);
        ImageView typeIconIv = holder.itemView.findViewById(R.id.type_icon_iv);
        TextView typeTv = holder.itemView.findViewById(R.id.type_tv);

        // No bounds check is made, so the position must be valid for the current contents of
        // mData.
        LocalVideoItem item = mData.get(position);
        timeTv.setText(" " + item.getTimeStr());

        // The item's type code sets both the type label and whether an icon is shown.
        setTypeIcon(typeIconIv, typeTv, item.getFileType());

        // The small image is a hidden file next to the video, for example "clip.mp4" maps to
        // "<playback path>/.clip_small".
        String smallImgPath = CommonUtil.getPlaybackPath() + "/." +
                item.getFileName().replace(".mp4", "_small");
        File file = new File(smallImgPath);
        if (file.exists()) {
            // load video image
            RequestOptions options = new RequestOptions();
            // This error drawable is used if the small image exists but Glide cannot decode it.
            options.error(R.drawable.record_list_thumbnail);
            options.optionalTransform(new GlideRoundTransform(false));
            Glide.with(mContext).load(file).apply(options).into(videoIv);
        } else {
            String filePath = CommonUtil.getPlaybackPath() + "/" + item.getFileName();
            File videoFile = new File(filePath);
            if (videoFile.exists()) {
                // On this one device brand the frame is taken with explicit decoder options; on
                // other devices Glide's default video frame is used.
                if (Build.BRAND.equalsIgnoreCase("vivo")) {
                    // Glide reads the frame time in microseconds, so this asks for the frame about
                    // 10 ms into the video, and no disk cache is kept for it.
                    RequestOptions options = RequestOptions.frameOf(10000);
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    // OPTION_CLOSEST asks the retriever for the frame nearest the requested time
                    // instead of the nearest sync frame.
                    options.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
                    options.placeholder(R.drawable.record_list_thumbnail);
                    options.optionalTransform(new GlideRoundTransform(false));
                    // This transform returns the bitmap unchanged; it is there for its fixed cache
                    // key, which is built from the package name plus "RotateTransform".
                    options.transform(new BitmapTransformation() {
                        @Override
                        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                            return toTransform;
                        }

                        @Override
                        public void updateDiskCacheKey(MessageDigest messageDigest) {
                            try {
                                // Every instance writes the same bytes, so all of these thumbnails
                                // share one transform key.
                                messageDigest.update((mContext.getPackageName() + "RotateTransform").
                                        getBytes(StandardCharsets.UTF_8));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    Glide.with(mContext).load(filePath).apply(options).into(videoIv);
                } else {
                    // load video image
                    RequestOptions options = new RequestOptions();
                    options.optionalTransform(new GlideRoundTransform(false));
                    Glide.with(mContext).load(filePath).apply(options).into(videoIv);
                }
            } else {
                // load default image
                RequestOptions options = new RequestOptions();
                options.optionalTransform(new GlideRoundTransform(false));
                // This placeholder is used when neither the small image nor the video file is
                // present.
                Glide.with(mContext).load(R.drawable.record_list_thumbnail).apply(options).into(videoIv);
            }
        }

        // The position is stored as a string tag so the shared click listeners can read back which
        // row was tapped.
        holder.itemView.setTag(position + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is parsed again on each click, so the position passed on is the one from
                // the last bind of this view.
                int pos = Integer.parseInt(v.getTag().toString());
                if (mInterface != null) {
                    mInterface.onClickListItem(pos);
                }
            }
        });

        deleteIv.setTag(position + "");
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                if (mInterface != null) {
                    mInterface.onDeleteListItem(pos);
                }
            }
        });
        // Rows are only ever set to GONE here and never back to VISIBLE.
        if (!mIsSupportDelete) {
            holder.itemView.findViewById(R.id.delete_ll).setVisibility(View.GONE);
        }
    }

    /**
     * Maps a type code to a label and an optional icon. Codes 1 and 4 and any code not listed hide
     * the icon, and code 3 falls to the default normal-record label.
     */
    private void setTypeIcon(ImageView iconIv, TextView typeTv, int type) {
        switch (type) {
            case 1:
                iconIv.setVisibility(View.GONE);
                // The icon is set even though it is hidden, so it is in place if the view is shown
                // later.
                iconIv.setImageResource(R.drawable.ai_alarm);
                typeTv.setText(mContext.getString(R.string.person_passed));
                break;
            case 2:
                iconIv.setVisibility(View.VISIBLE);
                iconIv.setImageResource(R.drawable.ai_person);
                typeTv.setText(R.string.Humanity);
                break;
            case 4:
                iconIv.setVisibility(View.GONE);
                typeTv.setText(mContext.getString(R.string.doorbell_record));
                break;
            case 5:
                iconIv.setVisibility(View.VISIBLE);
                iconIv.setImageResource(R.drawable.ai_car);
                typeTv.setText(R.string.car);
                break;
            case 6:
                iconIv.setVisibility(View.VISIBLE);
                iconIv.setImageResource(R.drawable.ai_package);
                typeTv.setText(R.string.parcel);
                break;
            case 7:
                iconIv.setVisibility(View.VISIBLE);
                iconIv.setImageResource(R.drawable.ai_pet);
                typeTv.setText(R.string.pet);
                break;
            case 8:
                iconIv.setVisibility(View.VISIBLE);
                iconIv.setImageResource(R.drawable.ai_fire);
                typeTv.setText(R.string.fire);
                break;
            case 9:
                iconIv.setVisibility(View.VISIBLE);
                iconIv.setImageResource(R.drawable.ai_crying);
                typeTv.setText(R.string.cry);
                break;
            default:
                iconIv.setVisibility(View.GONE);
                typeTv.setText(mContext.getString(R.string.normal_record));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * One local video file. Its start time and type come from the file name when that name has the
     * expected layout; duration is only set through setDuration.
     */
    public static class LocalVideoItem {
        private String fileName;
        private String filePath;
        private int fileType;
        private long duration;
        private int startYear;
        private int startMon;
        private int startDay;
        private int startHour;
        private int startMin;
        private int startSec;

        public LocalVideoItem(String fileName, String filePath, int type) {
            this.fileName = fileName;
            this.filePath = filePath;
            fileType = type;
            // Runs after the constructor type is stored, so a name that parses fully replaces the
            // passed type with the type digit from the name.
            parseFileName(fileName);
        }

        /**
         * Expects names of the form YYYYMMDDhhmmssT.mp4, where eight date digits, six time digits
         * and one type digit make 15 characters, plus ".mp4" for 19.
         */
        private void parseFileName(String fileName) {
            try {
                // Names of any other length or extension are skipped, leaving all time fields at 0
                // and the constructor type in place.
                if (fileName.length() == 19 && fileName.endsWith(".mp4")) {
                    int pos = fileName.indexOf(".mp4");
                    String dateStr = fileName.substring(0, 8);
                    // With pos 15, the time comes from characters 8 to 13 and the type from
                    // character 14.
                    String timeStr = fileName.substring(pos - 7, pos - 1);
                    String typeStr = fileName.substring(pos - 1, pos);

                    startYear = Integer.parseInt(dateStr.substring(0,4));
                    startMon = Integer.parseInt(dateStr.substring(4, 6));
                    startDay = Integer.parseInt(dateStr.substring(6, 8));
                    startHour = Integer.parseInt(timeStr.substring(0, 2));
                    startMin = Integer.parseInt(timeStr.substring(2, 4));
                    startSec = Integer.parseInt(timeStr.substring(4, 6));
                    fileType = Integer.parseInt(typeStr);
                }
            } catch (Exception ex) {
                // A non-numeric part stops parsing at that field, so fields parsed before it keep
                // their new values and the rest stay 0.
                LogUtil.e("parseFileName error: " + ex.getMessage());
            }
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * Zero-padded to two digits, so hour 9, minute 5 and second 0 give "09:05:00"; a name that
         * was not parsed gives "00:00:00".
         */
        public String getTimeStr() {
            return String.format("%02d:%02d:%02d", startHour, startMin, startSec);
        }

        /**
         * The year is padded to four digits and the month and day to two, so an unparsed name
         * gives "0000-00-00".
         */
        public String getDateStr() {
            return String.format("%04d-%02d-%02d", startYear, startMon, startDay);
        }

        public int getStartYear() {
            return startYear;
        }

        public int getStartMon() {
            return startMon;
        }

        public int getStartDay() {
            return startDay;
        }

        public int getStartHour() {
            return startHour;
        }

        public int getStartMin() {
            return startMin;
        }

        public int getStartSec() {
            return startSec;
        }
    }

}
