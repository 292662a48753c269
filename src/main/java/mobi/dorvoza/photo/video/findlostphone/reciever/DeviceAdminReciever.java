package mobi.dorvoza.photo.video.findlostphone.reciever;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;

/**
 * Device admin of the app (policies in res/xml/device_admin.xml), needed to set the lock code and
 * lock the phone.
 */
public class DeviceAdminReciever extends DeviceAdminReceiver {

    @Override
    public void onEnabled(Context context, Intent intent) {
        // The stored flag follows the system's enable and disable callbacks, so the app can read
        // admin access from preferences.
        AppPreferences.saveAdminAccess(context, true);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        AppPreferences.saveAdminAccess(context, false);
    }
}
