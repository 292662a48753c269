/*
 * Drives the app's main screen: a map inside a scroll view shows the phone's saved position plus
 * any saved home, gym and office places, a progress bar shows how many security features are on,
 * and a single onClick switch sends each button to another screen, mostly through
 * ActivityStackManager. onCreate sets up ads, registers on the default EventBus, requests the map
 * asynchronously, binds views, checks the GPS provider and asks for permissions. A
 * "location-updated" String event later centres the camera and hides the loading layout. The
 * fields usingMyLocation and mPlace decide which main marker is drawn, and every redraw clears the
 * map and rebuilds all markers.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kofigyan.stateprogressbar.StateProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.GetPhoneLocationModel;
import mobi.dorvoza.photo.video.findlostphone.models.LockPhoneModel;
import mobi.dorvoza.photo.video.findlostphone.models.PlacesResult;
import mobi.dorvoza.photo.video.findlostphone.models.RingPhoneModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.services.LocationService;
import mobi.dorvoza.photo.video.findlostphone.utils.ActivityStackManager;
import mobi.dorvoza.photo.video.findlostphone.utils.CustomSupportMapFragment;
import mobi.dorvoza.photo.video.findlostphone.utils.Dialogs;
import mobi.dorvoza.photo.video.findlostphone.utils.Permissions;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECEIVE_SMS;
import static android.Manifest.permission.SEND_SMS;

public class MainActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {
    /**
     * Request code for the location-settings resolution dialog started in enableLoc.
     * onActivityResult re-runs checkNetworkStatus when it comes back, whatever the result code.
     */
    static final int REQUEST_LOCATION = 0xC7;
    /**
     * Request code passed to Permissions.getMultiplePermissions. It is matched in
     * onRequestPermissionsResult, and the same code is reused when the user asks for the
     * permissions again from the warning dialog.
     */
    public final static int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x01;
    private static final int REQUEST_INVITE = 33333;
    /**
     * Request code for the place search screen. Its OK result carries a PlacesResult under the
     * "places_result" extra.
     */
    private static int SEARCH_PLACE = 201;
    /**
     * One label per step of stateProgressBar. The array is built in onCreate before initialize
     * hands it to the bar.
     */
    String[] descriptionData;
    TextView loadingMsg;
    ScrollView mScrollView;
    StateProgressBar stateProgressBar;
    /**
     * Records the last feature or place type the user picked. onClick and performClickAction set
     * it, and handelAfterAd switches on it. It starts empty, so the first call from initialize
     * matches no case.
     */
    private String InstaTag = "";
    private FloatingActionButton fab1, navigate;
    private GoogleMap mMap;
    /**
     * True until the first "location-updated" event handled while usingMyLocation is set. After
     * that, further events are ignored, so later updates do not clear the map or move the camera.
     */
    private boolean isloading = true;
    private EventBus mEventBus = EventBus.getDefault();
    /**
     * Shared by both the friend dialog and the kid dialog. It closes the dialog and passes the
     * clicked row position with the current trackingMode, so the mode must be set before either
     * dialog opens.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Dialogs.INSTANCE.dismissDialog();
            mStackManager.startMainTrackingScreen(position, trackingMode);
        }
    };
    /**
     * Either "friend" or "kid". onClick assigns it just before showing the matching dialog.
     */
    private String trackingMode = "friend";
    /**
     * When true, AddMarkers titles the main marker as the phone's location. A successful place
     * search sets it to false so the title comes from mPlace, and the my-location button sets it
     * back to true. The fab passes it on to the tracking screen.
     */
    private boolean usingMyLocation = true;
    /**
     * Set only by an OK result from the place search. AddMarkers reads its name whenever
     * usingMyLocation is false, so it must be assigned before that flag is cleared.
     */
    private PlacesResult mPlace;
    /**
     * Assigned in initialize. It serves as the Context for preferences, dialogs and the settings
     * resolution call made from anonymous callbacks.
     */
    private MainActivity mCurrentActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ActivityStackManager mStackManager;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    /**
     * Fb interstitial ads
     */
    private com.facebook.ads.InterstitialAd interstitialAdFB1;
    /**
     * Built lazily by enableLoc, which only does its work while this is null. Tapping the
     * enable-location banner disconnects it and nulls it so the next check builds a fresh client.
     * onDestroy disconnects it.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Banner shown while the GPS provider is off. It is static and is assigned in initialize,
     * which must run before checkNetworkStatus touches it.
     */
    public static LinearLayout enableLocationLay;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before setContentView so vector drawables referenced from the layout resources can
        // be inflated on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists because setSupportActionBar was just called. The up arrow it shows
        // is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The AdMob interstitial must be created before loadAdmobAd1, which calls loadAd on it.
        initAdmobFullAd1();
        loadAdmobAd1();

        // The extra is checked for null first so equals is never called on a missing value. Only
        // the value "Y" triggers the com.facebook.ads interstitial.
        if (getIntent().getStringExtra("isFromSplash") != null && getIntent().getStringExtra("isFromSplash").equals("Y")) {
            showFbFullAd();
        }

        // Registers for the String events handled in onEvent, until onDestroy.
        mEventBus.register(this);
        // Built before initialize because initialize passes this array to stateProgressBar.
        descriptionData = new String[]{getString(R.string.weak), getString(R.string.medium),
                getString(R.string.strong), getString(R.string.veryStrong), getString(R.string.perfect)};


        // The field is still unset when onCreate runs. getMapAsync later calls onMapReady, and
        // until then animateCameraTo skips all of its map work.
        if (mMap == null) {
            ((CustomSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }

        // Must run before checkNetworkStatus, which uses enableLocationLay and mStackManager, both
        // assigned here.
        initialize();

        checkNetworkStatus();

        // The answer arrives in onRequestPermissionsResult, which restarts the location service
        // once location access is granted.
        Permissions.getMultiplePermissions(this, REQUEST_ID_MULTIPLE_PERMISSIONS);


        // onClick and onRequestPermissionsResult both read this field, so it has to be set before
        // they can run.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    /**
     * Looks only at the GPS provider through gpsState. When the provider is on, it hides the
     * banner and starts the location service. When it is off, it shows the banner, whose tap leads
     * to checkGPS.
     */
    private void checkNetworkStatus() {
        if (gpsState()) {
            enableLocationLay.setVisibility(View.GONE);
            mStackManager.startLocationService();
        } else {
            enableLocationLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method to check if location setting is enable or not
     * if not then open a dialog to enable it
     */
    private void checkGPS() {
        // Allows the activity to finish on a touch outside its window when it is shown with a
        // dialog-style window.
        setFinishOnTouchOutside(true);

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean isGPSEnabled = false;

        // This is the same GPS provider test that gpsState makes.
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if(isGPSEnabled){}

        boolean isGPSDevice;
        isGPSDevice = hasGPSDevice(MainActivity.this);

        if (isGPSDevice) { // This is a device with GPS hardware
        }

        //check if gps is enabled
        if (!isGPSEnabled && isGPSDevice) {
            Log.e("GpsCheck", "Gps already enabled");
            enableLoc();
        } else {
            Log.e("GpsCheck", "Gps already enabled");

        }
    }

    /**
     * checking device has GPS or not
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks the user to turn on location settings when they are off
     */
    private void enableLoc() {

        // The whole settings check runs once per client. onClick nulls the client before calling
        // checkGPS, so each banner tap asks again.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects the same client whenever its connection is suspended.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.d("Location error", "Location error " + result.getErrorCode());
                        }
                    }).build();
            // connect returns at once. The settings check below is issued on this client, and its
            // answer arrives later through the ResultCallback.
            googleApiClient.connect();

            // This request only describes the accuracy that the settings check must satisfy: high
            // accuracy, a 30-second interval and a 5-second fastest interval. No location updates
            // are requested here.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Asks Play services to show the resolution dialog without the option to never ask
            // again.
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi
                            .checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();

                    switch (status.getStatusCode()) {
                        // Only RESOLUTION_REQUIRED acts: it opens the system dialog, and the
                        // answer returns to onActivityResult under REQUEST_LOCATION. Success and
                        // every other code do nothing, and a failed dialog launch is swallowed.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                status.startResolutionForResult(mCurrentActivity, REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Returns only the GPS provider's state. A device with only network location enabled counts as
     * off.
     */
    public boolean gpsState() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /*
    Handler keyed by the tag of the last clicked item; every case currently does nothing.*/
    private void handelAfterAd() {

        switch (InstaTag) {
            case "PHONE_TRACKIN":
                break;
            case "LIVE_LOCATION":
                break;
            case "RingSilentPhone":
                break;
            case "AntiTheftSecurity":
                break;
            case "NAVIGATE":
                break;
            case "AddPlace":
                break;
            case "FRIENDS_TRACKING":
                break;
            case "LIVE_FRIEND_LOCATION":
                break;
            case "Navigation":
                break;
            case "PhoneSecurity":
                break;
            case "SPECIALPLACES_Office":
                break;
            case "GetLostPhone":
                break;
            case "SPECIALPLACES_Gym":
                break;
            case "SPECIALPLACES_HOME":
                break;
            case "CloseApp":
                break;
            case "KIDS_TRACKING":
                break;
            case "SavedPlaces":
                break;
            case "Alerts":
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Binds the shared fields and views. Of the buttons, only fab1 and navigate get this activity
     * as click listener here. The loading layout is hidden at once when a location was found
     * earlier and location permission is held.
     */
    private void initialize() {

        mCurrentActivity = this;
        mStackManager = ActivityStackManager.getInstance(mCurrentActivity);

        mScrollView = (ScrollView) findViewById(R.id.scrollMap);
        mScrollView.setVerticalScrollBarEnabled(false);

        stateProgressBar = (StateProgressBar) findViewById(R.id.securitProgress);
        stateProgressBar.setStateDescriptionData(descriptionData);
        fab1 = (FloatingActionButton) findViewById(R.id.fab);
        navigate = (FloatingActionButton) findViewById(R.id.navigate);
        enableLocationLay = (LinearLayout) findViewById(R.id.enableLocationLay);
        loadingMsg = (TextView) findViewById(R.id.loadingMsg);

        AnimationUtils.loadAnimation(this, R.anim.scale);

        fab1.setOnClickListener(this);
        navigate.setOnClickListener(this);

        // Both conditions must hold. Otherwise the loading layout stays until onEvent hides it on
        // the first location update.
        if (AppPreferences.isLocationFound(this) && Permissions.hasLocationPermissions(this)) {
            findViewById(R.id.loadingLay).setVisibility(View.GONE);
        }

        // The rate-us layout is hidden when the preference says not to show it.
        if (!AppPreferences.isShowRateUsLayout(mCurrentActivity)) {
            findViewById(R.id.layRateUs).setVisibility(View.GONE);
        }

        // Needs loadingMsg, which is bound above.
        setLoadingMessage();

        handelAfterAd();
    }


    /**
     * Method to set security status of the phone
     */
    private void setSecurityStatus() {
        // Each enabled feature adds 2, and a missing model counts as off. So the total is 0, 2, 4
        // or 6, which maps to states ONE through FOUR. For example, ring phone on, lock on and
        // location off gives 2 + 2 = 4, which selects THREE.
        int securityStatus = 0;

        RingPhoneModel ringPhoneModel = AppPreferences.getRingPhoneModel(this);
        // check if ring phone is on then add 2
        if (ringPhoneModel != null && ringPhoneModel.getEnabled()) {
            securityStatus += 2;
        }

        LockPhoneModel lockPhoneModel = AppPreferences.getLockPhoneModel(this);
        // check if get lost phone is on then add 2
        if (lockPhoneModel != null && lockPhoneModel.getEnabled()) {
            securityStatus += 2;
        }

        GetPhoneLocationModel getPhoneLocationModel = AppPreferences.getGetPhoneLocationModel(this);
        // check if get location is on then add 2
        if (getPhoneLocationModel != null && getPhoneLocationModel.getEnabled()) {
            securityStatus += 2;
        }

        if (securityStatus == 0) {
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);

        } else if (securityStatus == 2) {
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
        } else if (securityStatus == 4) {
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
        } else if (securityStatus == 6) {
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
        }

        // Animates the bar to whichever state was just chosen.
        stateProgressBar.enableAnimationToCurrentState(true);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Once stored, animateCameraTo stops skipping its work.
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        ((CustomSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .setListener(new CustomSupportMapFragment.OnTouchListener() {
                    @Override
                    public void onTouch() {
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                });


        // A long press redraws the phone or place marker and the saved special places, then adds a
        // destination pin at the pressed point. It stores that point in AppPreferences and reveals
        // the navigate button, whose click opens the tracking screen with false.
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                mMap.clear();
                AddMarkers(AppPreferences.getLatitude(MainActivity.this), AppPreferences.getLongitude(MainActivity.this));
                AddNavigationMarker(latLng);
                AppPreferences.saveDestinationLocation(MainActivity.this, latLng);
                navigate.setVisibility(View.VISIBLE);
            }
        });

        mMap.getUiSettings().setMapToolbarEnabled(false);

        // Centres on the last saved coordinates. Markers are drawn even if the camera does not
        // move.
        animateCameraTo(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));
    }


    /**
     * @param lat latitude to animate to
     * @param lng longitude to animate to
     */
    public void animateCameraTo(double lat, double lng) {

        // Guards against calls made before onMapReady, such as the one from onResume on first
        // start.
        if (mMap != null) {
            // disable gestures
            mMap.getUiSettings().setScrollGesturesEnabled(false);

            AddMarkers(lat, lng);

            // The test reads the saved latitude, not the lat argument. With nothing saved yet, or
            // a saved latitude of exactly 0, only the markers are drawn and the camera stays where
            // it is, even for a searched place.
            if (AppPreferences.getLatitude(this) != 0)
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(15f).build()), 1000,
                        new GoogleMap.CancelableCallback() {

                            @Override
                            public void onFinish() {
                                // enable gestures after animation
                                mMap.getUiSettings().setScrollGesturesEnabled(true);
                            }

                            @Override
                            public void onCancel() {
                                mMap.getUiSettings().setAllGesturesEnabled(true);
                            }
                        });
        }
    }

    /**
     * Add long click destination markers
     */
    public void AddNavigationMarker(LatLng latLng) {

        // Adds a default pin and does not clear the map, so it must be called after AddMarkers or
        // the clear inside AddMarkers would remove it.
        mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title("Destination"));
    }

    /**
     * Add markers to the map | device location place and home place marker
     *
     * @param lat latitude to add marker
     * @param lng longitude to add marker
     */
    public void AddMarkers(double lat, double lng) {
        // Every redraw starts from an empty map, which also removes any destination pin. Each icon
        // is a layout inflated and turned into a bitmap by Utils.createDrawableFromView.
        mMap.clear();

        if (usingMyLocation) {

            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .title("Your Phone Location")
                    .icon(BitmapDescriptorFactory.fromBitmap((Utils.createDrawableFromView(this,
                            ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.map_marker_layout, null))))));
        } else {
            // Reached only when usingMyLocation is false, so mPlace must already be set or this
            // dereference fails.
            mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                    .title(mPlace.name)
                    .icon(BitmapDescriptorFactory.fromBitmap((Utils.createDrawableFromView(this,
                            ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.map_marker_layout, null))))));
        }

        // The special places are re-added after the main marker on every redraw, because the clear
        // above removed them.
        addPlaceMarker();
    }


    /**
     * Method to add special places | Home Place Marker, Gym Place Marker, Office Place Marker
     * on the map
     */
    public void addPlaceMarker() {

        // A null place means that place was never saved, so its marker is skipped. Each saved
        // place is read from AppPreferences up to three times, once for the null check and once
        // for each coordinate.
        if (AppPreferences.getHomePlace(mCurrentActivity) != null)
            mMap.addMarker(new MarkerOptions().position(new LatLng(AppPreferences.getHomePlace(mCurrentActivity).getLatitude(), AppPreferences.getHomePlace(mCurrentActivity).getLongitude()))
                    .title(getString(R.string.home))
                    .icon(BitmapDescriptorFactory.fromBitmap((Utils.createDrawableFromView(this, ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_marker, null))))));

        if (AppPreferences.getGymPlace(mCurrentActivity) != null)
            mMap.addMarker(new MarkerOptions().position(new LatLng(AppPreferences.getGymPlace(mCurrentActivity).getLatitude(), AppPreferences.getGymPlace(mCurrentActivity).getLongitude()))
                    .title(getString(R.string.gym))
                    .icon(BitmapDescriptorFactory.fromBitmap((Utils.createDrawableFromView(this, ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gym_marker, null))))));

        if (AppPreferences.getOfficePlace(mCurrentActivity) != null)
            mMap.addMarker(new MarkerOptions().position(new LatLng(AppPreferences.getOfficePlace(mCurrentActivity).getLatitude(), AppPreferences.getOfficePlace(mCurrentActivity).getLongitude()))
                    .title(getString(R.string.office))
                    .icon(BitmapDescriptorFactory.fromBitmap((Utils.createDrawableFromView(this, ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.office_marker, null))))));


    }


    /**
     * Event Bus subscriber for location updates and check if using my location then loading messages
     * are removed
     */
    @Subscribe
    public void onEvent(String action) {
        // Any other String posted on the bus is ignored. Case does not matter.
        if (action.equalsIgnoreCase("location-updated")) {
            // If a place search has already switched usingMyLocation off, the event is skipped and
            // isloading stays true. The first event after the my-location button is pressed then
            // does this work instead.
            if (usingMyLocation && isloading) {
                mMap.clear();
                animateCameraTo(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));
                isloading = false;
                findViewById(R.id.loadingLay).setVisibility(View.GONE);
            }
        }
    }

    /**
     * On click handled of complete Location tool like nearby places | tracking location
     * , Messaging | Location Updates | Set Security of your phone etc
     * @param v view id of the current clicked item
     */
    @Override
    public void onClick(View v) {


        // Each case opens a screen, dialog or share action, and most also record a tag in
        // InstaTag. Unknown ids fall through to default but are still logged to analytics below.
        switch (v.getId()) {
            case R.id.loadingLay:
                Permissions.getMultiplePermissions(this, REQUEST_ID_MULTIPLE_PERMISSIONS);
                break;

            // Discarding the client makes enableLoc build a new one and run the settings check
            // again.
            case R.id.enableLocationLay:
                if (googleApiClient != null) {
                    googleApiClient.disconnect();
                }
                googleApiClient = null;
                checkGPS();
                break;

            // The navigate case always passes false, while the fab passes the current
            // usingMyLocation.
            case R.id.navigate:
                mStackManager.startMainTrackingScreen(false);
                InstaTag = "NAVIGATE";

                break;
            case R.id.fab:
                mStackManager.startMainTrackingScreen(usingMyLocation);
                InstaTag = "Navigation";

                break;

            // In these four security cases the target screen is started first, then an
            // interstitial is shown only if one has finished loading.
            case R.id.phoneSecurity:
                mStackManager.startAnitiTheftSettingsActivity();

                InstaTag = "PhoneSecurity";

                // Display the interstitial ad here
                showAdmobInterstitial1();

                break;
            case R.id.ringSilentPhone:
                mStackManager.startRingPhoneScreen();

                InstaTag = "RingSilentPhone";

                // Display the interstitial ad here
                showAdmobInterstitial1();

                break;
            case R.id.antiTheftSecurity:
                mStackManager.startAntiTheftScreen();

                InstaTag = "AntiTheftSecurity";

                // Display the interstitial ad here
                showAdmobInterstitial1();

                break;
            case R.id.getlostphone:

                mStackManager.startLockPhoneScreen();
                InstaTag = "GetLostPhone";

                // Display the interstitial ad here
                showAdmobInterstitial1();


                break;

            case R.id.addHome:
                mStackManager.startSpecialPlaceScreen("Home");
                InstaTag = "SPECIALPLACES_HOME";

                break;
            case R.id.addGym:
                mStackManager.startSpecialPlaceScreen("Gym");
                InstaTag = "SPECIALPLACES_Gym";

                break;
            case R.id.addOffice:
                mStackManager.startSpecialPlaceScreen("Office");
                InstaTag = "SPECIALPLACES_Office";

                break;

            case R.id.homePlaceLay:
                mStackManager.startSpecialPlaceScreen("Home");
                InstaTag = "SPECIALPLACES_HOME";

                break;
            case R.id.gymPlaceLay:
                mStackManager.startSpecialPlaceScreen("Gym");
                InstaTag = "SPECIALPLACES_Gym";

                break;
            case R.id.officePlaceLay:
                mStackManager.startSpecialPlaceScreen("Office");
                InstaTag = "SPECIALPLACES_Office";

                break;

            // trackingMode is set before the dialog opens, so mItemClickListener passes "friend"
            // with the chosen row.
            case R.id.TrackFriendsBtn:
                trackingMode = "friend";
                Dialogs.INSTANCE.showTrackFriendDialogDialog(mCurrentActivity, mItemClickListener);
                InstaTag = "FRIENDS_TRACKING";

                break;

            case R.id.LiveTrackbtn:
                mStackManager.startLiveLocationScreen();
                InstaTag = "LIVE_LOCATION";

                break;
            case R.id.TrackLiveFamilyBtn:
                mStackManager.startFriendsTrackingScreen();

                InstaTag = "LIVE_FRIEND_LOCATION";

                break;
            case R.id.TrackLiveFrndsBtn:
                mStackManager.startFriendsTrackingScreen();

                InstaTag = "LIVE_FRIEND_LOCATION";

                break;

            // The same listener serves this dialog too, now carrying "kid".
            case R.id.TrackkidsBtn:
                trackingMode = "kid";

                Dialogs.INSTANCE.showTrackKidsDialogDialog(mCurrentActivity, mItemClickListener);

                InstaTag = "KIDS_TRACKING";

                break;

            case R.id.invite:
                mStackManager.shareAppForTracking();
                break;
            case R.id.emailBtn:
                mStackManager.shareOnEmail();
                break;
            case R.id.smsBtn:
                mStackManager.shareOnSMS();
                break;
            case R.id.messengerBtn:
                mStackManager.shareOnMessenger();
                break;
            case R.id.whatsAppBtn:
                mStackManager.shareOnWhatsApp();
                break;

            // Each of these buttons passes a fixed place-type string to performClickAction, which
            // records it and opens the nearby-places list.
            case R.id.hinduTemple:
                performClickAction("hindu_temple");
                break;
            case R.id.school:
                performClickAction("school");
                break;
            case R.id.church:
                performClickAction("church");
                break;
            case R.id.mosque:
                performClickAction("mosque");
                break;
            case R.id.busStation:
                performClickAction("bus_station");
                break;
            case R.id.airport:
                performClickAction("airport");
                break;
            case R.id.hospital:
                performClickAction("hospital");
                break;
            case R.id.pharmacy:
                performClickAction("pharmacy");
                break;
            case R.id.parking:
                performClickAction("parking");
                break;
            case R.id.gasstation:
                performClickAction("gas_station");
                break;
            case R.id.atm:
                performClickAction("atm");
                break;
            case R.id.bank:
                performClickAction("bank");
                break;
            case R.id.movieTheater:
                performClickAction("movie_theater");
                break;
            case R.id.shoppingmall:
                performClickAction("shopping_mall");
                break;
            case R.id.restaurant:
                performClickAction("restaurant");
                break;
            case R.id.university:
                performClickAction("university");
                break;
            case R.id.gym:
                performClickAction("gym");
                break;
            case R.id.park:
                performClickAction("park");
                break;
            case R.id.bookstore:
                performClickAction("book_store");
                break;
            case R.id.salon:
                performClickAction("beauty_salon");
                break;

            case R.id.phoneTrackingBtn:
                startActivity(new Intent(this, OfflinePhoneTrackingMe.class));
                InstaTag = "PHONE_TRACKIN";
                break;
            case R.id.addPlaceBtn:
                startActivity(new Intent(this, ViewMyPlace.class));
                InstaTag = "AddPlace";
                break;
            case R.id.savedPlacesBtn:
                startActivity(new Intent(this, MySavedPlaces.class));
                InstaTag = "SavedPlaces";
                break;
            case R.id.alertsBtn:
                startActivity(new Intent(this, PlaceNotifications.class));
                InstaTag = "Alerts";
                break;
            case R.id.helpBtn:
                startActivity(new Intent(this, HelpScreen.class));
                break;
            case R.id.settingsBtn:
                startActivity(new Intent(this, GeneralActivity.class));
                break;
            // The chosen place comes back in onActivityResult under SEARCH_PLACE.
            case R.id.searchPlaceBtn:
                Intent placesIntent = new Intent(this, PlacesMainActivity.class);
                placesIntent.putExtra("places_title", getString(R.string.search_place));
                startActivityForResult(placesIntent, SEARCH_PLACE);
                break;

            // Hides the navigate button, switches back to the phone's own marker and recentres on
            // the saved coordinates.
            case R.id.myLocationFab:
                navigate.setVisibility(View.GONE);
                usingMyLocation = true;
                animateCameraTo(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));
                break;

            case R.id.wifiappAdBtn:
                ActivityStackManager.openWifi(mCurrentActivity);
                break;
            default:
                break;
        }

        // Runs after every click, including the default case. It stores the clicked view's
        // resource entry name as a Firebase user property, so each click overwrites the previous
        // value.
        mFirebaseAnalytics.setUserProperty("ONCLICK_EVENTS", getResources().getResourceEntryName(v.getId()));

    }

    /**
     * Method to handel destination place click| opens the nearby places list for the tag
     *
     * @param tag tag to fetch the  nearby places
     */
    private void performClickAction(String tag) {
        // The tag is stored before the nearby-places screen opens, so InstaTag reflects the chosen
        // type.
        InstaTag = tag;

        ActivityStackManager.gotoNearbyPlacesActivity(this, InstaTag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only an OK search result changes state. A cancelled search leaves the current place and
        // mode unchanged.
        if (requestCode == SEARCH_PLACE) {

            if (resultCode == RESULT_OK) {

                // Assigned before usingMyLocation is cleared and before animateCameraTo, because
                // AddMarkers reads mPlace.name in that mode.
                mPlace = data.getParcelableExtra("places_result");

                usingMyLocation = false;

                animateCameraTo(mPlace.latitude, mPlace.longitude);
                // The searched place becomes the saved destination, the same preference a map
                // long-press writes.
                AppPreferences.saveDestinationLocation(mCurrentActivity, new LatLng(mPlace.latitude, mPlace.longitude));

            }
        } else if (requestCode == REQUEST_INVITE) {

        } else if (requestCode == REQUEST_LOCATION) {
            // Rechecks GPS after the settings dialog closes, so turning GPS on hides the banner
            // and starts the location service.
            checkNetworkStatus();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach this activity after it is
        // destroyed.
        mEventBus.unregister(this);
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs every time the screen returns to the foreground. It redraws markers at the saved
        // coordinates so places saved on other screens appear. It also runs right after
        // onActivityResult.
        animateCameraTo(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));
        // Refreshed here so features switched on or off in other screens show on return.
        setSecurityStatus();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {


        // Only REQUEST_ID_MULTIPLE_PERMISSIONS is handled. Other request codes are ignored.
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // With location access held, the service is stopped and started again so it runs
                // with the new permission, and the loading text changes.
                if (Permissions.hasLocationPermissions(this)) {

                    stopService(new Intent(this, LocationService.class));
                    mStackManager.startLocationService();
                    loadingMsg.setText("Finding Location...\nmake sure GPS and Internet connection is on");
                }

                // Both key permissions default to granted. A permission missing from this result
                // therefore never counts as denied; only a listed denial leads to the dialogs.
                Map<String, Integer> perms = new HashMap<>();

                perms.put(READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                // An empty grantResults, as when the request is interrupted, skips all the checks
                // below.
                if (grantResults.length > 0) {
                    // Each name is paired with the result at the same index, overwriting the
                    // defaults.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // All Permissions Granted

                        mFirebaseAnalytics.setUserProperty("Permission Granted", "YES");


                    } else {
                        // Permission Denied

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_PHONE_STATE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, RECEIVE_SMS) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, SEND_SMS)) {

                            mFirebaseAnalytics.setUserProperty("Permission Granted", "Again Asked Normally");


                            // All three buttons share one listener. OK asks again, Cancel does
                            // nothing, and the neutral button opens the privacy policy.
                            showDialogOK(getString(R.string.permissionsDialogtxt),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // ask for the permissions again
                                                    Permissions.getMultiplePermissions(MainActivity.this, REQUEST_ID_MULTIPLE_PERMISSIONS);

                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:

                                                    break;

                                                case DialogInterface.BUTTON_NEUTRAL:

                                                    ActivityStackManager.gotoPrivacyPolicy(MainActivity.this);
                                                    break;
                                            }
                                        }
                                    });

                        } else {
                            mFirebaseAnalytics.setUserProperty("Permission Granted", "Again Asked from settings");


                            // Permission Denied for second time

                            showDialogOK(getString(R.string.permissionsDialogtxt),
                                    new AlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:

                                                    openPermissionsSettings();

                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:

                                                    break;
                                                case DialogInterface.BUTTON_NEUTRAL:

                                                    ActivityStackManager.gotoPrivacyPolicy(MainActivity.this);

                                                    break;
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Open the app details settings so the user can grant the denied permissions
     */


    public void openPermissionsSettings() {
        // Builds a "package:" URI for this app so the settings screen opens directly on its
        // details page.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * @param message  messgae written in the dialog box
     * @param okListen Listener for Positive click | negetive click | Neutral click Yes No cancel
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListen) {
        // The same listener is attached to the positive, negative and neutral buttons, and it
        // tells them apart by the which argument.
        new AlertDialog
                .Builder(this)
                .setTitle(getString(R.string.warning_alert))
                .setMessage(message)
                .setPositiveButton(R.string.ok, okListen)
                .setNegativeButton(R.string.cancel, okListen)
                .setNeutralButton(R.string.privacyPolicy, okListen)
                .create()
                .show();
    }

    /**
     * Method used to set the messages while loading the views on the screen
     *
     */
    public void setLoadingMessage() {

        // Below Lollipop the message is always set. On newer versions it is set only once location
        // permission is held, otherwise the layout's own text stays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            loadingMsg.setText("Finding Location\nplease turn on GPS and internet connection");
        } else {
            if (Permissions.hasLocationPermissions(this)) {
                loadingMsg.setText("Finding Location\nplease turn on GPS and internet connection");
            }
        }
    }

    // button for invite friends
    public void inviteFriends(View view) {
        // Called by a view that names this method as its click handler in a layout, as its View
        // parameter shows.
        ActivityStackManager.shareApp(this);
    }

    // button to ask scroll to a particular position
    public void discoverOther(View view) {
        // Scrolls horizontally to 0 and vertically to the bottom edge of the nearby-places list.
        // getBottom is measured relative to that view's parent.
        mScrollView.smoothScrollTo(0, findViewById(R.id.nearByPlacesList).getBottom());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the up arrow is handled here, otherwise whatever the superclass
        // returns.
        boolean returnVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                MainActivity.this.finish();
                break;

            default:
                returnVal = super.onOptionsItemSelected(item);
        }

        return returnVal;
    }


    /**
     * Fb interstitial ads initialize
     */
    private void showFbFullAd() {
        // The ad is created and loaded here, and the listener shows it as soon as loading
        // completes, so it appears whenever the load finishes. A load error is only logged.
        interstitialAdFB1 = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial));
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAdFB1.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
                Log.e("fbinter", "" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                if (interstitialAdFB1 != null && interstitialAdFB1.isAdLoaded()) {
                    interstitialAdFB1.show();
                } else {
                    Log.e("fbfill", "loadnull: " + interstitialAdFB1);
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAdFB1.loadAd();
    }

    /**
     * Creates the AdMob interstitial once. Closing a shown ad starts loading the next one, so a
     * fresh ad can be ready for a later showAdmobInterstitial1 call.
     */
    private void initAdmobFullAd1() {
        mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));

        mInterstitialAdMob.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Load Next Ad
                loadAdmobAd1();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {

            }
        });

    }
    /**
     * Requires initAdmobFullAd1 to have run first. It is called from onCreate and again each time
     * an ad is closed.
     */
    private void loadAdmobAd1() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);

    }

    /**
     * Show the admob interstitial ad only if it is loaded. otherwise go on without showing the ads
     */
    public void showAdmobInterstitial1() {
        // If no ad has loaded yet, nothing is shown. The screen that the click started is already
        // open either way.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


}
