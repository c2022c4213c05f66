/*
 * Drives the dispatch panel from stored driver state. Each user action or callback reads the
 * affiliation and accepted dispatch from PrefsStore, sends commands through DispatchCommands or
 * CxStatusListener, and then shows or hides DispatchView elements. externalBusy is fixed in the
 * constructor; it routes every free/busy display to its external variant and keeps free and busy
 * status from being sent. resetView is the shared fallback, run on a null affiliation, after
 * registration or its 500 ms timer, and when a call ends or its dialog closes. Location checks go
 * through checkLocationSettings to onLocationSettingsOk, which reloads the view.
 */
package app.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.cx.bussiness.CxStatusListener;
import ar.com.dratania.hq64.model.DespachoInfo;
import ar.com.dratania.hq64.model.ExternalLibreOcupado;
import ar.com.dratania.hq64.model.MensajeTexto;
import ar.com.dratania.hq64.model.PositionSimple;
import ar.com.dratania.hq64.model.affiliation.Affiliation;

import config.AppSettings;
import app.core.BaseHolder;
import app.core.LocationHolder;
import app.core.StatsTracker;
import app.core.Taximeter;
import app.core.TaximeterImpl;
import despacho.DespachoPrefs;
import location.LocationSource;
import payment.OverlayPermissionHelper;
import qr.QrRegistration;
import radio.RadioConnection;
import radio.RadioObserver;
import services.Stoppable;
import session.PendingCommands;
import app.tcp.DispatchCommands;
import voip.VoipServer;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.lublin.humla.util.HumlaException;

/**
 * Presenter for the dispatch panel. It reacts to user actions, status changes and callbacks from
 * QrRegistration, OverlayPermissionHelper and LocationSource, and drives DispatchView.
 */
public class DispatchPresenter implements QrRegistration.Listener, OverlayPermissionHelper.Listener, LocationSource.ResolutionCallback
{
    /**
     * Simple class name, passed as the last argument of qrRegistration.register.
     */
    public final String tag;

    /**
     * Receives setLibre, setOcupado and sendPanic; free and busy are skipped while externalBusy is
     * set.
     */
    final private CxStatusListener statusListener;

    final private QrRegistration qrRegistration;

    final private OverlayPermissionHelper overlayPermission;

    /**
     * Outgoing commands: base join and leave, plus cancel, arrival and boarding, each keyed by the
     * accepted dispatch id.
     */
    final private DispatchCommands dispatchCommands;

    final private DispatchView view;

    final private LocationSource locationSource;

    final private PrefsStore dataSource;

    /**
     * Source of the TCP connected flag and the last UDP receive time read in refreshMapView.
     */
    final private StatsTracker connectionStatus;

    final private LocationHolder gpsPosition;

    /**
     * Cleared on every resetView.
     */
    final private Stoppable stopper;

    /**
     * While active, onTaxiFree stops it instead of going free, and refreshView shows its data.
     */
    private final Taximeter taximeter;

    private final BaseHolder baseHolder;

    final private long timeoutMillis;

    private boolean toggled;

    private boolean pending;

    /**
     * Null until the first registerAffiliation; each call stores a new 500 ms timer here.
     */
    private CountDownTimer timer;

    /**
     * Set once in the constructor from isLibreOcupadoExterno, or false when there is no
     * affiliation; later affiliation loads do not change it.
     */
    final private boolean externalBusy;

    /**
     * Built with the default locale; refreshMapView formats the current time with it.
     */
    SimpleDateFormat dateFormat;

    /**
     * Epoch milliseconds of the last joinBase; 0 means none has been sent.
     */
    private long lastJoinTime;

    /**
     * Registers this presenter as listener on qrRegistration and overlayPermission, then applies
     * the stored affiliation. externalBusy is fixed here for the presenter's whole lifetime.
     */
    public DispatchPresenter(
            DispatchView view,
            PrefsStore dataSource,
            QrRegistration qrRegistration,
            OverlayPermissionHelper overlayPermission,
            CxStatusListener statusListener,
            DispatchCommands dispatchCommands,
            LocationSource locationSource,
            AppSettings settings
    )
    {
        this.tag = getClass().getSimpleName();
        this.pending = false;
        this.timeoutMillis = 120_000L;
        this.dateFormat = new SimpleDateFormat("EEEE dd MMMM - HH:mm");
        this.lastJoinTime = 0L;
        // The anonymous observer captures the view parameter, not the field, so it works even
        // though this.view is assigned below.
        this.radioObserver = new RadioObserver()
        {
            @Override
            public void onError(HumlaException e)
            {
                // Radio errors reuse the timeout dialog.
                view.showTimeoutDialog();
            }

            @Override
            public void onReady()
            {
                view.showRadioReady();
            }
        };
        this.view = view;
        this.dataSource = dataSource;
        this.qrRegistration = qrRegistration;
        this.overlayPermission = overlayPermission;
        this.statusListener = statusListener;
        this.dispatchCommands = dispatchCommands;
        this.locationSource = locationSource;
        this.qrRegistration.setListener(this);
        this.overlayPermission.setListener(this);
        // These are fetched as singletons, not injected, so every presenter shares the same stats,
        // location, pending commands, taximeter and base.
        this.connectionStatus = StatsTracker.getInstance();
        this.gpsPosition = LocationHolder.getInstance();
        this.stopper = PendingCommands.getInstance();
        this.taximeter = TaximeterImpl.getInstance();
        this.baseHolder = BaseHolder.getInstance();

        // A null affiliation resets the view and leaves externalBusy false.
        Affiliation affiliation = dataSource.getAffiliation();
        if (!resetIfNoAffiliation(affiliation)) {
            // External free/busy hides both sets of status buttons from the start.
            if (affiliation.isLibreOcupadoExterno()) {
                externalBusy = true;
                view.hideStatusButtons();
                view.hideStatusButtonsForPassenger();
            } else {
                externalBusy = false;
            }
            if (affiliation.isModuloRadio()) {
                // The dialog is shown before the observer is attached. onError shows it again, and
                // onReady calls showRadioReady. The connection itself is opened in
                // onAffiliationLoaded.
                view.showTimeoutDialog();
                RadioConnection.setObserver(radioObserver);
            }

            // Panic button visibility follows isBotonPanico.
            if (affiliation.isBotonPanico()) {
                view.showPanicButton();
            } else {
                view.hidePanicButton();
            }
        } else {
            externalBusy = false;
        }
    }

    /**
     * Starts a 500 ms countdown whose 100 ms ticks do nothing; when it finishes the view is reset,
     * unless cancelTimer runs first.
     */
    private void startTimer() {
        timer = new CountDownTimer(500, 100) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                resetView();
            }
        }.start();
    }

    /**
     * The null check is needed because timer stays null until registerAffiliation has run.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Returns true, after resetting the view, when affiliation is null; callers then skip all
     * affiliation-based work.
     */
    private boolean resetIfNoAffiliation(Affiliation affiliation) {
        boolean noAffiliation = affiliation == null;
        if (noAffiliation) {
            resetView();
        }
        return noAffiliation;
    }

    /**
     * Returns the panel to its start screen, stops the session through the stopper, and clears the
     * stored status, messages and dispatch.
     */
    private void resetView() {
        view.showStartScreen();
        view.hideMessages();
        view.hideLoading();
        stopper.clear();
        view.showNoDespachoNotice();
        dataSource.resetStatus();
        dataSource.resetMessages();
        view.hideSecondaryButtons();
        dataSource.resetDespacho();
    }

    /**
     * The en destino button shows only for an active dispatch whose passenger is not yet aboard,
     * not at destination and flagged to show at destination. Every other case hides it. A pending
     * passenger left over from a boarded or inactive dispatch is cleared.
     */
    private void updateDespachoState() {
        boolean showEnDestino = false;
        Affiliation affiliation = dataSource.getAffiliation();
        DespachoInfo accepted = dataSource.getAcceptedDespachoInfo();
        if (accepted.isActive()) {
            if (!accepted.isPassengerOnBoard()) {
                // Passenger buttons appear only when at least one of the two flags is set, and
                // each flag controls its own button.
                if (affiliation.isBotonPasajeroABordo() || affiliation.isBotonCancelarDespacho()) {
                    // Status buttons are hidden first to make room, using the external variant
                    // under externalBusy.
                    makeRoomForPassengerButtons();

                    view.showPassengerButtons(
                            affiliation.isBotonPasajeroABordo(),
                            affiliation.isBotonCancelarDespacho()
                    );
                }
                // Example: an active dispatch, not aboard, with isEnDestino false and
                // isShowEnDestino true gives true. With isEnDestino true it stays false.
                showEnDestino = !accepted.isEnDestino() && accepted.isShowEnDestino();
            } else if (view.isPassengerPending()) {
                updateDriverButtons();
                view.hidePassengerButtons();
            }
        } else if (view.isPassengerPending()) {
            updateDriverButtons();
            view.hidePassengerButtons();
        }
        if (showEnDestino) {
            view.showEnDestinoButton();
        } else {
            view.hideEnDestinoButton();
        }
    }

    public void refreshAll()
    {
        // Any open dialog is dismissed before the full reset.
        view.dismissDialog();
        resetView();
    }

    public void onJoinBaseClick() {
        Date now = new Date();
        // More than 10 s since the last joinBase joins the base again. lastJoinTime starts
        // at 0, so before any send this always holds. Example: sent at 1000 ms and checked at
        // 11001 ms gives 10001, so the join is sent.
        if (now.getTime() - lastJoinTime > 10000L) {
            // showJoiningBase only updates the view. lastJoinTime moves only when joinBase runs,
            // so repeated clicks without joinBase are never throttled.
            view.showJoiningBase();
        } else {
            view.showWaitToJoin();
        }
    }

    public void joinBase()
    {
        // The time is recorded before sending, so the 10 s window in onJoinBaseClick starts even
        // if the send throws.
        lastJoinTime = new Date().getTime();

        // The position comes from the LocationHolder singleton, the same instance as gpsPosition.
        PositionSimple positionSimple = new PositionSimple(LocationHolder.getInstance().getLocation());
        dispatchCommands.joinBase(positionSimple);
    }

    /**
     * toggled is also read by updateGroupView when deciding whether to notice a base change.
     */
    public void toggleBaseAlerts()
    {
        if(!toggled)
        {
            toggled = true;
            view.showBaseAlertsOn();
        } else
        {
            toggled = false;
            view.showBaseAlertsOff();
        }
    }

    public void onDismiss()
    {
        view.closeMenu();
        view.hideMessageText();
    }

    public void onDespachoInfoClick()
    {
        view.closeMenu();

        DespachoInfo info = dataSource.getAcceptedDespachoInfo();
        // A missing dispatch and one with empty text both count as no accepted dispatch. Only
        // non-empty text shows the accepted dispatch.
        if (info == null)
        {
            view.showNoAcceptedDespacho();
        } else if (info.getText().isEmpty()) {
            view.showNoAcceptedDespacho();
        }
        else
        {
            view.showAcceptedDespacho();
        }
    }

    public void onMessageClick()
    {
        view.closeMenu();

        // A null result means there is no new message to show.
        MensajeTexto messageText = dataSource.getMensajeTextoNew();
        if (messageText == null) {
            view.showNoMessage();
        } else {
            view.showMessageText(messageText);
        }
    }

    public void requestOverlayPermission(final Activity activity)
    {
        // The menu closes before the permission screen is launched.
        view.closeMenu();
        overlayPermission.launch(activity);
    }

    public void onHelpClick()
    {
        view.closeMenu();

        view.showHelp();
    }

    public void onPanicTapped()
    {
        Affiliation affiliation = dataSource.getAffiliation();
        // Panic is sent from here only when the affiliation does not handle it externally;
        // otherwise the tap does nothing.
        if (!affiliation.isPanicoExterno()) {
            statusListener.sendPanic();
        }
    }

    public void onRefresh()
    {
        view.showRefresh();
    }

    public void cancelDespacho(int motivo) {
        DespachoInfo info = dataSource.getAcceptedDespachoInfo();
        // Only an active dispatch sends the cancel, with motivo passed through unchanged, and is
        // marked cancelled. The buttons and texts below are hidden either way.
        if (info.isActive()) {
            String despachoId = info.getDespachoId();
            dispatchCommands.cancelDispatch(despachoId, motivo);
            DespachoPrefs.markCancelled(dataSource);
        }
        updateDriverButtons();

        view.hidePassengerButtons();
        view.hideDespachoText();
        view.hideEnDestinoButton();
    }

    public void onAffiliationLoaded()
    {
        boolean tracked = view.isBeingTracked();

        Affiliation affiliation = dataSource.getAffiliation();
        if (!resetIfNoAffiliation(affiliation)) {

            updateWhatsapp(affiliation.getWhatsapp());

            // externalBusy still reflects the affiliation read in the constructor, not the one
            // just loaded.
            if (externalBusy)
                view.showExternalStatus();

            // Re-applies the stored free/busy state; with externalBusy false this also sends it
            // through statusListener. While the taximeter is active, a stored free state only
            // stops the taximeter.
            if (dataSource.isLibre())
                onTaxiFree();
            else
                onTaxiBusy();

            // Progress is left alone while the menu is visible.
            if (!view.isMenuVisible())
                view.hideProgress();

            view.showReadyNotice();

            // The taximeter is hidden on every load; only its button depends on isModuloCalvevio.
            view.hideTaximeter();

            String movil = affiliation.getMovil();
            view.showMovil(movil);

            if (affiliation.isModuloCalvevio()) {
                view.showTaximeterButton();
            } else {
                view.hideTaximeterButton();
            }
            if (affiliation.isModuloQR()) {
                view.showQrButton();
            } else {
                view.hideQrButton();
            }
            if (affiliation.isModuloRadio()) {
                view.showRadioButton();

                // The first argument is fixed at 0L. The port string goes through
                // Integer.parseInt, so a null or non-numeric port throws NumberFormatException
                // before connect.
                VoipServer voipServer = new VoipServer(
                    0L,
                    affiliation.getParameters().getVoip().getServerName(),
                    affiliation.getParameters().getVoip().getHost(),
                    Integer.parseInt(affiliation.getParameters().getVoip().getPort()),
                    affiliation.getParameters().getVoip().getUser(),
                    affiliation.getParameters().getVoip().getPass()
                );
                // Connects on every affiliation load while the radio module is enabled.
                RadioConnection.connect(voipServer);
            } else {
                view.hideRadioButton();
            }
        }
    }

    public void onSettingsClick()
    {
        view.showSettings();
    }

    public void onEnDestino()
    {
        DespachoInfo info = dataSource.getAcceptedDespachoInfo();
        // Only an active dispatch sends arrival, is marked arrived and hides the button; otherwise
        // nothing changes.
        if (info.isActive()) {
            String despachoId = info.getDespachoId();
            dispatchCommands.sendArrival(despachoId);
            DespachoPrefs.markArrived(dataSource);

            view.hideEnDestinoButton();
        }
    }

    public void onMenuClick()
    {
        view.openMenu();
    }

    public void verifyRadioAvailable()
    {
        Affiliation affiliation = dataSource.getAffiliation();

        // Pings only when the radio module is enabled.
        if (affiliation.isModuloRadio()) {
            RadioConnection.ping();
        }
    }

    public void verifyRadioBlocked()
    {
        Affiliation affiliation = dataSource.getAffiliation();
        // Same check and ping as verifyRadioAvailable.
        if (affiliation.isModuloRadio())
        {
            RadioConnection.ping();
        }
    }

    /**
     * While the taximeter runs, no free status is sent and the view is asked to stop the taximeter
     * instead. With externalBusy the status is not sent, but the buttons still update.
     */
    public void onTaxiFree()
    {
        if (!taximeter.isActive()) {

            if (!externalBusy) {
                statusListener.setLibre();
            }

            showLibreStatus();

            // Leftover passenger buttons give way to status buttons, as in updateDespachoState.
            if (view.isPassengerPending()) {
                updateDriverButtons();
                view.hidePassengerButtons();
            }

            view.hideDespachoText();
        } else {
            view.stopTaximeter();
        }
    }

    public void onTaxiBusy()
    {
        // Unlike onTaxiFree, busy is applied even while the taximeter runs.
        if (!externalBusy) {
            statusListener.setOcupado();
        }
        showOcupadoStatus();
    }

    public void onRefreshList()
    {
        view.showPositionText();
    }

    public void onPassengerOnBoard()
    {
        DespachoInfo info = dataSource.getAcceptedDespachoInfo();
        // Only an active dispatch sends boarding and is marked aboard; the panel is cleared either
        // way.
        if (info.isActive()) {
            String despachoId = info.getDespachoId();
            dispatchCommands.sendBoardingPassenger(despachoId);
            DespachoPrefs.markPassengerOnBoard(dataSource);
        }
        updateDriverButtons();
        view.hidePassengerButtons();
        view.hideDespachoText();
        view.hideEnDestinoButton();

        // Once the passenger is on board, the auto taximeter starts when the affiliation enables it.
        if (dataSource.getAffiliation().isCalvevioAuto()) {
            view.startTaximeterAuto();
        }
    }

    /**
     * Rebuilds the panel from stored state: status buttons, dispatch details, en destino button and
     * taximeter data.
     */
    public void refreshView()
    {
        if (dataSource.isLibre()) {
            showLibreStatus();
        } else {
            showOcupadoStatus();
        }

        DespachoInfo info = dataSource.getAcceptedDespachoInfo();

        view.showDespacho(info);

        // Dispatch text shows only while the dispatch is active and the passenger is not aboard.
        if (info.isActive() && !info.isPassengerOnBoard()) {
            view.showDespachoText();
        } else {
            view.hideDespachoText();
        }

        // Button state is left to updateDespachoState after the text is set.
        updateDespachoState();

        // An inactive taximeter shows the free label in place of its data.
        if (taximeter.isActive()) {
            view.showTaximeterData(taximeter.getData());
        } else
            view.showFreeLabel();
    }

    /**
     * A base change is noticed only when toggled is set and userChanged is true. refreshMapView
     * passes false, so its periodic refresh never notices one.
     */
    public void updateGroupView(boolean userChanged)
    {
        if (baseHolder.hasBase()) {
            baseHolder.getBase().getNro();
            baseHolder.getBase().getNombre();
            baseHolder.getBase().getMoviles();
            view.showGroupNro(baseHolder.getBase().getNro());

            final String movil = dataSource.getAffiliation().getMovil();
            if (baseHolder.getBase() != null) {
                // indexOf is 0-based and gives -1 for a missing movil, so adding 1 yields a
                // 1-based position or 0. Example: a movil at index 2 of getMoviles shows #3, and a
                // missing movil shows #0.
                final int index = baseHolder.getBase().getMoviles().indexOf(movil) + 1;
                view.showIndex("#" + index);
            }

            Affiliation affiliation = dataSource.getAffiliation();
            // The base panel opens only when it is not already open; its argument is
            // isAgregarseBase.
            if (!view.isPanelOpen()) {
                view.showBasePanel(affiliation.isAgregarseBase());
            }

            if (toggled && userChanged)
                view.showBaseChanged();

            // Once in a base, a shown join offer is hidden.
            if (view.isAgregarseShown())
                view.hideAgregarse();
        } else if (view.isPanelOpen()) {
            view.hideGroup();
        }
    }

    public void onExternalStatus(ExternalLibreOcupado externalItem)
    {
        // Applies an externally reported state through the same paths as local taps; with
        // externalBusy these update only the view.
        if (externalItem.isLibre())
            onTaxiFree();
        else
            onTaxiBusy();
    }

    public void showMessage(final MensajeTexto messageText)
    {
        view.showMessageText(messageText);
    }

    public void updateTaximeter()
    {
        view.showTaximeterData(taximeter.getData());
    }

    public void onUpdateRequested()
    {
        // Same effect as onFinishClick: notifications are hidden.
        onFinishClick();
    }

    public void onRefreshRequested()
    {
        // Re-evaluates the passenger and en destino buttons from stored state.
        updateDespachoState();
    }

    /**
     * Set once in the constructor; attached to RadioConnection only when the radio module was
     * enabled at construction.
     */
    private RadioObserver radioObserver;

    public void leaveBase()
    {
        dispatchCommands.leaveBase();
    }

    public void registerAffiliation() {
        String code = view.getAffiliationCode();
        String dni = dataSource.getDni();
        Affiliation affiliation = dataSource.getAffiliation();
        final int affiliationId = affiliation.getId();
        final String movil = affiliation.getMovil();
        final String alias = affiliation.getAlias();
        // The identity comes from the view's code, the stored dni, and the stored affiliation's
        // id, movil and alias.
        qrRegistration.register(code, dni, affiliationId, movil, alias, tag);
        // After registering, the timer resets the view in 500 ms unless onRegistered or
        // onRegisterFailed cancels it first; both of those reset the view too.
        startTimer();
    }

    @Override
    public void onMessage(String msg) {
        view.showToast(msg);
    }

    @Override
    public void onRegisterFailed() {
        // The timer is cancelled before the reset so the view is not reset again when it finishes.
        cancelTimer();
        resetView();
    }

    @Override
    public void onResolutionRequired(ResolvableApiException e) {
        // Hands the exception to the view for resolving.
        view.showResolutionDialog(e);
    }

    @Override
    public void onLocationSettingsUnavailable() {
        view.showGpsWarning();
    }

    /**
     * Shows busy, then offers the free button, or hides it under externalBusy.
     */
    void showOcupadoStatus() {
        if (externalBusy) {
            view.showOcupadoExternal();
        } else {
            view.showOcupado();
        }
        offerLibre();
    }

    /**
     * Shows free, then offers the busy button, or hides it under externalBusy.
     */
    void showLibreStatus() {
        if (externalBusy) {
            view.showLibreExternal();
        } else {
            view.showLibre();
        }
        offerOcupado();
    }

    /**
     * Under externalBusy the status cannot be switched from this panel, so the button is hidden.
     */
    void offerLibre() {
        if (externalBusy) {
            view.hideLibreButtonExternal();
        } else {
            view.showLibreButton();
        }
    }

    void offerOcupado() {
        if (externalBusy) {
            view.hideOcupadoButtonExternal();
        } else {
            view.showOcupadoButton();
        }
    }

    /**
     * Restores the status buttons, or keeps them hidden under externalBusy.
     */
    void updateDriverButtons() {
        if (externalBusy) {
            view.hideStatusButtons();
        } else {
            view.showStatusButtons();
        }
    }

    void makeRoomForPassengerButtons() {
        if (externalBusy) {
            view.hideStatusButtonsForPassengerExternal();
        } else {
            view.hideStatusButtonsForPassenger();
        }
    }

    public void refreshMapView()
    {
        // The route gets the current position first and the destination second, so it holds zero,
        // one or two points.
        List<LatLng> route = new ArrayList<>();

        if (gpsPosition.hasLocation()) {
            long nanos = SystemClock.elapsedRealtimeNanos();
            // The fix age in nanoseconds is truncated to whole seconds. Example: 60.9 s gives 60
            // and counts as ok, while 61.2 s gives 61 and shows no position.
            long difference = nanos - gpsPosition.getLocation().getTimeNanos();
            long seconds = difference / 1_000_000_000L;

            if (seconds <= 60L) {
                String sat = Integer.toString(gpsPosition.getLocation().getSatellitesUsed());
                view.showPositionOk();
            } else {
                view.showNoPosition();
            }

            // The position is drawn even when the fix is stale; only the status indicator differs.
            double latitude = gpsPosition.getLocation().getLatitude();
            double longitude = gpsPosition.getLocation().getLongitude();
            final float acc = gpsPosition.getLocation().getAccuracy();
            view.showPosition(latitude, longitude, acc);
            route.add(new LatLng(latitude, longitude));
        } else {
            view.showNoPosition();
        }
        Date now = new Date();
        String now_lbl = dateFormat.format(now);
        // UDP counts as alive when a packet arrived within the last two minutes
        boolean udp = connectionStatus.getStats().getLastRxUDP() != null && (now.getTime() - connectionStatus.getStats().getLastRxUDP().getTime() <= 120_000L);
        boolean tcp = connectionStatus.getStats().isConnectedTCP();
        // Four outcomes: both alive, TCP only, UDP only, or neither.
        if (tcp && udp) {
            view.showConnected();
        } else if (tcp) {
            view.showConnectedTcp();
        } else if (udp) {
            view.showConnectedUdp();
        } else {
            view.showOffline();
        }

        // Losing TCP hides the taximeter even if UDP is alive.
        if (!tcp) {
            view.hideTaximeter();
        }
        if (!view.isMenuVisible()) {
            view.hideProgress();
        }
        DespachoInfo dis = dataSource.getAcceptedDespachoInfo();
        // The destination is drawn only while the dispatch is active and the passenger is not
        // aboard.
        if (dis.isActive() && !dis.isPassengerOnBoard())
        {
            Double lat = dis.getLat();
            Double lon = dis.getLng();
            // The destination is drawn only when both coordinates are present. If either is null,
            // the destination and the route are hidden.
            if (lat != null && lon != null)
            {
                view.showDestination(lat, lon);
                route.add(new LatLng(lat, lon));
                // Distance needs a current location; without one the destination is drawn but no
                // distance is shown.
                if (gpsPosition.getLocation() != null)
                {
                    double latitude = gpsPosition.getLocation().getLatitude();
                    double longitude = gpsPosition.getLocation().getLongitude();

                    view.showDistance(latitude, longitude, lat, lon);
                }
            } else {
                view.hideDestination();
                view.hideRoute();
            }
        } else {
            view.hideDestination();
            view.hideRoute();
        }
        // A route is drawn whenever at least one point was collected, including the current
        // position alone.
        if (route.size() > 0) {
            view.showRoute(route);
        }
        updateGroupView(false);

        Affiliation affiliation = dataSource.getAffiliation();
        // The affiliation is checked after the map update, so position and connection status are
        // drawn before a null affiliation resets the view.
        if (!resetIfNoAffiliation(affiliation)) {

            boolean libre = dataSource.isLibre();

            // Without a base, a free taxi is offered the option to join one when the affiliation
            // allows it and isAgregarseShown is false. In every other case hideAgregarse is called
            // when isAgregarseShown reports true.
            if (!baseHolder.hasBase()) {
                if (libre) {
                    if (affiliation.isAgregarseBase()) {
                        if (!view.isAgregarseShown()) {
                            view.showAgregarse();
                        }
                    }
                } else {
                    if (view.isAgregarseShown()) {
                        view.hideAgregarse();
                    }
                }
            } else {
                if (view.isAgregarseShown()) {
                    view.hideAgregarse();
                }
            }
        }
    }

    void updateWhatsapp(String number) {
        // A null or empty number shows the error instead of the button.
        if (number == null || number.isEmpty()) {
            view.showWhatsappError();
        } else {
            view.showWhatsappButton();
        }
    }

    public void onAlertClick() {
        view.showAlertPanel();
    }

    /**
     * Clears the stored invitations before checking location settings. Success arrives through
     * onLocationSettingsOk, which reloads the view.
     */
    public void startSession() {
        dataSource.clearInvitaciones();
        locationSource.checkLocationSettings(this);
    }

    public void onWhatsappClick() {
        view.closeMenu();
        // The number is passed as stored, without the empty check that updateWhatsapp makes.
        String number = dataSource.getAffiliation().getWhatsapp();
        view.openWhatsapp(number);
    }

    /**
     * Returns true only when overlayPermission handled the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean processed = overlayPermission.handleActivityResult(requestCode, resultCode, intent);
        return processed;
    }

    public void onFinishClick() {
        view.hideNotifications();
    }

    public void onCallEnded() {
        // The call end is shown before the reset.
        view.showCallEnded();
        resetView();
    }

    public void onResumeScreen() {
        view.showHeader();

        // Without permissions the permission dialog is shown and location settings are not
        // checked. The connecting state is shown either way.
        boolean noPermissions = !dataSource.hasPermissions();
        if (noPermissions) {
            view.showPermissionDialog();
        } else {
            locationSource.checkLocationSettings(this);
        }

        view.showConnecting();
    }

    /**
     * A cancelled or pending overlay permission request, like a cancelled settings check, leaves
     * the screen unchanged.
     */
    @Override
    public void onCancelled() {

    }

    @Override
    public void onLocationSettingsOk() {
        // Successful location settings reload the whole view.
        onReloadClick();
    }

    @Override
    public void onPending() {

    }

    @Override
    public void onLocationSettingsCheckCancelled() {
    }

    @Override
    public void onRegistered() {
        // Cancelled before resetting, as in onRegisterFailed.
        cancelTimer();
        resetView();
    }

    public void onReloadClick() {
        view.reloadView();
    }

    public void onShowSpinner() {
        view.showProgress();
    }

    public void onShowMap() {
        view.showNavigation();
    }

    public void onCloseDialog() {
        // Same reset as onCallEnded, but showEndCall is shown first.
        view.showEndCall();
        resetView();
    }
}
