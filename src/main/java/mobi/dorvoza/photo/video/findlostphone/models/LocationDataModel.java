/*
 * Plain holder for one sender number and its coordinates. The coordinates are kept as strings, so
 * any numeric use must parse them first.
 */
package mobi.dorvoza.photo.video.findlostphone.models;

/**
 * A location received by SMS from a number, as stored by DatabaseHandler.
 */
public class LocationDataModel {
    private String number;
    private String latitude;
    private String longitude;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
