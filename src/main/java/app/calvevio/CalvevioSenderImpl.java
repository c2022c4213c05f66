/*
 * Serializes a CalvevioDataRequestObj with JsonMapper and POSTs it as a JSON body to the domain's
 * calvevio endpoint, using Volley on the shared RequestManager with Basic authorization. The
 * parsed response or a status code goes to the stored callback. The URL base, the header and the
 * error mapping are the same as in CalvevioFetcherImpl, but this path sends a body and checks no
 * ids. setCallback must be called before a reply can arrive.
 */
package app.calvevio;

import android.util.Base64;

import ar.com.dratania.hq64.App;
import ar.com.dratania.hq64.model.api.calvevio.CalvevioDataRequestObj;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonMapper;
import network.RequestManager;

public class CalvevioSenderImpl implements CalvevioSender {

    /**
     * Read when the reply or error arrives, not when the request is queued.
     */
    private CalvevioSender.SendCallback callback;

    @Override
    public void setCallback(CalvevioSender.SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void sendCalvevioData(String domain, CalvevioDataRequestObj request, String tag) {
        RequestManager queueManager;
        queueManager = RequestManager.getInstance();
        queueManager.init(App.getContext());

        JsonMapper mapper = new JsonMapper();
        // The mapper's string is parsed again into an org.json object, because JsonObjectRequest
        // takes its body as a JSONObject.
        String base = mapper.toJson(request);
        JSONObject json = null;
        try {
            json = new JSONObject(base);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String baseUrl = "https://<domain>/api/v1/".replace("<domain>", domain);
        final String url = baseUrl + "calvevio";
        json.toString();
        queueManager.setUrl(url);

        // Volley serializes the JSONObject as the POST body and sends it with a JSON content type.
        JsonObjectRequest tagRequest = new JsonObjectRequest(Request.Method.POST, url,
                json,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        callback.onSuccess(response.toString());
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse resp = error.networkResponse;
                        // -1 stands for a failure with no HTTP response, such as a timeout, and
                        // keeps it distinct from any real status code.
                        int statusCode = -1;

                        if (resp != null) {
                            statusCode = resp.statusCode;
                            resp.toString();
                        } else {
                            error.toString();
                        }

                        callback.onError(statusCode);
                    }
                }) {
            @Override
            public Map getHeaders() {
                HashMap headers = new HashMap();
                headers.put("Authorization", "Basic " +
                        Base64.encodeToString(String.format("%s:%s",
                                "YOUR_API_USER", "YOUR_API_PASSWORD").getBytes(), Base64.NO_WRAP));
                return headers;
            }
        };

        // Queues the request and returns at once; a listener reports the result later.
        RequestManager.getInstance().addToRequestQueue(tagRequest, tag);
    }
}
