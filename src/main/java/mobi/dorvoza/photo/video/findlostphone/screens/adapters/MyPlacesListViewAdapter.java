/*
 * Binds Place objects to item_my_place rows and reuses recycled rows. The second line shows the
 * place's vicinity, or its coordinates when vicinity is null.
 */
package mobi.dorvoza.photo.video.findlostphone.screens.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.Place;

/**
 * Rows of the saved places list: the place name and its address or coordinates.
 */
public class MyPlacesListViewAdapter extends ArrayAdapter<Place> {

    private Activity mCurrentActivity;

    public MyPlacesListViewAdapter(Activity activity, ArrayList<Place> places) {
        // The layout id is also passed to ArrayAdapter, but getView below inflates and fills rows
        // itself.
        super(activity, R.layout.item_my_place, places);
        mCurrentActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mCurrentActivity.getLayoutInflater().inflate(R.layout.item_my_place, parent, false);
        }
        // When vicinity is null the second line reads "lat, lng", for example "51.5, -0.12";
        // geometry and location must then be set, because they are dereferenced.
        Place place = getItem(position);
        ((TextView) convertView.findViewById(R.id.nameTv)).setText(place.name);
        ((TextView) convertView.findViewById(R.id.details)).setText(place.vicinity != null ? place.vicinity
                : place.geometry.location.lat + ", " + place.geometry.location.lng);
        return convertView;
    }
}
