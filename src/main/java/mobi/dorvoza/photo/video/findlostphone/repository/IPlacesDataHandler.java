/*
 * Callback contract for a places lookup: one method receives the parsed list of places, the other
 * receives an error message.
 */
package mobi.dorvoza.photo.video.findlostphone.repository;

import mobi.dorvoza.photo.video.findlostphone.models.PlacesList;

public interface IPlacesDataHandler {

    public void onPlacesResponse(PlacesList placesList);

    public void onError(String error);

}
