/*
 * Shows a list of chemistry topics, or the txtNoResult message when there is nothing to show.
 * onViewCreated configures the RecyclerView, and later a caller gives setAdapter the topics and a
 * tap listener, which go into a SelectTopicListAdapter. The RecyclerView and empty-message views
 * are looked up in onViewCreated, so calling setAdapter earlier only logs an exception.
 */
package online.lanmevel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import online.lanmevel.R;
import online.lanmevel.adapters.SelectTopicListAdapter;
import online.lanmevel.customview.SimpleDividerItem;

public class SelectChemistryFragment extends Fragment {

    private TextView textView;
    private JsonArray jsonArray;
    private RecyclerView rv_chemistry;
    private SelectTopicListAdapter selectTopicListAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_chemistry, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            rv_chemistry = view.findViewById(R.id.rv_chemistry);
            textView = view.findViewById(R.id.txtNoResult);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rv_chemistry.setLayoutManager(layoutManager);
            rv_chemistry.setHasFixedSize(false);
            rv_chemistry.setNestedScrollingEnabled(false);
            // The divider between rows comes from the SimpleDividerItem decoration.
            rv_chemistry.addItemDecoration(new SimpleDividerItem(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any previous adapter on each call, and both a null array and an empty array lead to
     * the no-result message. The stored array is the caller's own instance. The listener is handed
     * to the adapter, which uses it for topic taps.
     */
    public void setAdapter(JsonArray jsonArray, SelectTopicListAdapter.SelectTopicListener selectTopicListener) {
        try {
            this.jsonArray = jsonArray;
            if (jsonArray != null && jsonArray.size() > 0) {
                rv_chemistry.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                selectTopicListAdapter = new SelectTopicListAdapter(getActivity(), jsonArray, selectTopicListener);
                rv_chemistry.setAdapter(selectTopicListAdapter);
            } else {
                rv_chemistry.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
