/*
 * Mirrors one places search result as public fields: name, vicinity, id and a nested geometry
 * holding latitude and longitude.
 */
package mobi.dorvoza.photo.video.findlostphone.models;

public class Place {

    public Geometry geometry;
    public String name;
    public String vicinity;
    public String id;

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }

}
