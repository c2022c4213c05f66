/*
 * Builds a payment record from the device id, DNI, trip id and amount, serialises it with
 * JsonMapper and posts it under the caller's tag. A reply whose status is true calls onSent. A
 * reply whose status is false calls onSendFailed with code 200 and the server's message. A Volley
 * error calls onSendFailed with the HTTP status, or -1, and the error body. Unlike the other
 * senders, it does not split out 401 or network errors.
 */
package requests;

import ar.com.dratania.hq64.model.api.payments.PaymentRequestObj;
import ar.com.dratania.hq64.model.api.payments.PaymentResponseObj;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import json.JsonMapper;

/**
 * Sends the amount charged for a trip: POST payments with a PaymentRequestObj. The
 * API answers with a PaymentResponseObj whose status tells whether it was taken.
 */
public class PaymentSender {

    public interface Listener {
        void onSent();
        /**
         * responseCode is the HTTP status, or -1 when no response arrived.
         */
        void onSendFailed(int responseCode, String errorMessage);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void sendAmount(String androidId, String dni, int tripId, String amount, String tag) {
        PaymentRequestObj payment = new PaymentRequestObj();
        payment.setAppid(androidId);
        payment.setDni(dni);
        payment.setCode(String.valueOf(tripId));
        // The amount text is parsed here, so "12.50" becomes 12.5; a non-numeric or null amount
        // throws before any request is queued.
        payment.setValue(Double.parseDouble(amount));
        // The timestamp is this device's clock at send time, in milliseconds.
        payment.setTimeStamp(System.currentTimeMillis());

        ApiRequest request = new ApiRequest(Request.Method.POST, "payments",
                new JsonMapper().toJson(payment),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        PaymentResponseObj result = new JsonMapper().parse(response, PaymentResponseObj.class);
                        if (result.isStatus()) {
                            listener.onSent();
                        } else {
                            listener.onSendFailed(200, result.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onSendFailed(ApiRequest.statusCode(error), ApiRequest.errorDetail(error));
                    }
                });
        ApiRequest.send(request, tag);
    }
}
