/*
 * Declares what the presenter needs from the screen: getters for form input and device data, and
 * show or request methods for each state it moves to.
 */
package ui.affiliation;

import ar.com.dratania.hq64.model.affiliation.Affiliation;

import java.util.List;

/**
 * getDni and getAndroidId must not return null: the presenter calls length() on the DNI and
 * forwards both unchecked. getSdkVersion is compared with 21, and getVersionCode with the server's
 * integer bundle.
 */
public interface AffiliationView {

    void showSessionExpired();

    int getSdkVersion();

    void hideLoading();

    void showDniSaved();

    void showDniBarcodeRequired();

    void showNetworkError();

    boolean isGpsEnabled();

    /**
     * Receives the same filtered list whose positions the presenter indexes when an item is
     * selected.
     */
    void showAffiliations(List affiliations);

    void showAffiliationDetail(Affiliation affiliation);

    void showOtherOption();

    void showMaleProfile();

    void showProgress();

    void requestOverlayPermission();

    void showDni(String dni);

    void requestGps();

    void showAffiliationsScreen();

    void showPermissionRequest();

    void showSplash();

    void showNextScreen();

    void showInvalidDni();

    void showNoAffiliations();

    void showMaleForm();

    void showFemaleForm();

    /**
     * Gets the values remembered from the last non-free selection.
     */
    void showWaitFreeScreen(int affiliationId, String mobile, String affiliationName);

    void showCamera();

    void showDispatchScreen();

    void showHelpScreen();

    void clearForm();

    /**
     * mandatory carries the server's force-update flag.
     */
    void showUpdateDialog(boolean mandatory);

    void showMaleMenu();

    void showFemaleMenu();

    void showErrorMessage(String errorMessage);

    /**
     * Receives the dotted DNI, or an empty string when the input is empty or not numeric.
     */
    void showDniText(String dni);

    void showDniError();

    void showMain();

    void showNoPhone();

    String getDni();

    String getAndroidId();

    void showQrScreen();

    int getVersionCode();

    void showAffiliationSelected();

    void showLockedAffiliation(String affiliationName, String mobile);

    void showRetryButton();

    void showSendProgress();

    void showNoStoredData();
}
