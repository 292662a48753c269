/*
 * Holds one promoted-app entry built by PubAdsListJSONParser and read by PublisherInterstitial
 * when it fills the ad screen.
 */
package mobi.dorvoza.photo.video.findlostphone.a_splash.pubads;

public class PubAdsList {

    private String adsAppName;
    private String adsAppUrl;
    private String adsAppImage;
    /**
     * Holds a full URL: the parser prepends Globals.strBanner to the server value.
     */
    private String adsBanner;
    private String adsDescription;


    public String getAdsAppName() {
        return adsAppName;
    }

    public void setAdsAppName(String adsAppName) {
        this.adsAppName = adsAppName;
    }

    public String getAdsAppUrl() {
        return adsAppUrl;
    }

    public void setAdsAppUrl(String adsAppUrl) {
        this.adsAppUrl = adsAppUrl;
    }

    public String getAdsAppImage() {
        return adsAppImage;
    }

    public void setAdsAppImage(String adsAppImage) {
        this.adsAppImage = adsAppImage;
    }

    public String getAdsBanner() {
        return adsBanner;
    }

    public void setAdsBanner(String adsBanner) {
        this.adsBanner = adsBanner;
    }

    public String getAdsDescription() {
        return adsDescription;
    }

    public void setAdsDescription(String adsDescription) {
        this.adsDescription = adsDescription;
    }
}
