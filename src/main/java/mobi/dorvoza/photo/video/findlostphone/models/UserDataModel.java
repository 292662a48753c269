/*
 * Holds a member's email, name and thumbnail. The empty public constructor and the getter and
 * setter pairs let the realtime database map it to and from a node.
 */
package mobi.dorvoza.photo.video.findlostphone.models;

/**
 * The signed-in member, stored under Members/<id>/details in the realtime database.
 */
public class UserDataModel {
    private String email;
    private String name;
    private String thumbnail;

    /**
     * The database mapper needs this no-argument constructor; it builds the object first and then
     * calls the setters.
     */
    public UserDataModel() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
