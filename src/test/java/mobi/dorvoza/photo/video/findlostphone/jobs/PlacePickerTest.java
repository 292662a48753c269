/*
 * Walks the place picker as ViewMyPlace uses it: a tap on the address field starts
 * PlacesMainActivity for a result. An empty search only marks the field with an error, while a
 * text search fills the list once the download settles. Tapping the single hit finishes the picker
 * with RESULT_OK and a PlacesResult. Feeding that result back to the caller puts the place's name
 * and address into its address field.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.PlacesResult;
import mobi.dorvoza.photo.video.findlostphone.screens.PlacesMainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.ViewMyPlace;
import standin.WebStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The place picker searches by text and returns the tapped place as places_result. */
@RunWith(RobolectricTestRunner.class)
public class PlacePickerTest {

    @Test
    public void placePicker() throws Exception {
        // Started before the picker is built and runs the search that the settle step below waits
        // on.
        WebStandIn.start();
        Phone.grantPermissions();
        ViewMyPlace caller = Robolectric.buildActivity(ViewMyPlace.class).setup().get();
        caller.findViewById(R.id.address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(PlacesMainActivity.class.getName(), pick.intent.getComponent().getClassName());

        PlacesMainActivity picker = Robolectric.buildActivity(PlacesMainActivity.class, pick.intent).setup().get();
        EditText search = (EditText) picker.findViewById(R.id.searchEt);
        final ListView results = (ListView) picker.findViewById(R.id.placesLv);
        // With the field empty the click shows the "Required" error instead of searching.
        picker.findViewById(R.id.searchBtn).performClick(); // nothing typed yet
        assertEquals("Required", search.getError().toString());
        search.setText("pewter");
        picker.findViewById(R.id.searchBtn).performClick();
        assertTrue(Phone.settle(new Phone.Condition() {
            @Override
            public boolean holds() {
                // The adapter is set only once results arrive, so null means still waiting.
                return results.getAdapter() != null;
            }
        }));
        assertEquals(1, results.getAdapter().getCount());
        // Each list item joins name and address with a newline; the caller's address field later
        // shows the same text.
        assertEquals("The Pewter Spoon\n6 Chandler Yard, Kingsmere", results.getAdapter().getItem(0));

        shadowOf(results).performItemClick(0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        PlacesResult place = data.getParcelableExtra("places_result");
        assertEquals("The Pewter Spoon", place.name);
        assertEquals(51.5066, place.latitude, 1e-9);
        assertEquals(-0.1255, place.longitude, 1e-9);
        // Passes the picker's result intent back to the caller with the request it answers, so the
        // caller handles it as a returned activity result.
        shadowOf(caller).receiveResult(pick.intent, Activity.RESULT_OK, data);
        assertEquals("The Pewter Spoon\n6 Chandler Yard, Kingsmere", ((TextView) caller.findViewById(R.id.address)).getText().toString());
    }
}
