/*
 * Checks two rules for the live features against the Members branch of the database. Before each
 * test the database is cleared and john's details are written under "johndoe". AddFriendScreen
 * must refuse an empty or unknown tracking ID and keep the screen open. An ID that matches john's
 * email apart from case adds him to the stored friends list. LiveLocationSharing must not start
 * sharing while GPS is off, even with a signed-in user and a saved location.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.UserDataModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules the live jobs rest on: which tracking IDs find a member, and that sharing starts only with GPS on. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

    /**
     * The same reference is used to seed john's details and to check that no location was written
     * under him.
     */
    private final DatabaseReference members = FirebaseDatabase.getInstance().getReference().child("Members");
    private final UserDataModel john = new UserDataModel();

    @Before
    public void johnIsAMember() {
        // Runs before each test, so friends or locations from an earlier test cannot make a lookup
        // succeed.
        FirebaseDatabase.clear();
        john.setEmail("john.doe@example.com");
        john.setName("John Doe");
        members.child("johndoe/details").setValue(john);
    }

    @Test
    public void trackingIdIsRefusedWhenEmptyOrUnknownAndMatchedWithoutCase() {
        String invalid = "Invalid Tracking ID";
        AddFriendScreen empty = addFriend("");
        assertEquals(invalid, String.valueOf(((EditText) empty.findViewById(R.id.trackingId)).getError()));
        // After a refusal the screen stays open so the ID can be corrected.
        assertFalse(empty.isFinishing());

        AddFriendScreen unknown = addFriend("jane.roe@example.com");
        assertEquals(invalid, String.valueOf(((EditText) unknown.findViewById(R.id.trackingId)).getError()));
        assertFalse(unknown.isFinishing());
        // Neither refusal stored a friend, so the list is still null.
        assertNull(AppPreferences.getFriendsList(Phone.app()));

        // "John.Doe" differs from the start of john's email only in case, and it still finds him.
        AddFriendScreen upper = addFriend("John.Doe");
        // A successful add closes the screen.
        assertTrue(upper.isFinishing());
        assertEquals("john.doe@example.com", AppPreferences.getFriendsList(Phone.app()).get(0).getDetails().getEmail());
    }

    @Test
    public void sharingDoesNotStartWithGpsOff() {
        Phone.grantPermissions();
        LocationManager lm = (LocationManager) Phone.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppPreferences.saveUserData(Phone.app(), john);
        // Signed in, with a user and a saved location, GPS being off is the only thing left to
        // stop sharing.
        AppPreferences.saveSignedInLive(Phone.app(), true);
        AppPreferences.saveLocation(Phone.app(), new LatLng(40.7128, -74.0060));
        LiveLocationSharing screen = Robolectric.buildActivity(LiveLocationSharing.class).setup().get();
        Button tracking = (Button) screen.findViewById(R.id.trackingBtn);
        tracking.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A dialog is shown instead of sharing starting.
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertFalse(AppPreferences.isLiveTrackMe(Phone.app()));
        assertEquals(screen.getString(R.string.start_sharing_location), tracking.getText().toString());
        // peek returning null shows nothing was written to john's location node.
        assertNull(members.child("johndoe/location").peek());
    }

    private static AddFriendScreen addFriend(String trackingId) {
        AddFriendScreen screen = Robolectric.buildActivity(AddFriendScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.trackingId)).setText(trackingId);
        // Calls the screen's click handler with the add button directly, then runs the queued
        // main-thread work so the lookup's outcome is applied.
        screen.onClick(screen.findViewById(R.id.addBtn));
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
