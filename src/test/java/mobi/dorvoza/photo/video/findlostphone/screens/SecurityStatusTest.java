/*
 * Checks that MainActivity's state progress bar counts the enabled features: ring, lock and
 * location. Zero enabled features gives ONE, and each extra feature moves it one step, up to FOUR.
 * The features are changed in AppPreferences between pause and resume of the same activity, so the
 * state is recomputed on each resume.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.content.Context;

import com.kofigyan.stateprogressbar.StateProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.models.GetPhoneLocationModel;
import mobi.dorvoza.photo.video.findlostphone.models.LockPhoneModel;
import mobi.dorvoza.photo.video.findlostphone.models.RingPhoneModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;

import static org.junit.Assert.assertEquals;

/** The main screen's security status: 0, 1, 2 or 3 enabled features (ring, lost phone, location) → ONE..FOUR. */
@RunWith(RobolectricTestRunner.class)
public class SecurityStatusTest {

    @Test
    public void enabledFeaturesSetTheState() {
        Context app = Phone.app();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Nothing is enabled in a fresh run, so the bar starts at ONE.
        assertEquals(StateProgressBar.StateNumber.ONE, controller.get().stateProgressBar.getCurrentStateNumber());

        GetPhoneLocationModel location = new GetPhoneLocationModel();
        location.setEnabled(false);
        AppPreferences.saveGetPhoneLocationModel(app, location);
        LockPhoneModel lock = new LockPhoneModel();
        lock.setEnabled(true);
        AppPreferences.saveLockPhoneModel(app, lock);
        // Only lock is on (location is saved but disabled), so one feature gives TWO.
        assertEquals(StateProgressBar.StateNumber.TWO, resumed(controller));

        location.setEnabled(true);
        AppPreferences.saveGetPhoneLocationModel(app, location);
        assertEquals(StateProgressBar.StateNumber.THREE, resumed(controller));

        RingPhoneModel ring = new RingPhoneModel();
        ring.setEnabled(true);
        AppPreferences.saveRingPhoneMOdel(app, ring);
        assertEquals(StateProgressBar.StateNumber.FOUR, resumed(controller));

        lock.setEnabled(false);
        AppPreferences.saveLockPhoneModel(app, lock);
        // Turning lock off leaves ring and location on, two features, so the bar drops back to
        // THREE.
        assertEquals(StateProgressBar.StateNumber.THREE, resumed(controller));
    }

    private static StateProgressBar.StateNumber resumed(ActivityController<MainActivity> controller) {
        // Pausing and resuming makes the activity read the saved models again before the state is
        // read.
        return controller.pause().resume().get().stateProgressBar.getCurrentStateNumber();
    }
}
