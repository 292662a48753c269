/*
 * Runs the live-location-sharing screen. The user signs in with Google, the account is written
 * under Members/<username> in Firebase Realtime Database, and a toggle starts or stops sharing.
 * onCreate reads the saved sharing flag, shows the signed-in or signed-out layout through updateUI
 * and, when a GPS provider exists but is off, asks Play services to resolve location settings.
 * Sign-in runs through onActivityResult, handleSignInResult, createUser and updateLocation, and
 * each success callback starts the next write or read. The enable field mirrors the saved sharing
 * preference, and the email field holds the derived tracking ID that the share and copy actions
 * use.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.FriendDataModel;
import mobi.dorvoza.photo.video.findlostphone.models.LiveLocationData;
import mobi.dorvoza.photo.video.findlostphone.models.UserDataModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.services.LocationService;
import mobi.dorvoza.photo.video.findlostphone.utils.ActivityStackManager;
import mobi.dorvoza.photo.video.findlostphone.utils.Constants;
import mobi.dorvoza.photo.video.findlostphone.utils.Dialogs;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

/**
 * Serves as its own listener for sign-in connection failures and for clicks; onClick routes each
 * click by view id.
 */
public class LiveLocationSharing extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * Request code for the sign-in intent; onActivityResult uses it to tell that result apart from
     * REQUEST_LOCATION (199).
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Set again to the database root before each read or write, so no method depends on a value
     * left by an earlier call.
     */
    private DatabaseReference mDatabaseRef;
    private FirebaseDatabase database;
    private Button trackingBtn;
    /**
     * Set to this in initViews and used as the Context throughout, so it stays null until
     * initViews runs.
     */
    LiveLocationSharing mCurrentActivity;

    /**
     * Request code passed to startResolutionForResult in enableLoc; its result starts the location
     * service whatever resultCode comes back.
     */
    static final int REQUEST_LOCATION = 199;
    /**
     * Keeps the sharing-started popup so its button listeners can dismiss it.
     */
    private Dialog mDialog;
    private ActivityStackManager mStackManager;
    /**
     * Client for the location-settings check, built once in enableLoc and disconnected in
     * onDestroy; it is separate from mGoogleApiClient, which handles sign-in.
     */
    private GoogleApiClient googleApiClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_location_sharing);
        initViews();
        // Runs after initViews because checkGPS uses mCurrentActivity, which initViews sets.
        checkGPS();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null when checkGPS never reached enableLoc, for example when GPS was already on.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * usernameTv shows the tracking ID, and helTv shows the same ID followed by the help text.
     */
    TextView usernameTv, helTv;
    /**
     * In-memory copy of the saved live-tracking flag; startStopLocationSharing always changes both
     * together.
     */
    private boolean enable = false;
    /**
     * Tracking ID derived from the signed-in email; it stays null while signed out, so share and
     * copy would then use null.
     */
    String email;
    ImageView dpIV;

    private void initViews() {
        mCurrentActivity = this;
        mStackManager = ActivityStackManager.getInstance(mCurrentActivity);
        usernameTv = (TextView) findViewById(R.id.usernameTv);
        helTv = (TextView) findViewById(R.id.helpTv);
        dpIV = (ImageView) findViewById(R.id.dpIV);
        trackingBtn = (Button) findViewById(R.id.trackingBtn);
        // Read before updateUI so the tracking button reflects the saved state.
        enable = AppPreferences.isLiveTrackMe(this);
        updateUI();
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        SignInButton signInButton = (SignInButton) findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        // enableAutoManage ties this client's connect and disconnect to the activity lifecycle and
        // sends failures to onConnectionFailed, which is why onDestroy leaves it alone.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        findViewById(R.id.sign_in_button).setOnClickListener(this);
    }

    private void updateUI() {
        // Needs both the signed-in flag and a stored user; deleteAccount clears only the flag, and
        // that alone switches the screen back to the signed-out layout.
        if (AppPreferences.isSignedInLive(mCurrentActivity) && AppPreferences.getUser(mCurrentActivity) != null) {
            findViewById(R.id.laySignedIn).setVisibility(View.VISIBLE);
            findViewById(R.id.track_frnds).setVisibility(View.VISIBLE);
            findViewById(R.id.laySignedOut).setVisibility(View.GONE);
            email = AppPreferences.getUser(mCurrentActivity).getEmail();
            email = email.substring(0, email.indexOf('@'));
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
            Matcher match = pattern.matcher(email);
            // The matcher scans the string as it was before the loop. Each match removes every
            // copy of that character, and the backslash makes replaceAll treat it literally, so
            // '.' means a dot and not any character.
            while (match.find()) {
                String s = match.group();
                email = email.replaceAll("\\" + s, "");
            }
            usernameTv.setText(email);
            helTv.setText(email + " " + getString(R.string.tracking_help));
            // Shows a red stop button while sharing and a green start button otherwise.
            if (enable) {
                trackingBtn.setBackgroundColor(getResources().getColor(R.color.red));
                trackingBtn.setText(getResources().getString(R.string.stop_sharing_location));
            } else {
                trackingBtn.setBackgroundColor(getResources().getColor(R.color.green_btn));
                trackingBtn.setText(getResources().getString(R.string.start_sharing_location));
            }
            // Loads the thumbnail from the string form of the photo URL saved at sign-in; the user
            // drawable shows while it loads.
            Picasso.with(mCurrentActivity).load(AppPreferences.getUser(mCurrentActivity).getThumbnail())
                    .placeholder(R.drawable.user).into(dpIV);
        } else {
            findViewById(R.id.laySignedIn).setVisibility(View.GONE);
            findViewById(R.id.track_frnds).setVisibility(View.GONE);
            findViewById(R.id.laySignedOut).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Start path of sharing: saves the flag, pushes the last stored coordinates, calls
     * LocationService.startSendingSMS and posts the ongoing notification. It then shows the share
     * popup or, if the never-show preference is set, a toast.
     */
    private void saveData() {
        AppPreferences.saveLiveTrackMeEnable(mCurrentActivity, true);
        LiveLocationData location = new LiveLocationData();
        // The coordinates come from preferences, not a fresh fix, so this pushes the last location
        // saved there.
        location.setLng(AppPreferences.getLongitude(mCurrentActivity));
        location.setLat(AppPreferences.getLatitude(mCurrentActivity));
        updateLocation(location);
        LocationService.startSendingSMS();
        sendNotificationLocationSharing();
        if (AppPreferences.isShowShareApp(mCurrentActivity))
            shareTrackingID(mCurrentActivity);
        else
            Dialogs.INSTANCE.showToast(mCurrentActivity, "Location Sharing started");
    }

    /**
     * Sign-in client built in initViews; signIn needs it to build the sign-in intent.
     */
    private GoogleApiClient mGoogleApiClient;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from Auth.GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // Parses the sign-in result whatever resultCode is; handleSignInResult ignores a null
            // or failed result.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == REQUEST_LOCATION) {
            // Starts the location service whether the user accepted or declined the settings
            // change.
            mStackManager.startLocationService();
        }
    }


    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * On success, copies the email, display name and photo URL into a UserDataModel, saves it
     * locally, then registers it remotely. Any exception is only logged, so the screen stays
     * signed out.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        try {
            if (result != null && result.isSuccess()) {
                // Signed in successfully, store the user and register it remotely.
                GoogleSignInAccount acct = result.getSignInAccount();
                UserDataModel userDataModel = new UserDataModel();
                assert acct != null;
                userDataModel.setEmail(acct.getEmail());
                userDataModel.setName(acct.getDisplayName());
                // String.valueOf turns a missing photo URL into the text 'null' instead of
                // throwing.
                userDataModel.setThumbnail(String.valueOf(acct.getPhotoUrl()));
                // Saved locally first because updateUI and updateLocation, which run after the
                // remote write succeeds, read the stored user.
                AppPreferences.saveUserData(mCurrentActivity, userDataModel);
                createUser(userDataModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the account to Members/<username>/details. Only after that write succeeds does it set
     * the signed-in flag, redraw the UI and push the stored location. A null email skips all of
     * this, so the screen stays signed out.
     */
    private void createUser(final UserDataModel userDataModel) {
        database = FirebaseDatabase.getInstance();
        mDatabaseRef = database.getReference();
        String username = userDataModel.getEmail();
        if (username != null) {
            username = username.substring(0, username.indexOf('@'));
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");

            Matcher match = pattern.matcher(username);
            while (match.find()) {
                String s = match.group();
                username = username.replaceAll("\\" + s, "");
            }
            mDatabaseRef.child("Members").child(username).child("details").setValue(userDataModel).
                    addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Dialogs.INSTANCE.dismissDialog();
                            // Set before updateUI, which checks this flag to decide on the
                            // signed-in layout.
                            AppPreferences.saveSignedInLive(mCurrentActivity, true);
                            updateUI();
                            LiveLocationData location = new LiveLocationData();
                            location.setLng(AppPreferences.getLongitude(mCurrentActivity));
                            location.setLat(AppPreferences.getLatitude(mCurrentActivity));
                            if (location != null)
                                updateLocation(location);
                        }
                    });
        }
    }


    /**
     * Reads the signed-in user's own Members node once, the node that createUser and
     * updateLocation write. It maps the data to FriendDataModel, stores it with setFriendsList and
     * shows the track-friends button. The loader it shows is dismissed in every outcome: data
     * found, no data, or cancelled.
     */
    private void addFrnd() {
        Dialogs.INSTANCE.showLoader(mCurrentActivity);
        database = FirebaseDatabase.getInstance();
        mDatabaseRef = database.getReference();
        String username = AppPreferences.getUser(this).getEmail();
        if (username != null) {
            username = username.substring(0, username.indexOf('@'));
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");

            Matcher match = pattern.matcher(username);
            while (match.find()) {
                String s = match.group();
                username = username.replaceAll("\\" + s, "");
            }
        }

        // Reads the node the other writers use, once. If username was null, the call throws
        // before the lookup.
        mDatabaseRef.child("Members").child(username).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node only closes the loader and stores nothing.
                if (dataSnapshot.exists()) {
                    Dialogs.INSTANCE.dismissDialog();
                    FriendDataModel post = dataSnapshot.getValue(FriendDataModel.class);
                    // Both branches store the same model, so whether a location child exists does
                    // not change the result.
                    if (post.getLocation() == null) {
                        if (post != null) {
                            AppPreferences.setFriendsList(mCurrentActivity, post);
                            findViewById(R.id.track_frnds).setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (post != null) {
                            AppPreferences.setFriendsList(mCurrentActivity, post);
                            findViewById(R.id.track_frnds).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Dialogs.INSTANCE.dismissDialog();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read only closes the loader.
                Dialogs.INSTANCE.dismissDialog();

            }
        });
    }


    /**
     * Sign-in connection failures are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_button:
                // Sign-in starts only when a connection is available; otherwise a toast is shown.
                if (Utils.isConnected(mCurrentActivity))
                    signIn();
                else
                    Dialogs.INSTANCE.showToast(mCurrentActivity, "no internet");
                break;
            case R.id.trackingBtn:
                startStopLocationSharing();
                break;
            case R.id.shareBtn:
                // The share text embeds the email field, which updateUI sets.
                mStackManager.shareLocation("My Tracking ID is:\n" + email + "\n\nTrack my location with this id in GPS Phone Tracker App" +
                        "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                break;
            case R.id.copyBtn:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only the tracking ID, without the share text.
                ClipData clip = ClipData.newPlainText("Tracking ID", email);
                clipboard.setPrimaryClip(clip);
                Dialogs.INSTANCE.showToast(mCurrentActivity, "Copied");
                break;
            case R.id.track_frnds:
                mStackManager.startFriendsTrackingScreen();
                break;
            case R.id.deleteAccount:
                showWarning("Alert");
                break;
        }
    }

    /**
     * Deletion starts only from the positive button.
     */
    private void showWarning(String title) {
        showPopup(title, getString(R.string.delete_account), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();

                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        deleteAccount();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Checks isFinishing so no dialog is built for an activity that is closing. One listener
     * serves both buttons and tells them apart by which.
     */
    private void showPopup(String title, String message, DialogInterface.OnClickListener onClickListener) {
        if (!isFinishing())
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton("Yes", onClickListener)
                    .setNegativeButton("Cancel", onClickListener)
                    .create()
                    .show();
    }

    /**
     * Removes the whole Members/<username> node, both details and location, by writing null. On
     * success it clears only the signed-in flag and redraws the layout; the stored user data
     * stays. It does nothing when the user is not signed in or the email is null.
     */
    private void deleteAccount() {
        if (AppPreferences.isSignedInLive(mCurrentActivity) && AppPreferences.getUser(mCurrentActivity) != null) {
            database = FirebaseDatabase.getInstance();
            UserDataModel user = AppPreferences.getUser(mCurrentActivity);
            mDatabaseRef = database.getReference();
            String username = user.getEmail();
            if (username != null) {
                username = username.substring(0, username.indexOf('@'));
                Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");

                Matcher match = pattern.matcher(username);
                while (match.find()) {
                    String s = match.group();
                    username = username.replaceAll("\\" + s, "");
                }
                mDatabaseRef.child("Members").child(username).setValue(null).
                        addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                AppPreferences.saveSignedInLive(mCurrentActivity, false);
                                updateUI();
                            }
                        });
            }
        }

    }

    private void startStopLocationSharing() {
        // Starting requires GPS to be on, but stopping works even with GPS off.
        if (!gpsState() && !enable) {
            showGPSDialog();
        } else {
            if (enable) {
                // Stop path: clears the flag in memory and in preferences, removes the
                // notification and shows a toast.
                enable = false;
                trackingBtn.setBackgroundColor(getResources().getColor(R.color.green_btn));
                trackingBtn.setText(getResources().getString(R.string.start_sharing_location));
                AppPreferences.saveLiveTrackMeEnable(mCurrentActivity, false);
                cancelNotification();
                areYouSatisfied();
            } else {
                // Start path: sets the flag, then saveData does the Firebase write, the service
                // call, the notification and the popup.
                trackingBtn.setBackgroundColor(getResources().getColor(R.color.red));
                enable = true;
                trackingBtn.setText(getResources().getString(R.string.stop_sharing_location));
                AppPreferences.saveLiveTrackMeEnable(mCurrentActivity, true);
                saveData();
            }
        }
    }


    /**
     * True only when the GPS provider is enabled; network location alone does not count.
     */
    public boolean gpsState() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    public void openGPSSetting() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Settings opens the system location page, Cancel closes the dialog, and the neutral button
     * opens rating. Nothing here checks GPS again afterwards.
     */
    public void showGPSDialog() {
        showDialogOK("Please turn on your GPS to get the most accurate location", new DialogInterface.OnClickListener() {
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
     * Not cancelable, so the user must choose one of the three buttons.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener onClickListener) {

        new AlertDialog.Builder(this)
                .setTitle("GPS Required!")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Settings", onClickListener)
                .setNegativeButton(R.string.cancel, onClickListener)
                .setNeutralButton("Rate us", onClickListener)
                .create()
                .show();
    }

    private void showPopUP() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.help_layout);
        dialog.show();
    }

    /**
     * Generic three-button dialog; the caller's listener handles every button by which.
     */
    private void showDialogRateUs(String message, String title, String positiveBtn, String negativeBtn, String neverShowBtn, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(positiveBtn, onClickListener)
                .setNegativeButton(negativeBtn, onClickListener)
                .setNeutralButton(neverShowBtn, onClickListener)
                .create()
                .show();
    }

    public void areYouSatisfied() {
        Toast.makeText(mCurrentActivity, "Location Sharing turned off", Toast.LENGTH_SHORT).show();
    }

    /**
     * Dialog version of the share prompt, shown only while the never-show preference allows it;
     * its neutral button saves never-show.
     */
    public void shareTrackingID() {
        if (AppPreferences.isShowShareApp(mCurrentActivity)) {
            showDialogRateUs(getString(R.string.ShareDescription), getString(R.string.share_app), "Share", getString(R.string.cancel), "Never Show this", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            mStackManager.shareLocation("My Tracking ID is:\n" + email + "\n\nTrack my location with this id in Phone Number Locator" +
                                    "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());

                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                        case DialogInterface.BUTTON_NEUTRAL:
                            dialog.dismiss();
                            AppPreferences.saveNeverShowShareApp(mCurrentActivity);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Popup that saveData shows once sharing starts. Share sends the tracking ID with the app
     * name, Never Show saves the preference so saveData shows a toast next time, and Cancel only
     * closes the popup.
     */
    public void shareTrackingID(Context context) {
        mDialog = new Dialog(context, R.style.actionSheetTheme);
        mDialog.setContentView(R.layout.location_sharing_started_popup);
        try {
            // The window animation is optional; a failure here is logged and the popup still
            // shows.
            mDialog.getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button cancelBtn = (Button) mDialog
                .findViewById(R.id.cancel_action);


        Button shareBtn = (Button) mDialog.findViewById(R.id.shareBtn);

        Button neverShow = (Button) mDialog.findViewById(R.id.neverShow);

        neverShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                AppPreferences.saveNeverShowShareApp(mCurrentActivity);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mStackManager.shareLocation("My Tracking ID is:\n" + email + "\n\nTrack my location with this id in " + getResources().getString(R.string.app_name) +
                        " \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            }
        });
        mDialog.show();
    }


    private void showPrivacyPolicyAgreement(String message, DialogInterface.OnClickListener onClickListener) {

        new AlertDialog.Builder(this)
                .setTitle("Disclosure!")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("I Agree", onClickListener)
                .setNegativeButton("Disagree", onClickListener)
                .setNeutralButton("Privacy Policy", onClickListener)
                .create()
                .show();
    }


    /**
     * Posts an ongoing notification that reopens this screen. cancelNotification must use
     * the same id to remove it.
     */
    public void sendNotificationLocationSharing() {
        // CLEAR_TOP closes the activities above an existing instance of this screen rather than
        // stacking a new one.
        Intent intent = new Intent(mCurrentActivity, LiveLocationSharing.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // setOngoing keeps the notification from being swiped away, so cancelNotification removes
        // it; autoCancel also removes it when tapped. The PendingIntent uses FLAG_ONE_SHOT, so it
        // can be sent only once.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mCurrentActivity)
                .setSmallIcon(R.drawable.ic_location_sharing_started)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setContentTitle("Live Location Sharing on")
                .setOngoing(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(PendingIntent.getActivity(mCurrentActivity, 0, intent, PendingIntent.FLAG_ONE_SHOT));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        assert notificationManager != null;
        notificationManager.notify(Constants.LIVE_LOCATION_SHARING_NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Also clears the saved sharing flag, so calling this alone marks sharing off in preferences.
     */
    public void cancelNotification() {
        AppPreferences.saveLiveTrackMeEnable(mCurrentActivity, false);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        assert notificationManager != null;
        notificationManager.cancel(Constants.LIVE_LOCATION_SHARING_NOTIFICATION_ID);
    }

    /**
     * Writes the location to Members/<username>/location. On success, if no friends list is stored
     * yet, addFrnd reads the node back. It reads the stored user without a null check, so it
     * expects a signed-in user; a null email skips the write.
     */
    public void updateLocation(final LiveLocationData location) {
        database = FirebaseDatabase.getInstance();
        mDatabaseRef = database.getReference();
        String username = AppPreferences.getUser(mCurrentActivity).getEmail();
        if (username != null) {
            username = username.substring(0, username.indexOf('@'));
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");

            Matcher match = pattern.matcher(username);
            while (match.find()) {
                String s = match.group();
                username = username.replaceAll("\\" + s, "");
            }
            mDatabaseRef.child("Members").child(username).child("location").setValue(location).
                    addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // A null friends list means this is the first write, so the list is
                            // filled once and later updates skip the read.
                            if (AppPreferences.getFriendsList(mCurrentActivity) == null)
                                addFrnd();

                        }
                    });
        }

    }


    /**
     * Requests location settings only when a GPS provider exists but is disabled; otherwise it
     * only logs.
     */
    private void checkGPS() {
        // Lets a touch outside the window finish the activity.
        mCurrentActivity.setFinishOnTouchOutside(true);
        final LocationManager manager = (LocationManager) mCurrentActivity.getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(mCurrentActivity)) {
        }
        if (hasGPSDevice(mCurrentActivity)) {
        }
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(mCurrentActivity)) {
            Log.e("rowan", "Gps already enabled");
            enableLoc();
        } else {
            Log.e("rowan", "Gps already enabled");

        }
    }

    /**
     * False when no LocationManager or provider list is available, or when the list has no GPS
     * provider.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        return providers != null && providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds the settings client only once per activity; later calls do nothing. The request asks
     * for high accuracy with updates every 30 s (30 * 1000 ms) and no faster than every 5 s.
     * setAlwaysShow makes the resolution dialog appear.
     */
    private void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(mCurrentActivity)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects after the connection is suspended.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED is handled: the system dialog starts and its answer
                    // comes back to onActivityResult as REQUEST_LOCATION. Success and other codes
                    // do nothing here, and a failed send is ignored.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                status.startResolutionForResult(mCurrentActivity, REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                    }
                }
            });
        }

    }
}
