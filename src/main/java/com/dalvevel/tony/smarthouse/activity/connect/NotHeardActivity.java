/*
 * Shows one of several help or notice screens, chosen by the "message_type" intent extra. It shows
 * either a fixed tip in a TextView or a web page in a WebView, loaded from a string resource, an
 * asset file or a URL passed in the intent. onCreate first applies the stored language preference
 * and then sets up views for the chosen type. The WebViewClients installed per type record each
 * finished page in mCurUrl, and in "help_url" mode also the first page in mFirstUrl. The toolbar
 * back icon and the hardware back key both read these fields to choose between going back in web
 * history and closing the screen.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.util.Locale;

public class NotHeardActivity extends BaseActivity {
    private TextView tv;
    private WebView tipView = null;
    /**
     * Last page the WebView finished loading. Only the WebViewClients installed in onCreate set
     * it, so it stays null in modes that install none: asset-file pages, "connect" and the
     * text-only tips.
     */
    private String mCurUrl = null;  //当前URL
    private String mUrl = null;
    /**
     * Value of the "message_type" extra. It selects the setup branch in onCreate and the back
     * behaviour in both onKeyDown and the toolbar click handler.
     */
    private String message;
    private Intent intent;
    private ProgressBar loadProgress = null;
    private String mTitle = null;
    /**
     * First finished page in "help_url" mode. No other mode assigns it, so elsewhere it stays
     * null.
     */
    private String mFirstUrl = null;  // 第一次加载的URL

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_heard);
        setStatusBar();

        // Stored language choice. 0 keeps the system locale; a non-zero value outside 1–3 leaves
        // config.locale as it was but still passes the configuration to updateConfiguration.
        int languageFlagFromPre = UserPreferenceUtils.read("language", 0);
        if (languageFlagFromPre != 0) {
            Resources resources = getResources();//获取语言资源
            Configuration config = resources.getConfiguration();//获取设置对象
            DisplayMetrics dm = resources.getDisplayMetrics();//获取屏幕参数：分辨率
            switch (languageFlagFromPre) {
                case 1:
                    config.locale = Locale.US;
                    break;
                case 2:
                    config.locale = Locale.CHINA;
                    break;
                case 3:
                    config.locale = Locale.KOREAN;
                    break;
            }
            // Updating resources here, before setToolBar and the getString calls below, makes the
            // toolbar title, tip texts and resource URLs resolve in the chosen language. The
            // layout from setContentView above was already inflated under the previous
            // configuration.
            resources.updateConfiguration(config, dm);
        }

        setToolBar(0, R.string.not_heard_connect_voice,1);
        tv = findViewById(R.id.not_heard_tip);
        tipView = findViewById(R.id.tip_webview);
        loadProgress = findViewById(R.id.loadProgress);
        // The WebView starts hidden. Only the web-page branches below make it visible and hide the
        // tip TextView; the text-only branches leave it gone.
        tipView.setVisibility(View.GONE);
        // JavaScript is enabled for every mode here, including the asset-file branches that change
        // no other setting.
        tipView.getSettings().setJavaScriptEnabled(true);
        intent = this.getIntent();
        // All three extras are read in every mode, but help_url and Title are used only by the
        // "help_url" branch.
        message = intent.getStringExtra("message_type");
        mUrl = intent.getStringExtra("help_url");
        mTitle = intent.getStringExtra("Title");

        // Each branch sets the toolbar title and either fills the tip text or shows a page. A
        // message_type that matches no case leaves the layout as inflated, with the WebView
        // hidden.
        switch (message) {
            case "DeviceOfflineHelp":
            case "Device4GOfflineHelp":
                setTitleTv(R.string.common_problem);
                tv.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                String url = getString(R.string.device_offline_help);
                // Both offline-help types share this branch; only the resource holding the URL
                // differs.
                if (message.equals("Device4GOfflineHelp")) {
                    url = getString(R.string.device_4g_offline_help);
                }
                WebSettings webSettings10 = tipView.getSettings();
                webSettings10.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                tipView.setWebChromeClient(new WebChromeClient());
                // Records each finished page so the back handling can tell where the WebView is.
                tipView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        mCurUrl = url;
                        super.onPageFinished(view, url);
                    }
                });
                tipView.loadUrl(url);
                break;

            case "help_url":  //帮助链接
                setTitleTv(R.string.View_help);
                // An explicit "Title" extra replaces the default help title set just above.
                if (mTitle != null) {
                    toolbarTitle.setText(mTitle);
                }
                tv.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                // The page address comes from the caller's "help_url" extra rather than from a
                // resource.
                String url12 = mUrl;
                WebSettings webSetting12 = tipView.getSettings();
                webSetting12.setDomStorageEnabled(true);
                webSetting12.setJavaScriptEnabled(true);
                webSetting12.setAllowFileAccess(false);
                webSetting12.setJavaScriptCanOpenWindowsAutomatically(true);
                webSetting12.setRenderPriority(WebSettings.RenderPriority.HIGH);
                tipView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                webSetting12.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                tipView.setWebChromeClient(new WebChromeClient());
                tipView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Only the first finish is kept as mFirstUrl, so later pages make mCurUrl
                        // differ from it. For example, start page A, then the user opens B: back
                        // on B goes to A, and back on A closes the screen.
                        mCurUrl = url;
                        // 第一次加载完成，保存URL用于判断是否回退
                        if (mFirstUrl == null) {
                            mFirstUrl = mCurUrl;
                        }
                        super.onPageFinished(view, url);
                    }
                });
                tipView.loadUrl(url12);
                break;

            case "wifi": //没加入网络
                setTitleTv(R.string.not_heard_wifi_set_success);
                tv.setText(R.string.not_heard_wifi);
                break;

            case "reset":  //未听见提示音
                setTitleTv(R.string.not_heard_voice);
                tv.setText(R.string.not_heard_ring);
                break;

            case "4GConnectHelp": // 4G激活失败
                setTitleTv(R.string.not_heard_voice);
                tv.setText(R.string.net_4g_connect_help);
                break;

            case "PrivacyPolicy":  //隐私政策
                setTitleTv(R.string.PrivacyPolicy);
                tv.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);

                String url1 = getString(R.string.privacyPolicy_path);
                WebSettings webSettings8 = tipView.getSettings();
                webSettings8.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                if (url1.indexOf("http") >= 0) {
                    webSettings8.setDomStorageEnabled(true);
                    webSettings8.setJavaScriptEnabled(true);
                    webSettings8.setAllowFileAccess(true);
                    webSettings8.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings8.setRenderPriority(WebSettings.RenderPriority.HIGH);
                    tipView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    tipView.setWebViewClient(new WebViewClient(){
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            mCurUrl = url;
                            super.onPageFinished(view, url);
                        }
                    });
                    tipView.loadUrl(url1);
                } else {
                    String path = "file:///android_asset/" + url1;
                    tipView.loadUrl(path);
                }
                break;

            case "UserAgreement":  //用户协议
                setTitleTv(R.string.user_agreement);
                tv.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);

                String url2 = getString(R.string.user_agreement_path);
                WebSettings webSettings9 = tipView.getSettings();
                webSettings9.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                // Same remote-or-asset rule as the privacy policy branch, applied to the user
                // agreement resource.
                if (url2.indexOf("http") >= 0) {
                    webSettings9.setDomStorageEnabled(true);
                    webSettings9.setJavaScriptEnabled(true);
                    webSettings9.setAllowFileAccess(true);
                    webSettings9.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings9.setRenderPriority(WebSettings.RenderPriority.HIGH);
                    tipView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    tipView.setWebViewClient(new WebViewClient(){
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            mCurUrl = url;
                            super.onPageFinished(view, url);
                        }
                    });
                    tipView.loadUrl(url2);
                } else {
                    String path = "file:///android_asset/" + url2;
                    tipView.loadUrl(path);
                }
                break;

            case "commonProblem": //常见问题
                setTitleTv(R.string.common_problem);
                tv.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                String url4 = getString(R.string.commonProblem_path);
                // Reuses the webSettings10 variable declared in the offline-help case, which Java
                // allows because all cases share one switch scope; it is assigned fresh here.
                webSettings10 = tipView.getSettings();
                webSettings10.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                tipView.setWebChromeClient(new WebChromeClient());
                tipView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        mCurUrl = url;
                        super.onPageFinished(view, url);
                    }
                });
                tipView.loadUrl(url4);
                break;

            case "connect": // 查看帮助
                setTitleTv(R.string.View_help);
                tv.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                // Always an asset page. No WebViewClient is installed here, so mCurUrl is not
                // tracked.
                String url5 = "file:///android_asset/" + getString(R.string.view_help);
                tipView.loadUrl(url5);
                break;

            case "CommonQuestion": //open common quistion url
                setTitleTv(R.string.common_problem);
                tv.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                String url03 = getString(R.string.common_question);

                WebSettings ws01 = tipView.getSettings();
                ws01.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                tipView.setWebChromeClient(new WebChromeClient());
                tipView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        mCurUrl = url;
                        super.onPageFinished(view, url);
                    }
                });
                tipView.loadUrl(url03);
                break;

            case "SIMINOFFLOW": //流量耗尽
                setTitleTv(R.string.flow);
                tv.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                // The page address comes from the "data" extra.
                String url3 = intent.getStringExtra("data");

                WebSettings webSettings6 = tipView.getSettings();
                webSettings6.setDomStorageEnabled(true);
                webSettings6.setJavaScriptEnabled(true);
                webSettings6.setAllowFileAccess(false);
                webSettings6.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings6.setRenderPriority(WebSettings.RenderPriority.HIGH);
                tipView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                webSettings6.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                tipView.setWebChromeClient(new WebChromeClient());
                tipView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        mCurUrl = url;
                        super.onPageFinished(view, url);
                    }
                });
                tipView.loadUrl(url3);
                break;

            case "notopen":  //未打开设备开关
                setTitleTv(R.string.unable_to_power_on);
                tv.setText(R.string.unable_to_power_on_tip);
                break;

            case "reset1":  //未听到复位提示音
                setTitleTv(R.string.not_heard_voice);
                tv.setText(R.string.not_heard_ring1);
                break;
        }

        // headImageView is the toolbar icon from BaseActivity. The commonProblem branch repeats
        // the checks in onKeyDown inline; every other mode passes a synthetic back key-down to
        // onKeyDown, so the icon and the back key behave alike in all modes.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.equals("commonProblem")) { // 仅在常见问题界面时才需要如此判断
                    if (tipView.canGoBack() == false) {
                        finish();
                    } else {
                        // If mCurUrl is null or equals the commonProblem_path resource plus a
                        // trailing '/', the screen closes. On any other page the WebView steps
                        // back one page.
                        if (mCurUrl != null && !mCurUrl.equals((getString(R.string.commonProblem_path) + '/'))) {
                            tipView.goBack();
                        } else {
                            finish();
                        }
                    }
                } else {
                    onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled entirely here and super.onKeyDown is not called for it; all other keys
        // go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            LogUtil.e("mCurUrl: " + mCurUrl + ", mFirstUrl: " + mFirstUrl);
           if (message.equals("commonProblem")) { // 仅在常见问题界面时才需要如此判断
               // With no web history the screen closes at once.
               if (tipView.canGoBack() == false) {
                   finish();
               } else {
                   if (mCurUrl != null && !mCurUrl.equals((getString(R.string.commonProblem_path) + '/'))) {
                       tipView.goBack();
                   } else {
                       finish();
                   }
               }
            } else {
               // Only "help_url" mode sets mFirstUrl, so in every other mode back reaches finish()
               // even if the WebView has moved to another page.
               if (mFirstUrl != null) {
                   if (mCurUrl != null && !mCurUrl.equals(mFirstUrl)) { // 当前不在第一个页面时，返回到上一页面的网页
                       tipView.goBack();
                       return false;
                   }
               }
               finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class MyWebChormeClient extends WebChromeClient {
    }
}
