/*
 * Stand-in for the zxing scanner module's CaptureActivity (camera preview + QR decoder, not served):
 * there is no camera to scan with, so it answers at once with the text a test put in
 * nextResult ("qr_scan_result" extra, RESULT_OK), or cancels when there is none.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /** The text the next scan reads; used once. */
    public static volatile String nextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = nextResult;
        nextResult = null;
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("qr_scan_result", text));
        }
        finish();
    }
}
