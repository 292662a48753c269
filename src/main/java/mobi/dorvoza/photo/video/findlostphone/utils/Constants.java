/*
 * Holds the shared string and number keys the app passes between its screens, maps and alarms,
 * plus the lower-case place-type values that GetNearbyPlacesData switches on to pick a marker
 * icon. Every member is a public static final field with a literal value, so each one is a
 * compile-time constant that can serve as a switch case label.
 */
package mobi.dorvoza.photo.video.findlostphone.utils;

public class Constants {

    /*
      Constants for google place sevice for longlati using address
   */
    public static final String PLACES_TYPE = "places_type";
    public static final String PLACES_TITLE = "places_title" ;
    public static final String PLACES_TAG = "PLACES_TAG" ;
    public static final String PLACES_Name = "PLACES_Name" ;
    public static final String PLACES_RESULT = "places_result";


    /*
    Location
     */

    public static final String LIVE_LOCATION = "LIVE_LOCATION";
    public static final String LATER = "LATER";
    public static final String NAVIGATE = "NAVIGATE" ;
    public static final String FRIENDS_TRACKING = "FRIENDS_TRACKING";
    public static final String KIDS_TRACKING ="KIDS_TRACKING" ;
    public static final String HOME = "HOME";
    public static final String WORK = "WORK";
    public static final String GYM = "GYM";
    public static final String LIVE_FRIEND_LOCATION = "LIVE_FRIEND_LOCATION";
    public static final String Navigation = "Navigation";
    public static final String GetLostPhone = "GetLostPhone";
    public static final String RingSilentPhone = "RingSilentPhone";
    public static final String PhoneSecurity = "PhoneSecurity";

    public static final String ONCLICK_EVENTS = "ONCLICK_EVENTS";
    public static final String ONCLICK_EVENTS_NAVIGATION_DRAWER = "CLICK_EVENTS_NAVDRAWER";

    //***** Google maps type*********//
    public static final String NORMAL = "NORMAL" ;
    public static final String SATELLITE = "SATELLITE" ;

    /**
     * The two ids differ, so a live-sharing notification and an offline-sharing one can be shown
     * together without one replacing the other.
     */
    public static final int LIVE_LOCATION_SHARING_NOTIFICATION_ID = 123;
    public static final int OFFLINE_LOCATION_SHARING_NOTIFICATION_ID = 321;
    public static final String EXIT_APP = "EXIT_APP" ;
    public static final String AntiTheftSecurity = "AntiTheftSecurity";
    /**
     * A latitude and longitude of 0 is a real point, where the equator meets the prime meridian,
     * so it cannot by itself mark a missing position.
     */
    public static final double DEFAULT_LAT = 0;
    public static final double DEFAULT_LON = 0;

    /**
     * The value is text, not a number, so any arithmetic on it needs a parse first.
     */
    public static final String RADIUS_NEARBY_LOCATION = "10000";//10KM radius in metres

    public static final String GOOGLE_PLACE_SERVER_API_KEY = "YOUR_GOOGLE_PLACES_API_KEY";

    public static final String STATUS_CODE_OK = "OK";

    // google places
    public static final String BANK = "bank";
    public static final String ATM = "atm";
    public static final String Hospital = "hospital";
    public static final String Restaurant = "restaurant";
    public static final String School = "school";
    public static final String Gas_station = "gas_station";
    public static final String Book_store = "book_store";
    public static final String Gym_value = "gym";
    public static final String Shopping_mall = "shopping_mall";
    public static final String University = "university";
    public static final String Church = "church";
    public static final String Movie_theater = "movie_theater";
    public static final String Airport = "airport";
    public static final String Mosque = "mosque";
    public static final String Park = "park";
    public static final String Salon = "beauty_salon";
    public static final String Bus_Station = "bus_station";
    public static final String Hindu_temple = "hindu_temple";
    public static final String Parking = "parking";
    public static final String Pharmacy = "pharmacy";
    public static final String Police = "police";



    public static final String CANCEL = "CANCEL";
    public static final String NEVERSHOW = "NEVERSHOW";

    //Dialoges

    public static final String RateUSDIALOGUEMain = "RateUSDIALOGUEMain";
    public static final String RateUSDIALOGUEOTHER = "RateUSDIALOGUEOTHER";
    public static final String RateUSLAYOUT = "RateUSLAYOUT";


    //Alert reciever
    public static final String AddPlace = "AddPlace";
    public static final String Alerts = "Alerts";
    public static final String SavedPlaces = "SavedPlaces";
    public static final int TIME_DIALOG_ID = 999;



    public static final String GRANTED = "GRANTED" ;
    public static final String SearchAddress = "SearchAddress";
    public static final String SPECIALPLACES_Gym ="SPECIALPLACES_Gym";
    public static final String SPECIALPLACES_HOME ="SPECIALPLACES_HOME";
    public static final String SPECIALPLACES_Office ="SPECIALPLACES_Office";
    public static final String PHONE_TRACKIN = "PHONE_TRACKIN";

}
