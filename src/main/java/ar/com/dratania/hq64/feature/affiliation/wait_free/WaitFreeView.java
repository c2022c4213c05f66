package ar.com.dratania.hq64.feature.affiliation.wait_free;

interface WaitFreeView {
    String getMobile();
    String getCompanyName();
    void showStatus(String company, String mobile);
    /**
     * Repeats presenter polling at a fixed interval until stopPolling() is called.
     */
    void startPolling();
    int getCompanyId();
    String getAndroidId();
    void hideProgress();
    void showProgress();
    // Sends the user to the Main activity once the affiliation is freed.
    void goToMain();
    /**
     * Shows the done state, then calls the presenter's onFreed after delay ms.
     */
    void showFreedAfterDelay(long delay);
    // Sends the user back to the CheckAffiliation activity.
    void goToCheckAffiliation();
    void stopPolling();
}
