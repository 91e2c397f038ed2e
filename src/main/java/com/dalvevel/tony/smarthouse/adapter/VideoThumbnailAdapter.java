/*
 * Shows a strip of video thumbnails with time labels, where one item carries a selection border.
 * Each item is sized so that six items and five 6dp gaps fill the parent's inner width. `setData`
 * replaces the items and refreshes everything. `setSelectedIndex` redraws only the old and the new
 * selected rows. A tap reports the position to the listener without changing the selection itself,
 * so the listener decides whether to call `setSelectedIndex`.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.view.GlideRoundTransform;

import java.io.File;
import java.util.ArrayList;

public class VideoThumbnailAdapter extends RecyclerView.Adapter<VideoThumbnailAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<ThumbnailItem> mData;
    /**
     * Starts at 0, so the first item shows the border before any selection is made.
     */
    private int mSelectedIndex = 0;
    private OnThumbnailClickListener mListener;
    /**
     * Worked out once, from the first parent that has a non-zero width, and then reused for every
     * later row.
     */
    private int mItemWidth = 0;

    public VideoThumbnailAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    public void setOnThumbnailClickListener(OnThumbnailClickListener listener) {
        mListener = listener;
    }

    /**
     * A null list leaves the adapter empty instead of throwing.
     */
    public void setData(ArrayList<ThumbnailItem> dataList) {
        mData.clear();
        if (dataList != null) {
            mData.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        int lastIndex = mSelectedIndex;
        mSelectedIndex = index;
        // Both the previously selected row and the new one are rebound, so the old border hides
        // and the new one shows. Choosing the same index notifies that one row twice.
        notifyItemChanged(lastIndex);
        notifyItemChanged(mSelectedIndex);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_thumbnail, parent, false);

        // 计算平均宽度：父容器宽度减去padding和间距，除以6
        // Before the list's first layout its width is still 0: the width is worked out later.
        if (mItemWidth == 0 && parent.getWidth() > 0) {
            int parentWidth = parent.getWidth();
            int paddingLeft = parent.getPaddingLeft();
            int paddingRight = parent.getPaddingRight();
            int itemSpacing = 6; // 每个间距6dp，6个item之间有5个间距
            int itemSpacingPx = dpToPx(itemSpacing) * 5;
            // For example, a width of 1080px with no padding at density 3 gives 6dp = 18px, and
            // five gaps give 90px. That yields (1080 - 90) / 6 = 165px per item.
            mItemWidth = (parentWidth - paddingLeft - paddingRight - itemSpacingPx) / 6;
        }

        // 设置item宽度 (until it is known, the item keeps its layout's width)
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (mItemWidth > 0) {
            layoutParams.width = mItemWidth;
            view.setLayoutParams(layoutParams);
        }

        return new ViewHolder(view);
    }

    private int dpToPx(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 6dp at density 2.75 is 16.5, which rounds to
        // 17.
        return Math.round(dp * density);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ThumbnailItem item = mData.get(position);

        holder.timeTv.setText(item.getTimeStr());
        holder.selectedBorderV.setVisibility(position == mSelectedIndex ? View.VISIBLE : View.GONE);

        RequestOptions options = new RequestOptions();
        options.optionalTransform(new GlideRoundTransform(8, false));
        options.placeholder(R.drawable.preview_icon);
        // The placeholder and the error image are the same icon, so a failed load looks the same
        // as a missing thumbnail.
        options.error(R.drawable.preview_icon);

        // 如果缩略图路径存在，使用本地文件；否则使用默认图标
        if (item.getThumbnailPath() != null && !item.getThumbnailPath().isEmpty()) {
            File file = new File(item.getThumbnailPath());
            // A path that points to a deleted file falls back to the default icon rather than to
            // Glide's error handling.
            if (file.exists()) {
                Glide.with(mContext)
                        .load(file)
                        .apply(options)
                        .into(holder.thumbnailIv);
            } else {
                Glide.with(mContext)
                        .load(R.drawable.preview_icon)
                        .apply(options)
                        .into(holder.thumbnailIv);
            }
        } else {
            Glide.with(mContext)
                    .load(R.drawable.preview_icon)
                    .apply(options)
                    .into(holder.thumbnailIv);
        }

        // The tag holds a boxed `Integer`, which the listener casts back. A new listener object is
        // created on every bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = (int) v.getTag();
                if (mListener != null) {
                    mListener.onThumbnailClick(clickPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailIv;
        View selectedBorderV;
        TextView timeTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailIv = itemView.findViewById(R.id.thumbnail_iv);
            selectedBorderV = itemView.findViewById(R.id.selected_border_v);
            timeTv = itemView.findViewById(R.id.time_tv);
        }
    }

    /**
     * A mutable value holding one thumbnail's display time text, its image file path, which may be
     * null or empty, and its time in milliseconds.
     */
    public static class ThumbnailItem {
        private String timeStr;  // 时间字符串
        private String thumbnailPath;  // 缩略图路径
        private long timeMs;  // 时间（毫秒）

        public ThumbnailItem(String timeStr, String thumbnailPath, long timeMs) {
            this.timeStr = timeStr;
            this.thumbnailPath = thumbnailPath;
            this.timeMs = timeMs;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

        public long getTimeMs() {
            return timeMs;
        }

        public void setTimeMs(long timeMs) {
            this.timeMs = timeMs;
        }
    }

    public interface OnThumbnailClickListener {
        void onThumbnailClick(int position);
    }
}
