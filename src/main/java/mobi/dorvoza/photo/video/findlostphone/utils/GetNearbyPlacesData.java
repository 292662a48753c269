/*
 * Fetches nearby places of one type off the main thread and drops a marker for each on a Google
 * map. doInBackground takes its five inputs positionally, stores them in fields and downloads the
 * response text through DownloadURL. onPostExecute, which AsyncTask runs on the main thread
 * afterwards, parses that text with DataParser into maps keyed place_name, vicinity, lat and lng,
 * picks one icon from the place type and adds the markers. The fields are the state handed between
 * the two phases, and the loading indicator passed in is hidden when the task ends.
 */
package mobi.dorvoza.photo.video.findlostphone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.List;

import mobi.dorvoza.photo.video.findlostphone.R;

/**
 * The Object params carry mixed types, hence the casts in doInBackground; the String result is the
 * downloaded body, or null when anything in the download fails.
 */
public class GetNearbyPlacesData extends AsyncTask<Object, String, String> {

    /********************************
     *
     * Class variables
     * ******************************/
    String googlePlacesData;
    GoogleMap mMap;
    String url;
    String places_Name;
    Context mContext;
    public static Marker myMarker;


    AVLoadingIndicatorView avLoadingIndicatorView;


    @Override
    protected String doInBackground(Object... params) {
        try {
            Log.d("GetNearbyPlacesData", "doInBackground entered");
            // Precondition: params hold, in order, a GoogleMap, the request URL, a place-type
            // value from Constants, a Context and the loading indicator. A short array or a wrong
            // type throws here, is caught below, and leaves the fields after it unset.
            mMap = (GoogleMap) params[0];
            url = (String) params[1];
            places_Name = (String) params[2];
            mContext = (Context) params[3];
            avLoadingIndicatorView = (AVLoadingIndicatorView) params[4];
            DownloadURL downloadURL = new DownloadURL();
            // Runs on the worker thread because Android does not allow a network read on the main
            // thread.
            googlePlacesData = downloadURL.readUrl(url);
            Log.d("GooglePlacesReadTask", "doInBackground Exit");
        } catch (Exception e) {
            Log.d("GooglePlacesReadTask", e.toString());
        }
        return googlePlacesData;
    }

    @Override
    protected void onPostExecute(String result) {
        // A null result (a failed download) skips parsing; the loading indicator is hidden either way.
        List<HashMap<String, String>> nearbyPlacesList = null;
        if (result != null) {
            Log.d("GooglePlacesReadTask", "onPostExecute Entered");
            DataParser dataParser = new DataParser();
            try {
                // A parse error or a bad entry in the marker loop is caught below; markers already
                // added before the failure stay on the map.
                nearbyPlacesList = dataParser.parse(result);
                // The icon is resolved once for the whole list, so every marker from one task gets
                // the same icon.
                ShowNearbyPlaces(nearbyPlacesList, getIconForPlaces(places_Name));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("GooglePlacesReadTask", "onPostExecute Exit");
        }
        avLoadingIndicatorView.setVisibility(View.GONE);
    }

    private void ShowNearbyPlaces(List<HashMap<String, String>> nearbyPlacesList,
                                  BitmapDescriptor bitmapDescriptor) {
        // An empty list adds nothing and leaves the camera where it was. Otherwise the camera
        // moves to each place in turn, so the map ends centred on the last place in the list at
        // zoom 11.
        for (int i = 0; i < nearbyPlacesList.size(); i++) {
            Log.d("onPostExecute", "Entered into showing locations");
            MarkerOptions markerOptions = new MarkerOptions();
            HashMap<String, String> googlePlace = nearbyPlacesList.get(i);
            String placeName = googlePlace.get("place_name");
            String vicinity = googlePlace.get("vicinity");
            // A missing lat or lng makes parseDouble throw, which ends the loop for the rest of
            // the list.
            double lat = Double.parseDouble(googlePlace.get("lat"));
            double lng = Double.parseDouble(googlePlace.get("lng"));
            LatLng latLng = new LatLng(lat, lng);
            markerOptions.position(latLng);
            // Example: place_name "City Bank" and vicinity "Main St" give the title "City Bank :
            // Main St"; a missing vicinity shows as "null".
            markerOptions.title(placeName + " : " + vicinity);
            markerOptions.icon(bitmapDescriptor);
            // The marker's tag holds its own position.
            mMap.addMarker(markerOptions).setTag(latLng);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(11));
        }
    }

    /**
     * Maps a place-type value to a drawn icon. An unlisted value such as "police", or any
     * exception, for example a null placesName reaching the switch or a drawable that cannot be
     * turned into a bitmap, falls back to the default red marker.
     */
    private BitmapDescriptor getIconForPlaces(String placesName) {
        BitmapDescriptor icon;
        try {
            switch (placesName) {
                case Constants.ATM:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_atm));
                    break;
                case Constants.BANK:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_bank));
                    break;
                case Constants.Hospital:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_hostpital));
                    break;
                case Constants.Restaurant:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_restaurant));
                    break;
                case Constants.School:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_school));
                    break;
                case Constants.Gas_station:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_gas_station));
                    break;
                case Constants.Book_store:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_bookstore));
                    break;
                case Constants.Gym_value:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_gym));
                    break;
                case Constants.Shopping_mall:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_shopingmall));
                    break;
                case Constants.University:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_university));
                    break;
                case Constants.Church:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_church));
                    break;
                case Constants.Movie_theater:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_theater));
                    break;
                case Constants.Airport:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_airport));
                    break;
                case Constants.Mosque:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_mosque));
                    break;
                case Constants.Park:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_park_small));
                    break;
                case Constants.Salon:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_salon));
                    break;
                case Constants.Bus_Station:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_busstation));
                    break;
                case Constants.Hindu_temple:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_hindutemple));
                    break;
                case Constants.Parking:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_parking));
                    break;
                case Constants.Pharmacy:
                    icon = getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_pharmacy));
                    break;
                default:
                    icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
        }
        return icon;


    }

    /**
     * Rasterises the drawable at its intrinsic size into an ARGB_8888 bitmap the map can use. A
     * drawable with no intrinsic size reports -1, which makes createBitmap throw, and
     * getIconForPlaces catches that.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // A drawable paints only within its bounds, which start empty, so without this call the
        // bitmap would stay blank.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
