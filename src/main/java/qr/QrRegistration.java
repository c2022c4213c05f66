/*
 * register builds the body as an insertion-ordered map, serializes it with JsonMapper, and sends
 * it through ApiRequest under the caller's tag. On a response, the API's message, if any, is
 * passed on first. Then exactly one of onRegistered or onRegisterFailed follows, chosen by the
 * status flag. A transport or HTTP error always ends in onRegisterFailed with no message. The
 * device id comes from App, while the DNI is passed in.
 */
package qr;

import ar.com.dratania.hq64.App;
import ar.com.dratania.hq64.model.api.payments.PaymentResponseObj;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.LinkedHashMap;
import java.util.Map;

import json.JsonMapper;
import requests.ApiRequest;

/**
 * Registers a scanned QR code for the movil of an affiliation: POST qr/<deviceId>_<dni> with the
 * code, the affiliation id, the movil and its alias. The API answers with a status and a message.
 */
public class QrRegistration {

    public interface Listener {
        void onRegistered();
        void onRegisterFailed();
        void onMessage(String msg);
    }

    /**
     * The single receiver of all results, read when the answer arrives.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void register(String code, String dni, int affiliationId, String movil, String alias, String tag) {
        // LinkedHashMap keeps the JSON key order as code, id, movil, alias.
        Map<String, Object> registration = new LinkedHashMap<>();
        registration.put("code", code);
        // The affiliation id goes out under the key id, as a number.
        registration.put("id", affiliationId);
        registration.put("movil", movil);
        registration.put("alias", alias);

        ApiRequest request = new ApiRequest(Request.Method.POST, "qr/" + App.getAndroidId() + "_" + dni,
                new JsonMapper().toJson(registration),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        PaymentResponseObj result = new JsonMapper().parse(response, PaymentResponseObj.class);
                        // The message comes before the outcome, so the screen can show it whether
                        // registration succeeded or not.
                        if (result.getMessage() != null) {
                            listener.onMessage(result.getMessage());
                        }
                        // The body's status flag decides the outcome; a successful HTTP reply can
                        // still end in onRegisterFailed.
                        if (result.isStatus()) {
                            listener.onRegistered();
                        } else {
                            listener.onRegisterFailed();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error details are dropped, so the listener gets no message on this
                        // path.
                        listener.onRegisterFailed();
                    }
                });
        ApiRequest.send(request, tag);
    }
}
