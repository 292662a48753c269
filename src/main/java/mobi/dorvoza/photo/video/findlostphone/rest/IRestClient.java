/*
 * Retrofit service definition for a nearby-places search; each call returns a Call that the caller
 * must enqueue or execute to send the request.
 */
package mobi.dorvoza.photo.video.findlostphone.rest;

import mobi.dorvoza.photo.video.findlostphone.models.PlacesList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IRestClient {

    /**
     * All four values go out as query parameters. Retrofit leaves out a parameter whose value is
     * null, so a first-page request can pass a null page token.
     */
    @GET("maps/api/place/search/json")
    Call<PlacesList> getNearbyPlaces(@Query("location") String location,
                                     @Query("radius") String radius,
                                     @Query("key") String key,
                                     @Query("pagetoken") String token);
}
