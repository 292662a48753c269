/*
 * Drives the nearby-places flow under Robolectric. A saved location and a tap on the restaurant
 * category lead MainActivity to start NearbyPlacesScreen, whose map must settle on two markers.
 * Tapping one marker stores its coordinates as the destination and starts TrackingScreenNearby
 * with the marker's title. A last GetNearbyPlacesData run against an address where nothing listens
 * checks that the loading indicator is hidden even when the download fails.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.wang.avi.AVLoadingIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.NearbyPlacesScreen;
import mobi.dorvoza.photo.video.findlostphone.screens.TrackingScreenNearby;
import mobi.dorvoza.photo.video.findlostphone.utils.GetNearbyPlacesData;
import standin.WebStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A category on the main screen → markers of the nearby places → tap one → navigation to it. */
@RunWith(RobolectricTestRunner.class)
public class NearbyPlacesTest {

    @Test
    public void nearbyPlaces() throws Exception {
        // Started first, before MainActivity and NearbyPlacesScreen are built and begin their
        // work.
        WebStandIn.start();
        Phone.grantPermissions();
        // The point the search works around; the two markers expected below are the places within
        // 10 km of it.
        AppPreferences.saveLocation(Phone.app(), new LatLng(51.5074, -0.1278));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.restaurant).performClick();
        Intent intent;
        // MainActivity may start other activities before this one, so started intents are read one
        // by one until the one for NearbyPlacesScreen comes up; that intent is then used to build
        // the screen.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(NearbyPlacesScreen.class.getName()));

        NearbyPlacesScreen screen = Robolectric.buildActivity(NearbyPlacesScreen.class, intent).setup().get();
        final GoogleMap map = MainScreenTest.map(screen);
        assertTrue(Phone.settle(new Phone.Condition() {
            @Override
            public boolean holds() {
                return map.getMarkers().size() == 2; // the two restaurants within 10 km
            }
        }));
        List<Marker> markers = map.getMarkers();
        // Marker order is not fixed, so the spoon is found by title: index 0 if that marker's
        // title starts with "The Pewter", otherwise 1.
        Marker spoon = markers.get(markers.get(0).getTitle().startsWith("The Pewter") ? 0 : 1);
        assertEquals("The Pewter Spoon : 6 Chandler Yard, Kingsmere", spoon.getTitle());
        // indexOf(spoon) ^ 1 flips 0 and 1, so this reads the other of the two markers; with the
        // spoon at 1 it checks markers.get(0).
        assertEquals("Fennel & Thyme Kitchen : 33 Mercer Lane, Kingsmere", markers.get(markers.indexOf(spoon) ^ 1).getTitle());

        map.performMarkerClick(spoon);
        assertEquals(51.5066, AppPreferences.getDestLatitude(screen), 1e-9);
        assertEquals(-0.1255, AppPreferences.getDestLongitude(screen), 1e-9);
        Intent nav = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrackingScreenNearby.class.getName(), nav.getComponent().getClassName());
        assertEquals(spoon.getTitle(), nav.getStringExtra("placeName"));
        // The default passed is true, so this passes only if the extra is present and set to
        // false.
        assertFalse(nav.getBooleanExtra("isDestination", true));

        // A download that fails (nothing answers on port 1) still ends the loading.
        final AVLoadingIndicatorView loading = (AVLoadingIndicatorView) screen.findViewById(R.id.avloadingIndicatorView);
        loading.setVisibility(View.VISIBLE);
        // Nothing listens on port 1 of the loopback address, so the request fails; the arguments
        // are the map, the base URL, the place type, the screen and the indicator to hide.
        new GetNearbyPlacesData().execute(map, "https://127.0.0.1:1/", "restaurant", screen, loading);
        assertTrue(Phone.settle(new Phone.Condition() {
            @Override
            public boolean holds() {
                return loading.getVisibility() == View.GONE;
            }
        }));
    }
}
