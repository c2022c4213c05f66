/*
 * The update screen's operations, with the presenter choosing optional or mandatory display and
 * asking for the app id.
 */
package updatecheck;

public interface UpdateView {
    void closeScreen();
    /**
     * Title with the skip link shown.
     */
    void showOptionalUpdate();
    /**
     * Title with the skip link hidden.
     */
    void showMandatoryUpdate();
    void openStore(String appId);
    String getAppId();
}
