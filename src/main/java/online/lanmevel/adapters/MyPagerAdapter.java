/*
 * Supplies one ViewPager page per question object in a Gson JsonArray, inflating question_view and
 * filling it with the question text in two languages, an optional image and four options. The
 * isTest flag picks one of two modes for every page. In test mode, tapping an option toggles a
 * selection that is written back into that question's JsonObject under "option_e", so the choice
 * survives the page being destroyed and rebuilt and can be read by whoever holds the same array.
 * In review mode, the "useranswer" and "answer" properties decide which options turn blue, green
 * or orange, and what verdict and explanation are shown. Pages are matched to their keys by
 * identity, because instantiateItem returns the page view itself as the key.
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

public class MyPagerAdapter extends PagerAdapter {

    /**
     * Used for resource lookups (colors, drawables) and as the Picasso context for image loads.
     */
    private Context context;
    /**
     * Obtained once from the system service and reused for every page inflation.
     */
    private LayoutInflater layoutInflater;
    /**
     * Each element must be a JsonObject for one question, in page order; the click handlers mutate
     * these objects in place.
     */
    private JsonArray paperObj;
    /**
     * True builds answerable test pages with click handlers; false builds read-only review pages
     * that show the result and explanation.
     */
    private boolean isTest;

    /**
     * Stores the array reference rather than a copy, so selections written into its question
     * objects are visible to the caller through the same array.
     */
    public MyPagerAdapter(Context context, JsonArray paperObj, boolean isTest) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.paperObj = paperObj;
        this.isTest = isTest;

    }

    /**
     * The object here is the view returned by instantiateItem, so removing it from the container
     * undoes the addView done there.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Identity comparison works because instantiateItem uses the inflated page view as its own key
     * object.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * One page per array element; an empty array yields no pages.
     */
    @Override
    public int getCount() {
        return paperObj.size();
    }

    /**
     * Builds the page for one position. It reads the question object, binds the shared fields,
     * then branches on isTest into either interactive selection or answer review, and finally
     * attaches the page to the container. The whole body runs inside one try block. Any missing
     * key makes JsonObject.get return null and the next call throw, and any JSON null read with
     * getAsString also throws. In either case the rest of the binding is skipped and the view is
     * returned without having been added.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly at the end,
        // after all binding succeeds.
        final View view = layoutInflater.inflate(R.layout.question_view, container, false);

        try {
            // A non-object element at this position throws here and is caught by the outer
            // handler.
            final JsonObject questionObj = paperObj.get(position).getAsJsonObject();
            TextView txt_question_no = (TextView) view.findViewById(R.id.txt_question_no);
            TextView txt_question_eng = (TextView) view.findViewById(R.id.txt_question_english);
            TextView txt_question_hindi = (TextView) view.findViewById(R.id.txt_question_hindi);
            final ImageView img_question = (ImageView) view.findViewById(R.id.img_question);
            ImageView img_explanation = (ImageView) view.findViewById(R.id.img_explanation);
            final TextView tv_ask_doubt = (TextView) view.findViewById(R.id.tv_ask_a_doubt);
            // The ask-a-doubt label is hidden on every page, in both modes.
            tv_ask_doubt.setVisibility(View.GONE);
            // The key must exist; a JSON null hides the English text. The "Q n. " number label is
            // only set in the non-null branch, so a question without English text shows no number.
            // For position 0 the label reads "Q 1. ".
            if (questionObj.get("question_english").isJsonNull()) {
                txt_question_eng.setVisibility(View.GONE);
            } else {
                txt_question_eng.setVisibility(View.VISIBLE);
                txt_question_no.setText("Q " + (position + 1) + ". ");
                // Html.fromHtml renders any markup in the stored text rather than showing raw
                // tags.
                txt_question_eng.setText(Html.fromHtml(questionObj.get("question_english").getAsString()));
            }

            // Same present-but-nullable rule as the English text; null hides the Hindi view.
            if (questionObj.get("question_hindi").isJsonNull()) {
                txt_question_hindi.setVisibility(View.GONE);
            } else {
                txt_question_hindi.setVisibility(View.VISIBLE);
                txt_question_hindi.setText(Html.fromHtml(questionObj.get("question_hindi").getAsString()));
            }

            // The stored value is a file name appended to a fixed base URL; Picasso loads it
            // asynchronously into the image view, so the image can appear after the page is shown.
            if (questionObj.get("question_media").isJsonNull()) {
                img_question.setVisibility(View.GONE);
            } else {
                img_question.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load("https://question-media.example/" + questionObj.get("question_media").getAsString())
                        .into(img_question);
            }


            // Each option has a container layout (which gets the background highlight), a title
            // label and a body text; the answer panel, verdict label and explanation belong to
            // review mode.
            LinearLayout lnl_optiona = (LinearLayout) view.findViewById(R.id.lnl_optiona);
            LinearLayout lnl_optionb = (LinearLayout) view.findViewById(R.id.lnl_optionb);
            LinearLayout lnl_optionc = (LinearLayout) view.findViewById(R.id.lnl_optionc);
            LinearLayout lnl_optiond = (LinearLayout) view.findViewById(R.id.lnl_optiond);
            final LinearLayout lnl_answer = (LinearLayout) view.findViewById(R.id.lnl_answer);
            final TextView tv_option_a_title = (TextView) view.findViewById(R.id.tv_option_a_title);
            final TextView tv_option_b_title = (TextView) view.findViewById(R.id.tv_option_b_title);
            final TextView tv_option_c_title = (TextView) view.findViewById(R.id.tv_option_c_title);
            final TextView tv_option_d_title = (TextView) view.findViewById(R.id.tv_option_d_title);
            final TextView txt_optiona = (TextView) view.findViewById(R.id.txt_optiona);
            final TextView txt_optionb = (TextView) view.findViewById(R.id.txt_optionb);
            final TextView txt_optionc = (TextView) view.findViewById(R.id.txt_optionc);
            final TextView txt_optiond = (TextView) view.findViewById(R.id.txt_optiond);
            final TextView txt_option_val = (TextView) view.findViewById(R.id.txt_option_val);
            final TextView txt_explanation = (TextView) view.findViewById(R.id.txt_explanation);

            // All four option keys must hold non-null strings, otherwise getAsString throws and
            // the page is left unbound.
            txt_optiona.setText(Html.fromHtml(questionObj.get("option_a").getAsString()));
            txt_optionb.setText(Html.fromHtml(questionObj.get("option_b").getAsString()));
            txt_optionc.setText(Html.fromHtml(questionObj.get("option_c").getAsString()));
            txt_optiond.setText(Html.fromHtml(questionObj.get("option_d").getAsString()));

            // Every title and body starts in the light face; only the selected option is switched
            // to bold below.
            tv_option_a_title.setTypeface(MainActivity.tf_openSans_light);
            tv_option_b_title.setTypeface(MainActivity.tf_openSans_light);
            tv_option_c_title.setTypeface(MainActivity.tf_openSans_light);
            tv_option_d_title.setTypeface(MainActivity.tf_openSans_light);

            txt_optiona.setTypeface(MainActivity.tf_openSans_light);
            txt_optionb.setTypeface(MainActivity.tf_openSans_light);
            txt_optionc.setTypeface(MainActivity.tf_openSans_light);
            txt_optiond.setTypeface(MainActivity.tf_openSans_light);

            // "option_e" holds the currently selected option; "e" means none
            if (!questionObj.has("option_e")) {
                // On first build the "none" marker is added to the shared question object, so the
                // click handlers can always read option_e as a string.
                questionObj.addProperty("option_e", "e");
            } else {
                // Restores a selection made before the page was destroyed. For example, if "b" was
                // chosen and the user swiped away far enough for the page to be recycled,
                // returning rebuilds it with option b in the blue gradient and white bold text.
                // "e" or any other value matches no case and leaves all options in the default
                // look.
                String selectedOption = questionObj.get("option_e").getAsString();
                switch (selectedOption) {
                    case "a":
                        lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                        txt_optiona.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_a_title.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_a_title.setTypeface(MainActivity.tf_openSans_bold);
                        txt_optiona.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                    case "b":
                        lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                        txt_optionb.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_b_title.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_b_title.setTypeface(MainActivity.tf_openSans_bold);
                        txt_optionb.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                    case "c":
                        lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                        txt_optionc.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_c_title.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_c_title.setTypeface(MainActivity.tf_openSans_bold);
                        txt_optionc.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                    case "d":
                        lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                        txt_optiond.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_d_title.setTextColor(context.getResources().getColor(R.color.white));
                        tv_option_d_title.setTypeface(MainActivity.tf_openSans_bold);
                        txt_optiond.setTypeface(MainActivity.tf_openSans_bold);
                        break;
                }
            }

            // Test mode attaches four handlers that follow one pattern: reset every title and body
            // to textColor and the light face, then either select the tapped option or, if it was
            // already selected, clear the selection.
            if (isTest) {
                lnl_optiona.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The try keeps a malformed question object from crashing the click;
                        // failures are only printed.
                        try {
                            // The reset comes first so that whichever option was previously bold
                            // and white returns to the plain look before the new state is applied.
                            tv_option_a_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_a_title.setTypeface(MainActivity.tf_openSans_light);
                            tv_option_b_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_b_title.setTypeface(MainActivity.tf_openSans_light);
                            tv_option_c_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_c_title.setTypeface(MainActivity.tf_openSans_light);
                            tv_option_d_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_d_title.setTypeface(MainActivity.tf_openSans_light);
                            txt_optiona.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optiona.setTypeface(MainActivity.tf_openSans_light);
                            txt_optionb.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optionb.setTypeface(MainActivity.tf_openSans_light);
                            txt_optionc.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optionc.setTypeface(MainActivity.tf_openSans_light);
                            txt_optiond.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optiond.setTypeface(MainActivity.tf_openSans_light);
                            // Compares with the stored selection case-insensitively. If the stored
                            // value is "c", option a becomes selected and b, c and d get the
                            // lightWhite background; if it is already "a", the tap clears the
                            // selection instead.
                            if (!questionObj.get("option_e").getAsString().equalsIgnoreCase("a")) {
                                lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                                lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                // Writing into questionObj updates the shared array element, which
                                // is what the restore step reads when this page is rebuilt.
                                questionObj.addProperty("option_e", "a");
                                tv_option_a_title.setTextColor(context.getResources().getColor(R.color.white));
                                tv_option_a_title.setTypeface(MainActivity.tf_openSans_bold);
                                txt_optiona.setTextColor(context.getResources().getColor(R.color.white));
                                txt_optiona.setTypeface(MainActivity.tf_openSans_bold);

                                txt_optionb.setTypeface(MainActivity.tf_openSans_light);
                                txt_optionc.setTypeface(MainActivity.tf_openSans_light);
                                txt_optiond.setTypeface(MainActivity.tf_openSans_light);

                            } else {
                                // Deselecting changes only option a's background; the other three
                                // keep whatever background they currently have.
                                lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                tv_option_a_title.setTextColor(context.getResources().getColor(R.color.textColor));
                                tv_option_a_title.setTypeface(MainActivity.tf_openSans_light);
                                txt_optiona.setTextColor(context.getResources().getColor(R.color.textColor));
                                // "e" is the same none marker that the restore step and the
                                // first-build default use.
                                questionObj.addProperty("option_e", "e");
                                txt_optiona.setTypeface(MainActivity.tf_openSans_light);
                            }
                            // In this handler marklater is set to "0" after both selecting and
                            // deselecting, whereas the b, c and d handlers set it only when
                            // selecting.
                            questionObj.addProperty("marklater", "0");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Same toggle as option a, with "b" as the stored letter.
                lnl_optionb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            tv_option_a_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_a_title.setTypeface(MainActivity.tf_openSans_light);
                            tv_option_b_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_b_title.setTypeface(MainActivity.tf_openSans_light);
                            tv_option_c_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_c_title.setTypeface(MainActivity.tf_openSans_light);
                            tv_option_d_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_d_title.setTypeface(MainActivity.tf_openSans_light);
                            txt_optiona.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optiona.setTypeface(MainActivity.tf_openSans_light);
                            txt_optionb.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optionb.setTypeface(MainActivity.tf_openSans_light);
                            txt_optionc.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optionc.setTypeface(MainActivity.tf_openSans_light);
                            txt_optiond.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optiond.setTypeface(MainActivity.tf_openSans_light);
                            // A stored "b" means this tap clears the selection; any other value
                            // selects b and gives the other three the lightWhite background.
                            if (!questionObj.get("option_e").getAsString().equalsIgnoreCase("b")) {
                                lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                                lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                // The selection and the marklater reset are written together, only
                                // on the selecting path.
                                questionObj.addProperty("option_e", "b");
                                questionObj.addProperty("marklater", "0");
                                tv_option_b_title.setTextColor(context.getResources().getColor(R.color.white));
                                tv_option_b_title.setTypeface(MainActivity.tf_openSans_bold);
                                txt_optionb.setTextColor(context.getResources().getColor(R.color.white));
                                txt_optionb.setTypeface(MainActivity.tf_openSans_bold);
                                txt_optiona.setTypeface(MainActivity.tf_openSans_light);
                                txt_optionc.setTypeface(MainActivity.tf_openSans_light);
                                txt_optiond.setTypeface(MainActivity.tf_openSans_light);

                            } else {
                                lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                tv_option_b_title.setTextColor(context.getResources().getColor(R.color.textColor));
                                tv_option_b_title.setTypeface(MainActivity.tf_openSans_light);
                                txt_optionb.setTextColor(context.getResources().getColor(R.color.textColor));
                                // Clearing writes the none marker back so the rebuilt page shows
                                // no highlight.
                                questionObj.addProperty("option_e", "e");
                                txt_optionb.setTypeface(MainActivity.tf_openSans_light);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Same toggle pattern as option a, with "c" as the stored letter.
                lnl_optionc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            tv_option_a_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_a_title.setTypeface(MainActivity.tf_openSans_light);
                            tv_option_b_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_b_title.setTypeface(MainActivity.tf_openSans_light);
                            tv_option_c_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_c_title.setTypeface(MainActivity.tf_openSans_light);
                            tv_option_d_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_d_title.setTypeface(MainActivity.tf_openSans_light);
                            txt_optiona.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optiona.setTypeface(MainActivity.tf_openSans_light);
                            txt_optionb.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optionb.setTypeface(MainActivity.tf_openSans_light);
                            txt_optionc.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optionc.setTypeface(MainActivity.tf_openSans_light);
                            txt_optiond.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optiond.setTypeface(MainActivity.tf_openSans_light);
                            // Selects c unless it is already the stored choice, in which case the
                            // tap clears it.
                            if (!questionObj.get("option_e").getAsString().equalsIgnoreCase("c")) {
                                lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                                lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                // Stored on the shared question object so the selection survives
                                // page recycling.
                                questionObj.addProperty("option_e", "c");
                                questionObj.addProperty("marklater", "0");
                                tv_option_c_title.setTextColor(context.getResources().getColor(R.color.white));
                                tv_option_c_title.setTypeface(MainActivity.tf_openSans_bold);
                                txt_optionc.setTextColor(context.getResources().getColor(R.color.white));
                                txt_optionc.setTypeface(MainActivity.tf_openSans_bold);
                                txt_optionb.setTypeface(MainActivity.tf_openSans_light);
                                txt_optiona.setTypeface(MainActivity.tf_openSans_light);
                                txt_optiond.setTypeface(MainActivity.tf_openSans_light);

                            } else {
                                lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                tv_option_c_title.setTextColor(context.getResources().getColor(R.color.textColor));
                                tv_option_c_title.setTypeface(MainActivity.tf_openSans_light);
                                txt_optionc.setTextColor(context.getResources().getColor(R.color.textColor));
                                // Back to the none marker; only option c's background is reset
                                // here.
                                questionObj.addProperty("option_e", "e");
                                txt_optionc.setTypeface(MainActivity.tf_openSans_light);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Same toggle pattern as option a, with "d" as the stored letter.
                lnl_optiond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            tv_option_a_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_a_title.setTypeface(MainActivity.tf_openSans_light);
                            tv_option_b_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_b_title.setTypeface(MainActivity.tf_openSans_light);
                            tv_option_c_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_c_title.setTypeface(MainActivity.tf_openSans_light);
                            tv_option_d_title.setTextColor(context.getResources().getColor(R.color.textColor));
                            tv_option_d_title.setTypeface(MainActivity.tf_openSans_light);
                            txt_optiona.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optiona.setTypeface(MainActivity.tf_openSans_light);
                            txt_optionb.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optionb.setTypeface(MainActivity.tf_openSans_light);
                            txt_optionc.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optionc.setTypeface(MainActivity.tf_openSans_light);
                            txt_optiond.setTextColor(context.getResources().getColor(R.color.textColor));
                            txt_optiond.setTypeface(MainActivity.tf_openSans_light);
                            // Selects d unless it is already the stored choice, in which case the
                            // tap clears it.
                            if (!questionObj.get("option_e").getAsString().equalsIgnoreCase("d")) {
                                lnl_optiona.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                lnl_optionb.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                lnl_optionc.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                                // Stored on the shared question object so the selection survives
                                // page recycling.
                                questionObj.addProperty("option_e", "d");
                                questionObj.addProperty("marklater", "0");
                                tv_option_d_title.setTextColor(context.getResources().getColor(R.color.white));
                                tv_option_d_title.setTypeface(MainActivity.tf_openSans_bold);
                                txt_optiond.setTextColor(context.getResources().getColor(R.color.white));
                                txt_optiond.setTypeface(MainActivity.tf_openSans_bold);
                                txt_optionb.setTypeface(MainActivity.tf_openSans_light);
                                txt_optionc.setTypeface(MainActivity.tf_openSans_light);
                                txt_optiona.setTypeface(MainActivity.tf_openSans_light);

                            } else {
                                lnl_optiond.setBackgroundColor(context.getResources().getColor(R.color.lightWhite));
                                tv_option_d_title.setTextColor(context.getResources().getColor(R.color.textColor));
                                tv_option_d_title.setTypeface(MainActivity.tf_openSans_light);
                                txt_optiond.setTextColor(context.getResources().getColor(R.color.textColor));
                                // Back to the none marker; only option d's background is reset
                                // here.
                                questionObj.addProperty("option_e", "e");
                                txt_optiond.setTypeface(MainActivity.tf_openSans_light);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The answer panel with the verdict and explanation stays hidden while the test is
                // being taken.
                lnl_answer.setVisibility(View.GONE);
            } else {// if not test

                // Review mode shows the verdict panel and attaches no click handlers, so options
                // cannot be changed here.
                lnl_answer.setVisibility(View.VISIBLE);
                if (isTest) {
                    img_explanation.setVisibility(View.GONE);
                } else {
                    // The explanation_media key must exist; a non-null value is appended to the
                    // same base URL as the question image and loaded asynchronously.
                    if (!questionObj.get("explanation_media").isJsonNull()) {
                        img_explanation.setVisibility(View.VISIBLE);
                        Picasso.with(context)
                                .load("https://question-media.example/" + questionObj.get("explanation_media").getAsString())
                                .into(img_explanation);
                    }
                }

                // The user's pick is painted blue first; the verdict steps below may repaint the
                // same option green or orange, so this order matters.
                String userAnswer = questionObj.get("useranswer").getAsString();
                switch (userAnswer) {
                    case "a":
                        lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                        tv_option_a_title.setTextColor(context.getResources().getColor(R.color.white));
                        txt_optiona.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                    case "b":
                        lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                        tv_option_b_title.setTextColor(context.getResources().getColor(R.color.white));
                        txt_optionb.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                    case "c":
                        lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                        tv_option_c_title.setTextColor(context.getResources().getColor(R.color.white));
                        txt_optionc.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                    case "d":
                        lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                        tv_option_d_title.setTextColor(context.getResources().getColor(R.color.white));
                        txt_optiond.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                }

                // Letters are compared case-insensitively. On a match the chosen option's blue is
                // replaced with green. For example, answer "b" and useranswer "b" turn lnl_optionb
                // blue, then green, and the label reads "CORRECT".
                if (questionObj.get("answer").getAsString().equalsIgnoreCase(questionObj.get("useranswer").getAsString())) {
                    txt_option_val.setText("CORRECT");
                    String correctAnswer = questionObj.get("answer").getAsString();
                    switch (correctAnswer) {
                        case "a":
                            lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                            txt_optiona.setTextColor(context.getResources().getColor(R.color.white));
                            break;
                        case "b":
                            lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                            txt_optionb.setTextColor(context.getResources().getColor(R.color.white));
                            break;
                        case "c":
                            lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                            txt_optionc.setTextColor(context.getResources().getColor(R.color.white));
                            break;
                        case "d":
                            lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_green));
                            txt_optiond.setTextColor(context.getResources().getColor(R.color.white));
                            break;
                    }
                } else {
                    // "e" is the none marker, so an unanswered question gets the "UNMARKED" label
                    // and no option highlight, since "e" matched no case in the first switch.
                    if (questionObj.get("useranswer").getAsString().equalsIgnoreCase("e")) {
                        txt_option_val.setText("UNMARKED");
                    } else {
                        // The correct letter is shown as stored. For useranswer "a" and answer
                        // "c", the label reads "INCORRECT. The correct answer is c", option a
                        // turns orange and option c turns blue.
                        txt_option_val.setText("INCORRECT. The correct answer is " + questionObj.get("answer").getAsString());
                        String wrongAnswer = questionObj.get("useranswer").getAsString();

                        // The orange here overwrites the blue painted on the user's option by the
                        // first switch.
                        switch (wrongAnswer) {
                            case "a":
                                lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                                txt_optiona.setTextColor(context.getResources().getColor(R.color.white));
                                break;
                            case "b":
                                lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                                txt_optionb.setTextColor(context.getResources().getColor(R.color.white));
                                break;
                            case "c":
                                lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                                txt_optionc.setTextColor(context.getResources().getColor(R.color.white));
                                break;
                            case "d":
                                lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.button_orange_gradient));
                                txt_optiond.setTextColor(context.getResources().getColor(R.color.white));
                                break;
                        }

                        String correctAnswer = questionObj.get("answer").getAsString();

                        // The correct option gets the blue highlight with white title and body, so
                        // the wrong pick (orange) and the right answer stand side by side.
                        switch (correctAnswer) {
                            case "a":
                                lnl_optiona.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                                tv_option_a_title.setTextColor(context.getResources().getColor(R.color.white));
                                txt_optiona.setTextColor(context.getResources().getColor(R.color.white));
                                break;
                            case "b":
                                lnl_optionb.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                                tv_option_b_title.setTextColor(context.getResources().getColor(R.color.white));
                                txt_optionb.setTextColor(context.getResources().getColor(R.color.white));
                                break;
                            case "c":
                                lnl_optionc.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                                tv_option_c_title.setTextColor(context.getResources().getColor(R.color.white));
                                txt_optionc.setTextColor(context.getResources().getColor(R.color.white));
                                break;
                            case "d":
                                lnl_optiond.setBackground(context.getResources().getDrawable(R.drawable.medico_blue_gradient));
                                tv_option_d_title.setTextColor(context.getResources().getColor(R.color.white));
                                txt_optiond.setTextColor(context.getResources().getColor(R.color.white));
                                break;
                        }
                    }
                }

                // The explanation key must exist; a JSON null hides the text view instead of
                // rendering empty content.
                if (!questionObj.get("explanation").isJsonNull()) {
                    txt_explanation.setText(Html.fromHtml(questionObj.get("explanation").getAsString()));

                } else {
                    txt_explanation.setVisibility(View.GONE);
                }

            }
            // Attaching happens last, so a page whose binding threw is returned to the pager
            // without being added to the container.
            container.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view itself is the key object, which is what isViewFromObject and destroyItem
        // expect.
        return view;
    }

}
