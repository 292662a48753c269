/*
 * Plays the bundled alarm sound in a loop and opens StopAlarmScreen in a new task, as starting an
 * activity from a service requires. Each start replaces the player, and destroying the service
 * stops and releases it.
 */
package mobi.dorvoza.photo.video.findlostphone.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.screens.StopAlarmScreen;

public class RingAlarmService extends Service {
    MediaPlayer mp;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mp.stop();
        mp.release();
        mp = null;
    }
    /**
     * Reached on each startService through the default onStartCommand.
     */
    @Override
    public void onStart(Intent intent, int startid) {
        // A new start replaces the alarm still playing.
        if (mp != null) {
            mp.stop();
            mp.release();
        }
        mp = MediaPlayer.create(this, R.raw.alarm);
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Index 20 is set on the music stream with no flags, so no volume UI shows.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
        mp.start();
        startActivity(new Intent(this, StopAlarmScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("* music eneded*", "nothing");
                // Restarting on completion loops the alarm until onDestroy stops the player.
                mp.start();
            }
        });

    }


}
