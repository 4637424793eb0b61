/*
 * Lists "commands of the day" posts from a JSON array in a RecyclerView. Each row shows a title,
 * content text, a release time and an optional image that Picasso loads from a URL.
 * onCreateViewHolder inflates the row and ViewHolder caches its views. onBindViewHolder fills them
 * and installs a click handler that gives the row's JsonObject to CommandsOftheDayListener.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import online.lanmevel.R;

public class CommandsOftheDayAdapter extends RecyclerView.Adapter<CommandsOftheDayAdapter.ViewHolder> {

    private Activity activity;
    private CommandsOftheDayListener commandsOftheDayListener;
    private JsonArray myResult;

    public CommandsOftheDayAdapter(Activity activity, JsonArray myResult, CommandsOftheDayListener commandsOftheDayListener) {
        this.activity = activity;
        this.myResult = myResult;
        this.commandsOftheDayListener = commandsOftheDayListener;
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows instead of failing.
        return myResult != null ? myResult.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // obj is captured by the click handler below. Each bind installs a new handler, so a
            // recycled holder always reports the object of the position it last bound.
            JsonObject obj = myResult.get(position).getAsJsonObject();
            holder.tv_command_title.setText(obj.get("title").getAsString());
            holder.tv_content.setText(obj.get("content").getAsString());
            // released_on is shown exactly as the server sent it, with no date formatting.
            holder.tv_time.setText(obj.get("released_on").getAsString());

            // A JSON null image hides the image view. If the key is absent, Gson's get returns
            // null, the isJsonNull call throws, and the outer catch ends the bind.
            if (!obj.get("image").isJsonNull()) {
                holder.postImage.setVisibility(View.VISIBLE);
                // The stored path is appended to a fixed base URL, and Picasso loads it in the
                // background into the reused ImageView.
                Picasso.with(activity).load("https://media-storage.example/" + obj.get("image").getAsString()).into(holder.postImage);

            } else {
                // Visibility is set in both branches because holders are recycled; otherwise a row
                // without an image could keep an earlier row's picture.
                holder.postImage.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        commandsOftheDayListener.onCommandsOftheDayItemClicked(obj);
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
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.item_commands_of_the_day, parent, false);
        return new ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the row's root view; the binding code reads itemView instead.
         */
        private final View view;
        private TextView tv_command_title, tv_content, tv_time;

        ImageView postImage;


        public ViewHolder(View view) {
            super(view);
            this.view = view;
            try {

                tv_command_title = view.findViewById(R.id.tv_command_title);
                tv_content = view.findViewById(R.id.tv_content);
                tv_time = view.findViewById(R.id.tv_time);

                postImage = view.findViewById(R.id.iv_post);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the host screen to react to a tapped post, which arrives as its raw JSON
     * object.
     */
    public interface CommandsOftheDayListener {
        void onCommandsOftheDayItemClicked(JsonObject jsonObject);
    }
}
