/*
 * Contract for an asynchronous lookup keyed by a device id, a DNI and a movil value, with the
 * outcome delivered to a callback.
 */
package app.calvevio;

public interface CalvevioFetcher {
    void fetchCalvevio(String domain, String androidId, String dni, String movil, String tag);
    void setCallback(FetchCallback callback);

    public interface FetchCallback {
        void onSuccess(String response);
        void onError(int statusCode);
    }
}
