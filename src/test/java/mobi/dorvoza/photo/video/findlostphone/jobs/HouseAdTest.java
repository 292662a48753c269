/*
 * Drives the splash screen until it has started two activities, then builds the second as a
 * PublisherInterstitial and checks that the house ad's name, description and images come from the
 * first entry of the static PublisherInterstitial.pubAdsList. The install, info, policy and close
 * clicks are checked by the intents they start and by the activity finishing. A second test sets a
 * listener on a separately constructed PublisherInterstitial and expects it to hear the close of a
 * different, activity-built instance. Static values the splash fills are reset after each test.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.a_splash.activities.SplashActivity;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.Globals;
import mobi.dorvoza.photo.video.findlostphone.a_splash.pubads.PubAdsList;
import mobi.dorvoza.photo.video.findlostphone.a_splash.pubads.PublisherInterstitial;
import standin.WebStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The splash's house ad loads an entry with its images and shows it; install, info, close. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {

    @After
    public void forgetServerAnswers() {
        // Globals and pubAdsList are static, so values the splash parsed could otherwise carry
        // over into later tests; pubAdsList gets a fresh empty list.
        Globals.privacyPolicy = Globals.accountLink = null;
        PublisherInterstitial.pubAdsList = new ArrayList<>();
    }

    @Test
    public void houseAd() throws Exception {
        // WebStandIn is started before the splash is built, so it is running when the splash
        // starts loading.
        WebStandIn.start();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final List<Intent> started = new ArrayList<>();
        // The test fails unless Phone.settle reports that the condition held; each check drains
        // every intent the splash has started so far into started, and the wait ends once exactly
        // two have been seen.
        assertTrue(Phone.settle(new Phone.Condition() {
            @Override
            public boolean holds() {
                for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
                    started.add(i);
                }
                return started.size() == 2;
            }
        }));
        // The second started intent is the one for the house ad, so the interstitial is built from
        // the intent the splash actually sent.
        PublisherInterstitial ad = Robolectric.buildActivity(PublisherInterstitial.class, started.get(1)).setup().get();
        // The ad screen shows the first entry of the static list the splash filled, so every
        // expected text and URL below is read from that entry rather than written out.
        PubAdsList shown = PublisherInterstitial.pubAdsList.get(0);
        // The name only has to start the text view's content, while the description must equal the
        // entry's text with exactly one leading space.
        assertTrue(((TextView) ad.findViewById(R.id.txtAdsAppName)).getText().toString().startsWith(shown.getAdsAppName()));
        assertEquals(" " + shown.getAdsDescription(), ((TextView) ad.findViewById(R.id.txtAdsDescription)).getText().toString());
        // Bitmap widths of 320 and 96 show that the banner and icon images were actually decoded
        // into the views, not just that some drawable is set.
        assertEquals(320, ((BitmapDrawable) ((ImageView) ad.findViewById(R.id.ivAdsBanner)).getDrawable()).getBitmap().getWidth());
        assertEquals(96, ((BitmapDrawable) ((ImageView) ad.findViewById(R.id.ivAdsIcon)).getDrawable()).getBitmap().getWidth());

        // Install must open the entry's app URL, compared against the started intent's data
        // string.
        ad.findViewById(R.id.txtAdsInstall).performClick();
        assertEquals(shown.getAdsAppUrl(), shadowOf(ad).getNextStartedActivity().getDataString());
        // The policy link is checked only after the info click, which must leave it visible and
        // clickable.
        ad.findViewById(R.id.ivAdsInfo).performClick();
        View policy = ad.findViewById(R.id.txtAdsPolicy);
        assertEquals(View.VISIBLE, policy.getVisibility());
        policy.performClick();
        assertEquals("http://adinfo.example/", shadowOf(ad).getNextStartedActivity().getDataString());
        // Close must call finish(), which isFinishing then reports.
        ad.findViewById(R.id.ivAdsClose).performClick();
        assertTrue(ad.isFinishing());
    }

    /** The shown ad is another instance than the loader: closing it tells the listener set on the loader. */
    @Test
    public void closingTheAdTellsTheLoadersListener() {
        final boolean[] closed = {false};
        // This instance is never shown; only the listener set on it matters, and it is set before
        // the activity instance exists.
        new PublisherInterstitial(Phone.app()).setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdClosed() {
                closed[0] = true;
            }
        });
        // The shown instance is built through the activity lifecycle with no extras; its close
        // click followed by destroy must reach the loader's listener.
        ActivityController<PublisherInterstitial> shown = Robolectric.buildActivity(PublisherInterstitial.class).setup();
        shown.get().findViewById(R.id.ivAdsClose).performClick();
        shown.destroy();
        // closed is a one-element array because the anonymous listener can only capture final
        // locals but still has to record the call.
        assertTrue(closed[0]);
    }
}
