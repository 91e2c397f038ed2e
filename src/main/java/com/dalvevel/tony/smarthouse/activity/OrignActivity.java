/*
 * Shows one locally stored picture at full width and offers five actions on it. onCreate reads the
 * "picUrl" extra, which is used as a file path, and builds the toolbar title from it. It then
 * binds the views and decodes the file on a worker thread, posting the bitmap back to the UI
 * thread. Only delete acts: after confirmation it removes the matching file from the Onecam folder
 * on external storage and closes the screen.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;

import java.io.File;

public class OrignActivity extends BaseActivity implements View.OnClickListener {

    private Intent intent;
    private String picUrl;
    private ImageView iv;
    private TextView sharingTv;
    private TextView collectTv;
    private TextView shareTv;
    private TextView downloadTv;
    private TextView deleteTv;
    private Bitmap bitmap;
    private String fileName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orgin_pic);
        intent = getIntent();
        picUrl = intent.getStringExtra("picUrl");
        // The title keeps the 14 characters before the last dot plus the extension. With the dot
        // at index 30, the substring starts at index 16. A path with no dot, or with fewer than 14
        // characters before its last dot, makes substring throw.
        fileName = picUrl.substring(picUrl.lastIndexOf(".") - 14);
        setStatusBar();
        setToolBar(0, fileName, 1);
        initView();
        initData();
    }

    private void initView() {
        iv = findViewById(R.id.orign_iv);
        sharingTv = findViewById(R.id.orgin_sharing);
        collectTv = findViewById(R.id.orgin_collection);
        shareTv = findViewById(R.id.orgin_share);
        downloadTv = findViewById(R.id.orgin_download);
        deleteTv = findViewById(R.id.orgin_delete);
        sharingTv.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        downloadTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
    }

    private void initData() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // Stretches the image view to the full display width; its height is left as the layout
        // gives it.
        layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
        iv.setLayoutParams(layoutParams);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Decoding runs off the UI thread. decodeFile returns null for a file it cannot
                // decode, which leaves the view empty.
                bitmap = BitmapFactory.decodeFile(picUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views may only be touched on the UI thread, so the bitmap is posted back
                        // before it is set.
                        iv.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sharing, collecting, sharing and download only show the same not-available toast.
            case R.id.orgin_sharing:
                ToastUtils.getInstance().showToast(OrignActivity.this, R.string.current_function_not_opened);
                break;
            case R.id.orgin_collection:
                ToastUtils.getInstance().showToast(OrignActivity.this, R.string.current_function_not_opened);
                break;
            case R.id.orgin_share:
                //分享
                ToastUtils.getInstance().showToast(OrignActivity.this, R.string.current_function_not_opened);
                break;
            case R.id.orgin_download:
                ToastUtils.getInstance().showToast(OrignActivity.this, R.string.current_function_not_opened);
                break;
            case R.id.orgin_delete:
                DialogUtils.getInstance().showDialog(this, getResources().getString(R.string.sure_to_delete_the_picture), new DialogUtils.DialogCallback() {
                    @Override
                    public void exectEvent() {
                        // Without mounted external storage the confirmed delete silently does
                        // nothing.
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            return;
                        }
                        String path = Environment.getExternalStorageDirectory().toString() + File.separator + "Onecam";
                        File file = new File(path);
                        //判断路径是否存在
                        if (file.exists()) {
                            for (File f : file.listFiles()) {
                                // Only a file directly inside Onecam whose path equals picUrl
                                // exactly is deleted, and only then does the screen close. A
                                // picture stored elsewhere stays, and the screen stays open.
                                if (picUrl.equals(f.getPath())) {
                                    f.delete();
                                    finish();
                                }
                            }
                        }
                    }
                });
                break;

        }
    }
}
