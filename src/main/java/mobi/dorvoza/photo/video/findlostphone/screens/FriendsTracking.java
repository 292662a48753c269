/*
 * Shows the saved friends list and leads either to live tracking of a chosen friend or to the
 * add-friend screen. initViews loads one interstitial ad. A list tap or the add button shows that
 * ad when it is loaded and continues from the ad's close listener; otherwise it continues at once.
 * Choosing a friend stores that entry through AppPreferences before the tracking screen starts.
 * onResume rereads the list from AppPreferences, so friends added elsewhere appear on return.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.FriendDataModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.adapters.LiveFriendsAdapter;
import mobi.dorvoza.photo.video.findlostphone.utils.ActivityStackManager;

public class FriendsTracking extends AppCompatActivity {

    private FriendsTracking mCurrentActivity;
    private ActivityStackManager mStackManager;
    private ListView friendsLv;
    /**
     * Friends backing the adapter. Item clicks index into it by position, so it must be the same
     * list the adapter shows.
     */
    ArrayList<FriendDataModel> list;
    private LiveFriendsAdapter adapter;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_tracking);
        this.initViews();


    }

    private void initViews() {
        mCurrentActivity = this;
        mStackManager = ActivityStackManager.getInstance(mCurrentActivity);
        friendsLv = (ListView) findViewById(R.id.frndsLv);
        friendsLv.setOnItemClickListener(mItemClickListener);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // The ad is requested once here. isLoaded below stays false until loading finishes, and in
        // that case navigation happens without an ad.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // With no stored list, or an empty one, the list view is hidden; onResume also shows the
        // empty-state view for this case.
        if (AppPreferences.getFriendsList(this) == null || AppPreferences.getFriendsList(this).size() == 0) {
            friendsLv.setVisibility(View.GONE);

        } else {
            this.setAdapter();
        }

    }

    private void setAdapter() {
        if (AppPreferences.getFriendsList(this).size() < 1) {
            findViewById(R.id.no_frnds_aded).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_frnds_aded).setVisibility(View.GONE);
        }
        friendsLv.setVisibility(View.VISIBLE);
       // Reads the list fresh each time, so every resume builds a new adapter with the latest
       // stored friends.
       list= AppPreferences.getFriendsList(this);
        adapter = new LiveFriendsAdapter(this, list);
        friendsLv.setAdapter(adapter);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            // With the ad loaded, navigation waits for the ad to close; otherwise the chosen
            // friend is saved and tracking starts at once.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

            } else {
                AppPreferences.saveFriendModel(mCurrentActivity,list.get(position));
                mStackManager.startLiveFriendsTrackingScreen();
            }
            // Each tap replaces the listener, so the close handler uses the position of the latest
            // tap. It runs only when the ad shown above is closed.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AppPreferences.saveFriendModel(mCurrentActivity,list.get(position));
                    mStackManager.startLiveFriendsTrackingScreen();
                }
            });

        }
    };

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.adFrnds:

                // Same ad gate as the list: the add-friend screen opens when the ad closes, or at
                // once if no ad is loaded.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            mStackManager.startaddFriendsScreen();
                        }
                    });
                } else {
                    mStackManager.startaddFriendsScreen();
                }


                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles the empty case on return by hiding the list and showing the no-friends view;
        // otherwise it rebuilds the adapter.
        if (AppPreferences.getFriendsList(this) == null || AppPreferences.getFriendsList(this).size() == 0) {
            findViewById(R.id.no_frnds_aded).setVisibility(View.VISIBLE);
            friendsLv.setVisibility(View.GONE);
        } else {
           this.setAdapter();
        }
    }
}
