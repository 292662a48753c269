/*
 * Plain holder for one app's name, store link and icon address. It is filled through setters and
 * read by the grid adapter and the splash click handler.
 */
package mobi.dorvoza.photo.video.findlostphone.a_splash.model;

/**
 * One app of the app-list server: name, store link and icon address.
 */
public class AppList {
    private String appName;
    /**
     * Given to Uri.parse and opened with ACTION_VIEW when its grid cell is tapped.
     */
    private String appUrl;
    private String appImage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
