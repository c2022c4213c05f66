package updatecheck;

public interface UpdateView {
    void closeScreen();
    /**
     * Title with the skip link shown.
     */
    void showUpdateRequired();
    /**
     * Title with the skip link hidden.
     */
    void showUpToDate();
    void openStore(String appId);
    String getAppId();
}
