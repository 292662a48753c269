/*
 * Shows a map, and once the map is ready builds a nearby-search request from the saved latitude
 * and longitude, a fixed radius and the place type passed in the Intent. It hands the map, URL and
 * loading indicator to GetNearbyPlacesData. Tapping a marker saves the marker's tag as the
 * destination and opens the tracking screen with the marker's title. The type is read in onCreate
 * and used only after getMapAsync calls back.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.wang.avi.AVLoadingIndicatorView;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.prefrences.PreferencesKeys;
import mobi.dorvoza.photo.video.findlostphone.utils.ActivityStackManager;
import mobi.dorvoza.photo.video.findlostphone.utils.Constants;
import mobi.dorvoza.photo.video.findlostphone.utils.GetNearbyPlacesData;

/**
 * Shows nearby places of the type in Constants.PLACES_TYPE around the saved location; a tapped
 * marker becomes the destination and opens the navigation screen.
 */
public class NearbyPlacesScreen extends FragmentActivity implements OnMapReadyCallback {
    private NearbyPlacesScreen mCurrentActivity;
    private AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * If the starting Intent lacks the extra this is null, and string concatenation then puts the
     * text "null" into the URL as the type.
     */
    private String placesType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_places);
        mCurrentActivity = this;
        placesType = getIntent().getStringExtra(Constants.PLACES_TYPE);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Asynchronous: onMapReady runs later on the main thread, and the map fragment must exist
        // in the layout or this line throws.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Example: a saved location of 12.5 and 77.6 with type "hospital" gives
        // "...?location=12.5,77.6&radius=<RADIUS_NEARBY_LOCATION>&type=hospital&key=...".
        String url = PreferencesKeys.GOOGLE_API_BASE_URL + PreferencesKeys.PLACES_SEARCH_EXT_URL
                + "?location=" + AppPreferences.getLatitude(mCurrentActivity) + "," + AppPreferences.getLongitude(mCurrentActivity)
                + "&radius=" + Constants.RADIUS_NEARBY_LOCATION + "&type=" + placesType
                + "&key=" + Constants.GOOGLE_PLACE_SERVER_API_KEY;
        new GetNearbyPlacesData().execute(googleMap, url, placesType, mCurrentActivity, avLoadingIndicatorView);
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The tag is the place's position (set by GetNearbyPlacesData).
                AppPreferences.saveDestinationLocation(mCurrentActivity, (LatLng) marker.getTag());
                // false: the tracking screen draws the route to the saved destination.
                ActivityStackManager.getInstance(mCurrentActivity).startMainTrackingScreen(false, marker.getTitle());
                // Returning true consumes the tap, so the map's default info window and camera
                // move do not happen.
                return true;
            }
        });
    }
}
