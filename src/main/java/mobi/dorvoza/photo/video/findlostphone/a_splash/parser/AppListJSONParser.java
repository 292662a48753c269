/*
 * Fetches the promoted-app list from the server, once for the splash screen and once for the exit
 * screen. Each request is a Volley GET on a static queue shared by both methods. The response
 * handler stores the raw JSON in preferences and copies the policy and account links into Globals.
 * It then turns the "data" array into AppList objects through SetAppListPropertiesFromJSONArray.
 * The result goes to the calling Context, which is cast to AppListListener, and every failure
 * along the way is reported as a null list.
 */
package mobi.dorvoza.photo.video.findlostphone.a_splash.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.a_splash.model.AppList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {
    /**
     * Not set by callers; each callback overwrites it with the Context given to the Select method,
     * cast to the listener type.
     */
    AppListListener objAppListListener;
    /**
     * Set on every Select call and read later by the response callback.
     */
    private PreferencesUtils pref;
    // One queue for all calls, on the application context, so no call leaves threads behind.
    private static RequestQueue queue;

    /**
     * The Context passed to either Select method must implement this, or the cast at callback time
     * throws; a null list means the fetch or parse failed.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> lstAppMasters);

        void OnAppListReceivedExit(ArrayList<AppList> lstAppList);
    }

    /**
     * Reads three string keys from each element. Any exception, such as a missing key, a
     * non-object element or a null array, drops the partial list and returns null, while an empty
     * array yields an empty list. For example,
     * [{"application_name":"A","application_link":"L","icon_link":"I"}] gives one AppList with
     * name A, url L and image I.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray lstAppMastersJSONArray) {

        ArrayList<AppList> lstAppMasters = null;
        AppList objAppList = null;
        try {
            lstAppMasters = new ArrayList<AppList>();
            for (int i = 0; i < lstAppMastersJSONArray.length(); i++) {
                objAppList = new AppList();
                objAppList.setAppName(lstAppMastersJSONArray.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(lstAppMastersJSONArray.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(lstAppMastersJSONArray.getJSONObject(i).getString("icon_link"));
                lstAppMasters.add(objAppList);
            }
        } catch (Exception e) {
            lstAppMasters = null;
        }

        return lstAppMasters;
    }

    /**
     * Returns as soon as the request is queued; the outcome arrives later through
     * OnAppListReceived, either as the parsed list or as null.
     */
    public void SelectAllApps(final Context context, String methodName) {

        pref = PreferencesUtils.getInstance(context);

        try {

            // The queue is created lazily on the first call of either method, and both methods
            // share it afterwards.
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }

            // The path is the base URL, then the method name, then "/" and the app id; for
            // example, methodName "apps" gives strURL + "apps/" + AppId.
            String URL = Globals.strURL + methodName + "/" + Globals.AppId;
            JsonObjectRequest jsonList = new JsonObjectRequest(Request.Method.GET, URL, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse v splash", response.toString());
                                if (response != null) {
                                    // The raw response is saved before any key is read, so it is
                                    // stored even when a later getString fails.
                                    pref.setPrefString("splash1_json", response.toString());
                                    // getString throws when the key is absent, which sends control
                                    // to the catch below and reports null; both Globals values are
                                    // replaced on every successful read.
                                    Globals.privacyPolicy = response.getString("privacy_link");
                                    Globals.accountLink = response.getString("ac_link");
                                    JSONArray jsonArr = response.getJSONArray("data");
                                    if (jsonArr != null) {
                                        // The cast happens only when the response arrives, so the
                                        // Context must still implement the listener at that point.
                                        objAppListListener = (AppListListener) context;
                                        objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArr));
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley calls this for network and HTTP errors, and the caller sees them the
                    // same way as a parse failure.
                    Log.e("Error", "Error: " + error.getMessage());
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null);
                }
            });

            // Add the request to the RequestQueue.
            queue.add(jsonList);
        } catch (Exception e1) {
            // Failures while building or queuing the request are reported synchronously, before
            // this method returns.
            e1.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null);
        }

    }


    /**
     * Same flow as SelectAllApps, but the response is stored under "exit_json" and delivered to
     * OnAppListReceivedExit. Both methods write the same Globals links, so the response that
     * arrives last decides their values.
     */
    public void SelectAllAppsExit(final Context context, String methodName) {

        pref = PreferencesUtils.getInstance(context);

        try {

            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }

            String URL = Globals.strURL + methodName + "/" + Globals.AppId;
            JsonObjectRequest jsonList = new JsonObjectRequest(Request.Method.GET, URL, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse v exit", response.toString());
                                if (response != null) {
                                    pref.setPrefString("exit_json", response.toString());
                                    Globals.privacyPolicy = response.getString("privacy_link");
                                    Globals.accountLink = response.getString("ac_link");
                                    JSONArray jsonArr = response.getJSONArray("data");
                                    if (jsonArr != null) {
                                        objAppListListener = (AppListListener) context;
                                        objAppListListener.OnAppListReceivedExit(SetAppListPropertiesFromJSONArray(jsonArr));
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceivedExit(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceivedExit(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceivedExit(null);
                }
            });

            // Add the request to the RequestQueue.
            queue.add(jsonList);
        } catch (Exception e1) {
            e1.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceivedExit(null);
        }

    }
}
