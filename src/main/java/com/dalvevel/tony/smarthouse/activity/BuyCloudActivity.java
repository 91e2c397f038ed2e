/*
 * Hosts the cloud-storage purchase page in a WebView and, when the page signals payment close,
 * success or activation, looks up the camera's unactivated store grant, activates it and hands its
 * streamId back to the caller. shouldOverrideUrlLoading starts the not-active query with this
 * activity as the HttpResponceCallback. onSuccess then dispatches on the request path: the query
 * result, the activation response and the device-shadow update response. State carried between
 * these steps lives in fields: mac and device_id from the launching Intent, and tempdb, the
 * matched grant. Any request failure shows its message and closes the screen.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cloud.norvomex.CloudCommBean;
import cloud.norvomex.CloudNotvalidListBean;
import cloud.norvomex.IVY_WebServiceAPI;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyCloudActivity extends BaseActivity implements HttpResponceCallback {
    private WebView buyCloudWeb = null;
    /**
     * Last URL seen by the WebView client, written on each intercepted navigation and each
     * finished page; the back arrow decides from it whether to close or step back.
     */
    private String curUrl = null;

    private String nickName = null;
    private String mac = null;
    /**
     * Passed unchanged into the device-shadow update request; 0 when the launching Intent has no
     * pro_version.
     */
    private int pro_version = 0;
    /**
     * Device id from the launching Intent, used only as the target of the device-shadow update.
     */
    private String clickDeviceId = null;
    /**
     * Grant entry matched in the not-active list; stays null until a matching entry is found, and
     * its streamId feeds both the shadow payload and the returned result Intent.
     */
    private CloudNotvalidListBean.DataBean tempdb = null;
    /**
     * Region code read from preferences, -1 when never stored; here it only rebuilds the purchase
     * URL for logging.
     */
    private int area = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_cloud);

        ImageView common_head_iv = (ImageView) findViewById(R.id.common_head_iv);
        TextView toptitle = (TextView) findViewById(R.id.top_toolbar_title);
        ImageView top_toolbar_menu = (ImageView) findViewById(R.id.top_toolbar_menu);
        TextView top_toolbar_tv = (TextView) findViewById(R.id.top_toolbar_tv);
        RelativeLayout toolbar_layout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        common_head_iv.setImageResource(R.drawable.leftarrow_nor);
        // Provisional handler, replaced by the listener set at the end of onCreate.
        common_head_iv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        toptitle.setText(R.string.my_cloude_server);
        top_toolbar_menu.setVisibility(View.GONE);
        top_toolbar_tv.setVisibility(View.GONE);

        // Extras supplied by the launching screen; a missing string extra is null.
        nickName = getIntent().getStringExtra("name");
        mac = getIntent().getStringExtra("mac");
        pro_version = getIntent().getIntExtra("pro_version", 0);
        clickDeviceId = getIntent().getStringExtra("device_id");

        buyCloudWeb = (WebView) findViewById(R.id.buyCloudWeb);
        buyCloudWeb.getSettings().setJavaScriptEnabled(true);

        // Exposes a Handler instance to page scripts under the global name handler.
        buyCloudWeb.addJavascriptInterface(new Handler(), "handler");

        buyCloudWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url) {

                LogUtil.e("webView 000 url: "+url);
                // Recorded before branching so the back arrow sees this navigation even when it is
                // handed to another app.
                curUrl = url;


                // Payment-close, success and activation markers all start the same not-active
                // grant query; the response reaches onSuccess, which picks the grant for this
                // camera's mac.
                if(url.indexOf("fosPayClose") >= 0 || url.indexOf("app_success") >= 0){
                    IVY_WebServiceAPI.getCloudNotValidList( null, null, CloudNotvalidListBean.class, BuyCloudActivity.this);
                }else if(url.indexOf("activateDevice") >= 0){
                    //这里激活
                    IVY_WebServiceAPI.getCloudNotValidList( null, null, CloudNotvalidListBean.class, BuyCloudActivity.this);
                }else if(url.startsWith("weixin://wap/pay")){
                    // WeChat pay links are handed to the WeChat app through ACTION_VIEW; returning
                    // true stops the WebView from trying to load the scheme itself.
                    if (Utils.isWeixinAvilible(BuyCloudActivity.this)) {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else {
                        DialogUtils.getInstance().showDialog(BuyCloudActivity.this, R.string.remind, R.string.WeChat_is_not_installed_please_install_WeChat, false, new DialogUtils.DialogCallback() {
                            @Override
                            public void exectEvent() {
                                // With WeChat missing, confirming the dialog moves two entries
                                // back in the WebView history, away from the pay step.
                                buyCloudWeb.goBackOrForward(-2);
                            }
                        });
                    }
                }else{
                    // Every other URL is reloaded with a fixed Referer header.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "https://www.shop.example");
                    view.loadUrl(url,extraHeaders);
                }
                // Returning false lets the WebView continue with its own load of the URL.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                LogUtil.e("webView 111 url: "+url);
                curUrl = url;
                super.onPageFinished(view, url);

            }


        });

        // Region from preferences selects the purchase URL variant; -1 when never stored.
        int areaType = UserPreferenceUtils.read("area_type",-1);
        area = areaType;
        buyCloudWeb.loadUrl(IVY_WebServiceAPI.getCloudBuyUrl( nickName, mac, areaType));

        Log.e("BuyCloudActivity","getCloudBuyUrl: "+IVY_WebServiceAPI.getCloudBuyUrl( nickName, mac, area));
        LogUtil.e("getCloudBuyUrl: "+IVY_WebServiceAPI.getCloudBuyUrl( nickName, mac, area));

        // Replaces the earlier listener, so the arrow no longer calls onBackPressed: on the store
        // product page or after a payment close it finishes, otherwise it steps back one page, and
        // while curUrl is still null a tap does nothing.
        common_head_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("curUrl: "+curUrl);
                if(curUrl != null){
                    if(curUrl.indexOf("fosPayClose") >= 0 || curUrl.indexOf("store_product") >= 0){
                        finish();
                    }else{
                        buyCloudWeb.goBack();
                    }
                }
            }
        });

    }


    class Handler{
        /**
         * Calls from page JavaScript arrive off the UI thread, so the toast and the dialog showing
         * the passed data are posted with runOnUiThread.
         */
        public void show(final String data){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BuyCloudActivity.this,"执行了handler.show方法",Toast.LENGTH_LONG).show();
                    LogUtil.e("data: "+data);
                    LogUtil.e("webView 222 url: "+data);
                    new  AlertDialog.Builder(BuyCloudActivity.this).setMessage(data).create().show();
                }
            });
        }
    }

    /**
     * Receives page details from JavaScript; each annotated method only writes its argument to the
     * log, and parseHtmlContent, being private and unannotated, is reachable only from Java.
     */
    class InJavaScriptLocalObj implements JavascriptInterface {// 定义JS需要调用的方法
        @JavascriptInterface
        public void showSource(String html) {
            LogUtil.i("网页内容", html);

        }
        @JavascriptInterface
        public void getShareImage(String url){
            LogUtil.i("网页内容--ImageUrl", url);
        }
        @JavascriptInterface
        public void getShareDescription( String detail){
            LogUtil.i("网页内容--Description", detail);
        }

        private void parseHtmlContent(final String htmlContent) {// 获取Html代码后的处理逻辑在这里写

            Log.i("网页内容", htmlContent);

        }


        @JavascriptInterface
        public void getPageTitle( String Title){

            LogUtil.i("网页内容--Title", Title);
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            LogUtil.e("aaaaaaaaa");
            return null;
        }
    }


    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onResponceStart(String url) {

    }

    @Override
    public void onSuccess(String url, String result, Object obj) {

        // Not-active query result: the first entry whose ipcMac equals this camera's mac and whose
        // belongServer is STORE is activated, and the loop stops there, so one response activates
        // at most one grant.
        if(url.equals("/gateway?service=permission.query_user_not_active")){
            CloudNotvalidListBean cloudNotvalidListBean = (CloudNotvalidListBean)obj;
            LogUtil.e("errorCode: "+cloudNotvalidListBean.errorCode+", sysDate: "+cloudNotvalidListBean.sysDate+", data.size: "+cloudNotvalidListBean.data.size());
            for(CloudNotvalidListBean.DataBean db : cloudNotvalidListBean.data){
                LogUtil.e("grantId: "+db.grantId);

                if(db.ipcMac.equals(mac) && db.belongServer.equals("STORE")){
                    IVY_WebServiceAPI.activeCloudGrantid(db.grantId, mac, CloudCommBean.class, this);
                    // Kept for the later branches, which read its streamId.
                    tempdb = db;
                    break;
                }
            }

            // A match returns RESULT_OK with the grant's streamId and closes the screen right
            // after the activation request is sent; with no match the screen stays open.
            if(tempdb != null){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent returnIntent = new Intent();

                        if(tempdb != null){
                            returnIntent.putExtra("streamId",tempdb.streamId);
                        }

                        setResult(RESULT_OK,returnIntent);
                        finish();
                    }
                });
            }
        }else if(url.equals("/gateway?")){

            // Activation response: builds the shadow payload {"desired": {StreamId, DevToken,
            // Protal}} from the matched grant, the stored store tag and the current cloud server
            // address.
            LogUtil.e("设备激活成功！！！");
            JSONObject json = new JSONObject();
            JSONObject state = new JSONObject();

            try {

                // Relies on tempdb having been set by the query branch.
                state.put("StreamId",tempdb.streamId);

                state.put("DevToken", UserPreferenceUtils.read("storeTag",""));

                state.put("Protal", IVY_WebServiceAPI.getCloudServer());

                json.put("desired", state);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String token = UserPreferenceUtils.read("deviceToken", "");
            // Default 0 here, unlike the -1 used when building the purchase URL.
            int type = UserPreferenceUtils.read("area_type",0);

            String urlPrefix = "";
            // Host choice: 1 selects the USA host; the second test is true for every value except
            // 99, so 0, -1 and any other code select the CN host, and only 99 reaches the test
            // host. Example: an unset preference reads 0 and goes to the CN host.
            if(1 == type){
                urlPrefix = "http://iot.usa.cloud.vendor.example:8080/";
            }else if(0 == type || 99 != type){
                urlPrefix = "http://iot.cn.cloud.vendor.example:8080/";
            }else if(99 == type){
                urlPrefix = "http://iot.test.vendor.example:8080/";
            }

            // Sends the shadow payload for the clicked device with the stored device token, with
            // this activity as the callback.
            RequestApiDataUtils.getInstance().setDeviceOtherInfo( urlPrefix, clickDeviceId, token, pro_version, json.toString(), null, this);


        }else if("dm/device/update_device_shadow".equals(url)){

            // Shadow update done: returns the grant's streamId, if one was matched, with RESULT_OK
            // and closes.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent returnIntent = new Intent();

                    if(tempdb != null){
                        returnIntent.putExtra("streamId",tempdb.streamId);
                    }

                    setResult(RESULT_OK,returnIntent);
                    finish();
                }
            });



        }
    }

    @Override
    public void onFailure(String url, Throwable error, int errorCode,final String errorMsg) {

        // A failure from any request shows the server message and closes the screen, posted to the
        // UI thread because the callback thread is not assumed to be it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.getInstance().showToast(BuyCloudActivity.this,errorMsg);
                finish();
            }
        });
    }
}
