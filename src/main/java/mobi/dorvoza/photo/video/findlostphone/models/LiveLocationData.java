package mobi.dorvoza.photo.video.findlostphone.models;

/**
 * A member's live location, stored under Members/<id>/location in the realtime database.
 */
public class LiveLocationData {
    private double lat;
    private double lng;

    /**
     * The empty constructor and the setters let the realtime database build this object from the
     * stored node.
     */
    public LiveLocationData() {
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
