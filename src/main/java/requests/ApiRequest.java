/*
 * Every affiliation API call is a Volley StringRequest of this type. The constructor resolves the
 * path into a full URL and getHeaders adds Basic authorization. getBody sends the optional JSON
 * text, and parseNetworkResponse turns the reply into a String for the caller's listener. send
 * queues a request on the shared RequestManager under a tag. ErrorHandler, statusCode and
 * errorDetail turn Volley errors into the outcomes the senders report.
 */
package requests;

import android.util.Base64;

import ar.com.dratania.hq64.App;
import ar.com.dratania.hq64.R;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import network.RequestManager;

/**
 * Request to the affiliation API: "https://<domain>/api/v1/" plus a path, the domain read from the
 * affiliation_domain setting, with the API's Basic header and an optional JSON body. The answer is
 * handed on as text, read as UTF-8 unless the server names another charset.
 */
public class ApiRequest extends StringRequest {

    /**
     * Raw JSON text, or null for a request without a body.
     */
    private final String body;

    public ApiRequest(int method, String path, String body,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url(path), listener, errorListener);
        this.body = body;
    }

    public static String url(String path) {
        String domain = App.getContext().getString(R.string.affiliation_domain);
        // The literal <domain> in the template is replaced by the resource value. The path is
        // appended as given, with no slash added, so paths passed in must not begin with one.
        return "https://<domain>/api/v1/".replace("<domain>", domain) + path;
    }

    /**
     * Queues the request under the caller's tag on the shared queue.
     */
    public static void send(ApiRequest request, String tag) {
        RequestManager queueManager = RequestManager.getInstance();
        // init runs with the application context on every send, so no sender has to prepare the
        // RequestManager first.
        queueManager.init(App.getContext());
        queueManager.setUrl(request.getUrl());
        queueManager.addToRequestQueue(request, tag);
    }

    /**
     * The two failures every affiliation screen tells apart from a plain HTTP error.
     */
    public interface FailureListener {
        void onSessionExpired();
        void onNetworkError(String errorMessage);
    }

    /**
     * No response is a network error and 401 an expired session; any other status goes to
     * onFailed with the error body.
     */
    public abstract static class ErrorHandler implements Response.ErrorListener {

        private final FailureListener listener;

        public ErrorHandler(FailureListener listener) {
            this.listener = listener;
        }

        protected abstract void onFailed(int statusCode, String errorMessage);

        @Override
        public void onErrorResponse(VolleyError error) {
            int statusCode = statusCode(error);
            // A 401 never reaches onFailed, so a sender's own failure method only sees other
            // statuses, such as 404 or 500.
            if (statusCode == -1) {
                listener.onNetworkError(error.toString());
            } else if (statusCode == 401) {
                listener.onSessionExpired();
            } else {
                onFailed(statusCode, errorDetail(error));
            }
        }
    }

    /**
     * The HTTP status, or -1 when no response arrived (timeout, no connection).
     */
    public static int statusCode(VolleyError error) {
        NetworkResponse resp = error.networkResponse;
        return resp != null ? resp.statusCode : -1;
    }

    /**
     * The body of the error response, or the error itself when none arrived.
     */
    public static String errorDetail(VolleyError error) {
        NetworkResponse resp = error.networkResponse;
        if (resp != null && resp.data != null) {
            // Error bodies are always read as UTF-8, while successful replies follow the charset
            // the response names.
            return new String(resp.data, Charset.forName("UTF-8"));
        }
        return error.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // User and password are joined with a colon and Base64 encoded with NO_WRAP, so the header
        // value holds no line break.
        headers.put("Authorization", "Basic " +
                Base64.encodeToString(String.format("%s:%s",
                        "YOUR_API_USER", "YOUR_API_PASSWORD").getBytes(), Base64.NO_WRAP));
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // UTF-8 matches the charset declared in getBodyContentType, and null makes Volley send no
        // body, as for the GETs.
        return body == null ? null : body.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // HttpHeaderParser falls back to UTF-8 when the Content-Type names no charset, and the
        // parsed cache headers let Volley apply the server's caching rules.
        String text = new String(response.data,
                Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }
}
