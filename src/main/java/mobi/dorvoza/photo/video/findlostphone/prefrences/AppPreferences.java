/*
 * Saves and reads the app's settings through Android SharedPreferences. Flags, counters, strings
 * and coordinates go into the default preferences file. Model objects are turned into JSON text
 * with Gson and back again. The anti-theft models share one named file, while FRIEND_MODELS and
 * each gym, work and home time or notification flag get their own named file whose name matches
 * its key. Every method is static, takes a Context and opens the preferences again on each call,
 * so the class itself holds no state. The friend, recent-place and saved-place lists are read,
 * deduplicated, trimmed and rewritten newest-first within a single call.
 */
package mobi.dorvoza.photo.video.findlostphone.prefrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import mobi.dorvoza.photo.video.findlostphone.models.AntiTheftModel;
import mobi.dorvoza.photo.video.findlostphone.models.FriendDataModel;
import mobi.dorvoza.photo.video.findlostphone.models.GetPhoneLocationModel;
import mobi.dorvoza.photo.video.findlostphone.models.LockPhoneModel;
import mobi.dorvoza.photo.video.findlostphone.models.Place;
import mobi.dorvoza.photo.video.findlostphone.models.RingPhoneModel;
import mobi.dorvoza.photo.video.findlostphone.models.SpecialPlaceModel;
import mobi.dorvoza.photo.video.findlostphone.models.UserDataModel;

import org.apache.commons.lang.StringUtils;

// To save Data in shared preferences for future use

@SuppressWarnings("deprecation")
public class AppPreferences {

	public static void saveMapType(Context context, String type) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("MAP_TYPE", type);
		// commit writes to disk synchronously and blocks the calling thread; its boolean success
		// result is not checked here or in the other commit calls.
		editor.commit();
	}

	public static String getMapType(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns "NORMAL" until saveMapType has stored a value.
		String type = sharedPreferences.getString("MAP_TYPE", "NORMAL");
		return type;
	}

	public static void saveAdminAccess(Context context, boolean access) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Keys are case-sensitive, so this mixed-case spelling must match exactly in
		// isAdminAccess. It is a different key from ADMIN_ACCESS_PERMISSION, which lives in its
		// own named file further down.
		editor.putBoolean("ADMIN_ACcESS", access);
		editor.commit();
	}

	public static boolean isAdminAccess(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean access = sharedPreferences.getBoolean("ADMIN_ACcESS", false);
		return access;
	}

	public static void saveHomeAdded(Context context, boolean access) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("HOME_ADDED", access);
		editor.commit();
	}

	public static boolean isHomeAdded(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean access = sharedPreferences.getBoolean("HOME_ADDED", false);
		return access;
	}

	/**
	 * Read-modify-write on CLICK_COUNTER: reads the current count through getNoOfClick, adds one
	 * and stores it. isShowAdd reads the same counter and resets it to zero.
	 */
	public static void IncrementClick(Context context) {
		int CLICK_COUNTER = getNoOfClick(context);
		CLICK_COUNTER = CLICK_COUNTER + 1;
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("CLICK_COUNTER", CLICK_COUNTER);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// the next getNoOfClick or isShowAdd already sees the new count.
		editor.apply();
	}

	private static int getNoOfClick(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A counter that was never written reads as 0.
		int CLICK_COUNTER = sharedPreferences.getInt("CLICK_COUNTER", 0);
		return CLICK_COUNTER;
	}

	public static void saveTrackMeEnable(Context context, boolean trackme) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("istrackmes", trackme);
		editor.apply();
	}

	public static boolean isTrackMe(Context context) {
		boolean status = false;
		// Any exception thrown while opening or reading the preferences is printed and swallowed,
		// and the method then returns false. For example, getBoolean throws ClassCastException if
		// the key holds a non-boolean.
		try {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			status = sharedPreferences.getBoolean("istrackmes", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	public static void saveLiveTrackMeEnable(Context context, boolean trackme) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("islivetrackme", trackme);
		editor.apply();
	}

	public static boolean isLiveTrackMe(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean status = sharedPreferences.getBoolean("islivetrackme", false);
		return status;
	}

	public static boolean isSignedInLive(Context context) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			return sharedPreferences.getBoolean("issignedinLives", false);
	}

	public static void saveSignedInLive(Context context, boolean isSigned) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("issignedinLives", isSigned);
		editor.apply();
	}

	public static boolean isShowShareApp(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharedPreferences.getBoolean("shareApp", true);
	}

	public static void saveNeverShowShareApp(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Only false is ever written to shareApp here, and isShowShareApp defaults to true. So
		// once this runs, no method in this class turns the share prompt back on.
		editor.putBoolean("shareApp", false);
		editor.apply();
	}

	
	/**
	 * issignedin is independent of issignedinLives. Setting one sign-in flag never changes the
	 * other.
	 */
	public static boolean isSignedIn(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharedPreferences.getBoolean("issignedin", false);
	}

	public static void saveSignedIn(Context context, boolean isSigned) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("issignedin", isSigned);
		editor.apply();
	}

	public static String getNumberToSendLocation(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns an empty string, not null, when no number has been saved.
		return sharedPreferences.getString("numberTosendLocation", "");
	}

	public static void saveNumberToSendLocation(Context context, String num) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("numberTosendLocation", num);
		editor.apply();
	}

	public static int getSecToSendLocation(Context context) {
		// The result is 30 both when nothing is stored and when the read throws. For example,
		// getInt throws ClassCastException if the key holds a non-int, and the exception is caught
		// and printed.
		int sec = 30;
		try {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			sec = sharedPreferences.getInt("secTosendLocation", 30);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sec;
	}

	public static void saveSecToSendLocation(Context context, int sec) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("secTosendLocation", sec);
		editor.apply();
	}

	public static boolean isShowRateUs(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharedPreferences.getBoolean("isShowRateUs", true);
	}

	/**
	 * Despite the name, this writes whatever state it is given: passing true turns the rate-us
	 * prompt back on, and passing false hides it.
	 */
	public static void saveNeverShowRateUs(Context context, boolean state) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isShowRateUs", state);
		editor.apply();
	}

	/**
	 * Defaults to true, so the popup counts as shown until setShowPOPUP_TrackMe stores false.
	 */
	public static boolean isShowPOPUP_TrackMe(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharedPreferences.getBoolean("isShowPOPUP_TrackMe", true);
	}

	public static void setShowPOPUP_TrackMe(Context context, boolean state) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isShowPOPUP_TrackMe", state);
		editor.apply();
	}

	public static boolean isShowRateUsLayout(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharedPreferences.getBoolean("isShowRateUsLayout", true);
	}

	public static void saveNeverShowRateUsLayout(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Only false is written here, and no other method stores isShowRateUsLayout, so once
		// hidden the layout stays hidden.
		editor.putBoolean("isShowRateUsLayout", false);
		editor.apply();
	}

	public static boolean isShowRatePopUp(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharedPreferences.getBoolean("isShowRateUsPopUp", true);
	}
	
	/**
	 * isShowRateUsPopUp is a separate key from isShowRateUs and isShowRateUsLayout. Each of the
	 * three rate flags is read and written on its own.
	 */
	public static void setShowRatePopUp(Context context, boolean state) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isShowRateUsPopUp", state);
		editor.apply();
	}

	/**
	 * Has a side effect as well as answering. When the stored count is above 2 it resets the
	 * counter and returns true. Trace from 0: three IncrementClick calls make it 3, so isShowAdd
	 * returns true and stores 0. A second call right after returns false.
	 */
	public static boolean isShowAdd(Context context) {
		if (getNoOfClick(context) > 2) {

			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Resetting to 0 means another three IncrementClick calls are needed before this
			// returns true again. A count of 2 or less returns false and leaves the counter
			// unchanged.
			editor.putInt("CLICK_COUNTER", 0);
			editor.apply();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores under the key OFFICE_ADDED, which isLocationFound reads back. Any other code reading
	 * OFFICE_ADDED sees this flag too.
	 */
	public static void saveLocationFound(Context context, boolean access) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("OFFICE_ADDED", access);
		editor.commit();
	}

	public static boolean isLocationFound(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean access = sharedPreferences.getBoolean("OFFICE_ADDED", false);
		return access;
	}

	/**
	 * GYM_ADDED is separate from GYM_PLACE, and saving a gym place does not set this flag.
	 */
	public static void saveGYMAdded(Context context, boolean access) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("GYM_ADDED", access);
		editor.commit();
	}

	public static boolean isGYMAdded(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean access = sharedPreferences.getBoolean("GYM_ADDED", false);
		return access;
	}

	public static void savePlaceToView(Context context, Place place) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The Place is stored as Gson JSON under place-to-view and overwrites any earlier place.
		editor.putString("place-to-view", new Gson().toJson(place));
		editor.commit();
	}

	public static Place getPlaceToView(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String sob = sharedPreferences.getString("place-to-view", "");
		// isBlank treats a missing value (empty string), whitespace or null as blank. This getter
		// then returns a new empty Place rather than null, unlike the home, office and gym getters
		// below, which return null.
		if (StringUtils.isBlank(sob)) {
			return new Place();
		}
		return new Gson().fromJson(sob, Place.class);
	}

	// Place To save Data in shared preferences for future use
	public static void saveHomePlace(Context context, SpecialPlaceModel place) {
		// Stores the home SpecialPlaceModel as JSON. It does not touch the HOME_ADDED flag, which
		// callers must set separately with saveHomeAdded.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("HOME_PLACE", new Gson().toJson(place));
		editor.commit();
	}

	public static SpecialPlaceModel getHomePlace(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String sob = sharedPreferences.getString("HOME_PLACE", "");
		// Null means no home place has been saved, so callers must check for null before using the
		// result.
		if (StringUtils.isBlank(sob)) {
			return null;
		}
		return new Gson().fromJson(sob, SpecialPlaceModel.class);
	}

	// Work Place To save Data in shared preferences for future use
	public static void saveOfficePlace(Context context, SpecialPlaceModel place) {
		// Separate from the OFFICE_ADDED flag, which saving an office place does not change.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("OFFICE_PLACE", new Gson().toJson(place));
		editor.commit();
	}

	public static SpecialPlaceModel getOfficePlace(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String sob = sharedPreferences.getString("OFFICE_PLACE", "");
		if (StringUtils.isBlank(sob)) {
			return null;
		}
		return new Gson().fromJson(sob, SpecialPlaceModel.class);
	}

	// Gym Place To save Data in shared preferences for future use
	public static void saveGymPlace(Context context, SpecialPlaceModel place) {
		// Separate from the GYM_ADDED flag; saving a gym place leaves that flag as it was.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("GYM_PLACE", new Gson().toJson(place));
		editor.commit();
	}

	public static SpecialPlaceModel getGymPlace(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String sob = sharedPreferences.getString("GYM_PLACE", "");
		if (StringUtils.isBlank(sob)) {
			return null;
		}
		return new Gson().fromJson(sob, SpecialPlaceModel.class);
	}

	public static void saveUserData(Context context, UserDataModel user) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The whole UserDataModel is stored as one JSON string under the key users, replacing any
		// earlier user.
		editor.putString("users", new Gson().toJson(user));
		editor.commit();
	}

	public static UserDataModel getUser(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String ob = sharedPreferences.getString("users", "");
		if (StringUtils.isBlank(ob)) {
			// With nothing saved, a fresh UserDataModel is returned, so callers never receive null
			// from this branch.
			return new UserDataModel();
		}
		return new Gson().fromJson(ob, UserDataModel.class);
	}

	public static void saveFriendModel(Context context,
			FriendDataModel geLockPhoneModel) {
		// Uses its own file named FRIEND_MODELS, with a key of the same name. This single model is
		// separate from the FRIENDS_LISTS array kept in the default file.
		SharedPreferences mPrefs = context.getSharedPreferences(
				"FRIEND_MODELS", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(geLockPhoneModel);
		prefsEditor.putString("FRIEND_MODELS", json);
		prefsEditor.apply();
	}

	public static FriendDataModel getFriendModel(Context context) {
		SharedPreferences mPrefs = context.getSharedPreferences(
				"FRIEND_MODELS", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// The null default tells "never saved" apart from stored text. In that case a new
		// FriendDataModel is returned instead of null.
		String json = mPrefs.getString("FRIEND_MODELS", null);
		if (json != null) {
			return gson.fromJson(json, FriendDataModel.class);
		} else {
			return new FriendDataModel();
		}

	}

	// Friends list for future use
	public static void setFriendsList(Context context,
			FriendDataModel friendDataModel) {
		// Nothing is written unless the friend, its details and its email are all non-null. The
		// email is the identity used to drop duplicates below.
		if (friendDataModel != null && friendDataModel.getDetails() != null
				&& friendDataModel.getDetails().getEmail() != null) {
			ArrayList<FriendDataModel> friendDataModelArrayList = new ArrayList<FriendDataModel>();
			// The new friend is placed first, so the saved list runs newest to oldest.
			friendDataModelArrayList.add(friendDataModel);
			ArrayList<FriendDataModel> prevFrndList = getFriendsList(context);
			if (prevFrndList != null && prevFrndList.size() > 0) {
				for (Iterator<FriendDataModel> iterator = prevFrndList
						.iterator(); iterator.hasNext();) {
					FriendDataModel temp = iterator.next();
					if (temp != null && temp.getDetails() != null
							&& temp.getDetails().getEmail() != null) {
						// Older entries whose email matches ignoring case are removed, so
						// re-adding a friend moves them to the front instead of duplicating them.
						// Entries with no details or email are kept as they are.
						if (temp.getDetails().getEmail()
								.equalsIgnoreCase(friendDataModel.getDetails().getEmail())) {
							iterator.remove();
						}
					}
				}
				// Because the index is an int, remove(int) drops only the element at index 5, not
				// a matching object. For example, six older entries become five, and with the new
				// friend the saved list holds six.
				int maxOlderEntries = 5;
				if (prevFrndList.size() > maxOlderEntries) {
					prevFrndList.remove(maxOlderEntries);
				}
				friendDataModelArrayList.addAll(prevFrndList);
			}
			// The anonymous TypeToken subclass captures the generic type
			// ArrayList<FriendDataModel>. getFriendsList reads the list back with the same type so
			// Gson rebuilds FriendDataModel elements.
			Type type = new TypeToken<ArrayList<FriendDataModel>>() {
			}.getType();
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("FRIENDS_LISTS", new Gson().toJson(
					friendDataModelArrayList, type));
			editor.commit();
		}
	}

	public static ArrayList<FriendDataModel> getFriendsList(Context c) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(c);
		Type type = new TypeToken<ArrayList<FriendDataModel>>() {
		}.getType();
		Gson gson = new Gson();
		// Gson returns null for the empty default, so this gives null when no list has been saved.
		// setFriendsList checks for that null before looping.
		return gson.fromJson(
				sharedPreferences.getString("FRIENDS_LISTS", ""), type);
	}

	public static void setRecentPlaces(Context context, Place place) {
		// Same newest-first merge as setFriendsList, keyed on recent-places. The new place is
		// always saved, even when no earlier list exists.
		ArrayList<Place> recentPlaces = new ArrayList<Place>();
		recentPlaces.add(place);
		ArrayList<Place> prevPlaces = getRecentPlaces(context);
		if (prevPlaces != null && prevPlaces.size() > 0) {
			for (Iterator<Place> iterator = prevPlaces.iterator(); iterator
					.hasNext();) {
				Place temp = iterator.next();

				// Duplicates are matched by name only, ignoring case, so "Cafe" replaces an older
				// "cafe". Every stored place must have a non-null name, or this call throws
				// NullPointerException.
				if (temp.name.equalsIgnoreCase(place.name)) {
					iterator.remove();
				}
			}
			// Removes the entry at index 39 when more than 39 older places remain. Forty older
			// places therefore drop to 39, and with the new place the list holds 40.
			int maxOlderEntries = 39;
			if (prevPlaces.size() > maxOlderEntries) {
				prevPlaces.remove(maxOlderEntries);
			}
			recentPlaces.addAll(prevPlaces);
		}
		Type type = new TypeToken<ArrayList<Place>>() {
		}.getType();
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("recent-places", new Gson().toJson(recentPlaces, type));
		editor.commit();
	}

	public static ArrayList<Place> getRecentPlaces(Context c) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(c);
		Type type = new TypeToken<ArrayList<Place>>() {
		}.getType();
		Gson gson = new Gson();
		// Returns null, not an empty list, when recent-places has never been written.
		return gson.fromJson(
				sharedPreferences.getString("recent-places", ""), type);
	}

	//My favourate Places 
	public static ArrayList<Place> getMySavedPlaces(Context c) {
		// Reads my-saved-places with the same element type that setMySavedPlaces writes. When
		// nothing is saved it returns null.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(c);
		Type type = new TypeToken<ArrayList<Place>>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(
				sharedPreferences.getString("my-saved-places", ""), type);
	}

	public static void setMySavedPlaces(Context context, Place place) {
		ArrayList<Place> recentPlaces = new ArrayList<Place>();
		// Same merge as setRecentPlaces but under my-saved-places; the new place goes first.
		recentPlaces.add(place);
		ArrayList<Place> prevPlaces = getMySavedPlaces(context);
		if (prevPlaces != null && prevPlaces.size() > 0) {
			for (Iterator<Place> iterator = prevPlaces.iterator(); iterator
					.hasNext();) {
				Place temp = iterator.next();

				if (temp.name.equalsIgnoreCase(place.name)) {
					iterator.remove();
				}
			}
			// More than 100 older places loses the one at index 100, leaving 100 older plus the
			// new one, which is 101 in total.
			int maxOlderEntries = 100;
			if (prevPlaces.size() > maxOlderEntries) {
				prevPlaces.remove(maxOlderEntries);
			}
			recentPlaces.addAll(prevPlaces);
		}
		Type type = new TypeToken<ArrayList<Place>>() {
		}.getType();
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("my-saved-places",
				new Gson().toJson(recentPlaces, type));
		editor.commit();
	}

	public static void saveLocation(Context context, LatLng location) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The location is written only when both latitude and longitude are non-zero. A point with
		// either coordinate exactly 0 leaves the previous value in place.
		if (location.latitude != 0 && location.longitude != 0) {
			// Coordinates are stored as their Double.toString text. Double.parseDouble in
			// getLatitude and getLongitude turns that text back into the same double.
			editor.putString("LATITUDE", location.latitude + "");
			editor.putString("LONGITUDE", location.longitude + "");
		}
		// apply runs even when nothing was put, in which case it saves no change.
		editor.apply();
	}

	public static double getLatitude(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String lat = sharedPreferences.getString("LATITUDE", "0.0");
		// The "0.0" default parses to 0.0. Since saveLocation never stores a zero coordinate, 0.0
		// here means nothing was saved.
		return Double.parseDouble(lat);
	}

	public static double getLongitude(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String lat = sharedPreferences.getString("LONGITUDE", "0.0");
		return Double.parseDouble(lat);
	}

	/**
	 * Same zero rule as saveLocation but under the PLATITUDE and PLONGITUDE keys, so the previous
	 * location never overwrites the current one.
	 */
	public static void savePrevLocation(Context context, LatLng location) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (location.latitude != 0 && location.longitude != 0) {
			editor.putString("PLATITUDE", location.latitude + "");
			editor.putString("PLONGITUDE", location.longitude + "");
		}
		editor.apply();
	}

	public static double getPrevLatitude(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String lat = sharedPreferences.getString("PLATITUDE", "0.0");
		return Double.parseDouble(lat);
	}

	public static double getPrevLongitude(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String lat = sharedPreferences.getString("PLONGITUDE", "0.0");
		return Double.parseDouble(lat);
	}

	/**
	 * Uses the -dest keys and writes with synchronous commit, unlike saveLocation and
	 * savePrevLocation, which use apply.
	 */
	public static void saveDestinationLocation(Context context, LatLng location) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (location.latitude != 0 && location.longitude != 0) {
			editor.putString("LATITUDE-dest", location.latitude + "");
			editor.putString("LONGITUDE-dest", location.longitude + "");
		}
		editor.commit();
	}

	public static double getDestLatitude(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String lat = sharedPreferences.getString("LATITUDE-dest", "0.0");
		return Double.parseDouble(lat);
	}

	public static double getDestLongitude(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String lat = sharedPreferences.getString("LONGITUDE-dest", "0.0");
		return Double.parseDouble(lat);
	}

	public static void saveAntitheftModel(Context context,
			AntiTheftModel antiTheftModel) {
		// The anti-theft, phone-location, lock and ring models all share the
		// antiTheftSettingsPreferences file, each under its own key.
		SharedPreferences mPrefs = context.getSharedPreferences(
				"antiTheftSettingsPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(antiTheftModel);
		prefsEditor.putString("antiTheftModel", json);
		prefsEditor.apply();
	}

	public static AntiTheftModel getAntitheftModel(Context context) {
		SharedPreferences mPrefs = context.getSharedPreferences(
				"antiTheftSettingsPreferences", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// With no stored JSON, a new AntiTheftModel is returned instead of null.
		String json = mPrefs.getString("antiTheftModel", null);
		if (json != null) {
			return gson.fromJson(json, AntiTheftModel.class);
		} else {
			return new AntiTheftModel();
		}

	}

	public static void saveGetPhoneLocationModel(Context context,
			GetPhoneLocationModel getPhoneLocationModel) {
		SharedPreferences mPrefs = context.getSharedPreferences(
				"antiTheftSettingsPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(getPhoneLocationModel);
		prefsEditor.putString("getPhoneLocation", json);
		prefsEditor.apply();
	}

	public static GetPhoneLocationModel getGetPhoneLocationModel(Context context) {
		SharedPreferences mPrefs = context.getSharedPreferences(
				"antiTheftSettingsPreferences", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String json = mPrefs.getString("getPhoneLocation", null);
		// There is no null check here: with nothing stored, Gson returns null, so callers must
		// handle a null model.
		return gson.fromJson(json, GetPhoneLocationModel.class);
	}

	public static void saveLockPhoneModel(Context context,
			LockPhoneModel geLockPhoneModel) {
		SharedPreferences mPrefs = context.getSharedPreferences(
				"antiTheftSettingsPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(geLockPhoneModel);
		prefsEditor.putString("lockPhone", json);
		prefsEditor.apply();
	}

	public static LockPhoneModel getLockPhoneModel(Context context) {
		SharedPreferences mPrefs = context.getSharedPreferences(
				"antiTheftSettingsPreferences", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// Like getAntitheftModel, this returns a new LockPhoneModel when lockPhone has never been
		// saved.
		String json = mPrefs.getString("lockPhone", null);
		if (json != null) {
			return gson.fromJson(json, LockPhoneModel.class);
		} else {
			return new LockPhoneModel();
		}
	}

	public static void saveRingPhoneMOdel(Context context,
			RingPhoneModel ringPhoneModel) {
		SharedPreferences mPrefs = context.getSharedPreferences(
				"antiTheftSettingsPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(ringPhoneModel);
		prefsEditor.putString("ringPhone", json);
		prefsEditor.apply();
	}

	public static RingPhoneModel getRingPhoneModel(Context context) {
		SharedPreferences mPrefs = context.getSharedPreferences(
				"antiTheftSettingsPreferences", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String json = mPrefs.getString("ringPhone", null);
		// Returns null when ringPhone has never been saved, because Gson gives null for null
		// input.
		return gson.fromJson(json, RingPhoneModel.class);
	}


	/**
	 * Each gym, work and home hour or minute lives in its own file named after its key. The
	 * parameter is called hour even here, where it is stored as the minute value.
	 */
	public static void setGymMin(Context context, int hour) {
		SharedPreferences pr = context.getSharedPreferences("GYM_MIN",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edr = pr.edit();
		edr.putInt("GYM_MIN", hour);
		edr.apply();
	}

	public static void setGymHour(Context context, int hour) {
		SharedPreferences pr = context.getSharedPreferences("GYM_HR",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edr = pr.edit();
		edr.putInt("GYM_HR", hour);
		edr.apply();
	}

	public static int getGymHour(Context context) {
		SharedPreferences pr = context.getSharedPreferences("GYM_HR",
				Context.MODE_PRIVATE);
		// Returns 100 when nothing is stored. That is above any 24-hour clock hour or minute, so a
		// caller can compare with 100 to detect an unset time.
		return pr.getInt("GYM_HR", 100);
	}

	public static int getGymMin(Context context) {
		SharedPreferences pr = context.getSharedPreferences("GYM_MIN",
				Context.MODE_PRIVATE);
		return pr.getInt("GYM_MIN", 100);
	}

	/**
	 * Office times use the WORK_MIN and WORK_HR files, and their getters also default to 100.
	 */
	public static void setOfficeMin(Context context, int hour) {
		SharedPreferences pr = context.getSharedPreferences("WORK_MIN",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edr = pr.edit();
		edr.putInt("WORK_MIN", hour);
		edr.apply();
	}

	public static void setOfficeHour(Context context, int hour) {
		SharedPreferences pr = context.getSharedPreferences("WORK_HR",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edr = pr.edit();
		edr.putInt("WORK_HR", hour);
		edr.apply();
	}

	public static int getOfficeHour(Context context) {
		SharedPreferences pr = context.getSharedPreferences("WORK_HR",
				Context.MODE_PRIVATE);
		return pr.getInt("WORK_HR", 100);
	}

	public static int getOfficeMin(Context context) {
		SharedPreferences pr = context.getSharedPreferences("WORK_MIN",
				Context.MODE_PRIVATE);
		return pr.getInt("WORK_MIN", 100);
	}

	/**
	 * Home times use the HOME_MIN and HOME_HR files; the parameter again carries the minute value.
	 */
	public static void setHomeMin(Context context, int hour) {
		SharedPreferences pr = context.getSharedPreferences("HOME_MIN",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edr = pr.edit();
		edr.putInt("HOME_MIN", hour);
		edr.apply();
	}

	public static void setHomeHour(Context context, int hour) {
		SharedPreferences pr = context.getSharedPreferences("HOME_HR",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edr = pr.edit();
		edr.putInt("HOME_HR", hour);
		edr.apply();
	}

	public static int getHomeHour(Context context) {
		SharedPreferences pr = context.getSharedPreferences("HOME_HR",
				Context.MODE_PRIVATE);
		return pr.getInt("HOME_HR", 100);
	}

	public static int getHomeMin(Context context) {
		SharedPreferences pr = context.getSharedPreferences("HOME_MIN",
				Context.MODE_PRIVATE);
		return pr.getInt("HOME_MIN", 100);
	}

	/**
	 * Notification flags default to false, so a place's notification counts as off until it is
	 * explicitly set to true.
	 */
	public static void setHomeNotiStatus(Context context, boolean val) {
		SharedPreferences pr = context.getSharedPreferences("HOME_STATUS",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edr = pr.edit();
		edr.putBoolean("HOME_STATUS", val);
		edr.apply();
	}

	public static boolean getHomeNotiStatus(Context context) {
		SharedPreferences pr = context.getSharedPreferences("HOME_STATUS",
				Context.MODE_PRIVATE);
		return pr.getBoolean("HOME_STATUS", false);
	}
	
	/**
	 * Stored in its own named file and separate from the ADMIN_ACcESS flag in the default file. It
	 * defaults to true, so the popup shows until it is dismissed.
	 */
	public static boolean isShowAdminAccessPermissionPopUp(Context context) {
		SharedPreferences pr = context.getSharedPreferences("ADMIN_ACCESS_PERMISSION",
				Context.MODE_PRIVATE);
		return pr.getBoolean("ADMIN_ACCESS_PERMISSION", true);
	}
	
	/**
	 * Only false is ever written, so after this call isShowAdminAccessPermissionPopUp returns
	 * false for good as far as this class is concerned.
	 */
	public static void dontShowAdminAccessPermissionPopUp(Context context) {
		SharedPreferences pr = context.getSharedPreferences("ADMIN_ACCESS_PERMISSION",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edr = pr.edit();
		edr.putBoolean("ADMIN_ACCESS_PERMISSION", false);
		edr.apply();
	}

	/**
	 * The gym flag in GYM_STATUS is independent of the GYM_ADDED flag and the GYM_PLACE model.
	 */
	public static void setGymNotiStatus(Context context, boolean val) {
		SharedPreferences pr = context.getSharedPreferences("GYM_STATUS",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edr = pr.edit();
		edr.putBoolean("GYM_STATUS", val);
		edr.apply();
	}

	public static boolean getGymNotiStatus(Context context) {
		SharedPreferences pr = context.getSharedPreferences("GYM_STATUS",
				Context.MODE_PRIVATE);
		return pr.getBoolean("GYM_STATUS", false);
	}

	/**
	 * The work flag uses the WORK_STATUS file, matching the WORK_HR and WORK_MIN naming used for
	 * office times.
	 */
	public static void setWorkNotiStatus(Context context, boolean val) {
		SharedPreferences pr = context.getSharedPreferences("WORK_STATUS",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edr = pr.edit();
		edr.putBoolean("WORK_STATUS", val);
		edr.apply();
	}

	public static boolean getWorkNotiStatus(Context context) {
		SharedPreferences pr = context.getSharedPreferences("WORK_STATUS",
				Context.MODE_PRIVATE);
		return pr.getBoolean("WORK_STATUS", false);
	}
	

}
