/*
 * Shows a full-screen exit confirmation with a grid of other apps, a rate prompt and an
 * interstitial ad. onCreate loads the ad and binds the buttons. It then fills the grid from the
 * shared Globals.exitAppLists cache plus a fresh fetch when online, or from the stored "exit_json"
 * string when offline. The fetch answers through OnAppListReceivedExit, which replaces the cache
 * and rebuilds the grid through setRecyclerView and displayList. Tapping yes shows the
 * interstitial if it is loaded; closing it, or having none ready, opens a final dialog whose
 * confirm button sets RESULT_OK and finishes. The rate dialog is scheduled by rateUs from the
 * "dialog_count" and "isRated" preferences.
 */
package mobi.dorvoza.photo.video.findlostphone.a_splash.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.a_splash.adapter.AppList_AdapterExit;
import mobi.dorvoza.photo.video.findlostphone.a_splash.model.AppList;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.AppListJSONParser;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.Globals;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.NetworkChangeReceiver;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.PreferencesUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AppListListener so the parser can hand fetched app lists back to this activity; only
 * the exit callback does any work.
 */
public class ExitActivity extends Activity implements AppListJSONParser.AppListListener {


    AppListJSONParser objAppListJSONParser;
    /**
     * Backing list for the grid adapter, cleared and refilled on every setRecyclerView call.
     */
    ArrayList<AppList> appList;
    ExpandableGridView grid_list;
    /**
     * Only looptime1 is assigned, and it holds how many items displayList copies into appList.
     */
    int looptime1, looptime2, looptime3;
    private LinearLayout loutApps;
    private InterstitialAd mInterstitialAdMob;
    /**
     * A new instance is created in each onResume and unregistered in onPause.
     */
    BroadcastReceiver mNetworkBroadcastReceiver;
    private TextView no, yes, btnRate;
    private PreferencesUtils pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        mInterstitialAdMob = initAdmobFullAd();
        loadAdmobAd();
        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);
        // bindConfirmExit must run before setNetworkdetail and the item listener below, because it
        // looks up grid_list and loutApps, which they use.
        bindConfirmExit();

        setNetworkdetail();


        // The position indexes appList, the same list passed to the grid adapter, so the tapped
        // tile's URL opens in whatever handles ACTION_VIEW.
        grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a connection only a toast is shown and nothing is opened.
                if (isOnline()) {
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getAppUrl()));
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The rate dialog is offered a second after the exit screen opens, unless rated.
        rateUs();
    }


    /*REMIND_LATER COUNTER*/
    int dialogCount = 0;

    private void rateUs() {

        // A stored count of exactly 4 resets the count to 0 and clears isRated, so an earlier
        // rating no longer suppresses the prompt.
        if (Globals.getPref(ExitActivity.this, "dialog_count") == 4) {
            Globals.setPref(ExitActivity.this, "dialog_count", 0);
            dialogCount = 0;
            Globals.setPrefBoolean(ExitActivity.this, "isRated", false);
        }
        // Post-increment stores the value before the bump, so the first call in a fresh activity
        // writes 0 and the next writes 1; dialogCount starts at 0 for each new instance.
        Globals.setPref(ExitActivity.this, "dialog_count", dialogCount++);   /*REMIND_LATER INCREAMENT*/

        // While isRated is false the dialog is posted; once the rate button sets it true, later
        // visits skip the prompt.
        if (!Globals.getPrefBoolean(ExitActivity.this, "isRated")) {
            // The Handler is created on the main thread here, so the runnable runs there after
            // 1000 ms.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the dialog if the activity is already finishing, since a dialog shown
                    // over a finishing activity's window can fail.
                    if (!isFinishing()) {
                        showrateusDialog();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Builds a translucent dialog sized to the full display. Back cancels it, but touches outside
     * do not.
     */
    public void showrateusDialog() {

        final Dialog dialog = new Dialog(ExitActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.rateus2);

        TextView rate = (TextView) dialog.findViewById(R.id.ivRateIcon);
        TextView remindlater = (TextView) dialog.findViewById(R.id.txtReminmeLater);
        LinearLayout star = (LinearLayout) dialog.findViewById(R.id.star);
        star.setAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rating opens this app's store page, then resets the counter and marks isRated
                // true.
                gotoStore();
                dialogCount = 0;
                Globals.setPref(ExitActivity.this, "dialog_count", 0);
                Globals.setPrefBoolean(ExitActivity.this, "isRated", true);
                dialog.dismiss();
            }
        });
        /*REMIND ME LATER*/
        remindlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remind later resets the counter and leaves isRated false, so the next visit
                // posts the dialog again.
                dialogCount = 0;
                Globals.setPrefBoolean(ExitActivity.this, "isRated", false);
                Globals.setPref(ExitActivity.this, "dialog_count", 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens this app's own store listing by package name through the market scheme; with no
     * handler installed, a toast is shown instead.
     */
    public void gotoStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Finds the views and wires the three buttons. The apps panel starts hidden until displayList
     * shows it.
     */
    private void bindConfirmExit() {
        no = (TextView) findViewById(R.id.btnNo);
        yes = (TextView) findViewById(R.id.btnYes);
        btnRate = (TextView) findViewById(R.id.btnRate);
        grid_list = (ExpandableGridView) findViewById(R.id.gvAppList);
        grid_list.setExpanded(true);
        loutApps = (LinearLayout) findViewById(R.id.loutApps);
        loutApps.setVisibility(View.GONE);
        appList = new ArrayList<>();

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button opens WebActivity only when Globals.CheckNet passes and
                // Globals.privacyPolicy is non-null; otherwise it shows a toast.
                if (!Globals.CheckNet(ExitActivity.this) || Globals.privacyPolicy == null) {
                    Toast.makeText(ExitActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(ExitActivity.this, WebActivity.class));
                }

            }
        });
        // ON YES BUTTON CLICK
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes does not finish directly. The path always ends at openFinalDialog, either
                // after the ad closes or right away.
                showAdmobInterstitial();
            }
        });
        // ON NO BUTTON CLICK
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No closes this screen without setting a result, so the caller gets
                // RESULT_CANCELED.
                finish();
            }
        });

    }

    /**
     * Builds the ad and its listener; loadAdmobAd must run after the field is assigned, because it
     * calls loadAd on that field.
     */
    private InterstitialAd initAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Only onAdClosed acts: it preloads the next ad and then opens the final dialog,
        // continuing the yes path.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
                openFinalDialog();
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // isLoaded is false while a request is pending or after a failed load, so a slow or failed
        // ad goes straight to the final dialog.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        } else {
            openFinalDialog();
        }
    }

    /**
     * Full-screen confirmation whose back key is consumed. It closes only through its confirm
     * button or a touch outside.
     */
    private void openFinalDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.dialog_exit);
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // if keycode is BACK then return true
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        TextView final_yes = (TextView) dialog.findViewById(R.id.final_yes);
        final_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK tells the caller that the user confirmed exit.
                setResult(RESULT_OK);
                dialog.dismiss();
                // Dismissing before finish keeps the dialog from outliving the activity's window.
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Always calls displayList with list1 true, so this path always shows the grid, even when it
     * is empty.
     */
    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        // Clearing first prevents duplicates, because setNetworkdetail can fill the grid from the
        // cache and then again when the fetch returns.
        appList.clear();
        looptime1 = lstAppLists.size();
        displayList(true, false, false, lstAppLists);
    }

    /**
     * Copies looptime1 items into appList, builds a fresh adapter and attaches it. A false list1
     * hides the grid instead.
     */
    private void displayList(boolean list1, boolean list2, boolean list3, ArrayList<AppList> lstAppLists) {
        if (list1) {
            loutApps.setVisibility(View.VISIBLE);
            // looptime1 must equal lstAppLists.size(), as set in setRecyclerView, or get would run
            // past the end. Example: 3 cached apps give looptime1 = 3 and indexes 0 to 2.
            for (int d = 0; d < looptime1; d++) {

                appList.add(lstAppLists.get(d));
                Log.d("size", "setRecyclerView: " + appList.size());
            }

            final AppList_AdapterExit adapterApp = new AppList_AdapterExit(this, appList, true);
            // runOnUiThread keeps setAdapter on the main thread if the parser callback arrives on
            // another thread; on the main thread it runs at once.
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    grid_list.setAdapter(adapterApp);
                }
            });
            grid_list.setVisibility(View.VISIBLE);
        } else {
            grid_list.setVisibility(View.GONE);
        }
    }

    private void requestAppList() {
        // Starts the exit-list fetch from Globals.strURLExitHalf; the result is delivered through
        // OnAppListReceivedExit.
        objAppListJSONParser.SelectAllAppsExit(this, Globals.strURLExitHalf);
    }

    /**
     * Back is swallowed, so this screen can be left only through the no button or the final
     * dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Online: show the cached list at once if there is one, then always refresh it. Offline: fall
     * back to the stored "exit_json" response.
     */
    public void setNetworkdetail() {
        if (isOnline()) {
            if (Globals.exitAppLists.size() > 0) {
                setRecyclerView(Globals.exitAppLists);
            }
            requestAppList();
        } else {
            showMoreApps();
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters) {
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appMasters) {
        // A null or empty result replaces the cache with an empty list, so the apps panel still
        // becomes visible but holds no items.
        if (appMasters != null && appMasters.size() > 0) {
            Globals.exitAppLists = appMasters;
        } else {
            Globals.exitAppLists = new ArrayList<>();
        }
        setRecyclerView(Globals.exitAppLists);
    }

    /**
     * Returns true only when the active network is connected or connecting and so is either the
     * Wi-Fi or the mobile network. Other transports such as Ethernet count as offline.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            android.net.NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            android.net.NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting()))
                return true;
            else return false;
        } else
            return false;
    }


    /**
     * Offline path: parses the "data" array from the stored "exit_json" string. An empty string,
     * an empty array or malformed JSON leaves the apps panel hidden.
     */
    private void showMoreApps() {

        String strResponse = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject jsonObject = new JSONObject(strResponse);
                JSONArray jArray = jsonObject.getJSONArray("data");
                if (jArray.length() != 0) {
                    // This local appList shadows the field; setRecyclerView copies its items into
                    // the field.
                    ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(appList);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Making a new receiver here and removing it in onPause keeps registration balanced across
        // the lifecycle.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This must pair with the registration in onResume, since unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }


}
