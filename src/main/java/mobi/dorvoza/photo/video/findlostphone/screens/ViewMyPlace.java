/*
 * Shows a map on which the user picks, names, saves, navigates to and shares one place. The
 * current point is held in mPlace. It is set from a saved place loaded through preferences, from
 * the stored device coordinates, from a long press, from the place picker's result or from an
 * event bus post. Map ready, long press, picker result and "my location" all redraw through
 * animateCameraTo, which clears the map, adds one custom marker and moves the camera there. Saving
 * stores a Place built from mPlace, or from myPlace when mPlace is null, together with the typed
 * name, and then reveals the navigate and share options.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.Place;
import mobi.dorvoza.photo.video.findlostphone.models.PlacesResult;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.utils.ActivityStackManager;
import mobi.dorvoza.photo.video.findlostphone.utils.Dialogs;
import mobi.dorvoza.photo.video.findlostphone.utils.MyEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewMyPlace extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Request code that onActivityResult checks to recognise the place picker's reply.
     */
    private static int PICK_UP_CODE = 201;
    TextView MarkerText;
    public String PlaceName;
    private TextView place_name;
    private Button savePlace;
    private String AddressIntent = "";
    private boolean mIsGeoPlace;
    private boolean mIsGetAddressCalled;
    /**
     * Point currently shown and acted on; it stays null until extras, map ready, a long press, the
     * picker or an event sets it. Saving, navigation and sharing read it before myPlace.
     */
    private PlacesResult mPlace;
    private TextView address_et;
    private ViewMyPlace mCurrentActivity;
    private ActivityStackManager mStackManager;
    private GoogleMap mMap;
    private Marker customMarker;
    private LatLng latLng;
    private EventBus mEventBus = EventBus.getDefault();
    private LinearLayout afterSavedOptions;
    /**
     * Saved place loaded from preferences when the activity is opened with extras; otherwise null,
     * which onMapReady takes as the cue to use the stored device location.
     */
    private Place myPlace;

    private Place selectedPlace;
    private String personalPlaces = "";
    boolean placenameexist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_my_place);

        initviews();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
    }


    private void initviews() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, which reads the myPlace value set further down
        // in this method.
        mapFragment.getMapAsync(this);
        // Pairs with the unregister in onDestroy; while registered, posted PlacesResult objects
        // reach onEvent.
        mEventBus.register(this);
        mCurrentActivity = this;
        mStackManager = ActivityStackManager.getInstance(mCurrentActivity);
        afterSavedOptions = (LinearLayout) findViewById(R.id.afterSavedOptions);
        address_et = (TextView) findViewById(R.id.address);
        place_name = (MyEditText) findViewById(R.id.place_name);

        savePlace = (Button) findViewById(R.id.savePlace);

        address_et = (TextView) findViewById(R.id.address);

        // Extras mean a saved place is being viewed. It is loaded from preferences as the current
        // place, with or without a map, and its options are shown at once.
        if (getIntent().getExtras() != null) {
            myPlace = AppPreferences.getPlaceToView(this);
            mPlace = new PlacesResult(myPlace.geometry.location.lat, myPlace.geometry.location.lng);
            place_name.setText(myPlace.name);
            afterSavedOptions.setVisibility(View.VISIBLE);
        }

        savePlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name blocks saving and shows a hint instead.
                if (place_name.getText().length() == 0) {
                    Dialogs.INSTANCE.showInfo(mCurrentActivity, v,
                            ViewMyPlace.this.getString(R.string.enterplace_name));
                } else if (myPlace == null && mPlace == null) {
                    Dialogs.INSTANCE.showInfo(mCurrentActivity, v,
                            ViewMyPlace.this.getString(R.string.searchplace_name));
                } else
                    handelAfterAd();
            }
        });

        address_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlacesActivity();
            }
        });
    }

    /**
     * Stores the destination as mPlace when set, else the opened saved place, then hands over to
     * the tracking screen.
     */
    private void startTracking() {
        if (mPlace != null) {
            AppPreferences.saveDestinationLocation(mCurrentActivity,
                    new LatLng(mPlace.latitude, mPlace.longitude));
        } else {
            AppPreferences.saveDestinationLocation(mCurrentActivity,
                    new LatLng(myPlace.geometry.location.lat, myPlace.geometry.location.lng));
        }
        mStackManager.startMainTrackingScreen(false);
    }

    private void handelAfterAd() {

        // The place is written before the toast and the options appear, so navigation and sharing
        // act on what was just saved.
        SavePlaceLocally();

        Dialogs.INSTANCE.showToast(mCurrentActivity,
                ViewMyPlace.this.getString(R.string.addressSaved));
        afterSavedOptions.setVisibility(View.VISIBLE);
    }


    /**
     * Copies the chosen point and the typed name into a new Place and appends it through
     * preferences. For example, mPlace at 10.5, 20.25 with the name "Home" saves a Place named
     * Home at lat 10.5, lng 20.25.
     */
    public void SavePlaceLocally() {
        if (mPlace != null) {
            Place selectedPlace = new Place();
            selectedPlace.geometry = new Place.Geometry();
            selectedPlace.geometry.location = new Place.Location();
            selectedPlace.name = place_name.getText().toString();
            LatLng latLng = new LatLng(mPlace.latitude, mPlace.longitude);
            selectedPlace.geometry.location.lat = latLng.latitude;
            selectedPlace.geometry.location.lng = latLng.longitude;
            AppPreferences.setMySavedPlaces(ViewMyPlace.this, selectedPlace);
        } else {
            // This branch writes the fields selectedPlace and latLng rather than locals, so they
            // keep the last values saved from myPlace.
            selectedPlace = new Place();
            selectedPlace.geometry = new Place.Geometry();
            selectedPlace.geometry.location = new Place.Location();
            selectedPlace.name = place_name.getText().toString();
            latLng = new LatLng(myPlace.geometry.location.lat, myPlace.geometry.location.lng);
            selectedPlace.geometry.location.lat = latLng.latitude;
            selectedPlace.geometry.location.lng = latLng.longitude;
            AppPreferences.setMySavedPlaces(ViewMyPlace.this, selectedPlace);
        }

    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * If a location permission is granted, the map controls are set up and the camera
     * is moved to the place being viewed, or to the user's location if there is none.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;


        // Either fine or coarse permission is enough; without both, nothing is drawn and mPlace
        // keeps whatever setup gave it.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Now we know we have the permissions, we can do the normal stuff that requires it...
            mMap
                    .setMyLocationEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setCompassEnabled(false);

            // With no saved place, the stored device coordinates become the point and the address
            // field is labelled as the user's location.
            if (myPlace == null) {
                mPlace =
                        new PlacesResult(AppPreferences.getLatitude(this), AppPreferences.getLongitude(this));
                address_et.setText(R.string.my_location);
            } else
                mPlace = new PlacesResult(myPlace.geometry.location.lat, myPlace.geometry.location.lng);


            mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {

                    mMap.clear();
                    // A long press replaces the point but leaves the address text unchanged.
                    mPlace = new PlacesResult(latLng.latitude, latLng.longitude);
                    animateCameraTo(latLng.latitude, latLng.longitude);

                }
            });

            animateCameraTo(mPlace.latitude, mPlace.longitude);

        }
    }




    public void animateCameraTo(double lat, double lng) {
        if (mMap != null) {
            // Scrolling is turned off for the one-second animation and turned back on when it
            // finishes; if it is cancelled, all gestures are enabled.
            mMap.getUiSettings().setScrollGesturesEnabled(false);


            // The marker is placed before the camera moves, so it is already at the target when
            // the animation ends.
            addCircleAddMarker(lat, lng);


            // Fixed zoom level 16, animated over 1000 ms.
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom
                            (new LatLng(lat, lng), 16)), 1000,
                    new GoogleMap.CancelableCallback() {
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



    /*
           *Open Places Activity
           * */
    private void startPlacesActivity() {
        Intent placesIntent = new Intent(this, PlacesMainActivity.class);
        // Extras read by the picker screen: a title and a type flag.
        placesIntent.putExtra("places_title", "Pick Up Point");
        placesIntent.putExtra("places_type", true);
        startActivityForResult(placesIntent, PICK_UP_CODE);
    }


    /**
     * Takes a PlacesResult posted on the default bus and dismisses any open dialog, ignoring
     * failures from that call. It sets the point and the address text but does not move the camera
     * or redraw the marker.
     */
    @Subscribe
    public void onEvent(PlacesResult result) {
        mIsGetAddressCalled = false;
        try {
            Dialogs.INSTANCE.dismissDialog();
        } catch (Exception e) {
        }
        mPlace = result;
        setAddress(result.name);
    }


    public void setAddress(String address) {
        address_et.setText(address);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_UP_CODE && resultCode == RESULT_OK) {
            // The picked place arrives as a parcelable under "places_result". The camera moves to
            // it, and the address field shows its name and address on two lines.
            mPlace = data.getParcelableExtra("places_result");

            animateCameraTo(mPlace.latitude, mPlace.longitude);

            AppPreferences.savePlaceToView(mCurrentActivity, myPlace);
            setAddress(mPlace.name + "\n" + mPlace.address);
            mIsGeoPlace = true;

        }
    }



    public void addCircleAddMarker(double mLatitude, double mLongitude) {
        // Clearing first keeps a single marker on the map.
        mMap.clear();

        // The marker title is the name field's text at this moment; its icon is the marker layout
        // rendered to a bitmap.
        customMarker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(mLatitude, mLongitude))
                .title(place_name.getText().toString())
                .icon(BitmapDescriptorFactory
                        .fromBitmap(createDrawableFromView(ViewMyPlace.this,
                                ((LayoutInflater) getSystemService(
                                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.map_marker_layout, null
                                ))))
        );

    }


    /**
     * Renders a detached view to a bitmap. The context must be an Activity because of the cast.
     * The screen's pixel width and height are passed straight to measure and layout, and the
     * bitmap takes the view's measured size.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Dispatches by view id to navigation, the user's location or sharing; other ids do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigate:
                startTracking();
                break;
            case R.id.myLocationFab:
                setLocationToMy();
                break;
            case R.id.shareBtn:
                ShareAddressExtras();
                break;
        }
    }

    /**
     * The point comes from coordinates stored in preferences rather than from a new location fix,
     * and the address field is labelled to match.
     */
    private void setLocationToMy() {
        mPlace =
                new PlacesResult(AppPreferences.getLatitude(this), AppPreferences.getLongitude(this));
        address_et.setText(R.string.my_location);
        animateCameraTo(AppPreferences.getLatitude(this), AppPreferences.getLongitude(this));
    }

    private void ShareAddressExtras() {
        // mPlace has no name after a long press, "my location" or opening a saved place; the
        // place's name is the one in the name field.
        AddressIntent = place_name.getText() + ":\n https://maps.google.com/maps?daddr=";
        // For example, the name Home with the point 10.5, 20.25 yields the text "Home:", a
        // newline, then the maps URL ending in 10.5,20.25.
        AddressIntent += String.valueOf(mPlace.latitude);
        AddressIntent += ",";
        AddressIntent += String.valueOf(mPlace.longitude);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, AddressIntent);
        sendIntent.setType("text/plain");
        // Any open dialog is dismissed before the share screen is started.
        Dialogs.INSTANCE.dismissDialog();
        startActivity(sendIntent);
    }


}
