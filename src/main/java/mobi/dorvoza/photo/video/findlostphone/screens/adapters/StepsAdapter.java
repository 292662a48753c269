/*
 * Shows the steps of a route as rows with a distance, its unit, and a turn sign with a short
 * label. The steps live in a static list that the constructor replaces, and getCount, getItem and
 * getView read that list rather than the base adapter's items. Each step's instruction text is
 * reduced to one of three directions: right, left or straight.
 */
package mobi.dorvoza.photo.video.findlostphone.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.StepsOfRoute;

public class StepsAdapter extends ArrayAdapter<StepsOfRoute> {
    public Context mContext;
    /**
     * Static, so it is shared by every StepsAdapter; building a new adapter swaps the list seen by
     * all of them.
     */
    public static ArrayList<StepsOfRoute> steps;
    ViewHolder holder;

    public StepsAdapter(Context context, ArrayList<StepsOfRoute> items) {
        // No items are passed to the base adapter; rows read them from the static list.
        super(context, R.layout.steps_list_item);
        this.mContext = context;
        // The caller's list itself is kept, so later changes to it show up in getCount and
        // getView.
        steps = items;
    }

    @Override
    public void addAll(Collection<? extends StepsOfRoute> items) {
        super.addAll(items);
        steps.addAll(items);
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public StepsOfRoute getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder field is replaced on each call; for a recycled row this fresh holder is
        // dropped for the one stored in the tag.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.steps_list_item, null, false);
            holder.details = (TextView) convertView.findViewById(R.id.details);
            holder.distance = (TextView) convertView.findViewById(R.id.distanceTv);
            holder.distanceUniteTv = (TextView)convertView.findViewById(R.id.distanceUniteTv);
            holder.signIV = (ImageView) convertView.findViewById(R.id.signIV);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        String dis = steps.get(position).getDistance();
        // The distance must hold a number and a unit split by a space: "0.3 km" gives "0.3" and
        // "km"; with no space, vals[1] throws.
        String [] vals = dis.split(" ");
        String distance = vals[0];
        String unit = vals[1];
        holder.distance.setText(distance);
        holder.distanceUniteTv.setText(unit);
        // The match is case-sensitive and right is tested first; any other text, such as a slight
        // turn, falls through to Go Straight.
        if (steps.get(position).getInstruction().contains("Turn right")) {
            holder.details.setText("Turn right");
            holder.signIV.setImageResource(R.mipmap.turn_right);
        } else if (steps.get(position).getInstruction().contains("Turn left")) {
            holder.details.setText("Turn left");
            holder.signIV.setImageResource(R.mipmap.turn_left);
        } else {
            holder.signIV.setImageResource(R.mipmap.go_stright);

            holder.details.setText("Go Straight");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView details;
        ImageView signIV;
        TextView distance;
        TextView distanceUniteTv;
    }
}
