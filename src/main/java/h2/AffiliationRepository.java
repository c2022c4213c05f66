/*
 * A callback-style contract for the affiliation API. Each request takes a tag, answers come back
 * through the single Listener set beforehand, and cancel drops every pending request under a tag.
 */
package h2;

/**
 * The driver's affiliations on the affiliation API, as seen by the wait-free and delete screens.
 */
public interface AffiliationRepository {

    interface Listener {
        /**
         * json is a Provisioning holding the affiliations of the device and DNI.
         */
        void onProvisioningReceived(String json);
        /**
         * httpCode is the HTTP status, or -1 when no response arrived.
         */
        void onRequestError(int httpCode, String errorDetail);
        /**
         * A default no-op, so listeners that never delete need not implement it.
         */
        default void onAffiliationDeleted() {
        }
    }

    /**
     * Set before any request, because answers go only to this one listener.
     */
    void setListener(Listener listener);

    /**
     * Fetches the provisioning, whose affiliations tell whether each one is free.
     */
    void checkFree(String deviceId, String username, String tag);

    void delete(String deviceId, String username, int affiliationId, String tag);

    /**
     * Affects every request sent under that tag, whichever method queued it.
     */
    void cancel(String tag);
}
