/*
 * Schedules and clears a daily alarm that wakes AlertReciever with the chosen place type as the
 * "PlaceType" extra. setPlaceNotification works out the next occurrence of the given hour and
 * minute and registers a repeating alarm from it; turnOffNotification rebuilds the same
 * PendingIntent with the cancel flag.
 */
package mobi.dorvoza.photo.video.findlostphone.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

import mobi.dorvoza.photo.video.findlostphone.reciever.AlertReciever;

public class NotificationAlarmSetter {

    public static PendingIntent pendingIntent;

    public static void setPlaceNotification(Context mContext, int mHour, int mMinute,String PlaceType) {

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, AlertReciever.class);
        intent.putExtra("PlaceType" , PlaceType);
        // Request code 0 and the same receiver yield the same PendingIntent each call, so
        // FLAG_UPDATE_CURRENT swaps in the new PlaceType and a new call replaces the earlier alarm
        // rather than adding one.
        pendingIntent = PendingIntent.getBroadcast(mContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar mcurrentTime = Calendar.getInstance();
        Calendar targetTime = Calendar.getInstance();

        targetTime.set(Calendar.HOUR_OF_DAY, mHour);
        targetTime.set(Calendar.MINUTE, mMinute);
        targetTime.set(Calendar.SECOND, 0);

        // If the chosen time has already passed today, start tomorrow
        if (mcurrentTime.after(targetTime)) {
            Log.d("Hey", "Added a day");
            targetTime.add(Calendar.DATE, 1);
        }

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, targetTime.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);

        Log.d("Alarm", "Alarms set for everyday.");
    }

    public static void turnOffNotification(Context mContext) {
        Intent intent = new Intent(mContext, AlertReciever.class);
        // Uses the same receiver and request code as setPlaceNotification, so FLAG_CANCEL_CURRENT
        // cancels that existing PendingIntent before making a new one, which is not kept.
        PendingIntent.getBroadcast(mContext, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
