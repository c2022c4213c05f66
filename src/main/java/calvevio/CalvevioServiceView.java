/*
 * Declares two calls that renew or drop the service's registration on the event bus, and nothing
 * more.
 */
package calvevio;

/**
 * Implemented by CalvevioService; it keeps the service subscribed to the position events while the
 * meter runs.
 */
public interface CalvevioServiceView {
    void refreshEventBusRegistration();

    void unregisterEventBus();
}
