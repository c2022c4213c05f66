/*
 * Posts a join request for one affiliation to the device-and-DNI path, queued under the caller's
 * tag, with a JSON body of id, movil and alias. Any successful reply is reported as onRequestSent,
 * whatever its body holds. ApiRequest.ErrorHandler splits errors into network, expired-session and
 * other HTTP failures, and the last kind goes to onFailure.
 */
package requests;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import network.RequestManager;

/**
 * Asks to join an affiliation with a movil and alias: POST affiliations/<androidId>_<dni>. The
 * affiliation reads free once the company lets the movil go.
 */
public class AffiliationRequestSender {

    public interface Listener extends ApiRequest.FailureListener {
        void onRequestSent();
        void onFailure(int responseCode, String errorMessage);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void requestAffiliation(String androidId, String dni, int affiliationId, String movil, String alias, String tag) {
        JSONObject body = new JSONObject();
        // The keys are literals, so put does not throw here; a null movil or alias leaves that key
        // out of the body.
        try {
            body.put("id", affiliationId);
            body.put("movil", movil);
            body.put("alias", alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(Request.Method.POST, "affiliations/" + androidId + "_" + dni, body.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onRequestSent();
                    }
                },
                new ApiRequest.ErrorHandler(listener) {
                    @Override
                    protected void onFailed(int statusCode, String errorMessage) {
                        listener.onFailure(statusCode, errorMessage);
                    }
                });
        ApiRequest.send(request, tag);
    }

    public void cancelRequests(String tag) {
        RequestManager.getInstance().cancelPendingRequests(tag);
    }
}
