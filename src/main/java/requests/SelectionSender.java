/*
 * Posts the chosen affiliation id, with the device id, to the selection path of the device and
 * DNI, serialising a RequestObj_UpdateMobileInfo with JsonMapper. The reply text goes unparsed to
 * onAffiliationReceived. Errors go through ApiRequest.ErrorHandler, which sends no response and
 * 401 to the FailureListener and any other status to onFailure.
 */
package requests;

import ar.com.dratania.hq64.model.network.RequestObj_UpdateMobileInfo;

import com.android.volley.Request;
import com.android.volley.Response;

import json.JsonMapper;
/**
 * Reports the affiliation the driver selected: POST selection/<androidId>_<dni> with
 * updateMobileInfo (device, app version, firebase token, gender) for that affiliation. The API
 * answers with a Provisioning holding the selected affiliation.
 */
public class SelectionSender {

    public interface Listener extends ApiRequest.FailureListener {
        void onAffiliationReceived(String responseText);
        void onFailure(int responseCode, String errorMessage);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void sendSelection(String androidId, String dni, int affiliationId, String tag) {
        RequestObj_UpdateMobileInfo command = new RequestObj_UpdateMobileInfo();
        command.setAppid(androidId);
        command.setId(affiliationId);

        // The dni appears only in the path, while the body carries the androidId again as appid.
        ApiRequest request = new ApiRequest(Request.Method.POST, "selection/" + androidId + "_" + dni,
                new JsonMapper().toJson(command),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onAffiliationReceived(response);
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
}
