/*
 * Covers the home place on ViewMySpecialPlace, opened from MainActivity with the PlaceName extra
 * "Home". The first opening sets the home reminder to 18:00. A long-pressed point is saved as the
 * home place, and the picker then changes the time to 7:15. After a pause and resume,
 * MainActivity's map shows a home marker at the saved point. A second opening keeps 7:15, and
 * navigate, share and delete act on the saved home: the destination is set, a maps link is shared,
 * and delete clears the place and closes the screen.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.TrackingScreenNearby;
import mobi.dorvoza.photo.video.findlostphone.screens.ViewMySpecialPlace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Add home from the main screen (default reminder 18:00 the first time only) → save a long-pressed point →
 * home marker on the main map → reminder time → navigate, share, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialPlacesTest {

    @Test
    public void specialPlaces() {
        Context app = Phone.app();
        Phone.grantPermissions();
        AppPreferences.saveLocation(app, new LatLng(35.6762, 139.6503));
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.addHome).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewMySpecialPlace.class.getName(), open.getComponent().getClassName());
        assertEquals("Home", open.getStringExtra("PlaceName"));

        ActivityController<ViewMySpecialPlace> homeScreen = Robolectric.buildActivity(ViewMySpecialPlace.class, open).setup();
        ViewMySpecialPlace home = homeScreen.get();
        // Read right after the first setup: 18:00 is the default when no home time was set before.
        assertEquals(18, AppPreferences.getHomeHour(app));
        assertEquals(0, AppPreferences.getHomeMin(app));
        MainScreenTest.map(home).performLongClick(new LatLng(35.6586, 139.7454));
        home.findViewById(R.id.savePlace).performClick();
        // Saving stores the long-pressed point, 35.6586, 139.7454, not the current location set
        // above.
        assertEquals(35.6586, AppPreferences.getHomePlace(app).getLatitude(), 1e-9);
        assertEquals(139.7454, AppPreferences.getHomePlace(app).getLongitude(), 1e-9);
        home.findViewById(R.id.notificationBtn).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        homeScreen.destroy();
        // The destroyed screen must be off the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(home));

        // MainActivity goes through a pause and resume before its map is checked for the home
        // marker.
        mainController.pause().resume();
        assertEquals(new LatLng(35.6586, 139.7454),
                MainScreenTest.marker(MainScreenTest.map(main), main.getString(R.string.home)).getPosition());

        main.findViewById(R.id.addHome).performClick();
        ViewMySpecialPlace again = Robolectric.buildActivity(ViewMySpecialPlace.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Still 7:15: the 18:00 default was not applied again on this second opening.
        assertEquals(7, AppPreferences.getHomeHour(app));
        assertEquals(15, AppPreferences.getHomeMin(app));
        again.findViewById(R.id.navigate).performClick();
        assertEquals(TrackingScreenNearby.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(35.6586, AppPreferences.getDestLatitude(app), 1e-9);
        assertEquals(139.7454, AppPreferences.getDestLongitude(app), 1e-9);
        again.findViewById(R.id.shareBtn).performClick();
        Intent share = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Same share format as for other places: name, colon, newline, space, then the maps link
        // with the saved coordinates.
        assertEquals("Home:\n https://maps.google.com/maps?daddr=35.6586,139.7454", share.getStringExtra(Intent.EXTRA_TEXT));
        again.findViewById(R.id.deleteBtn).performClick();
        // Delete removes the saved home, so getHomePlace returns null, and closes the screen.
        assertNull(AppPreferences.getHomePlace(app));
        assertTrue(again.isFinishing());
    }
}
