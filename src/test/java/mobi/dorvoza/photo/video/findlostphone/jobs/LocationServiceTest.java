/*
 * Registers a Listener on the default EventBus, starts LocationService with a fix set, and checks
 * that each location-updated event arrives after the new coordinates are already in the
 * preferences. A second fix must produce exactly one more event with its own coordinates, and
 * destroying the service must take it off the bus. The listener is unregistered in finally, so a
 * failed assertion does not leave it on the shared bus for later tests.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.services.LocationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The location service saves each fused fix to the preferences and then posts "location-updated". */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /** Records the location stored when each "location-updated" arrives. */
    public static class Listener {
        final List<String> seen = new ArrayList<String>();

        @Subscribe
        public void onEvent(String event) {
            // Other String events on the bus are ignored; reading the preferences when the event
            // arrives shows the save came before the post.
            if (event.equals("location-updated")) {
                seen.add(AppPreferences.getLatitude(Phone.app()) + "," + AppPreferences.getLongitude(Phone.app()));
            }
        }
    }

    @Test
    public void locationService() {
        Phone.grantPermissions();
        Phone.gpsFix(51.5074, -0.1278);
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
            // idle runs the main-looper tasks already due, which is when the first fix reaches the
            // service.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("51.5074,-0.1278"), listener.seen);

            // The list is cleared, so the next check sees only the events caused by the second
            // fix.
            listener.seen.clear();
            Phone.gpsFix(51.5155, -0.0922);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("51.5155,-0.0922"), listener.seen);
            service.destroy();
            // The destroyed service must no longer be registered on the default EventBus.
            assertFalse(EventBus.getDefault().isRegistered(service.get()));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
