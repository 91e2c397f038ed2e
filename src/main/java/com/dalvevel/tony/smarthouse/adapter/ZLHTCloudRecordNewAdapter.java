/*
 * Lists cloud recordings in a RecyclerView where each item is only a file name, and every row
 * field is derived from it. Time digits and a record-type digit come from fixed character
 * positions, an optional decimal number from index 15 on drives the AI icons, and the thumbnail is
 * looked up on disk by that name. setData replaces the list and rebinds everything, markAsRead
 * adds the name to a read set that hides the row's indicator, and the two listeners receive the
 * bound position when a row or its delete icon is clicked.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.GlideRoundTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ZLHTCloudRecordNewAdapter extends RecyclerView.Adapter<ZLHTCloudRecordNewAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<String> mDataList;
    private OnItemClickListener mListener;
    private OnDeleteItemClickListener mDeleteListener;
    /**
     * Holds file names, not positions; setData never clears it, so a name marked read stays read
     * after the list is reloaded.
     */
    private final Set<String> mReadFiles = new HashSet<>();

    public ZLHTCloudRecordNewAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list, and null just empties it; the whole list is
     * rebound because no per-item diff is computed.
     */
    public void setData(ArrayList<String> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it are not reported to
     * the RecyclerView by the adapter.
     */
    public ArrayList<String> getData() {
        return mDataList;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnDeleteItemClickListener {
        void onDeleteItem(int position);
    }

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener listener) {
        mDeleteListener = listener;
    }

    /**
     * Read state is stored per file name, so it follows the recording when the list changes.
     */
    public void markAsRead(int position) {
        // The position must lie inside the current list; marking the same name twice leaves the
        // set unchanged.
        mReadFiles.add(mDataList.get(position));
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cloud_record_new, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String fileName = mDataList.get(position);

        // Time
        String time = parseTimeFromFileName(fileName);
        holder.timeTv.setText(time);

        // Title
        String title = getTitleByAiType(fileName);
        holder.titleTv.setText(title);

        // Thumbnail
        loadThumbnail(holder, fileName);

        // Unread indicator
        holder.indicatorView.setVisibility(mReadFiles.contains(fileName) ? View.GONE : View.VISIBLE);

        // AI icons
        setupAiIcons(holder.aiIconsLayout, fileName);

        // Listeners
        holder.itemView.setTag("" + position);
        // The position is kept as a string tag and parsed back on click; both tags are rewritten
        // on every bind so a recycled row reports the row it now shows.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(Integer.parseInt(v.getTag().toString()));
            }
        });

        holder.deleteIv.setTag("" + position);
        holder.deleteIv.setOnClickListener(v -> {
            if (mDeleteListener != null) {
                mDeleteListener.onDeleteItem(Integer.parseInt(v.getTag().toString()));
            }
        });
    }

    /**
     * Tries a hidden file named "." plus the name in the cloud download folder first, then the
     * full recording in the playback folder, and otherwise loads the default preview so a recycled
     * view does not keep an old image. Returns true only when a file was handed to Glide.
     */
    private boolean loadThumbnail(ViewHolder holder, String fileName) {
        String thumbPath = CommonUtil.getDownloadCloudPath() + "/." + fileName;
        File thumbFile = new File(thumbPath);
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.cloud_def_preview);
        options.optionalTransform(new GlideRoundTransform(false));

        if (thumbFile.exists()) {
            Glide.with(mContext).load(thumbFile).apply(options).into(holder.thumbnailIv);
            return true;
        } else {
            String file = CommonUtil.getPlaybackPath() + "/" + fileName;
            if (new File(file).exists()) {
                if (Build.BRAND.equalsIgnoreCase("vivo")) {
                    // On vivo devices Glide's frameOf takes microseconds, so the frame at 10,000
                    // µs (10 ms) is used; disk caching is off and the default drawable is a
                    // placeholder rather than an error image.
                    RequestOptions vivoOptions = RequestOptions.frameOf(10 * 1000);
                    vivoOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                    vivoOptions.placeholder(R.drawable.cloud_def_preview);
                    vivoOptions.optionalTransform(new GlideRoundTransform(false));
                    Glide.with(mContext).load(file).apply(vivoOptions).into(holder.thumbnailIv);
                } else {
                    Glide.with(mContext).load(file).apply(options).into(holder.thumbnailIv);
                }
                return true;
            } else {
                Glide.with(mContext).load(R.drawable.cloud_def_preview).apply(options).into(holder.thumbnailIv);
            }
        }
        return false;
    }

    /**
     * Names of exactly 7 characters carry the time in the first six, names longer than 15 at
     * indices 8 to 13, and others in the six characters before the last. The colon at index 4 goes
     * in before the one at index 2 so the first insert does not shift the second: "1234561" gives
     * "123456", then "1234:56", then "12:34:56".
     */
    private String parseTimeFromFileName(String fileName) {
        String timeStr;
        if (fileName.length() == 7) {
            timeStr = fileName.substring(0, 6);
        } else if (fileName.length() > 15) {
            timeStr = fileName.substring(8, 14);
        } else {
            timeStr = fileName.substring(fileName.length() - 7, fileName.length() - 1);
        }

        StringBuilder stringBuilder = new StringBuilder(timeStr);
        stringBuilder.insert(4, ":");
        stringBuilder.insert(2, ":");
        return stringBuilder.toString();
    }

    /**
     * Reads everything from index 15 on as a base-10 number; short names and unparsable tails both
     * give 0, which setupAiIcons treats as no AI data.
     */
    private long getAiValueFromFileName(String fileName) {
        long current = 0;
        if (fileName.length() > 15) {
            try {
                current = Long.parseLong(fileName.substring(15), 10);
            } catch (Exception e) {
                return 0;
            }
        }
        return current;
    }

    /**
     * The type digit sits at index 14 for names longer than 14 characters and is the last
     * character otherwise, such as the seventh of a 7-character name.
     */
    private String getRecordType(String fileName) {
        if (fileName.length() > 14) {
            return fileName.substring(14, 15);
        }
        return fileName.substring(fileName.length() - 1);
    }

    private String getTitleByAiType(String fileName) {
        switch (getRecordType(fileName)) {
            case "1":
                return mContext.getString(R.string.motion_record);
            case "2":
                return mContext.getString(R.string.Humanoid_record);
            case "3":
                return mContext.getString(R.string.Tamper_proof_record);
            case "4":
                return mContext.getString(R.string.doorbell_record);
            default:
                // Any type other than 1 to 4 falls back to the person-passed title.
                return mContext.getString(R.string.person_passed);
        }
    }

    /**
     * True as soon as Utils.checkBitData reports any index from 1 through 5, the range
     * setupAiIcons maps to the car icon.
     */
    private boolean hasCarDetected(long aiValue) {
        for (int i = 1; i <= 5; i++) {
            if (Utils.checkBitData(aiValue, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check over indices 6 through 11, the pet range in setupAiIcons.
     */
    private boolean hasPetDetected(long aiValue) {
        for (int i = 6; i <= 11; i++) {
            if (Utils.checkBitData(aiValue, i)) {
                return true;
            }
        }
        return false;
    }

    private void setupAiIcons(LinearLayout container, String fileName) {
        // Rows are recycled, so old icons must be removed before the early return for names
        // without AI data.
        container.removeAllViews();
        long aiValue = getAiValueFromFileName(fileName);
        if (aiValue == 0) {
            return;
        }

        boolean hasPerson = false;
        boolean hasCar = false;
        boolean hasPet = false;
        boolean hasPackage = false;

        // Each category adds at most one icon, in order of its lowest matching index: indices 3
        // and 12 give car first, then person. Indices 14 to 31 add nothing.
        for (int i = 0; i < 32; i++) {
            if (Utils.checkBitData(aiValue, i)) {
                if (!hasPerson && (i == 0 || i == 12)) {
                    addAiIcon(container, R.drawable.ai_person);
                    hasPerson = true;
                } else if (!hasCar && i >= 1 && i <= 5) {
                    addAiIcon(container, R.drawable.ai_car);
                    hasCar = true;
                } else if (!hasPet && i >= 6 && i <= 11) {
                    addAiIcon(container, R.drawable.ai_pet);
                    hasPet = true;
                } else if (!hasPackage && i == 13) {
                    addAiIcon(container, R.drawable.ai_package);
                    hasPackage = true;
                }
            }
        }
    }

    /**
     * Each icon is a 22 dp square with a 6 dp gap on its right, scaled down if needed but never
     * up.
     */
    private void addAiIcon(LinearLayout container, int iconRes) {
        ImageView imageView = new ImageView(mContext);
        int size = dpToPx(22);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(0, 0, dpToPx(6), 0);
        imageView.setLayoutParams(params);
        imageView.setImageResource(iconRes);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        container.addView(imageView);
    }

    private int dpToPx(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 22 dp at density 2.75 gives
        // 60.5 + 0.5 = 61 px.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView timeTv;
        LinearLayout aiIconsLayout;
        ImageView thumbnailIv;
        ImageView playIv;
        ImageView deleteIv;
        View indicatorView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            aiIconsLayout = itemView.findViewById(R.id.ai_icons_layout);
            thumbnailIv = itemView.findViewById(R.id.thumbnail_iv);
            playIv = itemView.findViewById(R.id.play_iv);
            deleteIv = itemView.findViewById(R.id.delete_iv);
            indicatorView = itemView.findViewById(R.id.indicator_view);
        }
    }
}
