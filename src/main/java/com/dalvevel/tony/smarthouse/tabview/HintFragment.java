/*
 * Shows a hint dialog with two tappable tiles that open GuideVideoActivity, and a WebView that
 * loads a hint page whose URL is built from the saved area index and the language string. A custom
 * WebViewClient records the URL of each page that starts, raises an offline flag while such a page
 * loads a .png, and swaps the WebView for a refresh button when a main-frame load fails.
 * checkAndDoBack lets the host screen decide whether a back press should page back inside the
 * WebView or be handled by the host.
 */
package com.dalvevel.tony.smarthouse.tabview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.GuideVideoActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

public class HintFragment extends AppCompatDialogFragment implements View.OnClickListener {
    private final static String TAG = "HintFragment";
    private RelativeLayout mHint1Rl = null;
    private RelativeLayout mHint2Rl = null;
    private View rootView = null;
    private WebView mHintWebView = null;

    private Button mRefreshBtn = null;
    private String mCurUrl = null;
    private String mBaseUrl = null;

    private boolean mOfflineStatus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in a field and reused on later onCreateView calls, so the
        // lookups below bind to the same views each time.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hint, container, false);
        }

        mHint1Rl = rootView.findViewById(R.id.hin1_rl);
        mHint2Rl = rootView.findViewById(R.id.hin2_rl);
        mHint1Rl.setOnClickListener(this);
        mHint2Rl.setOnClickListener(this);

        mRefreshBtn = rootView.findViewById(R.id.refresh_btn);
        mRefreshBtn.setOnClickListener(this);
        // Starts hidden; only the error callbacks below show it, and onPageStarted hides it again
        // on the next load.
        mRefreshBtn.setVisibility(View.GONE);

        mHintWebView = rootView.findViewById(R.id.hintWebView);
        WebSettings ws = mHintWebView.getSettings();
        ws.setMixedContentMode( WebSettings.MIXED_CONTENT_ALWAYS_ALLOW );

        //开启JavaScript支持
        mHintWebView.getSettings().setJavaScriptEnabled(true);
        // With area_type 1 the URL becomes "...?region=1&language=" followed by the language_info
        // string, plus the app_name parameter when Utils.isReco is true.
        int areaIndex = UserPreferenceUtils.read("area_type", 0);
        StringBuilder tmpUrl = new StringBuilder();
        tmpUrl.append("https://mm.vendor.example/app/hint_h5?region=").append(areaIndex).append("&language=").append(getString(R.string.language_info));
        if( Utils.isReco(getContext()) ) {
            tmpUrl.append("&app_name=reco/app/hint_h5");
        }

        // Kept so that the refresh button, the SSL check and checkAndDoBack all refer to the same
        // starting page.
        mBaseUrl = tmpUrl.toString();
        mHintWebView.loadUrl(mBaseUrl);
        LogUtil.e(TAG, "mBaseUrl: "+mBaseUrl);
        mHintWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.e("onPageStarted url： " + url);
                // mCurUrl is updated on every page start and is compared with mBaseUrl in
                // checkAndDoBack. The offline flag and the overlay are reset so that each new page
                // starts with a visible WebView.
                mCurUrl = url;
                mOfflineStatus = false;
                mRefreshBtn.setVisibility(View.GONE);
                mHintWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.e("onPageFinished url： " + url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // The flag is set only when the current page URL contains the offline marker and a
                // .png resource loads. A set flag stops onReceivedError from showing the refresh
                // button for that page.
                if( mCurUrl != null &&
                    mCurUrl.contains("device-has-been-offline") &&
                    url.contains(".png") ) {
                    mOfflineStatus = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // A null request counts as not the main frame, so no overlay is shown for it.
                boolean isMainFrame = (request != null && request.isForMainFrame());

                // These defaults only feed the log line when the error object is null.
                int code = 0;
                String desc = "";
                if (error != null) {
                    code = error.getErrorCode();
                    desc = String.valueOf(error.getDescription());
                }

                String failingUrl = "";
                if (request != null && request.getUrl() != null) {
                    failingUrl = request.getUrl().toString();
                }

                String pageUrl = view.getUrl();
                LogUtil.e("onReceivedError main=" + isMainFrame + ", code=" + code + ", desc=" + desc + ", failingUrl=" + failingUrl + ", pageUrl=" + pageUrl);

                // 仅在主框架时显示浮层，并且排除 .mp4 相关错误
                if (isMainFrame && !mOfflineStatus && !failingUrl.endsWith(".mp4") &&
                    (pageUrl == null || !pageUrl.endsWith(".mp4") )) {
                    // The overlay is also suppressed while mOfflineStatus is set. A null page URL
                    // is treated as not being an .mp4.
                    mRefreshBtn.setVisibility(View.VISIBLE);
                    mHintWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is cancelled; if the hint page itself fails, the refresh button is shown.
                handler.cancel();
                // The comparison is an exact string match against the built URL, so an SSL failure
                // on any other resource or page leaves the WebView showing.
                if (error != null && mBaseUrl != null && mBaseUrl.equals(error.getUrl())) {
                    mRefreshBtn.setVisibility(View.VISIBLE);
                    mHintWebView.setVisibility(View.GONE);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                // Reloading the base URL fires onPageStarted, which hides the button and shows the
                // WebView again.
                mHintWebView.loadUrl(mBaseUrl);
                break;
            case R.id.hin1_rl:
                Intent intent1 = new Intent(getActivity(), GuideVideoActivity.class ) ;
                startActivity(intent1);
                break;
            case R.id.hin2_rl:
                Intent intent2 = new Intent(getActivity(), GuideVideoActivity.class ) ;
                // The second tile differs only by the extra Type=1; the first tile starts the same
                // activity with no extra.
                intent2.putExtra("Type", 1);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true, meaning the host should handle back itself, when no page has started yet or
     * the current page is the base URL. Otherwise it pages back in the WebView and returns false.
     * For example, after following a link from the hint page, mCurUrl differs from mBaseUrl, so
     * goBack runs, and its onPageStarted resets mCurUrl.
     */
    public boolean checkAndDoBack() {
        if( mCurUrl != null && !mCurUrl.equals(mBaseUrl) ) {
            mHintWebView.goBack();
            return false;
        }
        return true;
    }
}
