package com.dalvevel.tony.smarthouse.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.renrotor.sdk.GameAdActivity;
import com.renrotor.sdk.R;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.jsbridge.JsInteration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameAdActivityTest {

    private static long noFills() {
        return ShadowLog.getLogsForTag("UNAD_SDK").stream()
                .filter(l -> l.type == Log.INFO && l.msg.equals("rewarded reward-unit: no fill")).count();
    }

    @Test
    public void gamePageOpensAndRewardedRequestsEndInNoFill() {
        // The SDK opens the page with the ad item its server sent.
        AdItem adItem = new Gson().fromJson("{\"adUnitId\":\"game-unit\",\"games\":[{\"url\":\"https://games.unad.example/play\","
                + "\"ads\":[{\"adUnitId\":\"reward-unit\"}]}]}", AdItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameAdActivity.class).putExtra("adItem", adItem);
        ActivityController<GameAdActivity> controller = Robolectric.buildActivity(GameAdActivity.class, intent).setup();
        ShadowWebView page = shadowOf((WebView) controller.get().findViewById(R.id.webview));
        assertEquals("https://games.unad.example/play", page.getLastLoadedUrl());

        // The first game's first ad unit is requested; no fill comes back and the code's onADError asks again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, noFills());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, noFills());

        // The page asks to play the video: nothing is ready, so no reward reaches the page.
        ((JsInteration) page.getJavascriptInterface("android")).postMessage("playVideoAd");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("https://games.unad.example/play", page.getLastLoadedUrl());

        // A login code is passed to the page escaped inside the quoted argument.
        LocalBroadcastManager.getInstance(controller.get())
                .sendBroadcast(new Intent("com.renrotor.adbroadcast").putExtra("code", "a'b"));
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:wxLoginCallback('a\\'b')", page.getLastLoadedUrl());

        // Once closed, no request is left running.
        controller.pause().stop().destroy();
        long before = noFills();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(before, noFills());
    }
}
