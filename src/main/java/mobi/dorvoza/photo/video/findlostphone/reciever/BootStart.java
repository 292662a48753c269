/*
 * At boot, checks whether anti-theft is on and whether the current SIM id differs from the stored
 * one. If both hold, it locks the phone with the stored command and texts theft details to both
 * saved numbers.
 */
package mobi.dorvoza.photo.video.findlostphone.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

public class BootStart extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The comparison ignores case; a matching SIM, or the feature being off, leaves the phone
        // alone.
        if (AppPreferences.getAntitheftModel(context).getEnabled()) {
            if (!AppPreferences.getAntitheftModel(context).getSimIMEI().equalsIgnoreCase(Utils.getSimId(context))) {
                antiTheftAction(context);
            }
        }
    }

    private void antiTheftAction(Context context) {
        Utils.lockPhone(context, AppPreferences.getAntitheftModel(context).getCommand());
        Utils.sendSMS(AppPreferences.getAntitheftModel(context).getPhone1(), Utils.getTheftNotificationSMSdetails(context));
        Utils.sendSMS(AppPreferences.getAntitheftModel(context).getPhone2(), Utils.getTheftNotificationSMSdetails(context));
    }
}
