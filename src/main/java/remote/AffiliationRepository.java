/*
 * Tag-scoped access to the affiliation provisioning. Requests go out under a caller's tag, and
 * each answer reaches the single listener either as provisioning JSON or as a failure. cancel uses
 * the same tag. setListener must come before any request, so that the answer has somewhere to go.
 */
package remote;

/**
 * The driver's affiliations as the affiliation server holds them. Each request carries a tag, and
 * its answer comes to the listener.
 */
public interface AffiliationRepository {

    void setListener(Listener listener);

    /**
     * Asks again for the provisioning of this device and the stored DNI.
     */
    void reconnect(String tag);

    void login(String deviceId, String dni, String tag);

    /**
     * Drops the answers still due to requests with tag.
     */
    void cancel(String tag);

    interface Listener {
        /**
         * A request failed: the HTTP code, or -1 with no answer, and what the server said.
         */
        void onRequestFailed(int httpCode, String errorDetail);

        /**
         * The provisioning JSON: the affiliations of this device and DNI.
         */
        void onProvisioning(String json);
    }
}
