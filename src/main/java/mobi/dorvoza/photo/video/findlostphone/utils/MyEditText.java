package mobi.dorvoza.photo.video.findlostphone.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The place name field of the place screens; inflated from their layouts.
 */
public class MyEditText extends AppCompatEditText {

    /**
     * Only the two-argument constructor exists, the one layout inflation calls.
     */
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
