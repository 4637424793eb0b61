/*
 * Lists topics from a JSON array as rows, each with a name, a round letter badge taken from
 * "subject" and a "free" label. Tapping a row hands its "id" and "subject" to a
 * SelectTopicListener. onCreateViewHolder inflates the same row layout for every position, and
 * onBindViewHolder fills it through getString. Each row's object is stored as the view's tag so
 * the click handler can read it back.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import online.lanmevel.R;

public class SelectTopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private JsonArray list;
    private SelectTopicListener selectTopicListener;

    /**
     * Callback that receives the tapped topic's "id" as an int and its "subject" as the title.
     */
    public interface SelectTopicListener {
        void onTopicClick(int itemId, String title);
    }

    public SelectTopicListAdapter(Activity activity, JsonArray list, SelectTopicListener selectTopicListener) {
        this.activity = activity;
        this.selectTopicListener = selectTopicListener;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {

            // A missing "name", "subject" or "description" is read as an empty string, so the
            // row is still fully bound, including its click listener.
            JsonObject jTopic = list.get(position).getAsJsonObject();

            ((DownloadViewHolder)holder).txt_name.setText(getString(jTopic, "name"));

            // The badge shows the first letter of "subject", uppercased, on a round background; an
            // empty subject leaves the badge without text.
            String subject = getString(jTopic, "subject");
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .bold()
                    .toUpperCase()
                    .endConfig()
                    .buildRound(subject.isEmpty() ? "" : subject.charAt(0) + "", Color.parseColor("#820233"));

            ((DownloadViewHolder)holder).imageView.setImageDrawable(drawable);

            ((DownloadViewHolder)holder).itemView.setBackgroundColor(Color.parseColor("#e3e3e3"));
            ((DownloadViewHolder)holder).itemView.setTag(jTopic);

            // Only a description of "free", in any letter case, shows the label. Every other
            // value, including an empty one, hides it with GONE, and since rows are recycled the
            // visibility is set again on each bind.
            if(getString(jTopic, "description").equalsIgnoreCase("free")){
                ((DownloadViewHolder)holder).txt_free.setVisibility(View.VISIBLE);
            }else {
                ((DownloadViewHolder)holder).txt_free.setVisibility(View.GONE);
            }

            ((DownloadViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Reads the tag set at bind time, so a recycled row reports the topic it
                        // currently shows. Unlike binding, "id" and "subject" are read directly:
                        // if either is missing or "id" is not numeric, the exception is printed
                        // and the listener is not called.
                        JsonObject jTopic = (JsonObject) v.getTag();
                        selectTopicListener.onTopicClick(jTopic.get("id").getAsInt(), jTopic.get("subject").getAsString());

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns "" when the key is absent or holds JSON null and the element's string form
     * otherwise, so the bind code can call string methods without null checks.
     */
    private static String getString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && !element.isJsonNull() ? element.getAsString() : "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.single_topic_item2, parent, false);
        return new DownloadViewHolder(itemView);
    }

    /**
     * Caches the badge image, name and free-label views; a failed lookup is printed and leaves its
     * field null.
     */
    class DownloadViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private TextView txt_name;
        private TextView txt_free;
        private ImageView imageView;

        public DownloadViewHolder(View view) {
            super(view);
            this.view = view;

            try {
                imageView = (ImageView)view.findViewById(R.id.img_drawable);
                txt_name = (TextView)view.findViewById(R.id.txt_name);
                txt_free = (TextView)view.findViewById(R.id.txt_free);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
