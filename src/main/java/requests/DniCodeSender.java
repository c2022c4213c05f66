/*
 * Posts a scanned barcode string as the code field to the dni path of a device and DNI, queued
 * under the caller's tag. The reply text goes unparsed to onCodeResponse. Failures pass through
 * ApiRequest.ErrorHandler: no response calls onNetworkError, 401 calls onSessionExpired, and any
 * other status calls onError with the error body.
 */
package requests;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Sends the text read from the DNI barcode: POST dni/<androidId>_<dni> with the code.
 * The API answers with the card's fields separated by '@'.
 */
public class DniCodeSender {

    public interface Listener extends ApiRequest.FailureListener {
        void onCodeResponse(String responseText);
        void onError(int responseCode, String errorMessage);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void sendCode(String androidId, String dni, String barcode, String tag) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", barcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // androidId and dni go into the path as given, joined by an underscore and not
        // URL-encoded, so the caller must pass values that are safe in a path.
        ApiRequest request = new ApiRequest(Request.Method.POST, "dni/" + androidId + "_" + dni, body.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onCodeResponse(response);
                    }
                },
                new ApiRequest.ErrorHandler(listener) {
                    @Override
                    protected void onFailed(int statusCode, String errorMessage) {
                        listener.onError(statusCode, errorMessage);
                    }
                });
        ApiRequest.send(request, tag);
    }
}
