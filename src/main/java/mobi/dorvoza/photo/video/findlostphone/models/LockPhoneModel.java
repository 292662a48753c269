/*
 * Lock-by-SMS settings with defaults: a fresh instance is disabled but already carries a preset
 * command and lock code.
 */
package mobi.dorvoza.photo.video.findlostphone.models;

public class LockPhoneModel {
    /**
     * IncomingSms checks this flag, then compares getCommand with the whole SMS text, ignoring
     * case.
     */
    private Boolean isEnabled = false;
    private String command = "getlostphone";
    private String lockCode = "12345";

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

    public String getLockCode() {
        return lockCode;
    }

    public void setLockCode(String lockCode) {
        this.lockCode = lockCode;
    }
}
