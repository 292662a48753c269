/*
 * Lets the user add a friend by tracking ID and share the app through several channels. The add
 * button checks that the field is not empty. addFrnd then turns the ID into a database key and
 * reads the matching Members node from Firebase once. A member that is found is mapped to
 * FriendDataModel, stored through AppPreferences, and the screen closes; a missing member puts an
 * error on the field. The share buttons hand off to the ActivityStackManager that onCreate
 * obtains.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.models.FriendDataModel;
import mobi.dorvoza.photo.video.findlostphone.prefrences.AppPreferences;
import mobi.dorvoza.photo.video.findlostphone.utils.ActivityStackManager;
import mobi.dorvoza.photo.video.findlostphone.utils.Dialogs;
import mobi.dorvoza.photo.video.findlostphone.utils.Utils;

public class AddFriendScreen extends AppCompatActivity {
    private Context mCurrentActivity;
    private EditText trackingIDEt;
    private ActivityStackManager mStackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_screen);
        mCurrentActivity = this;
        mStackManager= ActivityStackManager.getInstance(mCurrentActivity);
        trackingIDEt=(EditText)findViewById(R.id.trackingId);
        Utils.hideKeyboard(this);
    }

    /**
     * Shows a loader before the asynchronous lookup. Each outcome of the listener below dismisses
     * it: member found, member missing, or read cancelled.
     */
    private void addFrnd()
    {
        Dialogs.INSTANCE.showLoader(mCurrentActivity);
        DatabaseReference mDatabaseRef = FirebaseDatabase.getInstance().getReference();
        String username=trackingIDEt.getText().toString();
        if(username.contains("@")) {
            username = username.substring(0, username.indexOf('@'));
        }
        Pattern p = Pattern.compile("[^a-zA-Z0-9]");


        Matcher m = p.matcher(username);
        // Each match removes every occurrence of that character from username. The backslash makes
        // the character a literal in the regex, so a '.' match strips only dots.
        while (m.find()) {
            username=username.replaceAll("\\" + m.group(), "");
        }
        // The key is lower-cased, so lookups ignore case. The member node is read once.
        mDatabaseRef.child("Members").child(username.toLowerCase()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The node exists only when a member is registered under this key; its value is
                // then mapped onto FriendDataModel.
                if (dataSnapshot.exists())
                {
                    Dialogs.INSTANCE.dismissDialog();
                    FriendDataModel post = dataSnapshot.getValue(FriendDataModel.class);
                    if(post.getLocation()==null)
                    {
                        AppPreferences.setFriendsList(mCurrentActivity,post);
                        AddFriendScreen.this.finish();
                    }else {

                            AppPreferences.setFriendsList(mCurrentActivity, post);
                            AddFriendScreen.this.finish();
                    }

                }else
                {
                    // No member under this key: the field shows the error and takes focus so the
                    // user can correct the ID.
                    Dialogs.INSTANCE.dismissDialog();
                    trackingIDEt.setError("Invalid Tracking ID");
                    trackingIDEt.requestFocus();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Dialogs.INSTANCE.dismissDialog();
            }
        });
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.addBtn:
                // An empty field is rejected here, so addFrnd never starts a lookup for empty
                // input.
                if(trackingIDEt.getText().length()==0)
                {
                    trackingIDEt.setError("Invalid Tracking ID");
                    trackingIDEt.requestFocus();
                }else
                {
                    addFrnd();
                }
                break;
            // The remaining buttons hand off to ActivityStackManager, and each one opens a
            // different sharing channel.
            case R.id.shareBtn:
                mStackManager.shareAppForTracking();
                break;
            case R.id.emailBtn:
                mStackManager.shareOnEmail();
                break;
            case R.id.messengerBtn:
                mStackManager.shareOnMessenger();
                break;
            case R.id.whatsAppBtn:
                mStackManager.shareOnWhatsApp();
                break;
            case R.id.smsBtn:
                mStackManager.shareOnSMS();
                break;
        }
    }
}
