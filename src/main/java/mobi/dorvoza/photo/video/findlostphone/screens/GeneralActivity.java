/*
 * Menu screen whose buttons call ActivityStackManager's static helpers for more apps, rating,
 * sharing, the privacy policy and one further link. It also has a back button and an uninstall
 * flow. Uninstall asks for confirmation first, and only the Yes button acts.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.utils.ActivityStackManager;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

public class GeneralActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
    }

    public void moreApps(View view) {
        ActivityStackManager.moreApps(this);
    }

    public void rateUs(View view) {
        ActivityStackManager.rateUs(this);
    }

    public void shareapp(View view) {
        ActivityStackManager.shareApp(this);
    }
    public void backToParent(View view) {
        onBackPressed();
    }
    public void privacyPolicy(View view) {
        ActivityStackManager.gotoPrivacyPolicy(this);
    }
    public void uninstallApp(View view) {
        this.showDialogOK(getString(R.string.uninstallApp), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Device-admin rights are removed before the system uninstall screen opens,
                    // because Android does not let an active device administrator app be
                    // uninstalled.
                    case DialogInterface.BUTTON_POSITIVE:
                        Utils.removeAdminAccess(GeneralActivity.this);
                        // ACTION_DELETE with a package: URI opens the system prompt to uninstall
                        // this app; the user still confirms there.
                        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:mobi.dorvoza.photo.video.findlostphone")));;
                        break;
                }
            }
        });

    }
    /**
     * Warning dialog with Yes/No buttons. Both buttons share one listener, which acts only on the
     * positive one.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.warning_alert)
                .setMessage(message)
                .setPositiveButton(R.string.yes, okListener)
                .setNegativeButton(R.string.no, okListener)
                .create()
                .show();
    }
    private void showSuccessOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.success_uninstall)
                .setMessage(message)
                .setPositiveButton(R.string.yes, okListener)
                .setNegativeButton(R.string.no, okListener)
                .create()
                .show();
    }

    public void imb(View view) {
        ActivityStackManager.openIMB(this);
    }
}
