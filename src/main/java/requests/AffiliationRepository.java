/*
 * Builds a GET for the affiliation list of a device and DNI and queues it under the caller's tag.
 * The reply text goes unparsed to onAffiliationsReceived. Failures pass through
 * ApiRequest.ErrorHandler: no response and 401 go to the FailureListener methods, and every other
 * status goes to onAffiliationsFailed. cancelRequests hands the tag to the shared RequestManager.
 */
package requests;

import com.android.volley.Request;
import com.android.volley.Response;

import network.RequestManager;

/**
 * Lists the affiliations of a DNI: GET affiliations/<androidId>_<dni>, answered with a
 * Provisioning.
 */
public class AffiliationRepository {

    public interface Listener extends ApiRequest.FailureListener {
        void onAffiliationsReceived(String responseText);
        /**
         * Any HTTP error but 401; a 404 means the DNI has no affiliations.
         */
        void onAffiliationsFailed(int responseCode, String errorMessage);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void requestAffiliations(String androidId, String dni, String tag) {
        // The path joins device id and DNI with an underscore, e.g. device abc and DNI 123 give
        // affiliations/abc_123.
        ApiRequest request = new ApiRequest(Request.Method.GET, "affiliations/" + androidId + "_" + dni, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onAffiliationsReceived(response);
                    }
                },
                new ApiRequest.ErrorHandler(listener) {
                    @Override
                    protected void onFailed(int statusCode, String errorMessage) {
                        listener.onAffiliationsFailed(statusCode, errorMessage);
                    }
                });
        ApiRequest.send(request, tag);
    }

    public void cancelRequests(String tag) {
        RequestManager.getInstance().cancelPendingRequests(tag);
    }
}
