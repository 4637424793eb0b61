/*
 * Fragment that lists downloadable files for a subject, or shows a message when there are none.
 * onViewCreated sets up the RecyclerView, setFromSearch optionally sets a flag, and setList builds
 * a RecentDownloadAdapter with that flag and this fragment as the click listener. A tap on a file
 * reduces its "file" URL to the final path segment. It then hands that name, the context and the
 * list view to CommonUtility.getDownloadFileData.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.R;
import online.lanmevel.adapters.RecentDownloadAdapter;
import online.lanmevel.helper.CommonUtility;

public class DownloadListFragmentV2 extends Fragment implements RecentDownloadAdapter.OnDownloadClickListener{
    public static final String ARG_TOPIC_NAME = "topicType";
    private String mParamTopicName;
    private RecentDownloadAdapter recentDownloadAdapter;
    private RecyclerView recyclerView;
    private TextView tv_no_data_found;
    private JsonArray jsonElements = new JsonArray();
    /**
     * Defaults to "n" and is read only when setList creates the adapter.
     */
    private String fromSearch = "n";

    public static DownloadListFragmentV2 newInstance(String topicType){
        DownloadListFragmentV2 fragment = new DownloadListFragmentV2();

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
    public void onDownloadFileClick(JsonObject jsonObject) {
        try{
            String url = jsonObject.get("file").getAsString();
            // Keeps what follows the last slash, so "a/b/notes.pdf" gives "notes.pdf". A value
            // with no slash gives lastIndexOf of -1, so the whole string is kept, and an empty
            // string yields an empty name.
            String fileName = url.substring(url.lastIndexOf('/') + 1);

            CommonUtility commonUtility = new CommonUtility();
            // A new CommonUtility is created for each tap. A missing "file" field throws before
            // this point and is caught, so nothing is requested.
            commonUtility.getDownloadFileData(getContext(),fileName,recyclerView);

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
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only stores the value; it affects the adapter built by the next setList.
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
            // A null array throws at size() and is caught, leaving the previous views untouched.
            if(this.jsonElements.size()>0){
                recyclerView.setVisibility(View.VISIBLE);
                tv_no_data_found.setVisibility(View.GONE);
                recentDownloadAdapter = new RecentDownloadAdapter(getActivity(),this.jsonElements,fromSearch,this);
                recyclerView.setAdapter(recentDownloadAdapter);
            }
            else{
                recyclerView.setVisibility(View.GONE);
                tv_no_data_found.setVisibility(View.VISIBLE);
                // An empty msg selects the default text, and any other msg is shown unchanged. A
                // null msg throws after the list is hidden and the message view is made visible,
                // so that view shows its previous text.
                tv_no_data_found.setText(msg.equalsIgnoreCase("")? "No Downloads In This Subject Yet." : msg);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
