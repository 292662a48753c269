/*
 * Binds a list of AppList entries to grid cells inflated from item_app_list_exit. Each icon loads
 * through Picasso, and the name label is shown or hidden by the showName flag. Cells are recycled
 * through convertView, so each bind resets the image, text and visibility.
 */
package mobi.dorvoza.photo.video.findlostphone.a_splash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.a_splash.model.AppList;

/**
 * Grid cells of the more-apps list: the app icon and, when showName is set, its name.
 */
public class AppList_AdapterExit extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so the adapter reflects later changes to the caller's list.
     */
    private ArrayList<AppList> appList;
    private boolean showName;

    public AppList_AdapterExit(Context context, ArrayList<AppList> appList, boolean showName) {
        this.context = context;
        this.appList = appList;
        this.showName = showName;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public AppList getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since rows carry no stable id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false, so the grid adds the cell itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_list_exit, parent, false);
        }
        ImageView ivAppIcon = (ImageView) convertView.findViewById(R.id.ivAppIcon);
        TextView txtAppName = (TextView) convertView.findViewById(R.id.txtAppName);
        // The launcher icon shows until the download finishes, and Picasso cancels an earlier load
        // into the same recycled ImageView.
        Picasso.with(context).load(appList.get(position).getAppImage()).placeholder(R.mipmap.ic_launcher).into(ivAppIcon);
        txtAppName.setText(appList.get(position).getAppName());
        // Set on every bind, because a recycled cell keeps the visibility from its last use.
        txtAppName.setVisibility(showName ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
