package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import online.lanmevel.adapters.SelectTopicAdapter;
import online.lanmevel.fragments.RecentVideosFragment;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

/**
 * Screen whose adapter holds one RecentVideosFragment per topic. A single network call fills all
 * of them.
 */
public class RecentVideosActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Names of the topics that have a page. getData updates only topics listed here, and it looks
     * up each page's position by name.
     */
    private ArrayList<String> topic_names = new ArrayList<>();
    /**
     * Last array received for each topic. A field is replaced only when the response has that
     * topic's key, so it may still hold data from an earlier response. Because these start as
     * empty arrays, they are never null.
     */
    private JsonArray jsonArrayAnatomy = new JsonArray();
    private JsonArray jsonArrayPhysiology = new JsonArray();
    private JsonArray jsonArrayBiochemistry = new JsonArray();
    private JsonArray jsonArrayPathology = new JsonArray();
    private JsonArray jsonArrayMicrobiology = new JsonArray();
    private JsonArray jsonArrayPharmacology = new JsonArray();
    private JsonArray jsonArrayPSM = new JsonArray();
    private JsonArray jsonArrayENT = new JsonArray();
    private JsonArray jsonArrayOphthalmology = new JsonArray();
    private JsonArray jsonArrayForensicMedicine = new JsonArray();
    private JsonArray jsonArrayOrthopaedics = new JsonArray();
    private JsonArray jsonArrayMedicine = new JsonArray();
    private JsonArray jsonArrayPediatrics = new JsonArray();
    private JsonArray jsonArrayPsychiatry = new JsonArray();
    private JsonArray jsonArrayDermatology = new JsonArray();
    private JsonArray jsonArraySurgery = new JsonArray();
    private JsonArray jsonArrayAnesthesia = new JsonArray();
    private JsonArray jsonArrayObstetricsGynecology = new JsonArray();
    private JsonArray jsonArrayRadiology = new JsonArray();

    /**
     * The item at getPosition(name) is cast to RecentVideosFragment. Each listed topic's page must
     * be that type, or the cast throws and stops the rest of the update.
     */
    private SelectTopicAdapter selectTopicAdapter;
    TextView sortNameAscView;

    /**
     * Fetches recent videos for all topics in one request and gives each page its list. The
     * request is asynchronous, so results arrive in the callback, not on return.
     */
    private void getData() {
        try {
            // Shown before the request is sent, and dismissed at the start of the callback.
            final ProgressDialog dialog = new ProgressDialog(RecentVideosActivity.this);
            dialog.setMessage("Loading...");
            dialog.show();
            // The parameter map is empty, so the request has no topic filter and one response
            // covers every page.
            NetworkClientVolley.post(RecentVideosActivity.this, "topics/getvideos", new HashMap<>(), new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean b, Object responseObject) {
                    try {
                        // This runs first so the dialog closes on every path, even when the call
                        // reports failure or the parsing below throws.
                        dialog.dismiss();
                        // A true first argument is treated as failure. It only shows a toast, and
                        // every page keeps its current list.
                        if (b) {
                            Toast.makeText(RecentVideosActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The response is parsed again from its string form. A null data field
                            // makes the checks below throw. The catch absorbs that, and no page
                            // changes.
                            BaseModel baseModel = new Gson().fromJson(responseObject.toString(), BaseModel.class);
                            // The data field comes in two shapes: an object keyed by topic name,
                            // or an array. Only an empty array is acted on. A non-empty array
                            // leaves every page unchanged.
                            if (baseModel.data.isJsonObject()) {
                                JsonObject object = baseModel.data.getAsJsonObject();
                                // Every block below follows one rule. A topic is touched only if
                                // it is in topic_names, because only those topics have a page at
                                // getPosition(name). If the response has the key, that page gets
                                // the array. If the key is missing, the page is set to an empty
                                // list, so it does not keep videos from an earlier load. Key
                                // strings must match topic_names and the server keys exactly,
                                // including case and spaces.
                                if (topic_names.contains("Human Anatomy")) {
                                    // When the key is absent, the matching field keeps whatever
                                    // array it held before. Only the page is cleared.
                                    if (object.has("Human Anatomy")) {
                                        // getAsJsonArray throws if the value is not a JSON array.
                                        // One try wraps all the blocks, so that throw skips every
                                        // later topic, and their pages keep their old lists.
                                        jsonArrayAnatomy = object.get("Human Anatomy").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomy, "");
                                    } else if (topic_names.contains("Human Anatomy")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(new JsonArray(), "");
                                    }
                                }

                                if (topic_names.contains("Human Physiology")) {
                                    if (object.has("Human Physiology")) {
                                        jsonArrayPhysiology = object.get("Human Physiology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiology, "");
                                    } else if (topic_names.contains("Human Physiology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(new JsonArray(), "");
                                    }
                                }

                                if (topic_names.contains("Medical Biochemistry")) {
                                    if (object.has("Medical Biochemistry")) {
                                        jsonArrayBiochemistry = object.get("Medical Biochemistry").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistry, "");
                                    } else if (topic_names.contains("Medical Biochemistry")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(new JsonArray(), "");
                                    }
                                }

                                if (topic_names.contains("Medical Pathology")) {
                                    if (object.has("Medical Pathology")) {
                                        jsonArrayPathology = object.get("Medical Pathology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathology, "");
                                    } else if (topic_names.contains("Medical Pathology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(new JsonArray(), "");
                                    }
                                }

                                if (topic_names.contains("Pharmacology")) {
                                    if (object.has("Pharmacology")) {
                                        jsonArrayPharmacology = object.get("Pharmacology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacology, "");
                                    } else if (topic_names.contains("Pharmacology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(new JsonArray(), "");
                                    }
                                }

                                if (topic_names.contains("Microbiology")) {
                                    if (object.has("Microbiology")) {
                                        jsonArrayMicrobiology = object.get("Microbiology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiology, "");
                                    } else if (topic_names.contains("Microbiology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(new JsonArray(), "");
                                    }
                                }

                                if (topic_names.contains("PSM")) {
                                    if (object.has("PSM")) {
                                        jsonArrayPSM = object.get("PSM").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSM, "");
                                    } else if (topic_names.contains("PSM")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(new JsonArray(), "");
                                    }
                                }

                                if (topic_names.contains("ENT")) {
                                    if (object.has("ENT")) {
                                        jsonArrayENT = object.get("ENT").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENT, "");
                                    } else if (topic_names.contains("ENT")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(new JsonArray(), "");
                                    }
                                }

                                if (topic_names.contains("Ophthalmology")) {
                                    if (object.has("Ophthalmology")) {
                                        jsonArrayOphthalmology = object.get("Ophthalmology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmology, "");
                                    } else if (topic_names.contains("Ophthalmology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(new JsonArray(), "");
                                    }
                                }

                                if (topic_names.contains("Forensic Medicine")) {
                                    if (object.has("Forensic Medicine")) {
                                        jsonArrayForensicMedicine = object.get("Forensic Medicine").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicine, "");
                                    } else if (topic_names.contains("Forensic Medicine")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(new JsonArray(), "");
                                    }
                                }

                                if (topic_names.contains("Orthopaedics")) {
                                    if (object.has("Orthopaedics")) {
                                        jsonArrayOrthopaedics = object.get("Orthopaedics").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedics, "");
                                    } else if (topic_names.contains("Orthopaedics")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(new JsonArray(), "");
                                    }
                                }

                                if (topic_names.contains("Medicine")) {
                                    if (object.has("Medicine")) {
                                        jsonArrayMedicine = object.get("Medicine").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicine, "");
                                    } else if (topic_names.contains("Medicine")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(new JsonArray(), "");
                                    }
                                }

                                // From Pediatrics onward, setList gets the topic name as its
                                // second argument. The topics above pass an empty string instead.
                                // A new topic has to take one of these two forms.
                                if (topic_names.contains("Pediatrics")) {
                                    if (object.has("Pediatrics")) {
                                        jsonArrayPediatrics = object.get("Pediatrics").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatrics, "Pediatrics");
                                    } else if (topic_names.contains("Pediatrics")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(new JsonArray(), "Pediatrics");
                                    }
                                }

                                if (topic_names.contains("Psychiatry")) {
                                    if (object.has("Psychiatry")) {
                                        jsonArrayPsychiatry = object.get("Psychiatry").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatry, "Psychiatry");
                                    } else if (topic_names.contains("Psychiatry")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(new JsonArray(), "Psychiatry");
                                    }
                                }

                                if (topic_names.contains("Dermatology")) {
                                    if (object.has("Dermatology")) {
                                        jsonArrayDermatology = object.get("Dermatology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatology, "Dermatology");
                                    } else if (topic_names.contains("Dermatology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(new JsonArray(), "Dermatology");
                                    }
                                }

                                if (topic_names.contains("Surgery")) {
                                    if (object.has("Surgery")) {
                                        jsonArraySurgery = object.get("Surgery").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgery, "Surgery");
                                    } else if (topic_names.contains("Surgery")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(new JsonArray(), "Surgery");
                                    }
                                }

                                if (topic_names.contains("Anesthesia")) {
                                    if (object.has("Anesthesia")) {
                                        jsonArrayAnesthesia = object.get("Anesthesia").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesia, "Anesthesia");
                                    } else if (topic_names.contains("Anesthesia")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(new JsonArray(), "Anesthesia");
                                    }
                                }

                                // The key has a space between the two words. The server key and
                                // the entry in topic_names must both use this exact spelling.
                                if (topic_names.contains("Obstetrics Gynecology")) {
                                    if (object.has("Obstetrics Gynecology")) {
                                        jsonArrayObstetricsGynecology = object.get("Obstetrics Gynecology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecology, "Obstetrics Gynecology");
                                    } else if (topic_names.contains("Obstetrics Gynecology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(new JsonArray(), "Obstetrics Gynecology");
                                    }
                                }

                                if (topic_names.contains("Radiology")) {
                                    if (object.has("Radiology")) {
                                        jsonArrayRadiology = object.get("Radiology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiology, "Radiology");
                                    } else if (topic_names.contains("Radiology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(new JsonArray(), "Radiology");
                                    }
                                }
                            } else if (baseModel.data.isJsonArray()) {
                                // An empty array means no videos for any topic. Every listed
                                // topic's page is cleared, and each one passes the same second
                                // argument as in the object branch.
                                JsonArray array = baseModel.data.getAsJsonArray();
                                if (array.size() == 0) {
                                    if (topic_names.contains("Human Anatomy")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Human Physiology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Medical Biochemistry")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Medical Pathology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Pharmacology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Microbiology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("PSM")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("ENT")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Ophthalmology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Forensic Medicine")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Orthopaedics")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Medicine")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Pediatrics")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(new JsonArray(), "Pediatrics");
                                    }
                                    if (topic_names.contains("Psychiatry")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(new JsonArray(), "Psychiatry");
                                    }
                                    if (topic_names.contains("Dermatology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(new JsonArray(), "Dermatology");
                                    }
                                    if (topic_names.contains("Surgery")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(new JsonArray(), "Surgery");
                                    }
                                    if (topic_names.contains("Anesthesia")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(new JsonArray(), "Anesthesia");
                                    }
                                    if (topic_names.contains("Obstetrics Gynecology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(new JsonArray(), "Obstetrics Gynecology");
                                    }
                                    if (topic_names.contains("Radiology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(new JsonArray(), "Radiology");
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Any parse or cast failure ends up here. It is only logged, with no
                        // toast. Topics after the failing one keep their previous lists.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures while building the dialog or sending the request. Failures inside
            // the callback are caught separately above.
            e.printStackTrace();
        }
    }

}
