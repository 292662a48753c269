/*
 * Edits and saves the anti-theft settings: two phone numbers, a notification message, a security
 * code and an enable switch. onCreate finds the views and then loads the stored AntiTheftModel
 * into them, so the switch listener is in place before the saved state is applied. Turning the
 * switch on asks Utils for device-admin access with request code 15, and onActivityResult sets the
 * switch to match the outcome. The save button validates the fields, writes the model to
 * AppPreferences, and offers to text an invitation to the two numbers before closing.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.AntiTheftModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

public class AntitheftScreen extends AppCompatActivity {

    EditText phoneEt1;
    EditText phoneEt2;
    EditText notificationMsgEt;
    EditText securityCodeEt;
    private SwitchCompat enableSw;
    /**
     * Model being edited. It is never null after setValueFromPreferences, which either loads it or
     * creates a fresh one, and onClick writes into it.
     */
    AntiTheftModel antiTheftModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antitheft_screen);
        Utils.hideKeyboard(this);
        // Order matters: initialize binds the views and the switch listener that
        // setValueFromPreferences relies on.
        this.initialize();
        this.setValueFromPreferences();
    }

    private void showPopUP() {
        Dialog settingsDialog = new Dialog(this);
        settingsDialog.setContentView(R.layout.help_layout_anittheft);
        settingsDialog.show();
    }

    private void setValueFromPreferences()
    {
        antiTheftModel=  AppPreferences.getAntitheftModel(this);
        if(antiTheftModel!=null)
        {
            // A stored model whose SIM ID is "noSim" is discarded: the fields stay empty and a new
            // model replaces it, just as when nothing was stored.
            if(!antiTheftModel.getSimIMEI().equalsIgnoreCase("noSim")) {
                phoneEt1.setText(antiTheftModel.getPhone1());
                phoneEt2.setText(antiTheftModel.getPhone2());
                notificationMsgEt.setText(antiTheftModel.getCustomMsg());
                securityCodeEt.setText(antiTheftModel.getCommand());
            }else
            {
                antiTheftModel=new AntiTheftModel();
            }
        }else {
            antiTheftModel=new AntiTheftModel();
        }
        // The switch listener is already attached, so if this call turns the switch on, the
        // listener fires and asks for admin access again.
        enableSw.setChecked(antiTheftModel.getEnabled());
    }

    private void initialize()
    {
        phoneEt1= (EditText)findViewById(R.id.phoneEt1);
        phoneEt2= (EditText)findViewById(R.id.phoneEt2);
        notificationMsgEt= (EditText)findViewById(R.id.notificationMsgEt);
        securityCodeEt= (EditText)findViewById(R.id.securityCodeEt);
        enableSw= (SwitchCompat)findViewById(R.id.enableSw);
        enableSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Only switching on triggers a request. Switching off does nothing here, and the
                // new state is saved only when the user presses save.
                if (isChecked) {
                    Utils.requestAdminAccess(AntitheftScreen.this, 15);
                }
            }
        });

    }

    private void showPermissionDialogue(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.permission_alert))
                .setMessage(message)
                .setPositiveButton(R.string.ok, okListener)
                .setNegativeButton(R.string.cancel, okListener)
                .setNeutralButton(R.string.neverask_again, okListener)
                .setCancelable(false)
                .create()
                .show();
    }
    public void onClick(View view)
    {
        // Saves only when all four checks pass. The && operator stops at the first failing check,
        // so later fields are not examined after an earlier failure.
        if(Utils.isLockCode(this,securityCodeEt)&&
                Utils.hasText(this,phoneEt1,phoneEt2)&&
        Utils.hasText(this,notificationMsgEt)&&
        Utils.hasText(this,securityCodeEt)) {
            //Save setting now
            sendSMSDialog(getString(R.string.Invite_members_message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Only numbers longer than three characters get an invitation SMS.
                            // Each number is sent separately, and the screen closes afterward.
                            if(phoneEt1.getText().length()>3)
                            {
                                Utils.sendSMSForInvitation(AntitheftScreen.this,phoneEt1.getText().toString(),getString(R.string.Invite_members_messageto_send)+"\n"+"http://invite.example/app");
                            }
                                if(phoneEt2.getText().length()>3)
                                {
                                    Utils.sendSMSForInvitation(AntitheftScreen.this,phoneEt2.getText().toString(),getString(R.string.Invite_members_messageto_send)+"\n"+"http://invite.example/app");
                                }
                                finish();
                            break;
                        // Declining the invitation still closes the screen. The dialog is not
                        // cancelable, so the user must choose one of the two buttons.
                        case DialogInterface.BUTTON_NEGATIVE:
                            finish();
                            break;
                    }
                }
            });
            // show() above returns without waiting, so these lines save the settings before the
            // user answers the dialog.
            antiTheftModel.setPhone1(phoneEt1.getText().toString());
            antiTheftModel.setPhone2(phoneEt2.getText().toString());
            antiTheftModel.setCustomMsg(notificationMsgEt.getText().toString());
            antiTheftModel.setCommand(securityCodeEt.getText().toString());
            // Stores the current SIM's ID with the settings; setValueFromPreferences compares this
            // value with "noSim" on the next visit.
            antiTheftModel.setSimIMEI(Utils.getSimId(this));
            antiTheftModel.setEnabled(enableSw.isChecked());
            AppPreferences.saveAntitheftModel(this,antiTheftModel);
        }
    }
    /**
     * Yes/No dialog with one listener for both buttons; the listener tells them apart by its which
     * argument.
     */
    private void sendSMSDialog(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.Invite_members))
                .setMessage(message)
                .setPositiveButton(R.string.yes, okListener)
                .setNegativeButton(R.string.no, okListener)
                .setCancelable(false)
                .create()
                .show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the admin request made by the switch listener; request code 15 matches the
        // code passed there.
        if (requestCode == 15) {
            // Success keeps the switch on, and setChecked notifies the listener only on a change,
            // so no new request is made. Failure turns the switch off, which the listener ignores,
            // and shows a toast.
            if (resultCode == RESULT_OK) {
                enableSw.setChecked(true);
            } else {
                enableSw.setChecked(false);
                Toast.makeText(this, "activation failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void helpMePlease(View view)
    {
        showPopUP();
    }

}
