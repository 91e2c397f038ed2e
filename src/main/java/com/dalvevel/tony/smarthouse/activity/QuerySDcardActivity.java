/*
 * Lists the video recordings on a camera's memory card for one chosen day, and downloads or plays
 * them on the phone. A strip of day cells and a month picker choose the date. Each choice becomes
 * a QUERY_SD_VIDEO or IS_CONNECTED message on handler, which asks netapi for that day's records;
 * getParamCB decodes the reply into list and the ListView adapter. The activity either borrows an
 * already online shared camera connection or creates its own Device. With FromView 0 it also asks
 * the REST API to wake the device and for its info; the info reply stores the password and starts
 * weakUpHandler's loop, which calls creatDev every five seconds until CallBack_Event reports a
 * connection or two minutes pass. Downloads write SDK packets from downloadDataCB into a .tmp file
 * beside the target and rename it once the byte count reaches the packet head's total;
 * downloadDataCB, onActivityResult and onDestroy share the activity's monitor for that state.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.comm.ConstantInfo;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.activity.player.VideoViewPlayerActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.GetDeviceStatusBean;
import com.dalvevel.tony.smarthouse.bean.UserDeviceInfo;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.eventbus.CustomerEventBus;
import com.dalvevel.tony.smarthouse.eventbus.EventBusMessage;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumHelper;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogFile;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.CustomDatePicker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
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

import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

/**
 * Connection events, parameter replies and download packets from the camera SDK arrive through
 * ParamListener and IAVListener, and REST results through HttpResponceCallback. Each is routed by
 * an event code, a parameter type or the request path.
 */
public class QuerySDcardActivity extends BaseActivity implements ParamListener, IAVListener, HttpResponceCallback {

    /**
     * Has two roles: it is the what of the handler message that starts a record search, and it is
     * the event code that CallBack_Event treats as a successful connection.
     */
    private static final int IS_CONNECTED = 100;
    private static final int LOADING_MSG = 2;
    /**
     * Message what for weakUpHandler that shows the no-data toast; getParamCB sends it once the
     * record-query retries are used up.
     */
    private static final int TIMEOUT = 5;

    /**
     * Has three roles: the weakUpHandler message that retries the connection, the
     * getCameraStatus() value taken as online, and the arg1 carried by IS_CONNECTED messages.
     */
    private static final int ONLINE = 1;

    /**
     * Handler message what for a date chosen by the user. It is handled only while isOnline is
     * true, and then it runs the same search as IS_CONNECTED.
     */
    private static final int QUERY_SD_VIDEO = 100001;

    // device parameter commands
    private static final int CMD_DEVICE_INFO = 4098;
    private static final int CMD_STATUS = 4099;
    /**
     * Reply type whose payload getParamCB turns into the day's record list; a negative error with
     * it makes getParamCB re-post the same search.
     */
    private static final int CMD_RECORD_QUERY = 4113;
    /**
     * Sent with subtype 1 and no payload when the user confirms the format dialog that the
     * CMD_DISK reply can raise.
     */
    private static final int CMD_DISK_FORMAT = 4117;
    private static final int CMD_DISK = 4118;
    private static final int CMD_MCU = 8201;
    private static final int CMD_MIRROR_FLIP = 8202;
    private static final int CMD_TIME = 8204;

    /**
     * Static, so every instance of this activity shares it. initData resets it, and the reuse
     * paths and CallBack_Event set it. Picker searches and QUERY_SD_VIDEO messages are ignored
     * while it is false.
     */
    private static boolean isOnline = false;
    /**
     * Cleared when a download or play click starts a transfer, and set once the local file matches
     * the record size or a download completes. Being public and static, it can be read without a
     * reference to this activity.
     */
    public static boolean downComplete;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * activity; it drives the connect retry loop and the no-data toast.
     */
    public Handler weakUpHandler;
    /**
     * Backs sdcardLv. Each row shows one record with its play, download and delete buttons, and
     * its content is replaced from list in getParamCB.
     */
    private final QuickAdapter<NetStruct.sdk_record_item_t> adapter;
    private LinearLayout selectDateLayout;
    private TextView selectTimeTv;
    private ListView sdcardLv;
    private Device device;
    private Intent intent;
    private String deviceId;
    private String password;
    /**
     * Set in onDestroy so that a pending ONLINE retry stops without touching the device again.
     */
    private boolean isEixt;
    private NetStruct.sdk_device_info_t sdk_device_info_t;
    private NetStruct.sdk_status_t sdk_status_t;
    private NetStruct.sdk_mcu_param_t mcu;
    /**
     * Records of the queried day, which getParamCB reverses from the order the device sent. The
     * list is created in initData, after the adapter already exists.
     */
    private List<NetStruct.sdk_record_item_t> list;
    /**
     * Created only in querySDCardData, which initData calls once currentDate is set. Every record
     * search is posted through it, so it must exist before any connection path sends IS_CONNECTED.
     */
    private Handler handler;
    private CustomDatePicker customDatePicker;
    private LinearLayout dayLayout;
    private HorizontalScrollView scrollView;
    private LayoutInflater inflater;
    /**
     * One entry per day cell in the strip. recycleAdapter holds the same list object, so clearing
     * and refilling it and then calling notifyDataSetChanged redraws the strip.
     */
    private List<Item> itemList;
    private RecyclerView recyclerView;
    /**
     * Today's year, month and day, captured once in initView; the month is one-based.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private RecycleAdapter recycleAdapter;
    /**
     * The day being shown, as yyyy-MM-dd from the picker or as yyyy-MM-d built from a strip click.
     * It is sent as msg.obj and split on '-' by handler.
     */
    private String currentDate;
    private TextView haveVideoTv;
    private NetStruct.sdk_mirror_flip_t mirror;
    /**
     * Time of the last accepted download or play click; play clicks within four seconds of it are
     * ignored.
     */
    private long lastClickTime;
    /**
     * Raw record name of the current transfer. It is sent trimmed to DownloadFile and reused when
     * an over-long download is restarted.
     */
    private String mp4FileName = "";
    private String downLoadNowFile;
    private NetStruct.pack_head_t packHead;
    /**
     * Bytes of the current download written so far. Zero means no packet has been accepted yet,
     * which is the state in which downloadDataCB drops every packet but number 0.
     */
    private int recv_len;
    /**
     * Local root for recordings, set in initData. Files go to dir + deviceId/Y-M-D/ + deviceId
     * followed by the record name.
     */
    private String dir;
    /**
     * file is the final local path of the current recording. tmpFile is the same path plus .tmp;
     * it receives packets and is renamed to file when the download completes.
     */
    private File file = null;
    private File tmpFile = null;
    private final InputStream inputStream = null;
    private final OutputStream outputStream = null;
    private final BufferedOutputStream bos = null;
    private final BufferedInputStream bis = null;
    private final FileInputStream fis = null;
    private RandomAccessFile accessFile;
    /**
     * Stream onto tmpFile for the running download; downloadDataCB stops the transfer when it
     * finds this null.
     */
    private FileOutputStream fos = null;
    private String mp4File;
    private NetStruct.sdk_query_head_t queryHead;
    private int deviceType;
    private final long downLoadMp4Size = 0;
    /**
     * File size taken from the latest packet head; the download counts as complete when recv_len
     * equals it.
     */
    private int total_len;
    private String deviceUrl;
    private String token;
    private long requestTime;
    /**
     * Failed record-query results for the current search; it is reset to zero whenever a new
     * search is started.
     */
    private int connectTimes = 0;
    private boolean loadingEixt;
    /**
     * FromView intent extra. With 0, the camera list's shared connection may be reused and the
     * REST wakeup runs; with any other value, the player's current camera may be reused.
     */
    private int formView = 0;
    private int selectedYear;
    private int selectedMonth;
    private int dayOfMonth;
    /**
     * Remaining wakeup re-sends allowed after a status reply with on_line_status 2.
     */
    private int weakCount = 3;
    private AlertDialog tipDialog = null;
    /**
     * Retry budget shared by failed wakeup and status requests; each retry spends one.
     */
    private int netErrorCount = 6;
    private DialogUtils waitingDialog;
    private int holderWidth = 0;
    /**
     * True while the list is idle after a scroll, or after a resume. Rows only log it, and it
     * decides whether onResume rebinds the list.
     */
    private boolean startDecodeImage;
    private TextView backTextView = null;
    /**
     * Zero-based index of the highlighted day cell; it stays -1 until initData selects today.
     */
    private int curSelect = -1;
    /**
     * True while a download started from the download button is running. downloadDataCB then shows
     * progress and a success toast instead of posting the event-bus message.
     */
    private boolean mDownloadStatus;
    /**
     * Sixty-second watchdog for a download started by the button; each new download replaces it,
     * and a completed download cancels it.
     */
    private Timer mWaitTimeoutTimer;
    private TimerTask mWaitTimeoutTimerTask;

    /**
     * Builds weakUpHandler and the row adapter before onCreate. The adapter is created while list
     * is still null and gets its rows only through replaceAll.
     */
    public QuerySDcardActivity() {
        weakUpHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case ONLINE:
                        if (isEixt) {
                            break;
                        }
                        // give up when the device has not come online within two minutes
                        if (System.currentTimeMillis() - requestTime > 120000) {
                            ToastUtils.getInstance().showToast(getApplicationContext(),
                                    R.string.device_connect_out_of_time);
                            DialogUtils.getInstance().hideDialog();
                            break;
                        }
                        // Each retry schedules the next check five seconds later, re-registers the
                        // listeners and calls creatDev with the current password; once
                        // CallBack_Event sets isOnline, the loop ends.
                        if (!isOnline) {
                            weakUpHandler.sendEmptyMessageDelayed(ONLINE, 5000);
                            device.regAVListener(QuerySDcardActivity.this);
                            device.regParamListener(QuerySDcardActivity.this);
                            device.creatDev(password);
                        }
                        break;
                    case TIMEOUT:
                        LogUtil.e("query no data");
                        ToastUtils.getInstance().showToast(getApplicationContext(),
                                R.string.quary_no_data);
                        break;
                    default:
                        break;
                }
            }
        };
        adapter = new QuickAdapter<NetStruct.sdk_record_item_t>(this, R.layout.simple_play_mp4, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, NetStruct.sdk_record_item_t item) {
                // Record names carry the clock time at fixed positions: characters 8–9 are the
                // hour and 10–11 the minute. A name whose characters 8 to 11 are 0930 is shown as
                // 09:30.
                String hour = new String(item.name).substring(8, 10);
                String minute = new String(item.name).substring(10, 12);
                // For device types whose value divided by 10000 is 3, such as 30005, characters
                // 12–13 are appended as seconds.
                if (deviceType != 0 && deviceType / 10000 == 3) {
                    minute = minute + ":" + new String(item.name).substring(12, 14);
                }
                LogUtil.e("itemSize: " + item.itemSize + ", name: " + new String(item.name).trim());
                String name = new String(item.name);
                // Builds the same local path that the download and play handlers use, so the icon
                // state shows whether this recording is already on the phone.
                String fileName = deviceId + name.trim();
                String dayPath = deviceId + "/" + item.startYear + "-" + item.startMon + "-" + item.startDay;
                String filePath = dir + dayPath + "/" + fileName;
                File previewFile = new File(filePath);
                ImageView previewIv = helper.getView().findViewById(R.id.preview_icon);
                ImageView downloadIv = helper.getView().findViewById(R.id.downalod_iv);
                // On this one brand, Glide is always asked for a frame 10000 microseconds into the
                // file, whether or not the file exists, with the placeholder shown meanwhile. On
                // other devices the file is loaded only when it exists.
                if (Build.BRAND.equalsIgnoreCase("vivo")) {
                    RequestOptions options = RequestOptions.frameOf(10000L);
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.set(VideoDecoder.FRAME_OPTION, 3);
                    options.placeholder(R.drawable.preview_icon);
                    // Pass-through transformation: transform returns the decoded frame unchanged,
                    // and updateDiskCacheKey feeds in a fixed string built from the package name.
                    options.transform(new BitmapTransformation() {
                        @Override
                        public void updateDiskCacheKey(MessageDigest messageDigest) {
                            try {
                                messageDigest.update((getApplication().getPackageName()
                                        + "RotateTransform").getBytes(StandardCharsets.UTF_8));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                                                   int outHeight) {
                            return toTransform;
                        }
                    });
                    Glide.with(getApplication()).load(filePath).apply(options).into(previewIv);
                    downloadIv.setSelected(!previewFile.exists());
                } else {
                    LogUtil.e("filePath: " + previewFile.getAbsolutePath() + ", exists: " + previewFile.exists());
                    if (previewFile.exists()) {
                        RequestOptions options = new RequestOptions();
                        options.diskCacheStrategy(DiskCacheStrategy.NONE);
                        options.placeholder(R.drawable.preview_icon);
                        Glide.with(getApplication()).load(previewFile).apply(options).into(previewIv);
                        downloadIv.setSelected(false);
                    } else {
                        Glide.with(getApplication()).load(R.drawable.preview_icon).into(previewIv);
                        downloadIv.setSelected(true);
                    }
                }
                LogUtil.e("startDecodeImage: " + startDecodeImage);
                helper.setOnClickListener(R.id.downalod_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // only files that are not stored locally can be downloaded
                        if (!v.isSelected()) {
                            return;
                        }
                        String targetPath = dir + deviceId + "/" + item.startYear + "-" + item.startMon
                                + "-" + item.startDay + "/" + deviceId + new String(item.name).trim();
                        // Rejects record names that resolve outside dir, for example ones with ../
                        // segments, before any file or timer is created.
                        if (!isInPlaybackDir(new File(targetPath))) {
                            LogUtil.e("invalid record file name: " + new String(item.name).trim());
                            return;
                        }
                        // Replaces any earlier watchdog, so only the newest download can raise the
                        // timeout toast after 60 seconds; downloadDataCB cancels it on completion.
                        if (mWaitTimeoutTimerTask != null) {
                            mWaitTimeoutTimerTask.cancel();
                            mWaitTimeoutTimerTask = null;
                        }
                        if (mWaitTimeoutTimer != null) {
                            mWaitTimeoutTimer.cancel();
                            mWaitTimeoutTimer = null;
                        }
                        mWaitTimeoutTimer = new Timer();
                        mWaitTimeoutTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.getInstance().showToast(getApplicationContext(),
                                                R.string.download_file_out_of_time, 5000);
                                        DialogUtils.getInstance().hideDialog();
                                    }
                                });
                            }
                        };
                        mWaitTimeoutTimer.schedule(mWaitTimeoutTimerTask, 60000);
                        // Recording this click time also makes play clicks in the next four
                        // seconds do nothing.
                        lastClickTime = System.currentTimeMillis();
                        downComplete = false;
                        mp4FileName = new String(item.name);
                        downLoadNowFile = deviceId + mp4FileName.trim();
                        String path = deviceId + "/" + item.startYear + "-" + item.startMon + "-" + item.startDay;
                        mp4File = dir + path + "/" + downLoadNowFile;
                        LogUtil.e("mp4File:" + mp4File);
                        file = new File(mp4File);
                        tmpFile = new File(mp4File + ".tmp");
                        // The day directory is created first. tmpFile is recreated empty and
                        // recv_len is reset, so downloadDataCB starts counting from packet 0.
                        tmpFile.getParentFile().mkdirs();
                        LogUtil.e("mkDir " + tmpFile.getParentFile().getAbsolutePath());
                        try {
                            if (tmpFile.exists()) {
                                tmpFile.delete();
                            }
                            tmpFile.createNewFile();
                            LogUtil.e("createNewFile");
                            recv_len = 0;
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                fos = new FileOutputStream(tmpFile);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (device != null) {
                                netapi.DownloadFile(device.getCameraHandle(), mp4FileName.trim());
                            }
                        }
                        mDownloadStatus = true;
                        // The wait dialog starts at 0%, and downloadDataCB rewrites its text with
                        // each packet.
                        DialogUtils.getInstance().showWaitDialog(QuerySDcardActivity.this, "0%");
                    }
                });
                helper.setText(R.id.text1, hour + ":" + minute).setOnClickListener(R.id.play, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long now = System.currentTimeMillis();
                        // Ignores play clicks within four seconds of the last accepted play or
                        // download click.
                        if (now - lastClickTime < 4000) {
                            return;
                        }
                        String targetPath = dir + deviceId + "/" + item.startYear + "-" + item.startMon
                                + "-" + item.startDay + "/" + deviceId + new String(item.name).trim();
                        if (!isInPlaybackDir(new File(targetPath))) {
                            LogUtil.e("invalid record file name: " + new String(item.name).trim());
                            return;
                        }
                        lastClickTime = now;
                        downComplete = false;
                        mp4FileName = new String(item.name);
                        downLoadNowFile = deviceId + mp4FileName.trim();
                        String path = deviceId + "/" + item.startYear + "-" + item.startMon + "-" + item.startDay;
                        mp4File = dir + path + "/" + downLoadNowFile;
                        LogUtil.e("mp4File:" + mp4File);
                        file = new File(mp4File);
                        tmpFile = new File(mp4File + ".tmp");
                        // A recording that is not local yet is fetched into tmpFile, and the
                        // player is opened right away with the final path. When mDownloadStatus is
                        // false, downloadDataCB posts MSG_EBM_MP4_DOWNLOAD_OK as the transfer
                        // ends.
                        if (!file.exists()) {
                            tmpFile.getParentFile().mkdirs();
                            LogUtil.e("mkDir " + tmpFile.getParentFile().getAbsolutePath());
                            try {
                                if (tmpFile.exists()) {
                                    tmpFile.delete();
                                }
                                tmpFile.createNewFile();
                                LogUtil.e("createNewFile");
                                recv_len = 0;
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    fos = new FileOutputStream(tmpFile);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                if (device != null) {
                                    netapi.DownloadFile(device.getCameraHandle(), mp4FileName.trim());
                                }
                            }
                        } else {
                            LogUtil.e("file exists");
                            try {
                                // Completeness is judged only by size: file.length() must equal
                                // the record's itemSize.
                                if (file.length() == item.itemSize) {
                                    downComplete = true;
                                } else {
                                    // local copy is incomplete, download it again
                                    if (tmpFile.exists()) {
                                        tmpFile.delete();
                                    }
                                    tmpFile.createNewFile();
                                    recv_len = 0;
                                    fos = new FileOutputStream(tmpFile);
                                    if (device != null) {
                                        netapi.DownloadFile(device.getCameraHandle(), mp4FileName.trim());
                                    }
                                    LogUtil.e("downloadFile mp4file = " + downLoadNowFile);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Request code 0. When the player returns RESULT_OK, onActivityResult
                        // closes the download stream and deletes tmpFile.
                        Intent intent = new Intent(QuerySDcardActivity.this, VideoViewPlayerActivity.class);
                        intent.putExtra("mp4FileName", mp4File);
                        intent.putExtra("videoPath", file.getAbsolutePath());
                        LogUtil.e("file.getAbsolutePath = " + file.getAbsolutePath());
                        startActivityForResult(intent, 0);
                    }
                }).setOnClickListener(R.id.delete_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.getInstance().showToast(getApplicationContext(), R.string.delete_success);
                    }
                });
            }
        };
    }

    /**
     * Looks up the video in the media store and returns its micro thumbnail.
     */
    public static Bitmap getVideoThumbnail(Context context,
                                           ContentResolver cr, String filePath) {

        // The lookup runs through the context's resolver, while the thumbnail at the end is
        // fetched through the cr argument.
        ContentResolver testcr = context.getContentResolver();
        String[] projection = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID,};
        String whereClause = MediaStore.Video.Media.DATA + " = ?";
        Cursor cursor = testcr.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                whereClause, new String[]{String.valueOf(filePath)}, null);
        int _id = 0;
        String videoPath = "";
        // With no matching media-store row the method returns null; with several rows, the loop
        // leaves _id at the last one.
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        if (cursor.moveToFirst()) {

            int _idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int _dataColumn = cursor.getColumnIndex(MediaStore.Video.Media
                    .DATA);
            do {
                _id = cursor.getInt(_idColumn);
                videoPath = cursor.getString
                        (_dataColumn);
                System.out.println(_id +
                        " " + videoPath);
            } while (cursor.moveToNext());
        }

        // Asks for an undithered ARGB_8888 bitmap of the MICRO_KIND thumbnail for that id.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return MediaStore.Video.Thumbnails.getThumbnail(cr, _id,
                MediaStore.Video.Thumbnails.MICRO_KIND, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_sdcard);
        setStatusBar();
        setToolBar(0, R.string.SD_record, 1);
        // Sizes each day cell so that seven fit across the screen, less 10 dp of spacing. At 1080
        // pixels and density 3, 1080 / 7 = 154, minus 30, gives 124 pixels.
        holderWidth = getResources().getDisplayMetrics().widthPixels / 7 - dp2px
                (this, 10);
        // initView must run first, because initData fills itemList and wires the views it finds.
        initView();
        initData();
    }

    private int getTimeZone() {
        // Reads the standard-time short name, such as GMT+08:00, and cuts it at the colon to
        // GMT+08. It then parses the last three characters, +08, giving 8; a zone such as
        // GMT+05:30 gives 5.
        String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone
                .SHORT).split(":")[0];
        return Integer.parseInt(timeZone.substring(timeZone.length() - 3));
    }

    private void initView() {
        selectDateLayout = findViewById(R.id.selectDate);
        selectTimeTv = findViewById(R.id.currentDate);
        sdcardLv = findViewById(R.id.sdcard_lv);
        haveVideoTv = findViewById(R.id.have_video_tv);
        inflater = LayoutInflater.from(this);
        dayLayout = findViewById(R.id.alarm_history_day_layout);
        scrollView = findViewById(R.id
                .alarm_history_day_hsv);
        recyclerView = findViewById(R.id.recycleView);
        itemList = new ArrayList<>();
        // Today's date is captured once here; the day strip and the picker's month comparison use
        // these values for the rest of the activity's life.
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

    }

    private void initData() {
        String playbackFolder = "/Playback/";
        dir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + ConstantInfo.STORAGE_NAME + playbackFolder;
        // From Android Q on, the app-specific external directory Data is used instead of the
        // shared storage root.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            String extra_Data = "Data";
            dir = getExternalFilesDir(extra_Data).getAbsolutePath() + "/" + ConstantInfo.STORAGE_NAME + playbackFolder;
        }
        String sdCardState = Environment.getExternalStorageState();
        // Without mounted external storage the method returns here, before handler, the device,
        // the adapters and the listeners are set up.
        if (!Environment.MEDIA_MOUNTED.equals(sdCardState)) {
            LogUtil.e("sd card is not mounted");
            return;
        }
        // Fills the strip with days 1 to today and highlights today. On the 5th, cells 1–5 are
        // added, cell 5 is marked and curSelect becomes 4.
        for (int i = 0; i < currentDay; i++) {
            if (i != currentDay - 1) {
                itemList.add(new Item(i + 1 + "", false));
            } else {
                itemList.add(new Item(currentDay + "", true));
                curSelect = currentDay - 1;
            }
        }
        // Must run before the check below: it sets currentDate, which lets querySDCardData create
        // handler, and the connection paths further down post to handler.
        initDataPicker();
        list = new ArrayList<>();
        intent = getIntent();
        // A missing device_type reads as 0. The row adapter then shows minutes only, and
        // getParamCB's trimming of recent records applies.
        deviceType = intent.getIntExtra("device_type", 0);
        deviceId = intent.getStringExtra("device_id");
        password = intent.getStringExtra("device_passwd");
        formView = intent.getIntExtra("FromView", 0);
        token = UserPreferenceUtils.read("deviceToken", "");
        int areaType = UserPreferenceUtils.read("area_type", 0);
        // Picks the REST base URL from the stored area_type. The values 1, 0 and 99 each have
        // their own server, and any other value falls back to the one used for 0.
        if (1 == areaType) {
            deviceUrl = "http://server-a.example:8080/";
        } else if (areaType == 0) {
            deviceUrl = "http://server-b.example:8080/";
        } else if (99 == areaType) {
            deviceUrl = "http://server-test.example:8080/";
        } else {
            deviceUrl = "http://server-b.example:8080/";
        }
        // Start of the two-minute window that the ONLINE retry loop measures against.
        requestTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(currentDate)) {
            querySDCardData();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recycleAdapter = new RecycleAdapter(this, itemList);
        recyclerView.setAdapter(recycleAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        recyclerView.smoothScrollToPosition(currentDay);
        // With FromView 0 the REST wakeup and device-info requests run; their replies continue in
        // onSuccess and onFailure.
        if (formView == 0) {
            RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl, token,
                    deviceId, CommonReturnBean.class, this);
            RequestApiDataUtils.getInstance().getDeviceInfor(deviceUrl,
                    token, deviceId, UserDeviceInfo.class, this);
        }
        sdcardLv.setAdapter(adapter);
        // When scrolling stops, the list is marked idle and its rows are rebound, so their
        // previews are loaded again.
        sdcardLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtil.e("zg scrollState: " + scrollState);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    startDecodeImage = true;
                    adapter.notifyDataSetChanged();
                    LogUtil.e("aaaaaaaaaaaaaaaaaaaaaaaa");
                } else {
                    startDecodeImage = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtil.e("zg totalItemCount: " + totalItemCount + ", " +
                        "firstVisibleItem: " + firstVisibleItem + ". " +
                        "visibleItemCount: " + visibleItemCount);
            }
        });
        selectDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the first day of the month in the label: a label of yyyy-MM
                // opens it at yyyy-MM-01.
                customDatePicker.show(selectTimeTv.getText().toString() + "-01");
            }
        });
        // Reset before a connection is chosen, because isOnline is static and may still hold
        // another instance's state.
        isOnline = false;
        if (null != password) {
            // Reuses the camera list's shared connection when it already reports ONLINE. The
            // listeners are registered, the search for currentDate is posted, and the time, MCU,
            // mirror/flip, info, status and disk parameters are requested; the return skips
            // creating an own Device.
            if (formView == 0) {
                if (null != CameraFragment.longConnectDevice && CameraFragment.longConnectDevice
                        .getCameraStatus() == ONLINE) {
                    CameraFragment.longConnectDevice.regParamListener(this);
                    CameraFragment.longConnectDevice.regAVListener(this);
                    device = CameraFragment.longConnectDevice;
                    Message msg = new Message();
                    msg.what = IS_CONNECTED;
                    msg.arg1 = ONLINE;
                    LogUtil.e("currentDate: " + currentDate);
                    msg.obj = currentDate;
                    isOnline = true;
                    handler.sendMessage(msg);
                    long handle = device.getCameraHandle();
                    netapi.GetParam(handle, CMD_TIME, 0, null,
                            0);
                    netapi.GetParam(handle, CMD_MCU, 0, null, 0);
                    netapi.GetParam(handle, CMD_MIRROR_FLIP, 0,
                            null, 0);
                    netapi.GetParam(handle, CMD_DEVICE_INFO, 0, null,
                            0);
                    netapi.GetParam(handle, CMD_STATUS, 0, null,
                            0);
                    netapi.GetParam(handle, CMD_DISK, 0,
                            null, 0);
                    isEixt = false;
                    return;
                }
            } else {
                // The same reuse for the player's current camera when the screen was opened with a
                // nonzero FromView.
                if (P2PVideoActivity.m_curCamera != null && P2PVideoActivity
                        .m_curCamera.getCameraStatus() == ONLINE) {
                    P2PVideoActivity.m_curCamera.regParamListener(this);
                    P2PVideoActivity.m_curCamera.regAVListener(this);
                    device = P2PVideoActivity.m_curCamera;
                    Message msg = new Message();
                    msg.what = IS_CONNECTED;
                    msg.arg1 = ONLINE;
                    LogUtil.e("currentDate: " + currentDate);
                    msg.obj = currentDate;
                    isOnline = true;
                    handler.sendMessage(msg);
                    long handle = device.getCameraHandle();
                    netapi.GetParam(handle, CMD_TIME, 0, null,
                            0);
                    netapi.GetParam(handle, CMD_MCU, 0, null, 0);
                    netapi.GetParam(handle, CMD_MIRROR_FLIP, 0,
                            null, 0);
                    netapi.GetParam(handle, CMD_DEVICE_INFO, 0, null,
                            0);
                    netapi.GetParam(handle, CMD_STATUS, 0, null,
                            0);
                    netapi.GetParam(handle, CMD_DISK, 0,
                            null, 0);
                    isEixt = false;
                    return;
                }
            }
            // No connection can be reused, so an own Device is created and connected;
            // CallBack_Event posts the search once it connects.
            device = new Device(deviceId);
            device.regAVListener(this);
            device.regParamListener(this);
            device.creatDev(password);
        } else {
            // Without a password the Device is only constructed. The device-info reply, requested
            // when FromView is 0, later supplies the password and the ONLINE loop calls creatDev.
            device = new Device(deviceId);
        }
        isEixt = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the selected day back into view. When startDecodeImage is already true, as after
        // returning from the player, it also rebinds the rows so that newly downloaded files show
        // as local.
        if (currentDay > 0) {
            recyclerView.smoothScrollToPosition(currentDay);
        }
        if (startDecodeImage) {
            adapter.notifyDataSetChanged();
        }
        startDecodeImage = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void querySDCardData() {
        showWaitingDialog();
        // Created on the calling thread, which is the main thread when reached from onCreate. Both
        // message kinds carry the date string in obj.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case QUERY_SD_VIDEO:
                        // QUERY_SD_VIDEO drops into the IS_CONNECTED branch only while the device
                        // is online.
                        if (!isOnline) {
                            break;
                        }
                    case IS_CONNECTED:
                        // The date string is split on '-', and the search covers that day from
                        // 00:00:00 to 23:59:00.
                        String currentDate = (String) msg.obj;
                        String currentYear = currentDate.split("-")[0];
                        String currentMonth = currentDate.split("-")[1];
                        String currentday = currentDate.split("-")[2];
                        LogUtil.e("year = " + currentYear + "month = " +
                                currentMonth + "day = " + currentday);
                        if ((null != device)) {
                            netapi.SearchRecordFile(device.getCameraHandle(),
                                    Integer.parseInt(currentYear), Integer
                                            .parseInt(currentMonth), Integer
                                            .parseInt(currentday), 0, 0, 0,
                                    Integer
                                            .parseInt(currentYear),
                                    Integer.parseInt(currentMonth), Integer
                                            .parseInt(currentday), 23, 59, 0);
                        }
                        break;
                    default:
                        break;
                }


            }
        };
    }

    private void setZone() {
        // Sends only the offset from getTimeZone: a new sdk_date_t with tzone set is packed into a
        // 16-byte buffer and written with CMD_TIME, subtype 1, using the struct's own size as the
        // length.
        byte[] data = new byte[16];
        NetStruct.sdk_date_t date = new NetStruct.sdk_date_t();
        date.tzone = getTimeZone();
        date.copt_data_to_arry(data);
        if (null != device) {
            netapi.SetParam(device.getCameraHandle(), CMD_TIME,
                    1, data, NetStruct.sdk_date_t.structSize());
        }
    }

    private void initDataPicker() {
        // The label gets yyyy-MM and currentDate gets today's yyyy-MM-dd, both taken from one
        // formatted now string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale
                .getDefault());
        String now = sdf.format(new Date());
        String date = now.split(" ")[0];
        String yearMonth = date.split("-")[0] + "-" + date.split("-")[1];
        selectTimeTv.setText(yearMonth);
        currentDate = now.split(" ")[0];
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker
                .ResultHandler() {
            @Override
            public void handle(String time) {
                String date1 = time.split(" ")[0];
                String yearMonth = date1.split("-")[0] + "-" + date1.split("-")
                        [1];
                selectTimeTv.setText(yearMonth);
                // A new search is posted only when the picked day differs from currentDate and the
                // device is online; the day strip is rebuilt either way.
                if (!currentDate.equals(time.split(" ")[0])) {
                    if (null != device && isOnline) {
                        Message message = handler.obtainMessage();
                        message.what = QUERY_SD_VIDEO;
                        message.obj = date1;
                        connectTimes = 0;
                        handler.sendMessage(message);
                    }
                }
                currentDate = time.split(" ")[0];
                int days = getDaysByYearMonth(Integer.parseInt(currentDate
                        .split("-")[0]), Integer.parseInt(currentDate.split("-")
                        [1]));

                recyclerView.setAdapter(recycleAdapter);
                // For the current month the strip stops at today; for other months it shows every
                // day, for example 30 cells for a 30-day month. Either way the picked day is
                // marked.
                if (Integer.parseInt(currentDate.split("-")[0]) ==
                        currentYear && Integer.parseInt(currentDate.split("-")
                        [1]) == currentMonth) {
                    itemList.clear();
                    for (int i = 0; i < currentDay; i++) {
                        if (i == Integer.parseInt(currentDate.split("-")[2]) -
                                1) {
                            itemList.add(new Item((i + 1) + "", true));
                        } else {
                            itemList.add(new Item((i + 1) + "", false));
                        }
                    }
                    recyclerView.scrollToPosition(Integer.parseInt(currentDate.split("-")[2]) - 1);
                } else {
                    itemList.clear();
                    for (int i = 0; i < days; i++) {
                        if (i == Integer.parseInt(currentDate.split("-")[2]) - 1) {
                            itemList.add(new Item((i + 1) + "", true));
                        } else {
                            itemList.add(new Item((i + 1) + "", false));
                        }
                    }
                    recyclerView.scrollToPosition(Integer.parseInt(currentDate.split("-")[2]) - 1);
                }
                recycleAdapter.notifyDataSetChanged();
            }
        }, "1970-01-01 00:00", now);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false);
    }

    @Override
    public void CallBack_Event(long handle, long event) {
        LogUtil.e("");
        // An event equal to IS_CONNECTED marks the device online, resets the retry count, posts
        // the search for currentDate and requests the device parameters. Any other event marks the
        // device offline, which blocks picker and strip searches.
        if (event == IS_CONNECTED) {
            Message msg = new Message();
            msg.what = IS_CONNECTED;
            msg.arg1 = ONLINE;
            msg.obj = currentDate;
            isOnline = true;
            connectTimes = 0;
            handler.sendMessage(msg);
            long cameraHandle = device.getCameraHandle();
            netapi.GetParam(cameraHandle, CMD_TIME, 0, null, 0);
            netapi.GetParam(cameraHandle, CMD_MCU, 0, null, 0);
            netapi.GetParam(cameraHandle, CMD_MIRROR_FLIP, 0,
                    null, 0);
            netapi.GetParam(cameraHandle, CMD_DEVICE_INFO, 0, null,
                    0);
            netapi.GetParam(cameraHandle, CMD_STATUS, 0, null, 0);
            // The disk parameter, and with it the unformatted-card prompt, is skipped when
            // Utils.isXingweilai returns true.
            if (!Utils.isXingweilai(this)) {
                netapi.GetParam(cameraHandle, CMD_DISK, 0, null,
                        0);
            }
            LogUtil.e("AlarmHistoryActivity", "alarmHistroyActivity callBack " +
                    "event type = " + event);
        } else {
            isOnline = false;
        }
    }

    @Override
    public void setParamCB(long handle, int type, int subType, int error) {

    }

    @Override
    public void getParamCB(long handle, int type, int subType, byte[] data,
                           int len, int error) {

        switch (type) {
            case CMD_MCU:
                if (0 == subType) {
                    // MCU, mirror/flip, device-info and status replies with subtype 0 are copied
                    // into this device's database row when one exists for deviceId.
                    mcu = new NetStruct.sdk_mcu_param_t(data);
                    CameraDevice device = DBManager.getInstance
                            (this).queryDevice(deviceId);
                    if (device != null) {
                        device.setPirState(mcu.pir_enable);
                        device.setTamperState(mcu.bro_enable);
                        DBManager.getInstance(this).updateDevice(device);
                    }
                }
                break;
            case CMD_RECORD_QUERY:
                LogUtil.e("QUERY SDCARD result = " + error);
                // Each negative result re-posts the same search 50 ms later and counts it. After
                // more than ten counted failures, the next result of any kind ends with the
                // no-data toast and closes the dialog.
                if (connectTimes > 10) {
                    weakUpHandler.sendEmptyMessage(TIMEOUT);
                    DialogUtils.getInstance().hideDialog();
                    return;
                }
                if (error < 0) {
                    connectTimes++;
                    Message msg = handler.obtainMessage(IS_CONNECTED);
                    msg.obj = currentDate;
                    isOnline = true;
                    handler.sendMessageDelayed(msg, 50);
                    return;
                }
                LogUtil.e("alarmHistoryActivity", "getParamCB");
                DialogUtils.getInstance().hideDialog();
                queryHead = new NetStruct.sdk_query_head_t(data);
                LogUtil.e("SDK_CMD_RECORD_QUERY total--:" + queryHead.total);
                LogUtil.e("SDK_CMD_RECORD_QUERY index--:" + queryHead.index);
                LogUtil.e("SDK_CMD_RECORD_QUERY count--:" + queryHead.count);
                // Each 44-byte record is copied into the start of this reused 128-byte buffer; the
                // remaining bytes are never written and stay zero.
                byte[] record_item_arry = new byte[128];
                short count = queryHead.count;
                // records follow the 12-byte query head, 44 bytes each
                int pos = 12;
                list.clear();
                for (int i = 0; i < count; i++) {
                    System.arraycopy(data, pos, record_item_arry, 0, 44);
                    pos += 44;
                    NetStruct.sdk_record_item_t item = new NetStruct
                            .sdk_record_item_t(record_item_arry);
                    LogUtil.e("SDK_CMD_RECORD_QUERY name:" + new String(item
                            .name));
                    LogUtil.e("SDK_CMD_RECORD_QUERY startYear:" + item
                            .startYear);
                    LogUtil.e("SDK_CMD_RECORD_QUERY startMon:" + item
                            .startMon);
                    LogUtil.e("SDK_CMD_RECORD_QUERY startDay:" + item
                            .startDay);
                    LogUtil.e("SDK_CMD_RECORD_QUERY startHour:" + item
                            .startHour);
                    LogUtil.e("SDK_CMD_RECORD_QUERY startMin:" + item
                            .startMin);
                    LogUtil.e("SDK_CMD_RECORD_QUERY startSec:" + item
                            .startSec);
                    LogUtil.e("SDK_CMD_RECORD_QUERY itemSize:" + item.itemSize);
                    LogUtil.e("SDK_CMD_RECORD_QUERY ==========================" +
                            "================================end  \n");
                    list.add(item);
                }
                // Reversing puts the record the device sent last at the front of list.
                Collections.reverse(list);
                LogUtil.e("alarmHistoryActivity", "list.size() = " + list.size
                        ());
                // The list is finished on the UI thread: the empty label is toggled, and the first
                // record may be removed before the adapter is refreshed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list.size() == 0) {
                            haveVideoTv.setVisibility(View.VISIBLE);
                        } else {
                            haveVideoTv.setVisibility(View.GONE);
                        }
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        if (list.size() > 0) {
                            NetStruct.sdk_record_item_t item = list.get(0);
                            System.out.println("time: " + item.startYear + ", " + calendar.get(Calendar.YEAR) + ",   " + item.startMon + ",   " + calendar.get(Calendar.MONTH) + ",   " + item.startDay + ",   " + calendar.get(Calendar.DAY_OF_MONTH));
                            // Today's first record is dropped when it started less than 120 s
                            // before now and the device type divided by 10000 is not 3. At
                            // 10:00:00, curTime is 36000, and a record from 09:59:00 gives 35940 +
                            // 120 = 36060, so it is removed.
                            if (item.startYear == calendar.get(Calendar.YEAR) && item.startMon == (calendar.get(Calendar.MONTH) + 1) && item.startDay == calendar.get(Calendar.DAY_OF_MONTH)) {
                                long time = item.startHour * 3600 + item.startMin * 60 + item.startSec;
                                long curTime = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
                                System.out.println("time: " + time + ", curTime: " + curTime + ", item.startHour: " + item.startHour + ", " + item.startMin + ",  " + item.startSec + " ,      " + calendar.get(Calendar.HOUR_OF_DAY) + ", " + calendar.get(Calendar.MINUTE) + ", " + calendar.get(Calendar.SECOND));
                                if (deviceType / 10000 != 3) {
                                    if (time + 120 > curTime) {    // +间隔时间
                                        list.remove(0);
                                    }
                                }

                            }
                        }
                        QuerySDcardActivity.this.adapter.replaceAll(list);
                        QuerySDcardActivity.this.adapter
                                .notifyDataSetChanged();
                    }
                });

                break;
            case CMD_TIME:
                if (0 == subType) {

                    NetStruct.sdk_date_t date = new NetStruct.sdk_date_t
                            (data);
                    LogUtil.e("tzone = " + date.tzone);
                }
                break;
            case CMD_MIRROR_FLIP:
                if (0 == subType) {
                    mirror = new NetStruct.sdk_mirror_flip_t(data);
                    CameraDevice device = DBManager.getInstance
                            (this).queryDevice(deviceId);
                    if (device != null) {
                        device.setHorizationalRevert(mirror.mirror);
                        device.setVerticalRevert(mirror.flip);
                        DBManager.getInstance(this).updateDevice(device);
                    }
                }
                break;

            case CMD_DEVICE_INFO:
                if (0 == subType) {
                    sdk_device_info_t = new NetStruct.sdk_device_info_t(data);
                    CameraDevice device = DBManager.getInstance
                            (this).queryDevice(deviceId);
                    if (device != null) {
                        LogUtil.e("cameraDevice = " + device.getDeviceId());
                        device.setDeviceVersion(new String(sdk_device_info_t
                                .software_ver).trim());
                        device.setHardWearVersion(new String(sdk_device_info_t
                                .mcu_ver).trim());
                        device.setSerialNo(new String(sdk_device_info_t
                                .serial_no).trim());
                        DBManager.getInstance(QuerySDcardActivity.this)
                                .updateDevice(device);
                        DBManager.getInstance(QuerySDcardActivity.this)
                                .queryDevice(deviceId);
                        LogUtil.e("cameraDevice.getDeviceVersion = " +
                                device.getDeviceVersion());
                    }
                }
                break;
            case CMD_STATUS:
                if (0 == subType) {
                    sdk_status_t = new NetStruct.sdk_status_t(data);
                    CameraDevice device = DBManager.getInstance
                            (this).queryDevice(deviceId);
                    if (device != null) {
                        // The status bytes are masked with 0xff so they are stored as 0–255; a
                        // byte of -1 is saved as 255.
                        device.setBatteryLevel(sdk_status_t.battery & 0xff);
                        device.setWifiSingalLevel(sdk_status_t.wifiSignal &
                                0xff);
                        device.setUsbStatus(sdk_status_t.usb & 0xff);
                        device.setSsid(new String(sdk_status_t.ssid).trim());
                        DBManager.getInstance(this).updateDevice(device);
                    }
                }
                break;
            case CMD_DISK:
                if (0 == subType) {
                    NetStruct.sdk_disk_t cardInfo = new NetStruct.sdk_disk_t
                            (data);
                    // a present but unformatted card is offered for formatting
                    if (((byte) (cardInfo.disk_state & 0xFF)) != (byte) 0xff) {
                        // The prompt appears only when the card reports total 0 and the low byte
                        // of error is not 0xef. Any earlier prompt is dismissed first, so only one
                        // is shown at a time.
                        if (cardInfo.total == 0 && (((byte) (error & 0xff))
                                != (byte) 0xef)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (tipDialog != null) {
                                        tipDialog.dismiss();
                                    }
                                    AlertDialog.Builder builder = new AlertDialog
                                            .Builder
                                            (QuerySDcardActivity.this);
                                    builder.setTitle(R.string.remind);
                                    builder.setMessage(R.string
                                            .The_memory_is_not_formatted_Is_it_formatted);
                                    builder.setPositiveButton(R.string.format,
                                            new DialogInterface
                                                    .OnClickListener() {
                                                @Override
                                                public void onClick
                                                        (DialogInterface
                                                                 dialog, int
                                                                 which) {
                                                    // Sends the format command on the handle that
                                                    // delivered this disk reply.
                                                    netapi.SetParam(handle,
                                                            CMD_DISK_FORMAT,
                                                            1, null, 0);
                                                }
                                            });
                                    builder.setNegativeButton(R.string.cancel,
                                            null);
                                    tipDialog = builder.create();
                                    tipDialog.setCanceledOnTouchOutside(false);
                                    tipDialog.show();
                                }
                            });
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any exception from showing the dialog is caught and ignored, so a failed dialog never aborts
     * a search.
     */
    private void showWaitingDialog() {
        try {
            DialogUtils.getInstance().showWaitDialog(this, getString(R.string
                    .is_searching));
        } catch (Exception e) {
        }
    }

    @Override
    public void AudioDataCB(long l, byte[] bytes, int i) {

    }

    @Override
    public void VideoDataCB(long l, byte[] bytes) {

    }

    @Override
    public void downloadDataCB(long handle, byte[] data, int size) {
        LogUtil.e("alarmHistroyActivity", "downloadDataCB");
        LogFile.writeLog("downloadDataCB start");
        LogUtil.e("downloadDataCB synchronized");
        // Locks the activity so that packet writes, onActivityResult's cleanup and onDestroy never
        // interleave on the shared stream and counters.
        synchronized (this) {
            LogUtil.e("downloadDataCB synchronized 11111");
            LogFile.writeLog("downloadDataCB size: " + size);
            packHead = new NetStruct.pack_head_t(data);
            LogFile.writeLog("downloadDataCB recv_len: " + recv_len +
                    ", packHead.pack_no: " + packHead.pack_no);
            // a download has to start with the first packet
            if (recv_len == 0 && packHead.pack_no != 0) {
                return;
            }
            // Every packet head carries the full file size, and total_len follows the latest one.
            total_len = packHead.total;
            LogUtil.e("小数据包数量" + packHead.pack_count + "当前数据包长度" +
                    packHead.pack_size + "数据包序号" +
                    packHead.pack_no + "数据包总长度" + packHead.total);
            LogFile.writeLog("小数据包数量" + packHead.pack_count + "当前数据包长度"
                    + packHead.pack_size + "数据包序号" +
                    packHead.pack_no + "数据包总长度" + packHead.total);
            // recv_len is advanced before the write. If the write throws, recv_len is rolled back
            // and tmpFile is deleted.
            recv_len += packHead.pack_size;
            if (fos != null) {
                try {
                    // the payload follows the 16-byte packet head
                    fos.write(data, 16, packHead
                            .pack_size);
                } catch (IOException e) {
                    LogUtil.e("downloadDataCB synchronized 3333333333");
                    LogFile.writeLog("downloadDataCB synchronized error " +
                            "3333333333");
                    tmpFile.delete();
                    recv_len -= packHead.pack_size;
                    e.printStackTrace();
                }
            } else {
                LogUtil.e("downloadDataCB synchronized 22222222");
                LogFile.writeLog("downloadDataCB synchronized 22222222");
                netapi.StopDownloadFile(handle);
                return;
            }

            if (mDownloadStatus) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is recv_len over total_len: 524288 of 1048576 bytes shows 50%
                        // (512 KB/1024 KB).
                        int progress = (int) ((float) recv_len / (float)
                                total_len * 100);
                        DialogUtils.getInstance().showWaitDialog(QuerySDcardActivity.this,
                                progress + "% (" + recv_len / 1024 + " KB/" +
                                        packHead.total / 1024 + " KB)");
                    }
                });
            }
            // Completion needs an exact match. A download started by the button shows the success
            // toast and stops the watchdog; otherwise MSG_EBM_MP4_DOWNLOAD_OK is posted instead.
            if (recv_len == total_len) {
                if (mDownloadStatus) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.getInstance().hideDialog();
                            ToastUtils.getInstance().showToast(QuerySDcardActivity.this, getString(R.string.download_successful), 5000);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    mDownloadStatus = false;
                    if (mWaitTimeoutTimerTask != null) {
                        mWaitTimeoutTimerTask.cancel();
                        mWaitTimeoutTimerTask = null;
                    }
                    if (mWaitTimeoutTimer != null) {
                        mWaitTimeoutTimer.cancel();
                        mWaitTimeoutTimer = null;
                    }
                } else {
                    CustomerEventBus.sendMessage(new EventBusMessage(EventBusMessage.MSG_EBM_MP4_DOWNLOAD_OK, null));
                }
                LogUtil.e("recv_len >= packHead.total: tmpFile "+ tmpFile);
                LogFile.writeLog("recv_len >= packHead.total");
                // The transfer is stopped, the temp file is renamed to the final name and
                // registered through PhotoAlumHelper, and then the stream is flushed and closed.
                netapi.StopDownloadFile(handle);
                tmpFile.renameTo(file);
                PhotoAlumHelper.getInstance().insertFile(file);
                downComplete = true;
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                        fos = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if ((recv_len > total_len)) {
                // received more than the file size, start the download over
                LogFile.writeLog("file download size big file size, recv_len:" +
                        " " + recv_len + ", packHead.total: " + packHead.total);
                LogUtil.e("file download size big file size, recv_len: " +
                        recv_len + ", packHead.total: " + packHead.total);
                netapi.StopDownloadFile(handle);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                try {
                    // A fresh empty tmpFile and stream replace the old ones and recv_len returns
                    // to zero, so the restarted download is accepted from packet 0 again.
                    tmpFile.createNewFile();
                    fos.close();
                    fos = null;
                    fos = new FileOutputStream(tmpFile);
                    recv_len = 0;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (device != null) {
                    netapi.DownloadFile(device.getCameraHandle(),
                            mp4FileName.trim());
                }
            }
            LogUtil.e("downloadDataCB synchronized 44444444444");
            LogFile.writeLog("downloadDataCB synchronized over 44444444444");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("querySDcardActivity onDestroy onDestroy!!!");
        // Runs under the same lock as downloadDataCB, so no packet is being written while the
        // state is released.
        synchronized (this) {
            DialogUtils.getInstance().hideDialog();
            isEixt = true;

            sdk_device_info_t = null;
            sdk_status_t = null;
            mcu = null;
            mirror = null;
            queryHead = null;
            packHead = null;
            // a shared connection is only unregistered, an own device is destroyed
            if (formView == 0 && null != CameraFragment.longConnectDevice
                    && device == CameraFragment.longConnectDevice) {
                CameraFragment.longConnectDevice.unregAVListener(this);
                CameraFragment.longConnectDevice.unregParamListener(this);
            } else if (formView != 0 && P2PVideoActivity.m_curCamera != null &&
                    device == P2PVideoActivity.m_curCamera) {
                P2PVideoActivity.m_curCamera.unregAVListener(this);
                P2PVideoActivity.m_curCamera.unregParamListener(this);
            } else if (null != device) {

                device.unregAVListener(this);
                device.unregParamListener(this);
                device.destroyDev();
                device = null;
            }
            // Pending searches, retries and toasts are dropped, so none runs after the screen is
            // gone.
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            if (weakUpHandler != null) {
                weakUpHandler.removeCallbacksAndMessages(null);
            }
        }
        // Result code 106 is returned to the activity that started this one.
        setResult(106);
    }

    @Override
    public void SearchDevice(byte[] bytes, int i) {

    }

    @Override
    public void onSuccess(String tagUri, String result, Object javaBean) {
        // A status reply with ret_code 0 and on_line_status 2 sends another wakeup while weakCount
        // lasts. A successful wakeup asks for the status again two seconds later, so the two form
        // a loop of at most three extra wakeups.
        if ("dm/device_operation/get_status?".equals(tagUri)) {
            GetDeviceStatusBean getDeviceStatusBean = (GetDeviceStatusBean)
                    javaBean;
            if (getDeviceStatusBean.getRet_code() == 0 &&
                    getDeviceStatusBean.getResult().getOn_line_status() == 2) {
                if (weakCount > 0) {
                    RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl,
                            token, deviceId, CommonReturnBean.class, this);
                    weakCount--;
                }

            }
        } else if ("dm/device/get_device_infor?".equals(tagUri)) {
            // The device-info reply provides the password and starts the ONLINE retry loop in
            // weakUpHandler.
            if (javaBean != null && javaBean instanceof UserDeviceInfo) {
                UserDeviceInfo userDeviceInfo = (UserDeviceInfo) javaBean;
                password = userDeviceInfo.getResult().getDevice_passwd();
                weakUpHandler.sendEmptyMessage(ONLINE);
            }
        } else if ("dm/device_operation/wakeup_device".equals(tagUri)) {
            callGetDeviceStatus();
        }

    }

    @Override
    public void onLoading(String tagUri, long l, long l1) {

    }

    @Override
    public void onFailure(String tagUri, Throwable throwable, int errorNo,
                          String strMsg) {
        // Failed wakeup and status requests are retried from one shared budget of six, so six
        // failures in total end both retry paths.
        if ("dm/device_operation/wakeup_device".equals(tagUri)) {
            if (netErrorCount > 0) {
                RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl,
                        token, deviceId, CommonReturnBean.class, this);
                netErrorCount--;
            }
        } else if ("dm/device_operation/get_status?".equals(tagUri)) {
            if (netErrorCount > 0) {
                callGetDeviceStatus();
                netErrorCount--;
            }
        }
    }

    @Override
    public void onResponceStart(String tagUri) {

    }

    private void callGetDeviceStatus() {
        // Waits two seconds on a pool thread before asking for the status, so the main thread
        // never sleeps; an interrupt skips the request.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.e("getDeivceStatus 111");
                    Thread.sleep(2000);
                    LogUtil.e("getDeivceStatus 222");
                    RequestApiDataUtils.getInstance().getDeivceStatus(deviceUrl,
                            token, deviceId, GetDeviceStatusBean.class,
                            QuerySDcardActivity.this);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    public static int getDaysByYearMonth(int year, int month) {

        // Sets the first day of the month and rolls the day back by one. Roll wraps within the
        // month, giving its last day: 30 for month 4, and 29 for month 2 of a leap year.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    private boolean isInPlaybackDir(File target) {
        try {
            // Compares canonical paths, so . and .. segments and links are resolved first. The
            // appended separator stops a sibling such as Playback2 from matching, and an I/O error
            // rejects the file.
            String base = new File(dir).getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics()
                .density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("synchronized requestCode = " + requestCode + " resultCode " +
                "= " + resultCode + data);
        // When the player returns RESULT_OK and a device exists, the download stream is closed and
        // nulled and tmpFile is deleted; the next packet then finds fos null and stops the
        // transfer.
        if (resultCode == RESULT_OK) {
            LogUtil.e("onActivityResult synchronized");
            synchronized (this) {
                LogUtil.e("onActivityResult synchronized 22222");
                if (device != null) {

                    if (fos != null) {
                        try {
                            fos.close();
                            fos = null;
                        } catch (IOException e) {
                            LogUtil.e("onActivityResult synchronized 3333333");
                            e.printStackTrace();
                        }
                    }
                    if (tmpFile != null) {
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                    }
                    recv_len = 0;
                    LogUtil.e("onActivityResult synchronized 444444444444");
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * One day cell: position is the day number as text and hasBg marks the selected cell. The
     * adapter highlights by curSelect, while clicks keep hasBg in step.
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
     * Holds the activity's itemList as its items and renders one square cell, holderWidth on each
     * side, per day.
     */
    public class RecycleAdapter extends RecyclerView
            .Adapter<RecycleAdapter.ViewHolder> {
        private final List<Item> items;
        private final LayoutInflater mInflater;

        public RecycleAdapter(Context context, List<Item> itemList) {
            this.mInflater = LayoutInflater.from(context);
            synchronized (this) {
                items = itemList;
            }
        }

        @Override
        public RecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int i) {
            View view = mInflater.inflate(R.layout.simple_item_record, parent,
                    false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.tv = view.findViewById(R.id.currentDay);
            viewHolder.tv.setWidth(holderWidth);
            viewHolder.tv.setHeight(holderWidth);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecycleAdapter.ViewHolder viewHolder,
                                     int i) {
            System.out.println("position: " + i + ", curSelect: " + curSelect);
            // The cell at curSelect is highlighted and remembered in backTextView, and the next
            // click moves the highlight away from it.
            if (i == curSelect) {
                Drawable recordBk =
                        ContextCompat.getDrawable(QuerySDcardActivity.this, R.drawable.shape_record_bg);
                viewHolder.tv.setBackgroundDrawable(recordBk);
                backTextView = viewHolder.tv;
            } else {
                viewHolder.tv.setBackgroundDrawable(null);
            }
            viewHolder.tv.setText(i + 1 + "");
            // The tag holds the zero-based index and the text the one-based day, so index 6 shows
            // 7.
            viewHolder.tv.setTag(i + "");
            viewHolder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on another cell moves the highlight and searches that day, joining
                    // the month label and the unpadded day: label yyyy-MM and cell 7 give
                    // yyyy-MM-7. Clicking the highlighted cell, or any cell while none is
                    // remembered, only updates curSelect.
                    if (backTextView != null && backTextView != v) {
                        backTextView.setBackgroundDrawable(null);
                        Drawable recordBk =
                                ContextCompat.getDrawable(QuerySDcardActivity.this,
                                        R.drawable.shape_record_bg);
                        v.setBackgroundDrawable(recordBk);
                        int pos = Integer.parseInt(backTextView.getTag().toString());
                        // Skips the switch when the previous cell's tag lies beyond the current
                        // item count, as after the strip was rebuilt with fewer days.
                        if (items.size() > pos) {
                            items.get(pos).setHasBg(false);
                            int position = Integer.parseInt(v.getTag().toString());
                            items.get(position).setHasBg(true);
                            String queryDate = selectTimeTv.getText()
                                    .toString().concat("-").concat("" +
                                            (position + 1));
                            Message message = handler.obtainMessage();
                            message.what = QUERY_SD_VIDEO;
                            message.obj = queryDate;
                            currentDate = queryDate;
                            connectTimes = 0;
                            handler.sendMessage(message);
                            showWaitingDialog();
                            backTextView = (TextView) v;
                        }
                    }
                    curSelect = Integer.parseInt(viewHolder.tv.getTag()
                            .toString());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Adds mSpace pixels on every side of each cell, so with the 5 passed in initData neighbouring
     * cells end up 10 pixels apart.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent
                , RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            outRect.top = mSpace;
        }
    }

}
