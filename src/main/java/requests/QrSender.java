package requests;

import ar.com.dratania.hq64.model.network.RequestObj_UpdateMobileInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import json.JsonMapper;
/**
 * Reports the affiliation the driver selected: POST selection/<token>_<dni> with updateMobileInfo
 * (device, app version, firebase token, gender) for that affiliation. The API answers with a
 * Provisioning holding the selected affiliation.
 */
public class QrSender {

    public interface Listener {
        void onAffiliationReceived(String responseText);
        void onFailure(int responseCode, String errorMessage);
        void onSessionExpired();
        void onNetworkError(String errorMessage);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void sendSelection(String token, String dni, int affiliationId, String tag) {
        RequestObj_UpdateMobileInfo command = new RequestObj_UpdateMobileInfo();
        command.setAppid(token);
        command.setId(affiliationId);

        ApiRequest request = new ApiRequest(Request.Method.POST, "selection/" + token + "_" + dni,
                new JsonMapper().toJson(command),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onAffiliationReceived(response);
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
}
