/*
 * Shows a driving route on a map from the saved current position to a saved or newly picked
 * destination, with a spoken list of turn-by-turn steps. Once the map is ready, it either asks for
 * the route right away or first opens a place picker whose result is stored as the destination. A
 * background task fetches directions JSON, and its result draws the route line, fills the step
 * list, adds a sign marker per step plus a destination marker, and shows the reverse-geocoded
 * address. The map, the step list, the route points and destLocation are shared across these
 * callbacks, so the map must be ready before any route is drawn. Taps on a marker or list row read
 * the step aloud through text-to-speech.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.PlacesResult;
import mobi.dorvoza.photo.video.findlostphone.models.StepsOfRoute;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.adapters.StepsAdapter;
import mobi.dorvoza.photo.video.findlostphone.utils.ActivityStackManager;
import mobi.dorvoza.photo.video.findlostphone.utils.Dialogs;
import mobi.dorvoza.photo.video.findlostphone.utils.JSONParser;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingScreenNearby extends FragmentActivity implements OnMapReadyCallback, TextToSpeech.OnInitListener {

    TrackingScreenNearby mCurrentActivity;
    RelativeLayout stepsLay;
    ImageView sign, stepsBtn;
    public ListView stepListLv;
    TextView ETAtv, distanceTv, distance_step, instruction;
    LatLng currentLocation, startLocation, destLocation;
    FloatingActionButton myLocationFab, Directionfab;
    Button finishBtn;
    private GoogleMap mMap;
    /**
     * Holds the most recently added marker; each new step or destination marker overwrites it.
     */
    private Marker customMarker;
    private int InstructionPoint = 0;
    public StepsAdapter stepsAdapter;
    /**
     * Parsed route steps, shared with the list adapter and the marker click listener, which look
     * them up by index.
     */
    public ArrayList<StepsOfRoute> stepsOfRoutes;
    private TextToSpeech textToSpeech;
    /**
     * Points decoded from the first route's overview polyline; reset when a new destination is
     * picked.
     */
    private List<LatLng> routePoints;
    private boolean firstLoad = false;
    boolean firstTimeDone = false;
    private boolean isDestination = false;
    /**
     * Tracks which map type is showing, so chageMapeSetting can flip between normal and satellite.
     */
    private boolean isSatMap = false;
    private EventBus mEventBus = EventBus.getDefault();
    private final Handler mHandler = new Handler();
    private String mpreLocBearing = "0";
    private PlacesResult mPlace;
    private String placeName;
    /**
     * Request code for the place picker; onActivityResult only reacts to results carrying this
     * code.
     */
    private static int SET_DIRCTION = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_navigation);
        // init runs before the map is requested, so the views, the step list and the event bus
        // registration exist by the time onMapReady and the route task use them.
        init();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called back later on the main thread; map-dependent work starts there.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the bus stops delivering events to a destroyed
        // activity.
        mEventBus.unregister(mCurrentActivity);
        // Releases the text-to-speech engine created in init.
        textToSpeech.shutdown();
    }

    private void init() {

        // Without extras, the screen routes straight to the saved destination and shows no place
        // name.
        if (getIntent().getExtras() != null) {
            isDestination = getIntent().getExtras().getBoolean("isDestination");
            placeName = getIntent().getExtras().getString("placeName");
        } else {
            isDestination = false;
            placeName = "";
        }
        stepsOfRoutes = new ArrayList<>();
        mCurrentActivity = this;
        // Speech is ready only after onInit reports success; this activity is the init listener.
        textToSpeech = new TextToSpeech(this, this);
        mEventBus.register(mCurrentActivity);
        ETAtv = (TextView) findViewById(R.id.ETAtv);
        finishBtn = (Button) findViewById(R.id.finishBtn);
        distanceTv = (TextView) findViewById(R.id.distanceTv);
        stepListLv = (ListView) findViewById(R.id.stepsLv);
        stepsLay = (RelativeLayout) findViewById(R.id.stepsLay);
        stepsBtn = (ImageView) findViewById(R.id.stepsBtn);
        myLocationFab = (FloatingActionButton) findViewById(R.id.myLocationFab);
        Directionfab = (FloatingActionButton) findViewById(R.id.Directionfab);
        stepsBtn.setImageResource(R.drawable.ic_steps_down);

        myLocationFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-centres on the last saved position rather than a live fix, at zoom 18.
                AppPreferences.IncrementClick(mCurrentActivity);
                animateCameraTo(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity), 18);
            }
        });
        Directionfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chageMapeSetting();
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                areYouSatisfied();
            }
        });
        stepsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the steps panel and swaps the arrow icon to match its new state.
                if (stepsLay.getVisibility() == View.VISIBLE) {
                    stepsLay.setVisibility(View.GONE);
                    stepsBtn.setImageResource(R.drawable.ic_steps_down);
                } else {
                    stepsBtn.setImageResource(R.drawable.ic_steps_up);
                    stepsLay.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void chageMapeSetting() {
        if (isSatMap) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            isSatMap = false;
        } else {
            isSatMap = true;
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }
    }


    /**
     * When the rate prompt is due, the activity closes only through the dialog's negative or
     * neutral buttons; otherwise it finishes at once.
     */
    public void areYouSatisfied() {
        if (AppPreferences.isShowRateUs(mCurrentActivity)) {
            String rateLabel = getString(R.string.rate);
            showDialogRateUs(getString(R.string.rateusDesciption), getString(R.string.ratethisapp), rateLabel, getString(R.string.no), "Never Show this", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // Positive saves both preference flags and opens the rating flow, but
                        // leaves this screen open.
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            AppPreferences.saveNeverShowRateUs(mCurrentActivity, false);
                            AppPreferences.saveNeverShowRateUsLayout(mCurrentActivity);
                            ActivityStackManager.rateUs(TrackingScreenNearby.this);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            finish();
                            break;
                        // Neutral saves the preference flag before closing, unlike negative, which
                        // closes without saving anything.
                        case DialogInterface.BUTTON_NEUTRAL:
                            dialog.dismiss();
                            AppPreferences.saveNeverShowRateUs(mCurrentActivity, false);
                            finish();
                            break;

                    }
                }

            });
        } else {
            finish();
        }
    }

    private void showDialogRateUs(String message, String title, String positive, String negative, String neutral, DialogInterface.OnClickListener onClickListener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        // Not cancelable, so back or an outside tap cannot dismiss it; one of the three buttons
        // must be chosen.
        builder.setTitle(title).setCancelable(false);
        builder.setMessage(message)
                .setPositiveButton(positive,
                        onClickListener).setNegativeButton(negative, onClickListener).setNeutralButton(neutral, onClickListener);
        builder.create().show();
    }

    // ********************  Map functions starts here ********************

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Enabling the my-location layer needs a location permission, so with neither fine nor
        // coarse granted the map stays bare and no route is requested.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.setBuildingsEnabled(true);
            mMap.getUiSettings().setCompassEnabled(true);
            mMap.setMyLocationEnabled(true);

            // currentLocation must be non-null for onEvent to refresh it later.
            currentLocation = new LatLng(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));

            // When opened with isDestination true, the place picker opens; the route is drawn
            // after a place comes back through onActivityResult.
            if (!isDestination) {
                DrawCompleteRoute();
            } else {
                Intent placesIntent = new Intent(this, PlacesMainActivity.class);
                placesIntent.putExtra("places_title", getString(R.string.search_place));
                startActivityForResult(placesIntent, SET_DIRCTION);
            }
        }
    }

    //to add members markers on map

    public void addMemberMarkers(double latitude, double longitude) {
        Bitmap iconBitmap = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View marker = inflater.inflate(R.layout.tracking_marker, null);

        iconBitmap = createDrawableFromView(TrackingScreenNearby.this, marker);

        customMarker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(iconBitmap)));


    }

    //to add Destination markers on map
    public void DestinationMarkers(double latitude, double longitude, String Title) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View marker = inflater.inflate(R.layout.destination_marker, null);

        Bitmap iconBitmap;
        iconBitmap = createDrawableFromView(TrackingScreenNearby.this, marker);

        customMarker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(Title)
                .icon(BitmapDescriptorFactory.fromBitmap(iconBitmap)));
        getAddress(destLocation.latitude, destLocation.longitude);
    }

    //** Text to Speach init
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    //Text to Speach speack out instruction
    private void speakOut(String instruction) {
        textToSpeech.speak(instruction, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_DIRCTION) {
            if (resultCode == Activity.RESULT_OK) {
                // Removes the old polyline and all markers before the new route is drawn.
                mMap.clear();
                if (routePoints != null && stepsOfRoutes != null) {
                    routePoints.clear();
                    stepsOfRoutes.clear();
                }
                firstTimeDone = false;
                mPlace = data.getParcelableExtra("places_result");
                // The destination is saved before DrawCompleteRoute because that method reads it
                // back from preferences.
                AppPreferences.saveDestinationLocation(mCurrentActivity, new LatLng(mPlace.latitude, mPlace.longitude));
                DrawCompleteRoute();
                // Set after the route task starts, yet still in time: the task's result is
                // delivered on the main thread after this method returns, and getAddress reads
                // placeName then.
                placeName = mPlace.name;
            }
        }
    }

    /**
     * Renders an unattached layout into a bitmap for use as a marker icon; the context must be an
     * Activity or the cast fails.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Raw pixel counts carry no mode bits, so these measure specs are UNSPECIFIED and the view
        // takes its wrap_content size.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap is sized to the measured view, not the screen.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Builds a driving directions request; for example, a source of (1.5, 2.0) yields
     * origin=1.5,2.0. The key comes from a string resource.
     */
    public String makeURL(double sourcelat, double sourcelog, double destlat, double destlog) {
        String urlString = "";
        String sourcelat1 = Double.toString(sourcelat);
        String sourcelog1 = Double.toString(sourcelog);
        String destlat1 = Double.toString(destlat);
        String destlog1 = Double.toString(destlog);
        String key = "&key=" + getResources().getString(R.string.directionApiKey);
        urlString = "https://maps.googleapis.com/maps/api/directions/"
                + "json"
                + "?origin="
                + sourcelat1
                + ","
                + sourcelog1
                + "&destination="
                + destlat1
                + ","
                + destlog1
                + "&sensor=false&mode=driving&alternatives=true" + key;
        return urlString;
    }

    public void drawPath(String result) {

        try {
            // Tranform the string into a json object
            final JSONObject json = new JSONObject(result);
            JSONArray routeArray = json.getJSONArray("routes");

            // Only the first route is drawn; an empty routes array throws here and is caught
            // below, leaving the map without a line.
            JSONObject routes = routeArray.getJSONObject(0);
            JSONObject overviewPolylines = routes
                    .getJSONObject("overview_polyline");
            String encodedString = overviewPolylines.getString("points");
            // Overwrites routePoints, which onActivityResult later clears.
            routePoints = decodePoly(encodedString);

            // The width of 20 is in screen pixels.
            mMap.addPolyline(new PolylineOptions()
                    .addAll(routePoints)
                    .width(20)
                    .color(Color.parseColor("#0671c2"))
                    .geodesic(true)
            );
        } catch (JSONException e) {

        }
    }

    /**
     * Decodes the standard encoded polyline format: each character minus 63 gives five data bits
     * plus a continuation flag (0x20), and each pair of values is a latitude and longitude delta
     * in units of 1e-5 degrees added to a running total.
     */
    private List<LatLng> decodePoly(String encoded) {

        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // For example, 'A' is 65, giving b = 2, which has no continuation bit, so result =
                // 2 and the group ends.
                b = encoded.charAt(index++) - 63;
                // Chunks arrive low bits first; for '_' (b = 32) then '@' (b = 1), the result is 0
                // | (1 << 5) = 32.
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit marks the sign: result 2 gives +1, while result 1 ('@') gives ~0 =
            // -1.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // The running totals are absolute, so 'A' followed by '?' yields (0.00001, 0.0).
            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(p);
        }
        return poly;
    }

    public void rateus(View view) {
        // Opens the rating flow directly, without saving the rate-prompt preferences as the
        // dialog's positive button does.
        ActivityStackManager.rateUs(mCurrentActivity);
    }


    private void saveAllSteps(JSONArray steps) {
        if (steps != null) {
            for (int i = 0; i < steps.length(); i++) {
                StepsOfRoute stepsOfRoute = new StepsOfRoute();
                try {
                    // A step missing any of these fields is skipped, and the loop goes on with the
                    // next one.
                    JSONObject jsonObject = steps.getJSONObject(i);
                    JSONObject dis = jsonObject.getJSONObject("distance");
                    JSONObject start_loc = jsonObject.getJSONObject("start_location");
                    JSONObject end_loc = jsonObject.getJSONObject("end_location");
                    stepsOfRoute.setDistance(dis.getString("text"));
                    stepsOfRoute.setStart_lat(start_loc.getDouble("lat"));
                    stepsOfRoute.setStart_lng(start_loc.getDouble("lng"));
                    stepsOfRoute.setEnd_lat(end_loc.getDouble("lat"));
                    stepsOfRoute.setEnd_lng(end_loc.getDouble("lng"));
                    // Strips HTML tags with a non-greedy pattern, so "Turn <b>left</b>" becomes
                    // "Turn left"; the match on "Rd" is case-sensitive.
                    stepsOfRoute.setInstruction(jsonObject.getString("html_instructions").replaceAll("<.*?>", "").replace("Rd", " Road"));
                    stepsOfRoutes.add(stepsOfRoute);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // Markers and the list are set up even when steps is null, so the destination marker still
        // appears.
        putMarkersOnSteps();
        setInstruction();
    }

    private int NearestPointOfRouteDistance() {
        float TemprotueDistance = Utils.calculateDistance(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity), stepsOfRoutes.get(0).getEnd_lat(), stepsOfRoutes.get(0).getEnd_lng());
        float Distance = 0;
        int steps = 0;
        for (int i = 0; i < stepsOfRoutes.size(); i++) {
            Distance = Utils.calculateDistance(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity), stepsOfRoutes.get(i).getEnd_lat(), stepsOfRoutes.get(i).getEnd_lng());
            if (Distance < TemprotueDistance) {
                steps = i;
            }
        }
        return steps;
    }

    /**
     * method to animate the camera to the given point
     */
    public void animateCameraTo(double latitude, double longitude, int Zoom) {
        // Calls made before the map is ready, such as an early tap on the location button, do
        // nothing.
        if (mMap != null) {
            // Scrolling is blocked during the 1000 ms animation so a drag cannot cancel it midway.
            mMap.getUiSettings().setScrollGesturesEnabled(false);
            mMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(latitude, longitude), Zoom)),
                    1000,
                    new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            mMap.getUiSettings().setScrollGesturesEnabled(true);
                        }

                        @Override
                        public void onCancel() {
                            // A cancelled animation re-enables every gesture, which also covers
                            // scrolling.
                            mMap.getUiSettings().setAllGesturesEnabled(true);
                        }
                    });
        }
    }

    public void DrawCompleteRoute() {
        // Both ends come from saved preferences; destLocation is read later by putMarkersOnSteps
        // and DestinationMarkers.
        startLocation = new LatLng(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));
        destLocation = new LatLng(AppPreferences.getDestLatitude(mCurrentActivity), AppPreferences.getDestLongitude(mCurrentActivity));

        if (startLocation != null && destLocation != null) {
            String urldirections = makeURL(startLocation.latitude, startLocation.longitude, destLocation.latitude, destLocation.longitude);
            // Runs the request off the main thread; drawing happens in onPostExecute.
            new connectAsyncTask(urldirections).execute();
        } else {
            Dialogs.INSTANCE.showToast(mCurrentActivity, "GPS off");
        }
    }

    public void putMarkersOnSteps() {
        for (int i = 0; i < stepsOfRoutes.size(); i++) {
            // Each step gets a marker at its start point, tagged with its list index.
            addTrafficMarkers(stepsOfRoutes.get(i).getStart_lat(), stepsOfRoutes.get(i).getStart_lng(), stepsOfRoutes.get(i).getInstruction(), i);
        }
        // Added last, without a tag, so a click on it speaks the fixed destination phrase.
        DestinationMarkers(destLocation.latitude, destLocation.longitude, "Destination");
    }

    // Traffic sign marker for a route step
    public void addTrafficMarkers(double latitude, double longitude, String instruction, final int i) {

        Bitmap iconBitmap = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View marker = inflater.inflate(R.layout.trafic_sign_marker, null);

        ImageView imageV = (ImageView) marker.findViewById(R.id.imageV);
        // Matching is by case-sensitive substring, so "Turn right onto ..." shows the right-turn
        // board, while "Slight right" falls through to the straight board.
        if (instruction.contains("Turn right")) {
            imageV.setImageResource(R.mipmap.right_board);
        } else if (instruction.contains("Turn left")) {
            imageV.setImageResource(R.mipmap.left_board);
        } else {
            imageV.setImageResource(R.mipmap.stright_board);
        }
        iconBitmap = createDrawableFromView(TrackingScreenNearby.this, marker);

        customMarker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(instruction)
                .icon(BitmapDescriptorFactory.fromBitmap(iconBitmap)));
        // The tag lets the shared click listener map a marker back to its step in stepsOfRoutes.
        customMarker.setTag(i);
        // Setting custom OnMarkerClickListener
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getTag() != null) {
                    int index = (int) marker.getTag();
                    speakOut(stepsOfRoutes.get(index).getInstruction());
                } else {
                    speakOut("Destination Point");
                }
                // Returning false keeps the default behaviour, so the info window opens and the
                // camera centres on the marker.
                return false;
            }
        });

    }

    @Subscribe
    public void onEvent(String data) {
        if (data.equalsIgnoreCase("location-updated")) {
            // Only refreshes the position after the map setup and at least one marker exist; other
            // event strings are ignored.
            if (currentLocation != null && customMarker != null) {
                currentLocation = new LatLng(AppPreferences.getLatitude(mCurrentActivity), AppPreferences.getLongitude(mCurrentActivity));
            }
        }
    }

    public void setInstruction() {
        // With no steps, no adapter is set and the list keeps whatever it showed before.
        if (stepsOfRoutes != null && stepsOfRoutes.size() != 0) {
            stepsAdapter = new StepsAdapter(TrackingScreenNearby.this, stepsOfRoutes);
            stepListLv.setAdapter(stepsAdapter);
            stepListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AppPreferences.IncrementClick(mCurrentActivity);
                    // A picked step closes the panel, reads the instruction aloud and moves the
                    // camera to the step's start point.
                    stepsLay.setVisibility(View.GONE);
                    stepsBtn.setImageResource(R.drawable.ic_steps_down);
                    speakOut(stepsOfRoutes.get(i).getInstruction());
                    animateCameraTo(stepsOfRoutes.get(i).getStart_lat(), stepsOfRoutes.get(i).getStart_lng(), 18);

                }
            });

        }
    }


    public void getAddress(double latitude, double longitude) {
        try {

            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(this, Locale.getDefault());

            // Geocoder performs its lookup synchronously, and at most one result is requested.
            addresses = geocoder.getFromLocation(latitude, longitude, 1); // Here 1 represent max location result to returned

            String address = addresses.size() > 0 ? addresses.get(0).getAddressLine(0) : null;

            //***************************** for full address **********************************************************
            if (addresses.size() > 0) {

                String yourAddress = addresses.get(0).getAddressLine(0);//address
                String yourCity = addresses.get(0).getAddressLine(1);//city
                String yourCountry = addresses.get(0).getAddressLine(2);//country
                // An address may have only one or two lines; missing lines are left out.
                yourAddress += (yourCity != null ? ", " + yourCity : "") + (yourCountry != null ? ", " + yourCountry : "");

                // Shows the text before the first ':' of the place name above the address; for
                // example, "Cafe:Main St" gives "Cafe". StringUtils returns the whole name when no
                // ':' is present.
                if (placeName.length() > 0) {
                    ((TextView) findViewById(R.id.destination)).setText(StringUtils.substringBefore(placeName, ":") + "\n" + yourAddress);
                } else {

                    ((TextView) findViewById(R.id.destination)).setText(yourAddress);
                }

            } else {
                ((TextView) findViewById(R.id.destination)).setText("");
            }


            Log.v("IGA", "Address" + address);
            ////******************************************* end *****************************************************

        } catch (IOException e) {
            e.printStackTrace();
            // A failed lookup is shown to the user as a short toast of the exception message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the directions JSON in the background and draws it on the main thread, with a
     * loading indicator shown for the duration.
     */
    private class connectAsyncTask extends AsyncTask<Void, Void, String> {
        String url1;

        connectAsyncTask(String urlPass) {
            url1 = urlPass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            TrackingScreenNearby.this.findViewById(R.id.avloadingIndicatorView).setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... params) {
            JSONParser jParser = new JSONParser();
            // May be null, and onPostExecute then draws nothing.
            String json = jParser.getJSONFromUrl(url1);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The indicator is hidden before parsing, so it also disappears when the fetch or the
            // parse fails.
            TrackingScreenNearby.this.findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
            if (result != null) {
                // drawPath parses the same response separately and swallows its own JSON errors;
                // the parse below reports failures with a toast.
                drawPath(result);
                try {
                    JSONObject response = new JSONObject(result);
                    JSONArray routes = response.getJSONArray("routes");
                    // Only the first leg of the first route feeds the steps, distance and ETA.
                    JSONArray legs = routes.getJSONObject(0).getJSONArray("legs");
                    JSONObject Large_leg = legs.getJSONObject(0);
                    JSONArray steps = Large_leg.getJSONArray("steps");
                    saveAllSteps(steps);
                    JSONObject distance = Large_leg.getJSONObject("distance");
                    JSONObject duration = Large_leg.getJSONObject("duration");
                    String duration_string = duration.getString("text");
                    Log.i("Distance", distance.toString());
                    // Keeps only digits and dots, so "12.3 km" becomes "12.3" and "1,234 mi"
                    // becomes "1234".
                    String distance_string = distance.getString("text").replaceAll("[^\\.0123456789]", "");
                    double distance_value = Double.valueOf(distance_string);
                    distanceTv.setText(distance.getString("text"));
                    ETAtv.setText(duration.getString("text"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Dialogs.INSTANCE.showToast(TrackingScreenNearby.this, "Unable to draw route check internet");
                }
                // Runs after a non-null response even when parsing failed, centring on the start
                // at zoom 18.
                animateCameraTo(startLocation.latitude, startLocation.longitude, 18);
            }
        }
    }
}
