/*
 * Shows topic rows from a Gson array in a RecyclerView. Each row has a title, a subject label
 * coloured by subject and a thumbnail. Tapping a row opens SingleTopicListActivity with that row's
 * title and slug. The displayed array is swapped out along two paths. sort() builds a sorted copy
 * on the caller's thread. The filter builds a subset from a saved full copy, and publishResults
 * assigns it. Both paths end with notifyDataSetChanged, so rows are bound from whichever array was
 * assigned last.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import online.lanmevel.R;
import online.lanmevel.activities.SingleTopicListActivity;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CommonUtility;

/**
 * Lists topic rows from a JSON array, with filtering by subject and standard and with sorting.
 * topics is always the list on screen, and both filter and sort replace it.
 */
public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Full list copied from topics the first time a filter runs. Every later filter starts
     * from this copy, so one filter never narrows the result of an earlier one.
     */
    private JsonArray mUnfilteredData;
    /**
     * Serves as the Context for inflating layouts, loading resources and Picasso images, showing
     * toasts and starting the next screen.
     */
    private final Activity activity;
    private SimpleFilter mFilter;
    /**
     * Can become null after a filter whose performFiltering threw; getItemCount then reports zero
     * rows.
     */
    private JsonArray topics;
    private BMPrefs bmPrefs;

    public TopicAdapter(Activity activity, JsonArray topics) {
        this.activity = activity;
        this.topics = topics;
        bmPrefs = new BMPrefs(activity);
    }

    @Override
    public Filter getFilter() {
        try {
            // Created on the first call and reused by later calls, so the adapter works with a
            // single filter instance.
            if (mFilter == null) {
                mFilter = new SimpleFilter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mFilter;
    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list instead of throwing.
        return topics != null ? topics.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            JsonObject jo = topics.get(position).getAsJsonObject();
            // Rows are recycled, so both branches write the field. A missing title sets an empty
            // string rather than leaving the previous row's text in place.
            if (jo.has("title"))
                ((TopicViewHolder) holder).txt_topic_name.setText(jo.get("title").getAsString());
            else
                ((TopicViewHolder) holder).txt_topic_name.setText("");

            if (jo.has("subject")) {
                String subject = jo.get("subject").getAsString();
                ((TopicViewHolder) holder).txt_subject.setText(subject);

                // Matching is exact and case-sensitive on the subject as sent. For example, "PSM"
                // gets its own gradient, but "psm" falls through to the default branch.
                switch (subject) {
                    case "Human Anatomy":
                        ((TopicViewHolder) holder).txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_human_anatomy_gradient));
                        break;

                    case "Human Physiology":
                        ((TopicViewHolder) holder).txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_human_physiology_gradient));
                        break;

                    case "Medical Biochemistry":
                        ((TopicViewHolder) holder).txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_medical_biochemistry_gradient));
                        break;

                    case "Medical Pathology":
                        ((TopicViewHolder) holder).txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_medical_pathology_gradient));
                        break;

                    case "Pharmacology":
                        ((TopicViewHolder) holder).txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_pharmacology_gradient));
                        break;
                    case "Microbiology":
                        ((TopicViewHolder) holder).txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_microbiology_gradient));
                        break;
                    case "PSM":
                        ((TopicViewHolder) holder).txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_psm_gradient));
                        break;
                    case "ENT":
                        ((TopicViewHolder) holder).txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_ent_gradient));
                        break;
                    case "Ophthalmology":
                        ((TopicViewHolder) holder).txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_ophthalmology_gradient));
                        break;
                    case "Forensic Medicine":
                        ((TopicViewHolder) holder).txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_forensic_medicine_gradient));
                        break;
                    case "Orthopaedics":
                        ((TopicViewHolder) holder).txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_orthopaedics_gradient));
                        break;
                    case "Medicine":
                        ((TopicViewHolder) holder).txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_medicine_gradient));
                        break;
                    // Any subject not named above, including an empty string, gets the shared
                    // fallback gradient.
                    default:
                        ((TopicViewHolder) holder).txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_gradient_other));
                        break;
                }
            } else {
                ((TopicViewHolder) holder).txt_subject.setText("");
                ((TopicViewHolder) holder).txt_subject.setBackground(null);
            }
            // The stored value is a relative path appended to a fixed media host. fit() scales the
            // image to the view's measured size.
            if (jo.has("thumbnail")) {
                String path = jo.get("thumbnail").getAsString();
                Picasso.with(activity).load("https://media.example/" + path).fit().into(((TopicViewHolder) holder).imageView);
            } else {
                // The request is cancelled because holders are recycled. A load still in flight
                // for this view could otherwise finish later and show another row's picture.
                Picasso.with(activity).cancelRequest(((TopicViewHolder) holder).imageView);
                ((TopicViewHolder) holder).imageView.setImageDrawable(null);
            }
            ((TopicViewHolder) holder).itemView.setTag(jo);
            ((TopicViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads back the row object the bind stored on the view. A missing title
                        // or slug throws here, and the catch drops the tap without navigating.
                        JsonObject jo = (JsonObject) v.getTag();
                        Intent in = new Intent(activity, SingleTopicListActivity.class);
                        in.putExtra("topicName", jo.get("title").getAsString());
                        in.putExtra("slug", jo.get("slug").getAsString());
                        activity.startActivity(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so every position reports view type 0.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.topic_item, parent, false);
        return new TopicViewHolder(itemView);
    }

    /**
     * Sorts the rows currently shown, which may be a filtered subset, into a new array and
     * redraws. The saved full copy is not reordered, so the next filter returns rows in the order
     * they had when that copy was taken.
     */
    public void sort(String sortKey) {

        try {
            ArrayList<JsonObject> al = new ArrayList<>();

            for (JsonElement item : topics) {
                al.add(item.getAsJsonObject());
            }
            CustomComparator comp = new CustomComparator(sortKey);
            // Collections.sort is stable, so pairs the comparator treats as equal keep their
            // current order. With an unrecognised key every pair compares equal, so the list stays
            // as it was.
            Collections.sort(al, comp);

            JsonArray ja = new JsonArray();

            for (JsonObject item : al) {
                ja.add(item);
            }
            topics = ja;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread. The
     * displayed array is therefore replaced only in publishResults.
     */
    @SuppressWarnings("unchecked")
    private class SimpleFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            try {
                // The copy takes whatever topics holds at the first filter, including the order
                // from any sort done before it.
                if (mUnfilteredData == null) {
                    mUnfilteredData = new JsonArray();
                    mUnfilteredData.addAll(topics);
                }

                JsonArray list = new JsonArray();

                // An empty or null constraint returns the saved copy itself, not a new array.
                // After publishResults, topics and mUnfilteredData are the same object until a
                // sort or another filter replaces topics.
                if (constraint == null || constraint.length() == 0) {
                    results.values = mUnfilteredData;
                    results.count = mUnfilteredData.size();
                } else {
                    // Constraint is "<subject> <standard>", separated by a space
                    String prefixString = constraint.toString().toLowerCase();
                    // The constraint is lower-cased and split at its last space. Example:
                    // "pharmacology 12th" keeps items whose subject is "Pharmacology" and whose
                    // standard is "12". A one-word constraint fails on words[1] and ends in the
                    // catch, leaving results empty.
                    String[] words = prefixString.split(" (?=[^ ]*$)");
                    // For "human anatomy both" the split gives words[0] = "human anatomy" and
                    // words[1] = "both". Every row whose subject is "Human Anatomy" is therefore
                    // kept, whatever its standard.
                    for (JsonElement data : mUnfilteredData) {
                        JsonObject jo = data.getAsJsonObject();
                        boolean subjectFilter = false;
                        boolean standardFilter = false;
                        // The subject half passes every row when it is "all" or contains "select"
                        // anywhere. Otherwise it must equal the row's subject ignoring case, and a
                        // row with no subject fails.
                        if (words[0].equalsIgnoreCase("All") || words[0].contains("select")) {
                            subjectFilter = true;
                        } else if (jo.has("subject") && words[0].equalsIgnoreCase(jo.get("subject").getAsString().toLowerCase())) {
                            subjectFilter = true;
                        }

                        // The standard half passes every row for "both" or any text containing
                        // "select". "11th" and "12th" keep only rows whose standard reads "11" or
                        // "12". Any other word, or a row with no standard field, fails the row.
                        if (words[1].equalsIgnoreCase("Both") || words[1].contains("select")) {
                            standardFilter = true;
                        } else if (words[1].equalsIgnoreCase("11th") && jo.has("standard") && "11".equalsIgnoreCase(jo.get("standard").getAsString())) {
                            standardFilter = true;
                        } else if (words[1].equalsIgnoreCase("12th") && jo.has("standard") && "12".equalsIgnoreCase(jo.get("standard").getAsString())) {
                            standardFilter = true;
                        }

                        if (standardFilter && subjectFilter) {
                            list.add(jo);
                        }
                    }

                    results.values = list;
                    results.count = list.size();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // values holds the list built above, or null when filtering threw. In the null
                // case the list shows nothing and count 0 triggers the toast.
                topics = (JsonArray) results.values;
                if (results.count == 0) {
                    Toast.makeText(activity, "No result", Toast.LENGTH_SHORT).show();
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Orders rows for sort() by the "name" or "created_at" field, according to one of four fixed
     * keys. Any exception while reading or parsing, such as a missing field, returns 0, so that
     * pair counts as equal.
     */
    class CustomComparator implements Comparator<JsonObject> {
        String sortKey;

        CustomComparator(String sortKey) {
            this.sortKey = sortKey;
        }

        @Override
        public int compare(JsonObject o1, JsonObject o2) {
            try {
                if ("Name Asc".equals(sortKey)) {
                    String name1 = o1.get("name").getAsString();
                    String name2 = o2.get("name").getAsString();
                    // String.compareTo orders by character code, so it is case-sensitive. For
                    // example, "Zeta" sorts before "apple" because uppercase letters have lower
                    // codes.
                    return name1.compareTo(name2);
                }
                if ("Name Desc".equals(sortKey)) {
                    // The descending order comes from swapping the operands, not from negating the
                    // result.
                    String name1 = o2.get("name").getAsString();
                    String name2 = o1.get("name").getAsString();
                    return name1.compareTo(name2);
                }

                if ("Date Asc".equals(sortKey)) {
                    String createdAt1 = o1.get("created_at").getAsString();
                    String createdAt2 = o2.get("created_at").getAsString();
                    // Each comparison parses both timestamps again with the same pattern.
                    return CommonUtility.stringToDate(createdAt1, "yyyy-MM-dd HH:mm:ss").compareTo(CommonUtility.stringToDate(createdAt2, "yyyy-MM-dd HH:mm:ss"));
                }

                if ("Date Desc".equals(sortKey)) {
                    String createdAt1 = o1.get("created_at").getAsString();
                    String createdAt2 = o2.get("created_at").getAsString();
                    Date d1 = CommonUtility.stringToDate(createdAt1, "yyyy-MM-dd HH:mm:ss");
                    // The operands are reversed so that later dates come first.
                    return CommonUtility.stringToDate(createdAt2, "yyyy-MM-dd HH:mm:ss").compareTo(d1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for any key other than the four above, and after a caught exception.
            return 0;
        }

    }

    /**
     * Looks up the three views of topic_item once per inflated row, so binding does not search the
     * view tree again.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private ImageView imageView;
        private TextView txt_topic_name;
        private TextView txt_subject;


        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            try {
                imageView = (ImageView) view.findViewById(R.id.img_drawable);
                txt_topic_name = (TextView) view.findViewById(R.id.txt_topic_name);
                txt_subject = (TextView) view.findViewById(R.id.txt_subject);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
