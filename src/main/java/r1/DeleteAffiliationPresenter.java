/*
 * Registers itself as the repository's listener on construction, so every answer to its tagged
 * requests comes back here. start fetches the provisioning, and AffiliationHelper turns it into
 * the list. The adapter reads that list through getItemCount and bindItem, and taps come back
 * through onItemClick, which remembers the tapped affiliation before asking. onDeleteConfirmed
 * deletes that remembered one, and stop cancels whatever is still pending under the presenter's
 * tag.
 */
package r1;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.feature.affiliation.delete_affiliation.AffiliationViewHolder;
import ar.com.dratania.hq64.model.affiliation.Affiliation;

import java.util.ArrayList;
import java.util.List;

import h2.AffiliationHelper;
import h2.AffiliationRepository;

/**
 * Lists the driver's affiliations from the API, asks before deleting the one tapped, deletes it
 * through the API and closes the screen.
 */
public class DeleteAffiliationPresenter implements AffiliationRepository.Listener, ItemClickListener {

    /**
     * The class's simple name, so every request of this presenter shares one tag and stop cancels
     * them together.
     */
    public final String tag = getClass().getSimpleName();

    private final DeleteAffiliationView view;
    private final AffiliationRepository repository;
    private final PrefsStore prefs;
    private final AffiliationHelper helper;

    /**
     * Starts empty so no rows show before the first answer; each answer replaces it rather than
     * adding to it.
     */
    private List<Affiliation> affiliations = new ArrayList<>();
    /**
     * Set by onItemClick, and must be set before onDeleteConfirmed runs.
     */
    private Affiliation selected;

    public DeleteAffiliationPresenter(DeleteAffiliationView view, AffiliationRepository repository,
                                      PrefsStore prefs, AffiliationHelper helper) {
        this.view = view;
        this.repository = repository;
        this.prefs = prefs;
        this.helper = helper;
        // Registered here, so the repository answers this presenter even before start.
        repository.setListener(this);
    }

    public void start() {
        view.showProgress();
        repository.checkFree(view.getAndroidId(), prefs.getDni(), tag);
    }

    public void stop() {
        repository.cancel(tag);
    }

    public int getItemCount() {
        return affiliations.size();
    }

    public void bindItem(AffiliationViewHolder holder, int position) {
        Affiliation affiliation = affiliations.get(position);
        holder.setTitle(affiliation.getName());
        // No movil gives an empty detail; movil 12 with alias A1 gives "Móvil 12 (A1)".
        holder.setDetail(affiliation.getMovil() == null ? ""
                : "Móvil " + affiliation.getMovil() + " (" + affiliation.getAlias() + ")");
        // Locked takes precedence over pending, so a locked pending affiliation shows Bloqueada.
        if (affiliation.isLocked()) {
            holder.setSubtitle("Bloqueada");
        } else if (affiliation.isAffiliationPending()) {
            holder.setSubtitle("Pendiente");
        } else {
            holder.setSubtitle("Afiliado");
        }
        // Hands this presenter and the row position to the holder, so a tap returns through
        // onItemClick.
        holder.bind(this, position);
    }

    @Override
    public void onItemClick(int position) {
        selected = affiliations.get(position);
        view.showConfirmDialog(selected.getName());
    }

    public void onDeleteConfirmed() {
        view.showProgress();
        // Uses the id of the last tapped affiliation, even if the list has been refreshed since.
        repository.delete(view.getAndroidId(), prefs.getDni(), selected.getId(), tag);
    }

    @Override
    public void onProvisioningReceived(String json) {
        view.hideProgress();
        affiliations = helper.getAffiliations(json);
        view.refreshList();
        // refreshList runs first even when the list is empty, so rows from an earlier answer are
        // cleared.
        if (affiliations.isEmpty()) {
            view.onEmptyState();
        }
    }

    @Override
    public void onAffiliationDeleted() {
        view.hideProgress();
        // The screen closes without fetching the list again.
        view.closeScreen();
    }

    @Override
    public void onRequestError(int httpCode, String errorDetail) {
        // Shared by the fetch and the delete; only the detail is shown, and the HTTP code is not
        // used.
        view.hideProgress();
        view.showErrorMessage(errorDetail);
    }
}
