/*
 * Schedules place reminders through NotificationAlarmSetter and reads the trigger time from the
 * next alarm in the AlarmManager shadow. A time two minutes in the past must fire tomorrow, and a
 * time two minutes ahead must fire today. Times are compared to the whole minute, so seconds in
 * the trigger time do not matter.
 */
package mobi.dorvoza.photo.video.findlostphone.utils;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import mobi.dorvoza.photo.video.findlostphone.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A reminder time already past today first fires tomorrow; a later time fires today. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {

    @Test
    public void nextDayRule() {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -2);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 2);

        NotificationAlarmSetter.setPlaceNotification(Phone.app(), past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE), "HOME");
        // The expected trigger is the same hour and minute on the next day.
        past.add(Calendar.DATE, 1);
        // If this runs at 00:01, "past" is 23:59 on the day before. 23:59 today is still ahead,
        // and past plus one day is also 23:59 today, so the check still holds.
        assertEquals(minute(past.getTimeInMillis()), minute(nextAlarm()));

        NotificationAlarmSetter.setPlaceNotification(Phone.app(), later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE), "GYM");
        assertEquals(minute(later.getTimeInMillis()), minute(nextAlarm()));
    }

    private static long nextAlarm() {
        return shadowOf((AlarmManager) Phone.app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
    }

    /**
     * Integer division by 60000 drops seconds and milliseconds. For example, 125000 ms and 179999
     * ms both give minute 2.
     */
    private static long minute(long millis) {
        return millis / 60000;
    }
}
