/*
 * One page of places search results, with a status and a token for the next page.
 */
package mobi.dorvoza.photo.video.findlostphone.models;

import java.util.ArrayList;

public class PlacesList {

    public String status;
    public String next_page_token;
    public ArrayList<Place> results;
}
