/*
 * Asks the server for a share code for one device and shows that code as a QR image. onCreate
 * reads the username and device token from preferences and the device id and server from the
 * launching intent, then calls shareRequest with this activity as callback. The callbacks wrap
 * their UI work in runOnUiThread. The loading dialog appears when the request starts and is closed
 * on success, on failure or in onDestroy. A ret_code of 0 turns the returned share code into a 400
 * by 400 bitmap, and the other listed codes each show a toast.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.ShareDeviceBean;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class ShareDeviceActivity extends BaseActivity implements HttpResponceCallback{

    private ImageView qrIv;
    private Bitmap qrBitmap;
    private Intent intent;
    private String deviceId;

    private final String access_token ="";
    private String userName = "";
    private String token, shareCode = "";
    private LoadingDialog dialog;
    private String deviceUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_share);
        userName = UserPreferenceUtils.read("username", "");
        token = UserPreferenceUtils.read("deviceToken", "");
        setStatusBar();
        setToolBar(0, R.string.share_device,  1);

        initView();
        initData();
        // initView and initData must both have run by now: deviceUrl and deviceId come from the
        // intent, and the dialog must exist when onResponceStart fires.
        RequestApiDataUtils.getInstance().shareRequest(deviceUrl, token, deviceId, ShareDeviceBean.class, this);
    }

    private void initView(){
        qrIv = findViewById(R.id.share_iv);
        dialog = LoadingDialog.createDialog(this);
    }

    private void initData(){
        intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        deviceUrl = intent.getStringExtra("device_server");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Encodes content as a UTF-8 QR code with ZXing and copies the BitMatrix into a flat pixel
     * array, one row after another, at index i * width + j. For example, row 2, column 5 of a
     * 400-wide image lands at 805. Set modules are written black and clear ones white. If encoding
     * throws WriterException, the trace is printed and null is returned.
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hs = new HashMap<EncodeHintType, String>();

        hs.put(EncodeHintType.CHARACTER_SET, "utf-8");

        BitMatrix encode;
        try {
            encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hs);
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (encode.get(j, i)) {
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            // RGB_565 keeps no alpha, so the 0x00000000 pixels come out black, not transparent.
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onResponceStart(String apiName) {
        // Only the share request opens the loading dialog; callbacks under other API names are
        // ignored here.
        if("dm/share_device/main_user_request_share_device".equals(apiName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The isShowing check keeps a second start callback from showing the dialog
                    // again.
                    if (dialog != null && !dialog.isShowing())
                        dialog.show();
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName, String url, final Object object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("dm/share_device/main_user_request_share_device".equals(apiName)) {
                    if (object != null && object instanceof ShareDeviceBean) {
                        ShareDeviceBean share = (ShareDeviceBean)object;

                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                        int code = share.getRet_code();
                        // A ret_code that has no case here shows nothing, though the dialog above
                        // has already been closed.
                        switch(code){
                            case 0:
                                ShareDeviceBean.ResultBean result = share.getResult();
                                shareCode = result.getShare_code();
                                // The share code string itself is what gets encoded, so scanning
                                // the image returns exactly that code.
                                qrBitmap = generateBitmap(shareCode, 400, 400);
                                qrIv.setImageBitmap(qrBitmap);
                                break;
                            case 100:
                                ToastUtils.getInstance().showToast(ShareDeviceActivity.this, R.string.param_is_not_currect);
                                break;
                            case 153:
                                ToastUtils.getInstance().showToast(ShareDeviceActivity.this, R.string.quary_no_data);
                                break;
                            case 126:
                                ToastUtils.getInstance().showToast(ShareDeviceActivity.this, R.string.db_operation_error);
                                break;
                            case 155:
                                ToastUtils.getInstance().showToast(ShareDeviceActivity.this, R.string.not_found_device);
                                break;
                            case 154:
                                ToastUtils.getInstance().showToast(ShareDeviceActivity.this, R.string.user_permission_denied);
                                break;
                            case 200:
                                ToastUtils.getInstance().showToast(ShareDeviceActivity.this, R.string.network_not_connected);
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(String apiName, Throwable t, final int httpCode, String errorMsg) {
            if ("dm/share_device/main_user_request_share_device".equals(apiName)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                        // Only an httpCode of 200 shows a toast; any other failure just closes the
                        // dialog.
                        if (httpCode == 200) {
                            ToastUtils.getInstance().showToast(ShareDeviceActivity.this, R.string.network_not_connected);
                        }
                    }
                });
            }
    }

}
