/*
 * Starts the splash with WebStandIn running, waits until it opens a screen, and checks that the
 * first started intent targets MainActivity with isFromSplash set to Y. It also checks that the
 * splash's grid holds the loaded app list. The test then empties the started-for-result queue,
 * presses back, and answers the ExitActivity request with RESULT_OK, after which the splash must
 * be finishing. Static values the splash fills are reset after the test.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.a_splash.activities.ExitActivity;
import mobi.dorvoza.photo.video.findlostphone.a_splash.activities.SplashActivity;
import mobi.dorvoza.photo.video.findlostphone.a_splash.model.AppList;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.Globals;
import mobi.dorvoza.photo.video.findlostphone.a_splash.pubads.PublisherInterstitial;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import standin.WebStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The splash loads the app list, opens the main screen; back opens the exit screen. (House ads: HouseAdTest.) */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void forgetServerAnswers() {
        // The same static fields HouseAdTest resets are cleared here, so each splash starts with
        // no parsed values.
        Globals.privacyPolicy = Globals.accountLink = null;
        PublisherInterstitial.pubAdsList = new ArrayList<>();
    }

    @Test
    public void launch() throws Exception {
        WebStandIn.start();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final List<Intent> started = new ArrayList<>();
        assertTrue(Phone.settle(new Phone.Condition() {
            @Override
            public boolean holds() { // the main screen
                // Every intent started so far is moved into started on each check; the wait ends
                // as soon as there is one, so intents started later are left unread here.
                for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
                    started.add(i);
                }
                return !started.isEmpty();
            }
        }));
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("Y", started.get(0).getStringExtra("isFromSplash"));
        GridView apps = (GridView) splash.findViewById(R.id.gvAppList);
        // The adapter count and the first item's name show that the loaded list reached the grid,
        // not only that the main screen opened.
        assertEquals(6, apps.getAdapter().getCount());
        assertEquals("Pocket Compass", ((AppList) apps.getAdapter().getItem(0)).getAppName());

        // Empties the queue of screens started for a result, so the next entry read after back is
        // the exit screen's request.
        while (shadowOf(splash).getNextStartedActivityForResult() != null) {
            // drops the screens the splash opened
        }
        splash.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        // The exit request's own intent is passed back with RESULT_OK so the result matches it;
        // this answer is what must make the splash finish.
        shadowOf(splash).receiveResult(exit.intent, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
    }
}
