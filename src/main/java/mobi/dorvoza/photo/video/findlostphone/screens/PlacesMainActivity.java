/*
 * Lets the user type a place, runs a text search in a background AsyncTask, and lists each result
 * as its name and address. mPlaces is replaced only in onPostExecute, together with the adapter
 * rows, so a tapped position indexes the matching place. A tap posts the PlacesResult on the
 * default EventBus and also returns it as a result extra before finishing. A loader dialog covers
 * each search from onPreExecute to onPostExecute.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.PlacesResult;
import mobi.dorvoza.photo.video.findlostphone.prefrences.PreferencesKeys;
import mobi.dorvoza.photo.video.findlostphone.utils.Constants;
import mobi.dorvoza.photo.video.findlostphone.utils.Dialogs;
import mobi.dorvoza.photo.video.findlostphone.utils.DownloadURL;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

/**
 * Place picker: searches the Places web service by text and returns the tapped place as
 * Constants.PLACES_RESULT (also posted on EventBus).
 */
public class PlacesMainActivity extends AppCompatActivity {
    private PlacesMainActivity mCurrentActivity;
    private EditText searchEt;
    private ListView placesLv;
    /**
     * Starts empty, and the list has no rows then either, so nothing can be tapped before the
     * first search.
     */
    private ArrayList<PlacesResult> mPlaces = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_main);
        mCurrentActivity = this;
        setTitle(getIntent().getStringExtra(Constants.PLACES_TITLE));
        searchEt = (EditText) findViewById(R.id.searchEt);
        placesLv = (ListView) findViewById(R.id.placesLv);
        Button searchBtn = (Button) findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No task starts unless Utils.hasText passes for the field.
                if (Utils.hasText(mCurrentActivity, searchEt)) {
                    Utils.hideKeyboard(mCurrentActivity);
                    // Each tap starts another task, and the task that finishes last replaces the
                    // list.
                    new SearchPlacesTask().execute(searchEt.getText().toString());
                }
            }
        });
        placesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlacesResult place = mPlaces.get(position);
                // Posted before setResult and finish, so EventBus subscribers get the same object
                // as the returned extra.
                EventBus.getDefault().post(place);
                // PlacesResult is Parcelable, which is what allows it to travel in the Intent
                // extra.
                setResult(RESULT_OK, new Intent().putExtra(Constants.PLACES_RESULT, place));
                finish();
            }
        });
    }

    private class SearchPlacesTask extends AsyncTask<String, Void, ArrayList<PlacesResult>> {
        @Override
        protected void onPreExecute() {
            Dialogs.INSTANCE.showLoader(mCurrentActivity);
        }

        @Override
        protected ArrayList<PlacesResult> doInBackground(String... params) {
            // null on a network or parse failure; an empty list when nothing matches.
            try {
                // The query is URL-encoded, so "Central Park" is sent as "Central+Park".
                String url = PreferencesKeys.GOOGLE_API_BASE_URL + "maps/api/place/textsearch/json?query="
                        + URLEncoder.encode(params[0], "UTF-8") + "&key=" + Constants.GOOGLE_PLACE_SERVER_API_KEY;
                // Any failure here, from the download or from a reply without "results", falls to
                // the catch and returns null.
                JSONArray results = new JSONObject(new DownloadURL().readUrl(url)).getJSONArray("results");
                ArrayList<PlacesResult> places = new ArrayList<>();
                // Each result needs a name and geometry.location with lat and lng; if one result
                // lacks them, the throw discards the whole search rather than just that result.
                for (int i = 0; i < results.length(); i++) {
                    JSONObject item = results.getJSONObject(i);
                    JSONObject location = item.getJSONObject("geometry").getJSONObject("location");
                    PlacesResult place = new PlacesResult(location.getDouble("lat"), location.getDouble("lng"));
                    place.name = item.getString("name");
                    // The address falls back to vicinity, and to an empty string when both are
                    // missing, since optString's default is "".
                    place.address = item.optString("formatted_address", item.optString("vicinity"));
                    places.add(place);
                }
                return places;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<PlacesResult> places) {
            // Dismissed first so the toasts below show without the loader over them.
            Dialogs.INSTANCE.dismissDialog();
            // null becomes an empty list, so the loop below and later taps never see null.
            mPlaces = places == null ? new ArrayList<PlacesResult>() : places;
            ArrayList<String> rows = new ArrayList<>();
            for (PlacesResult place : mPlaces) {
                rows.add(place.name + "\n" + place.address);
            }
            // A new adapter each time, with rows matching mPlaces index for index.
            placesLv.setAdapter(new ArrayAdapter<>(mCurrentActivity, android.R.layout.simple_list_item_1, rows));
            // Checks the raw result, not mPlaces, to tell a failed search from one with no
            // matches.
            if (places == null) {
                Dialogs.INSTANCE.showToast(mCurrentActivity, "Search failed, check your connection");
            } else if (places.isEmpty()) {
                Dialogs.INSTANCE.showToast(mCurrentActivity, "No place found");
            }
        }
    }
}
