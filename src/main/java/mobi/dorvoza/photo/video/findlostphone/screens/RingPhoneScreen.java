/*
 * Edits the SMS ring-command settings. On create it loads the saved RingPhoneModel into the
 * command field and the switch, and the save handler writes them back and closes the screen.
 * initialize must run before setValueFromPreferences, which uses both views. onClick and
 * helpMePlease are public and take a View, which is the form a layout's android:onClick attribute
 * expects.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.RingPhoneModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

/**
 * Stores the command text and on/off switch for ringing the phone by SMS (read by IncomingSms).
 */
public class RingPhoneScreen extends AppCompatActivity {
    private EditText commandEt;
    private SwitchCompat enableSw;
    private RingPhoneModel ringPhoneModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_phone);
        Utils.hideKeyboard(this);

        // Order matters: the views must be found before values are set on them.
        this.initialize();
        this.setValueFromPreferences();
    }

    private void showPopUP() {
        // A plain Dialog showing help_layout, which closes on Back or a tap outside it.
        Dialog settingsDialog = new Dialog(this);
        settingsDialog.setContentView(R.layout.help_layout);
        settingsDialog.show();
    }

    private void setValueFromPreferences() {
        ringPhoneModel = AppPreferences.getRingPhoneModel(this);
        // getRingPhoneModel returns null when nothing is saved; the fields keep their layout defaults.
        if (ringPhoneModel != null) {
            commandEt.setText(ringPhoneModel.getCommand());
            enableSw.setChecked(ringPhoneModel.getEnabled());
        } else {
            // A fresh model, so onClick never works on null.
            ringPhoneModel = new RingPhoneModel();
        }
    }

    private void initialize() {
        commandEt = (EditText) findViewById(R.id.commandEt);
        enableSw = (SwitchCompat) findViewById(R.id.enableSw);
    }

    public void onClick(View view) {
        // Saves and closes only when a command is entered.
        if (Utils.hasText(this, commandEt)) {
            ringPhoneModel.setCommand(commandEt.getText().toString());
            // The switch is saved together with the command, so turning the feature off still
            // needs a command in the field.
            ringPhoneModel.setEnabled(enableSw.isChecked());
            AppPreferences.saveRingPhoneMOdel(this, ringPhoneModel);
            this.finish();
        }
    }

    public void helpMePlease(View view) {
        showPopUP();
    }

}
