/*
 * Drives OfflinePhoneTrackingMe's interval spinner both ways. Picking each label and starting
 * tracking must store that label's number of seconds. Storing each number of seconds and opening a
 * new screen must preselect that label. A number of seconds with no label falls back to the first
 * one.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** OfflinePhoneTrackingMe's interval spinner: each label starts tracking with its seconds, and stored seconds show their label. */
@RunWith(RobolectricTestRunner.class)
public class IntervalMappingTest {

    /**
     * Position i of the spinner stands for SECONDS[i]. For example, position 5 ("30 min") is 1800.
     */
    private static final int[] SECONDS = {30, 60, 300, 600, 900, 1800, 3600};

    @Test
    public void spinnerPositionsMapToTheStoredSecondsBothWays() {
        Phone.grantPermissions();
        Phone.gpsFix(52.52, 13.405);
        // 1800 seconds is stored before the screen opens, so the spinner starts on "30 min".
        AppPreferences.saveSecToSendLocation(Phone.app(), 1800);
        OfflinePhoneTrackingMe screen = Robolectric.buildActivity(OfflinePhoneTrackingMe.class).setup().get();
        Spinner spinner = (Spinner) screen.findViewById(R.id.spinner);
        assertEquals("30 min", spinner.getSelectedItem());

        ((EditText) screen.findViewById(R.id.phoneEt1)).setText("+4915100000000");
        for (int position = 0; position < SECONDS.length; position++) {
            spinner.setSelection(position);
            // Lets the selection listener run before tracking is started.
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.trackingBtn).performClick(); // start
            assertEquals(spinner.getSelectedItem().toString(), SECONDS[position], AppPreferences.getSecToSendLocation(screen));
            // Stopping again means every pass starts from a stopped state.
            screen.findViewById(R.id.trackingBtn).performClick(); // stop
        }

        for (int position = 0; position < SECONDS.length; position++) {
            AppPreferences.saveSecToSendLocation(Phone.app(), SECONDS[position]);
            // Each new screen reads the stored seconds when it is set up.
            Spinner shown = (Spinner) Robolectric.buildActivity(OfflinePhoneTrackingMe.class).setup().get().findViewById(R.id.spinner);
            assertEquals(position, shown.getSelectedItemPosition());
        }
        // 45 is not in the table, so the spinner shows the first label, "30 sec".
        AppPreferences.saveSecToSendLocation(Phone.app(), 45);
        Spinner unknown = (Spinner) Robolectric.buildActivity(OfflinePhoneTrackingMe.class).setup().get().findViewById(R.id.spinner);
        assertEquals("30 sec", unknown.getSelectedItem());
    }
}
