/*
 * Stand-in for the zxing scanner module's com.google.zxing.activity.CaptureActivity: the camera
 * preview and decoding are a device's part, so this screen only says it is scanning. A decoded
 * code is given to onScanned (a test does this for the camera), which returns it as the module
 * does: RESULT_OK with the text in the "qr_scan_result" extra.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    public static final String KEY_QR_SCAN_RESULT = "qr_scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("Scanning QR code");
        setContentView(tv);
    }

    /** The scanner decoded text. */
    public void onScanned(String text) {
        Intent data = new Intent();
        data.putExtra(KEY_QR_SCAN_RESULT, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
