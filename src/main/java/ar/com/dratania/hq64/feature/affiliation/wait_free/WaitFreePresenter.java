/*
 * Drives the wait-for-free screen between the view and the repository. The constructor registers
 * the presenter as the repository listener. start copies the company id and mobile from the view,
 * shows the status and asks the view to begin polling. Each poll sends checkFree with the stored
 * DNI and device id, tagged so cancel can drop it. A provisioning response is parsed, and an entry
 * matching both the id and the mobile that is free triggers showFreedAfterDelay, which later calls
 * onFreed and then goToMain.
 */
package ar.com.dratania.hq64.feature.affiliation.wait_free;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.model.affiliation.Affiliation;
import ar.com.dratania.hq64.model.affiliation.Provisioning;

import h2.AffiliationRepository;

import json.JsonMapper;

import java.util.ArrayList;
import java.util.List;

class WaitFreePresenter implements AffiliationRepository.Listener {

    /**
     * Every repository call from this presenter carries this tag, so cancel(tag) drops only its
     * own requests.
     */
    public final String tag = getClass().getSimpleName();

    private WaitFreeView view;
    private AffiliationRepository repository;
    private PrefsStore prefs;
    int companyId;
    String mobile;

    WaitFreePresenter(WaitFreeView waitFreeView, AffiliationRepository repository, PrefsStore prefs) {
        this.view = waitFreeView;
        this.repository = repository;
        this.prefs = prefs;
        // Registered here so that checkFree results arrive in onProvisioningReceived and
        // onRequestError.
        this.repository.setListener(this);
    }

    public void cancelRequest() {
        repository.cancel(tag);
    }

    @Override
    public void onProvisioningReceived(String json) {
        // Hide progress
        view.hideProgress();
        // Parse response
        Provisioning prov = new JsonMapper().parse(json, Provisioning.class);
        // Find affiliation
        List<Affiliation> result = new ArrayList<>();
        for (Affiliation affiliation : prov.getAffiliations()) {
            // Both fields must match: with companyId 7, an entry with id 7 but a different mobile
            // is ignored.
            if (affiliation.getId() == companyId && affiliation.getMovil().equals(mobile)) {
                // Found it
                if (affiliation.isFree()) {
                    // The 1000 ms delay keeps the done icon on screen for a second before onFreed
                    // navigates.
                    view.showFreedAfterDelay(1000);
                }
            }
        }
    }

    public void onActionClicked() {
        // Polling stops first so no new request is posted, then the in-flight one is cancelled,
        // then the screen changes.
        view.stopPolling();
        repository.cancel(tag);
        view.goToCheckAffiliation();
    }

    @Override
    public void onRequestError(int httpCode, String errorDetail) {
        // Only the spinner is hidden; the poll loop keeps running, so the next tick retries.
        view.hideProgress();
    }

    public void start() {
        // Gather data from view
        this.companyId = view.getCompanyId();
        this.mobile = view.getMobile();
        String companyName = view.getCompanyName();
        // Update UI
        view.showStatus(companyName, mobile);
        // Start polling
        view.startPolling();
    }

    public void poll() {
        String username = prefs.getDni();
        String deviceId = view.getAndroidId();
        // The spinner is shown on every poll and hidden by whichever callback answers.
        view.showProgress();
        // Call repository
        repository.checkFree(deviceId, username, tag);
    }

    public void stopPolling() {
        view.stopPolling();
    }

    public void onFreed() {
        view.goToMain();
    }
}
