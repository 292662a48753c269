/*
 * Checks what the two SMS receivers do with a message. SmsListener stores a location into the
 * DatabaseHandler table, but only from a maps.google.com "daddr=" link that carries both numbers.
 * IncomingSms compares the whole text with the commands of the ring, lock and location features in
 * AppPreferences and runs the enabled match. The ring feature is tried before location, and a
 * location reply is sent back by SMS. A last test checks that offline tracking refuses an empty
 * phone number.
 */
package mobi.dorvoza.photo.video.findlostphone.reciever;

import android.content.Context;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.databases.DatabaseHandler;
import mobi.dorvoza.photo.video.findlostphone.models.GetPhoneLocationModel;
import mobi.dorvoza.photo.video.findlostphone.models.LocationDataModel;
import mobi.dorvoza.photo.video.findlostphone.models.LockPhoneModel;
import mobi.dorvoza.photo.video.findlostphone.models.RingPhoneModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.OfflinePhoneTrackingMe;
import mobi.dorvoza.photo.video.findlostphone.services.RingAlarmService;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the SMS receivers take from an SMS: SmsListener the location replies, IncomingSms the enabled command. */
@RunWith(RobolectricTestRunner.class)
public class SmsRulesTest {

    @Test
    public void smsListenerStoresOnlyTheTwoNumbersOfALocationLink() {
        // The app's own location SMS is built from this saved point, so this is the pair the first
        // message should yield.
        AppPreferences.saveLocation(Phone.app(), new LatLng(-33.8688, 151.2093));
        Phone.receiveSms("+61400000001", Utils.getLocationSMSDetails(Phone.app()));
        // A "?q=" link is not the "daddr=" form, so nothing is stored from it.
        Phone.receiveSms("+61400000002", "See you at https://maps.google.com/?q=1.5,2.5");
        Phone.receiveSms("+61400000003", "hello");
        // The link without its two numbers is no location; in other words it is.
        Phone.receiveSms("+61400000004", "Here: https://maps.google.com/maps?daddr=48.85");
        // The text after the link does not stop the pair from being read: the longitude ends at
        // the space.
        Phone.receiveSms("+61400000005", "I am at https://maps.google.com/maps?daddr=48.8584,2.2945 now");
        // Rows come back in arrival order, with latitude and longitude kept as the exact strings
        // from the text.
        List<LocationDataModel> stored = new DatabaseHandler(Phone.app()).getAllLocations();
        assertEquals(2, stored.size());
        assertEquals("+61400000001", stored.get(0).getNumber());
        assertEquals("-33.8688", stored.get(0).getLatitude());
        assertEquals("151.2093", stored.get(0).getLongitude());
        assertEquals("+61400000005", stored.get(1).getNumber());
        assertEquals("48.8584", stored.get(1).getLatitude());
        assertEquals("2.2945", stored.get(1).getLongitude());
    }

    @Test
    public void incomingSmsRunsTheEnabledFeatureWhoseCommandMatches() {
        Phone.grantPermissions();
        Context app = Phone.app();
        // The location reply is built from this saved point, which is why the expected text ends
        // in 35.6762,139.6503.
        AppPreferences.saveLocation(app, new LatLng(35.6762, 139.6503));
        RingPhoneModel ring = new RingPhoneModel();
        ring.setCommand("find");
        ring.setEnabled(false);
        AppPreferences.saveRingPhoneMOdel(app, ring);
        LockPhoneModel lock = new LockPhoneModel();
        lock.setCommand("lock it");
        lock.setEnabled(true);
        // The lock command "lock it" is enabled, and it is used at the end to show that a partial
        // match is ignored.
        AppPreferences.saveLockPhoneModel(app, lock);
        GetPhoneLocationModel location = new GetPhoneLocationModel();
        location.setCommand("find");
        location.setEnabled(true);
        AppPreferences.saveGetPhoneLocationModel(app, location);
        // The shadow keeps the parameters of the last text sent, which is how the replies are
        // read.
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

        // The disabled ring shares its command with the enabled location: the location is sent, nothing rings.
        Phone.receiveSms("+15550001000", "find");
        assertEquals("Mobile location:\n https://maps.google.com/maps?daddr=35.6762,139.6503", sms.getLastSentTextMessageParams().getText());
        // The disabled ring feature started no service.
        assertNull(shadowOf(Phone.app()).getNextStartedService());
        // Enabled, the ring comes first and nothing is sent.
        ring.setEnabled(true);
        AppPreferences.saveRingPhoneMOdel(app, ring);
        // Clearing the last sent text means the null check below reflects only the next message.
        sms.clearLastSentTextMessageParams();
        Phone.receiveSms("+15550001000", "find");
        // The ring feature starts RingAlarmService, and taking it from the queue leaves the queue
        // empty for the check at the end.
        assertEquals(RingAlarmService.class.getName(), shadowOf(Phone.app()).getNextStartedService().getComponent().getClassName());
        assertNull(sms.getLastSentTextMessageParams());
        // A text that only begins a command does nothing.
        Phone.receiveSms("+15550001000", "lock");
        // The command is "lock it", so "lock" alone must neither send a reply nor start a service.
        assertNull(sms.getLastSentTextMessageParams());
        assertNull(shadowOf(Phone.app()).getNextStartedService());
    }

    @Test
    public void offlineTrackingWithAnEmptyNumberDoesNotStart() {
        Phone.grantPermissions();
        Phone.gpsFix(35.6762, 139.6503);
        // A GPS fix is set and permissions granted, so the empty number is the only reason left to
        // refuse.
        OfflinePhoneTrackingMe screen = Robolectric.buildActivity(OfflinePhoneTrackingMe.class).setup().get();
        screen.findViewById(R.id.trackingBtn).performClick();
        assertEquals("Invalid Phone Number", ((EditText) screen.findViewById(R.id.phoneEt1)).getError().toString());
        assertFalse(AppPreferences.isTrackMe(screen));
        // The refusal leaves the stored number as an empty string and the tracking flag off.
        assertEquals("", AppPreferences.getNumberToSendLocation(screen));
    }
}
