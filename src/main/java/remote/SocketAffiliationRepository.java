/*
 * Adapts the api field's requests and callbacks to the remote AffiliationRepository interface.
 * login and cancel are forwarded with their tag, and reconnect fills in the device id and the
 * stored DNI before logging in. The api's callbacks are translated for this class's listener, with
 * a 404 turned into an empty provisioning.
 */
package remote;

import ar.com.dratania.hq64.App;
import ar.com.dratania.hq64.SharedPref;

import h2.ApiAffiliationRepository;

/**
 * The dispatch links' view of the affiliation server. It asks the same provisioning the wait-free
 * screen polls, for this device and the stored DNI.
 */
public class SocketAffiliationRepository implements AffiliationRepository, h2.AffiliationRepository.Listener {

    private final h2.AffiliationRepository api;

    private Listener listener;

    public SocketAffiliationRepository() {
        api = new ApiAffiliationRepository();
        // Registering this object in the constructor means every answer returns through
        // onProvisioningReceived or onRequestError.
        api.setListener(this);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void reconnect(String tag) {
        login(App.getAndroidId(), new SharedPref().getDni(), tag);
    }

    @Override
    public void login(String deviceId, String dni, String tag) {
        api.checkFree(deviceId, dni, tag);
    }

    @Override
    public void cancel(String tag) {
        api.cancel(tag);
    }

    @Override
    public void onProvisioningReceived(String json) {
        // The listener is used without a null check, so setListener must run before the first
        // request is made.
        listener.onProvisioning(json);
    }

    @Override
    public void onRequestError(int httpCode, String errorDetail) {
        // The API answers a DNI with no affiliations with 404: that is a provisioning with none.
        if (httpCode == 404) {
            listener.onProvisioning("{\"affiliations\":[]}");
            return;
        }
        listener.onRequestFailed(httpCode, errorDetail);
    }
}
