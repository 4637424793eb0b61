/*
 * Lets a user pick a subject and then a topic, and opens ImagesActivity with both names as extras.
 * On start it reads a terms URL from the stored settings JSON and posts an empty subject to the
 * server, which replies with the subject names. Picking a subject posts that name, and the reply
 * fills the topic spinner with id/title pairs. The one getData method handles both replies and
 * tells them apart only by whether the subject it sent was empty. Each spinner keeps a placeholder
 * at position 0, and validation checks for that placeholder text before going on.
 */
package online.lanmevel.contribution;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.balsikandar.crashreporter.CrashReporter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.activities.BaseActivity;
import online.lanmevel.fragments.WebViewDialogFragment;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.BaseModel;
import online.lanmevel.models.KeyValueModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

public class CreateVideoSubjectActivity extends BaseActivity implements View.OnClickListener {

    TextView videoHistoryView, disclaimerView, proceedButton, tutorialLinkView;
    Spinner subjectSpinner, topicSpinner;
    CardView proceedCard;
    /**
     * Mirrors the subject spinner's choice and stays equal to the placeholder text until a real
     * subject is picked, which validation() rejects.
     */
    private String selected_subject = "Select Subject";
    /**
     * Index-aligned with the subject spinner's adapter: element 0 is the placeholder and the rest
     * follow in server order.
     */
    ArrayList<String> subjectList = new ArrayList<>();
    String selectedTopic = "Select Topic";
    /**
     * The value "0" pairs with the placeholder topic entry built in getData.
     */
    String selectedTopicId = "0";
    /**
     * Holds the id/title pairs behind the topic spinner, in the same order as the strings its
     * adapter shows.
     */
    ArrayList<KeyValueModel> topicList = new ArrayList<>();
    BMPrefs prefs;
    /**
     * Stays empty when settings are missing or lack the key, and the terms dialog then gets an
     * empty URL.
     */
    String termsUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_select_subject);

            setUpNavigation(this);
            prefs = new BMPrefs(this);
            // Settings are parsed in their own try, so malformed JSON only skips the terms URL and
            // does not stop the rest of the screen setup.
            try {
                String settings = prefs.getSettings();
                if (settings != null) {
                    JSONObject jObj = new JSONObject(settings);
                    if (!jObj.isNull("data") && jObj.get("data") instanceof JSONObject) {
                        JSONObject tempData = jObj.getJSONObject("data");
                        // The dotted key is one flat key inside data, not a nested path.
                        if (!tempData.isNull("setting.contributor_terms_and_conditions")) {
                            termsUrl = tempData.getString("setting.contributor_terms_and_conditions");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            videoHistoryView = (TextView) findViewById(R.id.tv_video_history);
            videoHistoryView.setOnClickListener(this);

            disclaimerView = (TextView) findViewById(R.id.tv_disclaimer);
            disclaimerView.setOnClickListener(this);

            subjectSpinner = (Spinner)findViewById(R.id.sp_subject);
            topicSpinner = (Spinner)findViewById(R.id.sp_topic);
            proceedCard = (CardView) findViewById(R.id.card_proceed);

            proceedButton = (TextView) findViewById(R.id.tv_btn);
            proceedButton.setOnClickListener(this);
            proceedCard.setOnClickListener(this);

            tutorialLinkView = (TextView) findViewById(R.id.tv_link);
            tutorialLinkView.setOnClickListener(this);

            // An empty subject asks the server for the subject list, and the reply replaces
            // subjectList and the subject spinner's adapter.
            getData("");

            // Each selection, including the placeholder at position 0, sends its name to getData,
            // so the placeholder text is posted as a subject like any other value.
            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes subjectList because that list backs the adapter set in
                    // getData.
                    selected_subject = subjectList.get(i);
                    getData(subjectList.get(i));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            topicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 yields the placeholder id "0" and title, which validation()
                    // treats as no topic chosen.
                    selectedTopicId = topicList.get(i).getId();
                    selectedTopic = topicList.get(i).getValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } catch (Exception e) {
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, posts the subject and parses the data array in the reply. When the
     * subject sent is empty, the array holds plain subject strings; for any other value it holds
     * objects with id and title fields. If the data is not an array, the spinners stay as they
     * were; a network error also leaves them unchanged and shows a toast.
     */
    private void getData(String subject) {
        try {
            ProgressDialog dialog = new ProgressDialog(CreateVideoSubjectActivity.this);
            dialog.setMessage("Loading...");
            dialog.show();

            HashMap<String, String> postParam = new HashMap<>();
            postParam.put("subject", subject);

            NetworkClientVolley.post(this, "studentcontro/getsubjectandtopics", postParam, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        // Dismissed first, so the dialog closes even when the parsing below
                        // throws.
                        dialog.dismiss();
                        if (error) {
                            Toast.makeText(CreateVideoSubjectActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);
                            if (model.data instanceof JsonArray) {
                                JsonArray array = model.data.getAsJsonArray();
                                // The captured subject argument, not the current selection,
                                // decides which spinner this reply fills, so each reply goes to
                                // the spinner its own request was for.
                                if (subject.equalsIgnoreCase("")) {
                                    subjectList = new ArrayList<>();
                                    subjectList.add("Select Subject");
                                    for (int i = 0; i < array.size(); i++) {
                                        subjectList.add(array.get(i).getAsString());
                                    }
                                    ArrayAdapter<String> subjectArrayAdapter = new ArrayAdapter<String> (CreateVideoSubjectActivity.this, R.layout.spinner_item, subjectList);
                                    subjectSpinner.setAdapter(subjectArrayAdapter);
                                } else {
                                    // topicList and valueList grow in step, so spinner position i
                                    // maps to topicList.get(i); a reply with two topics gives
                                    // three entries, with the placeholder at 0.
                                    topicList = new ArrayList<>();
                                    ArrayList<String> valueList = new ArrayList<>();
                                    KeyValueModel topicModel = new KeyValueModel();
                                    topicModel.setId("0");
                                    topicModel.setValue("Select Topic");
                                    topicList.add(topicModel);
                                    valueList.add("Select Topic");
                                    for (int i = 0; i < array.size(); i++) {
                                        JsonObject object = array.get(i).getAsJsonObject();
                                        KeyValueModel keyValueModel = new KeyValueModel();
                                        keyValueModel.setId(object.get("id").getAsString());
                                        keyValueModel.setValue(object.get("title").getAsString());
                                        topicList.add(keyValueModel);
                                        valueList.add(object.get("title").getAsString());
                                    }
                                    ArrayAdapter<String> topicArrayAdapter = new ArrayAdapter<> (CreateVideoSubjectActivity.this, R.layout.spinner_item, valueList);
                                    topicSpinner.setAdapter(topicArrayAdapter);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks both placeholders separately, so both toasts can appear when neither choice is made,
     * and returns true only when subject and topic are both real picks; the case-insensitive
     * compare also rejects any value spelled like a placeholder.
     */
    private boolean validation() {
        boolean error = false;
        if (selected_subject.equalsIgnoreCase("Select Subject")) {
            Toast.makeText(CreateVideoSubjectActivity.this, "Please select subject", Toast.LENGTH_SHORT).show();
            error = true;
        }

        if (selectedTopic.equalsIgnoreCase("Select Topic")) {
            Toast.makeText(CreateVideoSubjectActivity.this, "Please select topic", Toast.LENGTH_SHORT).show();
            error = true;
        }
        return !error;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == tutorialLinkView) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(prefs.getTutorialLink()));
                startActivity(intent);
            } else if (v == proceedCard || v == proceedButton) {
                if (validation()) {
                    Intent intent = new Intent(this, ImagesActivity.class);
                    intent.putExtra("subject", selected_subject);
                    intent.putExtra("topic", selectedTopic);
                    startActivity(intent);
                }
            } else if (v == videoHistoryView) {
                startActivity(new Intent(this, RecordedVideosHistory.class));
            } else if (v == disclaimerView) {
                Bundle args = new Bundle();
                // termsUrl is still empty here if the settings had no terms entry.
                args.putString("urlData", termsUrl);
                args.putString("head", "Terms & Conditions");
                WebViewDialogFragment fragment = WebViewDialogFragment.newInstamce();
                fragment.setArguments(args);
                fragment.show(getSupportFragmentManager(), "WebViewDialogFragment");
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }
}
