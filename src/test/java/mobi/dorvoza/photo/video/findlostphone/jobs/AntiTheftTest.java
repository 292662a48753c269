/*
 * Drives the anti-theft flow end to end. MainActivity opens AntitheftScreen, which is filled with
 * two numbers, a message and a code, switched on, granted device admin and saved. Then the SIM
 * serial changes and a boot broadcast is sent. The device must end up locked with the saved code
 * as its password, and each of the two numbers must get one SMS with the message and the new
 * serial. SmsLog is installed through @Config for the whole class, so every sendTextMessage call
 * is recorded.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.reciever.DeviceAdminReciever;
import mobi.dorvoza.photo.video.findlostphone.screens.AntitheftScreen;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Anti-theft settings saved with the SIM → boot with another SIM → locked and both numbers texted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AntiTheftTest.SmsLog.class)
public class AntiTheftTest {

    /**
     * Robolectric keeps only the last SMS; this keeps them all, as "number: text". Static, because SmsManager's default
     * instance may already carry Robolectric's own shadow when this test runs.
     */
    @Implements(SmsManager.class)
    public static class SmsLog {
        /**
         * Static and shared across tests, so the test clears it before use.
         */
        public static final List<String> SENT = new ArrayList<String>();

        @Implementation
        protected static void sendTextMessage(String to, String sc, String text, PendingIntent sent, PendingIntent delivered) {
            // Only the number and text are kept; the service-center and pending-intent arguments
            // are dropped.
            SENT.add(to + ": " + text);
        }
    }

    @Test
    public void bootWithAnotherSimLocksAndTextsBothNumbers() {
        SmsLog.SENT.clear();
        // Permissions are granted before MainActivity starts, as the flow needs them.
        Phone.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.antiTheftSecurity).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(AntitheftScreen.class.getName(), settings.getComponent().getClassName());

        AntitheftScreen screen = Robolectric.buildActivity(AntitheftScreen.class, settings).setup().get();
        // This serial is the one current when the settings are saved; the boot later sees a
        // different one.
        shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("8901000000000000001");
        ((EditText) screen.findViewById(R.id.phoneEt1)).setText("+15550000001");
        ((EditText) screen.findViewById(R.id.phoneEt2)).setText("+15550000002");
        ((EditText) screen.findViewById(R.id.notificationMsgEt)).setText("This phone is stolen");
        ((EditText) screen.findViewById(R.id.securityCodeEt)).setText("1357");
        ((SwitchCompat) screen.findViewById(R.id.enableSw)).setChecked(true);
        // Turning the switch on asks for device admin with request code 15.
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(15, ask.requestCode);
        DevicePolicyManager dpm = (DevicePolicyManager) Phone.app().getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin receiver is made active before the OK result is delivered to the screen.
        shadowOf(dpm).setActiveAdmin(new ComponentName(Phone.app(), DeviceAdminReciever.class));
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null);
        // Saving raises an AlertDialog; its negative button is pressed, and the screen must be
        // finishing once the main looper runs.
        screen.onClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        KeyguardManager keyguard = (KeyguardManager) Phone.app().getSystemService(Context.KEYGUARD_SERVICE);
        // Not locked before the boot, so the lock below comes from the boot handling.
        assertFalse(keyguard.isDeviceLocked());
        shadowOf((TelephonyManager) Phone.app().getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("8901000000000000099");
        // A boot broadcast with the new serial triggers the SIM check.
        Phone.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(keyguard.isDeviceLocked());
        assertEquals("1357", shadowOf(dpm).getLastSetPassword());
        // Each text starts with the saved message, then a line naming the new serial, then "Phone:
        // "; only this prefix is compared.
        String text = "This phone is stolen\nSIM changed, new SIM: 8901000000000000099\nPhone: ";
        assertEquals(2, SmsLog.SENT.size());
        // The whole SENT list is the failure message, so a mismatch shows every recorded text.
        assertTrue(SmsLog.SENT.toString(), SmsLog.SENT.get(0).startsWith("+15550000001: " + text));
        assertTrue(SmsLog.SENT.toString(), SmsLog.SENT.get(1).startsWith("+15550000002: " + text));
    }
}
