/*
 * Runs as a started, unbound service that asks the fused location provider for high-accuracy
 * fixes, saves each one to AppPreferences and posts "location-updated" on the default EventBus. A
 * static Handler loop, begun by startSendingSMS and re-armed by each pass, reads the saved
 * coordinates every configured number of seconds. Depending on the track-me and live-track-me
 * preferences, it sends them by SMS, writes them to Firebase, or both. The static fields, above
 * all mContext and mDatabaseRef, are set in init during onCreate, so the static methods do nothing
 * or fail until the service has been created. Ongoing notifications mark each kind of sharing, and
 * an error notification reports a missing fix.
 */
package mobi.dorvoza.photo.video.findlostphone.services;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.LiveLocationData;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.LiveLocationSharing;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.OfflinePhoneTrackingMe;
import mobi.dorvoza.photo.video.findlostphone.utils.Constants;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocationService extends Service {
    /**
     * Application context set in init; static methods use it for preferences, notifications and
     * the SMS and network helpers, and startSendingSMS skips all work while it is null.
     */
    public static Context mContext;
    public static final Handler hand = new Handler();
    public static final Handler hand2 = new Handler();

    public static Runnable run;
    public static Runnable run2;
    public static FirebaseDatabase database;
    public static DatabaseReference mDatabaseRef;
    /**
     * Holds a delay in milliseconds once startSendingSMS runs: the saved seconds times 1000, so 60
     * seconds gives 60000.
     */
    public static int interval = 30;
    public static int interval2 = 30;
    public static boolean sendSMS = true;
    /**
     * Milliseconds: updates are asked for about every 20 s and accepted no faster than every 10 s.
     */
    private static int UPDATE_INTERVAL = 20000;
    private static int FATEST_INTERVAL = 10000;
    /**
     * Serves twice: as the smallest move, in meters, for fused updates, and as the distance
     * isRequiredLocationUpdate must reach before a live write.
     */
    private static int DISPLACEMENT = 20;
    private EventBus mEventBus = EventBus.getDefault();
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    private LocationManager mLocationManager;
    private LocationUpdatesListener mLocationUpdatesListener;
    /**
     * Updates can only be requested on a connected client, so they start from onConnected; a
     * suspended connection is reconnected and onConnected runs again.
     */
    private GoogleApiClient.ConnectionCallbacks myConnectionCallbacks =
            new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(@Nullable Bundle bundle) {
                    startLocationUpdates();
                }

                @Override
                public void onConnectionSuspended(int i) {
                    mGoogleApiClient.connect();
                }
            };

    /**
     * Retries by connecting again at once; a later success leads to onConnected.
     */
    private GoogleApiClient.OnConnectionFailedListener myConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            mGoogleApiClient.connect();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        // && binds tighter than ||, so this reads (run == null && track me) || live track me. With
        // a loop already running and only track me on, nothing restarts; with live track me on,
        // startSendingSMS runs anyway and replaces the pending pass. Each enabled mode then gets
        // its own notification.
        if (run == null && AppPreferences.isTrackMe(mContext) || AppPreferences.isLiveTrackMe(mContext)) {
            startSendingSMS();
            if (AppPreferences.isTrackMe(mContext))
                sendNotificationLocationSharing();
            if (AppPreferences.isLiveTrackMe(mContext)) {
                sendNotificationLocationSharingLive();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ContextCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

        }
        // START_STICKY lets the system recreate the service after killing it, and each recreation
        // goes through onCreate and init again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
        // Updates are removed and the client disconnected only when it is connected; the Handler
        // loop is static and keeps running after destroy.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
        }
    }

    private void init() {
        // Set first because onCreate reads preferences through mContext right after init.
        mContext = getApplicationContext();
        // Registration lets START_COUNTER events restart the send loop, until onDestroy.
        mEventBus.register(this);
        buildGoogleApiClient();
        createLocationRequest();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mLocationUpdatesListener = new LocationUpdatesListener();
        database = FirebaseDatabase.getInstance();
        mDatabaseRef = database.getReference();
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(myConnectionCallbacks)
                .addOnConnectionFailedListener(myConnectionFailedListener)
                .addApi(LocationServices.API)
                .build();
        // connect is asynchronous; startLocationUpdates runs from onConnected once the client is
        // ready.
        mGoogleApiClient.connect();
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }


    protected void startLocationUpdates() {
        // If either location permission is missing, updates are not requested and no event is
        // posted; they are tried again only on a later onConnected.
        if (ContextCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mLocationUpdatesListener);
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            // Without a last known fix, "GPS_OFF" is posted and nothing is saved, though updates
            // were still requested above.
            if (mLastLocation != null) {
                // The event is posted only once the location is stored: MainActivity acts on the
                // first "location-updated" only and reads the stored coordinates.
                AppPreferences.saveLocationFound(mContext, true);
                AppPreferences.saveLocation(mContext, new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
                mEventBus.post("location-updated");
            } else
                mEventBus.post("GPS_OFF");
        }
    }

    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationUpdatesListener);
    }

    /**
     * Each later fix overwrites the saved coordinates the send loop reads; unlike the first fix,
     * it does not set the location-found flag.
     */
    private void handleLocationUpdate(Location location) {

        AppPreferences.saveLocation(mContext, new LatLng(location.getLatitude(), location.getLongitude()));
        mEventBus.post("location-updated");
    }

    /**
     * Posts the same error text under id 0 as sendNotificationError, so each replaces the other,
     * and cancelNotification removes it.
     */
    public static void sendNotification() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Location Error")
                .setContentText("Failed to send location,Please restart app and make sure GPS is switched on")
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(PendingIntent.getActivity(mContext, 0,
                        intent, PendingIntent.FLAG_ONE_SHOT));
        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }


    public static void updateLocation(LiveLocationData dataModel) {
        try {
            // Returns without writing when there is no data, no saved user, no database reference
            // yet, or no connection by Utils.isConnected.
            if (dataModel == null || AppPreferences.getUser(mContext) == null || mDatabaseRef == null || !Utils.isConnected(mContext))
                return;
            String key = AppPreferences.getUser(mContext).getEmail();
            if (key != null) {
                key = key.substring(0, key.indexOf('@'));
                Pattern pt = Pattern.compile("[^a-zA-Z0-9]");
                Matcher match = pt.matcher(key);
                while (match.find()) {
                    String s = match.group();
                    key = key.replaceAll("\\" + s, "");
                }
                // After a successful write, the saved coordinates as read at that moment become
                // the previous location, so isRequiredLocationUpdate next measures from the last
                // point sent.
                mDatabaseRef.child("Members").child(key).child("location").setValue(dataModel).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        AppPreferences.savePrevLocation(mContext, new LatLng(AppPreferences.getLatitude(mContext), AppPreferences.getLongitude(mContext)));
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendNotificationError() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Location Error")
                .setContentText("Failed to send location,Please restart app and make sure GPS is switched on")
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(PendingIntent.getActivity(mContext, 0,
                        intent, PendingIntent.FLAG_ONE_SHOT));
        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        assert notificationManager != null;
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Subscribe
    public void onEvent(String event) {
        // Every String posted on the default bus arrives here, including this service's own
        // "location-updated" and "GPS_OFF"; only "START_COUNTER", compared ignoring case, acts.
        if (event.equalsIgnoreCase("START_COUNTER"))
            startSendingSMS();
    }


    /**
     * Arms one pass of the send loop after the saved number of seconds, replacing any pass still
     * pending; does nothing before init has set mContext.
     */
    public static void startSendingSMS() {
        if (mContext != null) {
            interval = AppPreferences.getSecToSendLocation(mContext);
            interval = interval * 1000;
            // On a fresh start the previous location is set to the current one, so a live write
            // waits until the phone has moved by DISPLACEMENT.
            if (run == null) {
                AppPreferences.savePrevLocation(mContext, new LatLng(AppPreferences.getLatitude(mContext), AppPreferences.getLongitude(mContext)));
            }

            // Removing the pending pass before making a new one keeps repeated calls from running
            // two loops at once.
            hand.removeCallbacks(run);
            run = new Runnable() {
                @Override
                public void run() {
                    if (AppPreferences.isTrackMe(mContext)) {
                        // A latitude of exactly 0 is taken as no fix: the error notification goes
                        // out and run is cleared, but while a mode stays on, the check at the end
                        // re-arms the loop, so the error repeats each pass.
                        if (AppPreferences.getLatitude(mContext) == 0) {
                            sendNotificationError();
                            hand.removeCallbacks(run);
                            run = null;
                        } else {
                            Utils.sendSMS(AppPreferences.getNumberToSendLocation(mContext), Utils.getLocationSMSDetails(mContext));
                        }

                    }
                    // For live sharing, the saved coordinates go to Firebase only when
                    // isRequiredLocationUpdate sees enough movement since the last successful
                    // write.
                    if (AppPreferences.isLiveTrackMe(mContext)) {
                        LiveLocationData dataModel = new LiveLocationData();
                        dataModel.setLat(AppPreferences.getLatitude(mContext));
                        dataModel.setLng(AppPreferences.getLongitude(mContext));
                        if (isRequiredLocationUpdate())
                            updateLocation(dataModel);
                    }
                    // Each pass re-arms itself through startSendingSMS, rereading the seconds
                    // setting, so a changed interval takes effect on the next pass; with both
                    // modes off the loop ends and run is left null.
                    if (AppPreferences.isLiveTrackMe(mContext) || AppPreferences.isTrackMe(mContext))
                        startSendingSMS();
                    else {
                        hand.removeCallbacks(run);
                        run = null;
                    }
                }
            };
            interval = AppPreferences.getSecToSendLocation(mContext);
            interval = interval * 1000;
            hand.postDelayed(run, interval);
        }
    }

    public static boolean isRequiredLocationUpdate() {
        float distance = Utils.calculateDistance(AppPreferences.getLatitude(mContext), AppPreferences.getLongitude(mContext), AppPreferences.getPrevLatitude(mContext), AppPreferences.getPrevLongitude(mContext));
        // Compares the distance between the saved and previous coordinates to DISPLACEMENT: equal
        // points give 0, which is below 20, so no write.
        if (distance >= DISPLACEMENT) {
            return true;
        } else
            return false;
    }

    /**
     * Tapping this ongoing notification opens LiveLocationSharing; the PendingIntent is one-shot,
     * so it can be used once.
     */
    public void sendNotificationLocationSharingLive() {
        Intent intent = new Intent(mContext, LiveLocationSharing.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_location_sharing_started)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle("Live Location Sharing on")
                .setOngoing(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        assert notificationManager != null;
        // The live and offline notifications have ids of their own, apart from the error
        // notification, which uses id 0.
        notificationManager.notify(Constants.LIVE_LOCATION_SHARING_NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * An ongoing notification without auto-cancel, naming the number the SMS loop sends to;
     * tapping it opens OfflinePhoneTrackingMe.
     */
    public void sendNotificationLocationSharing() {
        Intent intent = new Intent(mContext, OfflinePhoneTrackingMe.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_location_sharing_started)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle("Offline Location Sharing")
                .setContentText("Sending Location to " + AppPreferences.getNumberToSendLocation(mContext))
                .setOngoing(true)
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        assert notificationManager != null;
        notificationManager.notify(Constants.OFFLINE_LOCATION_SHARING_NOTIFICATION_ID, notificationBuilder.build());
    }

    public void cancelNotification() {
        // The send loop reads this preference on its next pass, then stops live writes and, with
        // track me also off, ends the loop.
        AppPreferences.saveLiveTrackMeEnable(mContext, false);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the error notification is cancelled. The ongoing sharing notifications stay.
        notificationManager.cancel(0);
    }

    /**
     * Forwards each fused fix to handleLocationUpdate on the service instance.
     */
    public class LocationUpdatesListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            handleLocationUpdate(location);
        }

        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        public void onProviderEnabled(String s) {

        }

        public void onProviderDisabled(String s) {
            Toast.makeText(getApplicationContext(), "Gps not working", Toast.LENGTH_SHORT).show();
        }
    }
}
