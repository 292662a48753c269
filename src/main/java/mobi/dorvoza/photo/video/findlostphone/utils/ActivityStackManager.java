/*
 * Starts the app's screens and its location service, and sends invite, store and settings intents,
 * all from one Context. Instance methods work from the context given to getInstance, while the
 * static helpers take the calling Activity on each call. Intents that may find no app to handle
 * them go through open, which shows a short toast when no handler exists. Screens that need input
 * get it as intent extras. The track-list overload first saves the picked location to
 * AppPreferences and then opens the tracking screen.
 */
package mobi.dorvoza.photo.video.findlostphone.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.a_splash.activities.WebActivity;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.Globals;
import mobi.dorvoza.photo.video.findlostphone.databases.DatabaseHandler;
import mobi.dorvoza.photo.video.findlostphone.models.LocationDataModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.AddFriendScreen;
import mobi.dorvoza.photo.video.findlostphone.screens.AntitheftScreen;
import mobi.dorvoza.photo.video.findlostphone.screens.FriendsTracking;
import mobi.dorvoza.photo.video.findlostphone.screens.GetPhoneLocationScreen;
import mobi.dorvoza.photo.video.findlostphone.screens.GetStolenPhoneDetailsScreen;
import mobi.dorvoza.photo.video.findlostphone.screens.LiveFriendTracking;
import mobi.dorvoza.photo.video.findlostphone.screens.LiveLocationSharing;
import mobi.dorvoza.photo.video.findlostphone.screens.NearbyPlacesScreen;
import mobi.dorvoza.photo.video.findlostphone.screens.RingPhoneScreen;
import mobi.dorvoza.photo.video.findlostphone.screens.TrackingScreenNearby;
import mobi.dorvoza.photo.video.findlostphone.screens.ViewMyPlace;
import mobi.dorvoza.photo.video.findlostphone.screens.ViewMySpecialPlace;
import mobi.dorvoza.photo.video.findlostphone.services.LocationService;

/**
 * Opens the app's screens, its service and the share / store intents from the given activity.
 */
public class ActivityStackManager {

    /**
     * Every instance method starts its intents from this context. It should be an Activity, since
     * none of these intents adds a new-task flag.
     */
    private Context mCurrentActivity;

    private ActivityStackManager(Context activity) {
        mCurrentActivity = activity;
    }

    /**
     * A manager bound to this activity; each screen keeps its own, so none starts from a closed one.
     */
    public static ActivityStackManager getInstance(Context activity) {
        return new ActivityStackManager(activity);
    }

    /**
     * Builds an explicit intent with no extras, used by each of the plain screen launchers below.
     */
    private void start(Class<?> screen) {
        mCurrentActivity.startActivity(new Intent(mCurrentActivity, screen));
    }

    public void startAntiTheftScreen() {
        start(AntitheftScreen.class);
    }

    public void startLockPhoneScreen() {
        start(GetStolenPhoneDetailsScreen.class);
    }

    public void startAnitiTheftSettingsActivity() {
        start(GetPhoneLocationScreen.class);
    }

    public void startRingPhoneScreen() {
        start(RingPhoneScreen.class);
    }

    public void startLiveLocationScreen() {
        start(LiveLocationSharing.class);
    }

    public void startFriendsTrackingScreen() {
        start(FriendsTracking.class);
    }

    public void startLiveFriendsTrackingScreen() {
        start(LiveFriendTracking.class);
    }

    public void startaddFriendsScreen() {
        start(AddFriendScreen.class);
    }

    /**
     * Uses startService rather than startActivity. Calling it while the service already runs
     * delivers another start command to that same service instead of creating a second one.
     */
    public void startLocationService() {
        mCurrentActivity.startService(new Intent(mCurrentActivity, LocationService.class));
    }

    /**
     * Home, Office or Gym.
     */
    public void startSpecialPlaceScreen(String placeName) {
        Intent intent = new Intent(mCurrentActivity, ViewMySpecialPlace.class);
        // The extra key here is "PlaceName" with a capital P, while the other launchers in this
        // class write "placeName", so the receiving screen must use this exact spelling.
        intent.putExtra("PlaceName", placeName);
        mCurrentActivity.startActivity(intent);
    }

    /**
     * ViewMyPlace shows the place saved with AppPreferences.savePlaceToView whenever it gets extras.
     */
    public void startViewPlaceScreen(String placeName) {
        Intent intent = new Intent(mCurrentActivity, ViewMyPlace.class);
        intent.putExtra("placeName", placeName);
        mCurrentActivity.startActivity(intent);
    }

    public void startMainTrackingScreen(boolean usingMyLocation) {
        // Passes an empty place name, which stands for no picked place.
        startMainTrackingScreen(usingMyLocation, "");
    }

    /**
     * Routes from the saved location to the saved destination. While the main map shows the phone's
     * own location (no place picked) the tracking screen opens without a route.
     */
    public void startMainTrackingScreen(boolean usingMyLocation, String placeName) {
        Intent intent = new Intent(mCurrentActivity, TrackingScreenNearby.class);
        intent.putExtra("isDestination", usingMyLocation);
        intent.putExtra("placeName", placeName);
        mCurrentActivity.startActivity(intent);
    }

    /**
     * Navigates to the location a friend or kid sent by SMS, at this position of the track list.
     */
    public void startMainTrackingScreen(int position, String trackingMode) {
        // Reads the stored locations again and takes the entry at position. Position must lie
        // inside that list, or get throws IndexOutOfBoundsException, and it should come from a
        // list built in the same order, such as the track dialog's. Latitude and longitude are
        // stored as strings, so parseDouble throws NumberFormatException if either is not a
        // number.
        LocationDataModel location = new DatabaseHandler(mCurrentActivity).getAllLocations().get(position);
        // The destination is saved before the screen starts, so the preference already holds this
        // point when the tracking screen opens.
        AppPreferences.saveDestinationLocation(mCurrentActivity, new LatLng(
                Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude())));
        // Example: trackingMode "Friend" and number "12345" give the place name "Friend 12345",
        // passed with usingMyLocation set to false.
        startMainTrackingScreen(false, trackingMode + " " + location.getNumber());
    }

    /**
     * Combines the app name from resources with a store link built from the package name. For
     * example, package com.example ends the text with "?id=com.example".
     */
    private String inviteText() {
        return "Install " + mCurrentActivity.getString(R.string.app_name)
                + " and share your location with me:\nhttps://play.google.com/store/apps/details?id="
                + mCurrentActivity.getPackageName();
    }

    /**
     * Catches only ActivityNotFoundException, which startActivity throws when no installed app
     * handles the intent. The user then sees a toast and the caller carries on.
     */
    private static void open(Context activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app found for this", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A plain-text ACTION_SEND intent, shared by the chooser shares and the single-package shares.
     */
    private static Intent sendText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    public void shareAppForTracking() {
        shareLocation(inviteText());
    }

    public void shareLocation(String text) {
        // The chooser lets the user pick the target app on each share.
        open(mCurrentActivity, Intent.createChooser(sendText(text), "Share via"));
    }

    public void shareOnEmail() {
        // A "mailto:" URI with no address limits handlers to email apps and leaves the recipient
        // for the user to fill in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, mCurrentActivity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, inviteText());
        open(mCurrentActivity, intent);
    }

    public void shareOnSMS() {
        // "smsto:" with no number does the same for messaging apps, and the text travels in the
        // "sms_body" extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", inviteText());
        open(mCurrentActivity, intent);
    }

    public void shareOnMessenger() {
        Intent intent = sendText(inviteText());
        // setPackage limits the intent to the one named package. If that app is not installed,
        // startActivity fails and open shows its toast rather than offering another app.
        intent.setPackage("com.facebook.orca");
        open(mCurrentActivity, intent);
    }

    public void shareOnWhatsApp() {
        Intent intent = sendText(inviteText());
        // Same single-package rule as above, with a different package.
        intent.setPackage("com.whatsapp");
        open(mCurrentActivity, intent);
    }

    /**
     * type is a Places type such as "atm" or "hospital".
     */
    public static void gotoNearbyPlacesActivity(Activity activity, String type) {
        Intent intent = new Intent(activity, NearbyPlacesScreen.class);
        intent.putExtra(Constants.PLACES_TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * The policy link comes with the app list from the server; without it there is nothing to show.
     */
    public static void gotoPrivacyPolicy(Activity activity) {
        // A null link means no app list has arrived yet, so WebActivity is not started at all.
        if (Globals.privacyPolicy == null) {
            Toast.makeText(activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        } else {
            activity.startActivity(new Intent(activity, WebActivity.class));
        }
    }

    /**
     * The developer's store page, as the app-list server sends it ("ac_link").
     */
    public static void moreApps(Activity activity) {
        if (Globals.accountLink == null) {
            Toast.makeText(activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        } else {
            // The link is parsed exactly as the server sent it, and open shows its toast if no
            // installed app can view it.
            open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
        }
    }

    public static void rateUs(Activity activity) {
        // The "market:" scheme needs a store app to handle it; without one, open shows its toast.
        open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void shareApp(Activity activity) {
        open(activity, Intent.createChooser(sendText("Try " + activity.getString(R.string.app_name)
                + ":\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName()), "Share via"));
    }

    /**
     * The first app the app-list server promotes; the developer page when no list has arrived.
     */
    public static void openIMB(Activity activity) {
        // An empty list falls back to moreApps, which in turn shows the no-connection toast when
        // the account link is also null. The list itself must not be null, because isEmpty is
        // called on it directly.
        if (Globals.exitAppLists.isEmpty()) {
            moreApps(activity);
        } else {
            // Only the first entry's URL is used.
            open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.exitAppLists.get(0).getAppUrl())));
        }
    }

    public static void openWifi(Activity activity) {
        // Opens the system Wi-Fi settings, with open covering devices that have no such screen.
        open(activity, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
