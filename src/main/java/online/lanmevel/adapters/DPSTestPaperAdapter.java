/*
 * Presents a paper of multiple-choice questions as swipeable pages, one page per JSON object in
 * the supplied array. instantiateItem inflates a question layout and fills the question text,
 * image and four options from the object's fields. If the object already holds a user_answer, it
 * redraws the graded state straight away. Tapping an option writes the choice into that same
 * JsonObject and calls highlightAnswer, which marks the correct option green, a wrong pick orange
 * and shows the explanation. Because the array is held by reference, choices survive page
 * rebuilding and are seen by whoever passed the array in. The doubt link reports a question id
 * through DPSTestListener.
 */
package online.lanmevel.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import online.lanmevel.MainActivity;
import online.lanmevel.R;

/**
 * Pager adapter whose page key is the inflated view itself. Per-question state lives in the shared
 * JsonArray, not in the adapter, so a page destroyed and rebuilt later shows the same answered
 * state.
 */
public class DPSTestPaperAdapter extends PagerAdapter {

    /**
     * Used for resource lookups (colours, drawables), for the inflater and as the Picasso context.
     */
    private Context context;
    /**
     * Obtained once from the system service so each page inflation reuses it.
     */
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied: the click handlers add properties to its elements, so the
     * caller's array sees every recorded answer.
     */
    private JsonArray paperObj;
    /**
     * Stored from the constructor; no method shown here reads it.
     */
    private boolean isTest;
    /**
     * Receives the question id when the doubt link is tapped; it is called without a null check,
     * but inside a try that only prints a failure.
     */
    DPSTestListener listener;

    /**
     * Callback to the host for the per-question doubt action, keyed by the question's "id" field
     * read as a string.
     */
    public interface DPSTestListener {
        void onAskDoubtClicked(String questionId);
    }

    /**
     * All arguments are stored as given; paperObj must already hold one JsonObject per page before
     * the pager asks for getCount.
     */
    public DPSTestPaperAdapter(Context context, JsonArray paperObj, boolean isTest, DPSTestListener listener) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.paperObj = paperObj;
        this.isTest = isTest;
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated page view as its key object, so
        // identity comparison is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        // One page per array element; an empty array yields zero pages and instantiateItem is
        // never called.
        return paperObj.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated with attachToRoot false, so the view is added to the container by hand further
        // down, only after setup succeeds.
        View view = layoutInflater.inflate(R.layout.question_view, container, false);

        try {
            // Captured as final so the click listeners below mutate this exact object; a
            // non-object element throws here and the page goes back unadded.
            final JsonObject question = paperObj.get(position).getAsJsonObject();

            TextView tv_question_no = (TextView) view.findViewById(R.id.txt_question_no);
            TextView tv_question_english = (TextView) view.findViewById(R.id.txt_question_english);
            TextView tv_question_hindi = (TextView) view.findViewById(R.id.txt_question_hindi);
            final TextView tv_ask_a_doubt = (TextView) view.findViewById(R.id.tv_ask_a_doubt);

            final TextView tv_option_a_title = (TextView) view.findViewById(R.id.tv_option_a_title);
            final TextView tv_option_b_title = (TextView) view.findViewById(R.id.tv_option_b_title);
            final TextView tv_option_c_title = (TextView) view.findViewById(R.id.tv_option_c_title);
            final TextView tv_option_d_title = (TextView) view.findViewById(R.id.tv_option_d_title);

            ImageView img_question = (ImageView) view.findViewById(R.id.img_question);

            // The doubt link is hidden on every page built here, so its listener below fires only
            // if something else makes the link visible.
            tv_ask_a_doubt.setVisibility(View.GONE);

            final ImageView img_explanation = (ImageView) view.findViewById(R.id.img_explanation);

            // Gson's get returns null for a missing key, so each of these fields must be present
            // (possibly as JSON null); an absent key throws and aborts the page setup.
            if (question.get("question_english").isJsonNull()){
                tv_question_english.setVisibility(View.GONE);
            } else {
                tv_question_english.setVisibility(View.VISIBLE);
                // The "Q n." label is one-based: position 0 shows "Q 1.". It is written only in
                // this branch, alongside the English text.
                tv_question_no.setText("Q " + (position + 1) + ". ");
                tv_question_english.setText(Html.fromHtml(question.get("question_english").getAsString()));
            }

            if (question.get("question_hindi").isJsonNull()){
                tv_question_hindi.setVisibility(View.GONE);
            } else {
                tv_question_hindi.setVisibility(View.VISIBLE);
                tv_question_hindi.setText(Html.fromHtml(question.get("question_hindi").getAsString()));
            }

            // A non-null media field is a relative path joined to a fixed base address and loaded
            // asynchronously by Picasso into the question image.
            if (question.get("question_media").isJsonNull()){
                img_question.setVisibility(View.GONE);
            } else {
                img_question.setVisibility(View.VISIBLE);
                Picasso.with(context).load("https://media.example/"+question.get("question_media").getAsString()).into(img_question);

            }

            final LinearLayout lnl_optiona = (LinearLayout) view.findViewById(R.id.lnl_optiona);
            final LinearLayout lnl_optionb = (LinearLayout) view.findViewById(R.id.lnl_optionb);
            final LinearLayout lnl_optionc = (LinearLayout) view.findViewById(R.id.lnl_optionc);
            final LinearLayout lnl_optiond = (LinearLayout) view.findViewById(R.id.lnl_optiond);
            final LinearLayout lnl_answer = (LinearLayout) view.findViewById(R.id.lnl_answer);
            final TextView valueText = (TextView) view.findViewById(R.id.txt_option_val);
            final TextView explanationText = (TextView) view.findViewById(R.id.txt_explanation);

            final TextView txt_optiona = (TextView) view.findViewById(R.id.txt_optiona);
            final TextView txt_optionb = (TextView) view.findViewById(R.id.txt_optionb);
            final TextView txt_optionc = (TextView) view.findViewById(R.id.txt_optionc);
            final TextView txt_optiond = (TextView) view.findViewById(R.id.txt_optiond);

            // Options are rendered as HTML, so markup in the option strings shows as styled text;
            // a JSON null option makes getAsString throw and aborts setup.
            txt_optiona.setText(Html.fromHtml(question.get("option_a").getAsString()));
            txt_optionb.setText(Html.fromHtml(question.get("option_b").getAsString()));
            txt_optionc.setText(Html.fromHtml(question.get("option_c").getAsString()));
            txt_optiond.setText(Html.fromHtml(question.get("option_d").getAsString()));

            // Every option starts in the default text colour, so a fresh page shows no graded
            // styling before the user_answer check below.
            txt_optiona.setTextColor(context.getResources().getColor(R.color.textColor));
            tv_option_a_title.setTextColor(context.getResources().getColor(R.color.textColor));
            txt_optionb.setTextColor(context.getResources().getColor(R.color.textColor));
            tv_option_b_title.setTextColor(context.getResources().getColor(R.color.textColor));
            txt_optionc.setTextColor(context.getResources().getColor(R.color.textColor));
            tv_option_c_title.setTextColor(context.getResources().getColor(R.color.textColor));
            txt_optiond.setTextColor(context.getResources().getColor(R.color.textColor));
            tv_option_d_title.setTextColor(context.getResources().getColor(R.color.textColor));

            // Enabled by default so a new, unanswered question accepts a tap on any option.
            lnl_optiona.setEnabled(true);
            lnl_optionb.setEnabled(true);
            lnl_optionc.setEnabled(true);
            lnl_optiond.setEnabled(true);

            // An existing user_answer means the question was answered earlier, for example before
            // this page was destroyed and rebuilt, so the graded view is drawn at once and the
            // options are locked.
            if (question.has("user_answer")){

                lnl_optiona.setEnabled(false);
                lnl_optionb.setEnabled(false);
                lnl_optionc.setEnabled(false);
                lnl_optiond.setEnabled(false);

                // Marks the correct option green with white bold text. The switch is
                // case-sensitive, so an answer value outside "a" to "d" (for example "B")
                // highlights nothing, although the comparison below ignores case.
                switch (question.get("answer").getAsString()) {
                    case "a":
                        lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                        txt_optiona.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_a_title.setTextColor(context.getResources().getColor(R.color.white));
                        txt_optiona.setTypeface(MainActivity.tf_openSans_bold);
                        tv_option_a_title.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                    case "b":
                        lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                        txt_optionb.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_b_title.setTextColor(context.getResources().getColor(R.color.white));
                        txt_optionb.setTypeface(MainActivity.tf_openSans_bold);
                        tv_option_b_title.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                    case "c":
                        lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                        txt_optionc.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_c_title.setTextColor(context.getResources().getColor(R.color.white));
                        txt_optionc.setTypeface(MainActivity.tf_openSans_bold);
                        tv_option_c_title.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                    case "d":
                        lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                        txt_optiond.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_d_title.setTextColor(context.getResources().getColor(R.color.white));
                        txt_optiond.setTypeface(MainActivity.tf_openSans_bold);
                        tv_option_d_title.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                }

                // Grading: a case-insensitive match gives CORRECT; "e" as the user answer gives
                // UNMARKED, with only the correct option green; anything else is INCORRECT.
                // Example: answer "b" and user_answer "d" turn b green, d orange and show
                // "INCORRECT. The correct answer is b".
                if (question.get("answer").getAsString().equalsIgnoreCase(question.get("user_answer").getAsString())){
                    valueText.setText("CORRECT");
                } else if (question.get("user_answer").getAsString().equalsIgnoreCase("e")){
                    valueText.setText("UNMARKED");
                } else {
                    valueText.setText("INCORRECT. The correct answer is " + question.get("answer").getAsString());
                    // The wrong pick is painted orange over the default background; the correct
                    // one keeps the green set above, since they differ.
                    switch (question.get("user_answer").getAsString()) {
                        case "a":
                            lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                            txt_optiona.setTextColor(context.getResources().getColor(R.color.white));
                            tv_option_a_title.setTextColor(context.getResources().getColor(R.color.white));
                            txt_optiona.setTypeface(MainActivity.tf_openSans_bold);
                            tv_option_a_title.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "b":
                            lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                            txt_optionb.setTextColor(context.getResources().getColor(R.color.white));
                            tv_option_b_title.setTextColor(context.getResources().getColor(R.color.white));
                            txt_optionb.setTypeface(MainActivity.tf_openSans_bold);
                            tv_option_b_title.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "c":
                            lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                            txt_optionc.setTextColor(context.getResources().getColor(R.color.white));
                            tv_option_c_title.setTextColor(context.getResources().getColor(R.color.white));
                            txt_optionc.setTypeface(MainActivity.tf_openSans_bold);
                            tv_option_c_title.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "d":
                            lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                            txt_optiond.setTextColor(context.getResources().getColor(R.color.white));
                            tv_option_d_title.setTextColor(context.getResources().getColor(R.color.white));
                            txt_optiond.setTypeface(MainActivity.tf_openSans_bold);
                            tv_option_d_title.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                    }
                }

                // The explanation image is made visible only when media exists; otherwise it keeps
                // whatever visibility the layout gives it.
                if (!question.get("explanation_media").isJsonNull()){
                    img_explanation.setVisibility(View.VISIBLE);
                    Picasso.with(context).load("https://media.example/"+question.get("explanation_media").getAsString()).into(img_explanation);
                }

                // The explanation must be present as a key; a JSON null hides the text view, while
                // text is rendered as HTML.
                if (!question.get("explanation").isJsonNull()){
                    explanationText.setText(Html.fromHtml(question.get("explanation").getAsString()));
                } else {
                    explanationText.setVisibility(View.GONE);
                }
                // The answer panel with the grading text and explanation is shown only for
                // questions that already have a user_answer.
                lnl_answer.setVisibility(View.VISIBLE);
            }

            // Each of the four option handlers follows the same sequence, differing only in the
            // letter recorded.
            lnl_optiona.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Disabling all four first means later touches on any option no longer
                        // reach these listeners, so an answer is recorded once per page.
                        lnl_optiona.setEnabled(false);
                        lnl_optionb.setEnabled(false);
                        lnl_optionc.setEnabled(false);
                        lnl_optiond.setEnabled(false);

                        // Both "option_e" and "user_answer" receive the tapped letter; user_answer
                        // is the field the grading in highlightAnswer and the reopen check above
                        // read.
                        question.addProperty("option_e", "a");
                        question.addProperty("user_answer", "a");
                        // Must run after user_answer is set, because highlightAnswer compares that
                        // field against "answer" to choose the colours and message.
                        highlightAnswer(question, lnl_answer, img_explanation, lnl_optiona, lnl_optionb, lnl_optionc, lnl_optiond, valueText, explanationText, txt_optiona, tv_option_a_title,
                                txt_optionb, tv_option_b_title, txt_optionc, tv_option_c_title, txt_optiond, tv_option_d_title);

                        // "marklater" is reset to the string "0" whenever an option is chosen.
                        question.addProperty("marklater", "0");
                        // Writes the same object back at its index; since question came from this
                        // array it is already there, so the array holds the updated answer either
                        // way.
                        paperObj.set(position, question);

                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            // Same sequence as option a, recording "b".
            lnl_optionb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        lnl_optiona.setEnabled(false);
                        lnl_optionb.setEnabled(false);
                        lnl_optionc.setEnabled(false);
                        lnl_optiond.setEnabled(false);

                        question.addProperty("option_e", "b");
                        question.addProperty("user_answer", "b");
                        highlightAnswer(question, lnl_answer, img_explanation, lnl_optiona, lnl_optionb, lnl_optionc, lnl_optiond, valueText, explanationText, txt_optiona, tv_option_a_title,
                                txt_optionb, tv_option_b_title, txt_optionc, tv_option_c_title, txt_optiond, tv_option_d_title);

                        question.addProperty("marklater", "0");
                        paperObj.set(position, question);


                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Same sequence as option a, recording "c".
            lnl_optionc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        lnl_optiona.setEnabled(false);
                        lnl_optionb.setEnabled(false);
                        lnl_optionc.setEnabled(false);
                        lnl_optiond.setEnabled(false);

                        question.addProperty("option_e", "c");
                        question.addProperty("user_answer", "c");
                        highlightAnswer(question, lnl_answer, img_explanation, lnl_optiona, lnl_optionb, lnl_optionc, lnl_optiond, valueText, explanationText, txt_optiona, tv_option_a_title,
                                txt_optionb, tv_option_b_title, txt_optionc, tv_option_c_title, txt_optiond, tv_option_d_title);

                        question.addProperty("marklater", "0");
                        paperObj.set(position, question);

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Same sequence as option a, recording "d".
            lnl_optiond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        lnl_optiona.setEnabled(false);
                        lnl_optionb.setEnabled(false);
                        lnl_optionc.setEnabled(false);
                        lnl_optiond.setEnabled(false);

                        question.addProperty("option_e", "d");
                        question.addProperty("user_answer", "d");
                        highlightAnswer(question, lnl_answer, img_explanation, lnl_optiona, lnl_optionb, lnl_optionc, lnl_optiond, valueText, explanationText, txt_optiona, tv_option_a_title,
                                txt_optionb, tv_option_b_title, txt_optionc, tv_option_c_title, txt_optiond, tv_option_d_title);

                        question.addProperty("marklater", "0");
                        paperObj.set(position, question);

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            tv_ask_a_doubt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                       // A missing or JSON null "id" throws here and is only printed, so the
                       // listener is not called for that question.
                       listener.onAskDoubtClicked(question.get("id").getAsString());

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            // the page is returned without being added to the container
            return view;
        }

        try {
            // Adding happens only after all setup succeeded; a failure here is printed and the
            // view is still returned as the page key.
            container.addView(view);
        } catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pairs with instantiateItem: the key object is the page view, so it is removed directly
        // from the container.
        container.removeView((View) object);
    }

    /**
     * Draws the graded state after a fresh tap; it repeats the grading from instantiateItem but
     * also shows the answer panel. It resets only text colours, so backgrounds and bold typefaces
     * set earlier stay, which is why options are locked before it runs. Every failure is caught
     * and printed, leaving the page partly styled.
     */
    void highlightAnswer(JsonObject question, LinearLayout lnl_answer, ImageView img_explanation, LinearLayout lnl_optiona, LinearLayout lnl_optionb, LinearLayout lnl_optionc,
                         LinearLayout lnl_optiond, TextView valueText, TextView explanationText, TextView txt_optiona, TextView tv_option_a_title, TextView txt_optionb, TextView tv_option_b_title,
                         TextView txt_optionc, TextView tv_option_c_title, TextView txt_optiond, TextView tv_option_d_title){

        try {
            lnl_answer.setVisibility(View.VISIBLE);

            // Text colours return to default first so only the options painted below end up white.
            txt_optiona.setTextColor(context.getResources().getColor(R.color.textColor));
            tv_option_a_title.setTextColor(context.getResources().getColor(R.color.textColor));
            txt_optionb.setTextColor(context.getResources().getColor(R.color.textColor));
            tv_option_b_title.setTextColor(context.getResources().getColor(R.color.textColor));
            txt_optionc.setTextColor(context.getResources().getColor(R.color.textColor));
            tv_option_c_title.setTextColor(context.getResources().getColor(R.color.textColor));
            txt_optiond.setTextColor(context.getResources().getColor(R.color.textColor));
            tv_option_d_title.setTextColor(context.getResources().getColor(R.color.textColor));

            // Correct option goes green with white bold text; values other than lowercase "a" to
            // "d" match no case and paint nothing.
            switch (question.get("answer").getAsString()) {
                case "a":
                    lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                    txt_optiona.setTextColor(context.getResources().getColor(R.color.white));
                    tv_option_a_title.setTextColor(context.getResources().getColor(R.color.white));
                    txt_optiona.setTypeface(MainActivity.tf_openSans_bold);
                    tv_option_a_title.setTypeface(MainActivity.tf_openSans_bold);
                    break;
                case "b":
                    lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                    txt_optionb.setTextColor(context.getResources().getColor(R.color.white));
                    tv_option_b_title.setTextColor(context.getResources().getColor(R.color.white));
                    txt_optionb.setTypeface(MainActivity.tf_openSans_bold);
                    tv_option_b_title.setTypeface(MainActivity.tf_openSans_bold);
                    break;
                case "c":
                    lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                    txt_optionc.setTextColor(context.getResources().getColor(R.color.white));
                    tv_option_c_title.setTextColor(context.getResources().getColor(R.color.white));
                    txt_optionc.setTypeface(MainActivity.tf_openSans_bold);
                    tv_option_c_title.setTypeface(MainActivity.tf_openSans_bold);
                    break;
                case "d":
                    lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                    txt_optiond.setTextColor(context.getResources().getColor(R.color.white));
                    tv_option_d_title.setTextColor(context.getResources().getColor(R.color.white));
                    txt_optiond.setTypeface(MainActivity.tf_openSans_bold);
                    tv_option_d_title.setTypeface(MainActivity.tf_openSans_bold);
                    break;
            }

            // Same three-way grading as the reopen path. Example: answer "c" and user_answer "c"
            // show CORRECT with only c green; user_answer "e" shows UNMARKED.
            if (question.get("answer").getAsString().equalsIgnoreCase(question.get("user_answer").getAsString())){
                valueText.setText("CORRECT");
            } else if (question.get("user_answer").getAsString().equalsIgnoreCase("e")){
                valueText.setText("UNMARKED");
            } else {
                valueText.setText("INCORRECT. The correct answer is " + question.get("answer").getAsString());
                switch (question.get("user_answer").getAsString()) {
                    case "a":
                        lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                        txt_optiona.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_a_title.setTextColor(context.getResources().getColor(R.color.white));
                        txt_optiona.setTypeface(MainActivity.tf_openSans_bold);
                        tv_option_a_title.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                    case "b":
                        lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                        txt_optionb.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_b_title.setTextColor(context.getResources().getColor(R.color.white));
                        txt_optionb.setTypeface(MainActivity.tf_openSans_bold);
                        tv_option_b_title.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                    case "c":
                        lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                        txt_optionc.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_c_title.setTextColor(context.getResources().getColor(R.color.white));
                        txt_optionc.setTypeface(MainActivity.tf_openSans_bold);
                        tv_option_c_title.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                    case "d":
                        lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                        txt_optiond.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_d_title.setTextColor(context.getResources().getColor(R.color.white));
                        txt_optiond.setTypeface(MainActivity.tf_openSans_bold);
                        tv_option_d_title.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                }
            }

            // Explanation media is optional; when null the image keeps its prior visibility.
            if (!question.get("explanation_media").isJsonNull()) {
                img_explanation.setVisibility(View.VISIBLE);
                Picasso.with(context).load("https://media.example/" + question.get("explanation_media").getAsString()).into(img_explanation);
            }

            // The explanation key must exist; JSON null hides the text, otherwise it is rendered
            // as HTML.
            if (!question.get("explanation").isJsonNull()){
                explanationText.setText(Html.fromHtml(question.get("explanation").getAsString()));
            } else {
                explanationText.setVisibility(View.GONE);
            }
        } catch (Exception e){
            // Any parse or resource failure stops the highlighting midway and is only printed; the
            // recorded answer in the JsonObject is kept.
            e.printStackTrace();
        }

    }
}
