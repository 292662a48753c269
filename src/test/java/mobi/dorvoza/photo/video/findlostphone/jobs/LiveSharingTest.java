/*
 * Runs live location sharing end to end: the main screen requests LocationService, which the test
 * creates and starts by hand, and its live-track button opens LiveLocationSharing. A faked sign-in
 * result writes the member's details, starting tracking writes the current fix and posts
 * notification 123, and while sharing is on the service writes later fixes once simulated time
 * passes on the main looper. Stopping clears the live-track preference and the notification, after
 * which fixes no longer change the stored location, and deleting the account removes the member
 * node. Every check reads the member node back with peek().
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.LiveLocationSharing;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.services.LocationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in → member record → start sharing (location written, then pushed by LocationService as the phone
 * moves) → share and copy the tracking ID → stop → delete account.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSharingTest {

    /** Where LiveLocationSharing keeps john.doe@example.com: the id without the dot. */
    private final DatabaseReference member = FirebaseDatabase.getInstance().getReference().child("Members/johndoe");

    @Before
    public void clearDatabase() {
        // Database contents would otherwise remain from an earlier test, while the checks expect
        // exact values and an absent member node at the end.
        FirebaseDatabase.clear();
    }

    @Test
    public void liveSharing() {
        Phone.grantPermissions();
        // A fix is set before the main screen is built, so the service started for it has a
        // location from the start.
        Phone.gpsFix(40.7128, -74.0060);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric only records the service start, so the test builds the service from that
        // intent and runs onCreate and onStartCommand itself.
        Intent serviceIntent = shadowOf(Phone.app()).getNextStartedService();
        assertEquals(LocationService.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, serviceIntent).create().startCommand(0, 1);
        // idleSeconds(0) runs the main-looper tasks already due without moving the clock, letting
        // posted callbacks finish.
        idleSeconds(0);

        main.findViewById(R.id.LiveTrackbtn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveLocationSharing.class.getName(), next.getComponent().getClassName());
        LiveLocationSharing screen = Robolectric.buildActivity(LiveLocationSharing.class, next).setup().get();

        // Sign in: the account picker answers the app's sign-in Intent.
        screen.findViewById(R.id.sign_in_button).performClick();
        // The sign-in intent is never run; its result is faked with email and displayName extras,
        // which the screen must read to sign in.
        Intent signIn = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("email", "john.doe@example.com").putExtra("displayName", "John Doe"));
        idleSeconds(0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.laySignedIn).getVisibility());
        // details is read back as a map holding the email and name given at sign-in.
        Map<?, ?> details = (Map<?, ?>) member.child("details").peek();
        assertEquals("john.doe@example.com", details.get("email"));
        assertEquals("John Doe", details.get("name"));

        // Start sharing after the phone moved: the new fix is written.
        move(40.7200, -74.0000);
        screen.findViewById(R.id.trackingBtn).performClick();
        idleSeconds(0);
        assertLocation(40.7200, -74.0000);
        // Notification id 123 must exist while sharing is on and be gone once it stops.
        assertNotNull(notifications().getNotification(123));

        // The started popup shares the tracking ID; the copy button puts it on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.shareBtn).performClick();
        // The share button starts a chooser, and the ACTION_SEND intent with the text is wrapped
        // inside it under EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The tracking ID inside the shared text is the member key.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("My Tracking ID is:\njohndoe\n"));
        // The screen's Share ID button shares it too, and sharing stays on.
        screen.findViewById(R.id.shareBtn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clip = (ClipboardManager) Phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip must hold the bare member key and nothing else.
        assertEquals("johndoe", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // The service pushes the next move on its interval.
        idleSeconds(31);
        move(40.7300, -73.9900);
        idleSeconds(31);
        assertLocation(40.7300, -73.9900);

        // Stop: the notification goes and later moves are no longer pushed.
        screen.findViewById(R.id.trackingBtn).performClick();
        // The live-track flag must already be cleared here, since nothing idles between the click
        // and this check.
        assertFalse(AppPreferences.isLiveTrackMe(Phone.app()));
        assertNull(notifications().getNotification(123));
        // After stopping, a move and a full 31-second wait must leave the last written location
        // unchanged.
        move(40.7400, -73.9800);
        idleSeconds(31);
        assertLocation(40.7300, -73.9900);

        // Delete the account: the member node goes and the screen is signed out.
        screen.findViewById(R.id.deleteAccount).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete is confirmed with the dialog's positive button; idling then lets the removal
        // finish before the node is read.
        idleSeconds(0);
        assertNull(member.peek());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.laySignedOut).getVisibility());
    }

    /**
     * Each coordinate is read as a Number and compared within 1e-9, so the check holds whichever
     * numeric type the database returns.
     */
    private void assertLocation(double lat, double lng) {
        Map<?, ?> location = (Map<?, ?>) member.child("location").peek();
        assertEquals(lat, ((Number) location.get("lat")).doubleValue(), 1e-9);
        assertEquals(lng, ((Number) location.get("lng")).doubleValue(), 1e-9);
    }

    /**
     * Each move is followed by an idle, so the location callbacks for the new fix run before the
     * next step.
     */
    private static void move(double lat, double lng) {
        Phone.gpsFix(lat, lng);
        idleSeconds(0);
    }

    /**
     * Advances the main looper's clock by the given seconds, running every task that falls due on
     * the way; zero runs only what is already due.
     */
    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /**
     * The shadow finds posted notifications by id, which is how notification 123 is checked to
     * appear and later disappear.
     */
    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
