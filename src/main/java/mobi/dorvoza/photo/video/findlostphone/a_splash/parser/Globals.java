/*
 * Holds static, process-wide values for the splash code: server address parts, links taken from
 * the server answer, and the exit app list. It also provides a network check and typed wrappers
 * over one SharedPreferences file. Each pref helper opens that file by name through prefs, and
 * PreferencesUtils uses the same file.
 */
package mobi.dorvoza.photo.video.findlostphone.a_splash.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.a_splash.model.AppList;

/**
 * App-list server addresses, the links it sends, the cached exit list and small stored values.
 */
public class Globals {
    /**
     * Requests go to strURL + method + "/" + AppId.
     */
    public static String strURL = "https://applist.example.com/api/";
    public static String strURLExitHalf = "exit_apps";
    public static String strBanner = "https://applist.example.com/banners/";
    public static String AppId = "mobi.dorvoza.photo.video.findlostphone";
    /**
     * Set from the server's "privacy_link" and "ac_link"; null until a list has arrived.
     */
    public static String privacyPolicy;
    public static String accountLink;
    /**
     * Starts as an empty list rather than null.
     */
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();

    /**
     * Package-private, like prefs, so PreferencesUtils opens the same file.
     */
    static final String PREFS_NAME = "app_list_prefs";

    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and isConnected also
        // rules out a network that is still connecting.
        return info != null && info.isConnected();
    }

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getPref(Context context, String key) {
        // A missing key reads as 0.
        return prefs(context).getInt(key, 0);
    }

    public static void setPref(Context context, String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        // A missing key reads as false.
        return prefs(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
