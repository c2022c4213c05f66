package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Sends the text read from the DNI barcode: POST dni/<token>_<dni> with the code.
 * The API answers with the card's fields separated by '@'.
 */
public class PreferenceStore {

    public interface Listener {
        void onCodeResponse(String responseText);
        void onError(int responseCode, String errorMessage);
        void onSessionExpired();
        void onNetworkError(String errorMessage);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void sendCode(String token, String dni, String barcode, String tag) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", barcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(Request.Method.POST, "dni/" + token + "_" + dni, body.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onCodeResponse(response);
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
                            listener.onError(statusCode, ApiRequest.errorDetail(error));
                        }
                    }
                });
        ApiRequest.send(request, tag);
    }
}
