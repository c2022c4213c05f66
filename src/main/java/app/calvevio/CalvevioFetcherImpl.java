/*
 * Builds a GET URL from the domain and the three ids and queues a Volley JSON request with a Basic
 * Authorization header on the shared RequestManager. The parsed body or an HTTP status code is
 * then handed to the stored callback. Control returns to the caller as soon as the request is
 * queued, and one of the two listeners runs later. setCallback has to be called before a reply
 * arrives, because both listeners call the stored callback directly.
 */
package app.calvevio;

import android.util.Base64;

import ar.com.dratania.hq64.App;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import network.RequestManager;

public class CalvevioFetcherImpl implements CalvevioFetcher {

    /**
     * Read only when a reply or error comes back, so whichever callback is stored at that moment
     * receives the result.
     */
    private FetchCallback callback;

    @Override
    public void setCallback(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void fetchCalvevio(String domain, String androidId, String dni, String movil, String tag) {
        // A null id fails at once with InvalidParameterException, before the queue is touched or
        // any URL is built.
        if (androidId == null)
            throw new InvalidParameterException("Android ID must not be NULL");
        if (dni == null)
            throw new InvalidParameterException("DNI must not be NULL");
        if (movil == null)
            throw new InvalidParameterException("Movil must not be NULL");

        RequestManager queueManager;
        queueManager = RequestManager.getInstance();
        // The queue is initialised with the application context on every call, before the request
        // is added.
        queueManager.init(App.getContext());

        final String baseUrl = "https://<domain>/api/v1/".replace("<domain>", domain);
        // The id and DNI are joined by an underscore, then the vehicle follows:
        // "calvevio/abc_123/45".
        final String urlSuffix = "calvevio/" + androidId + "_" + dni + "/" + movil;
        final String url = baseUrl + urlSuffix;
        queueManager.setUrl(url);

        JsonObjectRequest tagRequest = new JsonObjectRequest(Request.Method.GET, url,
                null,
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
                        // -1 means no HTTP response came back, for example on a timeout or with no
                        // connection, so callers can tell it apart from a real status code.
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

        // Only queues the request and returns; the caller's tag travels with it into the queue.
        RequestManager.getInstance().addToRequestQueue(tagRequest, tag);
    }
}
