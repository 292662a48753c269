/*
 * Relays a broadcast to whichever screen built it, either SplashActivity or ExitActivity, by
 * calling that screen's setNetworkdetail.
 */
package mobi.dorvoza.photo.video.findlostphone.a_splash.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import mobi.dorvoza.photo.video.findlostphone.a_splash.activities.ExitActivity;
import mobi.dorvoza.photo.video.findlostphone.a_splash.activities.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context context;

    public NetworkChangeReceiver() {
    }

    /**
     * The stored context, not the one onReceive gets, decides which screen is notified.
     */
    public NetworkChangeReceiver(Context context) {

        this.context = context;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // When this.context is null, as after the no-argument constructor, neither branch matches
        // and the broadcast is ignored.
        if (this.context instanceof SplashActivity) {
            ((SplashActivity) this.context).setNetworkdetail();
        } else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).setNetworkdetail();
        }
    }
}
