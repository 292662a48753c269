/*
 * Adds a PIN code string to the fields inherited from CommonFeatuers, with no checks on its value.
 */
package mobi.dorvoza.photo.video.findlostphone.models;

public class LockMobileRemotely extends CommonFeatuers{
    String PIN_Code;

    public String getPIN_Code() {
        return PIN_Code;
    }

    public void setPIN_Code(String PIN_Code) {
        this.PIN_Code = PIN_Code;
    }
}
