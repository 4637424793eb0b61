/*
 * Wraps a Google Maps SupportMapFragment with a transparent, full-size TouchableWrapper on top of
 * the map view. The wrapper calls the registered listener on every touch down and touch up, then
 * passes the event to normal FrameLayout dispatch. setListener must be called before the view
 * receives touches, because dispatch calls the listener directly.
 */
package online.lanmevel.helper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class WorkaroundMapFragment extends SupportMapFragment {
    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent, Bundle savedInstanceState) {
        // The view returned by super is cast to ViewGroup so the wrapper can be added as its last
        // child, on top of the map.
        View layout = super.onCreateView(inflater, parent, savedInstanceState);
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        // The transparent background keeps the map visible under the overlay, and MATCH_PARENT
        // makes the wrapper cover the whole map area.
        frameLayout.setBackgroundColor(getResources()
                .getColor(android.R.color.transparent));
        ((ViewGroup) layout).addView(frameLayout,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }


    public interface OnTouchListener {
        public abstract void onTouch();
    }

    /**
     * Declared as an inner, non-static class so it can reach the enclosing fragment's mListener.
     */
    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN and ACTION_UP notify the listener; move and other actions pass
            // through silently.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.onTouch();
                    break;

                case MotionEvent.ACTION_UP:
                    mListener.onTouch();
                    break;
            }

            // The listener only observes the touch; the value returned is whatever FrameLayout's
            // own dispatch decides.
            return super.dispatchTouchEvent(event);
        }
    }
}
