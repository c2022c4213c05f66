package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import network.RequestManager;

/**
 * Asks to join an affiliation with a movil and alias: POST affiliations/<token>_<dni>. The
 * affiliation reads free once the company lets the movil go.
 */
public class SessionStore {

    public interface Listener {
        void onRequestSent();
        void onFailure(int responseCode, String errorMessage);
        void onSessionExpired();
        void onNetworkError(String errorMessage);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void requestAffiliation(String token, String dni, int affiliationId, String movil, String alias, String tag) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", affiliationId);
            body.put("movil", movil);
            body.put("alias", alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(Request.Method.POST, "affiliations/" + token + "_" + dni, body.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onRequestSent();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        int statusCode = ApiRequest.statusCode(error);
                        if (statusCode == -1) {
                            listener.onNetworkError(error.toString());
                        } else if (statusCode == 401) {
                            listener.onSessionExpired();
                        } else {
                            listener.onFailure(statusCode, ApiRequest.errorDetail(error));
                        }
                    }
                });
        ApiRequest.send(request, tag);
    }

    public void cancelRequests(String tag) {
        RequestManager.getInstance().cancelPendingRequests(tag);
    }
}
