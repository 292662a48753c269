/*
 * A full-screen in-house interstitial ad that runs in two roles. An instance built with a Context
 * is the loader: the caller sets a listener and calls loadPubAd, which picks an entry from the
 * static pubAdsList. It then fetches the banner and icon with Glide and reports onPubAdLoad once
 * all five ad values are present, after which showPubAds launches this class as an activity. The
 * activity instance, created by the system, reads the same static fields to fill its views.
 * Closing it clears that shared state and notifies the loader's listener.
 */
package mobi.dorvoza.photo.video.findlostphone.a_splash.pubads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import mobi.dorvoza.photo.video.findlostphone.R;

public class PublisherInterstitial extends AppCompatActivity {
    /**
     * Filled by the caller before loadPubAd; it is shuffled in place on each load.
     */
    public static ArrayList<PubAdsList> pubAdsList = new ArrayList<>();
    /**
     * This and the following static fields carry the chosen ad from the loader to the activity
     * instance.
     */
    private static String adsAppName = "";
    private static String adsDescription = "";
    private static String adsAppUrl = "";
    private static Bitmap adsBannerBitmap;
    private static Bitmap adsIconBitmap;
    /**
     * The most recent loader, used by the activity instance to reach the caller's listener.
     */
    private static PublisherInterstitial publisherInterstitial;
    private static CountDownTimer countDownTimer;
    /**
     * isShow blocks new loads while the ad is on screen, and isAdLoad stops onPubAdLoad from
     * firing more than once per load; clear() resets both.
     */
    private static boolean isShow = false, isAdLoad = false;
    /**
     * isPolicy tracks whether the policy label is shown, and adType records which layout was
     * chosen.
     */
    private boolean isPolicy, adType = false;
    private Context context;
    private ImageView ivAdsBanner, ivAdsClose, ivAdsIcon, ivAdsInfo;
    private TextView txtAdsAppName, txtAdsDescription, txtAdsPolicy;
    private OnPubAdListener objOnPubAdListener;

    /**
     * Loader constructor: it resets the shared ad state and makes this instance the one the
     * activity will notify.
     */
    public PublisherInterstitial(Context context) {

        this.context = context;
        publisherInterstitial = this;
        clear();
    }

    /**
     * Used when the system creates the activity; context and listener stay null in this instance.
     */
    public PublisherInterstitial() {

    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public Boolean CheckNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Does not check isAdLoaded(), so callers should wait for onPubAdLoad before calling it.
     */
    public void showPubAds() {
        if (context != null) {
            Intent intent = new Intent(context, PublisherInterstitial.class);
            context.startActivity(intent);
            // Set after the start request so that loadPubAd refuses to run until clear() runs on
            // close.
            isShow = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // One of the two ad layouts is picked at random
        int posAds = (new Random()).nextInt(100);
        // nextInt(100) even, about half the time, gives layout 1; odd gives layout 2.
        if (posAds % 2 == 0) {
            setContentView(R.layout.publisher_interstitial1);
            adType = true;
        } else {
            setContentView(R.layout.publisher_interstitial2);
            adType = false;
            ((TextView) findViewById(R.id.txtAdsCount)).setText("(" + (new Random().nextInt(500001) + 500000) + ")");
            if ((new Random().nextInt(100)) % 2 == 0) {
                ((ImageView) findViewById(R.id.ivAdsStar)).setImageResource(R.drawable.ads_star_4);
            } else {
                ((ImageView) findViewById(R.id.ivAdsStar)).setImageResource(R.drawable.ads_star_5);
            }
        }

        // Both layouts must contain every id looked up here, including txtAdsInstall.
        ivAdsIcon = (ImageView) findViewById(R.id.ivAdsIcon);
        ivAdsBanner = (ImageView) findViewById(R.id.ivAdsBanner);
        ivAdsClose = (ImageView) findViewById(R.id.ivAdsClose);
        ivAdsInfo = (ImageView) findViewById(R.id.ivAdsInfo);
        txtAdsPolicy = (TextView) findViewById(R.id.txtAdsPolicy);
        txtAdsAppName = (TextView) findViewById(R.id.txtAdsAppName);
        txtAdsDescription = (TextView) findViewById(R.id.txtAdsDescription);
        if (adType) {
            // Layout 1 appends a random figure: a draw of 42 shows "Name (420K)".
            txtAdsAppName.setText(adsAppName + " (" + new Random().nextInt(100) + "0K)");
        } else {
            txtAdsAppName.setText(adsAppName);
        }
        txtAdsDescription.setText(adsDescription);
        // If no ad was loaded, the bitmaps are null and the image views stay empty.
        ivAdsBanner.setImageBitmap(adsBannerBitmap);
        ivAdsIcon.setImageBitmap(adsIconBitmap);

        // Runs for 2000 ms and hides the policy label when it finishes; the ticks do nothing.
        countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // isPolicy stops the timer from hiding a label the user already closed.
                if (isPolicy) {
                    isPolicy = false;
                    txtAdsPolicy.setVisibility(View.GONE);
                }
            }
        };

        ivAdsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the label: hiding cancels the timer, and showing restarts the two-second
                // auto-hide.
                if (txtAdsPolicy.getVisibility() == View.VISIBLE) {
                    isPolicy = false;
                    txtAdsPolicy.setVisibility(View.GONE);
                    countDownTimer.cancel();
                } else {
                    txtAdsPolicy.setVisibility(View.VISIBLE);
                    isPolicy = true;
                    countDownTimer.start();
                }
            }
        });

        txtAdsPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://adinfo.example/")));
            }
        });

        ivAdsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears before finish; onDestroy clears again and notifies the listener.
                clear();
                finish();
            }
        });

        findViewById(R.id.txtAdsInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsAppUrl)));
                } catch (ActivityNotFoundException e2) {
                    // Shown when no app on the device can open the ad URL.
                    Toast.makeText(PublisherInterstitial.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Clears the shared state before the default back handling closes the activity.
        clear();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();
        // This instance is the displayed activity; the caller's listener was set on the loader.
        if (publisherInterstitial != null && publisherInterstitial.objOnPubAdListener != null) {
            publisherInterstitial.objOnPubAdListener.onPubAdClosed();
        }
    }

    /**
     * Must be set before loadPubAd, which otherwise only logs and returns.
     */
    public void setPubAdListener(OnPubAdListener onPubAdListener) {
        objOnPubAdListener = onPubAdListener;
    }

    /**
     * Checks, in order, network, listener and not-showing; failing any of these only logs and
     * clears isAdLoad, with no callback. Only an empty or null list, a null first entry or an
     * exception reaches onPubAdFailedToLoad.
     */
    public void loadPubAd() {
        if (CheckNet(context)) {
            if (objOnPubAdListener != null) {
                if (!isShow) {
                    if (pubAdsList != null && pubAdsList.size() > 0) {
                        // Shuffling before taking index 0 picks a random entry each time.
                        Collections.shuffle(pubAdsList);
                        try {
                            if (pubAdsList.get(0) != null) {
                                loadDetails(pubAdsList.get(0));
                            } else {
                                adLoadFailed("No Ads Found");
                            }
                        } catch (Exception e) {
                            adLoadFailed("" + e.getMessage());
                        }
                    } else {
                        if (pubAdsList == null) {
                            adLoadFailed("No Ads Found");
                        } else {
                            if (pubAdsList.size() <= 0) {
                                adLoadFailed("No Ads Found");
                            }
                        }
                    }
                } else {
                    isAdLoad = false;
                    Log.v("PubAdInterstitial", "Can't load while showing ad.");
                }
            } else {
                isAdLoad = false;
                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
            }
        } else {
            isAdLoad = false;
            Log.v("PubAdInterstitial", "Check your internet connection.");
        }
    }

    /**
     * Both image loads start first; the text fields are then set and setLoaded is called.
     * Whichever of the three setLoaded calls finds all five values present fires the listener, so
     * this final call covers images that arrived before the text was set.
     */
    private void loadDetails(PubAdsList objPubAdsList) {

        try {
            saveBanner(objPubAdsList.getAdsBanner());
            saveIcon(objPubAdsList.getAdsAppImage());
            adsAppName = objPubAdsList.getAdsAppName();
            // The leading space keeps the description non-empty: an empty "desc" becomes " ",
            // which passes the check in setLoaded.
            adsDescription = " " + objPubAdsList.getAdsDescription();
            adsAppUrl = objPubAdsList.getAdsAppUrl();
            setLoaded();
        } catch (Exception e) {
            adLoadFailed("" + e.getMessage());
        }
    }

    private void setLoaded() {
        // Once isAdLoad is true, later calls do nothing until clear() resets it.
        if (!isAdLoad) {
            Log.e("error", this + " " + adsAppName + " " + adsDescription + " " + adsAppUrl + " " + adsBannerBitmap + " " + adsIconBitmap);
            // All three strings must be non-empty and both bitmaps present; otherwise the load
            // stays pending until the next call.
            if (!adsAppName.equalsIgnoreCase("") && !adsDescription.equalsIgnoreCase("") && !adsAppUrl.equalsIgnoreCase("") && adsBannerBitmap != null && adsIconBitmap != null) {
                isAdLoad = true;
                if (objOnPubAdListener != null) {
                    objOnPubAdListener.onPubAdLoad();
                }
            } else {
                isAdLoad = false;
            }
        }
    }

    /**
     * With a null context nothing is fetched, so the ad can never become loaded and no callback
     * follows.
     */
    private void saveBanner(String adBannerUrl) {
        if (context != null) {
            Glide.with(context).load(adBannerUrl).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    adsBannerBitmap = resource;
                    setLoaded();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // clear() drops the other bitmap too; if both images fail, the listener gets
                    // two failure calls.
                    adLoadFailed("Can't load ad try again");
                }
            });
        }
    }

    private void saveIcon(String adIconUrl) {
        if (context != null) {
            Glide.with(context).load(adIconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    adsIconBitmap = resource;
                    setLoaded();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    adLoadFailed("Can't load ad1 try again");
                }
            });
        }
    }

    /**
     * Clears first, so isAdLoaded() is already false when the listener runs.
     */
    private void adLoadFailed(String error) {
        clear();
        if (objOnPubAdListener != null) {
            objOnPubAdListener.onPubAdFailedToLoad(error);
        }
    }

    /**
     * Reads the shared static flag, so the answer is the same from any instance.
     */
    public boolean isAdLoaded() {
        return isAdLoad;
    }

    /**
     * Resets the shared ad values and flags; it leaves pubAdsList, the timer and the stored loader
     * alone.
     */
    private static void clear() {
        adsAppName = "";
        adsDescription = "";
        adsAppUrl = "";
        adsBannerBitmap = null;
        adsIconBitmap = null;
        isShow = false;
        isAdLoad = false;
    }

    /**
     * A class with empty defaults, so callers override only the callbacks they need.
     */
    public static class OnPubAdListener {

        public void onPubAdFailedToLoad(String error) {
        }

        public void onPubAdLoad() {
        }

        /**
         * The default implementation clears the shared state; an override that skips super still
         * has the clear done in onDestroy.
         */
        public void onPubAdClosed() {
            clear();
        }
    }
}
