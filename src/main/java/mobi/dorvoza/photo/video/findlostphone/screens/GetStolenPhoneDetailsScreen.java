/*
 * Lets the user set a command and a lock code, stored as a LockPhoneModel through AppPreferences,
 * and turn the feature on with a switch that also asks for device admin access. onCreate binds the
 * views and the switch listener first, then loads the saved model, then requests permissions if
 * SMS permission is missing. The switch listener, the save handler and onActivityResult all change
 * the same lockPhoneModel field, and the listener writes it to preferences on every toggle. When
 * permissions are refused, a dialog either asks again or opens the app's system settings page,
 * depending on whether Android would still show a rationale.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.LockPhoneModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.utils.ActivityStackManager;
import mobi.dorvoza.photo.video.findlostphone.utils.Permissions;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

public class GetStolenPhoneDetailsScreen extends AppCompatActivity {

    private EditText commandEt, lockCode;
    private SwitchCompat enableSw;
    private LockPhoneModel lockPhoneModel;
    private Activity mCurrentActivity;
    /**
     * Request code passed to Utils.requestAdminAccess and matched in onActivityResult, so both
     * places must use the same value.
     */
    private int ADMIN_INTENT = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_phone_screen);
        mCurrentActivity = this;
        Utils.hideKeyboard(this);
        // initialize must run before setValueFromPreferences, because loading calls setChecked,
        // which needs enableSw and can fire the listener that reads both text fields.
        initialize();
        setValueFromPreferences();
        // Only the SMS check gates this request; location is checked as well, but only later in
        // onClick before saving.
        if(!Permissions.hasSMSPermission(mCurrentActivity)){
            Permissions.getMultiplePermissions(mCurrentActivity, 1);
        }
    }

    /**
     * Loads the saved model into the fields, or starts a new LockPhoneModel when none is stored,
     * so lockPhoneModel is not null after onCreate. If the stored model is enabled,
     * setChecked(true) changes the switch state and fires the listener, which saves the model
     * again and requests admin access.
     */
    private void setValueFromPreferences() {
        lockPhoneModel = AppPreferences.getLockPhoneModel(this);
        if (lockPhoneModel != null) {
            commandEt.setText(lockPhoneModel.getCommand());
            lockCode.setText(lockPhoneModel.getLockCode());
            enableSw.setChecked(lockPhoneModel.getEnabled());
        } else {
            lockPhoneModel = new LockPhoneModel();
        }
        // Repeats the checked state for the new-model case; when the state is unchanged,
        // CompoundButton does not fire the listener a second time.
        enableSw.setChecked(lockPhoneModel.getEnabled());
    }

    private void initialize() {
        commandEt = (EditText) findViewById(R.id.commandEt);
        lockCode = (EditText) findViewById(R.id.lockCodeEt);
        enableSw = (SwitchCompat) findViewById(R.id.enableSw);
        // Every toggle, whether from the user or from setChecked in code, copies both text fields
        // and the new state into the model and saves it, so any unsaved text edits are written
        // here too.
        enableSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                lockPhoneModel.setCommand(commandEt.getText().toString());
                lockPhoneModel.setLockCode(lockCode.getText().toString());
                lockPhoneModel.setEnabled(isChecked);
                AppPreferences.saveLockPhoneModel(GetStolenPhoneDetailsScreen.this, lockPhoneModel);
                // Only turning the switch on asks for admin access; the answer comes back through
                // onActivityResult with ADMIN_INTENT.
                if (isChecked) {
                    Utils.requestAdminAccess(GetStolenPhoneDetailsScreen.this, ADMIN_INTENT);
                }
            }
        });
    }

    /**
     * Handles request code 1 from Permissions.getMultiplePermissions; case 1 has no break and
     * falls through into default, which only breaks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 1: {

                // The three checked permissions start out as granted, so one missing from the
                // result arrays counts as granted, and each returned entry then overwrites its
                // default. Example: with SEND_SMS denied and READ_PHONE_STATE granted in the
                // results, the map holds SEND_SMS denied and the dialog path runs.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.SEND_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                // An empty result array, as when the request is interrupted, skips every check and
                // shows nothing.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Check for SEND_SMS, READ_PHONE_STATE and ACCESS_FINE_LOCATION permissions
                    if (perms.get(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED ||
                            perms.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                            perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Check for ActivityCompat.shouldShowRequestPermissionRationale
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECEIVE_SMS) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)) {

                            // At least one of these four permissions still allows a rationale
                            // (RECEIVE_SMS is tested here although it is not in the map), so OK
                            // simply asks again.
                            showDialogue(getString(R.string.permissionsDialogtxt),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel sends BUTTON_NEGATIVE, which matches no case,
                                            // so it only closes the dialog.
                                            switch (which) {
                                                case DialogInterface.BUTTON_NEUTRAL:
                                                    ActivityStackManager.gotoPrivacyPolicy(mCurrentActivity);
                                                    break;
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    Permissions.getMultiplePermissions(mCurrentActivity, 1);
                                                    break;
                                            }
                                        }
                                    });
                        } else {

                            // No rationale is allowed for any of them, which includes permissions
                            // denied with "don't ask again", so a new request would show nothing
                            // and OK opens the settings page instead.
                            showDialogue(getString(R.string.permissionsDialogtxt),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_NEUTRAL:
                                                    ActivityStackManager.gotoPrivacyPolicy(mCurrentActivity);
                                                    break;
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    openPermissionsSettings();
                                                    break;
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
            default: {
                break;
            }
        }
    }

    /**
     * One listener serves all three buttons, so the caller's switch on which decides the action;
     * setCancelable(false) stops the back key or an outside tap from closing the dialog without a
     * choice.
     */
    private void showDialogue(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setTitle("Permissions Required!")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.ok, okListener)
                .setNegativeButton(R.string.cancel, okListener)
                .setNeutralButton(R.string.privacyPolicy, okListener)
                .create()
                .show();
    }

    /**
     * Opens the system details page for this app's own package, where permissions can be granted
     * by hand.
     */
    public void openPermissionsSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Saves and closes only when SMS and location permissions are both held and Utils.hasText
     * accepts the command field. Otherwise it requests permissions again or stays open. The
     * enabled flag is left as the switch last set it.
     */
    public void onClick(View view) {
        if (!Permissions.hasSMSPermission(mCurrentActivity) || !Permissions.hasLocationPermissions(mCurrentActivity)) {
            Permissions.getMultiplePermissions(mCurrentActivity, 1);
        } else {
            if (Utils.hasText(this, commandEt)) {
                lockPhoneModel.setCommand(commandEt.getText().toString());
                lockPhoneModel.setLockCode(lockCode.getText().toString());
                AppPreferences.saveLockPhoneModel(this, lockPhoneModel);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the request came from turning the switch on, setChecked(true) changes nothing and
        // fires no listener, so the model is not saved here. On refusal, setChecked(false) flips
        // the switch, and its listener saves the model with enabled false.
        if (requestCode == ADMIN_INTENT) {
            if (resultCode == Activity.RESULT_OK) {
                enableSw.setChecked(true);
                lockPhoneModel.setEnabled(true);
            } else {
                enableSw.setChecked(false);
                lockPhoneModel.setEnabled(false);
                Toast.makeText(this, R.string.actvation_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same three buttons and shared listener as showDialogue, but with a warning title taken from
     * resources and the builder's default cancelable setting.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.warning_alert))
                .setMessage(message)
                .setPositiveButton(R.string.ok, okListener)
                .setNegativeButton(R.string.cancel, okListener)
                .setNeutralButton(R.string.privacyPolicy, okListener)
                .create()
                .show();
    }

    /**
     * Builds a plain Dialog with the help layout and puts the getphonedetails drawable in its
     * image view; no reference is kept, so each call creates a new dialog.
     */
    private void showPopUP() {
        Dialog myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.help_layout);
        ImageView helpImageView = (ImageView) myDialog.findViewById(R.id.helpImageView);
        helpImageView.setImageResource(R.drawable.getphonedetails);
        myDialog.show();
    }

    /**
     * Delegates to showPopUP; the View argument is not used.
     */
    public void helpMePlease(View view) {
        showPopUP();
    }
}
