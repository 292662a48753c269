/*
 * Wraps the map's own view in a FrameLayout whose dispatchTouchEvent sees each touch before the
 * map does. On a press or a drag it calls the listener, then passes the event on unchanged, so the
 * map still pans and zooms. The listener is set through setListener and may be left unset.
 */
package mobi.dorvoza.photo.video.findlostphone.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment that tells its listener when the map is touched, so a scrolling parent can let
 * the map have the gesture.
 */
public class CustomSupportMapFragment extends SupportMapFragment {

    private OnTouchListener mListener;

    public interface OnTouchListener {
        void onTouch();
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout touchLayout = new FrameLayout(inflater.getContext()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // A tap calls the listener once, on ACTION_DOWN. A drag calls it again on every
                // ACTION_MOVE. Up and cancel events never call it.
                if (mListener != null && (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE)) {
                    mListener.onTouch();
                }
                // Returning the parent's result keeps the event flowing down to the map view.
                return super.dispatchTouchEvent(event);
            }
        };
        // The map view becomes the only child, so every touch on the map passes through this
        // wrapper first.
        touchLayout.addView(mapView);
        return touchLayout;
    }
}
