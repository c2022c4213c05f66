package ui.affiliation;

import ar.com.dratania.hq64.model.affiliation.Affiliation;

import java.util.List;

/**
 * getPlate and getToken must not return null: the presenter calls length() on the plate and
 * forwards both unchecked. getSdkVersion is compared with 21, and getVersionCode with the server's
 * integer bundle.
 */
public interface AffiliationView {

    void showSessionExpired();

    int getSdkVersion();

    void hideLoading();

    void showPlateSaved();

    void showPlateRequired();

    void showNetworkError();

    boolean isGpsEnabled();

    void showAffiliations(List affiliations);

    void showAffiliationDetail(Affiliation affiliation);

    void showOtherOption();

    void showMaleProfile();

    void showProgress();

    void requestOverlayPermission();

    void showAmount(String amount);

    void requestGps();

    void showAffiliationsScreen();

    void showPermissionRequest();

    void showSplash();

    void showNextScreen();

    void showInvalidPlate();

    void showNoAffiliations();

    void showMaleForm();

    void showFemaleForm();

    void showAffiliationData(int affiliationId, String mobile, String affiliationName);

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

    void showAmountText(String amount);

    void showAmountError();

    void showMain();

    void showNoPhone();

    String getPlate();

    String getToken();

    void showQrScreen();

    int getVersionCode();

    void showAffiliationSelected();

    void showLockedAffiliation(String affiliationName, String mobile);

    void showRetryButton();

    void showSendProgress();

    void showNoStoredData();
}
