/*
 * Collects the fixed strings the app uses as preference keys, request URL parts and command-model
 * names, so code that writes a setting and code that reads it share one spelling. Nothing here
 * stores data; each value is only a name or text that a caller passes on. Keys are matched by
 * exact string, so changing a value loses access to anything already saved under the old one.
 */
package mobi.dorvoza.photo.video.findlostphone.prefrences;

public class PreferencesKeys {

    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    /**
     * Kept apart from LATITUDE and LONGITUDE, so two coordinate pairs can be held at the same
     * time.
     */
    public static final String PLATITUDE = "PLATITUDE";
    public static final String PLONGITUDE = "PLONGITUDE";
    public static final String NORMAL = "NORMAL";
    public static final String SATELLITE = "SATELLITE";
    public static final String GPS_OFF = "gps-off";
    /**
     * Ends in "center=", so whatever text is appended becomes the value of the map's center
     * parameter.
     */
    public static final String GOOGLE_STATIC_MAP_URL = "https://maps.googleapis.com/maps/api/staticmap?center=";
    public static final String GOOGLE_API_BASE_URL = "https://maps.googleapis.com/";
    /**
     * Relative path: the base URL ends in a slash and this path has none, so joining the two gives
     * the full places search address.
     */
    public static final String PLACES_SEARCH_EXT_URL = "maps/api/place/search/json";
    public static final String LATITUDE_DEST = "LATITUDE-dest";
    public static final String LONGITUDE_DEST = "LONGITUDE-dest";
    public static final String MAP_TYPE = "MAP_TYPE";
    public static final String RECENT_PLACES = "recent-places";
    public static final String MY_SAVED_PLACES = "my-saved-places";
    public static final String PLACE_TO_VIEW = "place-to-view";
    public static final String LOCATION_UPDATED = "location-updated";
    /**
     * The GYM, OFFICE and HOME groups each have a place key, an hour and a minute key, and an
     * added flag. The hour and minute keys say WORK, while the place and added keys say OFFICE.
     */
    public static final String GYM_PLACE = "GYM_PLACE";
    public static final String OFFICE_PLACE = "OFFICE_PLACE";
    public static final String HOME_PLACE = "HOME_PLACE";
    public static final String WORK_HR = "WORK_HR";
    public static final String WORK_MIN = "WORK_MIN";
    public static final String HOME_HR = "HOME_HR";
    public static final String HOME_MIN = "HOME_MIN";
    public static final String GYM_HR = "GYM_HR";
    public static final String GYM_MIN = "GYM_MIN";
    public static final String GYM_ADDED = "GYM_ADDED";
    public static final String OFFICE_ADDED = "OFFICE_ADDED";
    public static final String HOME_ADDED = "HOME_ADDED";

    /**
     * The value is lower-case "users", unlike the upper-case values around it; the exact spelling
     * is the key.
     */
    public static final String USER = "users";
    public static final String FRIEND_MODEL = "FRIEND_MODELS";
    public static final String FRIENDS_LIST = "FRIENDS_LISTS";
    public static final String GYM_STATUS = "GYM_STATUS";
    public static final String HOME_STATUS = "HOME_STATUS";
    public static final String WORK_STATUS = "WORK_STATUS";
    /**
     * The mixed case is part of the key, so it must be kept as it is for stored values to be
     * found.
     */
    public static final String ADMIN_ACcESS = "ADMIN_ACcESS";
    public static final String ADMIN_ACCESS_PERMISSION = "ADMIN_ACCESS_PERMISSION";
    public static final String CLICK_COUNTER = "CLICK_COUNTER";
    public static final String START_COUNTER = "START_COUNTER";


    // Commands
    public static final String LOCKPHONE_MODEL = "lockPhone";
    /**
     * Together with LOCKPHONE_MODEL above, these name where each SMS command's settings model is
     * kept.
     */
    public static final String RINGPHONE_MODEL = "ringPhone";
    public static final String ANTITHEFT_MODEL = "antiTheftModel";
    public static final String GETPHONELOCATION_MODEL = "getPhoneLocation";

    public static final String ANTITHEFT_PREF = "antiTheftSettingsPreferences";

}
