package com.dalvevel.tony.smarthouse.util;

import com.dalvevel.tony.smarthouse.SmartApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log file (files/log/app.log), which feedback and log upload send. Each line starts
 * with the time it was written.
 */
public class LogFile {
    private static final LogFile INSTANCE = new LogFile();

    public static LogFile getInterface() {
        return INSTANCE;
    }

    /**
     * null before the application exists.
     */
    public static File getLogFile() {
        if (SmartApplication.getInstance() == null) {
            return null;
        }
        File dir = new File(SmartApplication.getInstance().getFilesDir(), "log");
        dir.mkdirs();
        return new File(dir, "app.log");
    }

    public static synchronized void writeLog(String msg) {
        LogUtil.d("LogFile", msg);
        File file = getLogFile();
        if (file == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            LogUtil.e("LogFile", "write: " + e.getMessage());
        }
    }
}
