/*
 * Feeds a ViewPager with one page per multiple-choice question held in a Gson JsonArray. Each page
 * shows the question in English and Hindi, an optional image, four options and an answer panel.
 * Every page reads and writes the same JsonObject stored in the array, so the keys option_e,
 * user_answer and marklater survive when a page is destroyed and later rebuilt. A boolean fixed at
 * construction picks the mode for all pages: in test mode the option rows toggle on tap and each
 * new choice is graded at once through showAnswerState, otherwise the page is a read-only review
 * that colours the stored user_answer against answer and offers an ask-a-doubt link. Image paths
 * from the JSON are appended to a fixed base URL and loaded with Picasso.
 */
package online.lanmevel.adapters;

import android.content.Context;
import android.graphics.Color;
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
 * Pages are plain Views and the adapter keeps no per-page objects, so page state lives either in
 * the inflated views, which are lost on destroy, or in the question JSON, which is not.
 */
public class MyPagerAdapterV2 extends PagerAdapter {

    /**
     * Used to inflate pages, look up colours and drawables, and give Picasso its context; held for
     * the adapter's whole life.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The constructor stores the caller's array reference, so answers written into its objects
     * here are seen by anything else holding the same array. question_english, question_hindi,
     * question_media, explanation and explanation_media may be JSON null but must be present,
     * while option_a to option_d, answer and, in review mode, user_answer and id are read as
     * strings without a null check.
     */
    private  JsonArray paperObj;
    /**
     * True gives every page the interactive test layout, false gives the review layout; it cannot
     * change after construction.
     */
    private  boolean isTest;
    /**
     * Called only from the review-mode ask-a-doubt link, with the question's id string.
     */
    DPSTestPaperAdapter.DPSTestListener doubtListener;



    /**
     * The LayoutInflater is fetched once from the context's system services and reused for every
     * page inflation.
     */
    public MyPagerAdapterV2(Context context, JsonArray paperObj,boolean isTest, DPSTestPaperAdapter.DPSTestListener doubtListener) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.paperObj=paperObj;
        this.isTest=isTest;
        this.doubtListener=doubtListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their root View, because instantiateItem returns the inflated view
        // itself as the page object.
        return view == o;
    }

    @Override
    public int getCount() {
        // One page per array element; an empty array gives a pager with no pages.
        return paperObj.size();
    }

    /**
     * Inflates question_view, binds text and media, restores any earlier selection, then either
     * wires test-mode taps or fills in the review verdict. The whole body sits in one try, so a
     * missing key or wrong JSON type stops binding at that point and the partly filled view is
     * still returned.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // attachToRoot is false because the view is added to the container explicitly near the end
        // of the try block.
        View view = layoutInflater.inflate(R.layout.question_view, container, false);
        try {
            // Declared final so the click handlers below capture this same object and write the
            // user's choice straight into the array element.
            final JsonObject question = paperObj.get(position).getAsJsonObject();
            TextView txt_question_no = (TextView) view.findViewById(R.id.txt_question_no);
            TextView txt_question_english = (TextView) view.findViewById(R.id.txt_question_english);
            TextView txt_question_hindi = (TextView) view.findViewById(R.id.txt_question_hindi);
            ImageView img_question_media = (ImageView) view.findViewById(R.id.img_question);

            ImageView img_solution_media = (ImageView) view.findViewById(R.id.img_explanation);
            TextView tv_ask_a_doubt = (TextView) view.findViewById(R.id.tv_ask_a_doubt);
            // The doubt link starts hidden on every page; only the review branch turns it back on.
            tv_ask_a_doubt.setVisibility(View.GONE);
            // A JSON null hides the block; the key itself must exist, since a missing key gives a
            // Java null and the call throws into the outer catch.
            if (question.get("question_english").isJsonNull()) {
                txt_question_english.setVisibility(View.GONE);
            } else {
                txt_question_english.setVisibility(View.VISIBLE);
                // The number label is set only in this branch, so a question with null English
                // text keeps the layout's own label text. Example: position 0 gives "Q 1. ".
                txt_question_no.setText("Q " + (position + 1) + ". ");
                // Html.fromHtml turns the stored markup, such as tags and entities, into styled
                // text.
                txt_question_english.setText(Html.fromHtml(question.get("question_english").getAsString()));
            }
            if (question.get("question_hindi").isJsonNull()) {
                txt_question_hindi.setVisibility(View.GONE);
            } else {
                txt_question_hindi.setVisibility(View.VISIBLE);
                txt_question_hindi.setText(Html.fromHtml(question.get("question_hindi").getAsString()));
            }

            if (question.get("question_media").isJsonNull()) {
                img_question_media.setVisibility(View.GONE);
            } else {
                img_question_media.setVisibility(View.VISIBLE);
                // The stored value is a relative path joined to the base URL; Picasso fetches it
                // in the background and fills the ImageView when it arrives.
                Picasso.with(context).load("https://media.example/"+question.get("question_media").getAsString()).into(img_question_media);
            }


            final LinearLayout lnl_optiona = (LinearLayout) view.findViewById(R.id.lnl_optiona);
            final LinearLayout lnl_optionb = (LinearLayout) view.findViewById(R.id.lnl_optionb);
            final LinearLayout lnl_optionc = (LinearLayout) view.findViewById(R.id.lnl_optionc);
            final LinearLayout lnl_optiond = (LinearLayout) view.findViewById(R.id.lnl_optiond);
            final LinearLayout lnl_answer = (LinearLayout) view.findViewById(R.id.lnl_answer);
            TextView txt_optiona = (TextView) view.findViewById(R.id.txt_optiona);
            TextView txt_optionb = (TextView) view.findViewById(R.id.txt_optionb);
            TextView txt_optionc = (TextView) view.findViewById(R.id.txt_optionc);
            TextView txt_optiond = (TextView) view.findViewById(R.id.txt_optiond);
            TextView tv_option_a_title = (TextView) view.findViewById(R.id.tv_option_a_title);
            TextView tv_option_b_title = (TextView) view.findViewById(R.id.tv_option_b_title);
            TextView tv_option_c_title = (TextView) view.findViewById(R.id.tv_option_c_title);
            TextView tv_option_d_title = (TextView) view.findViewById(R.id.tv_option_d_title);
            TextView txt_option_val = (TextView) view.findViewById(R.id.txt_option_val);
            TextView txt_explanation = (TextView) view.findViewById(R.id.txt_explanation);

            // The options are not null-checked, so each of option_a to option_d must hold a string
            // or the rest of the page is left unbound.
            txt_optiona.setText(Html.fromHtml(question.get("option_a").getAsString()));
            txt_optionb.setText(Html.fromHtml(question.get("option_b").getAsString()));
            txt_optionc.setText(Html.fromHtml(question.get("option_c").getAsString()));
            txt_optiond.setText(Html.fromHtml(question.get("option_d").getAsString()));
            // "option_e" holds the currently selected option; "e" means none selected
            if (!question.has("option_e")) {
                // First visit: seeds the none-selected marker, and because the shared object is
                // changed the key is already present on every later rebuild of this page.
                question.addProperty("option_e", "e");
            }else {
                // Rebuilt page: repaints the row chosen earlier, since a destroyed page loses its
                // view colours but keeps the JSON. "e" matches no case, so every row keeps the
                // layout's colour.
                switch (question.get("option_e").getAsString()) {
                    case "a":
                        lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                        break;
                    case "b":
                        lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                        break;
                    case "c":
                        lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                        break;
                    case "d":
                        lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                        break;
                }
            }
            // Test mode: tapping an unselected row selects it alone, tapping the selected row
            // clears it.
            if(isTest){
                lnl_optiona.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Example: option_e is "c"; tapping row a paints a, whitens b, c and
                            // d, sets option_e and user_answer to "a", and grades the page at
                            // once.
                            if (!question.get("option_e").getAsString().equalsIgnoreCase("a")) {
                                lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                                lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.white));
                                lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.white));
                                lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.white));
                                question.addProperty("option_e", "a");
                                question.addProperty("user_answer", "a");
                                // Grading right after selection shows the answer panel and the
                                // correct or incorrect colours on the first tap.
                                showAnswerState(question, lnl_answer, img_solution_media, lnl_optiona, lnl_optionb, lnl_optionc, lnl_optiond, txt_option_val, txt_explanation);
                            } else {
                                // Clearing resets only row a and option_e; user_answer keeps "a"
                                // and the answer panel stays as it was.
                                lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.white));
                                question.addProperty("option_e", "e");

                            }
                            // Runs after either branch, so this handler writes marklater "0" on
                            // both select and clear, while the b, c and d handlers write it only
                            // when selecting.
                            question.addProperty("marklater","0");
                        } catch (Exception ex) {
                            // Any JSON or resource failure during a tap is printed and the tap has
                            // no further effect.
                            ex.printStackTrace();
                        }
                    }
                });

                // Same toggle as row a, applied to option b.
                lnl_optionb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!question.get("option_e").getAsString().equalsIgnoreCase("b")) {
                                lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.white));
                                lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                                lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.white));
                                lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.white));
                                question.addProperty("option_e", "b");
                                question.addProperty("marklater","0");
                                question.addProperty("user_answer", "b");
                                showAnswerState(question, lnl_answer, img_solution_media, lnl_optiona, lnl_optionb, lnl_optionc, lnl_optiond, txt_option_val, txt_explanation);

                            } else {
                                lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.white));
                                question.addProperty("option_e", "e");

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // Same toggle as row a, applied to option c.
                lnl_optionc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!question.get("option_e").getAsString().equalsIgnoreCase("c")) {
                                lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.white));
                                lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.white));
                                lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                                lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.white));
                                question.addProperty("option_e", "c");
                                question.addProperty("marklater","0");
                                question.addProperty("user_answer", "c");
                                showAnswerState(question, lnl_answer, img_solution_media, lnl_optiona, lnl_optionb, lnl_optionc, lnl_optiond, txt_option_val, txt_explanation);

                            } else {
                                lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.white));
                                question.addProperty("option_e", "e");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // Same toggle as row a, applied to option d.
                lnl_optiond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!question.get("option_e").getAsString().equalsIgnoreCase("d")) {
                                lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.white));
                                lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.white));
                                lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.white));
                                lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                                question.addProperty("option_e", "d");
                                question.addProperty("marklater","0");
                                question.addProperty("user_answer", "d");
                                showAnswerState(question, lnl_answer, img_solution_media, lnl_optiona, lnl_optionb, lnl_optionc, lnl_optiond, txt_option_val, txt_explanation);

                            } else {
                                lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.white));
                                question.addProperty("option_e", "e");

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                // Hidden first so an unanswered page shows no verdict; the check below shows it
                // again on a page rebuilt after a selection.
                lnl_answer.setVisibility(View.GONE);
                // The restore decision reads option_e while grading reads user_answer; the
                // handlers set both to the same letter whenever they select.
                if (!question.get("option_e").getAsString().equalsIgnoreCase("e")) {
                    showAnswerState(question, lnl_answer, img_solution_media, lnl_optiona, lnl_optionb, lnl_optionc, lnl_optiond, txt_option_val, txt_explanation);
                }
            }else {

                // Review mode: the explanation image is shown only when a path is present;
                // otherwise the image keeps the layout's visibility.
                if (!question.get("explanation_media").isJsonNull()) {
                    img_solution_media.setVisibility(View.VISIBLE);
                    Picasso.with(context).load("https://media.example/"+question.get("explanation_media").getAsString()).into(img_solution_media);
                }
                // First pass marks the user's own pick with the plain highlight and white bold
                // text; the verdict below may repaint the same row with a gradient.
                switch (question.get("user_answer").getAsString()) {
                    case "a":
                        lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));

                        txt_optiona.setTextColor(Color.WHITE);
                        // The bold typeface is a static field on MainActivity, so it must be set
                        // there before any review page is built.
                        txt_optiona.setTypeface(MainActivity.tf_openSans_bold);

                        tv_option_a_title.setTextColor(Color.WHITE);
                        tv_option_a_title.setTypeface(MainActivity.tf_openSans_bold);

                        break;
                    case "b":
                        lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));

                        txt_optionb.setTextColor(Color.WHITE);
                        txt_optionb.setTypeface(MainActivity.tf_openSans_bold);

                        tv_option_b_title.setTextColor(Color.WHITE);
                        tv_option_b_title.setTypeface(MainActivity.tf_openSans_bold);

                        break;
                    case "c":
                        lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));

                        txt_optionc.setTextColor(Color.WHITE);
                        txt_optionc.setTypeface(MainActivity.tf_openSans_bold);

                        tv_option_c_title.setTextColor(Color.WHITE);
                        tv_option_c_title.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                    case "d":
                        lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));

                        txt_optiond.setTextColor(Color.WHITE);
                        txt_optiond.setTypeface(MainActivity.tf_openSans_bold);

                        tv_option_d_title.setTextColor(Color.WHITE);
                        tv_option_d_title.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                }
                // The comparison ignores case, while the switch labels below are lowercase
                // letters. Example: answer "c" and user_answer "c" give CORRECT and repaint row c
                // with the green gradient over the plain highlight.
                if (question.get("answer").getAsString().equalsIgnoreCase(question.get("user_answer").getAsString())) {
                    txt_option_val.setText("CORRECT");

                    switch (question.get("answer").getAsString()) {
                        case "a":
                            lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));

                            txt_optiona.setTextColor(Color.WHITE);
                            txt_optiona.setTypeface(MainActivity.tf_openSans_bold);

                            tv_option_a_title.setTextColor(Color.WHITE);
                            tv_option_a_title.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "b":
                            lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));

                            txt_optionb.setTextColor(Color.WHITE);
                            txt_optionb.setTypeface(MainActivity.tf_openSans_bold);

                            tv_option_b_title.setTextColor(Color.WHITE);
                            tv_option_b_title.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "c":
                            lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));

                            txt_optionc.setTextColor(Color.WHITE);
                            txt_optionc.setTypeface(MainActivity.tf_openSans_bold);

                            tv_option_c_title.setTextColor(Color.WHITE);
                            tv_option_c_title.setTypeface(MainActivity.tf_openSans_bold);

                            break;
                        case "d":
                            lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));

                            txt_optiond.setTextColor(Color.WHITE);
                            txt_optiond.setTypeface(MainActivity.tf_openSans_bold);

                            tv_option_d_title.setTextColor(Color.WHITE);
                            tv_option_d_title.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                    }
                } else if (question.get("user_answer").getAsString().equalsIgnoreCase("e")) {
                    // "e" is the none-selected marker that test mode seeds, so no extra row is
                    // coloured and only the first pass, which matches no case for "e", has run.
                    txt_option_val.setText("UNMARKED");
                } else {
                    // Example: answer "b" and user_answer "d" give "INCORRECT. The correct answer
                    // is b"; row b gets the plain highlight with tab_color text, and row d the
                    // orange gradient with white text.
                    txt_option_val.setText("INCORRECT" + ". The correct answer is " + question.get("answer").getAsString());
                    switch (question.get("answer").getAsString()) {
                        case "a":
                            lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));

                            txt_optiona.setTextColor(context.getResources().getColor(R.color.tab_color));
                            txt_optiona.setTypeface(MainActivity.tf_openSans_bold);

                            tv_option_a_title.setTextColor(context.getResources().getColor(R.color.tab_color));
                            tv_option_a_title.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "b":
                            lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));

                            txt_optionb.setTextColor(context.getResources().getColor(R.color.tab_color));
                            txt_optionb.setTypeface(MainActivity.tf_openSans_bold);

                            tv_option_b_title.setTextColor(context.getResources().getColor(R.color.tab_color));
                            tv_option_b_title.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "c":
                            lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));

                            txt_optionc.setTextColor(context.getResources().getColor(R.color.tab_color));
                            txt_optionc.setTypeface(MainActivity.tf_openSans_bold);

                            tv_option_c_title.setTextColor(context.getResources().getColor(R.color.tab_color));
                            tv_option_c_title.setTypeface(MainActivity.tf_openSans_bold);

                            break;
                        case "d":
                            lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));

                            txt_optiond.setTextColor(context.getResources().getColor(R.color.tab_color));
                            txt_optiond.setTypeface(MainActivity.tf_openSans_bold);

                            tv_option_d_title.setTextColor(context.getResources().getColor(R.color.tab_color));
                            tv_option_d_title.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                    }

                    // The user's wrong pick gets the orange gradient, replacing the plain
                    // highlight it received in the first pass.
                    switch (question.get("user_answer").getAsString()) {
                        case "a":
                            lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));

                            txt_optiona.setTextColor(Color.WHITE);
                            txt_optiona.setTypeface(MainActivity.tf_openSans_bold);

                            tv_option_a_title.setTextColor(Color.WHITE);
                            tv_option_a_title.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "b":
                            lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));

                            txt_optionb.setTextColor(Color.WHITE);
                            txt_optionb.setTypeface(MainActivity.tf_openSans_bold);

                            tv_option_b_title.setTextColor(Color.WHITE);
                            tv_option_b_title.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                        case "c":
                            lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));

                            txt_optionc.setTextColor(Color.WHITE);
                            txt_optionc.setTypeface(MainActivity.tf_openSans_bold);

                            tv_option_c_title.setTextColor(Color.WHITE);
                            tv_option_c_title.setTypeface(MainActivity.tf_openSans_bold);

                            break;
                        case "d":
                            lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));

                            txt_optiond.setTextColor(Color.WHITE);
                            txt_optiond.setTypeface(MainActivity.tf_openSans_bold);

                            tv_option_d_title.setTextColor(Color.WHITE);
                            tv_option_d_title.setTypeface(MainActivity.tf_openSans_bold);
                            break;
                    }
                }
                // If the explanation is null, its view is hidden. The panel, hidden by the layout,
                // is shown with the verdict.
                if (!question.get("explanation").isJsonNull()) {
                    txt_explanation.setText(Html.fromHtml(question.get("explanation").getAsString()));
                }else {
                    txt_explanation.setVisibility(View.GONE);
                }
                lnl_answer.setVisibility(View.VISIBLE);

                // Only review pages get the doubt link.
                tv_ask_a_doubt.setVisibility(View.VISIBLE);
                tv_ask_a_doubt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The listener receives the question id as a string; a missing id or a
                            // null listener throws and is printed here.
                            doubtListener.onAskDoubtClicked(question.get("id").getAsString());
                        }catch (Exception ex){ex.printStackTrace();}
                    }
                });

            }
            // The page is attached to the container only once all binding above has finished.
            container.addView(view);
        } catch (Exception e) {
          e.printStackTrace();
        }

        // The returned view is also the page key that isViewFromObject compares against.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is dropped; answers stay in the question JSON, so instantiateItem repaints
        // them if the page comes back.
        container.removeView((View) object);
    }


    /**
     * Grades one test-mode question from its user_answer and answer keys and paints only the rows
     * passed in. It never whitens rows, relying on the click handlers or a freshly inflated layout
     * for the unchosen ones, and unlike review mode it changes backgrounds only, leaving text
     * colours and typefaces alone.
     */
    void showAnswerState(JsonObject question,LinearLayout lnl_answer,ImageView img_solution_media,LinearLayout lnl_optiona,LinearLayout lnl_optionb,LinearLayout lnl_optionc,LinearLayout lnl_optiond,TextView txt_option_val,TextView txt_explanation){
        try{
            // The panel is shown first, so it stays visible even if a later step throws and the
            // catch ends the method.
            lnl_answer.setVisibility(View.VISIBLE);
            if (!question.get("explanation_media").isJsonNull()) {
                img_solution_media.setVisibility(View.VISIBLE);
                // Same base URL and asynchronous Picasso load as the question image; a null path
                // leaves the image at its layout visibility.
                Picasso.with(context).load("https://media.example/"+question.get("explanation_media").getAsString()).into(img_solution_media);
            }



            // Plain highlight on the user's pick; the verdict below may replace it with a
            // gradient.
            switch (question.get("user_answer").getAsString()) {
                case "a":
                    lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                    break;
                case "b":
                    lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                    break;
                case "c":
                    lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                    break;
                case "d":
                    lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                    break;
            }
            // Example: answer "a" and user_answer "a" give CORRECT, and row a ends with the green
            // gradient over the plain highlight.
            if (question.get("answer").getAsString().equalsIgnoreCase(question.get("user_answer").getAsString())) {
                txt_option_val.setText("CORRECT");

                switch (question.get("answer").getAsString()) {
                    case "a":
                        lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                        break;
                    case "b":
                        lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                        break;
                    case "c":
                        lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                        break;
                    case "d":
                        lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                        break;
                }
            } else if (question.get("user_answer").getAsString().equalsIgnoreCase("e")) {
                // For the none-selected marker no verdict colour is drawn on any row.
                txt_option_val.setText("UNMARKED");
            } else {
                txt_option_val.setText("INCORRECT" + ". The correct answer is " + question.get("answer").getAsString());
                // Example: answer "c" and user_answer "a" give row a the orange gradient and row c
                // the plain highlight, and the message names c as the correct answer.
                switch (question.get("user_answer").getAsString()) {
                    case "a":
                        lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                        break;
                    case "b":
                        lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                        break;
                    case "c":
                        lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                        break;
                    case "d":
                        lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                        break;
                }

                // The correct row gets the plain highlight so it stands apart from the white rows
                // even though the user did not pick it.
                switch (question.get("answer").getAsString()) {
                    case "a":
                        lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                        break;
                    case "b":
                        lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));
                        break;
                    case "c":
                        lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));

                        break;
                    case "d":
                        lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.question_unmarked));

                        break;
                }
            }
            // Once the explanation text is hidden for a null value nothing here makes it visible
            // again, so the view stays hidden for the life of this page.
            if (!question.get("explanation").isJsonNull()) {
                txt_explanation.setText(Html.fromHtml(question.get("explanation").getAsString()));
            }else {
                txt_explanation.setVisibility(View.GONE);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


}
