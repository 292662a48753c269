package mobi.dorvoza.photo.video.findlostphone.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a web page; call it off the main thread.
 */
public class DownloadURL {

    /**
     * The body of a GET on the url.
     */
    public String readUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The body is always decoded as UTF-8. For an HTTP error status, getInputStream throws
            // an IOException.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets a trailing '\n', so "\r\n" endings come back as "\n".
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } finally {
            // The connection is disconnected both on success and when reading throws.
            connection.disconnect();
        }
    }
}
