package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.TrackingScreenNearby;
import standin.WebStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: long press on the main map, navigate → route, steps, distance, ETA, markers, map type, finish. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void navigation() throws Exception {
        WebStandIn.start();
        Phone.grantPermissions();
        LatLng start = new LatLng(51.5074, -0.1278), dest = new LatLng(51.515, -0.121);
        AppPreferences.saveLocation(Phone.app(), start);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.map(main).performLongClick(dest);
        main.findViewById(R.id.navigate).performClick();
        Intent intent;
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(TrackingScreenNearby.class.getName()));

        final TrackingScreenNearby nav = Robolectric.buildActivity(TrackingScreenNearby.class, intent).setup().get();
        GoogleMap map = MainScreenTest.map(nav);
        assertTrue(Phone.settle(new Phone.Condition() {
            @Override
            public boolean holds() {
                return nav.stepsAdapter != null;
            }
        }));
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        near(start, route.get(0));
        near(dest, route.get(route.size() - 1));
        assertEquals(3, nav.stepsAdapter.getCount()); // the stand-in's staircase route has three steps
        assertTrue(((TextView) nav.findViewById(R.id.distanceTv)).getText().toString().matches("[\\d.]+ k?m"));
        assertTrue(((TextView) nav.findViewById(R.id.ETAtv)).getText().toString().matches("\\d+ mins?"));
        List<Marker> markers = map.getMarkers(); // a sign per step, then the destination
        assertEquals(4, markers.size());
        assertEquals("Head north", markers.get(0).getTitle());
        assertEquals("Destination", markers.get(3).getTitle());
        near(dest, markers.get(3).getPosition());

        nav.findViewById(R.id.Directionfab).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        nav.findViewById(R.id.Directionfab).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        nav.findViewById(R.id.finishBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nav.isFinishing());
    }

    private static void near(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-5);
        assertEquals(expected.longitude, actual.longitude, 1e-5);
    }
}
