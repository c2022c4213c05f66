package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import network.RequestManager;

/**
 * Lists the affiliations of a DNI: GET affiliations/<token>_<dni>, answered with a Provisioning.
 */
public class AffiliationRepository {

    public interface Listener {
        void onAffiliationsReceived(String responseText);
        /**
         * Any HTTP error but 401; a 404 means the DNI has no affiliations.
         */
        void onAffiliationsFailed(int responseCode, String errorMessage);
        void onSessionExpired();
        void onNetworkError(String errorMessage);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void requestAffiliations(String token, String dni, String tag) {
        ApiRequest request = new ApiRequest(Request.Method.GET, "affiliations/" + token + "_" + dni, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onAffiliationsReceived(response);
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
                            listener.onAffiliationsFailed(statusCode, ApiRequest.errorDetail(error));
                        }
                    }
                });
        ApiRequest.send(request, tag);
    }

    public void cancelRequests(String tag) {
        RequestManager.getInstance().cancelPendingRequests(tag);
    }
}
