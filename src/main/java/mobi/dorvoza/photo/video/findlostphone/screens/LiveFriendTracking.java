/*
 * Shows one friend's live position on a Google Map. The friend comes from the model saved in
 * AppPreferences. onCreate wires the views and requests the map asynchronously. Once onMapReady
 * finds a location permission granted, it shows the friend's name and attaches a Firebase Realtime
 * Database listener keyed by the friend's email. Each location snapshot is stored back into
 * friendDataModel, drawn as an avatar marker and followed by a camera animation; a missing
 * snapshot opens a sharing-off dialog. The navigate button saves the friend's position as the
 * destination and opens the main tracking screen through ActivityStackManager.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.FriendDataModel;
import mobi.dorvoza.photo.video.findlostphone.models.LiveLocationData;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.utils.ActivityStackManager;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveFriendTracking extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Set to this activity; it serves as the context for preferences and dialogs and as the
     * EventBus subscriber.
     */
    LiveFriendTracking mCurrentActivity;
    private GoogleMap mMap;
    private Dialog mDialog2;
    /**
     * The user's own position read from AppPreferences, set in onMapReady and refreshed by
     * onEvent; nothing in this class draws it on the map.
     */
    LatLng currentLocation;
    Button finishBtn;
    TextView numberTv;
    FriendDataModel friendDataModel;
    ImageView mapTypeBtn;
    private ActivityStackManager mStackManager;
    private static final String FINISH = "Finish";
    /**
     * Selects the branch in handelAfterAd, compared ignoring case: "Finish" closes the activity
     * and "NAVIGATE" starts navigation to the friend.
     */
    private String InterstitialTag = FINISH;
    FloatingActionButton navigateBtn;
    private FirebaseAnalytics mFirebaseAnalytics;

    private EventBus mEventBus = EventBus.getDefault();
    private DatabaseReference mDatabaseRef;
    private FirebaseDatabase database;
    /**
     * Last marker added; mMap.clear() removes it before each redraw, and onEvent only refreshes
     * when it is non-null.
     */
    private Marker customMarker;
    /**
     * Kept together with locationListener so onDestroy can detach exactly the listener attached in
     * LocationUpdateListner.
     */
    private DatabaseReference locationRef;
    private ValueEventListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_friend_tracking);
        mCurrentActivity = this;
        // init registers with EventBus and sets the click listeners, which read friendDataModel
        // only when clicked, so loading the model on the next line is early enough.
        init();
        friendDataModel = AppPreferences.getFriendModel(LiveFriendTracking.this);
        mStackManager = ActivityStackManager.getInstance(mCurrentActivity);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, by which time friendDataModel is already loaded.
        mapFragment.getMapAsync(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the bus drops its reference to this activity.
        mEventBus.unregister(mCurrentActivity);
        // Null when the map never became ready or no location permission was granted, because then
        // no listener was attached.
        if (locationListener != null) {
            locationRef.removeEventListener(locationListener);
        }
    }

    private void handelAfterAd() {
        if (InterstitialTag.equalsIgnoreCase(FINISH)) {
            finish();
        } else if (InterstitialTag.equalsIgnoreCase("NAVIGATE")) {
            // Navigation needs a known location; without one this branch does nothing. The screen
            // title falls back to "friend" when no name is available.
            if (friendDataModel != null && friendDataModel.getLocation() != null) {
                AppPreferences.saveDestinationLocation(mCurrentActivity, new LatLng(friendDataModel.getLocation().getLat(), friendDataModel.getLocation().getLng()));
                if (friendDataModel != null && friendDataModel.getDetails() != null && friendDataModel.getDetails().getName() != null) {
                    mStackManager.startMainTrackingScreen(false, friendDataModel.getDetails().getName());
                } else {
                    mStackManager.startMainTrackingScreen(false, "friend");
                }
            }
        }
    }

    private void init() {
        mCurrentActivity = this;
        // Registers before any event can arrive; onEvent is the only subscriber method here.
        mEventBus.register(mCurrentActivity);
        finishBtn = (Button) findViewById(R.id.finishBtn);
        numberTv = (TextView) findViewById(R.id.numberTv);
        mapTypeBtn = (ImageView) findViewById(R.id.mapTypeBtn);
        navigateBtn = (FloatingActionButton) findViewById(R.id.navigateBtn);
        // Starts with the inactive satellite icon; changeMapType swaps the icon together with the
        // map type.
        mapTypeBtn.setImageResource(R.drawable.ic_satalite_map);
        navigateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (friendDataModel != null && friendDataModel.getLocation() != null) {
                    AppPreferences.saveDestinationLocation(mCurrentActivity, new LatLng(friendDataModel.getLocation().getLat(), friendDataModel.getLocation().getLng()));
                    if (friendDataModel != null && friendDataModel.getDetails() != null && friendDataModel.getDetails().getName() != null) {
                        mStackManager.startMainTrackingScreen(false, friendDataModel.getDetails().getName());
                    } else {
                        mStackManager.startMainTrackingScreen(false, "friend");
                    }
                }
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // getLocation() is only evaluated when isShowRateUs returns true, because of
                // short-circuit evaluation; when rate-us should show and a location is known, the
                // click does nothing here.
                if (!AppPreferences.isShowRateUs(mCurrentActivity) || friendDataModel.getLocation() == null) {
                    finish();
                }
            }
        });
    }

    /**
     * Has the View-parameter signature Android needs for a layout onClick handler.
     */
    public void yourAreSatisfied(View view) {
        showDialogOK(getString(R.string.are_you_satisfied),
                getString(R.string.are_u_satisfied),
                getString(R.string.yes),
                getString(R.string.no),
                "Never Show Again",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Yes only dismisses, No dismisses and closes the screen, and the neutral
                        // "Never Show Again" saves false through saveNeverShowRateUs before
                        // closing.
                        switch (which) {
                            case AlertDialog.BUTTON_POSITIVE:
                                dialog.dismiss();
                                break;

                            case AlertDialog.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                finish();
                                break;

                            case AlertDialog.BUTTON_NEUTRAL:
                                dialog.dismiss();
                                AppPreferences.saveNeverShowRateUs(mCurrentActivity, false);
                                finish();
                                break;
                        }

                    }
                });
    }

    /**
     * The first parameter is the message and the second the title. One listener serves all buttons
     * and tells them apart by which; the dialog cannot be cancelled, so the user must press a
     * button.
     */
    private void showDialogOK(String message, String title, String positiveBtn, String negativeBtn, String neutral,
                              DialogInterface.OnClickListener okListener) {

        new AlertDialog.Builder(LiveFriendTracking.this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(positiveBtn, okListener)
                .setNegativeButton(negativeBtn, okListener)
                .setNeutralButton(neutral, okListener)
                .create()
                .show();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Either fine or coarse permission is enough; with neither, the map stays bare and no
        // Firebase listener is attached.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.setBuildingsEnabled(true);
            mMap.getUiSettings().setCompassEnabled(true);
            // Enabling the my-location layer requires the permission checked above.
            mMap.setMyLocationEnabled(true);


            // The last position the app saved for the user, not a fresh fix.
            currentLocation = new LatLng(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));

            // The name is shown only when every part of the chain is non-null; if a getter throws
            // NullPointerException, "no name" is shown instead.
            try {
                if (friendDataModel != null && friendDataModel.getDetails() != null && friendDataModel.getDetails().getName() != null) {
                    numberTv.setText(friendDataModel.getDetails().getName());
                }
            } catch (NullPointerException e) {
                numberTv.setText("no name");
            }
            // Attached only after mMap is set, because onDataChange draws on the map.
            LocationUpdateListner();
        }

    }

    /**
     * Inflates the avatar layout, has Picasso load the friend's thumbnail into it with a
     * placeholder, and turns the view into a bitmap marker icon; lan is the longitude. Any
     * exception, such as missing details, is swallowed, and then no marker is added.
     */
    public void addMarkers(double lat, double lan) {
        try {
            final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View marker = inflater.inflate(R.layout.live_friend_marker, null);
            Picasso.with(mCurrentActivity)
                    .load(friendDataModel.getDetails().getThumbnail())
                    .placeholder(R.drawable.user)
                    .into((ImageView) marker.findViewById(R.id.dpIV));

            customMarker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lan))
                    .title(friendDataModel.getDetails().getName())
                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(this, marker))));
        } catch (Exception e) {

        }
    }

    /**
     * The context must be an Activity because of the cast. The view is laid out at full screen
     * size and drawn into a bitmap of its measured size; ARGB_8888 uses 4 bytes per pixel, so a
     * 120 by 150 marker takes 72,000 bytes.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Scrolling is disabled during the 1000 ms move to zoom 15 on the friend and re-enabled on
     * finish; a cancelled animation re-enables all gestures. It expects friendDataModel to hold a
     * location.
     */
    public void animateCameraTo() {
        if (mMap != null) {
            mMap.getUiSettings().setScrollGesturesEnabled(false);

            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    CameraPosition.fromLatLngZoom(new LatLng(friendDataModel.getLocation().getLat(), friendDataModel.getLocation().getLng()), 15)),
                    1000, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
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
     * Same animation as animateCameraTo, but centred on the user's own saved position.
     */
    public void animateCameraToMy() {
        if (mMap != null) {
            mMap.getUiSettings().setScrollGesturesEnabled(false);

            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    CameraPosition.fromLatLngZoom(new LatLng(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity))
                            , 15)),
                    1000, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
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
     * Reacts only to "location-updated", and only after onMapReady set currentLocation and a
     * marker exists; it updates the stored position but does not move anything on the map.
     */
    @Subscribe
    public void onEvent(String event) {
        if (event.equalsIgnoreCase("location-updated")) {

            if (currentLocation != null) {
                if (customMarker != null) {
                    currentLocation = new LatLng(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));
                }
            }
        }
    }

    /**
     * Any saved value other than "NORMAL" counts as satellite, so it switches back to normal; the
     * choice is persisted for next time.
     */
    public void changeMapType(View view) {
        if (AppPreferences.getMapType(mCurrentActivity).equals("NORMAL")) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            AppPreferences.saveMapType(mCurrentActivity, "SATELLITE");
            mapTypeBtn.setImageResource(R.drawable.ic_satalite_map_active);
        } else {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            AppPreferences.saveMapType(mCurrentActivity, "NORMAL");
            mapTypeBtn.setImageResource(R.drawable.ic_satalite_map);

        }
    }

    /**
     * Requires friend details with an email containing '@'; otherwise indexOf returns -1 and
     * substring throws StringIndexOutOfBoundsException.
     */
    private void LocationUpdateListner() {
        database = FirebaseDatabase.getInstance();
        mDatabaseRef = database.getReference();
        String username = friendDataModel.getDetails().getEmail();
        username = username.substring(0, username.indexOf('@'));
        // Removes every non-alphanumeric character from the part before '@', so "a.b_c@host"
        // becomes "abc".
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
        Matcher match = pattern.matcher(username);
        // find() walks the original string. A character already removed by an earlier replaceAll
        // just makes the later call a no-op.
        while (match.find()) {
            String s = match.group();
            // The backslash makes characters such as "." match literally instead of as regex
            // wildcards.
            username = username.replaceAll("\\" + s, "");
        }
        // The listener stays attached until onDestroy, and every change to
        // Members/<username>/location redraws the friend's marker and re-centres the camera.
        locationRef = mDatabaseRef.child("Members").child(username).child("location");
        locationListener = locationRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // A snapshot does not exist when nothing is stored at the path, which is taken to
                // mean the friend is not sharing a location.
                if (dataSnapshot.exists()) {

                    // Storing the latest location in the model lets the navigate button and
                    // animateCameraTo use it.
                    friendDataModel.setLocation(dataSnapshot.getValue(LiveLocationData.class));
                    // Clearing first keeps only one friend marker on the map.
                    mMap.clear();
                    addMarkers(friendDataModel.getLocation().getLat(), friendDataModel.getLocation().getLng());
                    animateCameraTo();

                } else {
                    LocationSharingOffPopup();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Skips the dialog when the activity is finishing. Otherwise it is the same three-button,
     * non-cancellable layout as showDialogOK.
     */
    private void showDialogRateUs(String message, String title, String positiveBtn, String negativeBtn,
                                  String neverShowBtn, DialogInterface.OnClickListener okListener) {
        if (!isFinishing()) {
            new AlertDialog.Builder(mCurrentActivity)
                    .setTitle(title)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton(positiveBtn, okListener)
                    .setNegativeButton(negativeBtn, okListener)
                    .setNeutralButton(neverShowBtn, okListener)
                    .create()
                    .show();
        }
    }

    /**
     * The positive button, labelled cancel, only dismisses; the negative button, labelled share
     * app, shares the app and then closes this screen.
     */
    public void LocationSharingOffPopup(){
        showDialogue(getString(R.string.locationOff),
                getString(R.string.Locationofftittle),
                getString(R.string.cancel),
                getString(R.string.share_app),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case AlertDialog.BUTTON_POSITIVE:
                                dialog.dismiss();

                                break;

                            case AlertDialog.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                ActivityStackManager.shareApp(mCurrentActivity);
                                finish();
                                break;
                        }

                    }
                });
    }
    /**
     * Two-button version of showDialogRateUs with the same finishing guard and the same single
     * listener for both buttons.
     */
    private void showDialogue(String message, String title, String positiveBtn, String negativeBtn,
                              DialogInterface.OnClickListener okListener) {
        if (!isFinishing()) {
            new AlertDialog.Builder(mCurrentActivity)
                    .setTitle(title)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton(positiveBtn, okListener)
                    .setNegativeButton(negativeBtn, okListener)
                    .create()
                    .show();
        }
    }
}
