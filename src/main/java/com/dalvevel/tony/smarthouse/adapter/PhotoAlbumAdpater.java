/*
 * Shows photos and videos as a date-grouped grid. setData buckets PhotoAlumObject items by
 * mFileDate, sorts dates newest first and each day's items by mFileTime, then flattens them into
 * mLineDatas: one header row per date followed by rows of up to three items. Each RecyclerView
 * position is one of those rows, and onBindViewHolder draws either the date header or up to three
 * thumbnails. In select mode, taps and checkbox changes flip each item's mSelect flag; otherwise
 * taps go to PhotoAlbumInterface with the tapped item. mSelect lives on the PhotoAlumObject
 * instances in mDatas, so selection survives rebinding.
 */
package com.dalvevel.tony.smarthouse.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumObject;
import com.dalvevel.tony.smarthouse.util.DensityUtils;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PhotoAlbumAdpater extends RecyclerView.Adapter implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public Context  mContext   = null;
    public ArrayList<PhotoAlumObject> mDatas = null;

    /**
     * 根据时间的不同来存放
     */
    public HashMap<String,ArrayList<PhotoAlumObject>> mMapData = new HashMap<String, ArrayList<PhotoAlumObject>>();
    /**
     * Header rows are single items whose mFileName is null; onBindViewHolder tells them apart from
     * one-item photo rows by that null.
     */
    public ArrayList<ArrayList<PhotoAlumObject>>  mLineDatas   = new ArrayList<ArrayList<PhotoAlumObject>>();  //每行的信息
    public  int                                            mCount     = 0;
    /**
     * When true, cells show checkboxes and taps toggle them instead of opening the item; a change
     * shows only after the rows are rebound.
     */
    public boolean                                         mSelectMode = false;

    public PhotoAlbumInterface mPai = null;

    public void setSelectMode(boolean selectMode){
        mSelectMode = selectMode;
    }

    /**
     * Toggles all items: if every item is already selected, all are cleared, otherwise all are
     * selected. With an empty list only the refresh happens.
     */
    public void setAllSelect(){

        if (mDatas == null)
            return;

        boolean isAll = true;
        for (PhotoAlumObject phoObj : mDatas){
            if (!phoObj.mSelect) {
                isAll = false;
                break;
            }
        }

        if (isAll){
            for (PhotoAlumObject phoObj : mDatas){
                phoObj.mSelect = false;
            }
        }else{
            for (PhotoAlumObject phoObj : mDatas){
                phoObj.mSelect = true;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Forces every item to the given state, then redraws all rows.
     */
    public void setAllSelect(boolean select){

        if (mDatas == null)
            return;

        for (PhotoAlumObject phoObj : mDatas){
            phoObj.mSelect = select;
        }

        notifyDataSetChanged();
    }

    public void setInterface(PhotoAlbumInterface pai){
        mPai = pai;
    }

	public PhotoAlbumAdpater(Context context){
        mContext = context;
	}

    public void setData(ArrayList<PhotoAlumObject> datas){
        // A null list is ignored and the previous rows stay. No notify call is made here, so the
        // caller must refresh.
        if (datas != null){
            mDatas = datas;
            if (mDatas != null){

                //筛选出不同的来
                mMapData.clear();
                mLineDatas.clear();
                for (PhotoAlumObject phoObj : mDatas){
                    // Items with equal mFileDate strings share one bucket; buckets hold the same
                    // objects as mDatas, so mSelect changes are seen through both.
                    ArrayList<PhotoAlumObject> mapDatas = mMapData.get(phoObj.mFileDate);
                    if (mapDatas == null){
                        ArrayList<PhotoAlumObject> newDatas = new ArrayList<PhotoAlumObject>();
                        newDatas.add(phoObj);
                        mMapData.put(phoObj.mFileDate,newDatas);
                    }else{
                        mapDatas.add(phoObj);
                    }
                }


                //mMapData里面按天把属性在排个序
                Object[] dates = mMapData.keySet().toArray();
                // Keys are strings in reverse natural order, so newest-first holds only while
                // dates are written with fixed-width digits.
                Arrays.sort(dates, Collections.reverseOrder());  //最近时间的排在前面
                for (Object date : dates){
                    //设置头部名称
                    ArrayList<PhotoAlumObject> headDatas = new ArrayList<PhotoAlumObject>();
                    // Header placeholder: a new object with a null mFileName and the bucket's
                    // date.
                    PhotoAlumObject headFi = new PhotoAlumObject();
                    headFi.mFileName = null;
                    headFi.mFileDate = date.toString();
                    headDatas.add(headFi);
                    mLineDatas.add(headDatas);

                    List<PhotoAlumObject> bodyDatas = mMapData.get(date);
                    // Within a day, items go in ascending mFileTime order.
                    Collections.sort(bodyDatas, new Comparator<PhotoAlumObject>() {
                        @Override
                        public int compare(PhotoAlumObject o1, PhotoAlumObject o2) {

                            return o1.mFileTime.compareTo(o2.mFileTime);
                        }

                        @Override public boolean equals(Object obj) {
                            return false;
                        }
                    });
                    //一天的列表可能有大于三个的，所以要分行来查找,每三个一行
                    int daycount = (bodyDatas.size()+2)/3;
                    // daycount is a ceiling division: 7 items give (7+2)/3 = 3 rows holding 3, 3
                    // and 1 items.
                    for (int i = 0 ; i <daycount; i++){
                        ArrayList<PhotoAlumObject> okImages = new ArrayList<PhotoAlumObject>();
                        // Row i takes indices 3i, 3i+1 and 3i+2, skipping any past the end, so
                        // only a day's last row can be short.
                        int index = 3 * i;    //每3个
                        if (index < bodyDatas.size())
                            okImages.add(bodyDatas.get(index));
                        ++index;
                        if (index < bodyDatas.size()){
                            okImages.add(bodyDatas.get(index));
                        }
                        ++index;
                        if (index < bodyDatas.size()){
                            okImages.add(bodyDatas.get(index));
                        }
                        mLineDatas.add(okImages);
                    }

                }
            }
        }
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.photo_album_item, parent, false);
		return new PhotoAlbumViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder hodler, int position) {

        final PhotoAlbumViewHolder mPaHolder = (PhotoAlbumViewHolder) hodler;

        ArrayList<PhotoAlumObject> line = mLineDatas.get(position);

        // A day with a single photo also makes a one-item row; only a null mFileName makes it a
        // header, otherwise it falls through to the grid.
        if(line.size() == 1){
            PhotoAlumObject one = line.get(0);
            if (one.mFileName == null){
                StringBuffer day = new StringBuffer(one.mFileDate);
                // The second insert index counts the first dash, so "12345678" becomes
                // "1234-56-78".
                day.insert(4, "-");
                day.insert(7, "-");
                mPaHolder.mHead_tv.setText(day.toString());
                mPaHolder.mHead_tv.setVisibility(View.VISIBLE);
                mPaHolder.mBody_ll.setVisibility(View.GONE);  //表示头部显示日期
                // Returns early; the three cells are left as they were because mBody_ll is hidden.
                return;
            }
        }

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int padding = DensityUtils.dp2px(mContext,30.0f);  //左右共30dp
        // Cell width for the Glide size override; on a 1080-pixel screen where 30 dp is 90 pixels,
        // (1080 - 90) / 3 = 330.
        int width = (screenWidth - padding) / 3;

        mPaHolder.mHead_tv.setVisibility(View.GONE);
        mPaHolder.mBody_ll.setVisibility(View.VISIBLE);

        // Slots past the row's size are set INVISIBLE, which keeps their layout space.
        for (int i = 0 ; i < 3; i++){  //每一行3个
            if (i < line.size()){
                ImageView imgIV = null;
                ImageView playIV = null;
                RelativeLayout relaLayout = null;
                CheckBox checkBox = null;
                // Picks the holder's image, play icon, background and checkbox for slot i.
                if (i == 0){
                    imgIV = mPaHolder.mImge_iv1;
                    playIV = mPaHolder.mPlay_iv1;
                    relaLayout = mPaHolder.mImg_rl1;
                    checkBox = mPaHolder.mSelect_cb1;
                }else if (i == 1){
                    imgIV  = mPaHolder.mImge_iv2;
                    playIV = mPaHolder.mPlay_iv2;
                    relaLayout = mPaHolder.mImg_rl2;
                    checkBox = mPaHolder.mSelect_cb2;
                }else{
                    imgIV  = mPaHolder.mImge_iv3;
                    playIV = mPaHolder.mPlay_iv3;
                    relaLayout = mPaHolder.mImg_rl3;
                    checkBox = mPaHolder.mSelect_cb3;
                }

                PhotoAlumObject phoObj = line.get(i);
                LogUtil.e("Glide start");

                Build.BRAND.equalsIgnoreCase("vivo");
                if(phoObj.mIsVideo){
                    // Videos: the frame at 10,000 µs, nearest exact frame, sized to the cell width
                    // and original height, with the icon as both placeholder and error image.
                    // thumbnail(0.5f) first shows a half-size load.
                    RequestOptions options = RequestOptions.frameOf(10 * 1000);
                    options.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
                    options.override(width, Target.SIZE_ORIGINAL);
                    options.placeholder(R.drawable.preview_icon);
                    options.error(R.drawable.preview_icon);
                    // Pass-through transformation that returns the bitmap unchanged, with a cache
                    // key of package name plus a fixed suffix.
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
                            .load(phoObj.mFilePath)
                            .apply(options)
                            .thumbnail(0.5f)
                            .into(imgIV);
                }else{
                    // Photos get only the size override.
                    RequestOptions options = new RequestOptions();
                    options.override(width, Target.SIZE_ORIGINAL);
                    Glide.with(mContext).load(phoObj.mFilePath).apply(options).into(imgIV);
                }
                LogUtil.e("Glide end");
                //是否有播放图标
                if (phoObj.mIsVideo)
                    playIV.setVisibility(View.VISIBLE);
                else
                    playIV.setVisibility(View.GONE);
                //显示背景
                relaLayout.setVisibility(View.VISIBLE);
                //是否显示选择
                if (mSelectMode){
                    checkBox.setVisibility(View.VISIBLE);
                    // The listener is detached before setChecked so that restoring a recycled
                    // box's state does not fire onCheckedChanged for an item tagged in an earlier
                    // bind.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(phoObj.mSelect);
                    checkBox.setTag(phoObj);
                    checkBox.setOnCheckedChangeListener(this);
                }else
                    checkBox.setVisibility(View.GONE);
                //在控件上添加对象
                imgIV.setTag(R.id.imageid,phoObj);
                playIV.setTag(phoObj);
                imgIV.setOnClickListener(this);
                playIV.setOnClickListener(this);
            }else{
                RelativeLayout relaLayout = null;
                if (i == 1)
                    relaLayout = mPaHolder.mImg_rl2;
                else if (i==2)
                    relaLayout = mPaHolder.mImg_rl3;
                //hide not used region
                relaLayout.setVisibility(View.INVISIBLE);
            }
        }
	}

    @Override
    public void onClick(View v) {
        if (mSelectMode){
            CheckBox cb = null;
            // The tapped view's parent is searched by id for the slot's checkbox; toggling it
            // fires onCheckedChanged, which updates mSelect.
            View group = (View)v.getParent();

            if (v.getId() == R.id.img_iv1 || v.getId() == R.id.play_iv1){
                cb = group.findViewById(R.id.img_cb1);
            }else if (v.getId() == R.id.img_iv2 || v.getId() == R.id.play_iv2){
                cb = group.findViewById(R.id.img_cb2);
            }else if (v.getId() == R.id.img_iv3 || v.getId() == R.id.play_iv3){
                cb = group.findViewById(R.id.img_cb3);
            }

            LogUtil.e("cb.isChecked(): "+cb.isChecked()+", cb: "+cb+", v.getRootView(): "+group+", v.getRootView(): "+group.getClass());
            cb.setChecked(!cb.isChecked());
        }else{
            // Image views are matched by the keyed tag; the play icon has none there and falls
            // back to its plain tag.
            Object objTag = v.getTag(R.id.imageid);
            if (objTag != null){
                if (mPai != null)
                    mPai.onClick(v, (PhotoAlumObject) objTag);
            }else{
                objTag = v.getTag();
                if (mPai != null)
                    mPai.onClick(v, (PhotoAlumObject) objTag);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mLineDatas.size();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        LogUtil.e("buttonView: "+button);
        // The tag is the item set at bind time, so the new state lands on the shared
        // PhotoAlumObject.
        PhotoAlumObject paObj = (PhotoAlumObject) button.getTag();
        paObj.mSelect = isChecked;
    }

    /**
     * 通过MediaMetadataRetriever获取视频指定时间的一帧画面
     * @param videoPath 视频的路径
     * @param FrameAtSec 取帧的时间（秒）
     */
    public  Bitmap getFrameFromVideo(String videoPath, int FrameAtSec) {

        MediaMetadataRetriever mmr = new   MediaMetadataRetriever();

        Bitmap b = null;
        try {
            // An invalid path throws IllegalArgumentException, which is caught so the method
            // returns null; the L suffix below keeps the microsecond product in long, so large
            // second counts do not overflow int.
            mmr.setDataSource(videoPath);
            // getFrameAtTime takes microseconds; the value passed is FrameAtSec * 1000000.
            // OPTION_CLOSEST_SYNC snaps to the nearest sync frame.
            b = mmr.getFrameAtTime(FrameAtSec*1000000L , MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

        }catch (IllegalArgumentException e) {
            // 路径无效时返回null
        }finally{
            try {

                // The retriever is released on both the success and the failure path.
                mmr.release();

            } catch (IOException e) {   //极少运行到此处，无需特意catch//

                // The IOException that release() declares is rethrown unchecked, so callers need
                // not handle it.
                throw new RuntimeException(e);
            }
        }
        return b;
    }

    /**
     * Receives the tapped view and its item when not in select mode.
     */
    public interface PhotoAlbumInterface{
        public void onClick(View v , PhotoAlumObject phoneObj);
    }
}
