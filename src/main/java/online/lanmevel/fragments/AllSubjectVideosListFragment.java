/*
 * Fragment that lists a subject's video topics, or shows a no-videos message when there are none.
 * onViewCreated prepares the RecyclerView and the empty-state text, and the host later pushes data
 * through setList. setList keeps the student control flag and builds a fresh adapter with this
 * fragment as the click listener. A tap on a topic opens SingleTopicListActivity with that topic's
 * title, slug and the flag. setList must come after onViewCreated; if it runs earlier, the null
 * views throw inside its try block and nothing is shown.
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

import online.lanmevel.R;
import online.lanmevel.activities.SingleTopicListActivity;
import online.lanmevel.adapters.TopicListAdapterV2;

public class AllSubjectVideosListFragment extends Fragment implements TopicListAdapterV2.TopicItemClickListener {

    public static final String ARG_TOPIC_NAME = "topicType";
    private String mParamTopicName;
    private TopicListAdapterV2 topicListAdapterV2;
    private RecyclerView recyclerView;
    private TextView tv_no_data_found;
    private JsonArray jsonElements = new JsonArray();
    /**
     * Stays "n" until setList passes another value, and is forwarded with every topic click.
     */
    String studentControl = "n";

    /**
     * The topic type goes into the arguments bundle, which the framework restores on recreation,
     * and onCreate reads it back into mParamTopicName.
     */
    public static AllSubjectVideosListFragment newInstance(String topicType){
        AllSubjectVideosListFragment allSubjectVideosListFragment = new AllSubjectVideosListFragment();

        try{
            Bundle args = new Bundle();
            args.putString(ARG_TOPIC_NAME,topicType);
            allSubjectVideosListFragment.setArguments(args);
        }catch (Exception e){
            e.printStackTrace();
        }

        return allSubjectVideosListFragment;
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
    public void onTopicClick(int position,  String title,  String slug) {
        try{
            Intent intent = new Intent(getActivity(), SingleTopicListActivity.class);
            intent.putExtra("topicName",title);
            intent.putExtra("slug",slug);
            // The extra key is the literal "student_contro", and the receiving activity must look
            // up that exact string.
            intent.putExtra("student_contro",studentControl);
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
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);
            // Stops the list from dispatching nested scroll events, so it does not coordinate its
            // scrolling with an enclosing scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public void setList(JsonArray jsonArray, String student_control){

        try{
            this.jsonElements = jsonArray;
            this.studentControl = student_control;
            // An empty array hides the list and shows the message. A null array throws on size();
            // the exception is caught and the views stay as they were.
            if(this.jsonElements.size()>0){
                recyclerView.setVisibility(View.VISIBLE);
                tv_no_data_found.setVisibility(View.GONE);
                // Each call replaces the adapter, so a second setList discards the previous
                // adapter and its data.
                topicListAdapterV2 = new TopicListAdapterV2(getContext(),this.jsonElements,this);
                recyclerView.setAdapter(topicListAdapterV2);
            }
            else{
                recyclerView.setVisibility(View.GONE);
                tv_no_data_found.setVisibility(View.VISIBLE);
                tv_no_data_found.setText("No Videos In This Subject Yet.");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
