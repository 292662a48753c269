/*
 * Parses the "results" array of a Places JSON answer into one string map per entry, kept in array
 * order. An empty array gives an empty list.
 */
package mobi.dorvoza.photo.video.findlostphone.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a Google Places answer into one map per place: place_name, vicinity, lat and lng.
 */
public class DataParser {

    public List<HashMap<String, String>> parse(String jsonData) throws JSONException {
        JSONArray results = new JSONObject(jsonData).getJSONArray("results");
        List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject place = results.getJSONObject(i);
            // geometry.location and its lat and lng are required, and if any of them is missing
            // the whole parse throws JSONException. Name and vicinity instead fall back to "-NA-".
            JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
            HashMap<String, String> googlePlace = new HashMap<String, String>();
            googlePlace.put("place_name", place.optString("name", "-NA-"));
            googlePlace.put("vicinity", place.optString("vicinity", "-NA-"));
            // getString turns the number into text, so 40.7128 becomes "40.7128".
            googlePlace.put("lat", location.getString("lat"));
            googlePlace.put("lng", location.getString("lng"));
            places.add(googlePlace);
        }
        return places;
    }
}
