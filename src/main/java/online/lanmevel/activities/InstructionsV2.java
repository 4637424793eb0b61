/*
 * Shows the details and instructions for one test and decides how the user may start it. onCreate
 * reads the coin cost and the instruction text from the stored settings JSON, wires the buttons,
 * takes test_id from the launching intent and calls getData last. The server reply fills the
 * detail fields and then either tags the start button with the test id or swaps in the reset card,
 * tagged with the student test id. The click handlers read those view tags, so starting or
 * resetting only works once the reply has set them. A confirmed reset goes through yes to
 * getResetData, which opens ResetSuccessActivity and finishes this screen.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Objects;

import online.lanmevel.R;
import online.lanmevel.dialogs.ResetConfirmation;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONException;
import org.json.JSONObject;

public class InstructionsV2 extends BaseActivity implements ResetConfirmation.ResetConfirmationListener {

    /**
     * txt_start is the start-test button; its tag holds the test id, and btn_reset's tag holds the
     * student test id, both set in getData.
     */
    private TextView txt_test_name, txt_max_marks, txt_time_in_min, txt_no_of_questions, lbl_reset, btn_contact, btn_reset, txt_instruction, txt_start;
    private CardView cv_reset, cv_instruction;
    private ResetConfirmation resetConfirmation;
    /**
     * Starts empty, takes the intent extra in onCreate and, for a test not yet started, the id
     * returned by the server; the coin-paid start sends this value.
     */
    private String test_id = "";
    BMPrefs prefs;
    private DrawerLayout drawer;
    LinearLayout unsubscriberLayout;
    TextView buySubscriptionButton, testUsingBmCoinsButton;
    /**
     * Parsed from the stored settings and left at 0 when the setting is absent, so unless
     * available_coins is negative the coin dialog then offers to start.
     */
    private int test_coins;
    /**
     * Set only in onCreate, so a balance change while this screen stays open is not seen by the
     * coin dialog.
     */
    private int available_coins;
    private JsonObject jsonObjectTestItem;

    /**
     * Posts the test id to tests/gettestdetails behind a progress dialog and fills the screen from
     * the reply. On an error reply it toasts the server's message when the body parses as JSON
     * with a non-null message, else a generic retry toast; a missing field in a success reply
     * throws and lands in the inner catch with the same generic toast.
     */
    private void getData() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("test_id", test_id);

            NetworkClientVolley.post(this, "tests/gettestdetails", params, new NetworkClientVolley.ClientResponseHandler() {
                public void onResponse(boolean error, Object response) {
                    progressDialog.dismiss();
                    try {
                        if (error) {
                            try {
                                JSONObject errorResponse = new JSONObject(response.toString());
                                if (!errorResponse.isNull("message"))
                                    Toast.makeText(InstructionsV2.this, errorResponse.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(InstructionsV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            BaseModel resp = new Gson().fromJson(response.toString(), BaseModel.class);
                            // Expects data to be an object holding a test object plus
                            // user_has_started_test and, optionally, student_test_id.
                            JsonObject testObject = resp.data.getAsJsonObject().get("test").getAsJsonObject();
                            txt_no_of_questions.setText(testObject.get("questions").getAsString());
                            txt_time_in_min.setText(testObject.get("test_length").getAsString());
                            txt_test_name.setText(testObject.get("title").getAsString());
                            txt_max_marks.setText(testObject.get("max_marks").getAsString());
                            // Compared as text, so a JSON true or the string "TRUE" both match; a
                            // started test hides the instructions card and shows the reset card
                            // instead.
                            if (resp.data.getAsJsonObject().get("user_has_started_test").getAsString().equalsIgnoreCase("true")) {
                                cv_instruction.setVisibility(View.GONE);
                                cv_reset.setVisibility(View.VISIBLE);
                                // Without student_test_id the reset button keeps a null tag, so
                                // its click handler throws inside its own catch and no dialog
                                // appears.
                                if (resp.data.getAsJsonObject().get("student_test_id") != null)
                                    btn_reset.setTag(resp.data.getAsJsonObject().get("student_test_id").getAsString());
                            } else {
                                // Replaces the intent's test_id with the server's id, which the
                                // coin-paid start in showConfirmationDialog then sends.
                                test_id = testObject.get("id").getAsString();
                                txt_start.setTag(testObject.get("id").getAsString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(InstructionsV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts student_test_id to tests/resettestrequest. On success it opens ResetSuccessActivity
     * marked FROM_RESET and finishes this activity, so back does not return to this screen; an
     * error reply only dismisses the progress dialog.
     */
    private void getResetData(String student_test_id) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("student_test_id", student_test_id);

            NetworkClientVolley.post(this, "tests/resettestrequest", params, new NetworkClientVolley.ClientResponseHandler() {
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        if (!error) {
                            BaseModel resp = new Gson().fromJson(response.toString(), BaseModel.class);
                            Intent intent = new Intent(InstructionsV2.this, ResetSuccessActivity.class);
                            intent.putExtra("From", ResetSuccessActivity.FROM_RESET);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(InstructionsV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bottom sheet for starting the test with coins; its text and what its main button does both
     * depend on whether test_coins exceeds available_coins. Example: with 5 available and a cost
     * of 10 the button reads "Buy BM Coins" and opens the coin page in a browser with the user's
     * token; with 10 available and a cost of 10 it reads "Start Test".
     */
    private void showConfirmationDialog() {
        try {
            BottomSheetDialog custoBottomSheetDialog = new BottomSheetDialog(this);
            custoBottomSheetDialog.setContentView(R.layout.dialog_give_test_using_bm_coins_confirmation);
            custoBottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            Button cancel = (Button) custoBottomSheetDialog.findViewById(R.id.btn_cancel);
            Button startTestButton = (Button) custoBottomSheetDialog.findViewById(R.id.btn_start_test);
            ImageView coinsIcon = (ImageView) custoBottomSheetDialog.findViewById(R.id.iv_coins);
            TextView coinsTxt = (TextView) custoBottomSheetDialog.findViewById(R.id.tv_coins_count);

            if (test_coins > available_coins) {
                coinsIcon.setImageResource(R.drawable.ic_coins_solid_big);
                coinsTxt.setText("You have " + available_coins + " BM coins available. This test will cost you " + test_coins + " BM Coins. Do you want to buy BM Coins?");
                startTestButton.setText("Buy BM Coins");
                startTestButton.setBackground(getResources().getDrawable(R.drawable.button_gradient_gold));
            } else {
                coinsIcon.setImageResource(R.drawable.ic_coins_solid_big);
                coinsTxt.setText("You have " + available_coins + " BM coins available. This test will cost you " + test_coins + " BM Coins. Do you want to proceed?");
                startTestButton.setText("Start Test");
                startTestButton.setBackground(getResources().getDrawable(R.drawable.button_gradient));
            }

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        custoBottomSheetDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            startTestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        custoBottomSheetDialog.dismiss();
                        // Repeats the comparison made when the sheet was built, and both fields
                        // are set only in onCreate, so the action matches the label shown.
                        if (test_coins > available_coins) {
                            Intent intent4 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.exam-portal.example/bmcoin-transactions?token=" + prefs.getBmToken()));
                            startActivity(intent4);
                        } else {
                            Intent intent = new Intent(InstructionsV2.this, TestActivityV2.class);
                            intent.putExtra("id", test_id);
                            intent.putExtra("t_type", TestActivityV2.TEST);
                            // Unlike the plain start button, this launch adds pay_using_bmcoins as
                            // the string "1" and uses the test_id field rather than a view tag.
                            intent.putExtra("pay_using_bmcoins", "1");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            custoBottomSheetDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by ResetConfirmation when the user confirms; closes the dialog, then starts the reset
     * request for the id that btn_reset passed in.
     */
    @Override
    public void yes(String student_test_id) {
        try {
            resetConfirmation.dismiss();
            getResetData(student_test_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * resetConfirmation is assigned only in btn_reset's handler, so it is checked for null before
     * dismissing.
     */
    @Override
    public void no() {
        try {
            if (resetConfirmation != null)
                resetConfirmation.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back closes an open start-side drawer first, then an end-side drawer, and leaves the screen
     * only when neither is open.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Everything after super.onCreate sits in one try, so an exception at any step skips all later
     * setup, including getData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_instructions_v2);
            setUpNavigation(this);
            drawer = findViewById(R.id.drawer_layout);
            prefs = new BMPrefs(this);
            // The settings string holds a data object whose flat keys contain dots, read here as
            // literal names.
            JSONObject jsonObject = new JSONObject(prefs.getSettings());
            if (!jsonObject.isNull("data")) {
                jsonObject = jsonObject.getJSONObject("data");
                if (!jsonObject.isNull("setting.bmcoin_normal_test")) {
                    String testCoins = jsonObject.getString("setting.bmcoin_normal_test");
                    // A value that is not a whole number makes parseInt throw; the outer catch
                    // then ends the rest of onCreate.
                    test_coins = Integer.parseInt(testCoins);
                }
            }
            available_coins = prefs.getCoins();
            txt_test_name = findViewById(R.id.txt_test_name);
            txt_max_marks = findViewById(R.id.txt_max_marks);
            txt_time_in_min = findViewById(R.id.txt_time_in_min);
            txt_no_of_questions = findViewById(R.id.txt_no_of_questions);
            lbl_reset = findViewById(R.id.lbl_reset);
            btn_contact = findViewById(R.id.btn_contact);
            btn_reset = findViewById(R.id.btn_reset);
            cv_reset = findViewById(R.id.cv_reset);
            cv_instruction = findViewById(R.id.cv_instruction);
            txt_instruction = findViewById(R.id.txt_instruction);
            txt_start = findViewById(R.id.btn_start_test);
            unsubscriberLayout = findViewById(R.id.ll_for_unsubscriber);

            buySubscriptionButton = findViewById(R.id.btn_buy_subscription);
            testUsingBmCoinsButton = findViewById(R.id.btn_test_using_bm_coins);
            // Users without subscription or trial access see the purchase options instead of the start button
            if (!prefs.getBmSubscriptionOn() && (!prefs.getDetailsVerifiedFlag() || !prefs.getFreeTrial())) {
                // Example: subscription off, details verified and free trial on makes the inner OR
                // false, so the start button shows; with the trial off this purchase layout
                // replaces it.
                unsubscriberLayout.setVisibility(View.VISIBLE);
                txt_start.setVisibility(View.GONE);
            } else {
                unsubscriberLayout.setVisibility(View.GONE);
                txt_start.setVisibility(View.VISIBLE);
            }

            buySubscriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Unverified users go to StudentCompulsoryFormSuccess instead of the
                        // subscription page.
                        if (prefs.getDetailsVerifiedFlag()) {
                            String bmToken = "";
                            // A null or empty token leaves bmToken empty, so string concatenation
                            // never puts the text "null" into the URL.
                            if (prefs.getBmToken() != null && !prefs.getBmToken().isEmpty())
                                bmToken = prefs.getBmToken();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.exam-portal.example/subscription?token=" + bmToken));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), StudentCompulsoryFormSuccess.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            testUsingBmCoinsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showConfirmationDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            txt_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The tag is set only by getData for a test not yet started, so taps
                        // before that reply, or on a started test, do nothing.
                        if (view.getTag() != null) {
                            Intent intent = new Intent(InstructionsV2.this, TestActivityV2.class);
                            intent.putExtra("id", view.getTag().toString());
                            intent.putExtra("t_type", TestActivityV2.TEST);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btn_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The student test id travels from the button tag into the dialog and
                        // comes back through yes.
                        resetConfirmation = ResetConfirmation.newInstance(InstructionsV2.this, view.getTag().toString());
                        resetConfirmation.show(getSupportFragmentManager(), "resetConfirmation");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btn_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(InstructionsV2.this, ContactActivity.class);
                        intent.putExtra("pageURL", "https://www.exam-portal.example/contact-us");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // With no extras, requireNonNull throws and the outer catch skips the instructions and
            // getData.
            test_id = Objects.requireNonNull(getIntent().getExtras()).getString("test_id");
            try {
                final String strJson = prefs.getSettings();
                if (strJson != null) {
                    JSONObject jsonObject1 = new JSONObject(strJson);
                    if (!jsonObject1.isNull("data")) {
                        // Unlike the coin lookup above, this pass checks that data is an object
                        // and has its own catch, so bad instruction settings do not stop getData.
                        if (jsonObject1.get("data") instanceof JSONObject) {
                            JSONObject data = jsonObject1.getJSONObject("data");
                            if (!data.isNull("setting.online_test_instructions")) {
                                String instructions = data.getString("setting.online_test_instructions");
                                // The instructions setting holds HTML, rendered through
                                // Html.fromHtml.
                                txt_instruction.setText(Html.fromHtml(instructions));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called last, once test_id is known and every view the reply handler touches has been
            // found.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
