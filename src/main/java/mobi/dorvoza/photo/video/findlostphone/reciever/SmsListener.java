package mobi.dorvoza.photo.video.findlostphone.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import mobi.dorvoza.photo.video.findlostphone.databases.DatabaseHandler;
import mobi.dorvoza.photo.video.findlostphone.models.LocationDataModel;

public class SmsListener extends BroadcastReceiver {

    Context context;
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

        if (incomingMsg != null && incomingMsg.contains("https://maps.google.com/maps?daddr=")) {
            saveLocationToDatabase();
        }
    }

    private void saveLocationToDatabase() {

        LocationDataModel location = new LocationDataModel();
        location.setNumber(incomingPhoneNo);

        String[] cordinates = incomingMsg.replace("Mobile location:\n https://maps.google.com/maps?daddr=","")
                .split(",");

        location.setLatitude(cordinates[0]);
        location.setLongitude(cordinates[1]);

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
