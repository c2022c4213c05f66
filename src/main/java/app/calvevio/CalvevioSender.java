/*
 * Contract for posting a CalvevioDataRequestObj as JSON to a domain, with the outcome reported
 * through a callback that is set first.
 */
package app.calvevio;

import ar.com.dratania.hq64.model.api.calvevio.CalvevioDataRequestObj;

public interface CalvevioSender {
    void sendCalvevioData(String domain, CalvevioDataRequestObj request, String tag);
    void setCallback(SendCallback callback);

    public interface SendCallback {
        void onSuccess(String response);
        void onError(int statusCode);
    }
}
