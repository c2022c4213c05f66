/*
 * Meters one trip inside CalvevioService. start stores the instance, takes the last known location
 * as the starting point, starts the shared TaximeterImpl with the tariff and the affiliation's
 * timeout, and sends the iniciado report. onPositionUpdate then feeds each fix to the meter while
 * it is active. stop sends finalizado with the meter's final data and the last position seen, then
 * clears the instance so a repeated stop sends nothing. Report results are only logged and never
 * retried.
 */
package calvevio;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.model.CalvevioData;
import ar.com.dratania.hq64.model.PositionSimple;
import ar.com.dratania.hq64.model.Tarifa;
import ar.com.dratania.hq64.model.api.calvevio.CalvevioDataRequestObj;

import app.calvevio.CalvevioSender;
import app.core.LocationHolder;
import app.core.TaximeterImpl;
import events.TaximetroImporteUpdateEvent;
import events.TaximetroTimeOutEvent;
import location.Position;
import logging.AppLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * The meter behind CalvevioService: it starts the taximeter with the fetched tariff, feeds it the
 * positions, posts TaximetroImporteUpdateEvent when the amount changes (TaximetroTimeOutEvent once
 * the instance has expired), and reports iniciado, enCurso (when asked for) and finalizado.
 */
public class CalvevioServicePresenter implements CalvevioSender.SendCallback {

    private static final String TAG = "CalvevioServicePresenter";

    private final TaximeterImpl taximeter;
    private final CalvevioServiceView view;
    private final EventBus eventBus;
    private final PrefsStore prefs;
    private final CalvevioSender sender;

    /**
     * Null while no trip is metered.
     */
    private String instancia;
    /**
     * Taken from the start arguments; when it is false, amount changes still post the event but
     * send no enCurso report.
     */
    private boolean sendIntermediateReport;
    /**
     * Starts as LocationHolder's location and is updated on every fix while the meter is active,
     * even after expiry; stop uses it as the finish point.
     */
    private Position lastPosition;

    public CalvevioServicePresenter(TaximeterImpl taximeter, CalvevioServiceView view, EventBus eventBus,
                                    PrefsStore prefs, CalvevioSender sender) {
        this.taximeter = taximeter;
        this.view = view;
        this.eventBus = eventBus;
        this.prefs = prefs;
        this.sender = sender;
        this.sender.setCallback(this);
    }

    public void start(Tarifa tarifa, String instancia, boolean sendIntermediateReport) {
        this.instancia = instancia;
        this.sendIntermediateReport = sendIntermediateReport;
        this.lastPosition = LocationHolder.getInstance().getLocation();
        taximeter.start(tarifa, tarifa.getDescripcion(), prefs.getAffiliation().getCalvevioTimeout());
        view.refreshEventBusRegistration();
        send(CalvevioDataRequestObj.createIniciado(prefs, taximeter.getData(), new PositionSimple(lastPosition), instancia));
        // Posting once at start lets the screen show the starting amount before any position
        // arrives.
        eventBus.post(new TaximetroImporteUpdateEvent());
    }

    public void onPositionUpdate(Position position) {
        if (!taximeter.isActive())
            return;
        lastPosition = position;
        // After expiry, fixes no longer reach the meter, and each new fix posts another
        // TaximetroTimeOutEvent until the screen's stop ends the meter.
        if (taximeter.isExpired()) {
            eventBus.post(new TaximetroTimeOutEvent());
            return;
        }
        // The event and the enCurso report follow only those fixes for which updateLocation
        // returns true.
        if (taximeter.updateLocation(position)) {
            eventBus.post(new TaximetroImporteUpdateEvent());
            if (sendIntermediateReport)
                send(CalvevioDataRequestObj.createEnCurso(prefs, taximeter.getData(), new PositionSimple(position), instancia));
        }
    }

    public void stop() {
        // A stop with no started trip, or a second stop, skips the meter and sends no further
        // finalizado.
        if (instancia != null) {
            CalvevioData data = taximeter.stop();
            send(CalvevioDataRequestObj.createFinalizado(prefs, data, new PositionSimple(lastPosition), instancia));
            instancia = null;
        }
        view.unregisterEventBus();
    }

    private void send(CalvevioDataRequestObj request) {
        // The domain is read again from prefs for every report, so it uses the affiliation stored
        // when the report is sent.
        sender.sendCalvevioData(prefs.getAffiliation().getParameters().getServer().getDomain(), request, TAG);
    }

    @Override
    public void onSuccess(String response) {
        AppLogger.log("Calvevio report sent: %s", response);
    }

    @Override
    public void onError(int statusCode) {
        // A failed report is only logged; the trip goes on either way.
        AppLogger.log("Calvevio report failed: %d", statusCode);
    }
}
