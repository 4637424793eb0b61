package online.lanmevel.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import online.lanmevel.R;
import online.lanmevel.helper.BMPrefs;

/**
 * Posts form fields to the app's server and hands the reply text back on the main thread.
 * The URL is the base URL followed by the endpoint ("features/getsettings", ...). The base URL is
 * the system property "lanmevel.base_url" when it is set, otherwise the string resource
 * api_base_url. Every request carries "Authorization: Bearer <stored token>".
 * The callback gets error=false and the body on a 2xx reply; error=true and the error body (or a
 * {"message": ...} JSON when there is none) on any other status or when the request fails.
 */
public class NetworkClientVolley {

    public interface ClientResponseHandler {
        void onResponse(boolean error, Object response);
    }

    private static final String BASE_URL_PROPERTY = "lanmevel.base_url";
    // Bodies can carry Base64 images, so the server gets time; a POST is never sent twice.
    private static final int TIMEOUT_MS = 60000;

    private static RequestQueue requestQueue;
    private static Context queueContext;

    private static synchronized RequestQueue getRequestQueue(Context context) {
        Context appContext = context.getApplicationContext();
        if (requestQueue == null || queueContext != appContext) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            requestQueue = Volley.newRequestQueue(appContext);
            queueContext = appContext;
        }
        return requestQueue;
    }

    private static String getBaseUrl(Context context) {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl == null || baseUrl.isEmpty()) {
            baseUrl = context.getString(R.string.api_base_url);
        }
        return baseUrl;
    }

    public static void post(Context context, String endpoint, final Map<String, String> params, final ClientResponseHandler handler) {
        final Context appContext = context.getApplicationContext();
        final String token = new BMPrefs(appContext).getBmToken();
        String url = getBaseUrl(appContext) + endpoint;

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handler.onResponse(false, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.onResponse(true, errorBody(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // JSON replies are UTF-8 unless the server names another charset.
                return Response.success(bodyText(response), HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        getRequestQueue(appContext).add(request);
    }

    private static String bodyText(NetworkResponse response) {
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    private static String errorBody(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.data.length > 0) {
            return bodyText(error.networkResponse);
        }
        String message;
        if (error instanceof NoConnectionError) {
            message = "No internet connection";
        } else if (error instanceof TimeoutError) {
            message = "The server took too long to respond";
        } else if (error.networkResponse != null) {
            message = "Request failed with status " + error.networkResponse.statusCode;
        } else {
            message = "Something went wrong, please try again";
        }
        try {
            return new JSONObject().put("message", message).toString();
        } catch (Exception e) {
            return "{\"message\":\"" + message + "\"}";
        }
    }
}
