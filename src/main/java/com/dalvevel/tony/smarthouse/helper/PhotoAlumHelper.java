package com.dalvevel.tony.smarthouse.helper;

import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton. The first getInstance scans the playback, record, snap and cloud-download folders
 * into the static mDataList, so its first reader (the Me tab's count) already has them; one second
 * later a Timer thread scans them again.
 */
public class PhotoAlumHelper {
    private PhotoAlumHelper() {
        mDataList = getAllFileDir();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Taken together, these two checks leave CameraFragment.isFirst true before
                    // every scan.
                    if (!CameraFragment.isFirst) {
                        CameraFragment.isFirst = true;
                    }
                    if (mDataList != null) {
                        CameraFragment.isFirst = true;
                    }
                    synchronized (PhotoAlumHelper.this) {
                        mDataList = getAllFileDir();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTimer.cancel();
            }
        };
        // One-shot schedule, so the folders are scanned twice in all. Later files appear only
        // through insertFile.
        mTimer.schedule(mTimerTask, 1000);
    }

    private static PhotoAlumHelper mInstance = null;
    public static ArrayList<PhotoAlumObject> mDataList = null;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    public static synchronized PhotoAlumHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PhotoAlumHelper();
        }
        return mInstance;
    }

    /**
     * setFile decides whether a file is accepted. A file inserted before the Timer's scan is
     * listed again by that scan, which replaces mDataList.
     */
    public synchronized void insertFile(File file) {
        if (mDataList != null) {
            PhotoAlumObject object = new PhotoAlumObject();
            if (object.setFile(file)) {
                mDataList.add(object);
            }
        }
    }

    private ArrayList<PhotoAlumObject> findFile(String sPath) {
        ArrayList<PhotoAlumObject> objectArrayList = new ArrayList<PhotoAlumObject>();
        //遍历文件路径
        try {
            File file = new File(sPath);
            if (file.exists()) {
                // listFiles returns null for a path that is not a directory. The exception is
                // caught, and whatever was collected for that path is kept.
                for (File child : file.listFiles()) {
                    if (child.isDirectory()) {
                        //如果当前项为子目录 进行递归
                        objectArrayList.addAll(findFile(child.getAbsolutePath()));
                    } else {
                        //如果当前项为文件则进行文件格式过滤
                        PhotoAlumObject object = new PhotoAlumObject();
                        if (object.setFile(child)) {
                            objectArrayList.add(object);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectArrayList;
    }

    private ArrayList<PhotoAlumObject> getAllFileDir() {
        // isReady is false only while a scan is running. mDataList is assigned after this method
        // returns.
        mIsReady = false;
        ArrayList<PhotoAlumObject> objectArrayList = findFile(CommonUtil.getPlaybackPath());
        objectArrayList.addAll(findFile(CommonUtil.getRecordPath()));
        objectArrayList.addAll(findFile(CommonUtil.getSnapPath()));
        objectArrayList.addAll(findFile(CommonUtil.getDownloadCloudPath()));
        mIsReady = true;
        return objectArrayList;
    }

    private boolean mIsReady = false;

    public HashMap<String, ArrayList<PhotoAlumObject>> mData = new HashMap<>();

    public boolean isReady() {
        return mIsReady;
    }
}
