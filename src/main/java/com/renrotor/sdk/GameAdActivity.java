/*
 * Hosts a full-screen web game in a WebView and links it to a rewarded video ad and a login flow.
 * The page calls native code through the JavaScript object "android": "playVideoAd" shows the
 * rewarded ad and "wxLogin" starts login through UNADGameAdLoader. Results go back into the page
 * as script calls: nativeCall('videoOver') on reward, and wxLoginCallback with the code from a
 * local broadcast. onCreate needs the launching intent to carry an AdItem whose first game has at
 * least one ad entry. It must build the WebView before it registers the receiver and loads the ad,
 * because both of those write into the page.
 */
package com.renrotor.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.renrotor.sdk.download.DownloadConfirmHelper;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.GameDTO;
import com.renrotor.sdk.dto.GameItemDTO;
import com.renrotor.sdk.dto.UnadError;
import com.renrotor.sdk.jsbridge.JsInteration;

import java.util.Map;

public class GameAdActivity extends Activity {
    private FrameLayout container;
    private WebView webView;
    /**
     * Created once in loadRewardedAd and then reused. The listener reloads it after each close or
     * error.
     */
    private UNADRewarded rewardedAd;
    private LoginCodeReceiver receiver;

    private AdItem adItem;
    /**
     * Taken from the game's first ad entry once it has been converted to an AdItem.
     */
    private String adUnitId = "";
    private String logTag = "UNAD_SDK";

    // 展示激励广告，未就绪时重新加载
    public void showRewardedAd() {
        if (isFinishing()) {
            return;
        }
        if(rewardedAd == null){
            rewardedAd.loadAD();
        }
        // Shows the ad only when one is ready. Otherwise it starts a load, and the page has to
        // request the ad again later.
        if(rewardedAd.isAdValid()){
            rewardedAd.show(this);
        }else {
            rewardedAd.loadAD();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android accepts window features only before setContentView, so this call has to come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.unad_game);
        container = findViewById(R.id.frameLayoutLl);

        Bundle extras = getIntent().getExtras();
        // The Serializable extra "adItem" is required. Both initWebView and loadRewardedAd read
        // its first game.
        adItem = (AdItem) extras.getSerializable("adItem");

        initWebView();

        receiver = new LoginCodeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renrotor.adbroadcast");
        registerLocalReceiver(receiver, filter);

        loadRewardedAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checking the child count skips teardown when the back-key path in onKeyDown has already
        // removed and destroyed the WebView.
        if (webView != null && container != null && container.getChildCount() > 0) {
            webView.onPause();
            container.removeAllViews();
            webView.destroy();
        }
        if (receiver != null) {
            unregisterLocalReceiver(receiver);
        }

        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, the back key steps back one page instead of leaving the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        // With no history left, the WebView is torn down before super handles the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && container != null && container.getChildCount() > 0) {
            webView.onPause();
            container.removeAllViews();
            webView.destroy();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadRewardedAd() {

        // Only the first game and its first ad entry are used.
        GameDTO gameDTO = (GameDTO) adItem.getGames().get(0);
        GameItemDTO gameItemDTO = (GameItemDTO) gameDTO.getAds().get(0);
        /**
         * 这里只是提供了一个重新拉取广告的代码实例
         */

        Gson gson = new Gson();
        // Gson converts GameItemDTO to AdItem by matching JSON field names. The resulting local
        // adItem hides the field and is handed to setADDate.
        String json = gson.toJson(gameItemDTO);
        AdItem adItem = gson.fromJson(json, AdItem.class);
        adUnitId = adItem.getAdUnitId();
        // The listener and ad object are built only the first time. Later calls just request a new
        // ad.
        if (rewardedAd == null) {
            UNADRewarded.UNADRewardedListener listener = new UNADRewarded.UNADRewardedListener() {
                @Override
                public void onReward(Map map) {
                    // Tells the page that the reward was earned so it can continue the game.
                    webView.loadUrl("javascript:nativeCall('videoOver')");
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onClose() {
                    // Reloads after a close so the next playVideoAd finds an ad ready.
                    if (rewardedAd != null) {
                        rewardedAd.loadAD();
                    }
                }

                @Override
                public void onADReceive() {
                }

                @Override
                public void onADError(UnadError error) {
                    if (rewardedAd != null) {
                        rewardedAd.loadAD();
                    }
                }

                @Override
                public void onADPresent() {
                }

                @Override
                public void onADClicked() {
                }
            };
            rewardedAd = new UNADRewarded(this,
                    adUnitId,
                    listener);
            rewardedAd.setADDate(adItem);
            rewardedAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }

        /**
         * 请求激励广告数据
         */
        if (rewardedAd != null) {
            // Runs on every call, whether the ad object was just created or reused.
            rewardedAd.loadAD();
        }
    }

    class LoginCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing unless the broadcast carries a non-null "code" extra.
            if (intent != null && intent.getExtras() != null) {
                if (intent.getExtras().getString("code") != null) {
                    String code = intent.getExtras().getString("code");
                    // 转义后再拼入脚本，避免注入
                    String escaped = code.replace("\\", "\\\\").replace("'", "\\'");
                    webView.loadUrl("javascript:wxLoginCallback('" + escaped + "')");

                }
            }
        }
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app's process.
     */
    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void initWebView() {
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        JsInteration jsInteration = new JsInteration();
        jsInteration.setListener(new JsInteration.OnJSCallListener() {
            @Override
            public void onJSCall(final String action) {
                // Webviwe Javascript Bridge的内容函数不在主线程里，直接在这里进行UI操作会异常
                // 这里直接使用 runOnUiThread 方法将内部代码运行在主线程里
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other action string is ignored.
                        if (action.equals("playVideoAd")) {
                            /**
                             * 请在合适实际 展示激励广告
                             */
                            showRewardedAd();
                        } else if (action.equals("wxLogin")) {
                            UNADGameAdLoader.wxLogin();
                        }
                    }
                });
            }
        });
        // The page reaches jsInteration as window.android.
        webView.addJavascriptInterface(jsInteration, "android");
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().getJavaScriptCanOpenWindowsAutomatically();
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // When the WebView has focus, it consumes the back key here while it has history. The
        // activity's onKeyDown covers the remaining cases.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { //表示按返回键时的操作
                    webView.goBack();   //后退
                    return true;    //已处理
                }
                return false;
            }
        });
        // Opens the first game's URL, the same game entry that loadRewardedAd reads.
        webView.loadUrl(((GameDTO) adItem.getGames().get(0)).getUrl());
    }
}
