/*
 * Carries one place between screens as a Parcelable. The constructor sets the coordinates, and
 * name and address are filled in afterwards. writeToParcel and the Parcel constructor must keep
 * the same field order (name, address, latitude, longitude), or values land in the wrong fields.
 */
package mobi.dorvoza.photo.video.findlostphone.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked place: returned as the "places_result" Intent extra and posted on EventBus.
 */
public class PlacesResult implements Parcelable {
    public String name;
    public String address;
    public double latitude;
    public double longitude;

    /**
     * name and address stay null until the caller sets them, and writeString accepts null.
     */
    public PlacesResult(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    protected PlacesResult(Parcel in) {
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Used when reading the object back from an Intent extra or a Parcel on the receiving side.
     */
    public static final Creator<PlacesResult> CREATOR = new Creator<PlacesResult>() {
        @Override
        public PlacesResult createFromParcel(Parcel in) {
            return new PlacesResult(in);
        }

        @Override
        public PlacesResult[] newArray(int size) {
            return new PlacesResult[size];
        }
    };
}
