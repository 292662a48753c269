/*
 * Opens the lost-phone settings from the main screen, enters a command and a lock code, and turns
 * the switch on, which must request device admin with request code 15. The test makes
 * DeviceAdminReciever the active admin before answering that request, then saves with
 * onClick(null). An SMS matching the command except for case must then lock the device with the
 * code as its password and send a details reply to the sender.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.telephony.SmsManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.reciever.DeviceAdminReciever;
import mobi.dorvoza.photo.video.findlostphone.screens.GetStolenPhoneDetailsScreen;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lost-phone settings (command, lock code, device admin) → SMS with the command → locked with the code, details replied. */
@RunWith(RobolectricTestRunner.class)
public class LostPhoneBySmsTest {

    @Test
    public void lostPhoneCommandBySmsLocksWithTheCodeAndRepliesTheDetails() {
        Phone.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.getlostphone).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(GetStolenPhoneDetailsScreen.class.getName(), settings.getComponent().getClassName());

        GetStolenPhoneDetailsScreen screen = Robolectric.buildActivity(GetStolenPhoneDetailsScreen.class, settings).setup().get();
        ((EditText) screen.findViewById(R.id.commandEt)).setText("where is my phone");
        ((EditText) screen.findViewById(R.id.lockCodeEt)).setText("2468");
        ((SwitchCompat) screen.findViewById(R.id.enableSw)).setChecked(true);
        // Checking the switch is enough to start the add-device-admin request; no other click is
        // made.
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.intent.getAction());
        assertEquals(15, ask.requestCode);
        ComponentName admin = new ComponentName(Phone.app(), DeviceAdminReciever.class);
        DevicePolicyManager dpm = (DevicePolicyManager) Phone.app().getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin is made active in the shadow before the result is delivered, so it is already
        // active when the screen handles the answer.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null);
        screen.onClick(null);
        assertTrue(screen.isFinishing());

        KeyguardManager keyguard = (KeyguardManager) Phone.app().getSystemService(Context.KEYGUARD_SERVICE);
        // The device starts unlocked, so the later check shows that the SMS caused the lock.
        assertFalse(keyguard.isDeviceLocked());
        Phone.receiveSms("+15557654321", "Where Is My Phone");
        assertTrue(keyguard.isDeviceLocked());
        // The lock code typed on the screen must become the device password.
        assertEquals("2468", shadowOf(dpm).getLastSetPassword());
        ShadowSmsManager.TextSmsParams reply = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15557654321", reply.getDestinationAddress());
        // Only the start of the reply is fixed, since the model and later fields depend on the
        // device; the reply text is also the failure message.
        assertTrue(reply.getText(), reply.getText().startsWith("Phone details:\nModel: "));
    }
}
