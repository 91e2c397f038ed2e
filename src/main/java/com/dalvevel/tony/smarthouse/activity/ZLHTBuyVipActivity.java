package com.dalvevel.tony.smarthouse.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class ZLHTBuyVipActivity extends BaseActivity {

    private WebView mBuyVipWeb = null;
    private String mToken = null;
    private String mDeviceId = null;
    private String mDeviceName = null;
    /**
     * Updated by shouldOverrideUrlLoading and onPageFinished; it is null until the first of them
     * runs, and onBackPressed treats null as leaving the activity.
     */
    private String mCurUrl = null;
    /**
     * While false, shouldOverrideUrlLoading loads ordinary URLs itself with view.loadUrl and
     * returns true.
     */
    private boolean mFirstOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zlhtbuy_vip);
        initData();
        initView();
        initListener();
    }

    private void initData() {
        mDeviceName = getIntent().getStringExtra("device_alias");
        mToken = getIntent().getStringExtra("token");
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    private void initView() {
        setToolBar(0, R.string.mall, 1);

        mBuyVipWeb = findViewById(R.id.buyVipWeb);
        mBuyVipWeb.getSettings().setJavaScriptEnabled(true);

        // Encodes the device_name query value, so no character ends or splits it.
        mDeviceName = Uri.encode(mDeviceName);
        if (mDeviceName.contains("/")) {
            mDeviceName = mDeviceName.replace("/", "%2F");
        }
        if (mDeviceName.contains("?")) {
            mDeviceName = mDeviceName.replace("?", "%3F");
        }
        if (mDeviceName.contains("#")) {
            mDeviceName = mDeviceName.replace("#", "%23");
        }
        if (mDeviceName.contains("&")) {
            mDeviceName = mDeviceName.replace("&", "%26");
        }
        if (mDeviceName.contains("=")) {
            mDeviceName = mDeviceName.replace("=", "%3D");
        }

        // Only device_name is encoded; token and device_id go in as given. For example, an alias
        // of Living Room is sent as Living%20Room.
        mBuyVipWeb.loadUrl(RequestApiDataUtils.getCloudBuyServer() + "store?token=" + mToken + "&device_id=" + mDeviceId + "&language=" + getString(R.string.buy_cloud_language) + "&device_name=" + mDeviceName);
    }

    // 去掉查询参数，避免把token写进日志
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        // Drops everything from the first '?': a/store?token=t&x=1 becomes a/store, and a URL
        // without '?' is returned whole.
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    private void initListener() {
        mBuyVipWeb.getSettings().setJavaScriptEnabled(true);
        mBuyVipWeb.getSettings().setSupportMultipleWindows(true);


        mBuyVipWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        mBuyVipWeb.setWebViewClient(new WebViewClient() {
            // Sent as the Referer on the next wx.tenpay.com load; it then becomes that URL, and
            // returns to the fixed value when a query_order_result page finishes.
            String referer = "http://www.shop.example";//微信支付页面所需的Referer

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("url: " + stripQuery(url));
                Intent intent;
                mCurUrl = url;
                try {
                    // These app schemes are handed to whatever app handles them through
                    // ACTION_VIEW instead of the WebView.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                        if (Utils.isWeixinAvilible(ZLHTBuyVipActivity.this)) {
                            intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else {
                            // Same launch as above, but here a failure steps the page back and
                            // shows the not-installed toast for 5000.
                            try {
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception ex) {
                                view.goBack();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.getInstance().showToast(ZLHTBuyVipActivity.this, R.string.WeChat_is_not_installed_please_install_WeChat, 5000);
                                    }
                                });
                            }
                        }
                        // Returns true even when the launch failed, so the WebView never tries to
                        // load the scheme itself.
                        return true;
                    }
                } catch (Exception e) {
                    // Any other exception, such as a failed launch in the first branch, returns
                    // false and leaves the URL to the WebView.
                    return false;
                }
                if (url.contains("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", referer);
                    view.loadUrl(url, extraHeaders);
                    // Chains the Referer, so each tenpay load carries the previous tenpay URL.
                    referer = url;
                    return true;
                } else {
                    if (mFirstOver) {
                        mFirstOver = true;
                        return false;
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mCurUrl = url;
                super.onPageFinished(view, url);
                LogUtil.e("onPageFinished : " + stripQuery(url));
                if(url.contains("aicloud/store/query_order_result")){
                    referer = "http://www.shop.example";
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        LogUtil.e("mCurUrl: " + stripQuery(mCurUrl));
        // Null or the store page leaves the activity; an order_payed_over page reloads the store
        // from getCloudServer with language=0 and clears history; anything else steps back in web
        // history.
        if (mCurUrl == null || mCurUrl.contains("store?token=")) {
            super.onBackPressed();
        } else if (mCurUrl.contains("order_payed_over?token=")) {
            mBuyVipWeb.loadUrl(RequestApiDataUtils.getCloudServer() + "store?token=" + mToken + "&device_id=" + mDeviceId + "&language=0&device_name=" + mDeviceName);
            mBuyVipWeb.clearHistory();
        }
        else {
            mBuyVipWeb.goBack();
        }
    }
}
