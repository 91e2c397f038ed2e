package com.dalvevel.tony.smarthouse.util;

import com.dalvevel.tony.smarthouse.SmartApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log file (log.txt in the app's files folder): writeLog appends a timed line; the
 * feedback and about screens mail the file.
 */
public class LogFile {

    private static LogFile instance = null;
    private static File logFile = null;

    public static synchronized LogFile getInterface() {
        if (instance == null) {
            instance = new LogFile();
            if (SmartApplication.getInstance() != null) {
                logFile = new File(SmartApplication.getInstance().getFilesDir(), "log.txt");
            }
        }
        return instance;
    }

    public static File getLogFile() {
        getInterface();
        return logFile;
    }

    public static synchronized void writeLog(String msg) {
        if (getLogFile() == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            LogUtil.e("LogFile", "writeLog: " + e);
        }
    }
}
