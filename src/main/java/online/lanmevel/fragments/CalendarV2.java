/*
 * Fragment that only inflates the fragment_calendar_v2 layout. It extends the platform
 * android.app.Fragment, not the AndroidX class, so a platform fragment manager must host it.
 */
package online.lanmevel.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import online.lanmevel.R;

public class CalendarV2 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         return inflater.inflate(R.layout.fragment_calendar_v2, container, false);
    }
}
