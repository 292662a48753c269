/*
 * Holds the anti-theft settings: a stored SIM identity, two phone numbers to alert, a custom
 * message, a command and an on/off flag. BootStart compares the stored identity with the current
 * SIM id at boot. When the flag is set and the two differ, it locks with the command and texts
 * both numbers.
 */
package mobi.dorvoza.photo.video.findlostphone.models;

public class AntiTheftModel {
    /**
     * Starts as "noSim", so getSimIMEI returns a non-null value before setSimIMEI is called.
     */
    private String imeiSIM = "noSim";
    private String phone1;
    private String phone2;
    private String customMsg;
    private String command;
    /**
     * Defaults to false, so a fresh instance is off until setEnabled(true) is called.
     */
    private Boolean isEnabled = false;

    public String getSimIMEI() {
        return imeiSIM;
    }

    public void setSimIMEI(String imeiSIM) {
        this.imeiSIM = imeiSIM;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getCustomMsg() {
        return customMsg;
    }

    public void setCustomMsg(String customMsg) {
        this.customMsg = customMsg;
    }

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
