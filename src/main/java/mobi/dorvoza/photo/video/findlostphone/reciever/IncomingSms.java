/*
 * Handles incoming SMS as remote commands. onReceive stores the context and reads the sender and
 * text into fields. perFormAction then compares the text, ignoring case, with each enabled command
 * in order: ring, then lock, then location. Only the first match runs, so if two features share a
 * command text, the later one is never reached.
 */
package mobi.dorvoza.photo.video.findlostphone.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.services.RingAlarmService;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

public class IncomingSms extends BroadcastReceiver {

    /**
     * Filled in by getMsgAndPhoneNo and read by the action methods, so getMsgAndPhoneNo must run
     * first on each broadcast.
     */
    String incomingMsg, incomingPhoneNo;
    Context context;

    @Override
    public void onReceive(Context mcontext, Intent intent) {
        context = mcontext;
        getMsgAndPhoneNo(intent);
        perFormAction();
    }

    private void perFormAction() {
        // Each branch needs the model saved, enabled, and a command equal to the whole message
        // text. For example, with the ring command "ring", the message "Ring" matches but "ring
        // now" does not.
        if (AppPreferences.getRingPhoneModel(context) != null &&
                AppPreferences.getRingPhoneModel(context).getEnabled() &&
                AppPreferences.getRingPhoneModel(context).getCommand().equalsIgnoreCase(incomingMsg)) {
            performRingAction();
        } else if ((AppPreferences.getLockPhoneModel(context) != null &&
                AppPreferences.getLockPhoneModel(context).getEnabled()) &&
                AppPreferences.getLockPhoneModel(context).getCommand().equalsIgnoreCase(incomingMsg)) {
            getPhoneDetails();
        } else if (AppPreferences.getGetPhoneLocationModel(context) != null &&
                AppPreferences.getGetPhoneLocationModel(context).getEnabled() &&
                AppPreferences.getGetPhoneLocationModel(context).getCommand().equalsIgnoreCase(incomingMsg)) {
            performGetLocationAction();
        }
    }

    private void performRingAction() {

        context.startService(new Intent(context, RingAlarmService.class));

    }

    private void getPhoneDetails() {

        // A lock command match passes the sender's number to getStolenPhoneDetails.
        Utils.getStolenPhoneDetails(context, incomingPhoneNo);
    }

    private void performGetLocationAction() {

        // Replies with the location text to the number that sent the command.
        Utils.sendSMS(incomingPhoneNo, Utils.getLocationSMSDetails(context));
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
