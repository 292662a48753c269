/*
 * Shows a reminder switch and a time for each stored place (home, office, gym), and hides the "no
 * record" view once any place exists. A switch saves its on/off status and either schedules the
 * alarm from the stored hour and minute or cancels it through NotificationAlarmSetter. Tapping a
 * time label records the place in PlaceName and opens a managed time-picker dialog. The picked
 * time is scheduled and saved for that place. PlaceName is the state that links the tap to the
 * picker callback, so it is also kept across recreation.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.Calendar;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.utils.NotificationAlarmSetter;

public class PlaceNotifications extends AppCompatActivity  {


    SwitchCompat btnHome;
    SwitchCompat btnWork;
    SwitchCompat btnGym;

    TextView timeTvHome;
    TextView timeTvGym;
    TextView timeTvWork;

    /**
     * Managed dialog ids. onCreateDialog uses them to choose which place's stored time the picker
     * starts at.
     */
    static final int OFFICE_TIME_DIALOG_ID = 997;
    static final int GYM_TIME_DIALOG_ID = 998;
    static final int HOME_TIME_DIALOG_ID = 999;
    /**
     * "Home", "Office", "Gym" or empty. When empty, onTimeSet schedules and stores nothing.
     */
    private String PlaceName = "";
    /**
     * Last picked time, copied from the picker before it is passed to setNotificationForPlace.
     */
    int hour;
    int minute = 0;
    /**
     * The last tapped time label. It is null until a tap, which handelAfterAd checks.
     */
    private View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_notifications);
        // A time picker restored after a restart still sets the time of the place it was opened for.
        if (savedInstanceState != null) {
            PlaceName = savedInstanceState.getString("PlaceName");
        }

        initViews();
        // On a fresh instance view is still null, so this call returns at once.
        handelAfterAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PlaceName", PlaceName);
    }

    private void initViews() {
        timeTvHome = (TextView) findViewById(R.id.timeTvHome);
        timeTvGym = (TextView) findViewById(R.id.timeTvGym);
        timeTvWork = (TextView) findViewById(R.id.timeTvWork);
        btnHome = (SwitchCompat) findViewById(R.id.reminderSwitchBtnHome);
        btnGym = (SwitchCompat) findViewById(R.id.reminderSwitchBtnGym);
        btnWork = (SwitchCompat) findViewById(R.id.reminderSwitchBtnWork);


        setSpecialLayVisibility();

        // The switches are restored before their listeners are attached, so opening the screen
        // does not re-arm or cancel any alarm.
        btnHome.setChecked(AppPreferences.getHomeNotiStatus(this));
        btnGym.setChecked(AppPreferences.getGymNotiStatus(this));
        btnWork.setChecked(AppPreferences.getWorkNotiStatus(this));

        btnHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppPreferences.setHomeNotiStatus(getApplicationContext(), true);
                    // Turning a switch on re-arms the alarm from the stored time; turning it off
                    // cancels it.
                    NotificationAlarmSetter.setPlaceNotification(getApplicationContext(), AppPreferences.getHomeHour(getApplicationContext()), AppPreferences.getHomeMin(getApplicationContext()), "HOME");
                } else {
                    AppPreferences.setHomeNotiStatus(getApplicationContext(), false);
                    // turnOffNotification is given only a context, so all three switches make this
                    // same call when turned off.
                    NotificationAlarmSetter.turnOffNotification(getApplicationContext());
                }
            }
        });

        btnGym.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppPreferences.setGymNotiStatus(getApplicationContext(), true);
                    NotificationAlarmSetter.setPlaceNotification(getApplicationContext(), AppPreferences.getGymHour(getApplicationContext()), AppPreferences.getGymMin(getApplicationContext()), "GYM");
                } else {
                    AppPreferences.setGymNotiStatus(getApplicationContext(), false);
                    NotificationAlarmSetter.turnOffNotification(getApplicationContext());
                }
            }
        });

        btnWork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppPreferences.setWorkNotiStatus(getApplicationContext(), true);
                    NotificationAlarmSetter.setPlaceNotification(getApplicationContext(), AppPreferences.getOfficeHour(getApplicationContext()), AppPreferences.getOfficeMin(getApplicationContext()), "WORK");
                } else {
                    AppPreferences.setWorkNotiStatus(getApplicationContext(), false);
                    NotificationAlarmSetter.turnOffNotification(getApplicationContext());
                }
            }
        });

    }

    /**
     * Each stored place shows its layout and its time, and hides noRecord. noRecord stays visible
     * only when all three places are null. Layouts are only ever made visible here, never hidden.
     */
    public void setSpecialLayVisibility() {
        if (AppPreferences.getHomePlace(this) != null) {
            findViewById(R.id.homeLay).setVisibility(View.VISIBLE);
            findViewById(R.id.noRecord).setVisibility(View.GONE);
            showSetTime(AppPreferences.getHomeHour(this), AppPreferences.getHomeMin(this), timeTvHome);

        }
        if (AppPreferences.getOfficePlace(this) != null) {
            findViewById(R.id.noRecord).setVisibility(View.GONE);
            findViewById(R.id.OfficeLay).setVisibility(View.VISIBLE);
            showSetTime(AppPreferences.getOfficeHour(this), AppPreferences.getOfficeMin(this), timeTvWork);
        }
        if (AppPreferences.getGymPlace(this) != null) {
            findViewById(R.id.noRecord).setVisibility(View.GONE);
            findViewById(R.id.GymLay).setVisibility(View.VISIBLE);
            showSetTime(AppPreferences.getGymHour(this), AppPreferences.getGymMin(this), timeTvGym);
        }




    }


    /**
     * Maps the tapped label's id to a place name and a dialog id. The id decides the place, not
     * which click handler ran.
     */
    private void handelAfterAd() {

        // nothing was clicked yet
        if (view == null)
            return;

        switch (view.getId()) {
            case R.id.timeTvGym:
                PlaceName = "Gym";
                showDialog(GYM_TIME_DIALOG_ID);
                break;

            case R.id.timeTvHome:
                PlaceName = "Home";
                showDialog(HOME_TIME_DIALOG_ID);
                break;

            case R.id.timeTvWork:
                PlaceName = "Office";
                showDialog(OFFICE_TIME_DIALOG_ID);

                break;
        }
    }

    // callback for click
    public void timeTvGym(View v) {
        view = v;
        handelAfterAd();
    }

    public void timeTvOffice(View v) {
        view = v;
        handelAfterAd();
    }

    public void timeTvHome(View v) {
        view = v;
        handelAfterAd();
    }


    @Override
    protected Dialog onCreateDialog(int id) {

        TimePickerDialog returnDia = null;
        switch (id) {
            case HOME_TIME_DIALOG_ID:
                returnDia =  new TimePickerDialog(this, timePickerListener, AppPreferences.getHomeHour(this), AppPreferences.getHomeMin(this), false);
                break;

            case GYM_TIME_DIALOG_ID:
                returnDia =  new TimePickerDialog(this, timePickerListener, AppPreferences.getGymHour(this), AppPreferences.getGymMin(this), false);
                break;

            case OFFICE_TIME_DIALOG_ID:
                returnDia =   new TimePickerDialog(this, timePickerListener, AppPreferences.getOfficeHour(this), AppPreferences.getOfficeMin(this), false);
                break;
        }
        return returnDia;
    }


    /**
     * Shared by all three pickers. PlaceName, set at tap time, decides which place receives the
     * time.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                    hour = selectedHour;
                    minute = selectedMinute;
                    setNotificationForPlace(hour, minute);

                    // Refreshes the shown times so the label just changed shows its new value.
                    setSpecialLayVisibility();


                }
            };

    /**
     * Each place schedules its alarm and then saves its hour and minute. For example, "Office" at
     * 9:30 schedules with the "WORK" tag and stores 9 and 30 as the office time. Any other name
     * does nothing.
     */
    private void setNotificationForPlace(int hour, int min) {
        if (PlaceName.equals("Home")) {

            NotificationAlarmSetter.setPlaceNotification(this, hour, min, "HOME");
            AppPreferences.setHomeHour(this, hour);
            AppPreferences.setHomeMin(this, min);

        } else if (PlaceName.equals("Office")) {

            NotificationAlarmSetter.setPlaceNotification(this, hour, min, "WORK");
            AppPreferences.setOfficeHour(this, hour);
            AppPreferences.setOfficeMin(this, min);

        } else if (PlaceName.equals("Gym")) {

            NotificationAlarmSetter.setPlaceNotification(this, hour, min, "GYM");
            AppPreferences.setGymHour(this, hour);
            AppPreferences.setGymMin(this, min);
        }
    }


    /**
     * Sets today's calendar to the given hour and minute with seconds at zero, then formats it
     * with the device's 12- or 24-hour time format. For example, 18 and 5 shows "6:05 PM" on a
     * 12-hour device.
     */
    private void showSetTime(int hr, int min, TextView tv) {


        Calendar alarmStartTime = Calendar.getInstance();


        alarmStartTime.set(Calendar.HOUR_OF_DAY, hr);
        alarmStartTime.set(Calendar.MINUTE, min);
        alarmStartTime.set(Calendar.SECOND, 0);

        DateFormat format = android.text.format.DateFormat.getTimeFormat(this);
        tv.setText(format.format(alarmStartTime.getTime()));


    }


}
