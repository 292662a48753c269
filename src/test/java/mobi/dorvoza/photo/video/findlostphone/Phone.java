package mobi.dorvoza.photo.video.findlostphone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a phone's user and hardware do for the tests: allow the permissions, give a GPS fix, deliver an SMS and let the
 * main looper run what background work posts back.
 */
public class Phone {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() {
        // These are the same permissions Permissions requests.
        shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_PHONE_STATE", "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS",
                "android.permission.READ_SMS");
    }

    /** Turns the GPS on and gives it a fix at the point, as the phone moves there. */
    public static void gpsFix(double lat, double lng) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // Stamped with the clock, so a location request's minimum interval lets a later fix through.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Runs the main looper until the condition holds or ten seconds pass; background threads post to it. */
    public static boolean settle(Condition until) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (until != null && until.holds()) {
                return true;
            }
            // The real sleep lets background threads finish. With a null condition the loop runs
            // the full ten seconds and returns false.
            Thread.sleep(50);
        }
        return false;
    }

    public interface Condition {
        boolean holds();
    }

    /** Delivers an SMS as the radio does: an SMS_RECEIVED broadcast with a GSM SMS-DELIVER PDU. */
    public static void receiveSms(String from, String body) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // "pdus" and "format" are the extras the platform reads to rebuild the SMS messages.
        intent.putExtra("pdus", new Object[]{pdu(from, body)});
        intent.putExtra("format", "3gpp");
        app().sendBroadcast(intent);
        // Receivers run on the main looper, so idling delivers the SMS before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no SMSC
        out.write(0x04); // SMS-DELIVER
        String digits = from.replace("+", "");
        // The address length counts digits, not bytes.
        out.write(digits.length());
        // The type of address is international when the number starts with '+'.
        out.write(from.startsWith("+") ? 0x91 : 0x81);
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            // Digits are packed two per byte, low nibble first, with F padding an odd count, e.g.
            // "12345" gives 0x21 0x43 0xF5.
            out.write(Character.digit(padded.charAt(i + 1), 16) << 4 | Character.digit(padded.charAt(i), 16));
        }
        out.write(0x00); // protocol id
        out.write(0x00); // GSM 7-bit alphabet
        out.write(new byte[]{0x62, 0x21, 0x31, 0x21, 0x00, 0x00, 0x00}, 0, 7); // time stamp
        // The length counts septets, one per char. Only characters that share their code in ASCII
        // and the GSM alphabet, such as letters, digits and space, arrive unchanged.
        out.write(body.length());
        int bits = 0;
        int acc = 0;
        for (int i = 0; i < body.length(); i++) {
            // Septets are packed least-significant bit first, e.g. "hi" gives 0xE8 0x34.
            acc |= (body.charAt(i) & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        // The leftover bits of the last septet fill one more byte.
        if (bits > 0) {
            out.write(acc & 0xFF);
        }
        return out.toByteArray();
    }
}
