/*
 * Runs the navigation screen along two paths. In the first, a long press on the main map sets the
 * destination and the navigate view opens TrackingScreenNearby, whose route is checked for its end
 * points, three steps, distance and ETA text, one marker per step plus the destination, the
 * geocoded address and the map-type toggle. Finishing it must unregister the screen from the
 * EventBus and shut down text to speech. In the second, directions with no destination ask the
 * place picker and its answer becomes the route's end, and the main screen's search button stores
 * a picked place as the destination. OneLineGeocoder replaces Geocoder for the whole class.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.PlacesResult;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.PlacesMainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.TrackingScreenNearby;
import standin.WebStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Long press on the main map, navigate → route, steps, distance, ETA, markers, map type, finish. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NavigationTest.OneLineGeocoder.class)
public class NavigationTest {

    /** The geocoder knows one address for every point, with a single line. */
    @Implements(Geocoder.class)
    public static class OneLineGeocoder {
        /**
         * Robolectric calls this in place of the real Geocoder method; the coordinates and
         * maxResults are ignored, and the same one-line address is returned every time.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.UK);
            address.setAddressLine(0, "12 Lamb's Conduit Street");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void navigation() throws Exception {
        WebStandIn.start();
        Phone.grantPermissions();
        LatLng start = new LatLng(51.5074, -0.1278), dest = new LatLng(51.515, -0.121);
        // start is saved as the stored location, so the route's first point is expected near it.
        AppPreferences.saveLocation(Phone.app(), start);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The long press stores dest as the destination that the navigate view then opens the
        // route to.
        MainScreenTest.map(main).performLongClick(dest);
        main.findViewById(R.id.navigate).performClick();
        // opened passes over any other screens the main screen started and takes the intent that
        // targets TrackingScreenNearby.
        ActivityController<TrackingScreenNearby> screen =
                Robolectric.buildActivity(TrackingScreenNearby.class, opened(main, TrackingScreenNearby.class).intent).setup();
        final TrackingScreenNearby nav = screen.get();
        GoogleMap map = MainScreenTest.map(nav);
        // The route arrives asynchronously, so the checks wait until stepsAdapter is set.
        routeDrawn(nav);
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // Route ends are compared within 1e-5 degrees, since the drawn points need not equal the
        // inputs exactly.
        near(start, route.get(0));
        near(dest, route.get(route.size() - 1));
        assertEquals(3, nav.stepsAdapter.getCount()); // the stand-in's staircase route has three steps
        // Distance and ETA are matched by pattern, for example 1.2 km or 800 m, and 5 mins or 1
        // min, so exact values are not fixed.
        assertTrue(((TextView) nav.findViewById(R.id.distanceTv)).getText().toString().matches("[\\d.]+ k?m"));
        assertTrue(((TextView) nav.findViewById(R.id.ETAtv)).getText().toString().matches("\\d+ mins?"));
        List<Marker> markers = map.getMarkers(); // a sign per step, then the destination
        // Three step signs plus the destination give four markers; only the first step's title and
        // the last marker's title and position are checked.
        assertEquals(4, markers.size());
        assertEquals("Head north", markers.get(0).getTitle());
        assertEquals("Destination", markers.get(3).getTitle());
        near(dest, markers.get(3).getPosition());
        // The destination text is the OneLineGeocoder address, which shows that the screen
        // reverse-geocodes the destination.
        assertEquals("12 Lamb's Conduit Street", ((TextView) nav.findViewById(R.id.destination)).getText().toString());

        // Each click on the fab toggles the map type, first to satellite and then back to normal.
        nav.findViewById(R.id.Directionfab).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        nav.findViewById(R.id.Directionfab).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        nav.findViewById(R.id.finishBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The finish dialog's negative button ends navigation; idling lets the work it posts run
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nav.isFinishing());
        // Destroying must unregister the screen from the EventBus and shut down the last
        // text-to-speech instance created.
        screen.destroy();
        assertFalse(EventBus.getDefault().isRegistered(nav));
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    /** With no place chosen, directions and the main screen's search ask the place picker for the destination. */
    @Test
    public void directionsWithoutDestinationAskForAPlace() throws Exception {
        WebStandIn.start();
        Phone.grantPermissions();
        AppPreferences.saveLocation(Phone.app(), new LatLng(51.5074, -0.1278));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fab opens directions while no destination has been chosen.
        main.findViewById(R.id.fab).performClick();
        TrackingScreenNearby nav =
                Robolectric.buildActivity(TrackingScreenNearby.class, opened(main, TrackingScreenNearby.class).intent).setup().get();
        // The picker's answer is faked as a PlacesResult under the places_result extra, and the
        // route must end at its coordinates.
        PlacesResult place = new PlacesResult(51.5066, -0.1255);
        place.name = "The Pewter Spoon";
        shadowOf(nav).receiveResult(opened(nav, PlacesMainActivity.class).intent, Activity.RESULT_OK,
                new Intent().putExtra("places_result", place));
        routeDrawn(nav);
        List<LatLng> route = MainScreenTest.map(nav).getPolylines().get(0).getPoints();
        near(new LatLng(51.5066, -0.1255), route.get(route.size() - 1));

        // The search button opens the same picker from the main screen, and its answer must be
        // stored as the destination preferences.
        main.findViewById(R.id.searchPlaceBtn).performClick();
        place = new PlacesResult(51.515, -0.121);
        shadowOf(main).receiveResult(opened(main, PlacesMainActivity.class).intent, Activity.RESULT_OK,
                new Intent().putExtra("places_result", place));
        assertEquals(51.515, AppPreferences.getDestLatitude(Phone.app()), 1e-9);
        assertEquals(-0.121, AppPreferences.getDestLongitude(Phone.app()), 1e-9);
    }

    /** The next screen the activity opened, passing over the others it opened before. */
    private static ShadowActivity.IntentForResult opened(Activity from, Class<?> screen) {
        // Takes entries off the started-for-result queue until one has a component with the wanted
        // class name, skipping entries without a component; if the queue runs out first, next is
        // null and next.intent throws a NullPointerException.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult();
        } while (next.intent.getComponent() == null || !next.intent.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    /**
     * Fails the test if Phone.settle reports that stepsAdapter never became non-null.
     */
    private static void routeDrawn(final TrackingScreenNearby nav) throws InterruptedException {
        assertTrue(Phone.settle(new Phone.Condition() {
            @Override
            public boolean holds() {
                return nav.stepsAdapter != null;
            }
        }));
    }

    /**
     * Compares both coordinates within 1e-5 degrees, which in latitude is about a metre.
     */
    private static void near(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-5);
        assertEquals(expected.longitude, actual.longitude, 1e-5);
    }
}
