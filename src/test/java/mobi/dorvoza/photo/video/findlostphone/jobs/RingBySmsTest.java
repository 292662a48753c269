/*
 * Follows the ring-by-SMS feature from its settings to the stop screen. RingPhoneScreen saves a
 * command and the enabled switch, after which an incoming SMS with that text starts
 * RingAlarmService. The test runs that service itself, with ShadowMediaPlayer hooks that give the
 * sound a length and capture each player the service creates. A second start command must release
 * the first player and play a new one. The StopAlarmScreen the service opens then stops the
 * service and closes.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.RingPhoneScreen;
import mobi.dorvoza.photo.video.findlostphone.screens.StopAlarmScreen;
import mobi.dorvoza.photo.video.findlostphone.services.RingAlarmService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ring settings → SMS with the command → the alarm plays → the stop screen stops it. */
@RunWith(RobolectricTestRunner.class)
public class RingBySmsTest {

    @Test
    public void ringCommandBySmsPlaysTheAlarmUntilStopped() {
        Phone.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ringSilentPhone).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(RingPhoneScreen.class.getName(), settings.getComponent().getClassName());

        RingPhoneScreen screen = Robolectric.buildActivity(RingPhoneScreen.class, settings).setup().get();
        ((EditText) screen.findViewById(R.id.commandEt)).setText("ring now");
        ((SwitchCompat) screen.findViewById(R.id.enableSw)).setChecked(true);
        // Calls the screen's click handler directly with a null view; the screen then saves the
        // settings and finishes.
        screen.onClick(null);
        assertTrue(screen.isFinishing());

        // Clears the services started so far, so the next one read is the one the SMS starts.
        shadowOf(Phone.app()).clearStartedServices();
        // Sent in upper case while the command was typed in lower case, so the match ignores case.
        Phone.receiveSms("+15551234567", "RING NOW");
        Intent ring = shadowOf(Phone.app()).getNextStartedService();
        assertEquals(RingAlarmService.class.getName(), ring.getComponent().getClassName());

        final MediaPlayer[] player = new MediaPlayer[1];
        // Without media info the shadow player cannot be prepared; this gives every source a
        // length of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        // Each new player overwrites player[0], so it always holds the latest one the service
        // created.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer created, ShadowMediaPlayer shadow) {
                player[0] = created;
            }
        });
        ServiceController<RingAlarmService> ringing = Robolectric.buildService(RingAlarmService.class, ring).create().startCommand(0, 1);
        RingAlarmService service = ringing.get();
        assertTrue(player[0].isPlaying());
        // A second ring SMS while it plays: one alarm plays, the first is released.
        MediaPlayer first = player[0];
        // A second start, as a second ring SMS would cause.
        ringing.startCommand(0, 2);
        // END is the state after release, so the first player has been let go rather than left
        // playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(player[0].isPlaying());
        Intent stopScreen = shadowOf(service).getNextStartedActivity();
        assertEquals(StopAlarmScreen.class.getName(), stopScreen.getComponent().getClassName());

        StopAlarmScreen stop = Robolectric.buildActivity(StopAlarmScreen.class, stopScreen).setup().get();
        stop.findViewById(R.id.stopBtn).performClick();
        // The stop button stops RingAlarmService, which shows up as the next stopped service on
        // the application.
        assertEquals(RingAlarmService.class.getName(), shadowOf(Phone.app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(stop.isFinishing());
    }
}
