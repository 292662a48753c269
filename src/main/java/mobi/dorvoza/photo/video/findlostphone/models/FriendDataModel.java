/*
 * Pairs a user's details with that user's live location as two package-visible fields, with plain
 * getters and setters and no checks.
 */
package mobi.dorvoza.photo.video.findlostphone.models;

public class FriendDataModel {

    UserDataModel details;

    LiveLocationData location;


    public UserDataModel getDetails() {
        return details;
    }

    public void setDetails(UserDataModel details) {
        this.details = details;
    }

    public LiveLocationData getLocation() {
        return location;
    }

    public void setLocation(LiveLocationData location) {
        this.location = location;
    }
}
