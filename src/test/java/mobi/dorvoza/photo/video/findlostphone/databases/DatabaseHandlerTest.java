/*
 * Checks DatabaseHandler's location store. Four rows are stored for two numbers. getAllLocations()
 * must give one entry per number, in the order the numbers were first stored, and
 * getAllLocations(number) must give every row for that number.
 */
package mobi.dorvoza.photo.video.findlostphone.databases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.models.LocationDataModel;

import static org.junit.Assert.assertEquals;

/** The received locations: one row per number in the list, every row in the number's own list. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void listHasOneRowPerNumber() {
        DatabaseHandler db = new DatabaseHandler(Phone.app());
        db.addNewLocationData(location("+15550000001", "10.5", "20.5"));
        db.addNewLocationData(location("+15550000002", "30.5", "40.5"));
        db.addNewLocationData(location("+15550000001", "11.5", "21.5"));
        db.addNewLocationData(location("+15550000001", "12.5", "22.5"));

        List<LocationDataModel> list = db.getAllLocations();
        // Three of the four rows share the first number, yet the list has only two entries.
        assertEquals(2, list.size());
        assertEquals("+15550000001", list.get(0).getNumber());
        assertEquals("+15550000002", list.get(1).getNumber());
        // The second number has a single row, so its entry carries that row's latitude.
        assertEquals("30.5", list.get(1).getLatitude());
        // All three rows of the first number come back, not just the latest.
        assertEquals(3, db.getAllLocations("+15550000001").size());
    }

    /**
     * Builds a model with only the number, latitude and longitude set.
     */
    private static LocationDataModel location(String number, String lat, String lng) {
        LocationDataModel location = new LocationDataModel();
        location.setNumber(number);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }
}
