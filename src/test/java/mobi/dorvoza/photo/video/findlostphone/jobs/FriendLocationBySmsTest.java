/*
 * Stores location SMS from two numbers and checks that "track kid" lists them and navigates to the
 * chosen one. Each SMS is built by the app's own Utils.getLocationSMSDetails after the saved
 * location is set to that sender's point. The test then opens the "track kid" dialog from
 * MainActivity, whose list must show both numbers in order. Tapping the second number must start
 * TrackingScreenNearby with the place name "kid " plus the number and isDestination false, and
 * must set the destination in AppPreferences to that phone's point.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.TrackingScreenNearby;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Location SMS from two phones stored → "track kid" lists their numbers → tapping one navigates to its location. */
@RunWith(RobolectricTestRunner.class)
public class FriendLocationBySmsTest {

    @Test
    public void receivedLocationSmsIsListedAndNavigatedTo() {
        Phone.grantPermissions();
        // Building the message overwrites the saved location, which is why this device's own
        // location is saved again after both messages.
        Phone.receiveSms("+15551110001", locationSmsOfAPhoneAt(34.0522, -118.2437));
        Phone.receiveSms("+15551110002", locationSmsOfAPhoneAt(41.8781, -87.6298));
        AppPreferences.saveLocation(Phone.app(), new LatLng(40.7128, -74.006));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops activities MainActivity may have started during setup, so the next one started is
        // the tracking screen.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.TrackkidsBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list sits somewhere inside the dialog's view tree, so it is found by searching the
        // decor view.
        ListView numbers = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(2, numbers.getAdapter().getCount());
        assertEquals("+15551110001", numbers.getAdapter().getItem(0));
        assertEquals("+15551110002", numbers.getAdapter().getItem(1));
        // Clicks row 1 using a view built by the adapter, with position and id both 1.
        numbers.performItemClick(numbers.getAdapter().getView(1, null, numbers), 1, 1);

        Intent tracking = shadowOf(main).getNextStartedActivity();
        assertEquals(TrackingScreenNearby.class.getName(), tracking.getComponent().getClassName());
        assertEquals("kid +15551110002", tracking.getStringExtra("placeName"));
        assertFalse(tracking.getBooleanExtra("isDestination", true));
        // Compared within 1e-9 because the coordinates pass through a text message and then
        // preferences.
        assertEquals(41.8781, AppPreferences.getDestLatitude(main), 1e-9);
        assertEquals(-87.6298, AppPreferences.getDestLongitude(main), 1e-9);
    }

    /** The text another phone running the app replies with (Utils.getLocationSMSDetails) when at the point. */
    private static String locationSmsOfAPhoneAt(double lat, double lng) {
        // Changes the saved location for the rest of the test until it is saved again.
        AppPreferences.saveLocation(Phone.app(), new LatLng(lat, lng));
        return Utils.getLocationSMSDetails(Phone.app());
    }

    /**
     * Depth-first search that returns the first ListView found; the loop stops at the first hit,
     * and a view that is neither a list nor a group gives null.
     */
    private static ListView findList(View view) {
        ListView found = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findList(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }
}
