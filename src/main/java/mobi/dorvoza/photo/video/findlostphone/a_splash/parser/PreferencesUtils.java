/*
 * Keeps one cached wrapper for string values in the shared prefs file. The wrapper is rebuilt
 * whenever a call arrives with a different application context.
 */
package mobi.dorvoza.photo.video.findlostphone.a_splash.parser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cached server answers ("splash1_json", "exit_json"), in the same file as Globals' values.
 */
public class PreferencesUtils {
    private static PreferencesUtils instance;
    private Context appContext;
    private SharedPreferences prefs;

    private PreferencesUtils(Context appContext) {
        this.appContext = appContext;
        prefs = Globals.prefs(appContext);
    }

    /**
     * One instance per application context.
     */
    public static PreferencesUtils getInstance(Context context) {
        // The contexts are compared by reference, and storing only the application context avoids
        // holding an Activity.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PreferencesUtils(context.getApplicationContext());
        }
        return instance;
    }

    public String getPrefString(String key) {
        // A missing key reads as an empty string, not null, so callers cannot tell a missing key
        // from a stored empty value.
        return prefs.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
