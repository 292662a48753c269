/*
 * Feeds TrackingScreenNearby a hand-written directions answer and checks what it draws. The screen
 * first makes its own route request, so the test waits for the loading indicator to go away. It
 * then clears the map and step list so only the injected data counts. drawPath turns the overview
 * polyline into a map polyline. The private saveAllSteps, called by reflection, keeps steps that
 * have start and end points and adds a marker for each. The step adapter's rows must show a turn
 * label and the distance split into number and unit.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.jobs.MainScreenTest;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;

import static org.junit.Assert.*;

/** A directions answer: the overview polyline decodes to its points; steps keep plain instructions and distances. */
@RunWith(RobolectricTestRunner.class)
public class DirectionsParsingTest {

    @Test
    public void polylineAndStepTexts() throws Exception {
        Phone.grantPermissions();
        // These two saved points match the first and last points of the encoded example, so the
        // start and destination agree with the route.
        AppPreferences.saveLocation(Phone.app(), new LatLng(38.5, -120.2));
        AppPreferences.saveDestinationLocation(Phone.app(), new LatLng(43.252, -126.453));
        final TrackingScreenNearby nav = Robolectric.buildActivity(TrackingScreenNearby.class, new Intent()).setup().get();
        GoogleMap map = MainScreenTest.map(nav);
        // settle is expected to return true once the condition holds, and the test fails if it
        // never does.
        assertTrue(Phone.settle(new Phone.Condition() {
            @Override
            public boolean holds() { // the screen's own route request has ended, whatever it got
                return nav.findViewById(R.id.avloadingIndicatorView).getVisibility() == View.GONE;
            }
        }));
        map.clear();
        // Clearing both lets the polyline and marker indexes below refer only to what this test
        // injects.
        nav.stepsOfRoutes.clear();

        // Google's documented example: (38.5,-120.2), (40.7,-120.95), (43.252,-126.453)
        nav.drawPath("{\"routes\":[{\"overview_polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}");
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        // The start point is not checked; the middle and last points are checked to within 1e-9.
        assertEquals(3, points.size());
        assertEquals(40.7, points.get(1).latitude, 1e-9);
        assertEquals(-120.95, points.get(1).longitude, 1e-9);
        assertEquals(43.252, points.get(2).latitude, 1e-9);
        assertEquals(-126.453, points.get(2).longitude, 1e-9);

        String ends = "\"start_location\":{\"lat\":38.5,\"lng\":-120.2},\"end_location\":{\"lat\":40.7,\"lng\":-120.95}";
        // The third step has no start_location or end_location, and the rest of the test relies on
        // it being skipped.
        JSONArray steps = new JSONArray("[{\"distance\":{\"text\":\"0.3 km\"}," + ends + ",\"html_instructions\":\"Head <b>north</b> on <b>Elm St</b>\"},"
                + "{\"distance\":{\"text\":\"120 m\"}," + ends + ",\"html_instructions\":\"Turn <b>left</b> onto Oak St<div style=\\\"x\\\">Toll road</div>\"},"
                + "{\"distance\":{\"text\":\"5 m\"},\"html_instructions\":\"Turn <b>right</b>\"}]");
        // Reflection is used because saveAllSteps is not visible to the test.
        Method saveAllSteps = TrackingScreenNearby.class.getDeclaredMethod("saveAllSteps", JSONArray.class);
        saveAllSteps.setAccessible(true);
        saveAllSteps.invoke(nav, steps);
        assertEquals(2, nav.stepsOfRoutes.size()); // the step without its points is left out
        // The HTML tags are stripped from the instruction and the words are kept.
        assertEquals("Head north on Elm St", nav.stepsOfRoutes.get(0).getInstruction());
        // The text inside the div is joined with no space ("Oak StToll road"), and the destination
        // marker comes after the step markers.
        assertEquals("Turn left onto Oak StToll road", map.getMarkers().get(1).getTitle());
        assertEquals("Destination", map.getMarkers().get(2).getTitle());
        // The row shows a turn label, not the instruction, and "0.3 km" is split at the space into
        // "0.3" and "km".
        assertRow(nav, 0, "Go Straight", "0.3", "km");
        assertRow(nav, 1, "Turn left", "120", "m");
    }

    private static void assertRow(TrackingScreenNearby nav, int position, String details, String distance, String unit) {
        // Passing a null convertView makes the adapter build a fresh row for that position.
        View row = nav.stepsAdapter.getView(position, null, nav.stepListLv);
        assertEquals(details, ((TextView) row.findViewById(R.id.details)).getText().toString());
        assertEquals(distance, ((TextView) row.findViewById(R.id.distanceTv)).getText().toString());
        assertEquals(unit, ((TextView) row.findViewById(R.id.distanceUniteTv)).getText().toString());
    }
}
