/*
 * Holds whether location-by-SMS is on and its trigger text; IncomingSms compares incoming messages
 * with the command, ignoring case.
 */
package mobi.dorvoza.photo.video.findlostphone.models;

public class GetPhoneLocationModel {
    private Boolean isEnabled;
    private String command;


    public Boolean getEnabled() {
        return isEnabled;
    }

    public void setEnabled(Boolean enabled) {
        isEnabled = enabled;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
