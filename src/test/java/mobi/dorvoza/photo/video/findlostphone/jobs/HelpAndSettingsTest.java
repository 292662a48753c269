/*
 * Walks the help and settings screens opened from MainActivity. On HelpScreen each of the ten
 * answers starts hidden, opens when its toggle's parent is clicked and closes when the toggle
 * itself is clicked. On GeneralActivity, click() finds buttons by their label text and returns the
 * intent each one starts. More apps opens Globals.accountLink, rate opens the market page, share
 * wraps a send intent whose text ends with the store link, privacy opens WebActivity, and
 * uninstall asks in a dialog before the delete intent for the package. The Globals links are reset
 * in finally, so a failed assertion does not leave them set.
 */
package mobi.dorvoza.photo.video.findlostphone.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mobi.dorvoza.photo.video.findlostphone.R;
import mobi.dorvoza.photo.video.findlostphone.a_splash.activities.WebActivity;
import mobi.dorvoza.photo.video.findlostphone.a_splash.parser.Globals;
import mobi.dorvoza.photo.video.findlostphone.screens.GeneralActivity;
import mobi.dorvoza.photo.video.findlostphone.screens.HelpScreen;
import mobi.dorvoza.photo.video.findlostphone.screens.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The FAQ answers open and close; settings start more apps, rate, share, privacy policy and uninstall. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndSettingsTest {

    /**
     * The package that the rate, share and uninstall intents must name.
     */
    private static final String PACKAGE = "mobi.dorvoza.photo.video.findlostphone";

    @Test
    public void helpAndSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.helpBtn).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpScreen.class.getName(), help.getComponent().getClassName());
        HelpScreen faq = Robolectric.buildActivity(HelpScreen.class, help).setup().get();
        // Each pair is a toggle id and the answer it shows and hides.
        int[][] questions = {{R.id.showQuestionOne, R.id.questionOne}, {R.id.showQuestionTwo, R.id.questionTwo},
                {R.id.showQuestionThree, R.id.questionThree}, {R.id.showQuestionFour, R.id.questionFour},
                {R.id.showQuestionFive, R.id.questionFive}, {R.id.showQuestionSix, R.id.questionSix},
                {R.id.showQuestionSeaven, R.id.questionSeven}, {R.id.showQuestionEight, R.id.questionEight},
                {R.id.showQuestionNine, R.id.questionnine}, {R.id.showQuestionTen, R.id.questionTen}};
        for (int[] question : questions) {
            View toggle = faq.findViewById(question[0]);
            View answer = faq.findViewById(question[1]);
            assertEquals(View.GONE, answer.getVisibility());
            ((View) toggle.getParent()).performClick();
            assertEquals(View.VISIBLE, answer.getVisibility());
            toggle.performClick();
            assertEquals(View.GONE, answer.getVisibility());
        }

        main.findViewById(R.id.settingsBtn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GeneralActivity.class.getName(), open.getComponent().getClassName());
        GeneralActivity settings = Robolectric.buildActivity(GeneralActivity.class, open).setup().get();
        // Set after the screen is built, so the More apps and Privacy policy buttons are expected
        // to read these values when clicked.
        Globals.accountLink = "https://play.google.com/store/apps/developer?id=Dorvoza";
        Globals.privacyPolicy = "https://applist.example.com/privacy";
        try {
            assertEquals(Uri.parse(Globals.accountLink), click(settings, "More apps").getData());
            Intent rate = click(settings, "Rate us");
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals(Uri.parse("market://details?id=" + PACKAGE), rate.getData());
            // Share starts a chooser whose EXTRA_INTENT carries the send intent.
            Intent share = click(settings, "Share app").getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + PACKAGE));
            assertEquals(WebActivity.class.getName(), click(settings, "Privacy policy").getComponent().getClassName());
            // Uninstall first shows a dialog; the delete intent starts only after its positive
            // button is pressed and the looper runs.
            click(settings, "Uninstall");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent uninstall = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
            assertEquals(Uri.parse("package:" + PACKAGE), uninstall.getData());
        } finally {
            Globals.accountLink = null;
            Globals.privacyPolicy = null;
        }
    }

    /** Clicks the settings button with this label and returns the Intent it started (null for none). */
    private static Intent click(Activity activity, String label) {
        // Expects the content view's first child to be the group of Buttons; any child that is not
        // a Button throws ClassCastException in the loop.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(label)) {
                buttons.getChildAt(i).performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        // No button with a matching label fails the test, naming the label.
        throw new AssertionError("no button " + label);
    }
}
