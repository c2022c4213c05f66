/*
 * Operations a presenter calls on a screen that deletes affiliations: progress, errors,
 * confirmation by name, list refresh, empty state and closing.
 */
package r1;

public interface DeleteAffiliationView {
    void onEmptyState();
    String getAndroidId();
    void hideProgress();
    void showErrorMessage(String msg);
    /**
     * Redraws the list from the presenter's rows.
     */
    void refreshList();
    void showConfirmDialog(String cname);
    void closeScreen();
    void showProgress();
}
