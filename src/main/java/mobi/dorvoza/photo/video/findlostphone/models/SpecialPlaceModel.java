/*
 * Holds one named place with its address and coordinates. The fields are public and have setters,
 * but name and address have no getters, so code reads them straight from the fields.
 */
package mobi.dorvoza.photo.video.findlostphone.models;

/**
 * A home, office or gym place, stored as JSON by AppPreferences.
 */
public class SpecialPlaceModel {
    public String name;
    public String address;
    /**
     * The coordinates default to 0.0 until set, which is a real point on the map, not a marker for
     * a missing value.
     */
    public double latitude;
    public double longitude;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
