/*
 * Fragment that lists the bookmarked practice questions of one subject and offers a button to open
 * all of them. setList, called after onViewCreated, stores the array and writes the subject name
 * into the button's label and tag. It then either shows the list with a new adapter, or hides both
 * list and button behind a message. A row tap opens BookmarkDPSTestActivity for that row's topic.
 * A button tap reads the subject back from the tag and opens the same activity for every
 * bookmarked question of that subject.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.R;
import online.lanmevel.activities.BookmarkDPSTestActivity;
import online.lanmevel.adapters.BookmarkedDPSListAdapter;

public class BookmarkedDPSListFragment extends Fragment implements BookmarkedDPSListAdapter.OnBookmarkDpsClickListener {

    public static final String ARG_TOPIC_NAME = "topicType";
    TextView viewAllButton;
    private BookmarkedDPSListAdapter bookmarkedDPSListAdapter;
    private RecyclerView recyclerView;
    private TextView tv_no_data_found;
    private JsonArray jsonElements = new JsonArray();

    /**
     * The arguments bundle is left empty; the fragment takes all its data through setList.
     */
    public static BookmarkedDPSListFragment newInstance(){
        BookmarkedDPSListFragment fragment = new BookmarkedDPSListFragment();

        try{
            Bundle args = new Bundle();
            fragment.setArguments(args);
        }catch (Exception e){
            e.printStackTrace();
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookmark_dps_list_fragment, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDpsClick(JsonObject dpsJson) {
        try{
            Intent intent = new Intent(getContext(),BookmarkDPSTestActivity.class);
            intent.putExtra("t_type", BookmarkDPSTestActivity.BOOKMARKED_DPS_TEST);
            // If the row lacks any of these three keys, Gson's get returns null and getAsString
            // throws; the exception is caught and no activity starts.
            intent.putExtra("id", dpsJson.get("topic_id").getAsString());
            intent.putExtra("subject", dpsJson.get("subject").getAsString());
            intent.putExtra("title", dpsJson.get("title").getAsString());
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
            viewAllButton =(TextView) view.findViewById(R.id.tv_view_all);
            viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // The subject comes from the tag set in setList. A tap before any setList
                        // finds a null tag, so toString throws and the catch swallows the tap.
                        callViewAllQuestions(view.getTag().toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public void setList(JsonArray jsonArray, String subjectName){

        try{
            this.jsonElements = new JsonArray();
            this.jsonElements = jsonArray;
            // Label and tag are updated before the size check, so even an empty result records the
            // current subject, although the button is then hidden.
            viewAllButton.setText("View all questions of "+subjectName);
            viewAllButton.setTag(subjectName);
            if(this.jsonElements.size()>0){
                viewAllButton.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                tv_no_data_found.setVisibility(View.GONE);
                // A new adapter is created on each call, with this fragment receiving row clicks.
                bookmarkedDPSListAdapter = new BookmarkedDPSListAdapter(getActivity(),this.jsonElements,new JsonObject(),this);
                recyclerView.setAdapter(bookmarkedDPSListAdapter);
            }
            else{
                viewAllButton.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                // Shown for an empty array. A null array instead throws at size() after the label
                // update; the exception is caught and list visibility stays unchanged.
                tv_no_data_found.setText("No questions has been bookmarked in this subject yet.");
                tv_no_data_found.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void callViewAllQuestions(String subject){
        try{
            Intent intent = new Intent(getContext(), BookmarkDPSTestActivity.class);
            intent.putExtra("t_type", BookmarkDPSTestActivity.BOOKMARKED_DPS_TEST);
            // A row click sends the row's topic_id. This launch instead sends "0" as the id, the
            // subject as both subject and title, and adds "all" set to "y".
            intent.putExtra("id", "0");
            intent.putExtra("subject", subject);
            intent.putExtra("title", subject);
            intent.putExtra("all", "y");
            this.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
