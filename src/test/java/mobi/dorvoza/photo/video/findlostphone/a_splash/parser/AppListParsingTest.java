/*
 * Checks the two JSON array parsers that turn server app lists into model objects:
 * AppListJSONParser yields AppList items, and PubAdsListJSONParser yields PubAdsList items that
 * also carry a banner and a description. Each parser gets three kinds of input: a well-formed
 * array, an empty array, and an array with one bad element. The test requires, in that order, the
 * full list, an empty list and null.
 */
package mobi.dorvoza.photo.video.findlostphone.a_splash.parser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.a_splash.model.AppList;
import mobi.dorvoza.photo.video.findlostphone.a_splash.pubads.PubAdsList;
import mobi.dorvoza.photo.video.findlostphone.a_splash.pubads.PubAdsListJSONParser;

import static org.junit.Assert.*;

/** The app-list and house-ad parsers give the whole list or null, never part of it. */
@RunWith(RobolectricTestRunner.class)
public class AppListParsingTest {
    /**
     * Template for one app object: the first slot is the name, the second ends the store link and
     * the third names the icon file, so format(APP, "B", "b", "b") gives name B with links ending
     * in b and b.png.
     */
    private static final String APP = "{\"application_name\":\"%s\",\"application_link\":\"https://store/%s\",\"icon_link\":\"https://icons/%s.png\"}";
    /**
     * A complete house-ad object; the bad case below is made from it by dropping only the desc
     * field.
     */
    private static final String AD = "{\"application_name\":\"Ad\",\"application_link\":\"https://store/ad\",\"icon_link\":\"https://icons/ad.png\",\"banner\":\"ad.png\",\"desc\":\"An ad\"}";

    @Test
    public void listsAreAllOrNull() throws Exception {
        AppListJSONParser apps = new AppListJSONParser();
        String a = String.format(APP, "A", "a", "a"), b = String.format(APP, "B", "b", "b");
        ArrayList<AppList> full = apps.SetAppListPropertiesFromJSONArray(new JSONArray("[" + a + "," + b + "]"));
        assertEquals(2, full.size());
        assertEquals("B", full.get(1).getAppName());
        assertEquals("https://store/b", full.get(1).getAppUrl());
        assertEquals("https://icons/b.png", full.get(1).getAppImage());
        assertEquals(0, apps.SetAppListPropertiesFromJSONArray(new JSONArray("[]")).size());
        // The second element has no icon_link, so the whole result is null even though the first
        // element is valid.
        assertNull(apps.SetAppListPropertiesFromJSONArray(new JSONArray("[" + a + ",{\"application_name\":\"C\",\"application_link\":\"x\"}]")));
        // A bare number as an element also gives null rather than a one-item list.
        assertNull(apps.SetAppListPropertiesFromJSONArray(new JSONArray("[" + a + ",7]")));

        PubAdsListJSONParser ads = new PubAdsListJSONParser();
        ArrayList<PubAdsList> adList = ads.SetAppListPropertiesFromJSONArray(new JSONArray("[" + AD + "]"));
        // The parser stores the banner as Globals.strBanner followed by the file name from the
        // JSON, not the bare name.
        assertEquals(Globals.strBanner + "ad.png", adList.get(0).getAdsBanner());
        assertEquals("An ad", adList.get(0).getAdsDescription());
        assertEquals(0, ads.SetAppListPropertiesFromJSONArray(new JSONArray("[]")).size());
        // The second ad lacks desc, so the whole ad list is null, not a list holding only the
        // first ad.
        assertNull(ads.SetAppListPropertiesFromJSONArray(new JSONArray("[" + AD + "," + AD.replace(",\"desc\":\"An ad\"", "") + "]")));
    }
}
