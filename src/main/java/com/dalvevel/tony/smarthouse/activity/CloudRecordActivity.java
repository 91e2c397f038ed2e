/*
 * Shows a camera's cloud recordings for one chosen day and lets the user play or download each
 * one. A day strip (a RecyclerView of Item cells) and a month picker each turn the chosen date
 * into a GMT midnight-to-midnight range in epoch seconds, then call getDeviceCloudRecord with this
 * activity as the callback. onSuccess fills the shared list, and the QuickAdapter shows one row
 * per record. Tapping a row asks for a play path; the shared downloadStatus flag set by that tap
 * decides whether onSuccess opens CloudPlayActivity or saves the stream through downloadTask. A
 * 60-second timer, cleared by cancelWaitTimeout on every finishing path, closes the wait dialog if
 * a download has not finished in time.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cloud.norvomex.CloudPlayInfoBean;
import cloud.norvomex.CloudRecordTimeListBean;
import cloud.norvomex.IVY_WebServiceAPI;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.hdl.m3u8.M3U8DownloadTask;
import com.hdl.m3u8.bean.OnDownloadListener;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.CloudPlayActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumHelper;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.view.CustomDatePicker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class CloudRecordActivity extends BaseActivity implements HttpResponceCallback {
    private final long lastLength = 0;
    /**
     * A single task with id "1001" serves every download started from this screen; onSuccess sets
     * its paths just before each download.
     */
    private final com.hdl.m3u8.M3U8DownloadTask downloadTask = new M3U8DownloadTask("1001");
    /**
     * Side length in pixels of each square day cell, computed in onCreate before the RecyclerView
     * creates any holders.
     */
    int holderWidth = 0;
    private TextView selectTimeTv, haveVideoTv;
    /**
     * Today's date as captured in initView, with the month 1-based; the picker handler compares
     * against these to stop the strip at today when the current month is shown.
     */
    private int currentYear, currentMonth, currentDay;
    private CustomDatePicker customDatePicker;
    private LinearLayout selectDateLayout;
    /**
     * The last picked date as "yyyy-MM-dd"; the picker handler splits it into year, month and day
     * to rebuild the strip.
     */
    private String currentDate;

    private LayoutInflater inflater;
    private LinearLayout dayLayout;
    private HorizontalScrollView scrollView;

    private RecyclerView recyclerView;
    private RecycleAdapter recycleAdapter;
    /**
     * The same list object is handed to RecycleAdapter, so clearing and refilling it here changes
     * what the adapter shows once notifyDataSetChanged runs.
     */
    private List<Item> itemList;

    private ListView sdcardLv;
    private String ipcMac = null;
    /**
     * Raw list of records for the selected day; convert reads element 0 of each entry as a
     * timestamp in seconds. It stays null until initData, and both callbacks skip the record-query
     * handling while it is null.
     */
    private ArrayList list = null;
    /**
     * One debounce time shared by the time text, play and download taps, so a download tap also
     * blocks a play tap for the next 2500 ms.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_record);
        // Portrait is forced here and again in onResume, so the seven-column day layout computed
        // below always uses the portrait width.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setStatusBar();
        setToolBar(0, R.string.cloude_server, 1);
        ImageView back = findViewById(R.id.common_head_iv);
        TextView title = findViewById(R.id.top_toolbar_title);
        ImageView menu = findViewById(R.id.top_toolbar_menu);
        TextView top_toolbar_tv = findViewById(R.id.top_toolbar_tv);
        back.setImageResource(R.drawable.leftarrow_nor);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setText(com.dalvevel.tony.smarthouse.R.string.cloude_server);
        menu.setVisibility(View.GONE);
        top_toolbar_tv.setVisibility(View.VISIBLE);
        top_toolbar_tv.setTextSize(16);
        top_toolbar_tv.setText(com.dalvevel.tony.smarthouse.R.string.my_cloude_server);
        top_toolbar_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // name, pro_version, device_id and ipcMac are read only when the button is tapped,
                // so the values assigned later in onCreate are already in place.
                Intent intent = new Intent(CloudRecordActivity.this, BuyCloudActivity.class);
                intent.putExtra("mac", ipcMac);
                intent.putExtra("name", name);
                intent.putExtra("pro_version", pro_version);
                intent.putExtra("device_id", device_id);
                CloudRecordActivity.this.startActivity(intent);
            }
        });

        // Splits the screen width into seven cells and subtracts the 10 px spacing; for example,
        // 1080 px at density 3.0 gives 1080 / 7 = 154 (integer division) minus 30, which is 124
        // px.
        holderWidth = getResources().getDisplayMetrics().widthPixels / 7 - dp2px(CloudRecordActivity.this, 10);
        initView();
        initData();
        // The extras are read after initView and initData; neither of those needs them, and every
        // use of ipcMac happens later, in a request or a tap.
        name = getIntent().getStringExtra("name");
        pro_version = getIntent().getIntExtra("pro_version", 0);
        device_id = getIntent().getStringExtra("device_id");
        ipcMac = getIntent().getStringExtra("mac");

        // The stored subscription token is handed to the web API before the first record query is
        // sent.
        String cloudSubToken = (String) UserPreferenceUtils.read("cloud_sub_token", "");
        IVY_WebServiceAPI.setCloudRecordStoreTag(cloudSubToken);

        // Today's local calendar date is formatted, and its midnight is then parsed in GMT. The
        // range therefore covers that date as a GMT day, not local midnight to midnight.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = simpleDateFormat.format(new java.util.Date());
        String queryDate = currentDate + " 00:00:00";
        LogUtil.e("queryDate: " + queryDate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = sdf.parse(queryDate);
            Calendar cl = Calendar.getInstance();
            cl.setTimeZone(TimeZone.getTimeZone("GMT"));
            cl.setTime(date);
            cl.set(Calendar.HOUR_OF_DAY, 0);
            cl.set(Calendar.SECOND, 0);
            cl.set(Calendar.MINUTE, 0);
            cl.set(Calendar.MILLISECOND, 0);
            // Seconds since the epoch; the end is exactly one day later, so start S gives the
            // range S to S + 86400.
            long startTime = cl.getTimeInMillis() / 1000;
            long endTime = (cl.getTimeInMillis() / 1000) + (24 * 60 * 60);
            LogUtil.e("11111 startTime: " + new Date(startTime * 1000) + ", endTime: " + new Date(endTime * 1000));
            // The reply comes back through onSuccess or onFailure, which dispatch on the request
            // url; this same call is repeated for picker and day-cell selections.
            IVY_WebServiceAPI.getDeviceCloudRecord(ipcMac, startTime, endTime, CloudRecordTimeListBean.class, this);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    /**
     * Only looks up views and records today's date; it must run before initData, which uses
     * itemList, currentDay and these views.
     */
    private void initView() {
        selectDateLayout = findViewById(R.id.cloud_selectDate);
        selectTimeTv = findViewById(R.id.cloud_currentDate);
        sdcardLv = findViewById(R.id.cloud_sdcard_lv);
        haveVideoTv = findViewById(R.id.cloud_have_video_tv);
        inflater = LayoutInflater.from(this);
        dayLayout = findViewById(R.id.alarm_history_day_layout);
        scrollView = findViewById(R.id.alarm_history_day_hsv);
        recyclerView = findViewById(R.id.cloud_recycleView);
        itemList = new ArrayList<>();

        java.util.Calendar c = java.util.Calendar.getInstance();
        currentYear = c.get(java.util.Calendar.YEAR);
        currentMonth = c.get(java.util.Calendar.MONTH) + 1;
        currentDay = c.get(java.util.Calendar.DAY_OF_MONTH);

    }

    private void initData() {

        list = new ArrayList();

        // Builds one cell per day from 1 to today, with only today highlighted; for example,
        // currentDay 5 gives cells "1" to "5" with "5" selected. Cell index i always holds day i +
        // 1, which the click handler relies on.
        for (int day = 0; day < currentDay; day++) {
            if (day != (currentDay - 1)) {
                Item item = new Item("" + (day + 1), false);
                itemList.add(item);
            } else {
                Item item = new Item("" + currentDay, true);
                itemList.add(item);
            }
        }

        initDataPicker();

        // Lays the day cells out horizontally, with 10 px added on every side of each cell by
        // SpaceItemDecoration.
        LinearLayoutManager layoutManager = new LinearLayoutManager(CloudRecordActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recycleAdapter = new RecycleAdapter(CloudRecordActivity.this, itemList);
        recyclerView.setAdapter(recycleAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));

        recyclerView.smoothScrollToPosition(currentDay);
        // The record adapter is attached here; its rows come from replaceAll in the callbacks,
        // because list was still null when the adapter field was built.
        sdcardLv.setAdapter(adapter);
        selectDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker on the first day of the month currently shown, for example
                // "yyyy-MM" plus "-01".
                customDatePicker.show(selectTimeTv.getText().toString() + "-01");
            }
        });

    }

    /**
     * Sets the month label to the current "yyyy-MM", then creates a date-only picker limited to
     * dates from the epoch start to now. Its handler reloads the records and rebuilds the day
     * strip for the picked date.
     */
    private void initDataPicker() {
        //选择日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = simpleDateFormat.format(new Date());
        LogUtil.e("ZG now:" + now);
        String date = now.split(" ")[0];
        LogUtil.e("ZG date:" + date + ", selectTimeTv: " + selectTimeTv);
        selectTimeTv.setText(date.split("-")[0] + "-" + date.split("-")[1]);
        currentDate = now.split(" ")[0];
        customDatePicker = new CustomDatePicker(CloudRecordActivity.this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                String date = time.split(" ")[0];
                selectTimeTv.setText(date.split("-")[0] + "-" + date.split("-")[1]);

                // The picked string is parsed in GMT and zeroed to midnight, giving the same
                // one-day second range as the other two query paths.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date date1 = sdf.parse(time);
                    LogUtil.e("date: " + date1 + ", time: " + time);
                    Calendar cl = Calendar.getInstance();
                    cl.setTimeZone(TimeZone.getTimeZone("GMT"));
                    cl.setTime(date1);
                    cl.set(Calendar.HOUR_OF_DAY, 0);
                    cl.set(Calendar.SECOND, 0);
                    cl.set(Calendar.MINUTE, 0);
                    cl.set(Calendar.MILLISECOND, 0);
                    long startTime = cl.getTimeInMillis() / 1000;
                    long endTime = startTime + (24 * 60 * 60);
                    IVY_WebServiceAPI.getDeviceCloudRecord(ipcMac, startTime, endTime, CloudRecordTimeListBean.class, CloudRecordActivity.this);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                currentDate = time.split(" ")[0];
                // Number of days in the picked month; it is only used when that month is not the
                // current one.
                int days = getDaysByYearMonth(Integer.parseInt(currentDate.split("-")[0]),
                        Integer.parseInt(currentDate.split("-")[1]));
                recyclerView.setAdapter(recycleAdapter);
                // For the current month the strip stops at today, so future days are never listed.
                // For any other month every day appears; for example, picking day 14 of a 30-day
                // month gives 30 cells with index 13 highlighted.
                if (Integer.parseInt(currentDate.split("-")[0]) == currentYear && Integer.parseInt(currentDate.split("-")[1]) == currentMonth) {
                    itemList.clear();
                    for (int day = 0; day < currentDay; day++) {
                        if (day == (Integer.parseInt(currentDate.split("-")[2])) - 1) {
                            Item item = new Item("" + (day + 1), true);
                            itemList.add(item);
                        } else {
                            Item item = new Item("" + (day + 1), false);
                            itemList.add(item);
                        }
                    }
                    // Scrolls to the picked day's index, which is the day number minus 1 because
                    // of how the cells are numbered.
                    recyclerView.scrollToPosition(Integer.parseInt(currentDate.split("-")[2]) - 1);
                } else {
                    itemList.clear();
                    for (int day = 0; day < days; day++) {
                        if (day == (Integer.parseInt(currentDate.split("-")[2])) - 1) {
                            Item item = new Item("" + (day + 1), true);
                            itemList.add(item);
                        } else {
                            Item item = new Item("" + (day + 1), false);
                            itemList.add(item);
                        }
                    }
                    recyclerView.scrollToPosition(Integer.parseInt(currentDate.split("-")[2]) - 1);
                }

                // A single full refresh after the list is rebuilt in place, since the adapter
                // holds the same itemList reference.
                recycleAdapter.notifyDataSetChanged();

            }

        }, "1970-01-01 00:00", now);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel through the + 0.5f; for example, 10 dp
     * at density 2.75 gives 27.5 + 0.5, which is 28.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /*RecycleAdapter*/
    public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
        private final List<Item> items;
        private final LayoutInflater mInflater;

        /**
         * Keeps the caller's list by reference instead of copying it, so changes made by the
         * activity appear after a notify call.
         */
        public RecycleAdapter(Context context, List<Item> items) {
            mInflater = LayoutInflater.from(context);
            this.items = items;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View view) {
                super(view);
            }

            TextView tv;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell is forced to a holderWidth square, so seven cells plus spacing fill
            // roughly one portrait screen width.
            View view = mInflater.inflate(R.layout.simple_item_record, parent, false);
            RecycleAdapter.ViewHolder holder = new RecycleAdapter.ViewHolder(view);

            holder.tv = view.findViewById(R.id.currentDay);
            holder.tv.setWidth(holderWidth);
            holder.tv.setHeight(holderWidth);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecycleAdapter.ViewHolder holder, final int position) {
            // The background is reset in both branches because recycled holders keep the previous
            // cell's background.
            if (items.get(position).isHasBg()) {
                holder.tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_record_bg));
            } else {
                holder.tv.setBackgroundDrawable(null);
            }
            holder.tv.setText(items.get(position).getPosition());
            // The tag holds the day number as text; the click handler turns it back into a list
            // index by subtracting 1.
            holder.tv.setTag(items.get(position).getPosition());
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the "no video" hint before the new query; the record-query callbacks
                    // show it again if the day turns out to be empty.
                    haveVideoTv.setVisibility(View.GONE);
                    int tag = Integer.parseInt(v.getTag().toString()) - 1;
                    // Leaves exactly one cell highlighted. Only the matching index triggers a
                    // query, built from the month label and the day, for example "yyyy-MM" + "-7
                    // 00:00:00", with no zero padding on the day.
                    for (int i = 0; i < items.size(); i++) {
                        if (i != tag) {
                            items.get(i).setHasBg(false);
                        } else {
                            items.get(i).setHasBg(true);

                            String queryDate = selectTimeTv.getText().toString().concat("-").concat((i + 1) + "");
                            queryDate = queryDate + " 00:00:00";
                            LogUtil.e("queryDate: " + queryDate);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date date = sdf.parse(queryDate);
                                LogUtil.e("date: " + date);
                                Calendar cl = Calendar.getInstance();
                                cl.setTimeZone(TimeZone.getTimeZone("GMT"));
                                cl.setTime(date);
                                cl.set(Calendar.HOUR_OF_DAY, 0);
                                cl.set(Calendar.SECOND, 0);
                                cl.set(Calendar.MINUTE, 0);
                                cl.set(Calendar.MILLISECOND, 0);
                                // Same GMT day range as in onCreate: midnight of the chosen date
                                // in seconds, and 86400 seconds later.
                                long startTime = cl.getTimeInMillis() / 1000;
                                long endTime = (cl.getTimeInMillis() / 1000) + (24 * 60 * 60);
                                LogUtil.e("22222 startTime: " + new Date(startTime * 1000) + ", endTime: " + new Date(endTime * 1000));
                                IVY_WebServiceAPI.getDeviceCloudRecord(ipcMac, startTime, endTime, CloudRecordTimeListBean.class, CloudRecordActivity.this);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Redraws all cells so the old highlight is cleared and the new one is shown.
                    recycleAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Adds the given spacing in raw pixels on all four sides, so neighbouring cells end up 2 ×
     * mSpace apart.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            outRect.top = mSpace;
        }
    }

    /**
     * One cell in the day strip: the day number as display text, and whether it is the highlighted
     * day.
     */
    class Item {
        private String position;
        private boolean hasBg;

        public Item(String position, boolean hasBg) {
            this.position = position;
            this.hasBg = hasBg;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public boolean isHasBg() {
            return hasBg;
        }

        public void setHasBg(boolean hasBg) {
            this.hasBg = hasBg;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "position='" + position + '\'' +
                    ", hasBg=" + hasBg +
                    '}';
        }
    }

    /**
     * Returns the number of days in a month given with a 1-based index. The date is set to 1
     * before rolling back one day, which wraps to the month's last day without changing the month;
     * this avoids today's day, such as 31, spilling into the next month. For example, month 4
     * gives 30.
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }


    /**
     * Binds one row per record. The saved-file name built here matches the one used by the
     * download in onSuccess, which lets a row tell whether its clip is already on disk.
     */
    private final QuickAdapter<ArrayList> adapter = new QuickAdapter<ArrayList>(this, R.layout.simple_play_mp4, list) {
        @Override
        protected void convert(final BaseAdapterHelper helper, final ArrayList item) {
            // Element 0 is a timestamp in seconds, possibly written with a fraction; it is read
            // through Double, truncated and converted to milliseconds.
            long time = Double.valueOf(item.get(0).toString()).longValue() * 1000;
            Date date = new Date(time);
            Calendar cl = Calendar.getInstance();
            cl.setTime(date);
            String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
            String fullPath = CommonUtil.getDownloadCloudPath() + "/" + fileName + ".mp4";
            File file = new File(fullPath);
            ImageView download = helper.getView().findViewById(R.id.downalod_iv);
            ImageView preview = helper.getView().findViewById(R.id.preview_icon);
            // On devices whose brand is vivo, Glide is asked for a frame from the local path
            // whether or not the file exists, with the placeholder shown meanwhile. frameOf takes
            // microseconds, so 10 * 1000 asks for the frame closest to 10 ms.
            if (Build.BRAND.equalsIgnoreCase("vivo")) {
                RequestOptions requestOptions = RequestOptions.frameOf(10 * 1000);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                requestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
                requestOptions.placeholder(R.drawable.preview_icon);
                // The transform returns the bitmap unchanged; its disk-cache key is the package
                // name plus a fixed suffix.
                requestOptions.transform(new BitmapTransformation() {
                    @Override
                    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                        return toTransform;
                    }

                    @Override
                    public void updateDiskCacheKey(MessageDigest messageDigest) {
                        try {
                            messageDigest.update((getApplication().getPackageName() + "RotateTransform").
                                    getBytes(StandardCharsets.UTF_8));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                Glide.with(getApplication()).load(fullPath)
                        .apply(requestOptions).into(preview);
                // Selected means "not yet downloaded"; the download click only acts while the icon
                // is selected.
                download.setSelected(!file.exists());
            } else {
                // On other devices the saved file is loaded only when it exists; otherwise the
                // plain placeholder is shown and the download icon stays selected.
                if (file.exists()) {
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.placeholder(R.drawable.preview_icon);
                    Glide.with(getApplication()).load(file).apply(options).into(preview);
                    download.setSelected(false);
                } else {
                    Glide.with(getApplication()).load(R.drawable.preview_icon).into(preview);
                    download.setSelected(true);
                }
            }

            helper.setText(R.id.text1, new SimpleDateFormat("HH:mm:ss").format(date))
                    .setOnClickListener(R.id.text1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long current = System.currentTimeMillis();
                            // Ignores taps within 2500 ms of the last one; for example, a second
                            // tap 1000 ms later does nothing. Clearing downloadStatus makes the
                            // play-path reply open the player.
                            if (lastClickTime == 0 || (current - lastClickTime) > 2500) {
                                downloadStatus = false;
                                lastClickTime = current;
                                IVY_WebServiceAPI.getDeviceCloudPlayPath(ipcMac, item.get(0).toString(), CloudPlayInfoBean.class, CloudRecordActivity.this);
                            }
                        }
                    });

            helper.setOnClickListener(R.id.play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long current = System.currentTimeMillis();
                    // Same debounce and play request as tapping the time text, so both controls
                    // behave the same way.
                    if (lastClickTime == 0 || (current - lastClickTime) > 2500) {
                        downloadStatus = false;
                        lastClickTime = current;
                        IVY_WebServiceAPI.getDeviceCloudPlayPath(ipcMac, item.get(0).toString(), CloudPlayInfoBean.class, CloudRecordActivity.this);
                    }
                }
            });

            helper.setOnClickListener(R.id.downalod_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long current = System.currentTimeMillis();

                    // Acts only when no saved file exists. This path skips the debounce check but
                    // still updates lastClickTime.
                    if (v.isSelected()) {
                        // Any earlier timer is cancelled first, so only the timer for the latest
                        // download can fire.
                        cancelWaitTimeout();
                        mWaitTimeoutTimer = new Timer();
                        // After 60000 ms the task shows a timeout toast and hides the wait dialog
                        // on the UI thread; it does not touch downloadTask.
                        mWaitTimeoutTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.getInstance().showToast(getApplicationContext(), R.string.download_file_out_of_time, 5000);
                                        DialogUtils.getInstance().hideDialog();
                                    }
                                });
                            }
                        };
                        mWaitTimeoutTimer.schedule(mWaitTimeoutTimerTask, 60000);
                        // The flag and timestamp are set before the request so that the play-path
                        // reply takes the download branch and names the file from this row's time.
                        downloadStatus = true;
                        lastClickTime = current;
                        downloadTime = item.get(0).toString();
                        IVY_WebServiceAPI.getDeviceCloudPlayPath(ipcMac, item.get(0).toString(), CloudPlayInfoBean.class, CloudRecordActivity.this);

                        DialogUtils.getInstance().showWaitDialog(CloudRecordActivity.this, getString(R.string.downloading));

                    }
                }
            });

        }
    };
    /**
     * Mode flag read when a play-path reply arrives: true saves the stream to disk, false opens
     * the player. It is set by the most recent tap.
     */
    private boolean downloadStatus = false;
    /**
     * Timestamp string of the record being downloaded, used to build the saved file name in
     * onSuccess.
     */
    private String downloadTime = "";
    private int pro_version = 0;
    private String device_id = "";


    /**
     * Timer and task for the download wait; they are null whenever no timeout is pending.
     */
    private Timer mWaitTimeoutTimer = null;
    private TimerTask mWaitTimeoutTimerTask = null;

    /** Cancels the pending download timeout, if any. */
    private void cancelWaitTimeout() {
        // Called before a new timer is armed and on the download success, download error and
        // request failure paths.
        if (mWaitTimeoutTimerTask != null) {
            mWaitTimeoutTimerTask.cancel();
            mWaitTimeoutTimerTask = null;
        }
        if (mWaitTimeoutTimer != null) {
            mWaitTimeoutTimer.cancel();
            mWaitTimeoutTimer = null;
        }
    }
    /**
     * Device name passed in the intent; it is only forwarded to BuyCloudActivity.
     */
    private String name = "";

    @Override
    public void onResponceStart(String url) {

    }

    @Override
    public void onLoading(String url, long curFileSize, long totalSize) {

    }

    @Override
    public void onSuccess(String url, String url_encoded, Object result) {
        // Dispatches on the request url, so each branch handles the reply of one kind of request.
        if ("/stream?service=record.date.query".equals(url)) {
            // the date query result is not used here
        } else if ("/stream?service=record.query".equals(url) && null != list) {
            list.clear();
            CloudRecordTimeListBean crtb = ((CloudRecordTimeListBean) result);
            if (null != crtb.getRecordList()) {
                LogUtil.e("zg zg crtb.recordList: " + crtb.getRecordList().size());
                list.addAll(crtb.getRecordList());
                // Reverses the server's order, so a reply of [a, b, c] is shown as c, b, a.
                Collections.reverse(list);
                LogUtil.e("list:" + list.size());
            }
            // The adapter and views are changed only through runOnUiThread, which runs the update
            // on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.replaceAll(list);
                    adapter.notifyDataSetChanged();
                    // The hint is only ever made visible here; hiding it is left to the day-cell
                    // tap.
                    if (list.size() == 0) {
                        haveVideoTv.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if ("/stream?service=record.play".endsWith(url)) {
            // Handles the play-path reply. An empty error code means success; any other code is
            // dropped without a message, so a pending download dialog then closes only when the
            // 60-second timer fires.
            if ((result != null) && (result instanceof CloudPlayInfoBean)) {
                final CloudPlayInfoBean cpib = (CloudPlayInfoBean) (result);
                if (cpib.getErrorCode().equals("")) {
                    LogUtil.e("cpib.getSecureUrl(): " + cpib.getSecureUrl());
                    if (downloadStatus) {
                        // Same seconds-to-local-time naming as convert, so after saving, the row
                        // finds the file and its download icon becomes unselected.
                        long time = Double.valueOf(downloadTime).longValue() * 1000;
                        Date date = new Date(time);
                        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
                        // The single downloadTask is reused for every download, so each download
                        // overwrites its save and temp paths.
                        this.downloadTask.setSaveFilePath(CommonUtil.getDownloadCloudPath() + "/" + fileName + ".mp4"); //最终文件保存路径
                        this.downloadTask.setTempFilePath(CommonUtil.getDownloadCloudTmpPath()); //临时m3u8信息文件存放路径
                        this.downloadTask.download(cpib.getSecureUrl(), new OnDownloadListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(final long progress) {
                            }

                            @Override
                            public void onDownloading(final long newLength, int curTs, int totalTs) {
                            }

                            @Override
                            public void onSuccess() {
                                // On success the timeout is cleared, the file is added to the
                                // photo album if it exists, and the list is refreshed so each row
                                // checks its file again.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelWaitTimeout();
                                        File file = new File(downloadTask.getSaveFilePath());
                                        LogUtil.e("file: " + file.getAbsolutePath() + ", file.exists(): " + file.exists());
                                        if (file.exists()) {
                                            PhotoAlumHelper.getInstance().insertFile(file);
                                        }
                                        DialogUtils.getInstance().hideDialog();
                                        ToastUtils.getInstance().showToast(CloudRecordActivity.this, getString(R.string.download_successful), 5000);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onError(final Throwable errorMsg) {
                                // On error the timeout is cleared and the error message is shown;
                                // no file check is done.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelWaitTimeout();
                                        ToastUtils.getInstance().showToast(CloudRecordActivity.this, errorMsg.getMessage());
                                        DialogUtils.getInstance().hideDialog();
                                    }
                                });
                            }
                        });
                    } else {
                        // In play mode the secure URL is handed straight to CloudPlayActivity as
                        // "videoPath".
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(CloudRecordActivity.this, CloudPlayActivity.class);
                                intent.putExtra("videoPath", cpib.getSecureUrl());
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Handles every failed request. Only a failed record query empties the list and shows the
     * hint, while every failure clears the timeout, hides any dialog and shows the network toast.
     */
    @Override
    public void onFailure(String url, Throwable error, int errno, String strMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("/stream?service=record.query".equals(url) && null != list) {
                    list.clear();
                    adapter.replaceAll(list);
                    adapter.notifyDataSetChanged();
                    haveVideoTv.setVisibility(View.VISIBLE);
                }
                cancelWaitTimeout();
                DialogUtils.getInstance().hideDialog();
                ToastUtils.getInstance().showToast(CloudRecordActivity.this, R.string.network_not_connected);
            }
        });

    }
}
