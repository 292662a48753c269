/*
 * Shows the user's saved places in a list, plus three special places (Home, Office, Gym) read from
 * AppPreferences, with a floating button menu for adding them. Creation wires the views, then a
 * background task loads the saved list; when it finishes it fills the list adapter, toggles the
 * empty-state panel and recomputes which special-place rows and add prompts are visible, and
 * onResume repeats this. Every click lands in onClick, which stores the clicked view in a field;
 * the main button toggles the menu, and handelAfterAd dispatches the other clicks from that stored
 * field. The animate flag is shared by the click handler, back handling and the delayed hide, and
 * records whether the menu is collapsed.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.Place;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.screens.adapters.MyPlacesListViewAdapter;
import mobi.dorvoza.photo.video.findlostphone.utils.ActivityStackManager;
import mobi.dorvoza.photo.video.findlostphone.utils.Dialogs;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

public class MySavedPlaces extends AppCompatActivity implements View.OnClickListener{

    MySavedPlaces mCurrentActivity;
    ListView mListViewPlaces;
    private MyPlacesListViewAdapter mRecentPlacesAdapter;
    private ActivityStackManager mStackManager;
    /**
     * Replaced by a fresh list each time a non-empty load finishes, and the adapter is built on
     * that list.
     */
    private ArrayList<Place> mRecentPlaces;
    LinearLayout noRecord;
    /**
     * Last clicked view; handelAfterAd reads it from here, so it must be set before that call, and
     * it stays null until the first click.
     */
    private View view;
    private FloatingActionButton fab,fab1,fab2,fab3,fab4; // fab1 == Gym, fab2 == Office, fab3 == Home, fab4 == View my place
    private TextView fab1_tv,fab2_tv,fab3_tv,fab4_tv;
    private LinearLayout fab1_layout,fab2_layout,fab3_layout,fab4_layout;
    /**
     * Each toggle flips this before starting the matching animation, so it always describes the
     * state the menu is heading to.
     */
    private boolean animate = true; //false -> Forward & True -> Reverse

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_saved_places);

        initViews();
        noRecord = (LinearLayout) findViewById(R.id.noRecord);
        mRecentPlaces = new ArrayList<Place>();
        // No click has happened yet, so view is still null and this call returns at once.
        handelAfterAd();

        fetchRecentPlaces();
    }

    private void handelAfterAd(){
        // No view has been clicked yet
        if (view == null) {
            return;
        }
        // The id of the last clicked view picks the action; an id not listed here does nothing.
        switch (view.getId()) {
            case R.id.SkipHome:
                skiSpecialLayVisibility(1);
                break;
            case R.id.SkipOffice:
                skiSpecialLayVisibility(2);
                break;
            case R.id.SkipGym:
                skiSpecialLayVisibility(3);
                break;
            case R.id.addHome:
                mStackManager.startSpecialPlaceScreen("Home");
                break;
            case R.id.addOffice:
                mStackManager.startSpecialPlaceScreen("Office");
                break;
            case R.id.addGym:
                mStackManager.startSpecialPlaceScreen("Gym");
                break;
            case R.id.fab1:
                // Each mini button first collapses the menu, then opens the add screen only when
                // that place is not saved yet; otherwise it shows an info message anchored to the
                // clicked view.
                if (AppPreferences.getGymPlace(mCurrentActivity) == null) {
                    animate =true;
                    setReverseAnimation();
                    mStackManager.startSpecialPlaceScreen("Gym");
                }else{
                    animate =true;
                    setReverseAnimation();
                    Dialogs.INSTANCE.showInfo(mCurrentActivity, view, "Already Added");
                }
                break;
            case R.id.fab2:
                if (AppPreferences.getOfficePlace(mCurrentActivity) == null) {
                    animate =true;
                    setReverseAnimation();
                    mStackManager.startSpecialPlaceScreen("Office");
                }else{
                    animate =true;
                    setReverseAnimation();
                    Dialogs.INSTANCE.showInfo(mCurrentActivity, view, "Already Added");
                }
                break;
            case R.id.fab3:
                if (AppPreferences.getHomePlace(mCurrentActivity) == null) {
                    animate =true;
                    setReverseAnimation();
                    mStackManager.startSpecialPlaceScreen("Home");
                }else{
                    animate =true;
                    setReverseAnimation();
                    Dialogs.INSTANCE.showInfo(mCurrentActivity, view, "Already Added");
                }
                break;
            case R.id.fab4:
                animate =true;
                setReverseAnimation();
                // Opens ViewMyPlace directly with an Intent rather than through the stack manager.
                startActivity(new Intent(mCurrentActivity, ViewMyPlace.class));
                break;
            // Rows for saved special places open the same screen used for adding, with that
            // place's label.
            case R.id.homePlaceLay:
                mStackManager.startSpecialPlaceScreen("Home");
                break;
            case R.id.officePlaceLay:
                mStackManager.startSpecialPlaceScreen("Office");
                break;
            case R.id.gymPlaceLay:
                mStackManager.startSpecialPlaceScreen("Gym");
                break;
        }
    }

    private void initViews(){
        mCurrentActivity = this;
        mStackManager = ActivityStackManager.getInstance(mCurrentActivity);

        mListViewPlaces = (ListView) findViewById(R.id.savePlaces);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1); // fab1 == Gym
        fab2 = (FloatingActionButton) findViewById(R.id.fab2); // fab2 == Office
        fab3 = (FloatingActionButton) findViewById(R.id.fab3); // fab3 == Home
        fab4 = (FloatingActionButton) findViewById(R.id.fab4); // fab4 == View my place

        fab1_layout = (LinearLayout) findViewById(R.id.fab1_layout);
        fab2_layout = (LinearLayout) findViewById(R.id.fab2_layout);
        fab3_layout = (LinearLayout) findViewById(R.id.fab3_layout);
        fab4_layout = (LinearLayout) findViewById(R.id.fab4_layout);

        fab1_tv = (TextView)findViewById(R.id.fab1_tv);
        fab2_tv = (TextView)findViewById(R.id.fab2_tv);
        fab3_tv = (TextView)findViewById(R.id.fab3_tv);
        fab4_tv = (TextView)findViewById(R.id.fab4_tv);

        // Only the five floating buttons register this activity as their click listener here.
        fab.setOnClickListener(this);
        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);
        fab3.setOnClickListener(this);
        fab4.setOnClickListener(this);
    }

    /**
     * Only one add prompt is shown, in the order Home, Office, Gym: all are hidden, then the first
     * missing place's prompt is shown.
     */
    public void setSpecialLayVisibility(){
        findViewById(R.id.layAddHome).setVisibility(View.GONE);
        findViewById(R.id.layAddOffice).setVisibility(View.GONE);
        findViewById(R.id.layAddGym).setVisibility(View.GONE);
        // Show the add prompt for the first missing special place
        if (AppPreferences.getHomePlace(mCurrentActivity) == null) {
            findViewById(R.id.layAddHome).setVisibility(View.VISIBLE);
        }
        else if (AppPreferences.getOfficePlace(mCurrentActivity) == null) {
            findViewById(R.id.layAddHome).setVisibility(View.GONE);
            findViewById(R.id.layAddOffice).setVisibility(View.VISIBLE);
        }
        else if (AppPreferences.getGymPlace(mCurrentActivity) == null) {
            findViewById(R.id.layAddOffice).setVisibility(View.GONE);
            findViewById(R.id.layAddGym).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.layAddGym).setVisibility(View.GONE);
        }

        // Special PLACES Visibility
        if (AppPreferences.getHomePlace(mCurrentActivity) != null) {
            noRecord.setVisibility(View.GONE);
            findViewById(R.id.homePlaceLay).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.homePlaceLay).setVisibility(View.GONE);
        }

        if (AppPreferences.getOfficePlace(mCurrentActivity) != null) {
            noRecord.setVisibility(View.GONE);
            findViewById(R.id.officePlaceLay).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.officePlaceLay).setVisibility(View.GONE);
        }

        if (AppPreferences.getGymPlace(mCurrentActivity) != null) {
            noRecord.setVisibility(View.GONE);
            findViewById(R.id.gymPlaceLay).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.gymPlaceLay).setVisibility(View.GONE);
        }

    }

    /**
     * Hides the prompt for the skipped place (1 Home, 2 Office, 3 Gym) and shows the next missing
     * one further along. For example, skipping Home with Office saved and Gym missing shows the
     * Gym prompt. The skip is not stored, so the next call to setSpecialLayVisibility brings back
     * the first missing place's prompt.
     */
    public void skiSpecialLayVisibility(int skipType) {
        if (skipType == 1) {
            findViewById(R.id.layAddHome).setVisibility(View.GONE);
            if (AppPreferences.getOfficePlace(mCurrentActivity) == null) {
                findViewById(R.id.layAddOffice).setVisibility(View.VISIBLE);
            } else if (AppPreferences.getGymPlace(mCurrentActivity) == null) {
                findViewById(R.id.layAddGym).setVisibility(View.VISIBLE);
            }
        }

        if (skipType == 2) {
            findViewById(R.id.layAddOffice).setVisibility(View.GONE);
            if (AppPreferences.getGymPlace(mCurrentActivity) == null) {
                findViewById(R.id.layAddGym).setVisibility(View.VISIBLE);
            }
        }

        if (skipType == 3) {
            findViewById(R.id.layAddGym).setVisibility(View.GONE);
        }
    }

    /**
     * Fetches saved places from AppPreferences in the background
     */
    public void fetchRecentPlaces(){
        // Each call creates a new task instance, because an AsyncTask can be executed only once.
        new FetchRecentPlacesTask().execute();
    }

    @Override
    public void onClick(View view) {
        // Stored before dispatch because handelAfterAd takes the view from this field, not as a
        // parameter.
        this.view = view;
        if (view.getId() == R.id.fab) {
                // The main button toggles the menu: collapsed (true) expands it, expanded
                // collapses it.
                if(animate){
                    animate = false;
                    setForwardAnimation();
                }else{
                    animate = true;
                    setReverseAnimation();
                }
        }else {
            handelAfterAd();
        }
    }


    private class FetchRecentPlacesTask extends AsyncTask<Void,Void,ArrayList<Place>> {
        @Override
        protected ArrayList<Place> doInBackground(Void... params) {
            // Runs off the main thread; its result reaches onPostExecute, which runs on the main
            // thread.
            return AppPreferences.getMySavedPlaces(mCurrentActivity);
        }

        @Override
        protected void onPostExecute(ArrayList<Place> places) {
            super.onPostExecute(places);

            // A non-empty result replaces the list and rebuilds the adapter; a null or empty
            // result leaves the previous list and adapter in place.
            if(places != null && places.size() > 0){
                mRecentPlaces.clear();
                mRecentPlaces = new ArrayList<Place>();
                mRecentPlaces.addAll(places);
                setAdapter();
            }
            if (places == null || places.size() == 0) {
                noRecord.setVisibility(View.VISIBLE);
            }else{
                noRecord.setVisibility(View.GONE);
            }
            // Runs last so that a saved special place can hide the empty panel that was just
            // shown.
            setSpecialLayVisibility();
        }
    }

    private void setAdapter(){
        mRecentPlacesAdapter = new MyPlacesListViewAdapter(mCurrentActivity,mRecentPlaces);
        // A click saves the tapped place to AppPreferences, then reads it back to pass its name to
        // the view screen.
        mListViewPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AppPreferences.savePlaceToView(mCurrentActivity,mRecentPlacesAdapter.getItem(position));
                mStackManager.startViewPlaceScreen(AppPreferences.getPlaceToView(mCurrentActivity).name);
            }
        });
        mListViewPlaces.setAdapter(mRecentPlacesAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch is asynchronous, so the visibility update below uses the preferences as they
        // are now, and onPostExecute repeats it when the load ends.
        fetchRecentPlaces();
        setSpecialLayVisibility();
    }

    @Override
    public void onBackPressed() {
        // With the menu collapsed, back leaves the screen as usual; with the menu open, back only
        // collapses it.
        if(animate) {
            animate = false;
            super.onBackPressed();
        }else{
            animate = true;
            setReverseAnimation();
        }
    }

    private void setForwardAnimation(){
        fab1_tv.setVisibility(View.VISIBLE);
        fab2_tv.setVisibility(View.VISIBLE);
        fab3_tv.setVisibility(View.VISIBLE);
        fab4_tv.setVisibility(View.VISIBLE);

        fab1_layout.setVisibility(View.VISIBLE);
        fab2_layout.setVisibility(View.VISIBLE);
        fab3_layout.setVisibility(View.VISIBLE);
        fab4_layout.setVisibility(View.VISIBLE);

        // Rows rise to offsets 60 apart (-260, -200, -140, -80), so fab1's row ends highest and
        // fab4's ends nearest the main button.
        fab1_layout.animate().withLayer().translationY(Utils.dpToPx(this,-260)).withLayer().setDuration(200);
        fab2_layout.animate().withLayer().translationY(Utils.dpToPx(this,-200)).withLayer().setDuration(200);
        fab3_layout.animate().withLayer().translationY(Utils.dpToPx(this,-140)).withLayer().setDuration(200);
        fab4_layout.animate().withLayer().translationY(Utils.dpToPx(this,-80)).withLayer().setDuration(200);

        // Rotation targets are absolute, so the main button turns to 45 degrees and the mini
        // buttons to 360. The reverse sends them to -360, which gives a full 720 degree turn on
        // each later toggle.
        fab.animate().withLayer().rotation(45.0f);
        fab1.animate().withLayer().setDuration(180).rotation(360f);
        fab2.animate().withLayer().setDuration(200).rotation(360f);
        fab3.animate().withLayer().setDuration(220).rotation(360f);
        fab4.animate().withLayer().setDuration(250).rotation(360f);

        findViewById(R.id.overlay).setVisibility(View.VISIBLE);
    }

    private void setReverseAnimation(){
        // Labels vanish at once, but the rows are hidden only after the delay set up by
        // setVisibilityGone, so they can slide back first.
        fab1_tv.setVisibility(View.GONE);
        fab2_tv.setVisibility(View.GONE);
        fab3_tv.setVisibility(View.GONE);
        fab4_tv.setVisibility(View.GONE);

        setVisibilityGone();

        fab1_layout.animate().translationY(0).withLayer().setDuration(200);
        fab2_layout.animate().translationY(0).withLayer().setDuration(220);
        fab3_layout.animate().translationY(0).withLayer().setDuration(250);
        fab4_layout.animate().translationY(0).withLayer().setDuration(300);

        fab.animate().withLayer().rotation(0.0f);
        fab1.animate().setDuration(180).rotation(-360f);
        fab2.animate().setDuration(200).rotation(-360f);
        fab3.animate().setDuration(220).rotation(-360f);
        fab4.animate().setDuration(250).rotation(-360f);

        findViewById(R.id.overlay).setVisibility(View.GONE);

    }

    private void setVisibilityGone(){
        // The Handler posts to the looper of the calling thread, which is the main thread for
        // every caller here. After 220 ms the four rows are set to GONE.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Left alone when the menu was expanded again in the meantime.
                if (animate) {
                    fab1_layout.setVisibility(View.GONE);
                    fab2_layout.setVisibility(View.GONE);
                    fab3_layout.setVisibility(View.GONE);
                    fab4_layout.setVisibility(View.GONE);
                }
            }
        },220);
    }

}
