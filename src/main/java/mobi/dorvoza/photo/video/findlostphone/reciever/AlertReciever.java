/*
 * Turns a scheduled alert broadcast into a reminder notification for a saved place. onReceive
 * reads the place type from the intent extras, checks that the matching place is saved, and calls
 * createNotification with a title and texts for that type. createNotification reads the place type
 * from the field that onReceive sets, so it must run after it. It saves that place's coordinates
 * as the destination and then posts a notification that opens TrackingScreenNearby.
 */
package mobi.dorvoza.photo.video.findlostphone.reciever;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.SpecialPlaceModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.TrackingScreenNearby;

public class AlertReciever extends BroadcastReceiver {

    /**
     * Shared by onReceive and createNotification; it is set again on each broadcast before
     * createNotification reads it.
     */
    String placeType = "";

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // Expects an extra named "PlaceType" holding "WORK", "HOME" or "GYM"; any other value
        // matches no case, and nothing is shown.
        placeType = bundle.getString("PlaceType");

        assert placeType != null;
        switch (placeType) {
            case "WORK":
                // No reminder appears for a place that was never saved. This check also covers
                // createNotification, which reads the same place again without checking for null.
                if (AppPreferences.getOfficePlace(context) != null) {
                    {
                        createNotification(context,
                                context.getResources().getString(R.string.app_name),
                                context.getString(R.string.timetogoto_work),
                                context.getString(R.string.worktime));
                    }
                }
                break;

            case "HOME":
                if (AppPreferences.getHomePlace(context) != null) {
                    {
                        // Home reminders pass an empty ticker text, unlike work and gym reminders.
                        createNotification(context,
                                context.getResources().getString(R.string.app_name),
                                context.getString(R.string.timetogoto_home),
                                "");
                    }
                }
                break;

            case "GYM":
                if (AppPreferences.getGymPlace(context) != null) {
                    {
                        createNotification(context,
                                context.getResources().getString(R.string.app_name),
                                context.getString(R.string.timefor_workout),
                                context.getString(R.string.workout_time));
                    }
                }
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void createNotification(Context context, String msg, String msgText, String msgAlert) {


        // Repeats the switch from onReceive, so the saved destination is the place the
        // notification is about. It is stored before posting, so it is already there by the time
        // the notification can be tapped.
        switch (placeType) {
            case "WORK":
                SpecialPlaceModel specialPlaceModel = AppPreferences.getOfficePlace(context);
                // Builds a LatLng from the saved place's latitude and longitude and stores it as
                // the destination.
                AppPreferences.saveDestinationLocation(context,
                        new LatLng(specialPlaceModel.getLatitude(), specialPlaceModel.getLongitude())
                );
                break;
            case "HOME":
                SpecialPlaceModel specialPlaceModel1 = AppPreferences.getHomePlace(context);
                AppPreferences.saveDestinationLocation(context,
                        new LatLng(specialPlaceModel1.getLatitude(), specialPlaceModel1.getLongitude())
                );
                break;

            case "GYM":
                SpecialPlaceModel specialPlaceModel2 = AppPreferences.getGymPlace(context);
                AppPreferences.saveDestinationLocation(context,
                        new LatLng(specialPlaceModel2.getLatitude(), specialPlaceModel2.getLongitude())
                );
                break;
        }

        // prepare intent which is triggered if the
        // notification is selected
        Notification.Builder mBuilder =
                new Notification.Builder(context)
                        .setContentTitle(msg)
                        .setContentText(msgText)
                        .setTicker(msgAlert)
                        .setSmallIcon(R.mipmap.ic_launcher);
        Intent notificationIntent = new Intent(context, TrackingScreenNearby.class);
        // The intent is the same for every place type; the destination saved above is what tells
        // the places apart.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        mBuilder.setContentIntent(intent);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        // Auto cancel removes the notification once it is tapped.
        mBuilder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the fixed id 1, so a new reminder replaces one that is still showing, and only one
        // is visible at a time.
        notificationManager.notify(1, mBuilder.build());
    }
}
