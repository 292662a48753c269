package mobi.dorvoza.photo.video.findlostphone.utils;

import android.util.Log;

import java.io.IOException;

/**
 * Fetches a JSON answer of a web service; call it off the main thread.
 */
public class JSONParser {

    /**
     * The JSON text at the url, or null when it cannot be read.
     */
    public String getJSONFromUrl(String url) {
        try {
            return new DownloadURL().readUrl(url);
        } catch (IOException e) {
            Log.e("JSONParser", "Error reading " + url, e);
            return null;
        }
    }
}
