package mobi.dorvoza.photo.video.findlostphone.models;

/**
 * What every SMS-command feature has: an on/off switch and its command word.
 */
public class CommonFeatuers {
    /**
     * This is a boxed Boolean that starts as false, not null.
     */
    Boolean isEnabled = false;
    String command;
}
