package com.dalvevel.tony.smarthouse.helper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One album entry: a snapshot (.jpg) or a recording (.mp4) in the app's folders. The album groups
 * entries by mFileDate (yyyyMMdd) and sorts a day by mFileTime (HHmmss), both from the file's
 * modification time. mSelect is the album's select-mode mark. Passed between screens as JSON.
 */
public class PhotoAlumObject {
    public String mFileName = null;
    public String mFilePath = null;
    public String mFileDate = null;
    public String mFileTime = null;
    public boolean mIsVideo = false;
    public boolean mSelect = false;

    /**
     * Takes the file if it is a picture or a video; other files (downloads in progress, thumbnails)
     * are refused.
     */
    public boolean setFile(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        boolean video = name.endsWith(".mp4");
        if (!file.isFile() || !(video || name.endsWith(".jpg"))) {
            return false;
        }
        Date modified = new Date(file.lastModified());
        mFileName = file.getName();
        mFilePath = file.getAbsolutePath();
        mFileDate = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(modified);
        mFileTime = new SimpleDateFormat("HHmmss", Locale.ROOT).format(modified);
        mIsVideo = video;
        return true;
    }
}
