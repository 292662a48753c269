/*
 * Checks when PublisherInterstitial loads a house ad from its static pubAdsList and reports the
 * outcome through OnPubAdListener. Three loads get no ad: one offline, one with an empty list and
 * one with a null list. A banner with no matching image gives a retry message. A valid ad gives
 * "load", after which showPubAds starts the PublisherInterstitial activity from its host. The list
 * is static and shared by every instance, so each step sets it and forgetAds resets it after the
 * test.
 */
package mobi.dorvoza.photo.video.findlostphone.a_splash.pubads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.Globals;
import standin.WebStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A house ad loads only online, from a non-empty list, with both images, and not while one is shown. */
@RunWith(RobolectricTestRunner.class)
public class PublisherInterstitialRulesTest {

    /**
     * Resets the static list so later tests do not see ads left by this one.
     */
    @After
    public void forgetAds() {
        PublisherInterstitial.pubAdsList = new ArrayList<>();
    }

    @Test
    public void loadConditions() throws Exception {
        WebStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects listener reports in order: "load" on success, otherwise the error text.
        final List<String> events = new ArrayList<>();
        PublisherInterstitial loader = new PublisherInterstitial(host);
        loader.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdLoad() {
                events.add("load");
            }

            @Override
            public void onPubAdFailedToLoad(String error) {
                events.add(error);
            }
        });
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the connection can be restored after the offline step.
        NetworkInfo online = cm.getActiveNetworkInfo();
        PublisherInterstitial.pubAdsList = new ArrayList<>();
        shadowOf(cm).setActiveNetworkInfo(null);
        loader.loadPubAd(); // offline: the list is not even looked at
        shadowOf(cm).setActiveNetworkInfo(online);
        // Online with an empty list.
        loader.loadPubAd();
        PublisherInterstitial.pubAdsList = null;
        // Online with a null list.
        loader.loadPubAd();
        // Three load calls yield only two reports, both "No Ads Found".
        assertEquals(Arrays.asList("No Ads Found", "No Ads Found"), events);

        // The banner file does not exist, so the load reports the retry text; load() waits for
        // that asynchronous report.
        assertEquals("Can't load ad try again", load(loader, "nowhere.jpg", events)); // the banner is not there
        assertEquals("load", load(loader, "pocketcompass.png", events));
        assertTrue(loader.isAdLoaded());
        new PublisherInterstitial().showPubAds(); // without a context it shows nothing
        assertNull(shadowOf(host).getNextStartedActivity());
        loader.showPubAds();
        // Showing starts the PublisherInterstitial activity itself from the host activity.
        assertEquals(PublisherInterstitial.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        PublisherInterstitial.pubAdsList = new ArrayList<>();
        loader.loadPubAd(); // while it shows: refused before the empty list is looked at
        // The refused load adds no report, so only the earlier "load" remains.
        assertEquals(Arrays.asList("load"), events);
        // Once shown, the ad no longer counts as loaded.
        assertFalse(loader.isAdLoaded());
    }

    /**
     * Builds a one-ad list whose banner is Globals.strBanner plus the given file name, starts a
     * load, waits for the listener and returns its first report. Clearing events first makes index
     * 0 this load's report.
     */
    private static String load(PublisherInterstitial loader, String banner, final List<String> events) throws Exception {
        events.clear();
        PubAdsList ad = new PubAdsList();
        ad.setAdsAppName("Pocket Compass");
        ad.setAdsAppUrl("https://play.google.com/store/apps/details?id=com.example.pocketcompass");
        ad.setAdsAppImage("https://applist.example.com/icons/pocketcompass.png");
        ad.setAdsBanner(Globals.strBanner + banner);
        ad.setAdsDescription("A compass");
        PublisherInterstitial.pubAdsList = new ArrayList<>(Arrays.asList(ad));
        loader.loadPubAd();
        // The test fails unless Phone.settle returns true for the condition that some report has
        // arrived.
        assertTrue(Phone.settle(new Phone.Condition() {
            @Override
            public boolean holds() {
                return !events.isEmpty();
            }
        }));
        return events.get(0);
    }
}
