/*
 * Checks timed location texting from the offline tracking screen, with the SmsLog shadow from
 * AntiTheftTest recording each sent text. MainActivity starts LocationService, which the test then
 * creates and starts by hand. A number, a one-minute interval and three clicks on the tracking
 * button leave tracking on. Advancing the main looper's clock shows one text per full minute and
 * none after a stop. The last steps check that stopping keeps the live-sharing flag and that a
 * click after checking the switch starts tracking.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.OfflinePhoneTrackingMe;
import mobi.dorvoza.photo.video.findlostphone.services.LocationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Number and interval → start (also after a stop and start) → LocationService texts the location once per
 * interval → stop ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AntiTheftTest.SmsLog.class)
public class OfflineTrackingTest {

    @Test
    public void startedTrackingTextsTheLocationEveryIntervalUntilStopped() {
        // SENT is a static list, so it is cleared first to count only the texts this test sends.
        AntiTheftTest.SmsLog.SENT.clear();
        Phone.grantPermissions();
        Phone.gpsFix(37.7749, -122.4194);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records started services without running them, so LocationService is built
        // from this intent and started by hand on the next line.
        Intent service = shadowOf(Phone.app()).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        main.findViewById(R.id.phoneTrackingBtn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OfflinePhoneTrackingMe.class.getName(), next.getComponent().getClassName());

        OfflinePhoneTrackingMe screen = Robolectric.buildActivity(OfflinePhoneTrackingMe.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.phoneEt1)).setText("+15559990000");
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1); // "1 min"
        // Runs any work posted by the text and spinner changes before the button reads them.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.trackingBtn).performClick();
        // Stop and start again at once: still one text per interval.
        screen.findViewById(R.id.trackingBtn).performClick();
        // Three clicks in all: start, stop, start, so tracking ends up on, still with one text per
        // interval.
        screen.findViewById(R.id.trackingBtn).performClick();

        String sms = "+15559990000: Mobile location:\n https://maps.google.com/maps?daddr=37.7749,-122.4194";
        // At 59 s no text has gone yet; the first is due at the 60 s mark, checked one second
        // later.
        shadowOf(Looper.getMainLooper()).idleFor(59, TimeUnit.SECONDS);
        assertEquals(Arrays.<String>asList(), AntiTheftTest.SmsLog.SENT);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(sms), AntiTheftTest.SmsLog.SENT);
        // Two more minutes bring texts at 120 s and 180 s, three identical texts in total.
        shadowOf(Looper.getMainLooper()).idleFor(120, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(sms, sms, sms), AntiTheftTest.SmsLog.SENT);

        // Stopping leaves live sharing, which LiveLocationSharing started, on.
        AppPreferences.saveLiveTrackMeEnable(Phone.app(), true);
        // Tracking is on at this point, so this click stops it.
        screen.findViewById(R.id.trackingBtn).performClick();
        assertTrue(AppPreferences.isLiveTrackMe(Phone.app()));
        // Another 180 s with tracking stopped: the count stays at 3.
        shadowOf(Looper.getMainLooper()).idleFor(180, TimeUnit.SECONDS);
        assertEquals(3, AntiTheftTest.SmsLog.SENT.size());

        // The switch does not turn the button around: it starts, as it shows.
        ((SwitchCompat) screen.findViewById(R.id.enableSw)).setChecked(true);
        screen.findViewById(R.id.trackingBtn).performClick();
        assertTrue(AppPreferences.isTrackMe(screen));
    }
}
