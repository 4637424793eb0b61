/*
 * AndroidX fragment whose only behaviour is inflating the fragment_filter_fragment_v2 layout into
 * its container without attaching it; it keeps no state and wires no listeners.
 */
package online.lanmevel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import online.lanmevel.R;

public class FilterFragmentV2 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_fragment_v2, container, false);
    }
}
