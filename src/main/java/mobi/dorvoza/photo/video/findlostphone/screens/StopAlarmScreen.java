/*
 * A single-button screen: the button stops RingAlarmService through an explicit Intent and then
 * closes the screen.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.services.RingAlarmService;

/**
 * Opened by RingAlarmService while the alarm plays; the button stops the service and closes.
 */
public class StopAlarmScreen extends AppCompatActivity {
    /**
     * Held so the anonymous listener can pass the activity as its Context.
     */
    private StopAlarmScreen mCurrentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_alarm);
        mCurrentActivity = this;
        Button stopBtn = (Button) findViewById(R.id.stopBtn);
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stopService returns false and does nothing when the service is not running.
                stopService(new Intent(mCurrentActivity, RingAlarmService.class));
                finish();
            }
        });
    }
}
