/*
 * Edits the command and enable flag used for getting the phone's location, stored as a
 * GetPhoneLocationModel in AppPreferences. onCreate binds the views, then fills them from the
 * stored model, or starts from a new model when none exists. The save button writes both values
 * back and closes the screen, and the help button shows an image in a dialog.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.GetPhoneLocationModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

public class GetPhoneLocationScreen extends AppCompatActivity {
    private EditText commandEt;
    private SwitchCompat enableSw;
    private GetPhoneLocationModel getPhoneLocationModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_phone_location_screen);
        Utils.hideKeyboard(this);

        this.initialize();
        this.setValueFromPreferences();
    }

    private void showPopUP() {
        Dialog settingsDialog = new Dialog(this);
        settingsDialog.setContentView(R.layout.help_layout);
        ((ImageView) settingsDialog.findViewById(R.id.helpImageView)).setImageResource(R.drawable.getphonelocation_help);
        settingsDialog.show();
    }

    private void setValueFromPreferences() {

        getPhoneLocationModel = AppPreferences.getGetPhoneLocationModel(this);
        // With no stored model, the fields keep their layout defaults and a new model is created
        // so onClick can write into it.
        if (getPhoneLocationModel != null) {
            commandEt.setText(getPhoneLocationModel.getCommand());
            if (getPhoneLocationModel.getEnabled()) {
                enableSw.setChecked(true);
            } else {
                enableSw.setChecked(false);
            }
        } else {
            getPhoneLocationModel = new GetPhoneLocationModel();
        }
    }

    private void initialize() {
        commandEt = (EditText) findViewById(R.id.commandEt);
        enableSw = (SwitchCompat) findViewById(R.id.enableSw);
    }

    public void onClick(View view) {
        // An empty command blocks saving and the screen stays open; otherwise the command and
        // switch state are saved together.
        if (Utils.hasText(this, commandEt)) {
            getPhoneLocationModel.setCommand(commandEt.getText().toString());
            getPhoneLocationModel.setEnabled(enableSw.isChecked());
            AppPreferences.saveGetPhoneLocationModel(this, getPhoneLocationModel);
            this.finish();
        }

    }

    public void helpMePlease(View view) {
        showPopUP();
    }

}
