/*
 * Shows an array of JSON objects in a spinner, using each object's title string as the text of
 * both the closed view and the drop-down rows. The array is also handed to ArrayAdapter, but
 * count, item and id are answered from the field directly.
 */
package online.lanmevel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import online.lanmevel.R;

public class SpinnerAdapter extends ArrayAdapter<JsonObject> {

    /**
     * Read directly by getCount, getItem and both view methods.
     */
    private JsonObject values[];

    private Context context;

    public SpinnerAdapter(@NonNull Context context, int resource, @NonNull JsonObject[] values) {
        super(context, resource, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Nullable
    @Override
    public JsonObject getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids stay stable only while the array does not change.
        return position;
    }



    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A fresh row is inflated on every call without a parent, so convertView is never
            // reused and the layout params of the XML root are not applied.
            view = inflater.inflate(R.layout.sub_topic_item, null);
            TextView tvSubTopicItem = view.findViewById(R.id.txt_sub_topic);
            tvSubTopicItem.setText(values[position].get("title").getAsString());
            // Returns the inflated root, which holds the TextView.
            return view;
        } catch (Exception e) {
            // After a failure, such as a missing or JSON-null title, view holds the newly inflated
            // row with its text unset, or convertView if inflation itself failed.
            e.printStackTrace();
        }
        return view;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.sub_topic_item, null);
            TextView tvSubTopicItem = view.findViewById(R.id.txt_sub_topic);
            tvSubTopicItem.setText(values[position].get("title").getAsString());
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
