/*
 * Drives live friend tracking against FirebaseDatabase. Before the test, the database is cleared
 * and a friend's details and location are written under the friend's node. The test opens
 * FriendsTracking, adds the friend by email on AddFriendScreen, sees them in the list and opens
 * LiveFriendTracking, whose single map marker must follow each location written to the node.
 * Navigate hands the latest location to TrackingScreenNearby through AppPreferences. Once the
 * tracking screen is destroyed it must leave EventBus, and a later move must neither shift the
 * marker nor reorder the saved friends list.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.FriendDataModel;
import mobi.dorvoza.photo.video.findlostphone.models.LiveLocationData;
import mobi.dorvoza.photo.video.findlostphone.models.UserDataModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.AddFriendScreen;
import mobi.dorvoza.photo.video.findlostphone.screens.FriendsTracking;
import mobi.dorvoza.photo.video.findlostphone.screens.LiveFriendTracking;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.TrackingScreenNearby;
import mobi.dorvoza.photo.video.findlostphone.screens.adapters.LiveFriendsAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a friend by tracking ID → friends list → the friend's live marker → navigate to them. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /** The node LiveLocationSharing writes for john.doe@example.com (see LiveSharingTest). */
    private final DatabaseReference friend = FirebaseDatabase.getInstance().getReference().child("Members/johndoe");

    /**
     * Runs before each test, so the friend is already sharing when the screens open.
     */
    @Before
    public void friendIsSharing() {
        // Removes data left by other tests.
        FirebaseDatabase.clear();
        UserDataModel details = new UserDataModel();
        details.setEmail("john.doe@example.com");
        details.setName("John Doe");
        friend.child("details").setValue(details);
        // The starting location; the first marker must sit exactly here.
        friend.child("location").setValue(location(51.5074, -0.1278));
    }

    @Test
    public void friendsLiveTracking() {
        Phone.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.TrackLiveFrndsBtn).performClick();
        // next() checks that the started intent names the expected screen and passes that intent
        // on.
        ActivityController<FriendsTracking> listScreen =
                Robolectric.buildActivity(FriendsTracking.class, next(main, FriendsTracking.class)).setup();
        FriendsTracking list = listScreen.get();
        list.onClick(list.findViewById(R.id.adFrnds));

        // The friend types the email they signed in with; its dot is not part of the tracking ID.
        AddFriendScreen add = Robolectric.buildActivity(AddFriendScreen.class, next(list, AddFriendScreen.class)).setup().get();
        ((EditText) add.findViewById(R.id.trackingId)).setText("john.doe@example.com");
        // Adding must finish AddFriendScreen once the main looper runs.
        add.onClick(add.findViewById(R.id.addBtn));
        idle();
        assertTrue(add.isFinishing());

        // Back on the list the friend shows up; tapping them opens live tracking.
        listScreen.pause().resume();
        // After the pause and resume, the list must hold exactly one friend and hide the
        // no-friends view.
        ListView friends = (ListView) list.findViewById(R.id.frndsLv);
        assertEquals(1, friends.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.no_frnds_aded).getVisibility());
        friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
        ActivityController<LiveFriendTracking> trackingScreen =
                Robolectric.buildActivity(LiveFriendTracking.class, next(list, LiveFriendTracking.class)).setup();
        LiveFriendTracking tracking = trackingScreen.get();
        // MainScreenTest.map returns the GoogleMap shown by the tracking screen.
        GoogleMap map = MainScreenTest.map(tracking);
        assertMarker(map, "John Doe", 51.5074, -0.1278);

        // The friend moves: the marker follows.
        friend.child("location").setValue(location(51.5155, -0.0922));
        // Running the main looper delivers the database change to the screen.
        idle();
        assertMarker(map, "John Doe", 51.5155, -0.0922);

        // Navigate: the route screen opens with the friend's latest location as destination.
        tracking.findViewById(R.id.navigateBtn).performClick();
        assertEquals("John Doe", next(tracking, TrackingScreenNearby.class).getStringExtra("placeName"));
        // The destination saved in preferences must be the friend's latest point, not the starting
        // one.
        assertEquals(new LatLng(51.5155, -0.0922),
                new LatLng(AppPreferences.getDestLatitude(Phone.app()), AppPreferences.getDestLongitude(Phone.app())));

        // Closed, the tracking screen follows the friend no more, and adding John is over: a friend added since
        // stays first when John moves.
        trackingScreen.destroy();
        // Destroying the screen must unregister it from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(tracking));
        FriendDataModel jane = new FriendDataModel();
        jane.setDetails(new UserDataModel());
        jane.getDetails().setEmail("jane@example.com");
        // A second friend, with only an email, is saved after the first.
        AppPreferences.setFriendsList(Phone.app(), jane);
        friend.child("location").setValue(location(51.5033, -0.1195));
        idle();
        // The marker stays at the previous point because the destroyed screen no longer follows
        // the node.
        assertMarker(map, "John Doe", 51.5155, -0.0922);
        // The friend saved later is still first after the earlier friend moves.
        assertEquals("jane@example.com", AppPreferences.getFriendsList(Phone.app()).get(0).getDetails().getEmail());

        // Refreshing the list through the adapter leaves no stale row.
        LiveFriendsAdapter adapter = (LiveFriendsAdapter) friends.getAdapter();
        // clear() must leave the adapter with no rows.
        adapter.clear();
        assertEquals(0, adapter.getCount());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the next started intent after asserting its target class; the intent is consumed, so
     * each call sees the one after it.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Requires exactly one marker, with this title and exactly this position.
     */
    private static void assertMarker(GoogleMap map, String title, double lat, double lng) {
        assertEquals(1, map.getMarkers().size());
        assertEquals(title, map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(lat, lng), map.getMarkers().get(0).getPosition());
    }

    /**
     * Builds a location value with only lat and lng set.
     */
    private static LiveLocationData location(double lat, double lng) {
        LiveLocationData location = new LiveLocationData();
        location.setLat(lat);
        location.setLng(lng);
        return location;
    }
}
