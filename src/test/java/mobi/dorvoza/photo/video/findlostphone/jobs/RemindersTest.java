/*
 * Checks daily place reminders on PlaceNotifications, with home and gym places saved up front.
 * Setting the home time schedules a daily alarm, and turning on the gym switch leaves only the gym
 * alarm, found through alarms() keyed by the PlaceType extra. Firing that alarm lets AlertReciever
 * post notification 1, whose content intent opens TrackingScreenNearby with the gym as
 * destination. A reopened screen shows the switch states and turning the gym off leaves no live
 * alarm. Last, a time picker reshown after a save and restore still sets the home time.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import mobi.dorvoza.photo.video.findlostphone.Phone;
import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.reciever.AlertReciever;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.PlaceNotifications;
import mobi.dorvoza.photo.video.findlostphone.screens.TrackingScreenNearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A time for home, then the gym switch → one daily reminder alarm, replaced by the latest → it fires
 * AlertReciever, whose notification opens navigation to the gym → reopened, the switches show their status, and
 * turning the gym off cancels the reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    @Test
    public void reminders() {
        Context app = Phone.app();
        AppPreferences.saveHomePlace(app, MainScreenTest.place(52.37, 4.89));
        AppPreferences.saveGymPlace(app, MainScreenTest.place(52.36, 4.88));
        // The gym time of 8:00 is set before the screen opens, so switching the gym on schedules
        // at that time with no picker.
        AppPreferences.setGymHour(app, 8);
        AppPreferences.setGymMin(app, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.alertsBtn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaceNotifications.class.getName(), open.getComponent().getClassName());

        PlaceNotifications screen = Robolectric.buildActivity(PlaceNotifications.class, open).setup().get();
        // With both places saved, both rows are visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.homeLay).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.GymLay).getVisibility());
        screen.findViewById(R.id.timeTvHome).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:30 is checked below through assertDaily on the HOME alarm.
        picker.updateTime(21, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertDaily(alarms().get("HOME"), 21, 30);
        screen.findViewById(R.id.reminderSwitchBtnGym).performClick();
        Map<String, ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        // Only one live reminder: the gym alarm has replaced the home one.
        assertEquals(1, alarms.size());
        assertDaily(alarms.get("GYM"), 8, 0);

        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarms.get("GYM"));
        // Runs work the fired broadcast posted to the main looper, so the notification exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(app.getString(R.string.timefor_workout), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(TrackingScreenNearby.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Firing the reminder also set the destination to the gym's coordinates, 52.36, 4.88.
        assertEquals(52.36, AppPreferences.getDestLatitude(app), 1e-9);
        assertEquals(4.88, AppPreferences.getDestLongitude(app), 1e-9);

        PlaceNotifications again = Robolectric.buildActivity(PlaceNotifications.class, open).setup().get();
        // The home reminder was replaced, so its switch reads off while the gym's reads on.
        assertFalse(((SwitchCompat) again.findViewById(R.id.reminderSwitchBtnHome)).isChecked());
        SwitchCompat gym = (SwitchCompat) again.findViewById(R.id.reminderSwitchBtnGym);
        assertTrue(gym.isChecked());
        gym.performClick();
        // Clicking the checked gym switch turns it off and cancels its alarm; alarms() skips
        // cancelled ones, so the map is empty.
        assertTrue(alarms().isEmpty());

        // A time picker open while the screen restarts, as on a rotation, still sets the home time. Robolectric keeps
        // no managed dialogs, so the test shows the home picker by its id (999) as the system's restore does.
        ActivityController<PlaceNotifications> turned = Robolectric.buildActivity(PlaceNotifications.class, open).setup();
        turned.get().findViewById(R.id.timeTvHome).performClick();
        Bundle state = new Bundle();
        // State is saved while the home picker is showing, then the activity is taken down as a
        // restart would do.
        turned.saveInstanceState(state).pause().stop().destroy();
        Robolectric.buildActivity(PlaceNotifications.class, open).setup(state).get().showDialog(999);
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 6:45 lands on the HOME alarm, so the restored picker still sets the home time.
        assertDaily(alarms().get("HOME"), 6, 45);
    }

    /** The live reminder alarms, by the place they are for. */
    private static Map<String, ShadowAlarmManager.ScheduledAlarm> alarms() {
        Map<String, ShadowAlarmManager.ScheduledAlarm> alarms = new HashMap<String, ShadowAlarmManager.ScheduledAlarm>();
        AlarmManager manager = (AlarmManager) Phone.app().getSystemService(Context.ALARM_SERVICE);
        // Every scheduled alarm is checked: cancelled ones and those not aimed at AlertReciever
        // are dropped, and a later alarm with the same PlaceType overwrites an earlier one in the
        // map.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (!shadowOf(alarm.operation).isCanceled() && intent.getComponent().getClassName().equals(AlertReciever.class.getName())) {
                alarms.put(intent.getStringExtra("PlaceType"), alarm);
            }
        }
        return alarms;
    }

    /**
     * Checks the alarm is a wall-clock wake-up that repeats daily at the given hour and minute;
     * the date is not checked, so today or tomorrow at that time both pass.
     */
    private static void assertDaily(ShadowAlarmManager.ScheduledAlarm alarm, int hour, int minute) {
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        // triggerAtTime is in epoch milliseconds; the Calendar turns it into local hour and
        // minute, e.g. 21 and 30 for the first home time above.
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
    }
}
