package online.lanmevel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import online.lanmevel.R;
import online.lanmevel.adapters.VideoAdapter;

/**
 * Lists videos from a JsonArray given through setList (the search screen's video tab). A tap is
 * handled by VideoAdapter, which loads the details and opens VideoDetailActivityV2.
 */
public class VideoListFragmentV2 extends Fragment {

    private VideoAdapter videoAdapter;
    private RecyclerView recyclerView;
    private TextView tv_no_data_found;
    private JsonArray jsonElements = new JsonArray();
    /**
     * Passed to VideoAdapter as its display mode: "y" shows each video's length, anything else
     * its topic name.
     */
    private String fromSearch = "n";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_list_fragment_v2, container, false);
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
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Read only when setList builds the adapter, so call it before setList.
     */
    public void setFromSearch(String fromSearch){
        try{
            this.fromSearch = fromSearch;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * msg is the empty-state text; an empty msg falls back to the default one.
     */
    public void setList(JsonArray jsonArray, String msg){

        try{
            this.jsonElements = jsonArray;
            if(this.jsonElements.size()>0){
                recyclerView.setVisibility(View.VISIBLE);
                tv_no_data_found.setVisibility(View.GONE);
                videoAdapter = new VideoAdapter(getActivity(),this.jsonElements,fromSearch);
                recyclerView.setAdapter(videoAdapter);
            }
            else{
                recyclerView.setVisibility(View.GONE);
                tv_no_data_found.setText(msg.equalsIgnoreCase("")? "No Videos in this Subject Yet." : msg);
                tv_no_data_found.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
