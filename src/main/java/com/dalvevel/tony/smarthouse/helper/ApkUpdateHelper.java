/*
 * Downloads an update description as JSON, parses it with Gson into an APKUpdateVersionBean held
 * in a static field, then downloads the APK from that bean's download URL into update.apk under
 * the storage path. Results and progress go to the single registered UpdateInterface, and failures
 * arrive with null data and an IOException. getUpdateVersion must succeed before getUpdateAPK has
 * anything to do. Each request is started from a new thread and enqueued on OkHttp, so callbacks
 * run on OkHttp's threads, not the caller's.
 */
package com.dalvevel.tony.smarthouse.helper;

import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.bean.APKUpdateVersionBean;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkUpdateHelper {
    private final String VERSION_URL = "https://updates.example/apk_ota_config.json";

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still yield
     * one instance.
     */
    private static ApkUpdateHelper mInstance;
    /**
     * Only one listener is kept; a new set replaces the old one, and while it is null results are
     * dropped.
     */
    private UpdateInterface mUpdateInterface = null;
    /**
     * Written on the OkHttp callback thread and read by getVersionInfo and getUpdateAPK, so it
     * holds the last parsed response.
     */
    private static APKUpdateVersionBean mBean;
    /**
     * Set back to null after each close so the finally block never closes the same stream twice.
     */
    private FileOutputStream mFos = null;
    private File mFile = null;

    public static synchronized ApkUpdateHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ApkUpdateHelper();
        }
        return mInstance;
    }

    public void setApkUpdateInterface(UpdateInterface updateInterface) {
        mUpdateInterface = updateInterface;
    }

    /**
     * Returns null until a version request has been parsed.
     */
    public APKUpdateVersionBean getVersionInfo() {
        return mBean;
    }

    public void getUpdateVersion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Formatting with "%s" yields VERSION_URL unchanged.
                String url = String.format("%s", VERSION_URL);
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .method("GET", null)
                        .build();
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (mUpdateInterface != null) {
                            mUpdateInterface.onUpdateVersion(null, e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String body = response.body().string();
                            LogUtil.e("body: " + body);
                            // With an empty body Gson returns null, so mBean is cleared and the
                            // listener gets a null bean with no error.
                            final APKUpdateVersionBean _bean = new Gson().fromJson(body, APKUpdateVersionBean.class);
                            mBean = _bean;
                            if (mUpdateInterface != null) {
                                mUpdateInterface.onUpdateVersion(_bean, null);
                            }
                        } catch ( Exception e) {
                            e.printStackTrace();
                            if (mUpdateInterface != null) {
                                // Non-IO failures such as JSON syntax errors are wrapped, so the
                                // callback always receives an IOException.
                                mUpdateInterface.onUpdateVersion(null, e instanceof IOException ? (IOException) e : new IOException(e));
                            }
                        }

                    }
                });
            }
        }).start();
    }

    public void getUpdateAPK() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no stored bean the thread ends without any request or callback.
                if (mBean != null) {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(mBean.getDownload())
                            .method("GET", null)
                            .build();
                    Call call = client.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtil.e("11: " + e.toString());
                            if (mUpdateInterface != null) {
                                mUpdateInterface.onDownloadApiProgress(null, 0, 0, 0, e);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // A non-2xx status is reported as an error such as "HTTP 404", and no
                            // file is created.
                            if (!response.isSuccessful()) {
                                response.body().close();
                                if (mUpdateInterface != null) {
                                    mUpdateInterface.onDownloadApiProgress(null, 0, 0, 0, new IOException("HTTP " + response.code()));
                                }
                                return;
                            }
                            String path = CommonUtil.getStoragePath();
                            mFile = new File(path + "/update.apk");
                            // Any earlier update.apk is removed so the new download starts from an
                            // empty file.
                            if (mFile.exists()) {
                                mFile.delete();
                            }
                            mFos = new FileOutputStream(mFile);
                            try {
                                InputStream input = response.body().byteStream();
                                long totalLen = 0;
                                // OkHttp gives -1 when the length is unknown; then the early close
                                // below never matches and the finally block closes the file.
                                long contentLength = response.body().contentLength();
                                byte[] buffer = new byte[2048];
                                long len;
                                while ((len = input.read(buffer)) != -1) {
                                    LogUtil.e("len: " + len);
                                    totalLen = totalLen + len;
                                    mFos.write(buffer, 0, (int)len);
                                    mFos.flush();
                                    // Close the file as soon as the announced length has been written
                                    if (totalLen == contentLength) {
                                        mFos.flush();
                                        mFos.close();
                                        mFos = null;
                                    }

                                    // The listener gets the shared buffer, valid only for its
                                    // first len bytes until the next read overwrites it. For
                                    // contentLength 5000, reads of 2048, 2048 and 904 report
                                    // totalLen 2048, 4096 and 5000.
                                    if (mUpdateInterface != null) {
                                        mUpdateInterface.onDownloadApiProgress(buffer, len, totalLen, contentLength, null);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (mUpdateInterface != null) {
                                    mUpdateInterface.onDownloadApiProgress(null, 0, 0, 0, e);
                                }
                            } finally {
                                // Releases the response and closes the file if it was not already
                                // closed after the announced length.
                                response.body().close();
                                if ( mFos != null ) {
                                    mFos.close();
                                    mFos = null;
                                }
                            }
                        }
                    });
                }

            }
        }).start();
    }

    public interface UpdateInterface {
        void onUpdateVersion(APKUpdateVersionBean _bean, IOException e);
        /**
         * On failure byteArray is null, the counts are zero and e is set.
         */
        void onDownloadApiProgress(final byte[] byteArray, long len, long totalLen, long contentLength, IOException e);
    }
}
