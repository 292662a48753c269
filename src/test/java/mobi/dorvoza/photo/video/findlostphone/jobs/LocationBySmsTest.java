/*
 * Saves a location, opens the location-by-SMS settings from the main screen, enters a command and
 * turns the feature on. It then delivers an SMS whose text matches the command only when case is
 * ignored. The reply sent through SmsManager must go to the sender and carry the saved coordinates
 * as a map link.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.GetPhoneLocationScreen;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location settings (command, switch) → SMS with the command → the saved location replied as a map link. */
@RunWith(RobolectricTestRunner.class)
public class LocationBySmsTest {

    @Test
    public void locationCommandBySmsRepliesTheSavedLocation() {
        Phone.grantPermissions();
        // The location is written straight into preferences, and the reply must use exactly this
        // saved value.
        AppPreferences.saveLocation(Phone.app(), new LatLng(40.7128, -74.006));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.phoneSecurity).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(GetPhoneLocationScreen.class.getName(), settings.getComponent().getClassName());

        GetPhoneLocationScreen screen = Robolectric.buildActivity(GetPhoneLocationScreen.class, settings).setup().get();
        ((EditText) screen.findViewById(R.id.commandEt)).setText("locate me");
        ((SwitchCompat) screen.findViewById(R.id.enableSw)).setChecked(true);
        // The settings are saved with onClick(null), so saving must not depend on which view was
        // clicked; the screen then finishes.
        screen.onClick(null);
        assertTrue(screen.isFinishing());

        // The message differs from the saved command only in case, so the match must ignore case.
        Phone.receiveSms("+15552223333", "LOCATE ME");
        ShadowSmsManager.TextSmsParams reply = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15552223333", reply.getDestinationAddress());
        // Coordinates appear as given, so -74.006 is written without trailing zeros.
        assertEquals("Mobile location:\n https://maps.google.com/maps?daddr=40.7128,-74.006", reply.getText());
    }
}
