/*
 * Runs the first screen of the app. When a network is up it requests the app list and the house-ad
 * list once, fills a grid with the list's apps, and then starts MainActivity. When offline it
 * starts MainActivity at once. Three flags order the callbacks: isRequested limits the two
 * requests to one per instance, isMainOpened allows only one start of MainActivity, and
 * isAdWaiting holds a loaded ad until the main screen is open. The activity stays below
 * MainActivity, and Back here asks ExitActivity, finishing only on its RESULT_OK.
 */
package mobi.dorvoza.photo.video.findlostphone.a_splash.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.a_splash.adapter.AppList_AdapterExit;
import mobi.dorvoza.photo.video.findlostphone.a_splash.model.AppList;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.AppListJSONParser;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.Globals;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.NetworkChangeReceiver;
import mobi.dorvoza.photo.video.findlostphone.a_splash.pubads.PubAdsList;
import mobi.dorvoza.photo.video.findlostphone.a_splash.pubads.PubAdsListJSONParser;
import mobi.dorvoza.photo.video.findlostphone.a_splash.pubads.PublisherInterstitial;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;

/**
 * Launcher: loads the app list and the house ads, then opens the main screen and stays under it.
 * Back here opens the exit screen.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener,
        PubAdsListJSONParser.PubAdsListListener {
    /**
     * Request code checked in onActivityResult, so only ExitActivity's answer can finish this
     * screen.
     */
    private static final int REQUEST_EXIT = 301;
    /**
     * Kept as a field so the anonymous listeners and the parsers get the activity itself as
     * context and listener.
     */
    private SplashActivity mCurrentActivity;
    private BroadcastReceiver mNetworkBroadcastReceiver;
    private ExpandableGridView grid_list;
    private PublisherInterstitial publisherInterstitial;
    /**
     * isRequested is never reset, so setNetworkdetail sends the two requests at most once per
     * activity instance, however often it is called.
     */
    private boolean isRequested = false, isMainOpened = false, isAdWaiting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar while the splash layout is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mCurrentActivity = this;
        grid_list = (ExpandableGridView) findViewById(R.id.gvAppList);
        // Expanded so the grid measures all its rows at full height instead of scrolling inside
        // its own bounds.
        grid_list.setExpanded(true);
        // Starts the requests, or the main screen when offline, as the activity is created.
        setNetworkdetail();
    }

    /**
     * Online: asks once for the app list and the house ads, the main screen opens when the list
     * answer comes. Offline: opens the main screen at once.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(mCurrentActivity)) {
            if (!isRequested) {
                isRequested = true;
                new AppListJSONParser().SelectAllApps(mCurrentActivity, "splash_apps");
                new PubAdsListJSONParser().SelectAdsAllApps(mCurrentActivity, "pub_ads");
            }
        } else {
            // Offline there is no list to wait for, so nothing holds the main screen back.
            openMainScreen();
        }
    }

    private void openMainScreen() {
        // Both the list callback and the offline branch reach here, and MainActivity must start
        // only once.
        if (isMainOpened) {
            return;
        }
        isMainOpened = true;
        Intent intent = new Intent(mCurrentActivity, MainActivity.class);
        // The flag is passed as the string "Y", not a boolean, so the receiving side must read it
        // with getStringExtra.
        intent.putExtra("isFromSplash", "Y");
        startActivity(intent);
        // An ad that loaded before the list is shown now, on top of the main screen.
        if (isAdWaiting) {
            isAdWaiting = false;
            publisherInterstitial.showPubAds();
        }
    }

    @Override
    public void OnAppListReceived(final ArrayList<AppList> lstAppMasters) {
        // A null or empty list leaves the grid without an adapter, but the main screen still opens
        // below.
        if (lstAppMasters != null && lstAppMasters.size() > 0) {
            grid_list.setAdapter(new AppList_AdapterExit(mCurrentActivity, lstAppMasters, false));
            grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // lstAppMasters is final so this listener can read it, and position
                        // indexes the same list the adapter shows.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lstAppMasters.get(position).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        // ACTION_VIEW with no app to handle the link throws
                        // ActivityNotFoundException, and the toast shows instead of a crash.
                        Toast.makeText(mCurrentActivity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        // Outside the if, so an empty answer does not keep the user on the splash screen.
        openMainScreen();
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> lstAppList) {
        // The exit list is asked for by ExitActivity only.
    }

    /**
     * Hands the ads to PublisherInterstitial and loads one; it is shown once the main screen is open.
     */
    @Override
    public void OnPubAdsListReceived(ArrayList<PubAdsList> lstAppMasters) {
        // With no ads, publisherInterstitial stays null and isAdWaiting stays false, so
        // openMainScreen never calls showPubAds on it.
        if (lstAppMasters == null || lstAppMasters.size() == 0) {
            return;
        }
        // A static list shared with PublisherInterstitial, set before the instance that reads it
        // is built.
        PublisherInterstitial.pubAdsList = lstAppMasters;
        publisherInterstitial = new PublisherInterstitial(mCurrentActivity);
        publisherInterstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdLoad() {
                // If the list answer came first, the ad shows at once; otherwise the flag makes
                // openMainScreen show it later.
                if (isMainOpened) {
                    publisherInterstitial.showPubAds();
                } else {
                    isAdWaiting = true;
                }
            }
        });
        publisherInterstitial.loadPubAd();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; the result from ExitActivity decides.
        startActivityForResult(new Intent(mCurrentActivity, ExitActivity.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ExitActivity sets RESULT_OK when the user confirms the exit.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            // Any other result, such as RESULT_CANCELED when the user backs out of ExitActivity,
            // keeps this activity alive.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on each resume, paired with the unregister in onPause, so none stays
        // registered while paused.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
