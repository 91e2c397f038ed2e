/*
 * Shows a SIM data-plan purchase page in a WebView, starting from a URL passed in the Intent extra
 * data and refusing anything that is not http or https. The WebView client keeps a referer field
 * in step with the traffic: shouldInterceptRequest copies each request's Referer header into it,
 * tenpay payment pages are loaded with it as their Referer, and onPageFinished resets it to a
 * fixed host. WeChat and Alipay payment schemes are handed to external apps, and a finishpay link
 * returns to the first URL. mCurUrl, updated on each navigation and page finish, drives how the
 * back key behaves.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvodor.util.LogUtils;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BuySimFlowActivity extends BaseActivity{
    private WebView mBuyWebView = null;
    /**
     * Latest URL, written by shouldOverrideUrlLoading and onPageFinished and read by
     * onBackPressed.
     */
    private String mCurUrl = null;
    /**
     * Start URL from the Intent; also the reload target for finishpay and a marker that
     * onBackPressed matches against.
     */
    private String mFirstUrl = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_sim_flow);

        setToolBar(0,R.string.flow,1);

        mBuyWebView = (WebView)findViewById(R.id.buySimWeb);

        mFirstUrl = getIntent().getStringExtra("data");
        // A missing extra gives a null scheme, so it also ends the screen before any WebView
        // setup.
        String firstScheme = mFirstUrl == null ? null : Uri.parse(mFirstUrl).getScheme();
        if (!"http".equalsIgnoreCase(firstScheme) && !"https".equalsIgnoreCase(firstScheme)) {
            finish();
            return;
        }

        mBuyWebView.getSettings().setJavaScriptEnabled(true);
        WebView.setWebContentsDebuggingEnabled(true);
        mBuyWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mBuyWebView.getSettings().setAllowFileAccess(false);
        mBuyWebView.getSettings().setLoadsImagesAutomatically(true);
        mBuyWebView.getSettings().setSupportMultipleWindows(true);
        mBuyWebView.getSettings().setBuiltInZoomControls(true);
        mBuyWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mBuyWebView.getSettings().setDomStorageEnabled(true);
        Log.e("","mFirstUrl: "+mFirstUrl);
        mBuyWebView.loadUrl(mFirstUrl);
        mBuyWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        mBuyWebView.setWebViewClient(new WebViewClient(){
            // Initial referer picked from the start URL's host: the WeChat SIM site, the carrier
            // site, or otherwise the card provider.
            String referer = mFirstUrl.contains("wx.simcard.example")?"https://wx.simcard.example":(mFirstUrl.contains("ssc.carrier.example")?"http://ssc.carrier.example":"http://card.provider.example/");
            @Override
            public boolean shouldOverrideUrlLoading( final WebView view, final String url) {

                LogUtil.e("shouldOverrideUrlLoading url: "+url);
                mCurUrl = url;

                try {

                    // Payment app schemes are opened outside the WebView; with WeChat installed
                    // the link launches directly. Otherwise the launch is still attempted, and if
                    // starting the activity throws, the page steps back and a toast asks the user
                    // to install WeChat.
                    if( url.startsWith("weixin://") || url.startsWith("alipays://")){
                        if(Utils.isWeixinAvilible(BuySimFlowActivity.this)){
                            final Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }

                        try {
                            final Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }catch (Exception ex){
                            mBuyWebView.goBack();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.getInstance().showToast(BuySimFlowActivity.this, R.string.WeChat_is_not_installed_please_install_WeChat, 5000);
                                }
                            });
                        }
                        return true;
                    }

                }catch (Exception ex){
                    // Any exception in this handling leaves the URL to the WebView's default
                    // loading.
                    return false;
                }

                // Tenpay pages get the current referer as their Referer header, then the tenpay
                // URL itself becomes the referer for the next such load.
                if(url.contains("https://wx.tenpay.com")){
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", referer);
                    view.loadUrl(url, extraHeaders);
                    referer = url;
                    return true;
                }else if(url.contains("beiwei://finishpay")){

                    // The finishpay link marks the end of payment and reloads the start page.
                    mBuyWebView.loadUrl(mFirstUrl);
                    return false;
                }else{
                    // Other links load in this WebView; returning true stops a second default
                    // load.
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                // Runs for every resource request; when a Referer header is present it is copied
                // into referer, and the super call returns null so the request proceeds normally.
                String theuri =request.getUrl().toString();
                Map<String, String> hashmap = request.getRequestHeaders();

                Log.e("测试URI",theuri);

                Iterator it = hashmap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    Log.d("测试header",key+"  "+value);
                }
                if(hashmap.containsKey("Referer")){
                    referer = hashmap.get("Referer");
                    LogUtils.e("","referer:"+referer);
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError( WebView arg0, int errorCode, String description, String failingUrl) {
                LogUtil.e("onReceivedError errorCode: "+errorCode+", description: "+description+" failingUrl: "+failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mCurUrl = url;

                LogUtil.e("onPageFinished mCurUrl: "+mCurUrl);
                // Reset after each page; unlike the initial choice, a start URL without
                // wx.simcard.example always maps to the carrier host here.
                referer = mFirstUrl.contains("wx.simcard.example")?"https://wx.simcard.example":"http://ssc.carrier.example";
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.e("onPageStarted mCurUrl: "+url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onFormResubmission( WebView view, Message dontResend, Message resend) {
                LogUtil.e("onFormResubmission mCurUrl: "+dontResend.toString());
                super.onFormResubmission(view, dontResend, resend);
            }
        });
    }

    @Override
    public void onBackPressed() {
        LogUtil.e("mCurUrl: "+mCurUrl);

        // Back key: on home, error or card-detail pages, on the start URL or on the WeChat SIM
        // platform path, it acts as the default back. Elsewhere, except on the store?token= page,
        // it steps back in WebView history. A null mCurUrl also takes the default path.
        if(mCurUrl != null && (mCurUrl.contains("home") || mCurUrl.contains("error") || mCurUrl.contains("cardDetailInfo"))){
            super.onBackPressed();
        }else if(mCurUrl != null && (mCurUrl.contains(mFirstUrl) || mCurUrl.contains("wx.simcard.example/af-platfrom"))){
            super.onBackPressed();
        }else if(mCurUrl != null && !mCurUrl.contains("store?token=")){

            if(mCurUrl.contains(mFirstUrl)){
                finish();
            }else {
                mBuyWebView.goBack();
            }

        }else{
            super.onBackPressed();
        }
    }
}
