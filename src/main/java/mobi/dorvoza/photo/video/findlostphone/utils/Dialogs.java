package mobi.dorvoza.photo.video.findlostphone.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.dorvoza.photo.video.findlostphone.databases.DatabaseHandler;
import mobi.dorvoza.photo.video.findlostphone.models.LocationDataModel;

/**
 * The app's loader, toasts, short notes and the track friend / kid lists. One dialog at a time is
 * kept, so dismissDialog closes whichever is open.
 */
public enum Dialogs {
    /**
     * The held dialog keeps its activity referenced until dismissDialog clears it.
     */
    INSTANCE;

    private Dialog mDialog;

    public void showLoader(Context context) {
        // The previous dialog is closed first, so at most one is showing and none is left open
        // without a reference.
        dismissDialog();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // The back key does not close the loader; only dismissDialog does.
        progressDialog.setCancelable(false);
        mDialog = progressDialog;
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The field is cleared even when the dialog is no longer showing, for example after the
        // user closed it.
        mDialog = null;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A short note at the bottom of the screen holding the view.
     */
    public void showInfo(Context context, View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }

    public void showTrackFriendDialogDialog(Activity activity, AdapterView.OnItemClickListener listener) {
        showTrackDialog(activity, "Track Friend", listener);
    }

    public void showTrackKidsDialogDialog(Activity activity, AdapterView.OnItemClickListener listener) {
        showTrackDialog(activity, "Track Kid", listener);
    }

    /**
     * Lists the numbers that sent their location by SMS; the listener gets the tapped position,
     * which is the position in DatabaseHandler.getAllLocations().
     */
    private void showTrackDialog(Activity activity, String title, AdapterView.OnItemClickListener listener) {
        ArrayList<String> numbers = new ArrayList<String>();
        // The database is read on the main thread. The list keeps getAllLocations' order, so a
        // tapped position maps to the same entry.
        for (LocationDataModel location : new DatabaseHandler(activity).getAllLocations()) {
            numbers.add(location.getNumber());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title);
        if (numbers.isEmpty()) {
            // With no entries the dialog shows a message and has no list, so the listener is never
            // called.
            builder.setMessage("No locations received yet. Ask them to send their location by SMS from this app.");
        } else {
            ListView listView = new ListView(activity);
            listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, numbers));
            listView.setOnItemClickListener(listener);
            builder.setView(listView);
        }
        dismissDialog();
        // The new dialog is stored only after the old one is closed.
        mDialog = builder.setNegativeButton(android.R.string.cancel, null).show();
    }
}
