package mobi.dorvoza.photo.video.findlostphone.utils;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.models.AntiTheftModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.reciever.DeviceAdminReciever;
import mobi.dorvoza.photo.video.findlostphone.screens.TrackingScreenNearby;

/**
 * Distances, SMS texts and sending, SIM id, device lock, input checks and small view helpers.
 */
public class Utils {

    /**
     * Characters in each part of a long SMS (GSM 7-bit text with the concatenation header).
     */
    private static final int SMS_PART = 153;

    /**
     * Distance in metres between the two points.
     */
    public static float calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        // The distance is measured on the WGS84 ellipsoid; results[0] holds the distance.
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    /**
     * Draws a view that is not attached to a window, e.g. a marker layout, into a bitmap: the
     * screens' own copy.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        return TrackingScreenNearby.createDrawableFromView(context, view);
    }

    public static float dpToPx(Context context, float dp) {
        // The result is not rounded, e.g. 8 dp at density 2.0 gives 16.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The location reply; SmsListener on the asking phone parses exactly this text.
     */
    public static String getLocationSMSDetails(Context context) {
        return "Mobile location:\n https://maps.google.com/maps?daddr="
                + AppPreferences.getLatitude(context) + "," + AppPreferences.getLongitude(context);
    }

    /**
     * A map link that SmsListener does not take for a location reply.
     */
    private static String getLocationLink(Context context) {
        // This uses the "?q=" form on purpose, so the text differs from the "daddr=" reply.
        return "https://maps.google.com/?q=" + AppPreferences.getLatitude(context) + "," + AppPreferences.getLongitude(context);
    }

    /**
     * The SIM serial, or "noSim" when there is no SIM or it may not be read.
     */
    public static String getSimId(Context context) {
        try {
            // Without READ_PHONE_STATE, or where the system refuses serials to the app, this
            // throws SecurityException.
            String serial = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            return TextUtils.isEmpty(serial) ? "noSim" : serial;
        } catch (SecurityException e) {
            return "noSim";
        }
    }

    /**
     * Locks the phone with the saved lock code and replies to the number with the phone's details.
     */
    public static void getStolenPhoneDetails(Context context, String number) {
        // The phone locks before the reply is sent. Without device admin lockPhone does nothing,
        // but the SMS is still sent.
        lockPhone(context, AppPreferences.getLockPhoneModel(context).getLockCode());
        sendSMS(number, "Phone details:\nModel: " + Build.MODEL + "\nManufacturer: " + Build.MANUFACTURER
                + "\nSIM: " + getSimId(context) + "\nLocation: " + getLocationLink(context));
    }

    /**
     * Sent to the anti-theft numbers when the phone starts with another SIM.
     */
    public static String getTheftNotificationSMSdetails(Context context) {
        AntiTheftModel antiTheftModel = AppPreferences.getAntitheftModel(context);
        return antiTheftModel.getCustomMsg() + "\nSIM changed, new SIM: " + getSimId(context)
                + "\nPhone: " + Build.MANUFACTURER + " " + Build.MODEL + "\nLocation: " + getLocationLink(context);
    }

    /**
     * False, with an error on each empty field, when any field is empty.
     */
    public static boolean hasText(Activity activity, EditText... editTexts) {
        boolean hasText = true;
        for (EditText editText : editTexts) {
            // A field of only spaces counts as empty. The loop checks every field, so each empty
            // one shows its error.
            if (editText.getText().toString().trim().length() == 0) {
                editText.setError("Required");
                hasText = false;
            }
        }
        return hasText;
    }

    /**
     * A lock code is a PIN of at least 4 digits, the shortest the phone's lock screen takes.
     */
    public static boolean isLockCode(Activity activity, EditText editText) {
        // matches tests the whole text. Java's \d is ASCII digits only, so "12a4" fails and "0000"
        // passes.
        if (!editText.getText().toString().matches("\\d{4,}")) {
            editText.setError("Enter at least 4 digits");
            return false;
        }
        return true;
    }

    /**
     * Keeps the keyboard closed when the screen opens.
     */
    public static void hideKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static boolean isConnected(Context context) {
        // getActiveNetworkInfo is null when there is no network.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sets the code as the screen lock and locks now; needs this app to be device admin.
     */
    public static void lockPhone(Context context, String code) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Without active admin nothing happens and no error is reported.
        if (dpm.isAdminActive(new ComponentName(context, DeviceAdminReciever.class))) {
            try {
                // Flags 0: no extra reset options.
                dpm.resetPassword(code, 0);
            } catch (SecurityException e) {
                // Newer systems let only a device owner change the password; the phone still locks.
            }
            dpm.lockNow();
        }
    }

    /**
     * Asks the user to make this app device admin when it is not yet; the answer comes back to the
     * activity's onActivityResult with the request code.
     */
    public static void requestAdminAccess(Activity activity, int requestCode) {
        ComponentName admin = new ComponentName(activity, DeviceAdminReciever.class);
        if (!((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(admin)) {
            activity.startActivityForResult(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                    .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin), requestCode);
        }
    }

    /**
     * Gives up device admin, so the app can be uninstalled.
     */
    public static void removeAdminAccess(Context context) {
        ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .removeActiveAdmin(new ComponentName(context, DeviceAdminReciever.class));
    }

    /**
     * Sends the text, in parts when it is longer than one SMS.
     */
    public static void sendSMS(String number, String text) {
        SmsManager smsManager = SmsManager.getDefault();
        // The 160 and 153 limits count Java chars and hold for GSM 7-bit text.
        if (text.length() <= 160) {
            // Null intents mean there are no sent or delivery callbacks.
            smsManager.sendTextMessage(number, null, text, null, null);
        } else {
            ArrayList<String> parts = new ArrayList<String>();
            // Example: 400 chars are split into parts of 153, 153 and 94.
            for (int i = 0; i < text.length(); i += SMS_PART) {
                parts.add(text.substring(i, Math.min(text.length(), i + SMS_PART)));
            }
            smsManager.sendMultipartTextMessage(number, null, parts, null, null);
        }
    }

    public static void sendSMSForInvitation(Activity activity, String number, String text) {
        sendSMS(number, text);
        Toast.makeText(activity, "Invitation sent to " + number, Toast.LENGTH_SHORT).show();
    }
}
