/*
 * Binds a Gson array of test papers into a RecyclerView, showing each paper's type, title, marks
 * and length, and marking the row as locked or open. The constructor reads BMPrefs once to set
 * accessTier. onBindViewHolder combines that tier with the item's exclusive flags and the live
 * verified and free trial preferences to choose between the lock icon and the download icon. A row
 * tap then reads the lock icon's visibility to choose between a toast, the listener, or
 * BuySubscriptionActivity. Exceptions are printed and end the current step.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.R;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.activities.TestToppersListActivity;
import online.lanmevel.helper.BMPrefs;

public class TestPaperAdapter extends RecyclerView.Adapter<TestPaperAdapter.ViewHolder>
{
    private Activity activity;
    private JsonArray myResult;

    /**
     * Implemented by the caller and handed the paper's JsonObject; both the download icon and a
     * tap on an open row call it.
     */
    public interface TestPaperListener {
        void onDownloadFileClick(JsonObject item);
    }
    TestPaperListener downloadListener;

    public TestPaperAdapter(Activity activity, JsonArray myResult, TestPaperListener downloadListener)
    {
        this.activity = activity;
        this.myResult = myResult;
        this.downloadListener = downloadListener;

        // If building or reading BMPrefs throws, the exception is printed and accessTier stays 0.
        try {
            prefs = new BMPrefs(activity);

            // Subscription and prime both map to tier 1. The tier is computed only here, so a
            // later change to either preference does not affect lock colouring until a new adapter
            // is built.
            if(prefs.getBmSubscriptionOn()) {
                accessTier = 1;
            }
            if(prefs.getBmPrimeOn()) {
                accessTier = 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the constructor, every bind and the click listeners; verified, free trial,
     * subscription and prime are read from it again at each bind or tap.
     */
    BMPrefs prefs;
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tv_test_pattern;
        private TextView tv_title;
        private TextView tv_marks;
        private TextView tv_time;
        private RelativeLayout rl_lock_drawable;
        private RelativeLayout rl_download_drawable;
        Button btnTopper;

        public ViewHolder(View view)
        {
            super(view);
            try
            {
                tv_test_pattern = (TextView)view.findViewById(R.id.tv_test_pattern);
                tv_title = (TextView)view.findViewById(R.id.tv_title);
                tv_marks = (TextView)view.findViewById(R.id.tv_marks);
                tv_time = (TextView)view.findViewById(R.id.tv_time);
                rl_lock_drawable = (RelativeLayout) view.findViewById(R.id.rl_lock_drawable);
                rl_download_drawable = (RelativeLayout) view.findViewById(R.id.rl_download_drawable);
                btnTopper = (Button) view.findViewById(R.id.btn_topper);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 0 means neither subscription nor prime was on at construction, 1 means either was.
     */
    int accessTier = 0;

    @Override
    public int getItemCount()
    {
        // A null array shows an empty list.
        return myResult != null ? myResult.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position)
    {
        try
        {
            // Gson's get returns null for an absent key, so a paper missing any of these fields
            // throws here and the catch ends the bind for this row at that point.
            final JsonObject item = myResult.get(position).getAsJsonObject();

            holder.tv_test_pattern.setText(item.get("type").getAsString());
            holder.tv_title.setText(item.get("title").getAsString());
            holder.tv_marks.setText(item.get("max_marks").getAsString());
            holder.tv_time.setText(item.get("test_length").getAsString());

            // Tier 0 locks a paper only if subscription_exclusive is 1; a tier-0 paper with
            // subscription_exclusive 0 and prime_exclusive 1 falls through to the open branch.
            if(accessTier == 0 && item.get("subscription_exclusive").getAsInt() == 1) {
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.lightgrey));
                holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                holder.rl_download_drawable.setVisibility(View.GONE);
            }
            else if(accessTier == 1 && item.get("subscription_exclusive").getAsInt() == 0 && item.get("prime_exclusive").getAsInt() == 1) {
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.lightgrey));
                holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                holder.rl_download_drawable.setVisibility(View.GONE);
            }
            else {
                // Each branch sets the background and both icons, so a recycled row never keeps
                // the previous paper's lock state.
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.lightWhite));
                holder.rl_lock_drawable.setVisibility(View.GONE);
                holder.rl_download_drawable.setVisibility(View.VISIBLE);
                holder.itemView.setEnabled(true);
            }

            // These checks run after the tier checks and override them. An unverified account sees
            // every paper locked, and a verified account on free trial sees every paper open,
            // whatever its tier.
            if(prefs.getDetailsVerifiedFlag() == false) {
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.lightgrey));
                holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                holder.rl_download_drawable.setVisibility(View.GONE);
            }
            if(prefs.getDetailsVerifiedFlag() && prefs.getFreeTrial()) {
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.lightWhite));
                holder.rl_lock_drawable.setVisibility(View.GONE);
                holder.rl_download_drawable.setVisibility(View.VISIBLE);
                holder.itemView.setEnabled(true);
            }

            // The tag and listener are replaced on every bind, so a click delivers the paper this
            // row currently shows.
            holder.rl_download_drawable.setTag(item);
            holder.rl_download_drawable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JsonObject obj = (JsonObject)view.getTag();
                        downloadListener.onDownloadFileClick(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    try {
                        // With none of subscription, prime or free trial on, every tap opens the
                        // purchase screen, even on an open row. Otherwise the lock icon's
                        // visibility, as last set by the bind, decides.
                        if(prefs.getBmSubscriptionOn() || prefs.getBmPrimeOn() || prefs.getFreeTrial()) {
                            JsonObject obj = (JsonObject)view.getTag();

                            if(holder.rl_lock_drawable.getVisibility() == View.VISIBLE) {
                                String toasttext = "You must be a subscribed member to view this Test Paper";

                                int subs_exclusive = obj.get("subscription_exclusive").getAsInt();
                                int prime_exclusive = obj.get("prime_exclusive").getAsInt();

                                // Verification overrides prime, and prime overrides the default
                                // text; for example, an unverified user tapping a prime_exclusive
                                // paper sees the verification message.
                                if(prime_exclusive == 1) {
                                    toasttext = "You must be a Example Learning Prime member to view this Test Paper";
                                }

                                if(prefs.getDetailsVerifiedFlag() == false) {
                                    toasttext = "Your account must be verified to view this Test Paper";
                                }

                                Toast.makeText(activity, toasttext,Toast.LENGTH_SHORT).show();
                            }
                            else {
                                downloadListener.onDownloadFileClick(obj);
                            }
                        }
                        else {
                            Intent intent = new Intent(activity, BuySubscriptionActivity.class);
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The topper button ignores lock state and passes the paper's id as a string under
            // "test_id".
            holder.btnTopper.setTag(item);
            holder.btnTopper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        JsonObject obj = (JsonObject)view.getTag();

                        Intent intent = new Intent(activity, TestToppersListActivity.class);
                        intent.putExtra("test_id",obj.get("id").getAsString());
                        activity.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_test_papers, parent, false);
        return new ViewHolder(view);
    }
}
