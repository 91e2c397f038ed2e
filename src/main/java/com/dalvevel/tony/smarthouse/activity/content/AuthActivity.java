/*
 * Shows the user agreement as a local HTML asset in a WebView, first applying the language the
 * user saved in preferences. The resource configuration is updated before the toolbar title and
 * asset path are read, so strings fetched after that point resolve in the chosen locale.
 */
package com.dalvevel.tony.smarthouse.activity.content;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.util.Locale;

public class AuthActivity extends BaseActivity {

    private WebView Auth_webview = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        setStatusBar();

        // A stored value of 0, also the default, keeps the system locale; 1 to 3 pick a locale,
        // and any other value reapplies the current configuration unchanged.
        int language = UserPreferenceUtils.read("language", 0);
        if (language != 0) {
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();

            switch (language) {
                case 1: //英文
                    configuration.locale = Locale.US;
                    break;
                case 2: //简体中文
                    configuration.locale = Locale.CHINA;
                    break;
                case 3: //韩文
                    configuration.locale = Locale.JAPANESE;
                    configuration.locale = Locale.KOREAN;
                    break;
            }

            resources.updateConfiguration(configuration, dm);
        }
        setToolBar(0, R.string.user_agreement, 1);
        Auth_webview = findViewById(R.id.Auth_webview);

        String Auth_pathString = getString(R.string.auth_url);
        // The asset name comes from a string resource read after the locale update, so the locale
        // in force at that point chooses which file under the app's assets the WebView loads.
        String authUrl = "file:///android_asset/" + Auth_pathString;
        Auth_webview.loadUrl(authUrl);
    }

}
