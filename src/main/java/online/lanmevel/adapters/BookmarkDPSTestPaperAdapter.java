/*
 * Feeds a ViewPager with one multiple-choice question page for each element of a Gson array,
 * showing English and Hindi text, an optional image and four options a to d. Pages whose
 * "bookmarked" field is "y" accept a tap. The tap records the choice into that same JSON element,
 * disables the options and calls showAnswer, which colours the correct option green and a wrong
 * pick orange and fills in a verdict and explanation. Because the answer is written back into the
 * shared array and getItemPosition returns POSITION_NONE, a page rebuilt later by instantiateItem
 * finds "user_answer" and redraws the answered state itself. A settings flag read once in the
 * constructor decides whether the ask-doubt link appears, and a tap on it goes to the
 * DPSTestListener with the question id.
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
import online.lanmevel.helper.BMPrefs;

import org.json.JSONObject;

public class BookmarkDPSTestPaperAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Array of question objects, read by position and changed in place when the user answers. The
     * constructor stores the reference it is given, so the caller holding the same array sees the
     * recorded answers too.
     */
    private JsonArray paperObj;
    private boolean isTest;
    DPSTestListener doubtListener;
    BMPrefs bmPrefs;
    /**
     * Stays false unless the stored settings carry the value "1". It is read once in the
     * constructor, so later settings changes do not reach an adapter that already exists.
     */
    private boolean doubts_platform_on = false;
    /**
     * Callback for the ask-doubt link; it receives the question's "id" field as a string.
     */
    public interface DPSTestListener{
        void onAskDoubtClicked(String id);
    }
    public BookmarkDPSTestPaperAdapter(Context context, JsonArray paperObj, boolean isTest, DPSTestListener doubtListener) {
        // Fields are assigned before the settings are parsed. A malformed settings string
        // therefore only leaves doubts_platform_on false: the catch below prints the parse error
        // and the adapter still has everything it needs to build pages.
        try {
            this.context = context;
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.paperObj = paperObj;
            this.isTest = isTest;
            this.doubtListener = doubtListener;
            bmPrefs = new BMPrefs(context);
            if (bmPrefs.getSettings() != null) {
                JSONObject settingResponseObj = new JSONObject(bmPrefs.getSettings());
                if (!settingResponseObj.isNull("data")) {
                    JSONObject dataObj = settingResponseObj.getJSONObject("data");
                    // The key contains a dot, but org.json treats it as one literal name, not a
                    // path into a nested object. Only the exact string "1" turns the feature on;
                    // "0", "true" or any other value leaves it off.
                    if (!dataObj.isNull("setting.doubts_platform_on")) {
                        doubts_platform_on = dataObj.getString("setting.doubts_platform_on").equals("1");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are removed outright and nothing is cached. A page that comes back is inflated and
        // bound again from the array.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One page for each array element; an empty array gives an empty pager.
        return paperObj.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view itself as the page key, so an identity
        // comparison is enough.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the view is added to the container explicitly once
        // binding is done.
        View view = layoutInflater.inflate(R.layout.question_view, container, false);
        try {
            // This is the same JsonObject instance held by paperObj, not a copy. The addProperty
            // calls in the click handlers therefore change the array's element directly.
            final JsonObject questionJson = paperObj.get(position).getAsJsonObject();
            TextView txtQuestionNo = (TextView) view.findViewById(R.id.txt_question_no);
            TextView txtQuestionEng = (TextView) view.findViewById(R.id.txt_question_english);
            TextView txtQuestionHindi = (TextView) view.findViewById(R.id.txt_question_hindi);
            ImageView imgQuestion = (ImageView) view.findViewById(R.id.img_question);
            final TextView askDoubtText = (TextView) view.findViewById(R.id.tv_ask_a_doubt);
            final LinearLayout cardLayout = (LinearLayout) view.findViewById(R.id.ll_card);
            final TextView txtOptionaTitle = (TextView) view.findViewById(R.id.tv_option_a_title);
            final TextView txtOptionbTitle = (TextView) view.findViewById(R.id.tv_option_b_title);
            final TextView txtOptioncTitle = (TextView) view.findViewById(R.id.tv_option_c_title);
            final TextView txtOptiondTitle = (TextView) view.findViewById(R.id.tv_option_d_title);
            // Hidden by default. It is made visible later only for bookmarked questions when the
            // doubts flag is on.
            askDoubtText.setVisibility(View.GONE);
            ImageView explanationImg = (ImageView) view.findViewById(R.id.img_explanation);
            // Every field read here must exist in the element. Gson's get on a missing key returns
            // null, and the resulting exception is caught by the outer catch, which leaves the
            // page unbound. A key that is present but holds JSON null is how a question says "no
            // content" for that part.
            if(questionJson.get("question_english").isJsonNull()){
                txtQuestionEng.setVisibility(View.GONE);
            }else{
                txtQuestionEng.setVisibility(View.VISIBLE);
                // The number label is written only in this branch. Position is zero-based, so the
                // first page shows "Q 1. ".
                txtQuestionNo.setText("Q "+ (position +1)+". ");
                txtQuestionEng.setText(Html.fromHtml(questionJson.get("question_english").getAsString()));

            }
            if(questionJson.get("question_hindi").isJsonNull()){
                txtQuestionHindi.setVisibility(View.GONE);
            }else{
                txtQuestionHindi.setVisibility(View.VISIBLE);
                txtQuestionHindi.setText(Html.fromHtml(questionJson.get("question_hindi").getAsString()));
            }
            if (questionJson.get("question_media").isJsonNull()) {
                imgQuestion.setVisibility(View.GONE);
            } else {

                imgQuestion.setVisibility(View.VISIBLE);
                // The media value is a relative path appended to a fixed base URL, and the image
                // is loaded asynchronously into the view.
                Picasso.with(context).load("https://media.example/"+questionJson.get("question_media").getAsString()).into(imgQuestion);
            }
            final LinearLayout lnlA = (LinearLayout) view.findViewById(R.id.lnl_optiona);
            final LinearLayout lnlB = (LinearLayout) view.findViewById(R.id.lnl_optionb);
            final LinearLayout lnlC = (LinearLayout) view.findViewById(R.id.lnl_optionc);
            final LinearLayout lnlD = (LinearLayout) view.findViewById(R.id.lnl_optiond);
            final LinearLayout lnlAns = (LinearLayout) view.findViewById(R.id.lnl_answer);
            final TextView txtOptionA= (TextView) view.findViewById(R.id.txt_optiona);
            final TextView txtOptionB= (TextView) view.findViewById(R.id.txt_optionb);
            final TextView txtOptionC= (TextView) view.findViewById(R.id.txt_optionc);
            final TextView txtOptionD = (TextView) view.findViewById(R.id.txt_optiond);
            final TextView txtExplanation= (TextView) view.findViewById(R.id.txt_explanation);
            final TextView txtOptionVal = (TextView) view.findViewById(R.id.txt_option_val);
            // Options must be non-null strings. getAsString on a JSON null option throws and stops
            // the page binding at this point.
            txtOptionA.setText(Html.fromHtml(questionJson.get("option_a").getAsString()));
            txtOptionB.setText(Html.fromHtml(questionJson.get("option_b").getAsString()));
            txtOptionC.setText(Html.fromHtml(questionJson.get("option_c").getAsString()));
            txtOptionD.setText(Html.fromHtml(questionJson.get("option_d").getAsString()));
            // Sets the neutral colour for all eight labels and enables the four rows. Answer
            // highlighting later overrides one or two of them.
            txtOptionA.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptionaTitle.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptionB.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptionbTitle.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptionC.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptioncTitle.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptionD.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptiondTitle.setTextColor(context.getResources().getColor(R.color.textColor));
            lnlA.setEnabled(true);
            lnlB.setEnabled(true);
            lnlC.setEnabled(true);
            lnlD.setEnabled(true);
            // The comparison ignores case, so "y" or "Y" makes the question interactive. Any other
            // string takes the read-only branch further down.
            if (questionJson.get("bookmarked").getAsString().equalsIgnoreCase("y")) {
                cardLayout.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                // The presence of "user_answer" marks a question as already answered, either in
                // the incoming data or by a tap recorded earlier in this adapter. The page then
                // reproduces what showAnswer drew at the time instead of taking a new choice.
                if(questionJson.has("user_answer")){
                    lnlA.setEnabled(false);
                    lnlB.setEnabled(false);
                    lnlC.setEnabled(false);
                    lnlD.setEnabled(false);
                    // Only the lowercase letters a to d match. Any other correct-answer value
                    // leaves every row in its baseline style.
                    switch (questionJson.get("answer").getAsString()){
                        case "a":
                            lnlA.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                            txtOptionA.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptionaTitle.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptionA.setTypeface(MainActivity.tf_openSans_bold);
                            txtOptionaTitle.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "b":
                            lnlB.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                            txtOptionB.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptionbTitle.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptionB.setTypeface(MainActivity.tf_openSans_bold);
                            txtOptionbTitle.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "c":
                            lnlC.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                            txtOptionC.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptioncTitle.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptionC.setTypeface(MainActivity.tf_openSans_bold);
                            txtOptioncTitle.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "d":
                            lnlD.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                            txtOptionD.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptiondTitle.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptionD.setTypeface(MainActivity.tf_openSans_bold);
                            txtOptiondTitle.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                    }
                    // Correct and chosen letters are compared ignoring case. Example: answer "c"
                    // with user_answer "C" gives CORRECT and only row C green. Answer "b" with
                    // user_answer "d" turns row B green and row D orange and shows "INCORRECT. The
                    // correct answer is b".
                    if(questionJson.get("answer").getAsString().equalsIgnoreCase(questionJson.get("user_answer").getAsString()))
                        txtOptionVal.setText("CORRECT");
                    else {
                        // The letter "e" means no choice was made. Only the correct row is
                        // highlighted and no row turns orange.
                        if(questionJson.get("user_answer").getAsString().equalsIgnoreCase("e")) {
                            txtOptionVal.setText("UNMARKED");
                        } else {
                            txtOptionVal.setText("INCORRECT. The correct answer is " + questionJson.get("answer").getAsString());
                            switch (questionJson.get("user_answer").getAsString()) {
                                case "a":
                                    lnlA.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                                    txtOptionA.setTextColor(context.getResources().getColor(R.color.white));
                                    txtOptionaTitle.setTextColor(context.getResources().getColor(R.color.white));
                                    txtOptionA.setTypeface(MainActivity.tf_openSans_bold);
                                    txtOptionaTitle.setTypeface(MainActivity.tf_openSans_bold);
                                    break;
                                case "b":
                                    lnlB.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                                    txtOptionB.setTextColor(context.getResources().getColor(R.color.white));
                                    txtOptionbTitle.setTextColor(context.getResources().getColor(R.color.white));
                                    txtOptionB.setTypeface(MainActivity.tf_openSans_bold);
                                    txtOptionbTitle.setTypeface(MainActivity.tf_openSans_bold);
                                    break;
                                case "c":
                                    lnlC.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                                    txtOptionC.setTextColor(context.getResources().getColor(R.color.white));
                                    txtOptioncTitle.setTextColor(context.getResources().getColor(R.color.white));
                                    txtOptionC.setTypeface(MainActivity.tf_openSans_bold);
                                    txtOptioncTitle.setTypeface(MainActivity.tf_openSans_bold);
                                    break;
                                case "d":
                                    lnlD.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                                    txtOptionD.setTextColor(context.getResources().getColor(R.color.white));
                                    txtOptiondTitle.setTextColor(context.getResources().getColor(R.color.white));
                                    txtOptionD.setTypeface(MainActivity.tf_openSans_bold);
                                    txtOptiondTitle.setTypeface(MainActivity.tf_openSans_bold);
                                    break;
                            }
                        }
                    }
                    // The explanation image is only switched on here. When the media field is
                    // null, the image keeps the visibility set in the layout.
                    if(!questionJson.get("explanation_media").isJsonNull()){
                        explanationImg.setVisibility(View.VISIBLE);
                        Picasso.with(context).load("https://media.example/"+questionJson.get("explanation_media").getAsString()).into(explanationImg);
                    }
                    if(!questionJson.get("explanation").isJsonNull()){
                        txtExplanation.setText(Html.fromHtml(questionJson.get("explanation").getAsString()));
                    } else {
                        txtExplanation.setVisibility(View.GONE);
                    }
                    // Revealed only after the verdict, explanation and highlights are in place.
                    lnlAns.setVisibility(View.VISIBLE);
                }
                else{
                    // A bookmarked question that has no answer yet keeps the answer panel hidden
                    // until a tap.
                    lnlAns.setVisibility(View.GONE);
                }
                // Listeners are attached even when the question was already answered. The rows
                // were disabled above in that case, so touch input does not trigger these
                // handlers.
                lnlA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // All four rows are disabled first, so a second tap cannot record
                            // another answer for this page.
                            lnlA.setEnabled(false);
                            lnlB.setEnabled(false);
                            lnlC.setEnabled(false);
                            lnlD.setEnabled(false);
                            // addProperty replaces any earlier value. "user_answer" must be set
                            // before showAnswer runs, because showAnswer reads it to pick the
                            // verdict and the orange row.
                            questionJson.addProperty("option_e", "a");
                            questionJson.addProperty("user_answer", "a");
                            showAnswer(questionJson, lnlAns, explanationImg, lnlA, lnlB, lnlC, lnlD, txtOptionVal, txtExplanation, txtOptionA, txtOptionaTitle, txtOptionB, txtOptionbTitle, txtOptionC, txtOptioncTitle, txtOptionD, txtOptiondTitle);
                            // Written after showAnswer. The handlers for b, c and d repeat the
                            // same writes with their own letters.
                            questionJson.addProperty("marklater", "0");
                            // Stores the element back at its own position. Since questionJson
                            // already is that element, the answer stays in paperObj, and a page
                            // rebuilt later enters the has("user_answer") branch.
                            paperObj.set(position, questionJson);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Same sequence as option a, recording "b".
                lnlB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            lnlA.setEnabled(false);
                            lnlB.setEnabled(false);
                            lnlC.setEnabled(false);
                            lnlD.setEnabled(false);
                            questionJson.addProperty("option_e", "b");
                            questionJson.addProperty("user_answer", "b");
                            showAnswer(questionJson, lnlAns, explanationImg, lnlA, lnlB, lnlC, lnlD, txtOptionVal, txtExplanation, txtOptionA, txtOptionaTitle, txtOptionB, txtOptionbTitle, txtOptionC, txtOptioncTitle, txtOptionD, txtOptiondTitle);
                            questionJson.addProperty("marklater", "0");
                            paperObj.set(position, questionJson);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Same sequence as option a, recording "c".
                lnlC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            lnlA.setEnabled(false);
                            lnlB.setEnabled(false);
                            lnlC.setEnabled(false);
                            lnlD.setEnabled(false);
                            questionJson.addProperty("option_e", "c");
                            questionJson.addProperty("user_answer", "c");
                            showAnswer(questionJson, lnlAns, explanationImg, lnlA, lnlB, lnlC, lnlD, txtOptionVal, txtExplanation, txtOptionA, txtOptionaTitle, txtOptionB, txtOptionbTitle, txtOptionC, txtOptioncTitle, txtOptionD, txtOptiondTitle);
                            questionJson.addProperty("marklater", "0");
                            paperObj.set(position, questionJson);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Same sequence as option a, recording "d".
                lnlD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            lnlA.setEnabled(false);
                            lnlB.setEnabled(false);
                            lnlC.setEnabled(false);
                            lnlD.setEnabled(false);
                            questionJson.addProperty("option_e", "d");
                            questionJson.addProperty("user_answer", "d");
                            showAnswer(questionJson, lnlAns, explanationImg, lnlA, lnlB, lnlC, lnlD, txtOptionVal, txtExplanation, txtOptionA, txtOptionaTitle, txtOptionB, txtOptionbTitle, txtOptionC, txtOptioncTitle, txtOptionD, txtOptiondTitle);
                            questionJson.addProperty("marklater", "0");
                            paperObj.set(position, questionJson);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Shown only for bookmarked questions, and only when the setting loaded in the
                // constructor was "1".
                if (doubts_platform_on) {
                    askDoubtText.setVisibility(View.VISIBLE);
                }
                askDoubtText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // An exception from a missing "id" field or a null listener is caught
                            // and printed, so the tap then has no visible effect.
                            doubtListener.onAskDoubtClicked(questionJson.get("id").getAsString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                // Not bookmarked: show the question read-only
                cardLayout.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                // No click listeners are attached in this branch, and the rows are disabled as
                // well. The answer panel stays hidden even if the element holds a "user_answer".
                lnlA.setEnabled(false);
                lnlB.setEnabled(false);
                lnlC.setEnabled(false);
                lnlD.setEnabled(false);
                // The doubt link was already hidden at the start of binding; disabling it too
                // keeps it from reacting.
                askDoubtText.setEnabled(false);
                lnlAns.setVisibility(View.GONE);
                txtOptionA.setTextColor(context.getResources().getColor(R.color.textColor));
                txtOptionaTitle.setTextColor(context.getResources().getColor(R.color.textColor));
                txtOptionB.setTextColor(context.getResources().getColor(R.color.textColor));
                txtOptionbTitle.setTextColor(context.getResources().getColor(R.color.textColor));
                txtOptionC.setTextColor(context.getResources().getColor(R.color.textColor));
                txtOptioncTitle.setTextColor(context.getResources().getColor(R.color.textColor));
                txtOptionD.setTextColor(context.getResources().getColor(R.color.textColor));
                txtOptiondTitle.setTextColor(context.getResources().getColor(R.color.textColor));
            }
            // Added at the end of the try block, after all binding steps have run.
            container.addView(view);
            } catch (Exception e){
                e.printStackTrace();
            }

        // The returned view is the page key that isViewFromObject and destroyItem later receive.
        return view;
    }

    /**
     * Draws the answered state right after a tap, using the same rules as the already-answered
     * path in instantiateItem: the correct row green, a wrong pick orange, a verdict text, and the
     * explanation. It expects questionObj to hold "answer", "user_answer", "explanation" and
     * "explanation_media". A missing key throws, and the catch below stops drawing partway,
     * keeping whatever was already set.
     */
    void showAnswer(JsonObject questionObj, LinearLayout lnlAns, ImageView explanationImg, LinearLayout lnlA, LinearLayout lnlB, LinearLayout lnlC, LinearLayout lnlD, TextView txtOptionVal, TextView txtExplanation, TextView txtOptionA, TextView txtOptionaTitle, TextView txtOptionB, TextView txtOptionbTitle, TextView txtOptionC, TextView txtOptioncTitle, TextView txtOptionD, TextView txtOptiondTitle){
        try{

            // The panel is made visible first, so it shows even if a later step throws.
            lnlAns.setVisibility(View.VISIBLE);
            // Only text colours are reset here, not backgrounds or typefaces. Each page is freshly
            // inflated and its rows are disabled after the first tap, so no earlier highlight is
            // present to undo.
            txtOptionA.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptionaTitle.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptionB.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptionbTitle.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptionC.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptioncTitle.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptionD.setTextColor(context.getResources().getColor(R.color.textColor));
            txtOptiondTitle.setTextColor(context.getResources().getColor(R.color.textColor));
            // Example: answer "a" with user_answer "a" turns row A green and sets the verdict to
            // CORRECT. No row turns orange, because the second switch runs only when the letters
            // differ.
            switch (questionObj.get("answer").getAsString()){
                case "a":
                    lnlA.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                    txtOptionA.setTextColor(context.getResources().getColor(R.color.white));
                    txtOptionaTitle.setTextColor(context.getResources().getColor(R.color.white));
                    txtOptionA.setTypeface(MainActivity.tf_openSans_bold);
                    txtOptionaTitle.setTypeface(MainActivity.tf_openSans_bold);
                    break;
                case "b":
                    lnlB.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                    txtOptionB.setTextColor(context.getResources().getColor(R.color.white));
                    txtOptionbTitle.setTextColor(context.getResources().getColor(R.color.white));
                    txtOptionB.setTypeface(MainActivity.tf_openSans_bold);
                    txtOptionbTitle.setTypeface(MainActivity.tf_openSans_bold);
                    break;
                case "c":
                    lnlC.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                    txtOptionC.setTextColor(context.getResources().getColor(R.color.white));
                    txtOptioncTitle.setTextColor(context.getResources().getColor(R.color.white));
                    txtOptionC.setTypeface(MainActivity.tf_openSans_bold);
                    txtOptioncTitle.setTypeface(MainActivity.tf_openSans_bold);
                    break;
                case "d":
                    lnlD.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                    txtOptionD.setTextColor(context.getResources().getColor(R.color.white));
                    txtOptiondTitle.setTextColor(context.getResources().getColor(R.color.white));
                    txtOptionD.setTypeface(MainActivity.tf_openSans_bold);
                    txtOptiondTitle.setTypeface(MainActivity.tf_openSans_bold);
                    break;
            }
            if(questionObj.get("answer").getAsString().equalsIgnoreCase(questionObj.get("user_answer").getAsString()))
                txtOptionVal.setText("CORRECT");
            else{
                // A user_answer of "e" counts as unmarked: the verdict says UNMARKED and only the
                // correct row is highlighted.
                if(questionObj.get("user_answer").getAsString().equalsIgnoreCase("e")){
                    txtOptionVal.setText("UNMARKED");
                }else{
                    txtOptionVal.setText("INCORRECT. The correct answer is " + questionObj.get("answer").getAsString());
                    switch (questionObj.get("user_answer").getAsString()){
                        case "a":
                            lnlA.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                            txtOptionA.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptionaTitle.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptionA.setTypeface(MainActivity.tf_openSans_bold);
                            txtOptionaTitle.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "b":
                            lnlB.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                            txtOptionB.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptionbTitle.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptionB.setTypeface(MainActivity.tf_openSans_bold);
                            txtOptionbTitle.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "c":
                            lnlC.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                            txtOptionC.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptioncTitle.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptionC.setTypeface(MainActivity.tf_openSans_bold);
                            txtOptioncTitle.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "d":
                            lnlD.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                            txtOptionD.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptiondTitle.setTextColor(context.getResources().getColor(R.color.white));
                            txtOptionD.setTypeface(MainActivity.tf_openSans_bold);
                            txtOptiondTitle.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                    }
                }
            }
            // As in the already-answered path, the explanation image is turned on here but never
            // hidden.
            if(!questionObj.get("explanation_media").isJsonNull()){
                explanationImg.setVisibility(View.VISIBLE);
                Picasso.with(context).load("https://media.example/"+questionObj.get("explanation_media").getAsString()).into(explanationImg);
            }
            if(!questionObj.get("explanation").isJsonNull()){
                txtExplanation.setText(Html.fromHtml(questionObj.get("explanation").getAsString()));
            }else{
                txtExplanation.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every existing page as gone whenever
        // notifyDataSetChanged is called. All pages are then destroyed and rebuilt from the
        // current paperObj contents, including answers recorded by taps.
        return POSITION_NONE;
    }
}
