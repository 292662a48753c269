/*
 * Fetches the ad entries that PublisherInterstitial shows. A Volley GET on this class's own static
 * queue returns JSON, which is saved raw under ADS_JSON and then accepted only when "status" is
 * true. The "data" array is then mapped to PubAdsList objects. The result goes to the calling
 * Context, cast to PubAdsListListener, and every failure is reported as null.
 */
package mobi.dorvoza.photo.video.findlostphone.a_splash.pubads;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.Globals;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubAdsListJSONParser {
    /**
     * Preference key under which the raw ads response is stored.
     */
    public static final String ADS_JSON = "ads_json";
    /**
     * Overwritten at each callback from the Context passed to SelectAdsAllApps.
     */
    PubAdsListListener objAppListListener;
    // One queue for all calls, on the application context, so no call leaves threads behind.
    private static RequestQueue queue;


    /**
     * Implemented by the Context passed to SelectAdsAllApps; null signals failure or no ads.
     */
    public interface PubAdsListListener {
        void OnPubAdsListReceived(ArrayList<PubAdsList> lstAppMasters);
    }


    /**
     * Reads five keys per element. Any exception, such as a missing "banner" or "desc", returns
     * null instead of a partial list; an empty array returns an empty list.
     */
    public ArrayList<PubAdsList> SetAppListPropertiesFromJSONArray(JSONArray lstAppMastersJSONArray) {

        ArrayList<PubAdsList> lstAppMasters = null;
        PubAdsList objPubAdsList = null;
        try {
            lstAppMasters = new ArrayList<PubAdsList>();
            for (int i = 0; i < lstAppMastersJSONArray.length(); i++) {
                objPubAdsList = new PubAdsList();
                objPubAdsList.setAdsAppName(lstAppMastersJSONArray.getJSONObject(i).getString("application_name"));

                objPubAdsList.setAdsAppUrl(lstAppMastersJSONArray.getJSONObject(i).getString("application_link"));

                objPubAdsList.setAdsAppImage(lstAppMastersJSONArray.getJSONObject(i).getString("icon_link"));

                // The banner value is relative: Globals.strBanner + "b.png" becomes the stored
                // URL.
                objPubAdsList.setAdsBanner(Globals.strBanner + lstAppMastersJSONArray.getJSONObject(i).getString("banner"));

                objPubAdsList.setAdsDescription(lstAppMastersJSONArray.getJSONObject(i).getString("desc"));


                lstAppMasters.add(objPubAdsList);
            }

        } catch (Exception e) {
            lstAppMasters = null;
        }


        return lstAppMasters;
    }

    /**
     * Asynchronous: the outcome arrives later through OnPubAdsListReceived.
     */
    public void SelectAdsAllApps(final Context context, String methodName) {

        try {

            // Separate from the queue in AppListJSONParser and created once, on the application
            // context.
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }

            String URL = Globals.strURL + methodName + "/" + Globals.AppId;
            JsonObjectRequest jsonList = new JsonObjectRequest(Request.Method.GET, URL, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponseads", response.toString());
                                if (response != null) {
                                    // Stored before "status" is checked, so a response with status
                                    // false is saved too.
                                    Globals.setPrefString(context, ADS_JSON, response.toString());
                                    // A missing "status" key throws, which ends in the catch and a
                                    // null result.
                                    boolean sts = response.getBoolean("status");
                                    if (sts) {
                                        JSONArray jsonArr = response.getJSONArray("data");
                                        if (jsonArr != null) {
                                            objAppListListener = (PubAdsListListener) context;
                                            objAppListListener.OnPubAdsListReceived(SetAppListPropertiesFromJSONArray(jsonArr));
                                        } else {
                                            objAppListListener = (PubAdsListListener) context;
                                            objAppListListener.OnPubAdsListReceived(null);
                                        }

                                    } else {
                                        objAppListListener = (PubAdsListListener) context;
                                        objAppListListener.OnPubAdsListReceived(null);
                                    }

                                } else {

                                    objAppListListener = (PubAdsListListener) context;
                                    objAppListListener.OnPubAdsListReceived(null);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (PubAdsListListener) context;
                                objAppListListener.OnPubAdsListReceived(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    objAppListListener = (PubAdsListListener) context;
                    objAppListListener.OnPubAdsListReceived(null);
                }
            });

            // Add the request to the RequestQueue.
            queue.add(jsonList);
        } catch (Exception e1) {
            // Exceptions while building or queuing the request are reported before this method
            // returns.
            e1.printStackTrace();
            objAppListListener = (PubAdsListListener) context;
            objAppListListener.OnPubAdsListReceived(null);
        }

    }
}
