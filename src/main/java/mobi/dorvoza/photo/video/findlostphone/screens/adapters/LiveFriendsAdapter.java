/*
 * Shows friends as list rows, each with a name and a profile image. The adapter keeps its own list
 * beside the ArrayAdapter's, and the overridden add, addAll, remove and clear update both in step,
 * while the count, the items and the rows are all read from its own list. Each row is inflated
 * once and its views are kept in a ViewHolder attached as the view's tag, so recycled rows skip
 * the lookups. The row whose email matches the signed-in user gets a fixed label instead of a
 * name.
 */
package mobi.dorvoza.photo.video.findlostphone.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.FriendDataModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;

public class LiveFriendsAdapter extends ArrayAdapter<FriendDataModel> {

    Context mContext;
    /**
     * Read by getCount, getItem and getView, so it must change together with the base adapter's
     * items, which is why each mutator below touches both.
     */
    ArrayList<FriendDataModel> mFriendsList = new ArrayList<FriendDataModel>();

    public LiveFriendsAdapter(Context context, ArrayList<FriendDataModel> items) {
        super(context, R.layout.live_frnds_list_item_lay, items);
        this.mContext = context;
        // The list is copied, so later changes to the caller's list do not show up here unless
        // passed through add, addAll, remove or clear.
        this.mFriendsList.addAll(items);
    }

    @Override
    public void addAll(Collection<? extends FriendDataModel> items) {
        super.addAll(items);
        this.mFriendsList.addAll(items);
    }

    @Override
    public void add(FriendDataModel item) {
        super.add(item);
        this.mFriendsList.add(item);
    }

    @Override
    public void remove(FriendDataModel item) {
        super.remove(item);
        // ArrayList.remove drops only the first element equal to item, so with duplicates one copy
        // stays.
        this.mFriendsList.remove(item);
    }

    @Override
    public void clear() {
        super.clear();
        this.mFriendsList.clear();
    }

    @Override
    public int getCount() {
        // The count comes from the local copy, so only items passed through the constructor and
        // the methods above are shown.
        return mFriendsList.size();
    }

    @Override
    public FriendDataModel getItem(int position) {
        return mFriendsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.live_frnds_list_item_lay, null, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.DpIv = (ImageView) convertView.findViewById(R.id.dpIV);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        try {
            if (mFriendsList.get(position).getDetails().getEmail().equalsIgnoreCase(AppPreferences.getUser(mContext).getEmail()))
                holder.nameTv.setText("Your Phone Location");
            else
                holder.nameTv.setText(mFriendsList.get(position).getDetails().getName());
            // Picasso shows the user drawable until the thumbnail has loaded.
            Picasso.with(mContext).load(mFriendsList.get(position).getDetails().getThumbnail()).placeholder(R.drawable.user).into(holder.DpIv);
        } catch (Exception e) {
            // Any failure reading details, for example a null email or user, shows a fixed label
            // and the placeholder image.
            holder.nameTv.setText("No Name");
            holder.DpIv.setImageResource(R.drawable.user);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView nameTv;
        ImageView DpIv;
    }
}
