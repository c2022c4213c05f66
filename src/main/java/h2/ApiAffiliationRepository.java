/*
 * Turns repository calls into Volley requests through ApiRequest and routes each answer to the one
 * stored listener. Both requests share an error handler that converts a VolleyError into a status
 * code and a detail. The fetch passes its raw body on unparsed, while the delete ignores its body.
 * cancel hands the tag to the shared RequestManager queue, under which the requests were sent.
 */
package h2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import network.RequestManager;
import requests.ApiRequest;

/**
 * AffiliationRepository over the affiliation API: GET affiliations/<deviceId>_<dni> and
 * DELETE affiliations/<deviceId>_<dni>/<id>.
 */
public class ApiAffiliationRepository implements AffiliationRepository {

    /**
     * Read when a response arrives, not when the request is made, so a listener replaced in
     * between receives the answer.
     */
    private Listener listener;

    /** Both requests hand a failure on with its HTTP status and detail. */
    private final Response.ErrorListener onError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // This handler is shared by both requests, so the listener cannot tell from the call
            // which one failed.
            listener.onRequestError(ApiRequest.statusCode(error), ApiRequest.errorDetail(error));
        }
    };

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void checkFree(String deviceId, String username, String tag) {
        // username becomes the DNI part of the path, joined to the device id by an underscore:
        // device abc with DNI 123 gives affiliations/abc_123. No body is sent.
        ApiRequest request = new ApiRequest(Request.Method.GET, "affiliations/" + deviceId + "_" + username, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onProvisioningReceived(response);
                    }
                },
                onError);
        ApiRequest.send(request, tag);
    }

    @Override
    public void delete(String deviceId, String username, int affiliationId, String tag) {
        ApiRequest request = new ApiRequest(Request.Method.DELETE,
                "affiliations/" + deviceId + "_" + username + "/" + affiliationId, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is ignored, so any success response counts as deleted.
                        listener.onAffiliationDeleted();
                    }
                },
                onError);
        // The same tag as the fetch lets one cancel call stop both.
        ApiRequest.send(request, tag);
    }

    @Override
    public void cancel(String tag) {
        RequestManager.getInstance().cancelPendingRequests(tag);
    }
}
