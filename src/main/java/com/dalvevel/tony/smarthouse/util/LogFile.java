package com.dalvevel.tony.smarthouse.util;

import com.dalvevel.tony.smarthouse.SmartApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log file: writeLog appends a time-stamped line to log.txt in the app's files folder,
 * which the feedback and about screens mail (and delete when it grows past 10 MB).
 */
public class LogFile {

    private static final LogFile mInstance = new LogFile();

    public static LogFile getInterface() {
        return mInstance;
    }

    /**
     * The log file, or null before the application has started or while nothing was written.
     */
    public static File getLogFile() {
        if (SmartApplication.getInstance() == null) {
            return null;
        }
        File file = new File(SmartApplication.getInstance().getFilesDir(), "log.txt");
        return file.exists() ? file : null;
    }

    public static synchronized void writeLog(String msg) {
        if (SmartApplication.getInstance() == null) {
            return;
        }
        File file = new File(SmartApplication.getInstance().getFilesDir(), "log.txt");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            LogUtil.e("LogFile", "writeLog: " + e);
        }
    }
}
