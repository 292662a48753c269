/*
 * Shows a help page of ten questions whose answers open and close when tapped. onCreate sets the
 * layout and binds the ten icon views, and the toggle handlers depend on initViews having run
 * first. Each showhideQn handler looks up its answer view by id. If the answer is GONE, it shows
 * it with a close icon; otherwise it hides it with a plus icon. The handlers share no state beyond
 * the view hierarchy, so each question opens and closes on its own.
 */
package mobi.dorvoza.photo.video.findlostphone.screens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import mobi.dorvoza.photo.video.findlostphone.R;

public class HelpScreen extends AppCompatActivity {

    ScrollView scrollView;
    /**
     * Icons beside each question; the image shows whether the matching answer is open.
     */
    ImageView showQuestionOne, showQuestionTwo, showQuestionThree, showQuestionFour,
            showQuestionFive, showQuestionSix, showQuestionSeven, showQuestionEight,
            showQuestionNine, showQuestionTen;

    private String InstaTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_screen);
        handelAfterAd();
        initViews();
    }

    private void handelAfterAd() {
        switch (InstaTag) {
            case "AddPlace":
                break;
            case "PhoneSecurity":
                break;
            case "SavedPlaces":
                break;
            case "Alerts":
                break;
        }
    }

    /**
     * Caches only the ten icon views; the answer views are looked up again on every tap. The
     * seventh icon is bound from the id showQuestionSeaven, which must match the layout as
     * spelled.
     */
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        showQuestionOne = (ImageView) findViewById(R.id.showQuestionOne);
        showQuestionTwo = (ImageView) findViewById(R.id.showQuestionTwo);
        showQuestionThree = (ImageView) findViewById(R.id.showQuestionThree);
        showQuestionFour = (ImageView) findViewById(R.id.showQuestionFour);
        showQuestionFive = (ImageView) findViewById(R.id.showQuestionFive);
        showQuestionSix = (ImageView) findViewById(R.id.showQuestionSix);
        showQuestionSeven = (ImageView) findViewById(R.id.showQuestionSeaven);
        showQuestionEight = (ImageView) findViewById(R.id.showQuestionEight);
        showQuestionNine = (ImageView) findViewById(R.id.showQuestionNine);
        showQuestionTen = (ImageView) findViewById(R.id.showQuestionTen);
    }

    /**
     * Any state other than GONE, including INVISIBLE, counts as open, so a tap hides the answer.
     * For example, an answer that starts GONE becomes VISIBLE with the close icon on the first
     * tap, then GONE with the plus icon on the second.
     */
    public void showhideQ1(View view) {
        if (findViewById(R.id.questionOne).getVisibility() == View.GONE) {
            showQuestionOne.setImageResource(R.drawable.ic_close_black_24dp);
            findViewById(R.id.questionOne).setVisibility(View.VISIBLE);
        } else {
            showQuestionOne.setImageResource(R.drawable.ic_plus);
            findViewById(R.id.questionOne).setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle as showhideQ1, applied to questionTwo and its icon.
     */
    public void showhideQ2(View view) {
        if (findViewById(R.id.questionTwo).getVisibility() == View.GONE) {
            showQuestionTwo.setImageResource(R.drawable.ic_close_black_24dp);
            findViewById(R.id.questionTwo).setVisibility(View.VISIBLE);
        } else {
            showQuestionTwo.setImageResource(R.drawable.ic_plus);
            findViewById(R.id.questionTwo).setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle, applied to questionThree and its icon.
     */
    public void showhideQ3(View view) {
        if (findViewById(R.id.questionThree).getVisibility() == View.GONE) {
            showQuestionThree.setImageResource(R.drawable.ic_close_black_24dp);
            findViewById(R.id.questionThree).setVisibility(View.VISIBLE);
        } else {
            showQuestionThree.setImageResource(R.drawable.ic_plus);
            findViewById(R.id.questionThree).setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle, applied to questionFour and its icon.
     */
    public void showhideQ4(View view) {
        if (findViewById(R.id.questionFour).getVisibility() == View.GONE) {
            showQuestionFour.setImageResource(R.drawable.ic_close_black_24dp);
            findViewById(R.id.questionFour).setVisibility(View.VISIBLE);
        } else {
            showQuestionFour.setImageResource(R.drawable.ic_plus);
            findViewById(R.id.questionFour).setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle, applied to questionFive and its icon.
     */
    public void showhideQ5(View view) {
        if (findViewById(R.id.questionFive).getVisibility() == View.GONE) {
            showQuestionFive.setImageResource(R.drawable.ic_close_black_24dp);
            findViewById(R.id.questionFive).setVisibility(View.VISIBLE);
        } else {
            showQuestionFive.setImageResource(R.drawable.ic_plus);
            findViewById(R.id.questionFive).setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle, applied to questionSix and its icon.
     */
    public void showhideQ6(View view) {
        if (findViewById(R.id.questionSix).getVisibility() == View.GONE) {
            showQuestionSix.setImageResource(R.drawable.ic_close_black_24dp);
            findViewById(R.id.questionSix).setVisibility(View.VISIBLE);
        } else {
            showQuestionSix.setImageResource(R.drawable.ic_plus);
            findViewById(R.id.questionSix).setVisibility(View.GONE);
        }
    }

    /**
     * Pairs the answer id questionSeven with the icon bound from showQuestionSeaven in initViews.
     */
    public void showhideQ7(View view) {
        if (findViewById(R.id.questionSeven).getVisibility() == View.GONE) {
            showQuestionSeven.setImageResource(R.drawable.ic_close_black_24dp);
            findViewById(R.id.questionSeven).setVisibility(View.VISIBLE);
        } else {
            showQuestionSeven.setImageResource(R.drawable.ic_plus);
            findViewById(R.id.questionSeven).setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle, applied to questionEight and its icon.
     */
    public void showhideQ8(View view) {
        if (findViewById(R.id.questionEight).getVisibility() == View.GONE) {
            showQuestionEight.setImageResource(R.drawable.ic_close_black_24dp);
            findViewById(R.id.questionEight).setVisibility(View.VISIBLE);
        } else {
            showQuestionEight.setImageResource(R.drawable.ic_plus);
            findViewById(R.id.questionEight).setVisibility(View.GONE);
        }
    }

    /**
     * Uses the all-lower-case answer id questionnine, unlike the other answer ids, so a rename in
     * the layout must keep this spelling in step.
     */
    public void showhideQ9(View view) {
        if (findViewById(R.id.questionnine).getVisibility() == View.GONE) {
            showQuestionNine.setImageResource(R.drawable.ic_close_black_24dp);
            findViewById(R.id.questionnine).setVisibility(View.VISIBLE);
        } else {
            showQuestionNine.setImageResource(R.drawable.ic_plus);
            findViewById(R.id.questionnine).setVisibility(View.GONE);
        }
    }

    /**
     * Last of the toggles. Adding an eleventh question needs a new icon field, a lookup in
     * initViews and another handler of this shape.
     */
    public void showhideQ10(View view) {
        if (findViewById(R.id.questionTen).getVisibility() == View.GONE) {
            showQuestionTen.setImageResource(R.drawable.ic_close_black_24dp);
            findViewById(R.id.questionTen).setVisibility(View.VISIBLE);
        } else {
            showQuestionTen.setImageResource(R.drawable.ic_plus);
            findViewById(R.id.questionTen).setVisibility(View.GONE);
        }
    }

}
