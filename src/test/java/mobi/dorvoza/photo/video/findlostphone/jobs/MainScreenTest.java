/*
 * Starts the main screen with GPS off and three saved places, checks that a destroyed instance
 * leaves the EventBus, and that a live one shows the enable-location banner without starting any
 * service. Tapping the banner opens the location settings; answering that request once a fix
 * exists hides the banner and starts LocationService, which the test creates and starts itself.
 * The map, reached through the map fragment's callback, must then show the phone and the three
 * places as titled markers, and a long press must store the destination and show the navigate
 * view. The place, map and marker helpers are public and static, and NavigationTest calls map.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.SpecialPlaceModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.services.LocationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * GPS off shows the banner → turning location on starts the location service → the map shows the phone and
 * the saved home, gym and office → a long press sets a destination. (Security status: screens.SecurityStatusTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainScreen() {
        Context app = Phone.app();
        Phone.grantPermissions();
        // GPS is switched off on the shadow location manager before any screen is built, so both
        // screens start with location disabled.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The home, gym and office places are stored before the screens are built, so their
        // markers are expected once the map is ready.
        AppPreferences.saveHomePlace(app, place(40.70, -74.01));
        AppPreferences.saveGymPlace(app, place(40.72, -74.00));
        AppPreferences.saveOfficePlace(app, place(40.75, -73.99));

        // Closed, the screen no longer hears the location service.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroying runs the full lifecycle, after which this screen must no longer be registered
        // on the default EventBus.
        closed.destroy();
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.enableLocationLay);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // While GPS is off, no service start may have been recorded.
        assertNull(shadowOf(Phone.app()).peekNextStartedService());
        banner.performClick();
        // Idling lets tasks posted by the banner click run before the settings request is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // The fix is set before the settings result arrives, so location is available when the
        // screen handles it.
        Phone.gpsFix(40.7128, -74.0060);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(View.GONE, banner.getVisibility());

        Intent service = shadowOf(Phone.app()).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        // The recorded start is replayed by building the service from its intent; idling then runs
        // the location callbacks so the screen can place its markers.
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = map(main);
        // Markers are found by title, so the place labels must match the string resources and the
        // phone marker must carry its fixed title.
        assertEquals(new LatLng(40.7128, -74.0060), marker(map, "Your Phone Location").getPosition());
        assertEquals(new LatLng(40.70, -74.01), marker(map, main.getString(R.string.home)).getPosition());
        assertEquals(new LatLng(40.72, -74.00), marker(map, main.getString(R.string.gym)).getPosition());
        assertEquals(new LatLng(40.75, -73.99), marker(map, main.getString(R.string.office)).getPosition());
        assertEquals(View.GONE, main.findViewById(R.id.loadingLay).getVisibility());

        // The long press must store the pressed point as the destination and show the navigate
        // view.
        map.performLongClick(new LatLng(40.73, -73.98));
        assertEquals(40.73, AppPreferences.getDestLatitude(app), 1e-9);
        assertEquals(-73.98, AppPreferences.getDestLongitude(app), 1e-9);
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigate).getVisibility());
    }

    /**
     * Builds a place with only its latitude and longitude set; every other field keeps its
     * default.
     */
    public static SpecialPlaceModel place(double lat, double lng) {
        SpecialPlaceModel place = new SpecialPlaceModel();
        place.setLatitude(lat);
        place.setLongitude(lng);
        return place;
    }

    /** The map the activity's map fragment hands out. */
    public static GoogleMap map(FragmentActivity activity) {
        // A one-element array lets the anonymous callback hand the map back to this method.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // Idling runs the posted callback; if getMapAsync delivered nothing by then, null is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /**
     * Returns the first marker whose title equals the given one; otherwise throws an
     * AssertionError naming the title and the number of markers drawn.
     */
    public static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title + " in " + map.getMarkers().size());
    }
}
