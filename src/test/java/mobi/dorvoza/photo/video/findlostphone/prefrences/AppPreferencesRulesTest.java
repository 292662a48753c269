/*
 * Checks three AppPreferences rules through the app context. Saved places, recent places and
 * friends are each kept unique ignoring case, newest first and capped. A saved location with a
 * zero latitude or longitude is dropped. The ViewMyPlace screen refuses to save a place with an
 * empty name. Each test starts from stored values it writes itself, and the shows helper searches
 * a view tree for a given text.
 */
package mobi.dorvoza.photo.video.findlostphone.prefrences;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.jobs.MainScreenTest;
import mobi.dorvoza.photo.video.findlostphone.models.FriendDataModel;
import mobi.dorvoza.photo.video.findlostphone.models.Place;
import mobi.dorvoza.photo.video.findlostphone.models.UserDataModel;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.ViewMyPlace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stored lists, the zero-coordinate rule and the refused empty place name. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesRulesTest {

    private final Context app = Phone.app();

    @Test
    public void listsAreUniqueNewestFirstAndCapped() {
        // The saved places list starts empty, so these three calls build it from scratch, newest
        // first.
        AppPreferences.setMySavedPlaces(app, place("Cafe", 1));
        AppPreferences.setMySavedPlaces(app, place("Park", 2));
        // "CAFE" matches "Cafe" when case is ignored, so it replaces the older entry rather than
        // adding a third one.
        AppPreferences.setMySavedPlaces(app, place("CAFE", 3));
        ArrayList<Place> saved = AppPreferences.getMySavedPlaces(app);
        assertEquals(2, saved.size());
        assertEquals("CAFE", saved.get(0).name);
        // The replacing entry keeps its own latitude (3, not 1) and moves to the front.
        assertEquals(3, saved.get(0).geometry.location.lat, 0);
        assertEquals("Park", saved.get(1).name);
        for (int i = 0; i < 120; i++) {
            AppPreferences.setMySavedPlaces(app, place("saved" + i, i));
            AppPreferences.setRecentPlaces(app, place("recent" + i, i));
        }
        saved = AppPreferences.getMySavedPlaces(app);
        // By now 122 distinct places have been saved: CAFE, Park and saved0 to saved119. Only the
        // newest 101 remain, saved119 down to saved19, since 119 − 19 + 1 = 101.
        assertEquals(101, saved.size());
        assertEquals("saved119", saved.get(0).name);
        assertEquals("saved19", saved.get(100).name);
        ArrayList<Place> recent = AppPreferences.getRecentPlaces(app);
        // The recent list is capped at 40 instead, which leaves recent119 down to recent80.
        assertEquals(40, recent.size());
        assertEquals("recent119", recent.get(0).name);
        assertEquals("recent80", recent.get(39).name);

        AppPreferences.setFriendsList(app, friend("ann@example.com"));
        AppPreferences.setFriendsList(app, friend("bob@example.com"));
        // A friend whose email differs only in case replaces the earlier one, and the newest
        // spelling is the one kept.
        AppPreferences.setFriendsList(app, friend("Ann@Example.com"));
        assertEquals("Ann@Example.com", AppPreferences.getFriendsList(app).get(0).getDetails().getEmail());
        assertEquals(2, AppPreferences.getFriendsList(app).size());
        for (int i = 0; i < 10; i++) {
            AppPreferences.setFriendsList(app, friend("friend" + i + "@example.com"));
        }
        ArrayList<FriendDataModel> friends = AppPreferences.getFriendsList(app);
        // The list holds 12 distinct friends at this point, but only the newest 6 are kept:
        // friend9 down to friend4.
        assertEquals(6, friends.size());
        assertEquals("friend9@example.com", friends.get(0).getDetails().getEmail());
        assertEquals("friend4@example.com", friends.get(5).getDetails().getEmail());
    }

    @Test
    public void aZeroCoordinateIsNoLocation() {
        Phone.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No location has been saved yet, so the main screen's map must not be zoomed to 15 or
        // closer.
        assertTrue(MainScreenTest.map(main).getCameraPosition().zoom < 15f);

        AppPreferences.saveLocation(app, new LatLng(52.1, 4.3));
        // A point whose latitude or longitude is zero is ignored, so 52.1, 4.3 stays stored.
        AppPreferences.saveLocation(app, new LatLng(0, 5));
        AppPreferences.saveLocation(app, new LatLng(5, 0));
        assertEquals(52.1, AppPreferences.getLatitude(app), 0);
        assertEquals(4.3, AppPreferences.getLongitude(app), 0);
        AppPreferences.saveDestinationLocation(app, new LatLng(0, 7));
        // The destination reads back as 0, 0 rather than 0, 7, so the whole pair was dropped.
        assertEquals(0.0, AppPreferences.getDestLatitude(app), 0);
        assertEquals(0.0, AppPreferences.getDestLongitude(app), 0);
    }

    @Test
    public void anEmptyPlaceNameIsRefused() {
        Phone.grantPermissions();
        AppPreferences.saveLocation(app, new LatLng(52.1, 4.3));
        ViewMyPlace screen = Robolectric.buildActivity(ViewMyPlace.class).setup().get();
        // Runs the main-thread work queued during setup before the click, and again after it, so
        // the click's results are in place.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.savePlace).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing was stored, so the getter returns null rather than an empty list.
        assertNull(AppPreferences.getMySavedPlaces(app));
        assertEquals(View.GONE, screen.findViewById(R.id.afterSavedOptions).getVisibility());
        // The "enter a place name" prompt must be visible somewhere in the window.
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.enterplace_name)));
    }

    /**
     * Sets only the name and latitude, which are the fields the list rules and the assertions
     * read.
     */
    private static Place place(String name, double lat) {
        Place place = new Place();
        place.name = name;
        place.geometry = new Place.Geometry();
        place.geometry.location = new Place.Location();
        place.geometry.location.lat = lat;
        return place;
    }

    private static FriendDataModel friend(String email) {
        UserDataModel user = new UserDataModel();
        user.setEmail(email);
        FriendDataModel friend = new FriendDataModel();
        friend.setDetails(user);
        return friend;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
