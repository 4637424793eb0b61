/*
 * Binds discussion posts, held as Gson objects in a JsonArray, into list rows showing the creator,
 * the text, an optional post image, a profile picture, up and down vote counts and the viewer's
 * own vote. Vote taps are handled inside the adapter first. Each handler flips the icons, adjusts
 * counts held in one-element arrays and writes the new vote and counts back into the same post
 * object. Only then does it report the post id to a DiscussionPostAdapterListener. Because those
 * post objects live in the array, a row rebound after scrolling shows the changed values, while
 * delete taps are only forwarded.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import online.lanmevel.R;

public class DiscussionPostAdapter extends RecyclerView.Adapter<DiscussionPostAdapter.ViewHolder> {


    /**
     * Used both to inflate rows and as the Picasso context for image loads.
     */
    private Activity activity;
    /**
     * May be null, in which case getItemCount reports zero rows; otherwise each element is
     * expected to be a JSON object describing one post.
     */
    private JsonArray myResult;
    /**
     * Shared by all rows rather than kept per row. It is overwritten on each bind whose post has a
     * non-null user_vote and is read only right after that assignment; the click handlers read
     * user_vote from the post instead.
     */
    String currentVote = "";
    /**
     * Called by the handlers without a null check, so a null listener throws inside their try
     * blocks and the exception is only logged, after the local counts have already changed.
     */
    DiscussionPostAdapterListener listener;

    public DiscussionPostAdapter(Activity activity, JsonArray myResult, DiscussionPostAdapterListener listener) {
        this.activity = activity;
        this.myResult = myResult;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        return new ViewHolder(inflater.inflate(R.layout.item_discussion_post, parent, false));
    }

    @Override
    public int getItemCount() {
        if (myResult != null)
            return myResult.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {

            // This is the same instance stored in myResult, which is what lets the click handlers
            // below write changes that survive rebinding.
            final JsonObject post = myResult.get(position).getAsJsonObject();

            holder.tv_creator.setText(post.get("creator").getAsString());
            holder.tv_content.setText(post.get("post").getAsString());

            // An image is shown only when the field is neither JSON null nor an empty string; the
            // stored name is appended to a fixed media base address.
            if (!post.get("post_image").isJsonNull() && !TextUtils.isEmpty(post.get("post_image").getAsString())) {
                // Visibility has to be restored here because a recycled holder may have been
                // hidden by an earlier post without an image.
                holder.postImage.setVisibility(View.VISIBLE);
                Picasso.with(activity).load("https://media.example/"+post.get("post_image").getAsString()).into(holder.postImage);
            } else {
                // Cancelling keeps a load started for an earlier post on this recycled holder from
                // finishing into the hidden view.
                Picasso.with(activity).cancelRequest(holder.postImage);
                holder.postImage.setVisibility(View.GONE);
            }
            // Unlike the post image, the profile picture value is loaded as given, with no base
            // prefix.
            if (!post.get("creator_profile_pic").isJsonNull() && !TextUtils.isEmpty(post.get("creator_profile_pic").getAsString())) {
                Picasso.with(activity).load(post.get("creator_profile_pic").getAsString()).into(holder.profilePic);
            } else {
                // Cancelling and clearing the drawable stops an earlier post's picture from
                // appearing on this reused row.
                Picasso.with(activity).cancelRequest(holder.profilePic);
                holder.profilePic.setImageDrawable(null);
            }

            // Captured locals must be effectively final, so one-element arrays let the anonymous
            // handlers change these counts. All four vote handlers of this bind share the same two
            // arrays.
            final int[] upvotes = {post.get("upvote_count").getAsInt()};
            final int[] downvotes = {post.get("downvote_count").getAsInt()};

            holder.upvotesText.setText(String.valueOf(post.get("upvote_count").getAsInt()));
            holder.downvotesText.setText(String.valueOf(post.get("downvote_count").getAsInt()));

            // JSON null means no vote; both icons are set explicitly because holders are reused
            // and may still show another post's selection.
            if (post.get("user_vote").isJsonNull()) {
                holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes);
                holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes);
            } else {
                currentVote = post.get("user_vote").getAsString();
                if (currentVote.equalsIgnoreCase("up")) {
                    holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes_selected);
                    holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes);
                } else if (currentVote.equalsIgnoreCase("down")) {
                    holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes);
                    holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes_selected);
                } else if (currentVote.equalsIgnoreCase("")) {
                    holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes);
                    holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes);
                }
            }

            // Tapping up: an existing up vote is withdrawn. Any other non-empty vote is taken as a
            // down vote being switched, so one count moves from down to up. No vote, null or
            // empty, adds one up.
            // For example, 5 up and 2 down with a down vote becomes 6 up and 1 down.
            holder.upvoteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Both null and empty are tested because a withdrawal below stores JSON
                        // null, while bind also treats an empty string as no vote.
                        if (!post.get("user_vote").isJsonNull() && !post.get("user_vote").getAsString().isEmpty()) {
                            if (post.get("user_vote").getAsString().equalsIgnoreCase("up")) {
                                holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes);
                                // Gson stores a null passed to add as JSON null, so the next tap
                                // and any later rebind see no vote. Only the up icon needs
                                // resetting, since the down icon was already plain while the vote
                                // was up.
                                post.add("user_vote", null);
                                upvotes[0] = upvotes[0] - 1;
                            } else {
                                holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes_selected);
                                holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes);
                                post.addProperty("user_vote", "up");
                                upvotes[0] = upvotes[0] + 1;
                                downvotes[0] = downvotes[0] - 1;
                            }
                        } else {
                            holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes_selected);
                            holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes);
                            post.addProperty("user_vote", "up");
                            upvotes[0] = upvotes[0] + 1;
                        }

                        // Both counts are shown and written back on every path, even when only one
                        // changed, so the row and the stored post stay in step. For example,
                        // withdrawing an up vote from 6 up and 1 down stores 5 and 1.
                        holder.upvotesText.setText(String.valueOf(upvotes[0]));
                        holder.downvotesText.setText(String.valueOf(downvotes[0]));
                        post.addProperty("upvote_count", upvotes[0]);
                        post.addProperty("downvote_count", downvotes[0]);

                        // The listener is told only after the display and post have changed; an
                        // exception from it is caught and logged without undoing those changes.
                        listener.onUpvoteClicked(post.get("id").getAsString());

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Tapping the up count runs exactly the same steps as tapping the up icon, so both
            // targets toggle the vote identically; a change to one handler has to be copied to the
            // other.
            holder.upvotesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!post.get("user_vote").isJsonNull() && !post.get("user_vote").getAsString().isEmpty()) {
                            if (post.get("user_vote").getAsString().equalsIgnoreCase("up")) {
                                holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes);
                                post.add("user_vote", null);
                                upvotes[0] = upvotes[0] - 1;
                            } else {
                                holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes_selected);
                                holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes);
                                post.addProperty("user_vote", "up");
                                upvotes[0] = upvotes[0] + 1;
                                downvotes[0] = downvotes[0] - 1;
                            }
                        } else {
                            holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes_selected);
                            holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes);
                            post.addProperty("user_vote", "up");
                            upvotes[0] = upvotes[0] + 1;
                        }

                        holder.upvotesText.setText(String.valueOf(upvotes[0]));
                        holder.downvotesText.setText(String.valueOf(downvotes[0]));
                        post.addProperty("upvote_count", upvotes[0]);
                        post.addProperty("downvote_count", downvotes[0]);

                        listener.onUpvoteClicked(post.get("id").getAsString());

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // This mirrors the up handler. An existing down vote is withdrawn. Any other non-empty
            // vote is switched to down, so one count moves from up to down. No vote adds one down.
            holder.downvoteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!post.get("user_vote").isJsonNull() && !post.get("user_vote").getAsString().isEmpty()) {
                            // Only an existing down vote counts as a withdrawal here. For example,
                            // 5 up and 3 down with a down vote becomes 5 up and 2 down, and the
                            // vote becomes JSON null.
                            if (post.get("user_vote").getAsString().equalsIgnoreCase("down")) {
                                holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes);
                                post.add("user_vote", null);
                                downvotes[0] = downvotes[0] - 1;
                            } else {
                                holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes_selected);
                                holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes);
                                post.addProperty("user_vote", "down");
                                upvotes[0] = upvotes[0] - 1;
                                downvotes[0] = downvotes[0] + 1;
                            }
                        } else {
                            // With no vote, only the down count grows: 5 up and 2 down becomes 5
                            // up and 3 down.
                            holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes_selected);
                            holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes);
                            post.addProperty("user_vote", "down");
                            downvotes[0] = downvotes[0] + 1;
                        }

                        holder.upvotesText.setText(String.valueOf(upvotes[0]));
                        holder.downvotesText.setText(String.valueOf(downvotes[0]));
                        post.addProperty("upvote_count", upvotes[0]);
                        post.addProperty("downvote_count", downvotes[0]);

                        // The same callback fires for a new down vote, a switch and a withdrawal;
                        // the listener receives only the id, not which of these happened.
                        listener.onDownvoteClicked(post.get("id").getAsString());

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Tapping the down count duplicates the down icon handler step for step, including the
            // callback.
            holder.downvotesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!post.get("user_vote").isJsonNull() && !post.get("user_vote").getAsString().isEmpty()) {
                            if (post.get("user_vote").getAsString().equalsIgnoreCase("down")) {
                                holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes);
                                post.add("user_vote", null);
                                downvotes[0] = downvotes[0] - 1;
                            } else {
                                holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes_selected);
                                holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes);
                                post.addProperty("user_vote", "down");
                                upvotes[0] = upvotes[0] - 1;
                                downvotes[0] = downvotes[0] + 1;
                            }
                        } else {
                            holder.downvoteIcon.setImageResource(R.drawable.ic_down_votes_selected);
                            holder.upvoteIcon.setImageResource(R.drawable.ic_up_votes);
                            post.addProperty("user_vote", "down");
                            downvotes[0] = downvotes[0] + 1;
                        }

                        holder.upvotesText.setText(String.valueOf(upvotes[0]));
                        holder.downvotesText.setText(String.valueOf(downvotes[0]));
                        post.addProperty("upvote_count", upvotes[0]);
                        post.addProperty("downvote_count", downvotes[0]);

                        listener.onDownvoteClicked(post.get("id").getAsString());

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Delete only forwards the id. Nothing here removes the post from myResult or
            // refreshes the list.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        listener.onDeleteClicked(post.get("id").getAsString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the row's views once per inflated layout so binding avoids repeated searches. A
     * failed cast is only logged, leaving that field and later ones null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_creator;
        private TextView tv_content;
        ImageView postImage;
        ImageView profilePic;
        TextView upvotesText;
        TextView downvotesText;
        ImageView upvoteIcon;
        ImageView downvoteIcon;
        Button deleteButton;


        public ViewHolder(final View view) {
            super(view);
            try {
                tv_creator = (TextView) view.findViewById(R.id.tv_creator);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                postImage = (ImageView) view.findViewById(R.id.iv_post);
                profilePic = (ImageView) view.findViewById(R.id.iv_profile_pic);
                upvotesText = (TextView) view.findViewById(R.id.tv_upvotes);
                downvotesText = (TextView) view.findViewById(R.id.tv_downvotes);
                upvoteIcon = (ImageView) view.findViewById(R.id.iv_upvote);
                downvoteIcon = (ImageView) view.findViewById(R.id.iv_downvote);
                deleteButton = (Button) view.findViewById(R.id.btn_delete_post);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each callback receives the post's id field as a string. Vote callbacks fire after the
     * adapter has updated its own display and data; delete fires with no local change.
     */
    public interface DiscussionPostAdapterListener {
        void onUpvoteClicked(String postID);
        void onDownvoteClicked(String postID);
        void onDeleteClicked(String postID);
    }
}
