/*
 * Shows a list of topics outside the three named subjects, or the txtNoResult message when none
 * are given. The RecyclerView is set up in onViewCreated, and setAdapter is called afterwards with
 * the topics and a tap listener for a SelectTopicListAdapter. Unlike the other subject fragments,
 * it keeps no reference to the array it is given.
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

public class SelectOthersFragment extends Fragment {

    private TextView textView;
    private RecyclerView rv_others;
    private SelectTopicListAdapter selectTopicListAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout unattached, so the fragment manager can add it to the container.
        return inflater.inflate(R.layout.fragment_others, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            rv_others = view.findViewById(R.id.rv_others);
            textView = view.findViewById(R.id.txtNoResult);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rv_others.setLayoutManager(layoutManager);
            rv_others.setHasFixedSize(false);
            rv_others.setNestedScrollingEnabled(false);
            // Adds SimpleDividerItem as the list's item decoration.
            rv_others.addItemDecoration(new SimpleDividerItem(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null or empty array hides the list and shows the no-result text; otherwise a fresh adapter
     * is built with the caller's listener. Calling it before onViewCreated throws on the unset
     * views, and the exception is only logged.
     */
    public void setAdapter(JsonArray jsonArray, SelectTopicListAdapter.SelectTopicListener selectTopicListener) {
        try {
            if (jsonArray != null && jsonArray.size() > 0) {
                rv_others.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                selectTopicListAdapter = new SelectTopicListAdapter(getActivity(), jsonArray, selectTopicListener);
                rv_others.setAdapter(selectTopicListAdapter);
            } else {
                rv_others.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
