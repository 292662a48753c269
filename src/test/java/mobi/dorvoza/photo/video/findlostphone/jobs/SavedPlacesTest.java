/*
 * Runs the saved-places flow from MainActivity through ViewMyPlace and MySavedPlaces. A long press
 * on the add screen's map sets the point, which is saved under a typed name, and the destroyed
 * screen must then be off the EventBus. The saved list is read once it holds the one place, and
 * opening that place shows the name and a marker at the point. Navigate stores the point as
 * destination and opens TrackingScreenNearby. Share sends a maps link, and does so also from a
 * screen built without the location permission.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.MySavedPlaces;
import mobi.dorvoza.photo.video.findlostphone.screens.TrackingScreenNearby;
import mobi.dorvoza.photo.video.findlostphone.screens.ViewMyPlace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a place by a long press on the map, name it, save → listed → open it → navigate / share. */
@RunWith(RobolectricTestRunner.class)
public class SavedPlacesTest {

    @Test
    public void savedPlaces() throws Exception {
        Phone.grantPermissions();
        // The current location; the saved point picked below is a different one nearby.
        AppPreferences.saveLocation(Phone.app(), new LatLng(48.8566, 2.3522));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.addPlaceBtn).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewMyPlace.class.getName(), add.getComponent().getClassName());

        ActivityController<ViewMyPlace> addScreen = Robolectric.buildActivity(ViewMyPlace.class, add).setup();
        ViewMyPlace adding = addScreen.get();
        // The long press picks the place's coordinates, which later appear as the marker position
        // and in the share link.
        MainScreenTest.map(adding).performLongClick(new LatLng(48.8584, 2.2945));
        ((EditText) adding.findViewById(R.id.place_name)).setText("Tower");
        adding.findViewById(R.id.savePlace).performClick();
        // The options row appearing shows the save went through.
        assertEquals(View.VISIBLE, adding.findViewById(R.id.afterSavedOptions).getVisibility());
        addScreen.destroy();
        // Destroying the screen must unregister it from the default EventBus, or the bus would
        // keep the activity.
        assertFalse(EventBus.getDefault().isRegistered(adding));

        main.findViewById(R.id.savedPlacesBtn).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(MySavedPlaces.class.getName(), list.getComponent().getClassName());
        MySavedPlaces saved = Robolectric.buildActivity(MySavedPlaces.class, list).setup().get();
        final ListView places = (ListView) saved.findViewById(R.id.savePlaces);
        assertTrue(Phone.settle(new Phone.Condition() {
            @Override
            public boolean holds() {
                // The list fills after loading, so the wait covers both an unset adapter and an
                // empty one; exactly one row is expected, the place saved above.
                return places.getAdapter() != null && places.getAdapter().getCount() == 1;
            }
        }));
        shadowOf(places).performItemClick(0);
        Intent open = shadowOf(saved).getNextStartedActivity();
        assertEquals(ViewMyPlace.class.getName(), open.getComponent().getClassName());

        ViewMyPlace viewing = Robolectric.buildActivity(ViewMyPlace.class, open).setup().get();
        assertEquals("Tower", ((EditText) viewing.findViewById(R.id.place_name)).getText().toString());
        // The marker is found by its title, the saved name.
        assertEquals(new LatLng(48.8584, 2.2945), MainScreenTest.marker(MainScreenTest.map(viewing), "Tower").getPosition());
        viewing.findViewById(R.id.navigate).performClick();
        assertEquals(TrackingScreenNearby.class.getName(), shadowOf(viewing).getNextStartedActivity().getComponent().getClassName());
        assertEquals(48.8584, AppPreferences.getDestLatitude(viewing), 1e-9);
        assertEquals(2.2945, AppPreferences.getDestLongitude(viewing), 1e-9);
        viewing.findViewById(R.id.shareBtn).performClick();
        Intent share = shadowOf(viewing).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the name, a colon, a newline and a space, then a maps link with
        // daddr=latitude,longitude.
        assertEquals("Tower:\n https://maps.google.com/maps?daddr=48.8584,2.2945", share.getStringExtra(Intent.EXTRA_TEXT));

        // Without the location permission the map is not set up; the saved place is shared all the same.
        shadowOf(Phone.app()).denyPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // Built from the same intent as viewing, so it shows the same saved place.
        ViewMyPlace noMap = Robolectric.buildActivity(ViewMyPlace.class, open).setup().get();
        noMap.findViewById(R.id.shareBtn).performClick();
        // Compared with the earlier share, so the text is the same with or without the map.
        assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), shadowOf(noMap).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
