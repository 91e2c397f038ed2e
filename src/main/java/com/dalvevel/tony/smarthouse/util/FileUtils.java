package com.dalvevel.tony.smarthouse.util;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.dalvevel.tony.smarthouse.SmartApplication;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

    /**
     * Looks in the app's Data dir on Android 10 and later, otherwise the external root, for a file
     * named exactly ".txt". Returns null when storage is not mounted or nothing matches.
     */
    private String getFiles() {
        //获取SDcard状态
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {

            //SDCard可用，赋值给rootFile
            File rootFile = Environment.getExternalStorageDirectory();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                rootFile=SmartApplication.getInstance().getExternalFilesDir("Data");
            }
            File[] srcFiles=rootFile.listFiles();//文件列表
            for (File file:srcFiles){
                //查找文件名为 .txt 的文件
                if (file.getPath() != null) {
                    int i = file.getPath().lastIndexOf("/");
                    String fileNameWithoutPath = file.getPath().substring(i+1);
                    if (fileNameWithoutPath.equals(".txt")) {
                        return file.getPath();
                    }
                }
            }
        }
        //SD不存在或不可用，或未找到文件，则返回null
        return null;
    }

    /**
     * srcPath is resolved before the task starts. The file is then streamed as the raw POST body
     * off the main thread. An invalid URL throws while the task object is built, and the outer
     * catch handles it.
     */
    private void fileUpLoad(String urlStr) {
        String srcPath=getFiles();
        try {
            new AsyncTask<Void, Void, Void>() {
                final URL url = new URL(urlStr);
                DataOutputStream dos;
                FileInputStream fis;
                HttpURLConnection conn;

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        conn = (HttpURLConnection) url.openConnection();
                        // This 3 s limit covers connecting only; no read timeout is set.
                        conn.setConnectTimeout(3000);
                        conn.setRequestMethod("POST");
                        dos = new DataOutputStream(conn.getOutputStream());
                        fis = new FileInputStream(srcPath);
                        byte[] buffer = new byte[8192];
                        int count = 0;
                        while ((count = fis.read(buffer)) != -1) {
                            dos.write(buffer, 0, count);
                        }
                        fis.close();
                        dos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
