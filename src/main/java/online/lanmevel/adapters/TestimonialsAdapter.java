/*
 * Lists testimonials from a Gson array, each row showing the student's name, the testimonial text
 * rendered from HTML, and a profile picture loaded by Picasso. Each field is optional and handled
 * on its own. An absent key leaves that view as it is, a JSON null clears the text, and a missing
 * or null picture falls back to the default drawable.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import online.lanmevel.R;

public class TestimonialsAdapter extends RecyclerView.Adapter<TestimonialsAdapter.ViewHolder> {
    private Activity activity;
    private JsonArray myResult;
    public TestimonialsAdapter(Activity activity, JsonArray myResult) {
        this.activity = activity;
        this.myResult = myResult;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_testimonial;

        ImageView imgProfilePic;

        public ViewHolder(View view) {
            super(view);
            try {
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_testimonial = (TextView) view.findViewById(R.id.tv_testimonial);
                imgProfilePic = (ImageView) view.findViewById(R.id.img_profile_pic);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null array shows an empty list.
        return myResult != null ? myResult.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        try {
            final JsonObject item = myResult.get(position).getAsJsonObject();

            // An explicit JSON null becomes empty text. Calling getAsString on a JsonNull would
            // throw, which is why null is checked first.
            if(item.has("student_name")) {
                if(item.get("student_name").isJsonNull()) {
                    holder.tv_name.setText("");
                }
                else {
                    holder.tv_name.setText(item.get("student_name").getAsString());
                }
            }

            if(item.has("testimonial")) {
                if(item.get("testimonial").isJsonNull()) {
                    holder.tv_testimonial.setText("");
                }
                else {
                    // fromHtml turns markup in the testimonial into styled text, so tags display
                    // as formatting rather than raw text.
                    holder.tv_testimonial.setText(Html.fromHtml(item.get("testimonial").getAsString()));
                }
            }

            // The picture is loaded only for a present, non-null value. Otherwise the view shows
            // the default picture, not the one it last held.
            if(item.has("student_profile_pic") && item.get("student_profile_pic").isJsonNull() == false) {
                Picasso.with(activity)
                        .load(item.get("student_profile_pic").getAsString())
                        .fit()
                        .into(holder.imgProfilePic);
            } else {
                // Cancelling stops an earlier pending load from replacing the default picture on
                // this recycled view.
                Picasso.with(activity).cancelRequest(holder.imgProfilePic);
                holder.imgProfilePic.setImageResource(R.drawable.user_circle_solid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_testimonials, parent, false);
        return new ViewHolder(view);
    }
}
