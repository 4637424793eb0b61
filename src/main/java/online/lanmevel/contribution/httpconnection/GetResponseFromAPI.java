/*
 * Runs one form POST as an AsyncTask in three steps: onPreExecute on the main thread may open the
 * dialog, doInBackground encodes the map, sends it and reads the reply off the main thread, and
 * onPostExecute closes the dialog and delivers the string. The only state these steps share is
 * progressDialog, which is set in the first step and read in the last. The activity must implement
 * OnDataSendToActivity, because onPostExecute casts it to that interface. As with any AsyncTask,
 * an instance can be executed once.
 */
package online.lanmevel.contribution.httpconnection;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import online.lanmevel.contribution.Global_Variables;

/**
 * Posts the form fields to Global_Variables.BASE_URL + apiPath and hands the reply body to the
 * activity's sendData(body, type) on the main thread. Any failure (no connection, a non-2xx
 * status, an exception) hands back "" instead. With showProgress a "Loading..." dialog stays up
 * while the request runs.
 */
public class GetResponseFromAPI extends AsyncTask<Void, Void, String> {

    private static final String TAG = "GetResponseFromAPI";

    /**
     * Serves both as the dialog's context and as the receiver of the result.
     */
    private Activity activity;
    private String apiPath;
    private HashMap<String, String> map;
    /**
     * Returned unchanged with the reply, so one activity can tell several requests apart.
     */
    private String type;
    private boolean showProgress;
    /**
     * Stays null when showProgress is false, which onPostExecute checks before dismissing.
     */
    private ProgressDialog progressDialog;

    public GetResponseFromAPI(Activity activity, String apiPath, HashMap<String, String> map, String type, boolean showProgress) {
        this.activity = activity;
        this.apiPath = apiPath;
        this.map = map;
        this.type = type;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            // Builds key=value pairs joined by '&', with each side percent-encoded: {a: "x y", b:
            // "1"} gives a=x+y&b=1. An empty map gives an empty body. The pair order follows
            // HashMap iteration, not insertion order. A null key or value throws inside encode,
            // and the catch turns that into an empty result.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                body.append('=');
                body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            // Encoded once up front, so the exact byte count is known for fixed-length streaming.
            byte[] bytes = body.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(Global_Variables.BASE_URL + apiPath).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Sends Content-Length as bytes.length instead of buffering the whole body.
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(bytes);
            outputStream.close();

            int status = connection.getResponseCode();
            // Only a 2xx status reads a body. A 404 or 500, for example, logs the code and returns
            // empty, which is the same signal a thrown exception gives.
            if (status < 200 || status > 299) {
                Log.e(TAG, apiPath + " answered " + status);
                return "";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with '\n'. The final trim drops the last newline and any
                // surrounding whitespace, so a reply made only of whitespace also comes out empty.
                response.append(line).append('\n');
            }
            reader.close();
            return response.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on every path, including the early returns, so a connection that was opened is
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // The isShowing check avoids dismissing a dialog that is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ((OnDataSendToActivity) activity).sendData(response, type);
    }
}
