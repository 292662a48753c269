package mobi.dorvoza.photo.video.findlostphone.a_splash.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.Globals;

/**
 * Shows the privacy policy page sent by the app-list server.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.webView);
        // Links open inside this screen.
        webView.setWebViewClient(new WebViewClient());
        // The address comes from the app-list answer, so it is set only after a list has been
        // received.
        webView.loadUrl(Globals.privacyPolicy);
    }
}
