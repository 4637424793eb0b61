/*
 * Fragment that lists the practice papers of a subject, or shows a message when there are none.
 * After onViewCreated sets up the RecyclerView, the host may call setFromSearch and then setList.
 * setList builds a DPSListAdapter from the array and the current fromSearch value, so the flag
 * must be set first to reach the adapter. A tap on a paper opens TestActivityV2 in DPS test mode
 * with that paper's id.
 */
package online.lanmevel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.R;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.adapters.DPSListAdapter;

public class DPSListFragmentV2 extends Fragment implements DPSListAdapter.OnDpsClickListener {

    public static final String ARG_TOPIC_NAME = "topicType";
    private String mParamTopicName;
    private DPSListAdapter dpsListAdapter;
    private RecyclerView recyclerView;
    private TextView tv_no_data_found;
    private JsonArray jsonElements = new JsonArray();
    /**
     * Defaults to "n" and reaches the adapter only at the next setList call.
     */
    private String fromSearch = "n";

    public static DPSListFragmentV2 newInstance(String topicType){
        DPSListFragmentV2 fragment = new DPSListFragmentV2();

        try{
            Bundle args = new Bundle();
            args.putString(ARG_TOPIC_NAME,topicType);
            fragment.setArguments(args);
        }catch (Exception e){
            e.printStackTrace();
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            if (getArguments() != null) {
                mParamTopicName = getArguments().getString(ARG_TOPIC_NAME);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_list_fragment_v2, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDpsClick(JsonObject dpsJson) {
        try{
            Intent intent = new Intent(getContext(),TestActivityV2.class);
            intent.putExtra("t_type", TestActivityV2.DPS_TEST);
            // The id is read from the row's "id" field. If a row lacks that field, getAsString
            // throws on null; the exception is caught and no test opens.
            intent.putExtra("id", dpsJson.get("id").getAsString());
            this.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try{

            recyclerView = (RecyclerView) view.findViewById(R.id.rv_topic_list);
            tv_no_data_found = (TextView) view.findViewById(R.id.tv_no_data_found);


            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(false);
            DividerItemDecoration mDividerItemDecoration;
            mDividerItemDecoration = new DividerItemDecoration(getActivity(),
                    DividerItemDecoration.HORIZONTAL);
            mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_divider));
            // Rows are separated by DividerItemDecoration's default drawable, taken from the
            // theme.
            DividerItemDecoration simpleDividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(simpleDividerItemDecoration);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the flag only. A list already on screen keeps the adapter built with the old value
     * until setList runs again.
     */
    public void setFromSearch(String fromSearch){
        try{
            this.fromSearch = fromSearch;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setList(JsonArray jsonArray, String msg){

        try{
            this.jsonElements = jsonArray;
            // A non-empty array replaces the adapter with one built on the current array and flag.
            if(this.jsonElements.size()>0){
                recyclerView.setVisibility(View.VISIBLE);
                tv_no_data_found.setVisibility(View.GONE);
                dpsListAdapter = new DPSListAdapter(getActivity(),this.jsonElements,fromSearch,this);
                recyclerView.setAdapter(dpsListAdapter);
            }
            else{
                recyclerView.setVisibility(View.GONE);
                // An empty msg falls back to the default text, since equalsIgnoreCase("") matches
                // only the empty string; any other msg is shown as given. A null msg throws here
                // after the list is already hidden, and the catch leaves the old message text in
                // place.
                tv_no_data_found.setText(msg.equalsIgnoreCase("")? "No Practice Papers in this Subject Yet." : msg);
                tv_no_data_found.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
