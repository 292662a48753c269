/*
 * Checks ExitActivity with WebStandIn running. The app grid first shows the cached
 * Globals.exitAppLists, then four apps from the server once the activity is started, and tapping
 * an app opens its store page. After one second a rate dialog appears; its icon opens the market
 * page and stores isRated. btnRate opens WebActivity on the privacy page, and btnYes followed by a
 * final confirm ends the activity with RESULT_OK. The @After method clears the Globals values the
 * screen fills in, so other tests start with none.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.a_splash.activities.ExitActivity;
import mobi.dorvoza.photo.video.findlostphone.a_splash.activities.WebActivity;
import mobi.dorvoza.photo.video.findlostphone.a_splash.model.AppList;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.Globals;
import standin.WebStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** More apps (cached, then from the server), rate dialog, privacy page, confirm exit. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    /**
     * These Globals fields are static and are set from the server answer during the test.
     */
    @After
    public void forgetServerAnswers() {
        Globals.privacyPolicy = Globals.accountLink = null;
        Globals.exitAppLists = new ArrayList<>();
    }

    @Test
    public void exitScreen() throws Exception {
        WebStandIn.start();
        Globals.exitAppLists = new ArrayList<>();
        // A single empty AppList serves as the cached list.
        Globals.exitAppLists.add(new AppList());
        // Only created, not started, so the grid still holds the cached list before any server
        // answer.
        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class).create();
        ExitActivity exit = controller.get();
        final GridView apps = (GridView) exit.findViewById(R.id.gvAppList);
        assertEquals(1, apps.getAdapter().getCount()); // the cached list, before the server answers
        controller.start().resume().visible();
        // The test fails unless Phone.settle returns true for the condition that the grid shows
        // four apps.
        assertTrue(Phone.settle(new Phone.Condition() {
            @Override
            public boolean holds() {
                return apps.getAdapter().getCount() == 4;
            }
        }));
        // The fetched list also replaces the global cache.
        assertEquals(4, Globals.exitAppLists.size());
        shadowOf(apps).performItemClick(0);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.nighttorch",
                shadowOf(exit).getNextStartedActivity().getDataString());

        // The rate dialog is posted with a delay; advancing the main looper by one second lets it
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull("the exit screen offers the rate dialog", rate);
        rate.findViewById(R.id.ivRateIcon).performClick();
        assertEquals("market://details?id=" + exit.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
        // Tapping the rate icon records isRated in preferences.
        assertTrue(Globals.getPrefBoolean(exit, "isRated"));

        // The btnRate button leads to WebActivity with the privacy page loaded.
        exit.findViewById(R.id.btnRate).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(exit).getNextStartedActivity()).setup().get();
        assertEquals("https://applist.example.com/privacy.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        exit.findViewById(R.id.btnYes).performClick();
        // btnYes opens a confirm dialog, and its final_yes button sets RESULT_OK and finishes the
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.final_yes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
    }
}
