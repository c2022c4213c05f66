/*
 * Declares the panel operations DispatchPresenter drives: paired show and hide calls for buttons,
 * texts, dialogs and map layers, plus query methods whose answers the presenter branches on. The
 * queries let the presenter avoid repeating a state change, for example calling showAgregarse only
 * when isAgregarseShown is false.
 */
package app.panel;

import ar.com.dratania.hq64.model.DespachoInfo;
import ar.com.dratania.hq64.model.MensajeTexto;
import ar.com.dratania.hq64.model.CalvevioData;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface DispatchView
{
    void showFreeLabel();

    void showLibreExternal();

    void openMenu();

    void showOffline();

    void hideTaximeter();

    void hideQrButton();

    void showQrButton();

    void showTaximeterData(CalvevioData data);

    /**
     * The presenter hides progress only while this returns false.
     */
    boolean isMenuVisible();

    void showRadioButton();

    void reloadView();

    void showTaximeterButton();

    void showNoDespachoNotice();

    void hideSecondaryButtons();

    void showMovil(String movil);

    void showExternalStatus();

    void showGroupNro(String nro);

    void showIndex(String index);

    /**
     * Read by registerAffiliation as the registration code.
     */
    String getAffiliationCode();

    void showReadyNotice();

    void showAlertPanel();

    void showProgress();

    /**
     * Checked before showAgregarse and hideAgregarse, so each is called only when it changes the
     * state.
     */
    boolean isAgregarseShown();

    void hideRadioButton();

    /**
     * True keeps updateGroupView from reopening the base panel; with no base, true triggers
     * hideGroup.
     */
    boolean isPanelOpen();

    void hideGroup();

    void showPanicButton();

    void hidePanicButton();

    void showJoiningBase();

    void showWaitToJoin();

    void showPermissionDialog();

    void showLibre();

    void showSettings();

    void hideProgress();

    void showPositionOk();

    void showRadioReady();

    void hideDespachoText();

    void hideStatusButtonsForPassenger();

    void hidePassengerButtons();

    void hideOcupadoButtonExternal();

    void showNavigation();

    /**
     * When true, the presenter restores the status buttons once the passenger boards or the
     * dispatch ends.
     */
    boolean isPassengerPending();

    void showBaseAlertsOff();

    void dismissDialog();

    void showHelp();

    void hideMessages();

    void closeMenu();

    void showTimeoutDialog();

    void showDestination(double lat, double lng);

    void showNoAcceptedDespacho();

    void showEndCall();

    void showCallEnded();

    void hideTaximeterButton();

    void showDespachoText();

    void showNoMessage();

    void showMessageText(MensajeTexto text);

    /**
     * The flags come from isBotonPasajeroABordo and isBotonCancelarDespacho.
     */
    void showPassengerButtons(boolean onBoard, boolean cancel);

    void stopTaximeter();

    void startTaximeterAuto();

    void showOcupadoExternal();

    void showOcupado();

    void hideAgregarse();

    void showGpsWarning();

    void showAcceptedDespacho();

    void showPositionText();

    void showLibreButton();

    void showOcupadoButton();

    void showWhatsappError();

    void showBaseChanged();

    void hideStatusButtons();

    void showConnectedUdp();

    boolean isBeingTracked();

    void showConnected();

    void showConnectedTcp();

    void showRefresh();

    void showConnecting();

    void hideLoading();

    void hideNotifications();

    void hideDestination();

    void openWhatsapp(String whatsapp);

    void showPosition(double latitude, double longitude, float accuracy);

    /**
     * Receives isAgregarseBase from the affiliation.
     */
    void showBasePanel(boolean leaveAllowed);

    void hideRoute();

    void hideMessageText();

    /**
     * Takes the current position first, then the destination; the presenter only passes non-null
     * destination values.
     */
    void showDistance(double latitude, double longitude, Double lat, Double lon);

    void showDespacho(DespachoInfo despacho);

    void hideStatusButtonsForPassengerExternal();

    void showEnDestinoButton();

    void showStatusButtons();

    void showRoute(List<LatLng> list);

    void showBaseAlertsOn();

    void hideEnDestinoButton();

    void showResolutionDialog(ResolvableApiException e);

    void showToast(String msg);

    void hideLibreButtonExternal();

    void showNoPosition();

    void showWhatsappButton();

    void showStartScreen();

    void showHeader();

    void showAgregarse();
}
