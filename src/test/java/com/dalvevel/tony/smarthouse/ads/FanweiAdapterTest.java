package com.dalvevel.tony.smarthouse.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomAdapter;
import com.anythink.core.api.AdError;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The mediation SDK's part: loads the Fanwei splash adapter by class name, loads, bids and shows. */
@RunWith(RobolectricTestRunner.class)
public class FanweiAdapterTest {

    private final List<String> events = new ArrayList<>();

    private CustomSplashAdapter newAdapter() throws Exception {
        return (CustomSplashAdapter) Class.forName("com.anythink.network.fanwei.FwATSplashAdapter")
                .getDeclaredConstructor().newInstance();
    }

    private ATCustomAdapter.LoadListener loadListener() {
        return new ATCustomAdapter.LoadListener() {
            @Override
            public void onAdCacheLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadError(String code, String message) {
                events.add("load error " + code + " " + message);
            }
        };
    }

    @Test
    public void splashLoadBidAndShowReportNoFill() throws Exception {
        Map<String, Object> server = new HashMap<>();
        server.put("app_id", "app1");
        server.put("unit_id", "slot1");
        CustomSplashAdapter adapter = newAdapter();
        adapter.loadAd(RuntimeEnvironment.getApplication(), server, new HashMap<>(), loadListener());
        assertEquals("[load error -1 no fill: slot1]", events.toString());
        assertEquals("slot1", adapter.getNetworkPlacementId());
        assertFalse(adapter.isAdReady());

        List<ATBiddingResult> bids = new ArrayList<>();
        assertTrue(newAdapter().bid(RuntimeEnvironment.getApplication(), server, new HashMap<>(), new ATBiddingListener() {
            @Override
            public void onC2SBidResult(ATBiddingResult result) {
                bids.add(result);
            }

            @Override
            public void onC2SBiddingResultWithCache(ATBiddingResult result, Object cache) {
                bids.add(result);
            }
        }));
        assertEquals(1, bids.size());
        assertFalse(bids.get(0).success);

        // The host shows anyway: nothing is ready, so a show failure (4006) and a dismiss follow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.show(activity, new FrameLayout(activity), new CustomSplashAdapter.EventListener() {
            @Override
            public void onSplashAdShow() {
                events.add("show");
            }

            @Override
            public void onSplashAdClicked() {
                events.add("click");
            }

            @Override
            public void onSplashAdDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onSplashAdShowFail(AdError error) {
                events.add("show fail " + error.getCode());
            }
        });
        assertEquals("[load error -1 no fill: slot1, show fail 4006, dismiss]", events.toString());
        assertEquals(99, adapter.mDismissType);
    }

    @Test
    public void splashWithoutAppIdFailsBeforeAnyRequest() throws Exception {
        Map<String, Object> server = new HashMap<>();
        server.put("unit_id", "slot1");
        newAdapter().loadAd(RuntimeEnvironment.getApplication(), server, new HashMap<>(), loadListener());
        assertEquals("[load error  app_id or slot_id is empty!]", events.toString());
    }
}
