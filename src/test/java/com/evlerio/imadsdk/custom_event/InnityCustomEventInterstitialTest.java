/*
 * Robolectric tests run the interstitial adapter in this order: requestInterstitialAd with a host
 * activity and a recording listener, then adReady with an EngageAd, then showInterstitial. Showing
 * does not draw the ad in the host; it starts InnityInterstitialActivity, which the tests build
 * themselves from the started intent and then inspect. The first test closes the ad by calling
 * adDidUnload directly, and the second by pressing Back on the ad screen. Both check the same
 * callback order through the shared events list.
 */
package com.evlerio.imadsdk.custom_event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.evlerio.imadsdk.engage.EngageAdConfiguration;
import com.evlerio.imadsdk.engage.ad.EngageAd;
import com.evlerio.imadsdk.engage.view.AdCallback;
import com.evlerio.imadsdk.engage.view.EngageAdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The interstitial adapter shows a loaded engage ad on its own full screen, again after a turn, and closes it when the ad unloads or on Back. */
@RunWith(RobolectricTestRunner.class)
public class InnityCustomEventInterstitialTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list and
     * sees only its own callbacks.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void loadedAdOpensItsScreenAndUnloadClosesIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InnityCustomEventInterstitial interstitial = new InnityCustomEventInterstitial();
        // The zone id in this JSON is the same z1 that the EngageAd below carries.
        interstitial.requestInterstitialAd(host, listener(), "{\"publisher_id\":\"p1\",\"zone_id\":\"z1\"}", request(), null);
        // What the engage SDK hands over once its ad page has loaded.
        EngageAdView view = new EngageAdView(host, host.getWindow(), true, null, null, new EngageAdConfiguration.Builder().build());
        EngageAd ad = new EngageAd("z1", view);
        interstitial.adReady(ad);
        // adReady runs before showInterstitial, so what gets shown is an ad the adapter already
        // holds.
        interstitial.showInterstitial();

        // Robolectric records the intent but does not launch it, so the test builds the ad screen
        // from that intent itself.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(InnityInterstitialActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InnityInterstitialActivity> controller = Robolectric.buildActivity(InnityInterstitialActivity.class, started).setup();
        controller.recreate(); // a turn of the device builds the screen again around the same ad view
        Activity screen = controller.get();
        // The first child of the content frame is the adapter's frame, and the ad view has to be
        // that frame's first child even after the recreate.
        ViewGroup frame = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(view, frame.getChildAt(0));
        assertEquals(View.VISIBLE, view.getVisibility());

        // The unload comes straight from the test here, while the Back test reaches the adapter
        // through the AdCallback.
        interstitial.adDidUnload(ad);
        assertTrue(screen.isFinishing());
        assertEquals(List.of("loaded", "opened", "closed"), events);
    }

    @Test
    public void backClosesTheAdLikeItsCloseControl() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InnityCustomEventInterstitial interstitial = new InnityCustomEventInterstitial();
        interstitial.requestInterstitialAd(host, listener(), "{\"publisher_id\":\"p1\",\"zone_id\":\"z1\"}", request(), null);
        AdCallback sdk = new AdCallback(interstitial, null); // how the engage SDK reports the ad's unload to the adapter
        EngageAd ad = new EngageAd("z1", new EngageAdView(host, host.getWindow(), true, null, sdk, new EngageAdConfiguration.Builder().build()));
        // The callback is tied to the ad only after the ad exists, because the ad view has to be
        // given the callback when it is built.
        sdk.setAd(ad);
        interstitial.adReady(ad);
        interstitial.showInterstitial();
        Activity screen = Robolectric.buildActivity(InnityInterstitialActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        screen.onBackPressed();
        // Idling the main looper runs whatever the Back handling posted, so the finish is in
        // effect before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(List.of("loaded", "opened", "closed"), events);
    }

    /**
     * Each callback adds one word, so the asserted lists show both which callbacks ran and in what
     * order. The AdError overload adds nothing and would not show up in them.
     */
    private CustomEventInterstitialListener listener() {
        return new CustomEventInterstitialListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
            @Override public void onAdFailedToLoad(AdError adError) { }
            @Override public void onAdOpened() { events.add("opened"); }
            @Override public void onAdClicked() { events.add("clicked"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onAdLeftApplication() { events.add("left"); }
        };
    }

    /**
     * The smallest request the adapter accepts: not a test request, and with no keywords.
     */
    private MediationAdRequest request() {
        return new MediationAdRequest() {
            @Override public boolean isTesting() { return false; }
            @Override public Set<String> getKeywords() { return Collections.emptySet(); }
        };
    }
}
