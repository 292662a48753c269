/*
 * Lets the user enter one phone number and pick a send interval, then start or stop sending this
 * phone's location by SMS. On create, the stored track-me flag, number and interval are copied
 * into the switch, button, text field and spinner. A tap on the tracking button goes through
 * onClick to performClickAction. That checks the number, the SMS and location permissions and GPS,
 * then flips the stored flag and shows or removes an ongoing notification. Starting also saves the
 * number and interval and calls LocationService.startSendingSMS. Permission results for request
 * code 1 restart the location service and either retry the button action or show a dialog that
 * asks again or opens settings.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.services.LocationService;
import mobi.dorvoza.photo.video.findlostphone.utils.ActivityStackManager;
import mobi.dorvoza.photo.video.findlostphone.utils.Constants;
import mobi.dorvoza.photo.video.findlostphone.utils.Permissions;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.RECEIVE_SMS;
import static android.Manifest.permission.SEND_SMS;

/**
 * Screen that starts and stops sending this phone's location by SMS to one number at a chosen
 * interval. The button shows and toggles the stored track-me flag.
 */
public class OfflinePhoneTrackingMe extends AppCompatActivity implements AdapterView.OnItemSelectedListener {


    /**
     * Recipient number. An empty field stops the button action with an error, and a non-empty
     * stored number is filled in on create.
     */
    private EditText phoneEt1;
    /**
     * Starts from the stored track-me flag. Its listener only updates enable and refuses to turn
     * on while GPS is off.
     */
    private SwitchCompat enableSw;
    private Button trackingBtn;

    private Spinner spinner1;
    /**
     * Mirrors the switch and the button state. It is set from the stored flag in initialize, by
     * the switch listener and by both branches of performClickAction.
     */
    private boolean enable = false;
    private EventBus mEventBus = EventBus.getDefault();
    /**
     * Set to this at the start of initialize and used as the Context inside the anonymous
     * listeners, so initialize must run before any of them fire.
     */
    private OfflinePhoneTrackingMe mCurrentActivity;
    /**
     * Used only to restart the location service once location permission has been granted.
     */
    private ActivityStackManager mStackManager;
    /**
     * Interval in seconds, one of 30, 60, 300, 600, 900, 1800 or 3600 once the spinner has
     * reported a selection. The spinner listener writes it and saveData stores it.
     */
    private int currentInterval;
    private NativeExpressAdView mAdView;

    private VideoController mVideoController;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_tracking_screen);

        // initialize has to run first because the rate-us check below passes mCurrentActivity,
        // which initialize sets.
        initialize();

        if (!AppPreferences.isShowRateUsLayout(mCurrentActivity)) {
            findViewById(R.id.layRateUs).setVisibility(View.GONE);
        }

    }

    private void initialize() {

        mCurrentActivity = this;
        mStackManager = ActivityStackManager.getInstance(mCurrentActivity);


        phoneEt1 = (EditText) findViewById(R.id.phoneEt1);
        enableSw = (SwitchCompat) findViewById(R.id.enableSw);
        enableSw.setChecked(AppPreferences.isTrackMe(this));
        trackingBtn = (Button) findViewById(R.id.trackingBtn);
        // The switch and the button both start from the same stored flag, so they agree when the
        // screen opens.
        enable = AppPreferences.isTrackMe(this);

        // Red with "stop" while sharing and green with "start" otherwise. performClickAction
        // switches between the same two looks when it flips the flag.
        if (enable) {
            trackingBtn.setBackgroundColor(getResources().getColor(R.color.red));
            trackingBtn.setText(getResources().getString(R.string.stop_sharing_location));

        } else {
            trackingBtn.setBackgroundColor(getResources().getColor(R.color.green_btn));
            trackingBtn.setText(getResources().getString(R.string.start_sharing_location));

        }


        // A non-empty stored number is shown. The stored value must not be null, because
        // equalsIgnoreCase is called on it.
        if (!AppPreferences.getNumberToSendLocation(this).equalsIgnoreCase(""))
            phoneEt1.setText(AppPreferences.getNumberToSendLocation(this));


        // The listener is attached after setChecked above, so restoring the switch from
        // preferences does not run the GPS check.
        enableSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on with GPS off resets the switch, which re-enters this listener with
                // isChecked false and sets enable to false. The GPS dialog is then shown.
                if (!gpsState()&&isChecked)
                {
                    enableSw.setChecked(false);
                    showGPSDialog();

                }
                else
                    enable = isChecked;
            }
        });


        spinner1 = (Spinner) findViewById(R.id.spinner);


        // Label order must match the position-to-seconds mapping in onItemSelected and
        // setSpinnerValue. For example, index 2 is "5 min", which maps to 300.
        List<String> list = new ArrayList<>();
        list.add("30 sec");
        list.add("1 min");
        list.add("5 min");
        list.add("10 min");
        list.add("15 min");
        list.add("30 min");
        list.add("60 min");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);
        spinner1.setOnItemSelectedListener(this);
        // Runs after the adapter is set, so setSelection has items to select.
        setSpinnerValue();

    }






    /**
     * Only the GPS provider counts. A phone with network location alone reports false.
     */
    public boolean gpsState(){
        LocationManager lm = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProviderEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isGpsProviderEnabled;
    }
    public void openGPSSetting() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
    /**
     * Settings opens the system location settings, Cancel dismisses the dialog, and the neutral
     * button goes to rateUs. Both the switch and the button call this when GPS is off.
     */
    public void showGPSDialog() {
        showDialogOK("Please turn on your GPS to get the most accurate location",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                openGPSSetting();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_NEUTRAL:
                                ActivityStackManager.rateUs(mCurrentActivity);
                                break;
                        }
                    }
                });
    }
    /**
     * One listener serves all three buttons and tells them apart by which. The dialog is not
     * cancelable, so it closes only through a button.
     */
    private void showDialogue(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this) //Context
                .setTitle("Permission Required!")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.ok, okListener)
                .setNegativeButton(R.string.cancel, okListener)
                .setNeutralButton(R.string.privacyPolicy, okListener )
                .create()
                .show();
    }
    /**
     * The same three-button, non-cancelable pattern as showDialogue, titled for GPS.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this) //Context
                .setTitle("GPS Required!")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Settings", okListener)
                .setNegativeButton(R.string.cancel, okListener)
                .setNeutralButton( "Rate us", okListener )
                .create()
                .show();
    }
    /**
     * Two-button dialog whose title, message and button labels are all passed in by the caller.
     */
    private void showDialogRateUs(String message, String title, String btnPOS, String btnNeg, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this) //Context

                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(btnPOS, okListener)
                .setNegativeButton(btnNeg, okListener)

                .create()
                .show();
    }


    /**
     * Shown only while the stored popup flag is true. OK just closes it, while the negative button
     * ("never show again") clears the flag so later starts skip it.
     */
    public void areYouSatisfied() {


        if (AppPreferences.isShowPOPUP_TrackMe(mCurrentActivity)) {

            showDialogRateUs(getString(R.string.offline_location_sharing_on_description), getString(R.string.LocationOnnTitle),
                    getString(R.string.ok),getString(R.string.never_show_again),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {

                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    AppPreferences.setShowPOPUP_TrackMe(mCurrentActivity, false);
                                    dialog.dismiss();
                                    break;

                            }
                        }
                    });

        }

    }


    /**
     * Reverse of onItemSelected. For example, a stored 300 selects position 2 ("5 min"). Any other
     * stored value selects position 0, but currentInterval keeps the stored number until a
     * selection event overwrites it.
     */
    private void setSpinnerValue() {

        currentInterval = AppPreferences.getSecToSendLocation(this);

        switch (currentInterval) {
            case 30:
                spinner1.setSelection(0);
                break;

            case 60:
                spinner1.setSelection(1);
                break;

            case 300:
                spinner1.setSelection(2);
                break;

            case 600:
                spinner1.setSelection(3);
                break;

            case 900:
                spinner1.setSelection(4);
                break;

            case 1800:
                spinner1.setSelection(5);
                break;

            case 3600:
                spinner1.setSelection(6);
                break;

            default:
                spinner1.setSelection(0);
        }
    }

    /**
     * Only the tracking button's id does anything. Clicks from any other view are ignored.
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.trackingBtn:
                performClickAction();
                break;
            default:
                break;

        }

    }

    /**
     * Checks run in order: an empty number shows an error, missing SMS or location permission
     * requests both with code 1, and GPS off shows the GPS dialog. Only when all checks pass does
     * the flag toggle.
     */
    private void performClickAction() {

        if (phoneEt1.getText().length() == 0) {
            phoneEt1.setError("Invalid Phone Number");
        } else {
            if (Permissions.hasSMSPermission(mCurrentActivity) && Permissions.hasLocationPermissions(mCurrentActivity)) {

                if (!gpsState())
                    showGPSDialog();
                else {
                    // The button acts on the stored flag it shows, which the switch does not change.
                    if (AppPreferences.isTrackMe(this)) {
                        enable = false;
                        trackingBtn.setBackgroundColor(getResources().getColor(R.color.green_btn));
                        trackingBtn.setText(getResources().getString(R.string.start_sharing_location));
                        Toast.makeText(this, R.string.tracking_stopped, Toast.LENGTH_SHORT).show();
                        AppPreferences.saveTrackMeEnable(this, false);
                        cancelNotification();

                    } else {

                        trackingBtn.setBackgroundColor(getResources().getColor(R.color.red));
                        enable = true;
                        trackingBtn.setText(getResources().getString(R.string.stop_sharing_location));

                        // The flag is written here and written again in saveData along with the
                        // number and interval.
                        AppPreferences.saveTrackMeEnable(this, true);
                        Toast.makeText(this, R.string.tracking_started, Toast.LENGTH_SHORT).show();

                        // Saves the number and interval and starts SMS sending. It runs before the
                        // notification is posted, so the notification text reads the number just
                        // saved.
                        saveData();

                        sendNotificationLocationSharing();
                    }
                }

            } else
                Permissions.getMultiplePermissions(mCurrentActivity, 1);


        }
    }

    /**
     * Ongoing notification; cancelNotification() removes it by the same id. The
     * pending intent is FLAG_ONE_SHOT, so the notification can only open the screen once.
     */
    public void sendNotificationLocationSharing() {
        Intent intent = new Intent(mCurrentActivity, OfflinePhoneTrackingMe.class);
        // Tapping the notification brings the existing instance of this screen to the top and
        // closes any activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(mCurrentActivity, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) mCurrentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id constant that cancelNotification cancels, so only this one notification
        // is replaced or removed.
        notificationManager.notify(Constants.OFFLINE_LOCATION_SHARING_NOTIFICATION_ID, new NotificationCompat.Builder(mCurrentActivity)
                .setSmallIcon(R.drawable.ic_location_sharing_started)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle("Offline Location Sharing")
                .setContentText("Sending Location to " + AppPreferences.getNumberToSendLocation(mCurrentActivity))
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .build());
    }

    public void cancelNotification() {

        String ns = Context.NOTIFICATION_SERVICE;
        // Uses the application context. Cancelling by the shared id still removes the notification
        // posted with the activity context.
        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(ns);
        nMgr.cancel(Constants.OFFLINE_LOCATION_SHARING_NOTIFICATION_ID);
    }

    /**
     * Number, flag and interval are all written before LocationService.startSendingSMS is called,
     * then the satisfaction popup may show.
     */
    private void saveData() {
        Utils.hideKeyboard(this);
        AppPreferences.saveNumberToSendLocation(this, phoneEt1.getText().toString());
        AppPreferences.saveTrackMeEnable(this, true);
        AppPreferences.saveSecToSendLocation(this, currentInterval);
        LocationService.startSendingSMS();
        areYouSatisfied();

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Position to seconds, for example position 4 ("15 min") gives 15 × 60 = 900. A position
        // outside 0–6 leaves currentInterval unchanged.
        switch (position) {
            case 0:
                currentInterval = 30;
                break;
            case 1:
                currentInterval = 60;
                break;
            case 2:
                currentInterval = 300;
                break;
            case 3:
                currentInterval = 600;
                break;
            case 4:
                currentInterval = 900;
                break;
            case 5:
                currentInterval = 1800;
                break;
            case 6:
                currentInterval = 3600;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, which is the code performClickAction and the rationale
        // dialog use when requesting.
        switch (requestCode) {

            case 1: {

                // Once location is granted, the location service is stopped and started again,
                // whatever the SMS result.
                if (Permissions.hasLocationPermissions(this)) {
                    stopService(new Intent(this, LocationService.class));
                    mStackManager.startLocationService();
                }


                // Initial
                Map<String, Integer> perms = new HashMap<>();
                // Both entries start as granted so get() never returns null. Results for the
                // permissions that were requested overwrite them.
                perms.put(SEND_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                // An empty result array means the request was interrupted, and nothing beyond the
                // service restart above happens.
                if (grantResults.length > 0) {
                    // grantResults is read at the same index as permissions, because the platform
                    // returns the two arrays in matching order.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);


                    if (perms.get(SEND_SMS) == PackageManager.PERMISSION_GRANTED
                            && perms.get(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Retries the button action, which checks permissions again through the
                        // Permissions helper before toggling.
                        performClickAction();

                    } else {

                        // If any of the three permissions can still be asked for, OK requests them
                        // again. Otherwise OK opens the app's settings page. In both dialogs the
                        // neutral button opens the privacy policy and Cancel just closes the
                        // dialog.
                        if (
                                ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION) ||
                                        ActivityCompat.shouldShowRequestPermissionRationale(this, RECEIVE_SMS) ||
                                        ActivityCompat.shouldShowRequestPermissionRationale(this, SEND_SMS)) {
                            showDialogue(getString(R.string.permissionsDialogtxt),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {

                                                case DialogInterface.BUTTON_POSITIVE:
                                                    Permissions.getMultiplePermissions(mCurrentActivity, 1);
                                                    break;

                                                case DialogInterface.BUTTON_NEUTRAL:
                                                    ActivityStackManager.gotoPrivacyPolicy(mCurrentActivity);
                                                    break;

                                            }
                                        }
                                    });
                        } else {
                            showDialogue(getString(R.string.permissionsDialogtxt),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {

                                                case DialogInterface.BUTTON_POSITIVE:
                                                    openPermissionsSettings();
                                                    break;

                                                case DialogInterface.BUTTON_NEUTRAL:
                                                    ActivityStackManager.gotoPrivacyPolicy(mCurrentActivity);
                                                    break;

                                            }
                                        }
                                    });

                        }

                    }
                }
            }
        }
    }

    /**
     * Opens the system app-details page for this package, where permissions can be granted by
     * hand.
     */
    public void openPermissionsSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", this.getPackageName(), null));
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the help item is handled here. Every other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.help:
                showPopUP();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new dialog on every call from the help layout.
     */
    private void showPopUP() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.help_layout2);
        dialog.show();
    }

    /**
     * Takes a View, like the layout click handlers, and shows the same help popup as the menu
     * item.
     */
    public void helpMePlease(View v) {
        showPopUP();
    }
}
