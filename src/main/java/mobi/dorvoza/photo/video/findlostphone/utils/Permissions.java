/*
 * Checks and requests the six runtime permissions the app uses: fine and coarse location, phone
 * state, and sending, receiving and reading SMS. getMultiplePermissions asks only for those not
 * yet granted, while the two has-checks each look at a subset.
 */
package mobi.dorvoza.photo.video.findlostphone.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permissions for location, phone state and SMS.
 */
public class Permissions {

    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS};

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the ones not granted yet; the answer comes to the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void getMultiplePermissions(Activity activity, int requestCode) {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            // Example: if only the two location permissions are granted, the request lists the
            // other four.
            if (!granted(activity, permission)) {
                missing.add(permission);
            }
        }
        // When everything is already granted, no request is made, so onRequestPermissionsResult is
        // not called for this requestCode.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    public static boolean hasLocationPermissions(Context context) {
        // Only fine location is checked; coarse location is not.
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasSMSPermission(Context context) {
        // Both send and receive must be granted. READ_SMS is not checked.
        return granted(context, Manifest.permission.SEND_SMS) && granted(context, Manifest.permission.RECEIVE_SMS);
    }
}
