/*
 * Saves shared locations that arrive by SMS. onReceive opens a DatabaseHandler and reads the
 * message's sender and text. When the text contains a Google Maps directions link, it extracts the
 * two coordinates and inserts one row keyed by the sender's number. Messages without the link, or
 * with the link but no numbers after it, store nothing.
 */
package mobi.dorvoza.photo.video.findlostphone.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.dorvoza.photo.video.findlostphone.databases.DatabaseHandler;
import mobi.dorvoza.photo.video.findlostphone.models.LocationDataModel;

public class SmsListener extends BroadcastReceiver {

    Context context;
    /**
     * A new handler is created on every broadcast; addNewLocationData closes its connection after
     * each insert.
     */
    DatabaseHandler database;
    String incomingMsg, incomingPhoneNo;

    @Override
    public void onReceive(Context mcontext, Intent intent) {
        context = mcontext;
        database = new DatabaseHandler(context);
        getMsgAndPhoneNo(intent);
        perFormAction();
    }

    private void perFormAction() {

        // The contains check only filters out unrelated messages; the pattern below decides
        // whether any coordinates can actually be read.
        if (incomingMsg != null && incomingMsg.contains("https://maps.google.com/maps?daddr=")) {
            saveLocationToDatabase();
        }
    }

    private void saveLocationToDatabase() {

        LocationDataModel location = new LocationDataModel();
        // The sender's number is the column that getAllLocations groups and filters by.
        location.setNumber(incomingPhoneNo);

        // Reads the two numbers after the link, whatever words are around it; without them nothing is stored.
        Matcher cordinates = Pattern.compile("https://maps\\.google\\.com/maps\\?daddr=(-?[0-9.]+),(-?[0-9.]+)").matcher(incomingMsg);
        if (!cordinates.find()) {
            return;
        }

        // Coordinates are kept as the matched text. For example, "...daddr=51.5,-0.12" stores
        // latitude "51.5" and longitude "-0.12".
        location.setLatitude(cordinates.group(1));
        location.setLongitude(cordinates.group(2));

        database.addNewLocationData(location);
    }

    // Only the first PDU of the message is read
    private void getMsgAndPhoneNo(Intent intent) {
        final Bundle bundle = intent.getExtras();
        final Object[] pdusObj = (Object[]) bundle.get("pdus");
        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[0]);
        incomingPhoneNo = currentMessage.getDisplayOriginatingAddress();
        incomingMsg = currentMessage.getDisplayMessageBody();
    }
}
