/*
 * Turns a JSON array of tests into cards with three layouts, chosen by each object's "status". A
 * checking card shows a message, an ongoing card shows a title, times and a start button, and an
 * ended card shows a styled message and a results button. getItemViewType picks the type number,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it from
 * the same array position. Card width depends on how many tests were present at construction.
 * Button clicks open other activities and pass the test's "id" as the "test_id" extra.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.activities.InstructionsV2;
import online.lanmevel.activities.StudentCompulsoryFormSuccess;
import online.lanmevel.activities.TestToppersListActivity;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CustomTypefaceSpan;

public class RecycleTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final JsonArray jArrTests;
    /**
     * View type numbers returned by getItemViewType and compared in onCreateViewHolder; CHECKING
     * is 0, the same value the base adapter's default view type returns.
     */
    private int CHECKING = 0, ONGOING = 1, ENDED = 2;
    /**
     * Read on each start-button click for subscription and verification flags; it stays null if
     * its construction throws.
     */
    BMPrefs prefs;
    /**
     * Size snapshot taken in the constructor and used only for card widths, so later changes to
     * the array do not change widths, while getItemCount reads the live size.
     */
    int itemCount = 0;

    public RecycleTestAdapter(Activity activity, JsonArray jArrTests) {

        this.activity = activity;
        this.jArrTests = jArrTests;
        this.itemCount = jArrTests.size();
        try {
            prefs = new BMPrefs(activity);
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return jArrTests.size();
    }

    /**
     * Maps "status" to a view type. Any other status, a missing "status" or any caught exception
     * falls through to the base implementation, which returns 0, so such rows get the checking
     * layout.
     */
    @Override
    public int getItemViewType(int position) {

        try {
            if (jArrTests != null && jArrTests.get(position).getAsJsonObject() != null) {
                JsonObject jTests = jArrTests.get(position).getAsJsonObject();
                String status = jTests.get("status").getAsString();
                switch (status) {
                    case "Checking":
                        return CHECKING;
                    case "Ongoing":
                        return ONGOING;
                    case "Ended":
                        return ENDED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        try {

            // Each branch tests the holder's class rather than the view type, so binding always
            // matches the holder actually created. Any exception while binding, such as a
            // non-object element, is printed and the rest of the holder is left as it was.
            final JsonObject jTests = jArrTests.get(position).getAsJsonObject();
            if (holder instanceof TestCheckingViewHolder) {

                if (jTests.has("message")){

                    if (itemCount==1) {
                        ((TestCheckingViewHolder) holder).cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(111)));

                    }

                    // With more than one test, each card gets a fixed 280dp width; with one test
                    // it stretches to the parent's width. The height is 111dp in both cases, and
                    // the other two layouts follow the same rule.
                    if (itemCount > 1) {
                        ((TestCheckingViewHolder) holder).cardView.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(280), dpToPx(111)));
                    } else {
                        ((TestCheckingViewHolder) holder).cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(111)));
                    }

                    ((TestCheckingViewHolder) holder).txt_sub_title.setText(jTests.get("message").getAsString());
                }
            } else if (holder instanceof TestOnGoingViewHolder) {

                if(itemCount>1) {
                    ((TestOnGoingViewHolder) holder).cardView.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(280), dpToPx(111)));
                } else {
                    ((TestOnGoingViewHolder) holder).cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(111)));
                }

                // Title and times are set only when their keys exist, so a missing key leaves
                // whatever text the recycled view last held.
                if (jTests.has("title")){
                    ((TestOnGoingViewHolder) holder).txtTestName.setText(jTests.get("title").getAsString());
                }

                if (jTests.has("start_time")){
                    ((TestOnGoingViewHolder) holder).txtTestFrom.setText(jTests.get("start_time").getAsString());
                }

                if (jTests.has("end_time")){
                    ((TestOnGoingViewHolder) holder).txtTestTo.setText(jTests.get("end_time").getAsString());
                }

                ((TestOnGoingViewHolder) holder).btnStartTest.setTag(jTests);
                ((TestOnGoingViewHolder) holder).btnStartTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Users with none of subscription, prime or free trial go to the
                            // purchase screen. Otherwise, verified users get the instructions
                            // screen for this test, and unverified users get the compulsory form
                            // screen.
                            if (!prefs.getBmSubscriptionOn() && !prefs.getBmPrimeOn() && !prefs.getFreeTrial() ){

                                Intent intent = new Intent(activity, BuySubscriptionActivity.class);
                                activity.startActivity(intent);

                            } else {
                                if(prefs.getDetailsVerifiedFlag()){
                                    // The test is read from the button's tag, which each bind
                                    // resets to that row's object, so a recycled button opens the
                                    // test it currently shows.
                                    final JsonObject jTestTag = (JsonObject) v.getTag();
                                    Intent i = new Intent(activity, InstructionsV2.class);
                                    i.putExtra("test_id", jTestTag.get("id").getAsString());
                                    activity.startActivity(i);
                                }else {
                                    Intent i = new Intent(activity, StudentCompulsoryFormSuccess.class);
                                    activity.startActivity(i);
                                }
                            }
                        } catch (Exception e){
                            // Any failure, such as a missing "id", is printed and no screen opens.
                            e.printStackTrace();
                        }
                    }
                });

            }else if (holder instanceof TestEndedViewHolder) {

                if(itemCount>1) {
                    ((TestEndedViewHolder) holder).cardView.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(280), dpToPx(111)));
                } else {
                    ((TestEndedViewHolder) holder).cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(111)));
                }
                // Both the styled title and the results button's listener are set only when
                // "message" exists.
                if (jTests.has("message")){
                    // The first 15 characters are light, and the rest are semi-bold. For a
                    // 20-character message, 0–14 are light and 15–19 semi-bold. A message of 15
                    // characters or fewer is all light.
                    SpannableStringBuilder spannableString=new SpannableStringBuilder(jTests.get("message").getAsString());
                    int split = Math.min(15, spannableString.length());
                    CustomTypefaceSpan typefaceSpan1 = new CustomTypefaceSpan(MainActivity.tf_openSans_light);
                    spannableString.setSpan(typefaceSpan1, 0, split, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    CustomTypefaceSpan typefaceSpan2 = new CustomTypefaceSpan(MainActivity.tf_openSans_semi_bold);
                    spannableString.setSpan(typefaceSpan2, split, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ((TestEndedViewHolder) holder).txt_title.setText(spannableString);


                    ((TestEndedViewHolder) holder).btnCheckTestResult.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // This listener captures this bind's jTests directly instead of
                                // using a tag; without an "id" the click does nothing.
                                if (jTests.has("id")){
                                    Intent i = new Intent(activity, TestToppersListActivity.class);
                                    i.putExtra("test_id", jTests.get("id").getAsString());
                                    activity.startActivity(i);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 and 1 inflates the ended layout. attachToRoot is false so
        // that the RecyclerView attaches the row itself.
        if (viewType == CHECKING) {

            View view1 = LayoutInflater.from(activity).inflate(R.layout.test_checking_slider_item, parent, false);
            return new TestCheckingViewHolder(view1);
        } else if (viewType == ONGOING) {

            View view = LayoutInflater.from(activity).inflate(R.layout.test_ongoing_slider_item, parent, false);
            return new TestOnGoingViewHolder(view);
        } else {

            View view = LayoutInflater.from(activity).inflate(R.layout.test_ended_slider_item, parent, false);
            return new TestEndedViewHolder(view);
        }

    }

    /**
     * Scales by the system display density and truncates: at density 2.75, 111dp gives 305.25,
     * returned as 305.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Inverse of dpToPx, also truncating: 305px at density 2.75 gives 110.9, returned as 110, so a
     * round trip can lose a unit.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Holds the checking layout's message text and card; a failed lookup is printed and leaves its
     * field null.
     */
    public class TestCheckingViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        private TextView txt_sub_title;

        public TestCheckingViewHolder(View itemView) {
            super(itemView);
            try {

                txt_sub_title = (TextView) itemView.findViewById(R.id.txt_sub_title);

                cardView = (CardView) itemView.findViewById(R.id.card_view);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the ongoing layout's title, start and end times, start button and card, looked up once
     * per inflated view.
     */
    public class TestOnGoingViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        private TextView txtTestName;
        private TextView txtTestFrom;
        private TextView txtTestTo;
        private Button btnStartTest;

        public TestOnGoingViewHolder(View itemView) {
            super(itemView);

            try {

                txtTestName = (TextView) itemView.findViewById(R.id.txtTestName);
                txtTestFrom = (TextView) itemView.findViewById(R.id.txtTestFrom);
                txtTestTo = (TextView) itemView.findViewById(R.id.txtTestTo);
                btnStartTest = (Button) itemView.findViewById(R.id.btnStartTest);

                cardView = (CardView) itemView.findViewById(R.id.card_view);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Holds the ended layout's styled title, results button and card.
     */
    public class TestEndedViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        private TextView txt_title;
        private Button btnCheckTestResult;

        public TestEndedViewHolder(View itemView) {
            super(itemView);

            try {

                txt_title = (TextView) itemView.findViewById(R.id.txt_title);
                btnCheckTestResult = (Button) itemView.findViewById(R.id.btnCheckTestResult);

                cardView = (CardView) itemView.findViewById(R.id.card_view);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
