package com.dalvevel.tony.smarthouse.helper;

import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton. The first getInstance scans the playback, record, snap and cloud-download folders
 * into the static mDataList, so its first reader (the Me tab's count) already gets the files.
 */
public class PhotoAlumHelper {
    private PhotoAlumHelper() {
        try {
            // Taken together, these two checks leave CameraFragment.isFirst true before
            // every scan.
            if (!CameraFragment.isFirst) {
                CameraFragment.isFirst = true;
            }
            if (mDataList != null) {
                CameraFragment.isFirst = true;
            }
            mDataList = getAllFileDir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The folders are scanned once. Later files appear only through insertFile.
    }

    private static PhotoAlumHelper mInstance = null;
    public static ArrayList<PhotoAlumObject> mDataList = null;

    public static synchronized PhotoAlumHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PhotoAlumHelper();
        }
        return mInstance;
    }

    /**
     * setFile decides whether a file is accepted. A file that the scan made by the first
     * getInstance already listed (getInstance().insertFile as the first call) is not added again.
     */
    public void insertFile(File file) {
        if (mDataList != null) {
            for (PhotoAlumObject listed : mDataList) {
                if (listed.mFilePath.equals(file.getAbsolutePath())) {
                    return;
                }
            }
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
                for (File fileIndex : file.listFiles()) {
                    if (fileIndex.isDirectory()) {
                        //如果当前项为子目录 进行递归
                        objectArrayList.addAll(findFile(fileIndex.getAbsolutePath()));
                    } else {
                        //如果当前项为文件则进行文件格式过滤
                        PhotoAlumObject object = new PhotoAlumObject();
                        if (object.setFile(fileIndex)) {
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
