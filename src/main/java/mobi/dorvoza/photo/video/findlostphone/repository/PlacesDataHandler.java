/*
 * Implements the places callback with empty bodies, so a result or error passed to either method
 * produces no effect.
 */
package mobi.dorvoza.photo.video.findlostphone.repository;

import mobi.dorvoza.photo.video.findlostphone.models.PlacesList;

public class PlacesDataHandler implements IPlacesDataHandler {

    @Override
    public void onPlacesResponse(PlacesList placesList) {

    }

    @Override
    public void onError(String error) {

    }
}
