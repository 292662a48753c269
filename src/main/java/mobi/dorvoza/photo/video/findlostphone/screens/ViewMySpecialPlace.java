/*
 * Lets the user view, set, save, share and delete one of three named places (Home, Office or Gym),
 * picked by the "PlaceName" intent extra, on a Google Map, and set a reminder time for it.
 * onCreate reads the name, loads any saved place from AppPreferences and requests the map.
 * onMapReady then centres on the saved place or on the stored current location. A long press, a
 * result from the places screen or the my-location button only change the in-memory
 * specialPlaceModel. The save button writes it to AppPreferences, and the time picker schedules
 * the reminder through NotificationAlarmSetter.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;

import com.google.android.gms.maps.CameraUpdate;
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
import mobi.dorvoza.photo.video.findlostphone.models.PlacesResult;
import mobi.dorvoza.photo.video.findlostphone.models.SpecialPlaceModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.utils.ActivityStackManager;
import mobi.dorvoza.photo.video.findlostphone.utils.Dialogs;
import mobi.dorvoza.photo.video.findlostphone.utils.MyEditText;
import mobi.dorvoza.photo.video.findlostphone.utils.NotificationAlarmSetter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewMySpecialPlace extends FragmentActivity implements OnMapReadyCallback {

    TextView MarkerText;
    public String PlaceName;
    /**
     * The place being edited, shared by the map, picker and save code; it is null until loaded,
     * created in onMapReady or created on save.
     */
    private SpecialPlaceModel specialPlaceModel;
    private ViewMySpecialPlace mCurrentActivity;
    private ActivityStackManager mStackManager;
    private GoogleMap mMap;
    private PlacesResult mPlace;
    private boolean mIsGeoPlace;
    private TextView address_et;
    private  TextView place_name;
    private Marker customMarker;
    private boolean mIsGetAddressCalled;
    /**
     * Holds the text last built for sharing; it is rebuilt from scratch on every share.
     */
    private  String AddressIntent="";
    private LinearLayout afterSavedOptions;
    private  Button savePlace;
    int completedDays;
    int day_no = 0;
    /**
     * Request code that ties the places screen result back to onActivityResult.
     */
    private static int PICK_UP_CODE = 201;
    private EventBus mEventBus = EventBus.getDefault();

    /**
     * Dialog id passed to showDialog and matched in onCreateDialog to build the time picker.
     */
    static final int TIME_DIALOG_ID = 999;
    /**
     * Seeds the time picker and keeps the last chosen time; both start at 0, so the first picker
     * opens at midnight.
     */
    int hour;
    int minute = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_my_special_place);
        initViews();
       // Must follow initViews, because PlaceName is only read from the intent there.
       setPlaceNotificationForFirstTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
    }

    /**
     * Default reminder times are Home 18:00, Office 8:30 and Gym 8:00. Each is written only while
     * the stored hour for that place is still 100, the value for none.
     */
    private void setPlaceNotificationForFirstTime() {
        if (PlaceName.equals("Home")) {
            if(AppPreferences.getHomeHour(ViewMySpecialPlace.this)== 100)
            setNotificationForPlace(18,00);
        }
        else if (PlaceName.equals("Office")) {
            if(AppPreferences.getOfficeHour(ViewMySpecialPlace.this)== 100)
                setNotificationForPlace(8,30);
        }
        else if (PlaceName.equals("Gym")) {
            if(AppPreferences.getGymHour(ViewMySpecialPlace.this)== 100)
                setNotificationForPlace(8,0);
        }
    }

    /**
     * Schedules the reminder under the tag for this place ("HOME", "WORK" or "GYM") and stores
     * hour and minute. Storing the hour is what stops setPlaceNotificationForFirstTime from
     * resetting it. For example, the first Office visit finds 100, schedules 8:30 and stores 8 and
     * 30. Any other name does nothing.
     */
    private void setNotificationForPlace(int hour,int min){
        if (PlaceName.equals("Home")) {
            NotificationAlarmSetter.setPlaceNotification(ViewMySpecialPlace.this, hour, min,"HOME");
            AppPreferences.setHomeHour(ViewMySpecialPlace.this, hour);
            AppPreferences.setHomeMin(ViewMySpecialPlace.this, min);
        }
        else if (PlaceName.equals("Office")) {
            NotificationAlarmSetter.setPlaceNotification(ViewMySpecialPlace.this, hour, min,"WORK");
            AppPreferences.setOfficeHour(ViewMySpecialPlace.this, hour);
            AppPreferences.setOfficeMin(ViewMySpecialPlace.this, min);
        }
        else if (PlaceName.equals("Gym")) {
            NotificationAlarmSetter.setPlaceNotification(ViewMySpecialPlace.this, hour, min,"GYM");
            AppPreferences.setGymHour(ViewMySpecialPlace.this, hour);
            AppPreferences.setGymMin(ViewMySpecialPlace.this, min);
        }
    }

    private void initViews()
    {
        // Registered here and unregistered in onDestroy, so onEvent only receives PlacesResult
        // posts while this screen exists.
        mEventBus.register(this);
        mCurrentActivity = this;
        afterSavedOptions = (LinearLayout) findViewById(R.id.afterSavedOptions);
        address_et = (TextView) findViewById(R.id.address);
        place_name = (MyEditText)findViewById(R.id.place_name);
        savePlace = (Button)findViewById(R.id.savePlace);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mStackManager = ActivityStackManager.getInstance(mCurrentActivity);
        // The name picks the storage slot, marker layout and reminder tag everywhere below, and
        // only "Home", "Office" and "Gym" are matched.
        PlaceName = getIntent().getExtras().getString("PlaceName");
        place_name.setText(PlaceName);
        // The name comes from the intent and is shown read-only; the marker title reads it back
        // from this field.
        place_name.setEnabled(false);
        savePlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handelAfterAd();
            }
        });
        address_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlacesActivity();
            }
        });
        setFields();
    }

    /**
     * Writes the current model into the slot for PlaceName, then reveals the navigate, share,
     * delete and reminder options. A name outside the three writes nothing, but the options still
     * appear.
     */
    private void saveAddress()
    {
        if (PlaceName.equals("Home")) {
            AppPreferences.saveHomePlace(mCurrentActivity, specialPlaceModel);
        }
        else if (PlaceName.equals("Office")) {
            AppPreferences.saveOfficePlace(mCurrentActivity, specialPlaceModel);
        }
        else if (PlaceName.equals("Gym")) {
            AppPreferences.saveGymPlace(mCurrentActivity, specialPlaceModel);
        }
        afterSavedOptions.setVisibility(View.VISIBLE);


    }

    /**
     * Loads the saved place for PlaceName. If this leaves the model null, onMapReady treats the
     * place as unsaved.
     */
    private void setFields()
    {
         if (PlaceName.equals("Home")) {
            specialPlaceModel = AppPreferences.getHomePlace(mCurrentActivity);
         }
        else if (PlaceName.equals("Office")) {
            specialPlaceModel = AppPreferences.getOfficePlace(mCurrentActivity);
        }
        else if (PlaceName.equals("Gym")) {
            specialPlaceModel = AppPreferences.getGymPlace(mCurrentActivity);
        }
    }

    /**
     * Stores the place's coordinates as the destination before opening the tracking screen, so
     * that screen can read them from preferences.
     */
    private void startTracking() {
        AppPreferences.saveDestinationLocation(mCurrentActivity, new LatLng(specialPlaceModel.latitude, specialPlaceModel.longitude));
        mStackManager.startMainTrackingScreen(false);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {


            // A long press replaces the model's coordinates and resets its address to the place
            // name. The model is filled in further down this same method before any press can
            // arrive.
            mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    mMap.clear();
                    mPlace = new PlacesResult(latLng.latitude, latLng.longitude);

                    specialPlaceModel.setLatitude(latLng.latitude);
                    specialPlaceModel.setLongitude(latLng.longitude);
                    specialPlaceModel.setName(PlaceName);
                    specialPlaceModel.setAddress(PlaceName);
                    animateCameraTo(latLng.latitude, latLng.longitude);
                }
            });

            //To hide the built-in my location layer.
            mMap.setMyLocationEnabled(false);
            //To disable map toolbar, Compass, My Location icon
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setCompassEnabled(false);

            //To set map starts with the current location, while map loading.
            if (specialPlaceModel == null)
            {
                // Nothing is saved yet, so the new model starts at the last stored location and
                // takes the name as its address. It is not written until the save button is
                // pressed.
                specialPlaceModel = new SpecialPlaceModel();
                specialPlaceModel.setLatitude(AppPreferences.getLatitude(mCurrentActivity));
                specialPlaceModel.setLongitude(AppPreferences.getLongitude(mCurrentActivity));
                specialPlaceModel.setName(PlaceName);
                specialPlaceModel.setAddress(PlaceName);
                animateCameraTo(AppPreferences.getLatitude(this) , AppPreferences.getLongitude(this));
            }
            else
            {
                // A saved place already exists, so its follow-up options are shown at once.
                afterSavedOptions.setVisibility(View.VISIBLE);
                animateCameraTo(specialPlaceModel.getLatitude(), specialPlaceModel.getLongitude());
            }

        }
    }

    /**
     * Does nothing before the map is ready. Scrolling is blocked while the camera flies to zoom 14
     * over 1000 ms, and it is turned back on when the flight ends. A cancelled flight turns on
     * every gesture.
     */
    public void animateCameraTo(double latitude, double longitude) {
        if (mMap != null) {
            mMap.getUiSettings().setScrollGesturesEnabled(false);

            addCircleAddMarker(latitude, longitude);

            CameraUpdate center = CameraUpdateFactory.newCameraPosition(
                    CameraPosition.fromLatLngZoom(new LatLng(latitude, longitude), 14));

            mMap.animateCamera(center, 1000, new GoogleMap.CancelableCallback() {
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
     * Opens the place search screen; its choice comes back through onActivityResult under
     * PICK_UP_CODE.
     */
    private void startPlacesActivity() {
        Intent intent = new Intent(this, PlacesMainActivity.class);
        intent.putExtra("places_title", "Pick Up Point");
        intent.putExtra("places_type", true);
        startActivityForResult(intent, PICK_UP_CODE);
    }

    @Subscribe
    public void onEvent(PlacesResult placesResult) {
        mIsGetAddressCalled = false;
        try {
            Dialogs.INSTANCE.dismissDialog();
        } catch (Exception ignored) {
        }
        mPlace = placesResult;
        setAddress(placesResult.name);
    }

    public void setAddress(String address) {
        address_et.setText(address);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than a RESULT_OK for PICK_UP_CODE are ignored. On success the map moves
        // and the model takes the picked coordinates and address, still unsaved until the save
        // button.
        if (requestCode == PICK_UP_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mPlace = data.getParcelableExtra("places_result");
                animateCameraTo(mPlace.latitude, mPlace.longitude);
                setAddress(mPlace.address);
                mIsGeoPlace = true;
                specialPlaceModel.setLatitude(mPlace.latitude);
                specialPlaceModel.setLongitude(mPlace.longitude);
                specialPlaceModel.setName(PlaceName);
                specialPlaceModel.setAddress(mPlace.address);
            }
        }
    }

    /**
     * Clears everything on the map, then adds a single marker. The Home layout is the default;
     * Office and Gym swap in their own layouts. The view is turned into a bitmap for the marker
     * icon.
     */
    public void addCircleAddMarker(final double lat,final double lng) {
        mMap.clear();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View marker = inflater.inflate(R.layout.home_marker, null);
        if (PlaceName.equals("Office")) {
             marker = inflater.inflate(R.layout.office_marker, null);
        }
        else if (PlaceName.equals("Gym")) {
            marker = inflater.inflate(R.layout.gym_marker, null);
        }
        customMarker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .title(place_name.getText().toString())
                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker))));

    }

    /**
     * The context must be an Activity, because the cast reads the screen size from its window. The
     * view is measured and laid out against that size, then drawn onto an ARGB_8888 bitmap of its
     * measured width and height.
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
     * Saves the current model. If there is none yet, it first builds one from the stored current
     * location with the name as address, so a save before the map loads still stores a place.
     */
    private void handelAfterAd() {
        if(specialPlaceModel != null) {
            saveAddress();
            Dialogs.INSTANCE.showToast(mCurrentActivity, getString(R.string.address_saved));
        }
        else
        {
            specialPlaceModel = new SpecialPlaceModel();
            specialPlaceModel.setLatitude(AppPreferences.getLatitude(mCurrentActivity));
            specialPlaceModel.setLongitude(AppPreferences.getLongitude(mCurrentActivity));
            specialPlaceModel.setName(PlaceName);
            specialPlaceModel.setAddress(PlaceName);
            saveAddress();
            Dialogs.INSTANCE.showToast(mCurrentActivity, "Address Saved");
        }
    }

    /**
     * Picks the action from the clicked view's id; any id not listed does nothing.
     */
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.navigate:
                startTracking();
                break;
            case R.id.shareBtn:
                ShareAddressExtras();
                break;
            case R.id.deleteBtn:
                deleteAddress();
                break;
            case R.id.notificationBtn:
                showDialog(TIME_DIALOG_ID);
                break;
            case R.id.myLocationFab:
                setLocationToMy();
                break;
            default:
                break;
        }
    }


    /**
     * Moves the model and map to the stored current location. Any exception, such as the model
     * still being null, is swallowed, so the tap then does nothing.
     */
    private void setLocationToMy()
    {
        try {
            specialPlaceModel.setLatitude(AppPreferences.getLatitude(mCurrentActivity));
            specialPlaceModel.setLongitude(AppPreferences.getLongitude(mCurrentActivity));
            specialPlaceModel.setName(PlaceName);
            specialPlaceModel.setAddress(PlaceName);
            animateCameraTo(AppPreferences.getLatitude(this), AppPreferences.getLongitude(this));
        }
        catch (Exception ee)
        {
        }

    }

    /**
     * Clears the saved slot by writing null, then closes the screen; any other name only closes
     * it.
     */
    private void deleteAddress()
    {
        if (PlaceName.equals("Home")) {
            AppPreferences.saveHomePlace(mCurrentActivity, null);
        }
        else if (PlaceName.equals("Office")) {
            AppPreferences.saveOfficePlace(mCurrentActivity, null);
        }
        else if (PlaceName.equals("Gym")) {
            AppPreferences.saveGymPlace(mCurrentActivity, null);
        }
        finish();
    }

    /**
     * Builds "name:" followed by a map directions address whose daddr value is
     * "latitude,longitude". For example, 51.5 and -0.12 give "51.5,-0.12". This text is sent as
     * plain text through ACTION_SEND. The loader is dismissed before the send screen starts.
     */
    private void ShareAddressExtras() {
        Dialogs.INSTANCE.showLoader(mCurrentActivity);
        AddressIntent = specialPlaceModel.name+":\n https://maps.google.com/maps?daddr=";
        AddressIntent = AddressIntent +String.valueOf(specialPlaceModel.latitude);
        AddressIntent = AddressIntent +",";
        AddressIntent = AddressIntent +String.valueOf(specialPlaceModel.longitude);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, AddressIntent);
        sendIntent.setType("text/plain");
        Dialogs.INSTANCE.dismissDialog();
        startActivity(sendIntent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                return new TimePickerDialog(this, timePickerListener, hour,minute,false);

        }
        return null;
    }


    private TimePickerDialog.OnTimeSetListener timePickerListener = new  TimePickerDialog.OnTimeSetListener() {

        // Keeps the chosen time and reschedules this place's reminder right away; the time is also
        // stored in preferences.
        public void onTimeSet(TimePicker view, int selectedHour,  int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            setNotificationForPlace(hour,minute);
        }
    };

}
