/*
 * Drives the affiliation screens by turning user actions into requests and request results into
 * view updates. The constructor registers the presenter as listener on every collaborator, so all
 * results come back through the callback methods here. Actions read the DNI and device id from the
 * view or the stored session, show progress, and send a request tagged with logTag. Callbacks hide
 * loading and pick the next screen. The filtered affiliations list is filled by
 * onAffiliationsReceived and indexed by selectAffiliation, and the fields set there are later used
 * by submitRequest and onRequestSent.
 */
package ui.affiliation;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import ar.com.dratania.hq64.DeviceInfo;
import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.model.affiliation.Affiliation;
import ar.com.dratania.hq64.model.affiliation.Provisioning;
import ar.com.dratania.hq64.model.network.ResponseObj_ChkUpdates;

import requests.AffiliationRepository;
import requests.PaymentSender;
import requests.DniCodeSender;
import requests.SelectionSender;
import requests.AffiliationRequestSender;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import json.JsonMapper;
import updates.UpdateChecker;
import payment.OverlayPermissionHelper;

public class AffiliationPresenter
        implements
            AffiliationRepository.Listener,
            AffiliationRequestSender.Listener,
            OverlayPermissionHelper.Listener,
            PaymentSender.Listener,
            DniCodeSender.Listener,
            SelectionSender.Listener,
            UpdateChecker.Listener
{

    /**
     * Uses the runtime class name, so a subclass gets its own tag. Every request is sent with this
     * tag, and cancelRequests passes the same value.
     */
    public final String logTag = getClass().getSimpleName();

    private final AffiliationView view;
    private final PrefsStore session;
    private final AffiliationRepository affiliationRepository;
    private final AffiliationRequestSender requestSender;
    private final OverlayPermissionHelper permissionHelper;
    private final PaymentSender paymentSender;
    private final DniCodeSender dniCodeSender;
    private final SelectionSender selectionSender;
    private final UpdateChecker updateChecker;
    private final DeviceInfo deviceInfo;

    /**
     * Null until onAffiliationsReceived runs, so selectAffiliation called earlier throws
     * NullPointerException. Positions refer to this filtered list, not to the server's full list.
     */
    private List affiliations;

    /**
     * Set only when a non-free affiliation is selected. Until then, submitRequest and
     * onRequestSent see 0 and nulls.
     */
    protected int affiliationId;
    protected String mobile;
    protected String alias;
    protected String affiliationName;

    public AffiliationPresenter(
            AffiliationView view,
            PrefsStore session,
            AffiliationRepository affiliationRepository,
            AffiliationRequestSender requestSender,
            OverlayPermissionHelper permissionHelper,
            PaymentSender paymentSender,
            DniCodeSender dniCodeSender,
            SelectionSender selectionSender,
            UpdateChecker updateChecker,
            DeviceInfo deviceInfo
    ) {
        this.view = view;
        this.session = session;
        this.affiliationRepository = affiliationRepository;
        this.requestSender = requestSender;
        this.permissionHelper = permissionHelper;
        this.paymentSender = paymentSender;
        this.dniCodeSender = dniCodeSender;
        this.selectionSender = selectionSender;
        this.updateChecker = updateChecker;
        this.deviceInfo = deviceInfo;

        affiliationRepository.setListener(this);
        requestSender.setListener(this);
        permissionHelper.setListener(this);
        paymentSender.setListener(this);
        dniCodeSender.setListener(this);
        selectionSender.setListener(this);
        updateChecker.setListener(this);
    }

    /**
     * Returns the helper's answer, so the caller knows whether the result belonged to the
     * permission flow.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return permissionHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void onResume() {
        view.showMain();
    }

    public void onCodeRead(String barcode) {

        // Unlike submitRequest, the DNI here comes from the stored session, not from the form.
        String dni = session.getDni();
        String androidId = view.getAndroidId();

        // An empty barcode sends nothing and only asks for the DNI.
        if (barcode.isEmpty()) {
            view.showDniBarcodeRequired();
        }
        else {
            view.showSendProgress();
            dniCodeSender.sendCode(androidId, dni, barcode, logTag);
        }
    }

    public void submitRequest() {
        String androidId = view.getAndroidId();
        // Sends the id, mobile and alias remembered by the last non-free selection. The outcome
        // arrives in onRequestSent or onError.
        String dni = view.getDni();
        view.showSendProgress();
        requestSender.requestAffiliation(androidId, dni, affiliationId, mobile, alias, logTag);
    }

    public void submitAmount(int tripId, String amount) {
        String dni = session.getDni();
        String androidId = view.getAndroidId();
        view.showSendProgress();
        paymentSender.sendAmount(androidId, dni, tripId, amount, logTag);
    }

    public void requestPermissions(Activity activity) {
        int sdkVersion = view.getSdkVersion();
        // On API 21 and above, the helper launches the flow from the activity, and its result
        // returns through onActivityResult. Older versions let the view ask directly.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            permissionHelper.launch(activity);
        }
        else {
            view.requestOverlayPermission();
        }
    }

    public void selectAffiliation(int position) {

        // A position outside the filtered list throws IndexOutOfBoundsException.
        Affiliation selectedAffiliation = (Affiliation) affiliations.get(position);

        if (!selectedAffiliation.isLocked()) {

            // A missing phone stops the selection before the session is changed or anything is
            // sent.
            if (selectedAffiliation.getMovil() == null) {
                view.showNoPhone();
            }
            else {
                // Clearing first means the stored affiliation is replaced rather than merged with
                // the previous one.
                session.clearAffiliation();
                session.saveAffiliation(selectedAffiliation);

                String dni = view.getDni();
                String androidId = view.getAndroidId();
                int id = selectedAffiliation.getId();
                // The selection is reported for free and non-free affiliations alike, before the
                // branch below.
                selectionSender.sendSelection(androidId, dni, id, logTag);

                if (selectedAffiliation.isFree()) {
                    // Dispatch takes priority over QR, and QR over the camera, when more than one
                    // module flag is set.
                    if (selectedAffiliation.isModuloDespacho()) {
                        view.showDispatchScreen();
                    } else if (selectedAffiliation.isModuloQR()) {
                        view.showQrScreen();
                    } else {
                        view.showCamera();
                    }
                } else {
                    // These fields are kept so that submitRequest can send them and onRequestSent
                    // can show them.
                    this.affiliationId = selectedAffiliation.getId();
                    this.mobile = selectedAffiliation.getMovil();
                    this.alias = selectedAffiliation.getAlias();
                    this.affiliationName = selectedAffiliation.getName();
                    view.showAffiliationSelected();
                }
            }
        }
        else {
            view.showLockedAffiliation(selectedAffiliation.getName(), selectedAffiliation.getMovil());
        }
    }

    public void onBackPressed() {
        view.showAffiliationsScreen();
    }

    public void showHelp() {
        view.showHelpScreen();
    }

    @Override
    public void onFailure(int responseCode, String errorMessage) {
        view.hideLoading();
        view.showErrorMessage(errorMessage);
    }

    @Override
    public void onAffiliationsReceived(String responseText) {
        view.hideLoading();
        JsonMapper jsonMapper = new JsonMapper();
        Provisioning provisioning = jsonMapper.parse(responseText, Provisioning.class);
        affiliations = new ArrayList<>();
        // Set true as soon as any affiliated and enabled entry is kept, whatever the count.
        boolean onlyOneActive = false;
        for (Affiliation affiliation: provisioning.getAffiliations()) {
            // Affiliated but disabled entries are dropped. Unaffiliated entries are kept only if
            // their affiliation is pending.
            if (affiliation.isAffiliated()) {
                if (affiliation.isEnabled()) {
                    affiliations.add(affiliation);
                    onlyOneActive = true;
                }
            }
            else if (affiliation.isAffiliationPending()) {
                affiliations.add(affiliation);
            }
        }
        // Example: one kept entry that is active is selected at once through selectAffiliation(0).
        // One kept entry that is only pending leaves onlyOneActive false, so the list is shown for
        // a manual choice.
        if (affiliations.isEmpty()) {
            view.showNoAffiliations();
        }
        else if (affiliations.size() == 1 && onlyOneActive) {
            // If there is only one affiliation available, skip selection step
            selectAffiliation(0);
        }
        else {
            view.showAffiliations(affiliations);
        }
    }

    @Override
    public void onError(int responseCode, String errorMessage) {
        view.hideLoading();
        view.showErrorMessage(errorMessage);
    }

    @Override
    public void onAffiliationReceived(String responseText) {
        view.hideLoading();
        JsonMapper jsonMapper = new JsonMapper();
        Provisioning provisioning = jsonMapper.parse(responseText, Provisioning.class);
        // Only the first affiliation is shown; an empty list throws IndexOutOfBoundsException.
        Affiliation selectedAffiliation = provisioning.getAffiliations().get(0);
        view.showAffiliationDetail(selectedAffiliation);
    }

    @Override
    public void onCodeResponse(String responseText) {
        // The response fields are separated by '@'
        String[] chunks = responseText.split("@");
        // Needs at least seven '@'-separated fields; fewer throws ArrayIndexOutOfBoundsException.
        // Example: "a@b@c@M@1500@ABC1234@u" gives DNI "1500" and gender "M".
        String memberId = chunks[0];
        String token = chunks[1];
        String customerName = chunks[2];
        String gender = chunks[3];
        String dni = chunks[4];
        String plate = chunks[5];
        String photoUrl = chunks[6];
        String idImageUrl = chunks[6];

        view.clearForm();
        // The raw DNI goes to the form, and formatDni also shows a dotted version.
        view.showDni(dni);
        formatDni(dni);
        // Any value other than exactly "M", including "m", takes the other option.
        if (gender.equals("M")) {
            view.showMaleProfile();
        }
        else view.showOtherOption();
        // Goes through submitDni, so the DNI length rule still applies here.
        submitDni();
    }

    @Override
    public void onSendFailed(int responseCode, String errorMessage) {
    }

    @Override
    public void onSent() {
    }

    @Override
    public void onUpdateInfoReceived(String responseText) {
        JsonMapper jsonMapper = new JsonMapper();
        ResponseObj_ChkUpdates updates = jsonMapper.parse(responseText, ResponseObj_ChkUpdates.class);
        int versionCode = view.getVersionCode();
        // A non-numeric bundle throws NumberFormatException. Example: bundle "57" with version
        // code 56 shows the dialog; with 57 it does not.
        int latestVersion = Integer.parseInt(updates.getAppBundle());
        if (latestVersion > versionCode) {
            view.showUpdateDialog(updates.isForceUpdate());
        }
    }

    @Override
    public void onSessionExpired() {
        view.hideLoading();
        view.showSessionExpired();
    }

    @Override
    public void onNetworkError(String errorMessage) {
        view.hideLoading();
        view.showNetworkError();
    }

    @Override
    public void onRequestSent() {
        view.hideLoading();
        // Shows the values remembered by the last non-free selectAffiliation.
        view.showWaitFreeScreen(affiliationId, mobile, affiliationName);
    }

    @Override
    public void onCompleted() {
    }

    public void clearSession() {
        session.clear();
    }

    @Override
    public void onAffiliationsFailed(int responseCode, String errorMessage) {
        view.hideLoading();
        // The server's 404 is treated as an empty list rather than as an error.
        if (responseCode == 404) {
            view.showNoAffiliations();
        }
        else {
            view.showErrorMessage(errorMessage);
        }
    }

    public void cancelRequests() {
        // Cancels by logTag, the tag this presenter attaches to each request it sends.
        affiliationRepository.cancelRequests(logTag);
        requestSender.cancelRequests(logTag);
        updateChecker.cancelRequests(logTag);
    }

    public void saveDni() {
        String dni = view.getDni();
        String androidId = view.getAndroidId();
        // DNIs shorter than 7 characters are rejected; confirmDni and submitDni use the same
        // limit and must stay in step.
        if(dni.length() < 7) {
            view.showInvalidDni();
        }
        else {
            session.setDni(dni);
            view.showDniSaved();
        }
    }

    public void ensureGpsEnabled() {
        boolean isGpsEnabled = view.isGpsEnabled();
        if (!isGpsEnabled) {
            view.requestGps();
        }
    }

    public void showLoading() {
        view.showProgress();
    }

    public void chooseFemale() {
        // "F" and "M" are the exact values loadStoredSession compares against.
        session.setGenero("F");
        view.showFemaleForm();
    }

    public void chooseMale() {
        view.showMaleForm();
        session.setGenero("M");
    }

    public void restart() {
        view.clearForm();
        view.showProgress();
    }

    public void showRetry() {
        view.showRetryButton();
    }

    /**
     * The DNI is parsed as a double and grouped in thousands. Example: "12345678" formats as
     * "12,345,678" under a default locale that groups with commas, and the replace turns it into
     * "12.345.678". Non-numeric text shows an error and empty text; empty input shows empty text
     * with no error.
     */
    public void formatDni(String dni) {
        String formatted;
        if(!dni.isEmpty()) {
            NumberFormat formatter = new DecimalFormat("###,###.##");
            try {
                double dniNumber = Double.parseDouble(dni);
                formatted = formatter.format(dniNumber);
                formatted = formatted.replace(",",".");
            }
            catch (NumberFormatException ex) {
                formatted = "";
                view.showDniError();
            }
        }
        else {
            formatted = "";
        }
        view.showDniText(formatted);
    }

    public void confirmDni() {
        String dni = view.getDni();
        // Length counts characters, so "12.345" (6 characters) is rejected, while any 7-character
        // string passes.
        if(dni.length() < 7) {
            view.showInvalidDni();
        }
        else {
            session.setDni(dni);
            view.showNextScreen();
        }
    }

    public void loadStoredSession() {

        // A null DNI means nothing is stored; otherwise it fills the DNI fields.
        String dni = session.getDni();

        if (dni == null) {
            view.showNoStoredData();
        }
        else {
            view.clearForm();
            view.showDni(dni);
            formatDni(dni);
        }
        // A stored gender other than "M" or "F" leaves both forms and menus untouched.
        if (session.getGenero() != null) {
            if (session.getGenero().equals("M")) {
                view.showMaleForm();
                view.showMaleMenu();
            } else if (session.getGenero().equals("F")) {
                view.showFemaleForm();
                view.showFemaleMenu();
            }
        }
        // The splash and permission prompt follow the form filling, and the update check runs
        // last. Its result arrives in onUpdateInfoReceived.
        view.showSplash();

        if (!session.isPrivacyPolicyAccepted()) {
            view.showPermissionRequest();
        }

        // P is API 28, so this applies only to Samsung devices on Android 9 and above.
        if (deviceInfo.isSamsungDevice() && deviceInfo.getSdkVersion() >= Build.VERSION_CODES.P) {
            session.setWakePeriodicallyWhenLocked();
        }

        updateChecker.checkForUpdates(logTag);
    }

    public void submitDni() {
        String dni = view.getDni();
        String androidId = view.getAndroidId();
        if(dni.length() < 7) {
            view.showInvalidDni();
        }
        else {
            // The DNI is stored before fetching, so onCodeRead and submitAmount later read the
            // same value. Results arrive in onAffiliationsReceived or onAffiliationsFailed.
            session.setDni(dni);
            view.showSendProgress();
            affiliationRepository.requestAffiliations(androidId, dni, logTag);
        }
    }
}
